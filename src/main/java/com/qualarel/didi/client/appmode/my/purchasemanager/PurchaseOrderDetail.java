package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my._beans.ShopDetailBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单详情. Started by the order list with the row's ItemBean as "order_bean"; on leaving it
 * hands back "id" and the last "operation" to PurchaseOrderActivity.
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

    View view;
    View detailView;
    PopupWindow phonePopup;
    PurchaseApi api;
    ItemBean orderItem;
    List orderItems;
    boolean reconnecting = false;
    /**
     * "receipt" after a confirmed receipt, else null; returned as "operation".
     */
    String pendingAction;
    Handler handler = new DetailResponseHandler(this);

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.purchase_order_detail);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.purchase_order_detail_title), new OrderDetailBackClickListener(this));
        view = findViewById(R.id.oder_mall_detail);
        detailView = findViewById(R.id.purchase_order_detail_ll);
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
        interrelationText = (TextView) findViewById(R.id.purchase_order_interrelation);
        progressText = (TextView) findViewById(R.id.purchase_order_progress);
        payText = (TextView) findViewById(R.id.purchase_order_pay);
        confirmReceptionText = (TextView) findViewById(R.id.purchase_order_confim_reception);
        orderedTimeView = findViewById(R.id.ordered_time_view);
        deliveryTimeView = findViewById(R.id.delivery_time_view);
    }

    @Override
    public void initEvents() {
        shopLayout.setOnClickListener(new OpenSupplierListener(this));
        supplierLayout.setOnClickListener(new OpenGoodsDetailListener(this));
        progressText.setOnClickListener(new OpenLogisticsListener(this));
        payText.setOnClickListener(new PayClickListener(this));
        confirmReceptionText.setOnClickListener(new ReceiveConfirmClickListener(this));
        interrelationText.setOnClickListener(new CopyOrNumberClickListener(this));
    }

    @Override
    public void initData() {
        orderItem = (ItemBean) getIntent().getSerializableExtra("order_bean");
        orderItems = new ArrayList();
        detailView.setVisibility(View.GONE);
        api = new PurchaseApi(new DetailLoadCallback(this));
        api.setActivity(this);
        view.post(new DetailLoadRunnable(this));
    }

    /**
     * Loads the detail again (after a receipt, or on RECONNECT) so the state and buttons follow it.
     */
    void refreshView() {
        orderItems.clear();
        api = new PurchaseApi(new DetailLoadCallback(this));
        api.setActivity(this);
        api.requestOrderDetail(orderItem.getId(), null);
    }

    void confirmReceipt() {
        api = new PurchaseApi(new DetailActionCallback(this));
        api.setActivity(this);
        api.confirmReceipt(orderItem.getId(), null);
    }

    /**
     * Fields as DetailResponseHandler fills them: shopName id, createTime order_status, updateTime
     * order_no, status create_time, remark send_time, contact freight, detail credit_account,
     * shopLogo order_total, idCard supplier_name, address nickname, email/bankName/bankAccount/
     * licenseNo province/city/area/address; the product's category name, province img, district
     * price, city nums.
     */
    void showOrder(ShopDetailBean bean) {
        String total = getResources().getString(R.string.purchase_order_detail_order_total);
        String freight = getResources().getString(R.string.purchase_order_detail_order_freight);
        String money = getResources().getString(R.string.purchase_order_detail_mon);
        String number = getResources().getString(R.string.purchase_order_detail_num);
        userNameText.setText(bean.getAddress());
        shopNameText.setText(bean.getIdCard());
        mobileNumberText.setText(bean.getMobile());
        contentText.setText(bean.getCategory());
        orderNumText.setText(bean.getUpdateTime());
        orderTimeText.setText(bean.getStatus());
        deliveryTimeText.setText(bean.getRemark());
        StringBuilder address = new StringBuilder();
        address.append(bean.getEmail()).append(bean.getBankName()).append(bean.getBankAccount()).append(bean.getLicenseNo());
        addressText.setText(address);
        orderTotalText.setText(String.format(total, bean.getShopLogo()));
        freightText.setText(String.format(freight, bean.getContact()));
        freightTotalText.setText(String.format(money, bean.getContact()));
        numText.setText(String.format(number, bean.getCity()));
        quantityText.setText(String.format(number, bean.getCity()));
        priceText.setText(String.format(money, bean.getDistrict()));
        creditText.setText(String.format(money, bean.getDetail()));
        totalText.setText(String.format(money, bean.getShopLogo()));
        if (!TextUtils.isEmpty(bean.getProvince())) {
            ImageLoader.getInstance().displayImage(bean.getProvince(), iconImage);
        } else {
            iconImage.setImageResource(R.drawable.morengoods_shouye);
        }
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            switch (Integer.parseInt(bean.getCreateTime())) {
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
                case 1:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_delivery));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.GONE);
                    deliveryTimeView.setVisibility(View.GONE);
                    break;
                case 2:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_receive));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_completed));
                    interrelationText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    payText.setVisibility(View.GONE);
                    confirmReceptionText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built once; a call while it exists dismisses it. getValue is the landline, getCode the mobile.
     */
    void initPhonePopup(ItemBean bean) {
        if (phonePopup != null) {
            phonePopup.dismiss();
        } else {
            View contentView = View.inflate(this, R.layout.dialog_purchase_choose_type, null);
            phonePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            phonePopup.setOutsideTouchable(true);
            phonePopup.setFocusable(true);
            setWindowAlpha(0.5f);
            phonePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.purchase_pop_bg));
            phonePopup.setAnimationStyle(R.style.share_animation);
            ((TextView) contentView.findViewById(R.id.dialog_purchase_landline)).setText(bean.getValue());
            ((TextView) contentView.findViewById(R.id.dialog_purchase_mobile)).setText(bean.getCode());
            contentView.findViewById(R.id.dialog_purchase_landline_ll).setOnClickListener(new CopyPrimaryClickListener(this));
            contentView.findViewById(R.id.dialog_purchase_mobile_ll).setOnClickListener(new CopySecondaryClickListener(this));
            phonePopup.setOnDismissListener(new OrderPopupDismissListener(this));
        }
    }

    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // Read by PurchaseOrderActivity.onActivityResult; a null operation changes nothing there.
        Intent intent = new Intent();
        intent.putExtra("id", orderItem.getId());
        intent.putExtra("operation", pendingAction);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
