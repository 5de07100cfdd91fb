/*
 * Loads one purchase order by the "id" extra and shows its recipient, amounts, product rows and
 * status-dependent action buttons. From here the user can pay, confirm receipt, delete the order,
 * view logistics or call the contact. The content stays hidden until a load succeeds. Each
 * successful action stores a code in pendingOperation, and onBackPressed returns RESULT_OK with
 * the order id and that code so the caller can update its lists. The screen registers with
 * PayActivity as a payment listener in initData and unregisters in onDestroy; a successful payment
 * reloads the order.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseOrderDetail;
import com.qualarel.didi.client.appmode.my.listener.PayResultListener;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PurchaseOrderDetailActivity extends BaseActivity implements PayResultListener {

    private TextView stateText, totalText, freightText, userNameText, contactText, addressText, shopNameText, orderNumText, timeText;
    private TextView deliveryTimeText, quantityText, freightAmountText, creditAmountText, totalAmountText, creditMessageText;
    private LinearLayout creditLayout;
    private LinearLayout shopLayout, deliveryLayout, contentLayout, productLayout, messageLayout;
    private TextView relationButton, progressButton, deleteButton, payButton, receiveButton;
    private View deliveryTimeView, creditView;

    private LinearLayout landlineLayout, mobileLayout;
    private TextView landlineText, mobileText;

    /**
     * Read from the "id" extra; every request and the returned result use it.
     */
    private String orderId;
    private OrderDetailPresenter presenter;
    private View mallDetailView;
    /**
     * Starts as an empty bean and is replaced after each successful load; click handlers read this
     * field when clicked, so they see the latest loaded order.
     */
    private PurchaseOrderDetail order;
    private List<PurchaseOrderDetail.OrderProduct> products;
    /**
     * Non-null only while a contact popup exists; its dismiss listener sets it back to null.
     */
    private PopupWindow choosePopup;
    /**
     * Null until an action succeeds; a later successful action overwrites an earlier one, and the
     * value is sent back in onBackPressed.
     */
    private String pendingOperation;

    @Override
    public void initView() {
        setContentView(R.layout.purchase_order_detail_add);
        TitleBarHelper.setTitleBar(this, getResources().getString(R.string.purchase_order_detail_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Passed as the view argument of the first detail load; reloads after an action pass null
        // instead.
        mallDetailView = findViewById(R.id.oder_mall_detail);

        stateText = (TextView) findViewById(R.id.purchase_order_detail_state);
        totalText = (TextView) findViewById(R.id.purchase_order_detail_order_total);
        freightText = (TextView) findViewById(R.id.purchase_order_detail_order_freight);

        userNameText = (TextView) findViewById(R.id.purchase_order_detail_user_name);
        contactText = (TextView) findViewById(R.id.purchase_order_detail_mobile);
        addressText = (TextView) findViewById(R.id.purchase_order_detail_address);

        shopNameText = (TextView) findViewById(R.id.detail_shop_name);

        orderNumText = (TextView) findViewById(R.id.purchase_order_detail_order_num);
        timeText = (TextView) findViewById(R.id.purchase_order_detai_time);
        deliveryTimeText = (TextView) findViewById(R.id.purchase_order_detail_delivery_time);
        quantityText = (TextView) findViewById(R.id.purchase_order_detail_number);
        freightAmountText = (TextView) findViewById(R.id.purchase_order_detail_freight);
        creditAmountText = (TextView) findViewById(R.id.purchase_order_detail_credit);
        totalAmountText = (TextView) findViewById(R.id.purchase_order_detail_total);
        creditMessageText = (TextView) findViewById(R.id.purchase_order_credit_message);

        shopLayout = (LinearLayout) findViewById(R.id.order_dianpu_ll);
        deliveryLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_delivery_ll);
        contentLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_linearlayout);

        relationButton = (TextView) findViewById(R.id.purchase_order_interrelation);
        progressButton = (TextView) findViewById(R.id.purchase_order_progress);
        deleteButton = (TextView) findViewById(R.id.purchase_order_delete);
        payButton = (TextView) findViewById(R.id.purchase_order_pay);
        receiveButton = (TextView) findViewById(R.id.purchase_order_confim_reception);
        deliveryTimeView = findViewById(R.id.delivery_time_view);
        productLayout = (LinearLayout) findViewById(R.id.purchase_order_product_ll);
        creditLayout = (LinearLayout) findViewById(R.id.purchase_order_detail_credit_ll);
        creditView = findViewById(R.id.credit_view);
        messageLayout= (LinearLayout) findViewById(R.id.message_ll);

    }

    @Override
    public void initData() {
        // 先隐藏内容，数据加载完毕再显示。
        contentLayout.setVisibility(View.GONE);
        products = new ArrayList<>();
        order = new PurchaseOrderDetail();
        orderId = getIntent().getStringExtra("id");

        // The presenter must exist before the first load on the next line, because
        // purchaseOrderDetail calls it.
        presenter = new OrderDetailPresenter(this);
        purchaseOrderDetail(mallDetailView);
        // Paired with removePayResultListener in onDestroy; payment results arrive through
        // onPayResult, not onActivityResult.
        PayActivity.addPayResultListener(this);
    }

    /**
     * Sends "userid" (the logged-in user's id, or "0" when logged out) and "id". On success it
     * shows the content, rebuilds the product rows, stores the order, fills the text fields and
     * sets the buttons for the status. On failure it only shows the error toast, so the content
     * already on screen stays as it was.
     */
    public void purchaseOrderDetail(View v) {
        String userId = LoginHelper.isLoggedIn() ? ClientApplication.getInstance().getUserInfo().getUserId() : "0";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("id", orderId);
        presenter.loadOrderDetail(new ResultCallback<PurchaseOrderDetail>() {
            @Override
            public void onSuccess(PurchaseOrderDetail result) {
                contentLayout.setVisibility(View.VISIBLE);
                products = result.getProducts();
                fillProducts(products);
                // The field is set before the fill and status steps, so later clicks act on this
                // result.
                order = result;
                fillOrderInfo(order);
                updateStatus(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(PurchaseOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }
        }, params, v);
    }

    /**
     * Asks the presenter to confirm receipt. On success it reloads the order so the buttons match
     * the new status, records "receipt" and toasts the returned text; on failure it toasts the
     * error.
     */
    public void confirmReceipt() {
        presenter.confirmReceipt(orderId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleReceiptSuccess(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(PurchaseOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }

            private void handleReceiptSuccess(String result) {
                // 更新界面信息
                purchaseOrderDetail(null);
                pendingOperation = "receipt";
                ToastUtil.show(PurchaseOrderDetailActivity.this, result, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * On success it records "delete" and leaves through onBackPressed; the code must be set before
     * that call, or the caller would receive the previous code.
     */
    public void deleteOrder() {
        presenter.deleteOrder(orderId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleDeleteSuccess(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(PurchaseOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }

            private void handleDeleteSuccess(String result) {
                pendingOperation = "delete";
                // A fixed message is shown; the server's result text is not used here.
                ToastUtil.show(PurchaseOrderDetailActivity.this, "删除成功", Toast.LENGTH_SHORT);
                onBackPressed();
            }
        });
    }

    /**
     * Fills the text views using the resource format patterns with the raw string values from the
     * order. The credit row is hidden for "0.00" or "0" and shown otherwise. An empty credit
     * leaves the row as it already was, so "0.0" would still be shown as a credit.
     */
    private void fillOrderInfo(PurchaseOrderDetail order) {
        String total = getResources().getString(R.string.purchase_order_detail_order_total);
        String freight = getResources().getString(R.string.purchase_order_detail_order_freight);
        String money = getResources().getString(R.string.purchase_order_detail_mon);
        String number = getResources().getString(R.string.purchase_order_detail_num);
        userNameText.setText(order.getUserName());
        shopNameText.setText(order.getShopName());
        contactText.setText(order.getMobile());
        orderNumText.setText(order.getOrderNum());
        timeText.setText(order.getOrderTime());
        quantityText.setText(String.format(number, order.getGoodsCount()));
        totalText.setText(String.format(total, order.getTotal()));
        freightText.setText(String.format(freight, order.getFreight()));
        freightAmountText.setText(String.format(money, order.getFreight()));
        totalAmountText.setText(String.format(money, order.getTotal()));

        if (!TextUtils.isEmpty(order.getCredit())) {
            if ("0.00".equals(order.getCredit()) || "0".equals(order.getCredit())) {
                creditLayout.setVisibility(View.GONE);
                creditView.setVisibility(View.GONE);
            } else {
                creditLayout.setVisibility(View.VISIBLE);
                creditView.setVisibility(View.VISIBLE);
                creditAmountText.setText(String.format(money, order.getCredit()));
            }
        }
        // The message row follows the message: shown with text when there is one, hidden when it
        // is empty.
        if (!TextUtils.isEmpty(order.getMessage())) {
            messageLayout.setVisibility(View.VISIBLE);
            creditMessageText.setText(order.getMessage());
        } else {
            messageLayout.setVisibility(View.GONE);
        }
        // Province, city, district and street are joined with no separator.
        StringBuilder address = new StringBuilder();
        address.append(order.getProvince()).append(order.getCity()).append(order.getDistrict()).append(order.getStreetAddress());
        addressText.setText(address);

    }

    /**
     * Removes all existing rows first, so a reload replaces the rows instead of adding duplicates,
     * then inflates one row per product and adds it to productLayout.
     */
    private void fillProducts(final List<PurchaseOrderDetail.OrderProduct> products) {
        productLayout.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_purchase_order_product_item, null);
            RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.order_common_im);
            TextView title = (TextView) view.findViewById(R.id.order_common_title);
            TextView yijiaTextv = (TextView) view.findViewById(R.id.order_common_shelf);
            TextView textView = (TextView) view.findViewById(R.id.order_common_price);
            TextView types = (TextView) view.findViewById(R.id.order_common_type);
            TextView num = (TextView) view.findViewById(R.id.order_common_num);
            LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.order_common_ll);

            title.setText(products.get(i).getTitle());
            types.setText(products.get(i).getType());
            num.setText("x" + products.get(i).getNum());
            // The image is requested at 160 by 160.
            ImageLoader2.loadWithSize(this, products.get(i).getImage(), imageView, 160, 160);

            // An empty price leaves the price view as inflated. Otherwise the price is rounded to
            // two decimals with US symbols, so the separator is always "."; the indexOf below
            // depends on that.
            if (!TextUtils.isEmpty(products.get(i).getPrice())) {
                // 调整价格显示: 整数位12sp, 小数位10sp
                String origin = "￥" + new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(new BigDecimal(products.get(i).getPrice()));
                SpannableString target = new SpannableString(origin);
                // Example: "12.5" becomes "￥12.50", with "." at index 3. Index 0 (the currency
                // sign) gets size 10, indexes 1 to 3 ("12") get size 12, and indexes 4 to 6 ("50")
                // get size 10. The dot itself gets no size span, and the true flag makes the sizes
                // density-independent.
                int min = origin.indexOf(".");
                target.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                target.setSpan(new AbsoluteSizeSpan(12, true), 1, min, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                target.setSpan(new AbsoluteSizeSpan(10, true), min + 1, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(target);
            }

            // A shelf state of "0" shows the marker and "1" hides it; any other value leaves the
            // layout's default visibility.
            if ("0".equals(products.get(i).getShelfState())) {
                yijiaTextv.setVisibility(View.VISIBLE);
            } else if ("1".equals(products.get(i).getShelfState())) {
                yijiaTextv.setVisibility(View.GONE);
            }
            productLayout.addView(view);

            // A final copy of the loop index for the click listener, which opens the goods detail
            // with that product's goods id from the list passed in.
            final int position = i;
            linearLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Intent intent = new Intent(PurchaseOrderDetailActivity.this, PurchaseGoodsDetailActivity.class);
                    intent.putExtra("id", products.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * An empty status leaves every view untouched. Otherwise all action buttons and the delivery
     * row are hidden first, so only the buttons enabled by the matching case show. For a status
     * number outside 0 to 4, all buttons stay hidden and the state text is not changed.
     */
    private void updateStatus(PurchaseOrderDetail order) {
        if (!TextUtils.isEmpty(order.getStatus())) {
            relationButton.setVisibility(View.GONE);
            progressButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            receiveButton.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
            deliveryTimeView.setVisibility(View.GONE);
            /**
             *  已关闭：联系客服，删除，
             *   待付款：联系客服，付款，
             *   代发货：联系客服，查看物流。
             *   待收货：联系客服，查看物流，确认收货
             *   待评论：联系客服，查看物流(点击查看之后跳到查看物流页面)，
             */
            switch (Integer.parseInt(order.getStatus())) {
                case 0: //待支付
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_payment));
                    relationButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    break;
                case 1: // 待发货
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_delivery));
                    relationButton.setVisibility(View.VISIBLE);
                    progressButton.setVisibility(View.VISIBLE);
                    break;
                case 2: // 待收货
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_receive));
                    relationButton.setVisibility(View.VISIBLE);
                    progressButton.setVisibility(View.VISIBLE);
                    receiveButton.setVisibility(View.VISIBLE);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryTimeView.setVisibility(View.VISIBLE);
                    break;
                case 3: // 待评价
                    stateText.setText(getResources().getString(R.string.purchase_order_list_wait_completed));
                    relationButton.setVisibility(View.VISIBLE);
                    progressButton.setVisibility(View.VISIBLE);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryTimeView.setVisibility(View.VISIBLE);
                    break;
                case 4: // 已关闭
                    stateText.setText("已关闭");
                    relationButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
            }

            // This step overrides the delivery row visibility set in the switch. Status 2 or 3
            // with no delivery time ends up hidden, and status 0 with a delivery time ends up
            // shown.
            if (!TextUtils.isEmpty(order.getDeliveryTime())) {
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryTimeView.setVisibility(View.VISIBLE);
                deliveryTimeText.setText(order.getDeliveryTime());
            } else {
                deliveryLayout.setVisibility(View.GONE);
                deliveryTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handlers read the order field when clicked, so they act on the most recently loaded order.
     */
    @Override
    public void setListeners() {
        shopLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(PurchaseOrderDetailActivity.this, MySupplier.class));
            }
        });

        progressButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(PurchaseOrderDetailActivity.this, MyLogistics.class);
                intent.putExtra("order_id", order.getOrderId());
                startActivity(intent);
            }
        });

        // The pay screen is started without a result request; a successful payment comes back
        // through onPayResult, with type 0 sent as an extra.
        payButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 统一支付页面
                Intent intent = new Intent(PurchaseOrderDetailActivity.this, PayActivity.class);
                intent.putExtra("id", order.getOrderId());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        receiveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Receipt is confirmed only from the dialog's confirm action; cancel does nothing.
                new ConfirmDialog(
                        PurchaseOrderDetailActivity.this,
                        getResources().getString(R.string.serve_detail_shouhuo_content),
                        getResources().getString(R.string.publish_demand_express_cacnel),
                        getResources().getString(R.string.dialog_ok),
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                confirmReceipt();
                            }
                        }).show();
            }
        });

        relationButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With both numbers the user chooses one in a popup; with one number it is dialled
                // straight away; with neither a toast is shown.
                if (!TextUtils.isEmpty(order.getContactLandline()) && !TextUtils.isEmpty(order.getContactMobile())) {
                    showContactPopup(order);
                    // If a popup already exists, showContactPopup only dismisses it, and the
                    // dismiss listener clears the field. So this check shows the popup only right
                    // after a fresh build, and a second tap closes it.
                    if (choosePopup != null) {
                        choosePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else if (!TextUtils.isEmpty(order.getContactLandline())) {
                    LoginNavigator.callPhone(PurchaseOrderDetailActivity.this, order.getContactLandline());
                } else if (!TextUtils.isEmpty(order.getContactMobile())) {
                    LoginNavigator.callPhone(PurchaseOrderDetailActivity.this, order.getContactMobile());
                } else {
                    ToastUtil.show(PurchaseOrderDetailActivity.this,
                            getResources().getString(R.string.goods_manage_toast_no), Toast.LENGTH_SHORT);
                }
            }
        });
        //删除
        deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Deleting is done only through the dialog's confirm action.
                new ConfirmDialog(
                        PurchaseOrderDetailActivity.this,
                        getResources().getString(R.string.serve_detail_delete_or_not),
                        getResources().getString(R.string.serve_detail_canle),
                        "确认",
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                //删除
                                deleteOrder();
                            }
                        }).show();
            }
        });
    }


    /**
     * Builds a popup with the landline and mobile numbers from the given order. Tapping either
     * number dials it and closes the popup, and each build dims the window to half opacity until
     * the popup is dismissed.
     */
    public void showContactPopup(final PurchaseOrderDetail detail) {
        if (choosePopup != null) {
            choosePopup.dismiss();
        } else {
            View contentView = View.inflate(this, R.layout.dialog_purchase_choose_type, null);
            choosePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            choosePopup.setOutsideTouchable(true);
            choosePopup.setFocusable(true);
            setWindowAlpha(0.5f);
            choosePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.purchase_pop_bg));
            choosePopup.setAnimationStyle(R.style.share_animation);

            landlineText = (TextView) contentView.findViewById(R.id.dialog_purchase_landline);
            mobileText = (TextView) contentView.findViewById(R.id.dialog_purchase_mobile);
            landlineText.setText(detail.getContactLandline());
            mobileText.setText(detail.getContactMobile());

            landlineLayout = (LinearLayout) contentView.findViewById(R.id.dialog_purchase_landline_ll);
            mobileLayout = (LinearLayout) contentView.findViewById(R.id.dialog_purchase_mobile_ll);

            landlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginNavigator.callPhone(PurchaseOrderDetailActivity.this, detail.getContactLandline());
                    choosePopup.dismiss();
                }
            });

            mobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginNavigator.callPhone(PurchaseOrderDetailActivity.this, detail.getContactMobile());
                    choosePopup.dismiss();
                }
            });

            // Restores full window opacity and clears the field, so the next contact tap builds a
            // new popup with the current order's numbers.
            choosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                    choosePopup = null;
                }
            });
        }
    }


    /**
     * Every exit returns RESULT_OK with the id and pendingOperation, including the title bar back
     * and the delete path. When nothing happened, the operation is null and the caller ignores it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("id", orderId);
        intent.putExtra("operation", pendingOperation);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPayResult(boolean isSuccess) {
        if (isSuccess) {
            // 更新界面信息
            purchaseOrderDetail(null);
            pendingOperation = "pay_finish";
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops PayActivity from calling back into this screen after it is
        // destroyed.
        PayActivity.removePayResultListener(this);
        super.onDestroy();
    }

    /**
     * Sets the alpha of the whole window: 0.5 while the contact popup is built and shown, and 1
     * again when it is dismissed.
     */
    private void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
    }
    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
