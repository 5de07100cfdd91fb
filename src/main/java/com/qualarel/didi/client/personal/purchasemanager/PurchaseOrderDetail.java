/*
 * Shows the details of one purchase order, passed in the intent as a serialized PurchaseOrderBean.
 * initData hides the order layout and calls loadOrder. loadOrder sends the first load through a
 * runnable posted to a view and sends any later load straight to the loader, while reloadOrder
 * uses a separate callback. bindDetail fills the text views and the icon from an OrderDetailBean,
 * then updateStatus shows or hides the action buttons, sections and time rows according to the
 * order state. showChooseTypeDialog opens a centred popup that lists the landline and mobile
 * numbers, with a click listener on each, and dims the window while it is open.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class PurchaseOrderDetail extends BaseActivity {

    private TextView stateText;
    private TextView orderTotalText;
    private TextView freightText;

    private TextView userNameText;
    private TextView mobileNumberText;
    private TextView addressText;

    private TextView shopNameText;
    private TextView interrelationText;
    private TextView progressText;
    private TextView payText;
    private TextView confirmReceptionText;


    private RoundedImageView iconImage;
    private TextView contentText;
    private TextView priceText;
    private TextView numText;

    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView deliveryTimeText;

    private TextView quantityText;
    private TextView freightTotalText;
    private TextView creditText;
    private TextView totalText;

    private LinearLayout shopLayout;
    private LinearLayout supplierLayout;
    private LinearLayout deliveryLayout;
    private LinearLayout singleLayout;
    private View orderedTimeView;
    private View deliveryTimeView;
    /**
     * Hidden in initData before any load starts.
     */
    LinearLayout orderLayout;
    View mallDetailView;
    /**
     * Created on the first showChooseTypeDialog call and kept afterwards, so a later call finds it
     * non-null and dismisses it.
     */
    PopupWindow choosePopup;
    private TextView landlineText;
    private TextView mobileText;
    private LinearLayout landlineLayout;
    private LinearLayout mobileLayout;

    PageLoader orderRequest;
    private ImageLoader imageLoader;

    List orderList;

    /**
     * True until the first loadOrder call, which clears it, so only that first call takes the
     * posted path.
     */
    boolean firstLoad = true;

    Handler uiHandler = new OrderDetailUiHandler(this);

    /**
     * Comes from the "order_bean" extra. loadOrder, reloadOrder and the popup all read the order
     * id or phone numbers from it, so the launching intent must carry it.
     */
    PurchaseOrderBean orderBean;
    @Override
    public void initView() {
        setContentView(R.layout.purchase_order_detail);
        TitleBarHelper.setup(this, getResources().getString(R.string.purchase_order_detail_title), new OrderDetailBackListener(this));
        mallDetailView = findViewById(R.id.oder_mall_detail);
        stateText = (TextView) findViewById(R.id.purchase_order_detail_state);
        orderTotalText = (TextView) findViewById(R.id.purchase_order_detail_order_total);
        freightText = (TextView) findViewById(R.id.purchase_order_detail_order_freight);
        userNameText = (TextView) findViewById(R.id.purchase_order_detail_user_name);
        mobileNumberText = (TextView) findViewById(R.id.purchase_order_detail_mobile);
        addressText = (TextView) findViewById(R.id.purchase_order_detail_address);
        shopNameText = (TextView) findViewById(R.id.detail_shop_name);
        iconImage = (RoundedImageView) findViewById(R.id.purchase_order_detail_icon);
        contentText = (TextView) findViewById(R.id.purchase_order_detail_content);
        priceText = (TextView) findViewById(R.id.purchase_order_detail_price);
        numText = (TextView) findViewById(R.id.purchase_order_detail_num);
        orderNumText = (TextView) findViewById(R.id.purchase_order_detail_order_num);
        orderTimeText = (TextView) findViewById(R.id.purchase_order_detai_time);
        deliveryTimeText = (TextView) findViewById(R.id.purchase_order_detail_delivery_time);
        quantityText = (TextView) findViewById(R.id.purchase_order_detail_number);
        freightTotalText = (TextView) findViewById(R.id.purchase_order_detail_freight);
        creditText = (TextView) findViewById(R.id.purchase_order_detail_credit);
        totalText = (TextView) findViewById(R.id.purchase_order_detail_total);
        shopLayout = (LinearLayout) findViewById(R.id.order_dianpu_ll);
        supplierLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_supplier);
        deliveryLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_delivery_ll);
        singleLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_single_ll);
        orderLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_ll);
        interrelationText = (TextView) findViewById(R.id.purchase_order_interrelation);
        progressText = (TextView) findViewById(R.id.purchase_order_progress);
        payText = (TextView) findViewById(R.id.purchase_order_pay);
        confirmReceptionText = (TextView) findViewById(R.id.purchase_order_confim_reception);
        orderedTimeView = findViewById(R.id.ordered_time_view);
        deliveryTimeView = findViewById(R.id.delivery_time_view);
    }

    @Override
    public void initData() {
        orderBean = (PurchaseOrderBean) getIntent().getSerializableExtra("order_bean");
        orderList = new ArrayList();
        imageLoader = ImageLoader.getInstance();
        orderLayout.setVisibility(View.GONE);
        loadOrder();
    }

    public void loadOrder() {
        // Every call makes a new loader and callback and calls attach before any request is
        // issued.
        orderRequest = new PageLoader(new OrderLoadCallback(this));
        orderRequest.attach(this);
        if (firstLoad) {
            firstLoad = false;
            // The first request is posted to mallDetailView's message queue. It therefore runs on
            // the UI thread after the current setup has finished, not inside initData.
            mallDetailView.post(new OrderLoadRunnable(this));
        } else {
            // Later calls request directly, using the stored order id and a null view.
            orderRequest.loadOrder(orderBean.getOrderId(), null);
        }
    }

    public void reloadOrder() {
        // Follows the same pattern as loadOrder, but the response goes to OrderActionCallback
        // instead of OrderLoadCallback.
        orderRequest = new PageLoader(new OrderActionCallback(this));
        orderRequest.attach(this);
        orderRequest.reloadOrder(orderBean.getOrderId(), null);
    }

    private void bindDetail(OrderDetailBean bean) {
        // These locals shadow the fields of the same names, which is why the fields are written
        // through "this" below.
        String totalText = getResources().getString(R.string.purchase_order_detail_order_total);
        String freightText = getResources().getString(R.string.purchase_order_detail_order_freight);
        String monText = getResources().getString(R.string.purchase_order_detail_mon);
        String numText = getResources().getString(R.string.purchase_order_detail_num);
        userNameText.setText(bean.getUserName());
        shopNameText.setText(bean.getShopName());
        mobileNumberText.setText(bean.getMobile());
        contentText.setText(bean.getContent());
        orderNumText.setText(bean.getOrderNum());
        orderTimeText.setText(bean.getOrderTime());
        deliveryTimeText.setText(bean.getDeliveryTime());
        StringBuilder address = new StringBuilder();
        // The parts are joined with no separator, and StringBuilder appends any null part as the
        // text "null".
        address.append(bean.getProvince()).append(bean.getCity()).append(bean.getDistrict()).append(bean.getDetailAddress());
        addressText.setText(address);
        // Each resource string is a format pattern filled with one value. monText formats the
        // freight, price, credit and total, and numText fills both quantity views.
        orderTotalText.setText(String.format(totalText, bean.getTotal()));
        this.freightText.setText(String.format(freightText, bean.getFreight()));
        freightTotalText.setText(String.format(monText, bean.getFreight()));
        this.numText.setText(String.format(numText, bean.getNum()));
        quantityText.setText(String.format(numText, bean.getNum()));
        priceText.setText(String.format(monText, bean.getPrice()));
        creditText.setText(String.format(monText, bean.getCredit()));
        this.totalText.setText(String.format(monText, bean.getTotal()));
        // A null or empty URL falls back to the bundled default goods image.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            imageLoader.displayImage(bean.getIconUrl(), iconImage);
        } else {
            iconImage.setImageResource(R.drawable.morengoods_shouye);
        }
        updateStatus(bean);
    }

    private void updateStatus(OrderDetailBean bean) {
        // A null or empty state leaves every action view as it was. Otherwise the state must be a
        // decimal integer string that parseInt can read.
        if (!TextUtils.isEmpty(bean.getState())) {
            switch (Integer.parseInt(bean.getState())) {
                // State 0, awaiting payment: shows the pay button and the related action, and
                // hides progress, receipt confirmation, the single and delivery sections and both
                // time rows.
                case 0:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_payment));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.GONE);
                    payText.setVisibility(View.VISIBLE);
                    confirmReceptionText.setVisibility(View.GONE);
                    singleLayout.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.GONE);
                    orderedTimeView.setVisibility(View.GONE);
                    deliveryTimeView.setVisibility(View.GONE);
                    break;
                // State 1, awaiting delivery: shows progress and hides pay, confirmation, the
                // delivery section and its time row. It leaves the single section and the
                // ordered-time row as they were.
                case 1:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_delivery));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.GONE);
                    deliveryTimeView.setVisibility(View.GONE);
                    break;
                // State 2, awaiting receipt: shows progress and receipt confirmation. The sections
                // and time rows keep whatever visibility they already had.
                case 2:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_receive));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.VISIBLE);
                    break;
                // State 3, completed: of the buttons, only progress and the related action stay
                // visible.
                case 3:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_completed));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.GONE);
                    break;
                // Any other number leaves all views unchanged, including the state text.
                default:

                    break;
            }
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initListener() {
        shopLayout.setOnClickListener(new OrderShopClickListener(this));
        supplierLayout.setOnClickListener(new OrderSupplierClickListener(this));
        progressText.setOnClickListener(new OrderProgressClickListener(this));
        payText.setOnClickListener(new OrderPayClickListener(this));
        confirmReceptionText.setOnClickListener(new OrderConfirmReceptionListener(this));
        interrelationText.setOnClickListener(new OrderInterrelationListener(this));
    }

    public void showChooseTypeDialog(PurchaseOrderBean bean) {
        // If a popup already exists, it is dismissed and nothing is shown. Only when no popup has
        // been built yet does the code create and display one.
        if (choosePopup != null) {
            choosePopup.dismiss();
        } else {
            View contentView = View.inflate(this, R.layout.dialog_purchase_choose_type, null);
            // WRAP_CONTENT sizes the popup to fit its inflated layout.
            choosePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being outside-touchable and focusable lets a tap outside the popup dismiss it.
            choosePopup.setOutsideTouchable(true);
            choosePopup.setFocusable(true);
            // Dims the activity window to half opacity while the popup is up. This method does not
            // restore the alpha.
            setWindowAlpha(0.5f);

            choosePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.purchase_pop_bg));
            choosePopup.setAnimationStyle(R.style.share_animation);
            landlineText = (TextView) contentView.findViewById(R.id.dialog_purchase_landline);
            mobileText = (TextView) contentView.findViewById(R.id.dialog_purchase_mobile);
            // The numbers come from the orderBean field, not from the bean argument.
            landlineText.setText(orderBean.getLandline());
            mobileText.setText(orderBean.getMobile());
            landlineLayout = (LinearLayout) contentView.findViewById(R.id.dialog_purchase_landline_ll);
            mobileLayout = (LinearLayout) contentView.findViewById(R.id.dialog_purchase_mobile_ll);
            landlineLayout.setOnClickListener(new OrderLandlineCallListener(this));
            mobileLayout.setOnClickListener(new OrderMobileCallListener(this));
            choosePopup.setOnDismissListener(new OrderPopupDismissListener(this));
            // Shown centred on the decor view, so the popup sits in the middle of the whole
            // window.
            choosePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void setWindowAlpha(float alpha) {
        // The new alpha takes effect only once setAttributes applies the modified params to the
        // window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
