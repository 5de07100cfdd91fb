/*
 * Bottom popup for entering a retail price and three level values, with a switch that shows or
 * hides the level fields. The constructor inflates the layout, configures window behaviour, binds
 * the views and then attaches listeners. show anchors the popup at the bottom and dims the host
 * window shortly after. dismiss clears every field, turns the switch off and restores full
 * brightness.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.SlipButton;

public class PurchaseEditPopup extends PopupWindow {

    private View contentView;
    private Context context;
    private EditText retailPriceEdit;
    /**
     * Package-private so PurchaseSlipListener can show, hide and clear the level fields and their
     * layout.
     */
    EditText firLevelEdit;
    EditText secLevelEdit;
    EditText thirLevelEdit;
    private TextView confirmView;
    private SlipButton fenxiaoSwitch;
    LinearLayout fenxiaoLayout;

    private View anchorView;

    /**
     * Trace at construction: initViews sets "1", and the constructor then overwrites it with "0".
     * PurchaseSlipListener changes it again on every toggle.
     */
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public PurchaseEditPopup(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.updown_goods_popupwindow, null);
        setContentView(contentView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popu_animation);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that, together with outside-touchable and focusable,
        // outside taps and the back key can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00ff00));
        // initViews must run before initListeners because the listeners are attached to views it
        // looks up.
        initViews();
        setMode("0");
        initListeners();

    }

    private void initViews() {
        retailPriceEdit = (EditText) contentView.findViewById(R.id.retail_price);
        firLevelEdit = (EditText) contentView.findViewById(R.id.fir_level);
        secLevelEdit = (EditText) contentView.findViewById(R.id.sec_level);
        thirLevelEdit = (EditText) contentView.findViewById(R.id.thir_level);
        confirmView = (TextView) contentView.findViewById(R.id.confirm_tv);
        fenxiaoSwitch = (SlipButton) contentView.findViewById(R.id.sb_fenxiao);
        fenxiaoLayout = (LinearLayout) contentView.findViewById(R.id.use_fenxiao);
        // The switch is turned on before any listener is attached, so PurchaseSlipListener does
        // not react to this call.
        fenxiaoSwitch.setCheck(true);
        setMode("1");
    }

    private void initListeners() {
        fenxiaoSwitch.setOnChangedListener(new PurchaseSlipListener(this));
        confirmView.setOnClickListener(new PurchaseConfirmListener(this));
    }

    @Override
    public void dismiss() {
        // Fields are reset after the window closes, so the next show starts empty with the level
        // layout hidden.
        super.dismiss();
        retailPriceEdit.setText("");
        firLevelEdit.setText("");
        secLevelEdit.setText("");
        thirLevelEdit.setText("");
        fenxiaoSwitch.setCheck(false);
        fenxiaoLayout.setVisibility(View.GONE);
        // Undoes the half dim applied by PurchaseShowRunnable.
        setWindowAlpha(1.0f);
    }

    public void show() {
        super.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // Dimming is posted 100 ms later through the anchor view, so it runs on the UI thread
        // after showAtLocation returns.
        anchorView.postDelayed(new PurchaseShowRunnable(this), 100);
    }

    void setWindowAlpha(float alpha) {
        // Non-Activity contexts are skipped and no window is changed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // When the activity is a child of PurchaseGoodsManageActivity, the parent's window is
            // dimmed instead of the child's.
            if (activity.getParent() instanceof PurchaseGoodsManageActivity) {
                activity = activity.getParent();
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public EditText getRetailPriceEdit() {
        return retailPriceEdit;
    }

    public EditText getFirLevelEdit() {
        return firLevelEdit;
    }

    public EditText getSecLevelEdit() {
        return secLevelEdit;
    }

    public EditText getThirLevelEdit() {
        return thirLevelEdit;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
