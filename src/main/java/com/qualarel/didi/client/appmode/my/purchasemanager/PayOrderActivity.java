/*
 * Shows a confirm-order screen for one product. It reads the product id from the launching intent,
 * fetches the product through PurchaseApi and fills the views from a UserInfoBean held in order.
 * Quantity, credit amount and delivery address all feed refreshTotal, which recomputes shipping,
 * the credit ceiling and the cash still owed. refreshProduct and refreshAddress redraw their own
 * blocks. Click listeners and text watchers built in initEvents each receive this activity. An
 * address picked elsewhere comes back through onActivityResult, and submitOrder sends product id,
 * address id, message, quantity and credit amount to PurchaseApi.createOrder.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.UserInfoBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.CommonTitleBar;

import java.text.DecimalFormat;

public class PayOrderActivity extends BaseActivity {

    /**
     * Stock count parsed from the product data in refreshProduct. It stays 0 while that field is
     * empty.
     */
    int stockNum = 0;
    /**
     * Current quantity, starting at 1. refreshTotal multiplies it by the unit price and uses it to
     * step the shipping fee.
     */
    int quantity = 1;
    boolean creditEnabled = true;
    /**
     * Upper bound for the credit amount, recomputed on every refreshTotal as the smaller of the
     * user's credit limit and quantity × price × credit rate.
     */
    private double maxCredit;

    UserInfoBean order;

    PurchaseApi dataRequester;

    String productsId;

    LinearLayout orderLayout;
    private LinearLayout creditLayout;
    private ImageView frontFaceView;
    private TextView nameView;
    private TextView priceView;
    private TextView stockView;
    EditText numEdit;
    private LinearLayout addButton;
    private LinearLayout removeButton;
    private TextView shipPriceView;
    private TextView creditMessageView;
    private TextView totalNumView;
    private TextView totalPriceView;
    private TextView confirmButton;
    private LinearLayout addressLayout;
    private TextView contactView;
    private TextView mobileView;
    private TextView addressView;
    private TextView creditBalanceView;
    EditText creditMadeEdit;
    private TextView creditAlsoView;

    private DecimalFormat priceFormat;

    /**
     * Launch helper. The id travels as the "products_id" extra, which initData reads back.
     */
    public static void start(Activity activity, String productsId) {
        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putExtra("products_id", productsId);
        activity.startActivity(intent);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay_order);
        CommonTitleBar.addSimpleTitle(PayOrderActivity.this, "确认订单", new PayOrderBackClickListener(PayOrderActivity.this));

        orderLayout = (LinearLayout) findViewById(R.id.pay_order_ll);
        creditLayout = (LinearLayout) findViewById(R.id.pay_order_credit_ll);
        frontFaceView = (ImageView) findViewById(R.id.pay_order_front_face);
        nameView = (TextView) findViewById(R.id.pay_order_name);
        priceView = (TextView) findViewById(R.id.pay_order_price);
        stockView = (TextView) findViewById(R.id.pay_order_stock_num);
        removeButton = (LinearLayout) findViewById(R.id.pay_order_remove);
        addButton = (LinearLayout) findViewById(R.id.pay_order_add);
        numEdit = (EditText) findViewById(R.id.pay_order_select_num);
        shipPriceView = (TextView) findViewById(R.id.pay_order_ship_price);
        creditMessageView = (TextView) findViewById(R.id.pay_order_credit_message);
        totalNumView = (TextView) findViewById(R.id.pay_order_total_num);
        totalPriceView = (TextView) findViewById(R.id.pay_order_total_price);
        confirmButton = (TextView) findViewById(R.id.pay_order_confirm);
        addressLayout = (LinearLayout) findViewById(R.id.pay_order_adress_ll);
        contactView = (TextView) findViewById(R.id.pay_order_contact);
        mobileView = (TextView) findViewById(R.id.pay_order_mobile);
        addressView = (TextView) findViewById(R.id.pay_order_address);
        creditBalanceView = (TextView) findViewById(R.id.pay_order_credit_balance);
        creditMadeEdit = (EditText) findViewById(R.id.pay_order_credit_made);
        creditAlsoView = (TextView) findViewById(R.id.pay_order_credit_also);
    }

    @Override
    public void initData() {
        // Keeps the soft keyboard closed on entry, even though the screen has two EditText fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The order block starts hidden so that empty views are not shown before the product has
        // been loaded.
        orderLayout.setVisibility(View.GONE);

        // Always two decimals with at least one integer digit, e.g. 3.5 formats as "3.50" and 0 as
        // "0.00"; every money string on this screen goes through it.
        priceFormat = new DecimalFormat("#####0.00");
        order = new UserInfoBean();

        // A missing extra becomes "" rather than null, so the request built in loadProduct and
        // submitOrder always gets a string.
        productsId = getIntent().getStringExtra("products_id");
        if (null == productsId) {
            productsId = "";
        }

        loadProduct();
    }

    @Override
    public void initEvents() {
        addressLayout.setOnClickListener(new AddressSelectClickListener(PayOrderActivity.this));
        removeButton.setOnClickListener(new DecreaseQuantityClickListener(PayOrderActivity.this));
        addButton.setOnClickListener(new IncreaseQuantityClickListener(PayOrderActivity.this));
        confirmButton.setOnClickListener(new SubmitOrderClickListener(PayOrderActivity.this));
        numEdit.addTextChangedListener(new QuantityTextWatcher(PayOrderActivity.this));
        creditMadeEdit.addTextChangedListener(new AmountTextWatcher(PayOrderActivity.this));
    }

    /**
     * Recomputes the totals from quantity, the unit price (getBirthday), the shipping fields and
     * the credit input. It does nothing beyond the item count while the price is empty. A credit
     * section is shown only when getAddress().getCreditBalance() is non-empty.
     */
    final void refreshTotal() {
        totalNumView.setText("共" + quantity + "件商品");

        if (!TextUtils.isEmpty(order.getBirthday())) {

            double price = Double.valueOf(order.getBirthday());
            double shipFee = 0;

            // 为0时不包邮, 需计算运费
            if (order.getCreateTime().equals("0")) {
                try {
                    // 默认为0
                    shipFee = 0;

                    // A quantity of 0 leaves the fee at 0. Otherwise the fee starts at the
                    // first-batch fee and grows per started extra batch.
                    if (quantity != 0) {
                        // 首个数量
                        int firstQuantity = Integer.valueOf(order.getLastLoginTime());
                        // 首个金额
                        shipFee = Double.valueOf(order.getLoginIp());
                        // 增加数量
                        int addNumber = Integer.valueOf(order.getRegisterSource());
                        // 增加金额
                        double addCoast = Double.valueOf(order.getNationality());
                        if (quantity > firstQuantity) {
                            // The integer division rounds up the extra items to whole batches. For
                            // example, firstQuantity 2, fee 10, addNumber 3, addCoast 5 and
                            // quantity 6 give (6-2-1)/3+1 = 2 batches, so 10 + 2×5 = 20; quantity
                            // 3 gives 1 batch, so 15.
                            shipFee += ((quantity - firstQuantity - 1) / addNumber + 1) * addCoast;
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric field or an addNumber of 0 (division by zero) lands here, and
                    // shipping is then shown as free.
                    shipFee = 0;
                    e.printStackTrace();
                }
            }

            // Total without credit. The credit branch below overwrites it when it parses
            // successfully, and it stays as shown if that branch throws.
            totalPriceView.setText("总价：￥" + priceFormat.format(quantity * price + shipFee));

            if (!TextUtils.isEmpty(order.getAddress().getCreditBalance())) {
                try {
                    // 商城用户现金最多可以用的最大额度
                    double customCreditMax = Double.valueOf(order.getAddress().getCreditLimit());
                    // 订单可用授信比例
                    double scale = Double.valueOf(order.getAddress().getCreditRate());
                    // Example: price 50, quantity 2, rate 0.3 gives 30; with a credit limit of 20,
                    // maxCredit is 20.
                    maxCredit = Math.min(customCreditMax, quantity * price * scale);
                    creditBalanceView.setText("当前授信额度为" + order.getAddress().getCreditBalance() + "元,本次使用最高额度为" + priceFormat.format(maxCredit) + "元");

                    // An empty credit field counts as 0. Input above maxCredit is cut back to it
                    // and written back into the field, with the cursor moved to its end.
                    String creditInput = creditMadeEdit.getText().toString().trim();
                    double made = Double.valueOf(TextUtils.isEmpty(creditInput) ? "0" : creditInput);
                    if (made > maxCredit) {
                        made = maxCredit;
                        String result = priceFormat.format(maxCredit);
                        creditMadeEdit.setText(result);
                        creditMadeEdit.setSelection(result.length());
                    }

                    // 为0时不包邮, 需显示运费
                    if (order.getCreateTime().equals("0")) {
                        creditAlsoView.setText("还需支付现金" + priceFormat.format(quantity * price - made) + "元 + 运费" + priceFormat.format(shipFee) + "元");
                    } else {
                        creditAlsoView.setText("还需支付现金" + priceFormat.format(quantity * price - made) + "元");
                    }
                    // Amount due = shipping + goods − credit, e.g. 20 + 100 − 20 = 100.
                    totalPriceView.setText("总价：￥" + priceFormat.format(shipFee + price * quantity - made));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a credit balance the whole credit section is hidden.
                creditLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the product block from order, then refreshes totals and address, so it must run after
     * order holds the loaded product.
     */
    final void refreshProduct() {
        if (!TextUtils.isEmpty(order.getOccupation())) {
            stockNum = Integer.valueOf(order.getOccupation());
        }

        ImageLoader.getInstance().displayImage(order.getSignature(), frontFaceView);
        nameView.setText(order.getAvatar());
        priceView.setText("￥" + order.getBirthday());
        stockView.setText("库存 " + order.getOccupation());

        // 为0时不包邮, 显示运费规则
        if (order.getCreateTime().equals("0")) {
            // Text of the rule for paid shipping built from the same four fields that refreshTotal
            // uses in its fee formula.
            shipPriceView.setText("每" + order.getLastLoginTime() + "件运费" + order.getLoginIp() + "元,每增加" + order.getRegisterSource() + "件产品运费增加" + order.getNationality() + "元");
        } else {
            shipPriceView.setText("包邮");
        }

        refreshTotal();
        refreshAddress();
    }

    /**
     * Shows the contact, the mobile and an address joined from province, city, district and detail
     * without separators. An empty contact switches to the placeholders that prompt for address
     * selection.
     */
    private void refreshAddress() {
        contactView.setText(order.getExtra().getContact());
        mobileView.setText(order.getExtra().getMobile());
        addressView.setText(order.getExtra().getProvince() + order.getExtra().getCity() + order.getExtra().getDistrict() + order.getExtra().getDetail());

        if (TextUtils.isEmpty(order.getExtra().getContact())) {
            contactView.setText("暂无收货人");
            addressView.setText("请点击选择收货地址");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries an "address" extra replaces order's extra. A
        // cancelled pick keeps the previous address.
        if (Activity.RESULT_OK == resultCode) {
            AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("address");
            if (null != addressInfo) {
                UserInfoBean.Extra extra = new UserInfoBean.Extra();
                extra.setHobby(addressInfo.getAddressId());
                extra.setSchool(addressInfo.getContact());
                extra.setCompany(addressInfo.getMobile());
                extra.setIncome(addressInfo.getProvince());
                extra.setMaritalStatus(addressInfo.getCity());
                extra.setHometown(addressInfo.getDistrict());
                extra.setIndustry(addressInfo.getDetail());
                order.setExtra(extra);
                refreshAddress();
            }
        }
        // The superclass is called in every case, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the requester with a callback bound to this activity.
     */
    public void loadProduct() {
        dataRequester = new PurchaseApi(new PayOrderCallback2(PayOrderActivity.this));
        dataRequester.setActivity(PayOrderActivity.this);
        // Posting to the view defers PayOrderInitRunnable to the UI thread's message queue, so it
        // runs after initData returns.
        findViewById(R.id.loPSCTop).post(new PayOrderInitRunnable(PayOrderActivity.this));
    }

    final void submitOrder() {

        PurchaseApi payOrderRequester = new PurchaseApi(new PayOrderResponseListener(PayOrderActivity.this));
        payOrderRequester.setActivity(PayOrderActivity.this);
        // The address id is "" when no address is set, and an empty credit field is sent as "0".
        // The quantity goes as a decimal string.
        payOrderRequester.createOrder(
                productsId,
                (order.getExtra() == null) ? "" : order.getExtra().getAddressId(),
                creditMessageView.getText().toString().trim(),
                "" + quantity,
                creditMadeEdit.getText().toString().trim().equals("") ? "0" : creditMadeEdit.getText().toString().trim());
    }
}
