/*
 * Order confirmation screen for the single product named in the "products_id" intent extra.
 * loadData stores an OrderNetRequest with a PayLoadingDialog callback and posts OrderLoadTask.
 * refreshProduct fills the product, shipping rule, credit and address into the views, then calls
 * refreshPrice. refreshPrice computes the shipping fee and totals from num, the tiered shipping
 * fields in order, and the credit amount typed into countInput. An address picked on another
 * screen comes back through onActivityResult into order. submitOrder sends the product id, address
 * id, message, quantity and raw credit text.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.Address;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.text.DecimalFormat;

/**
 * 提交订单
 */
public class PayOrderActivity extends BaseActivity {
    /**
     * The "#.00" pattern always gives two decimals but drops a zero integer part, so 0.5 prints as
     * ".50".
     */
    DecimalFormat priceFormat;// 价格格式

    OrderData order;        // 订单下单，用于显示订单相关数据

    String productsId;      // 产品id

    OrderNetRequest loader; // 网络请求

    boolean firstLoad = true;   // 是否首次载入，用于显示主对话框

    LinearLayout contentLayout;     // 主布局

    private LinearLayout creditLayout;              // 授信模块布局
    private ImageView frontImage;                   // 产品图
    private TextView nameText, priceText, numText;  // 名称，单价，赠送数量
    private TextView removeButton, addButton;       // 数量增加减少
    private TextView selectNumText;                 // 选择的数量
    private TextView shipPriceText;                 // 运费描述
    private TextView creditMessageText;             // 留言
    private TextView totalNumText;                  // 商品总数
    private TextView totalPriceText;                // 订单总价
    private TextView confirmButton;                 // 确认下单
    private LinearLayout addressLayout;             // 收货地址
    private TextView contactText, mobileText, addressText;   // 联系人，电话，地址
    private TextView creditBalanceText;             // 授信额度

    /**
     * Its trimmed text is parsed as a number in refreshPrice and sent unparsed by submitOrder.
     */
    EditText countInput;    // 授信金额输入框
    private TextView creditAlsoText; // 授信后还需现金支付

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * UI实例化
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_order);
        // 初始化标题
        TitleBarHelper.initTitle(this, "\u786e\u8ba4\u8ba2\u5355", new OrderBackListener(this));
        // 初始化UI

        contentLayout = (LinearLayout) findViewById(R.id.pay_order_ll);
        creditLayout = (LinearLayout) findViewById(R.id.pay_order_credit_ll);
        frontImage = (ImageView) findViewById(R.id.pay_order_front_face);
        nameText = (TextView) findViewById(R.id.pay_order_name);
        priceText = (TextView) findViewById(R.id.pay_order_price);
        numText = (TextView) findViewById(R.id.pay_order_num);
        removeButton = (TextView) findViewById(R.id.pay_order_remove);
        addButton = (TextView) findViewById(R.id.pay_order_add);
        selectNumText = (TextView) findViewById(R.id.pay_order_select_num);
        shipPriceText = (TextView) findViewById(R.id.pay_order_ship_price);
        creditMessageText = (TextView) findViewById(R.id.pay_order_credit_message);
        totalNumText = (TextView) findViewById(R.id.pay_order_total_num);
        totalPriceText = (TextView) findViewById(R.id.pay_order_total_price);
        confirmButton = (TextView) findViewById(R.id.pay_order_confirm);
        addressLayout = (LinearLayout) findViewById(R.id.pay_order_adress_ll);
        contactText = (TextView) findViewById(R.id.pay_order_contact);
        mobileText = (TextView) findViewById(R.id.pay_order_mobile);
        addressText = (TextView) findViewById(R.id.pay_order_address);
        creditBalanceText = (TextView) findViewById(R.id.pay_order_credit_balance);
        countInput = (EditText) findViewById(R.id.pay_order_credit_made);
        creditAlsoText = (TextView) findViewById(R.id.pay_order_credit_also);

    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        //隐藏键盘：
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Content stays hidden until the loaded order is drawn.
        contentLayout.setVisibility(View.GONE);

        priceFormat = new DecimalFormat("#.00");

        order = new OrderData();                                    // 初始化订单下单
        productsId = getIntent().getStringExtra("products_id");
        // A missing extra becomes "", so submitOrder always sends a non-null product id.
        if (productsId == null) productsId = "";
        loadData();
    }

    /**
     * 初设事件
     */
    @Override
    public void initListener() {
        // 地址栏单击
        addressLayout.setOnClickListener(new OrderAddressListener(this));

        // 移除产品
        removeButton.setOnClickListener(new OrderRemoveListener(this));

        // 增加产品
        addButton.setOnClickListener(new OrderAddListener(this));

        // 确认下单
        confirmButton.setOnClickListener(new OrderConfirmListener(this));

        // 授信金额输入框
        countInput.addTextChangedListener(new OrderCreditWatcher(this));
    }

    /**
     * Starts at 1; refreshPrice reads it for both the count labels and the price math.
     */
    int num = 1;        // 数量

    /**
     * 刷新价格，总价格行，单品总价格行
     */
    final void refreshPrice() {
        selectNumText.setText("" + num);
        totalNumText.setText("\u5171" + num + "\u4ef6\u5546\u54c1");

        // With no unit price, only the count labels change and the total texts keep their previous
        // values.
        if (!TextUtils.isEmpty(order.getPrice())) {
            double price = Double.valueOf(order.getPrice());                       // 单价
            double shipPrice = 0;                                           // 运费
            // Any shipping type other than "1" computes a fee from the tier fields; type "1"
            // leaves it at 0.
            if (!order.getShippingType().equals("1")) {                         // 判断是否有运费
                try {
                    int baseNum = Integer.valueOf(order.getBaseNum());               // 基准数量
                    double baseShipPrice = Double.valueOf(order.getBaseShipPrice());       // 基准运费
                    int addNum = Integer.valueOf(order.getAddNum());                // 加价基准数量
                    double addPrice = Double.valueOf(order.getAddPrice());            // 加价
                    // Up to baseNum items cost baseShipPrice. Each started block of addNum items
                    // beyond that adds addPrice, because the integer division rounds down. With
                    // baseNum 5, baseShipPrice 10, addNum 3 and addPrice 4: 5 items give 10, 6 to
                    // 8 give 14, and 9 gives 18.
                    if (num <= baseNum) shipPrice = baseShipPrice;          // 基准运费
                    else {                                                  // 运费
                        shipPrice += baseShipPrice;
                        shipPrice += ((num - baseNum - 1) / addNum + 1) * addPrice;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shipPrice = 0;
                }
            }
            // 总价显示
            totalPriceText.setText("\u603b\u4ef7\uff1a\uffe5" + priceFormat.format(price * num + shipPrice));


            // When credit is offered, this branch overwrites the total just set with the credit
            // deducted.
            if (!TextUtils.isEmpty(order.getCredit().getCreditAmount())) {
                // 授信金额
                String countStr = countInput.getText().toString().trim();
                // An empty input counts as 0. For example, price 12.5, num 2, shipping 14 and
                // credit 10 give cash 15.00 plus shipping 14.00, for a total of 29.00.
                if (TextUtils.isEmpty(countStr)) countStr = "0";
                double countAmount = Double.valueOf(countStr);
                // 还需支付现金
                creditAlsoText.setText("\u8fd8\u9700\u652f\u4ed8\u73b0\u91d1" + priceFormat.format(price * num - countAmount)
                        + "\u5143 + \u8fd0\u8d39" + priceFormat.format(shipPrice) + "\u5143");
                // 授信后总额
                totalPriceText.setText("\u603b\u4ef7\uff1a\uffe5" + priceFormat.format(price * num + shipPrice - countAmount));
            }
        }
    }

    /**
     * 刷新产品，地址，留言UI
     */
    final void refreshProduct() {
        ImageLoader.getInstance().displayImage(order.getImage(), frontImage);
        nameText.setText(order.getName());
        priceText.setText("\uffe5" + order.getPrice());
        shipPriceText.setText("\u6bcf" + order.getBaseNum() + "\u4ef6\u8fd0\u8d39" + order.getBaseShipPrice() + "\u5143,\u6bcf\u589e\u52a0"
                + order.getAddNum() + "\u4ef6\u4ea7\u54c1\u8fd0\u8d39\u589e\u52a0" + order.getAddPrice() + "\u5143");

        // An empty credit amount hides the whole credit block; refreshPrice skips its credit
        // branch under the same test.
        if (!TextUtils.isEmpty(order.getCredit().getCreditAmount())) {                        // 授信金额不为空
            creditBalanceText.setText("\u5f53\u524d\u6388\u4fe1\u989d\u5ea6\u4e3a" + order.getCredit().getCreditAmount()
                    + "\u5143,\u672c\u6b21\u4f7f\u7528\u6700\u9ad8\u989d\u5ea6\u4e3a" + order.getCredit().getMaxAmount() + "\u5143");

        } else {
            creditLayout.setVisibility(View.GONE);
        }
        // The price is refreshed before the address so the totals appear even when the address is
        // null.
        refreshPrice();

        refreshAddress();

    }


    /**
     * 需要注意order.getAddress()可能为空
     */
    private void refreshAddress() {
        // With no address, the contact, mobile and address texts keep whatever they showed before.
        if (order.getAddress() == null) return;
        contactText.setText(order.getAddress().getContact());
        mobileText.setText(order.getAddress().getMobile());
        addressText.setText(order.getAddress().getProvince() + order.getAddress().getCity() + order.getAddress().getDistrict() + order.getAddress().getDetail());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK is handled, and then data must be non-null.
        if (resultCode == RESULT_OK) {
            Address address = (Address) data.getSerializableExtra("address");
            if (address != null) {
                // Copies the picked Address into the order's own AddressData so that submitOrder
                // can send its id.
                OrderData.AddressData addressData = new OrderData.AddressData();

                addressData.setId(address.getId());
                addressData.setContact(address.getContact());
                addressData.setMobile(address.getMobile());
                addressData.setProvince(address.getProvince());
                addressData.setCity(address.getCity());
                addressData.setDistrict(address.getDistrict());
                addressData.setDetail(address.getDetail());
                order.setAddress(addressData);

                refreshAddress();
            }
        }
        // super runs after the address handling for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadData() {
        loader = new OrderNetRequest(new PayLoadingDialog(this));
        loader.setContext(this);
        // Posting to the view runs OrderLoadTask on the UI thread after initData has returned.
        findViewById(R.id.loPSCTop).post(new OrderLoadTask(this));
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        OrderNetRequest request = new OrderNetRequest(new OrderSubmitCallback(this));
        request.setContext(this);
        // A null address sends an empty id, the quantity goes as a string, and the credit text is
        // sent as typed, possibly empty.
        request.submitOrder(
                productsId,
                order.getAddress() == null ? "" : order.getAddress().getId(),
                creditMessageText.getText().toString().trim(),
                "" + num,
                countInput.getText().toString().trim()
        );
    }

    /**
     * 限制输入框输入长度
     *
     * @param et      编辑框
     * @param editStr 编辑框的内容
     * @param maxLen  限制输入长度
     */
    private void limitInputLength(EditText et, String editStr, int maxLen) {
        // Rewrites et to editStr when its text has reached maxLen or differs in length from
        // editStr, and moves the cursor back by that length difference. For example, text "12345"
        // with the cursor at 5, editStr "1234" and maxLen 4 gives del 1 and selection 4. The text
        // becomes "1234" with the cursor at 4.
        if (et.getText().length() >= maxLen || editStr.length() != et.getText().toString().length()) {
            int del;
            // 按控件内容与 editStr 的长度差修正光标位置
            int selection = et.getSelectionStart() - (del = et.getText().toString().length() - editStr.length());

            if (et.getText().length() >= maxLen) {
                // 控制最大输入字
                if (editStr.length() >= maxLen) {
                    // Truncates to maxLen and clamps the cursor so setSelection stays within the
                    // new text.
                    editStr = editStr.substring(0, maxLen);
                    if (selection > editStr.length()) {
                        selection = editStr.length();
                    }
                }
                // setText fires any TextWatchers on et again.
                et.setText(editStr);
                et.setSelection(selection);
                return;
            }
            et.setText(editStr);
            et.setSelection(selection);

        }
    }
}
