/*
 * Form for creating a coupon for the shop whose id is held in ShopManagerActivity.shopId.
 * Listeners collect state into fields as the user works: the start and end times come from date
 * dialogs, two switches set flags, and the goods scope comes from an action sheet or from the
 * result of SelectGoodsActivity. The save button first checks login, then submitCoupon reads and
 * validates the inputs, and saveCoupon sends them as request parameters. On success the activity
 * sets a result carrying "addSuccess" and closes.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.DateTimeDialog;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.LengthLimitWatcher;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.SlipButton;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Activity - 添加优惠卷界面
 */
public class AddCouponActivity extends BaseActivity {

    // data
    private CouponRequest requester;
    /**
     * Set only by the date dialog callbacks. It stays null until a date is chosen, and
     * submitCoupon rejects that.
     */
    private String startTime;
    private String endTime;
    /**
     * Comma-joined ids of the selected goods, or "0" after the first menu item. It is sent as
     * "some_good" only when it is non-empty.
     */
    private String goodsIds = "";
    /**
     * Becomes "1" only when onActivityResult receives selected goods; no other code changes it.
     */
    private String goodsType = "0";
    /**
     * Mirrors the discount switch and is sent as the "discount" parameter.
     */
    private boolean discountOn = false;
    /**
     * Mirrors the cash switch and is sent as the "full" parameter.
     */
    private boolean cashOn = false;

    // ui
    private EditText nameInput;
    private EditText descInput;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private EditText couponCountInput;
    private EditText couponValueInput;
    private EditText priceConditionInput;
    /**
     * Its selected state is the condition-mode flag: selected means the price condition applies,
     * otherwise the count condition applies.
     */
    private ImageView priceConditionIcon;
    private LinearLayout priceConditionLayout;
    private LinearLayout numConditionLayout;
    private EditText numConditionInput;
    private ImageView numConditionIcon;
    private RelativeLayout goodsLayout;
    private SlipButton discountSwitch;
    private SlipButton cashSwitch;
    private TextView saveButton;
    private TextView chooseGoodsText;
    private ActionSheet goodsMenu;
    /**
     * Each date dialog is created on the first tap and then reused.
     */
    private AlertDialog startTimeDialog;
    private AlertDialog endTimeDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_coupon);
        TitleBarHelper.initTitleBar(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nameInput = (EditText) findViewById(R.id.activityName);
        descInput = (EditText) findViewById(R.id.activityExplain);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_ll);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_ll);
        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endTime);
        couponCountInput = (EditText) findViewById(R.id.couponNum);
        couponValueInput = (EditText) findViewById(R.id.couponSpice);
        priceConditionInput = (EditText) findViewById(R.id.priceCondition);
        priceConditionIcon = (ImageView) findViewById(R.id.priceConditionImg);
        priceConditionLayout = (LinearLayout) findViewById(R.id.priceConditionLL);
        numConditionInput = (EditText) findViewById(R.id.numCondition);
        numConditionIcon = (ImageView) findViewById(R.id.numConditionImg);
        numConditionLayout = (LinearLayout) findViewById(R.id.numConditionLL);
        goodsLayout = (RelativeLayout) findViewById(R.id.canYuGoods);
        discountSwitch = (SlipButton) findViewById(R.id.zheKoZhiChi);
        cashSwitch = (SlipButton) findViewById(R.id.liJZhiChi);
        saveButton = (TextView) findViewById(R.id.saveBtn);
        chooseGoodsText = (TextView) findViewById(R.id.choose_goods);
    }

    @Override
    public void initData() {
        requester = new CouponRequest(this);
        // The form starts in price-condition mode.
        priceConditionIcon.setSelected(true);
        numConditionIcon.setSelected(false);
    }

    @Override
    public void initListener() {
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the dialog through showDialog, which returns it and is
                // given the start-time text view. Later taps only reshow the same dialog if it is
                // not already showing.
                if (startTimeDialog == null) {
                    startTimeDialog = new DateTimeDialog(AddCouponActivity.this, null).showDialog(startTimeText, new DateTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String fullDate) {
                            startTime = fullDate;
                        }
                    });
                } else if (!startTimeDialog.isShowing()) {
                    startTimeDialog.show();
                }
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimeDialog == null) {
                    endTimeDialog = new DateTimeDialog(AddCouponActivity.this, null).showDialog(endTimeText, new DateTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String fullDate) {
                            endTime = fullDate;
                        }
                    });
                } else if (!endTimeDialog.isShowing()) {
                    endTimeDialog.show();
                }
            }
        });
        // This layout and the next one act as a radio pair: each tap selects one icon and clears
        // the other.
        priceConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceConditionIcon.setSelected(true);
                numConditionIcon.setSelected(false);
            }
        });
        numConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceConditionIcon.setSelected(false);
                numConditionIcon.setSelected(true);
            }
        });
        goodsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The action sheet is rebuilt with its three items on every tap.
                goodsMenu = new ActionSheet(AddCouponActivity.this, 0, findViewById(R.id.titleBar));
                goodsMenu.addItem("", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // Marks the whole-store option with "0" and leaves goodsType unchanged.
                        goodsIds = "0";
                        chooseGoodsText.setText("");
                    }
                }, false);
                goodsMenu.addItem("", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // Passes the current ids so the selection screen can start from them. The
                        // chosen ids come back through onActivityResult.
                        SelectGoodsActivity.start(AddCouponActivity.this, goodsIds, "1");
                    }
                }, false);
                goodsMenu.addItem("", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        goodsMenu.dismiss();
                    }
                }, true);
                goodsMenu.show();
            }
        });
        discountSwitch.setOnChangedListener(new SlipButton.OnSlipChangeListener() {
            @Override
            public void onChanged(boolean CurStatus) {
                discountOn = CurStatus;
            }
        });
        cashSwitch.setOnChangedListener(new SlipButton.OnSlipChangeListener() {
            @Override
            public void onChanged(boolean CurStatus) {
                cashOn = CurStatus;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the form is not submitted; the user is sent to log in instead.
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.toLogin(AddCouponActivity.this);
                } else {
                    submitCoupon();
                }
            }
        });
        // Attaches a LengthLimitWatcher with 7 to the name field.
        nameInput.addTextChangedListener(new LengthLimitWatcher(nameInput, 7, ""));
        // Each change in the price fields is passed through formatPrice.
        couponValueInput.addTextChangedListener(new ContentFilterWatcher(couponValueInput) {
            @Override
            public String filter(String s) {
                return ContentFilterWatcher.formatPrice(s);
            }
        });
        priceConditionInput.addTextChangedListener(new ContentFilterWatcher(priceConditionInput) {
            @Override
            public String filter(String s) {
                return ContentFilterWatcher.formatPrice(s);
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK with a non-empty "IDS" list is taken as a goods selection; the request
        // code is not checked.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                List<String> ids = data.getStringArrayListExtra("IDS");
                if (ids != null && ids.size() > 0) {
                    String idsStr = "";
                    for (String id : ids) {
                        // No comma goes before the first id. For example, ["12", "7"] becomes
                        // "12,7", and the label is then set to show the count, 2.
                        idsStr = "".equals(idsStr) ? idsStr + id : idsStr + "," + id;
                    }
                    goodsIds = idsStr;
                    chooseGoodsText.setText("" + ids.size() + "");
                    goodsType = "1";
                }
            }
        }
    }

    /**
     * Hides the keyboard before finishing. Both the title back button and a successful save use
     * this path.
     */
    @Override
    public void onBackPressed() {
        boolean result = isKeyboardShown();
        if (result) {
            KeyboardUtils.hideKeyboard(nameInput);
        }
        finish();
    }

    /**
     * 提交创建优惠卷
     */
    private void submitCoupon() {
        // The shop id comes from a static field, so it reflects whatever ShopManagerActivity last
        // stored there.
        String shopId = ShopManagerActivity.shopId;
        String name = nameInput.getText().toString().trim();
        String content = descInput.getText().toString().trim();
        String ticketNum = couponCountInput.getText().toString().trim();
        String money = couponValueInput.getText().toString().trim();
        String fullType;
        String full;
        // The selected icon decides both the condition type ("0" for price, "1" for count) and
        // which input supplies the threshold.
        if (priceConditionIcon.isSelected()) {
            fullType = "0";
            full = priceConditionInput.getText().toString().trim();
        } else {
            fullType = "1";
            full = numConditionInput.getText().toString().trim();
        }
        String isDiscount = discountOn ? "1" : "0";
        String usePriv = cashOn ? "1" : "0";
        // Checks run in order, and the first failure shows its toast and stops. The zero checks
        // are exact string matches, so "0" is rejected while "0.0" or "00" pass.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u6d3b\u52a8\u540d\u79f0", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u6d3b\u52a8\u8bf4\u660e", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(this, "\u8bf7\u9009\u62e9\u6d3b\u52a8\u5f00\u59cb\u65f6\u95f4", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(this, "\u8bf7\u9009\u62e9\u6d3b\u52a8\u7ed3\u675f\u65f6\u95f4", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(ticketNum)) {
            ToastUtil.show(this, "", Toast.LENGTH_SHORT);
            return;
        }
        if ("0".equals(ticketNum)) {
            ToastUtil.show(this, "\u4f18\u60e0\u5238\u6570\u91cf\u6709\u8bef", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(this, "", Toast.LENGTH_SHORT);
            return;
        }
        if ("0".equals(money)) {
            ToastUtil.show(this, "\u4f18\u60e0\u5238\u91d1\u989d\u6709\u8bef", Toast.LENGTH_SHORT);
            return;
        }
        // The message depends on the active condition mode, matching the input that was read for
        // full.
        if (TextUtils.isEmpty(full)) {
            if (priceConditionIcon.isSelected()) {
                ToastUtil.show(this, "\u8bf7\u8f93\u5165\u4e0b\u5355\u91d1\u989d", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(this, "\u8bf7\u8f93\u5165\u4e0b\u5355\u5546\u54c1\u6570", Toast.LENGTH_SHORT);
            }
            return;
        }
        if ("0".equals(full)) {
            if (priceConditionIcon.isSelected()) {
                ToastUtil.show(this, "\u4e0b\u5355\u91d1\u989d\u6709\u8bef", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(this, "\u4e0b\u5355\u5546\u54c1\u6570\u6709\u8bef", Toast.LENGTH_SHORT);
            }
            return;
        }
        saveCoupon(shopId, name, content, startTime, endTime, ticketNum, money, fullType, full , goodsType, isDiscount, usePriv, goodsIds);
    }

    /**
     * 发送网络请求提交优惠券
     */
    private void saveCoupon(String shopId, String name, String content, String startTime, String endTime, String ticketNum, String money, String fullType, String full, String goodsType, String isDiscount, String usePriv, String goodsIds) {
        // The parameter names differ from the local names: the condition type goes to "status",
        // the threshold to "num", and the cash flag to "full".
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", shopId);
        params.put("name", name);
        params.put("content", content);
        params.put("stime", startTime);
        params.put("etime", endTime);
        params.put("ticket_num", ticketNum);
        params.put("money", money);
        params.put("status", fullType);
        params.put("num", full);
        params.put("goods_status", goodsType);
        params.put("discount", isDiscount);
        params.put("full", usePriv);
        // goodsIds defaults to empty, so "some_good" is left out until the menu or the selection
        // screen sets it.
        if (!TextUtils.isEmpty(goodsIds)) {
            params.put("some_good", goodsIds);
        }
        // Hides the keyboard before the request starts.
        hideSoftInput();
        requester.addCoupon(params, null, true, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The success payload is cast to String and shown as the message.
                showSuccess((String) object);
            }

            public void showSuccess(String msg) {
                ToastUtil.show(AddCouponActivity.this, msg, Toast.LENGTH_SHORT);
                Intent data = new Intent();
                data.putExtra("addSuccess", true);
                // The caller receives result code 0x03e9 with "addSuccess" set to true.
                setResult(0x03e9, data);
                onBackPressed();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.show(AddCouponActivity.this, errMsg, Toast.LENGTH_SHORT);
            }
        });
    }

}
