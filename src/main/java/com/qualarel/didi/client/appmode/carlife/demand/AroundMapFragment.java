/*
 * Map fragment that shows a Baidu map with an address header, a mode toggle icon, a help-type
 * selector and an urge button, and shows popups for tapped markers. createContentView inflates the
 * layout and stores every view in fields. initData and initViews dereference those fields, so they
 * must run after it. initViews gives each view its own listener class. Each listener keeps a
 * reference to this fragment and reads its package-private fields. Marker taps go to
 * showBusinessPopup or showTextPopup, which both replace the shared infoWindow, and a tap on the
 * bare map hides it. resetUrgeButton and refreshUrgeState post their work to the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.AroundMerchantBean;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.NumberUtil;
import com.qualarel.didi.client.common.views.BaseMapFragment;
import com.qualarel.didi.client.common.views.CarHelpTypeSelectLinelayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * DiDi周边地图
 */
public class AroundMapFragment extends BaseMapFragment {

    private TextView popupTextView;
    /**
     * Read by CallbackClickListener; while it is null, taps on iconView do nothing.
     */
    DiDiSendDemandActivity.AddressCallback addressCallback;
    private View fragmentView;
    private View popupView;
    private LinearLayout addressLayout;
    private LinearLayout businessParent;
    private TextView businessNameText;
    private TextView gradeText;
    private TextView distanceText;
    private TextView addressText;
    private ImageView specialIcon;
    /**
     * Last window shown by either popup method; each call replaces it with a new InfoWindow.
     */
    private InfoWindow infoWindow;
    TextView urgeButton;
    /**
     * Starts at 1 and is exposed through getSelectMode.
     */
    int selectMode = 1;
    private TextView addressTextView;
    /**
     * Raw list that initData casts to ArrayList, so whatever is passed to setCarHelpTypes must be
     * an ArrayList or null.
     */
    private List carHelpTypes;
    private CarHelpTypeSelectLinelayout carHelpTypeSelector;
    RelativeLayout editLayout;
    RelativeLayout radiosLayout;
    LinearLayout urgeLayout;
    ImageView statusIcon;

    /**
     * Returns radiosLayout, which stays null until createContentView has run.
     */
    public RelativeLayout initialize() {
        return radiosLayout;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public void setCarHelpTypes(List list) {
        carHelpTypes = list;
    }

    @Override
    public View createContentView(
            LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        fragmentView = layoutinflater.inflate(
                R.layout.fragment_demandmap, null);
        mapView = (MapView) fragmentView.findViewById(R.id.didi_fragment_mapview);
        baiduMap = mapView.getMap();
        MapHelper.hideControls(mapView, true, true);
        // The inherited overlayView is bound to the zoom-in id and bottomView to the zoom-out id.
        // initViews gives each of the three its own click listener.
        iconView = (ImageView) fragmentView.findViewById(R.id.bd_image_1);
        overlayView = (ImageView) fragmentView.findViewById(R.id.btMapZoomIn);
        bottomView = (ImageView) fragmentView.findViewById(R.id.btMapZoomOut);
        addressLayout = (LinearLayout) fragmentView.findViewById(R.id.linear_address_didi);
        addressTextView = (TextView) fragmentView.findViewById(R.id.newaround_address);
        editLayout = (RelativeLayout) fragmentView.findViewById(R.id.rl_edit);
        radiosLayout = (RelativeLayout) fragmentView.findViewById(R.id.rl_radios);
        statusIcon = (ImageView) fragmentView.findViewById(R.id.iv_changStatus);
        carHelpTypeSelector = (CarHelpTypeSelectLinelayout) fragmentView.findViewById(R.id.carhlpe_ll);
        urgeButton = (TextView) fragmentView.findViewById(R.id.tv_cuiyixia);
        urgeLayout=(LinearLayout)fragmentView.findViewById(R.id.ll_cuiyixia);
        Logger.logDebug("map", "initView ==" + carHelpTypeSelector);
        return fragmentView;
    }

    @Override
    public void initData() {
        Logger.logDebug("map", "carHelpTypeList=" + carHelpTypes);
        // When no list was set, the selector keeps whatever items it already has.
        if (carHelpTypes != null) {
            carHelpTypeSelector.setItems((ArrayList) carHelpTypes);
        }
    }

    public void setAddressCallback(DiDiSendDemandActivity.AddressCallback callback) {
        addressCallback = callback;
    }

    @Override
    public void initViews() {
        bindMapListeners();
        // Every listener gets this fragment, not copies of its views, so it sees the field values
        // at the time of the event.
        iconView.setOnClickListener(new CallbackClickListener(this));
        overlayView.setOnClickListener(new DemandButtonClickListener(this));
        bottomView.setOnClickListener(new DemandSecondClickListener(this));
        addressLayout.setOnClickListener(new HeaderAddressClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
        statusIcon.setOnClickListener(new EditModeToggleListener(this));
        editLayout.setOnClickListener(new ConfirmClickListener(this));
        carHelpTypeSelector.setOnItemSelectedListener(new CarHelpTypeSelectListener(this));
        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
        // urgeButton also has a touch listener. That listener returns false, so taps still reach
        // this click listener.
        urgeButton.setOnClickListener(new OpenPanelClickListener(this));
        urgeButton.setOnTouchListener(new TouchBackgroundListener(this));
    }

    private void bindMapListeners() {
        baiduMap.setOnMarkerClickListener(new MarkerClickListener3(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));
    }

    public void setAddressText(String s) {
        // The null check covers calls made before createContentView. Concatenating with "" turns a
        // null argument into the text "null".
        if (addressTextView != null)
            addressTextView.setText("" + s);
    }

    /**
     * 显示服务商Popup
     *
     * @param business
     */
    public void showBusinessPopup(final AroundMerchantBean business) {
        // A null merchant is ignored and any open window stays as it is.
        if (business != null) {
            // The popup layout is inflated once and its child views cached. Later calls only
            // rewrite their text.
            if (popupView == null) {
                popupView = getActivity().getLayoutInflater().inflate(
                        R.layout.didi_map_arounduser_mark_popup, null);
                businessParent = (LinearLayout) popupView.findViewById(R.id.ll_business_parent);
                businessNameText = (TextView) popupView
                        .findViewById(R.id.tv_around_popovelay_businessname);

                gradeText = (TextView) popupView
                        .findViewById(R.id.tv_around_popovelay_grade);

                distanceText = (TextView) popupView
                        .findViewById(R.id.tv_around_popovelay_distance);

                addressText = (TextView) popupView
                        .findViewById(R.id.tv_around_popovelay_addr);

                specialIcon = (ImageView) popupView
                        .findViewById(R.id.iv_special_icon);

            }
            businessNameText.setText(business.getName());
            distanceText.setText(formatDistance(business.getDistance()));
            addressText.setText(business.getAddress());
            gradeText.setText("综合评分 :" + business.getStars());
            // The icon is hidden first and shown only for auth "2". Auth "1" and every other value
            // leave it hidden.
            specialIcon.setVisibility(View.GONE);
            if ("2".equals(business.getAuth())) {
                specialIcon.setImageResource(R.drawable.mark);
                specialIcon.setVisibility(View.VISIBLE);
            } else if ("1".equals(business.getAuth())) {
                specialIcon.setVisibility(View.GONE);
            } else {
                specialIcon.setVisibility(View.GONE);
            }
            // fromView turns the popup view into a bitmap at this moment, so the text must be set
            // above first. The listener is built for this merchant, so a tap opens the merchant
            // shown.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupView), new LatLng(NumberUtil.parseDouble(business.getLat()),
                    NumberUtil.parseDouble(business.getLon())), -47, new BusinessInfoWindowClickListener(this, business));
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @SuppressLint("NewApi")
    final void showTextPopup(final LatLng position, String street) {
        // Unlike the merchant popup, a new TextView is created on every call.
        popupTextView = new TextView(getActivity());
        // setBackground(Drawable) needs API 16, which is why NewApi lint is suppressed on this
        // method.
        popupTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.popbox));
        popupTextView.setText("" + street);
        popupTextView.setGravity(Gravity.CENTER_VERTICAL);
        popupTextView.setSingleLine(true);
        popupTextView.setEllipsize(TextUtils.TruncateAt.END);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupTextView),
                position, -47, new EmptyInfoWindowClickListener(this));
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Formats a distance in meters. Example: "350" formats as "350.0" and is cut to "350" plus the
     * meter unit. "356.78" becomes "356.8" plus the meter unit. "2500" becomes "2.5" plus the
     * kilometer unit. "3000" becomes "3" plus the kilometer unit.
     */
    protected String formatDistance(String distance) {
        String reString = "";
        String meterUnit = getString(R.string.around_map_mi);
        // Any value starting with "0", including "0.5", is shown as zero meters. distance must not
        // be null, and other non-numeric text makes Double.valueOf throw NumberFormatException.
        if ("".equals(distance) || "null".equals(distance) || distance.startsWith("0")) {
            reString = "0" + meterUnit;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            Double distanceValue = Double.valueOf(distance);
            if (distanceValue < 1000) {
                reString = decimalFormat.format(distanceValue);
                if (reString.endsWith(".0")) {
                    reString = reString.split("\\.")[0] + meterUnit;
                } else {
                    reString = reString + meterUnit;
                }
            } else {
                String kilometerUnit = getString(R.string.around_map_kiler);
                reString = decimalFormat.format(distanceValue / 1000);
                if (reString.endsWith(".0")) {
                    reString = reString.split("\\.")[0] + kilometerUnit;
                } else {
                    reString = reString + kilometerUnit;
                }
            }
        }
        return reString;
    }

    /**
     * 打开商户详情页
     *
     * @param mid
     */
    final void openMerchantDetail(final String mid) {
        // The detail screen receives only the merchant id, under the key "mid".
        Intent intent = new Intent(getActivity()
                .getApplicationContext(),
                MerchantDetailWebView.class);
        intent.putExtra("mid", mid);
        startActivity(intent);
    }

    public void resetUrgeButton() {
        // Posting through runOnUiThread lets this be called from a background thread; the runnable
        // touches views, so it must run on the UI thread.
        getActivity().runOnUiThread(new EnableUrgeButtonRunnable(this));
    }

    public void refreshUrgeState() {

        getActivity().runOnUiThread(new HideViewRunnable(this));
    }
}
