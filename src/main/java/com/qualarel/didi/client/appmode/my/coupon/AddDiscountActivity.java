/*
 * Collects the fields of a timed discount campaign for the current shop and posts them through
 * CouponRequest.addDiscount. initView binds the widgets, initData creates the request object and
 * hides the purchase-limit row, and initListener wires the inputs. The goods sheet either resets
 * goodsIds to "0" or opens SelectGoodsActivity, whose returned IDS list onActivityResult joins
 * into one string. The date dialogs fill startTime and endTime, and the switch sets limitEnabled.
 * The finish button checks login, then submitForm validates and postDiscount sends the map; on
 * success the screen returns result code 11 with an addSuccess extra and closes.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.common.views.DateTimeDialog;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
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
 * 添加限时折扣
 */
public class AddDiscountActivity extends BaseActivity {

    private LinearLayout startTimeLayout, endTimeLayout;
    private EditText activityNameInput, discountRateInput, limitNumInput;
    private TextView startTimeText, endTimeText, chooseGoodsText, finishButton;
    private RelativeLayout goodsLayout, limitNumLayout;
    private SlipButton limitSwitch;

    /**
     * Mirrors the switch state; submitForm reads it to decide whether limitNumInput is read and
     * checked at all.
     */
    private boolean limitEnabled = false;   // 是否限购
    /**
     * Either "0" for all goods or a comma-joined id list built in onActivityResult; it is also
     * handed back to SelectGoodsActivity when the picker is reopened.
     */
    private String goodsIds = "0"; // 参与商品id
    /**
     * Stays null until the start dialog's callback fires, and submitForm rejects the form while it
     * is empty; endTime follows the same rule.
     */
    private String startTime; //活动开始时间
    private String endTime;// 活动结束时间
    private CouponRequest couponApi;
    /**
     * Each dialog is built on the first tap and then kept, so later taps reuse the same instance.
     */
    private AlertDialog startTimeDialog, endTimeDialog;// 起始时间，结束时间
    /**
     * A new sheet is built on every tap of the goods row; only its cancel item dismisses it
     * explicitly.
     */
    private ActionSheet goodsPopup;// 选择商品弹窗


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * initData and initListener dereference the view fields bound here, so this must have run
     * before them.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_add_discount);
        TitleBarHelper.initTitleBar(this, "限时折扣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the title-bar arrow also hides the keyboard
                // before finishing.
                onBackPressed();
            }
        });
        activityNameInput = (EditText) findViewById(R.id.activityName);
        goodsLayout = (RelativeLayout) findViewById(R.id.canYuGoods);
        discountRateInput = (EditText) findViewById(R.id.zheKoNum);
        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endTime);
        limitSwitch = (SlipButton) findViewById(R.id.isXianGou);
        limitNumLayout = (RelativeLayout) findViewById(R.id.xiaGouNumRL);
        limitNumInput = (EditText) findViewById(R.id.xiaGouNum);
        finishButton = (TextView) findViewById(R.id.finishBtn);
        chooseGoodsText = (TextView) findViewById(R.id.choose_goods);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_ll);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_ll);
    }

    @Override
    public void initData() {
        couponApi = new CouponRequest(this);
        // Kept in step with limitEnabled, which starts false, until the switch reports a change.
        limitNumLayout.setVisibility(View.GONE);// 初始默认不选.隐藏.
    }

    @Override
    public void initListener() {
        // 点击选择商品
        goodsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The sheet is anchored to the title bar view.
                goodsPopup = new ActionSheet(AddDiscountActivity.this, 0, findViewById(R.id.titleBar));
                goodsPopup.addItem("全部商品", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View actionSheetItem) {
                        goodsIds = "0";//全部商品时为0.
                        chooseGoodsText.setText("全部");
                    }
                }, false);
                goodsPopup.addItem("部分商品", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View actionSheetItem) {
                        // Passes the current goodsIds and "2" to the picker; the chosen ids come
                        // back through onActivityResult under the "IDS" extra.
                        SelectGoodsActivity.start(AddDiscountActivity.this, goodsIds, "2");
                    }
                }, false);
                goodsPopup.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View actionSheetItem) {
                        goodsPopup.dismiss();
                    }
                }, true);
                goodsPopup.show();
            }
        });

        // 选择活动开始时间
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap creates the dialog through showDialog, passing startTimeText.
                // Later taps call show only when it is not already visible, so repeated taps do
                // not stack dialogs.
                if (startTimeDialog == null) {
                    startTimeDialog = new DateTimeDialog(AddDiscountActivity.this, null)
                            .showDialog(startTimeText, new DateTimeDialog.OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(String time) {
                                    // Only this callback sets startTime; validation checks the
                                    // field, not the text view.
                                    startTime = time;
                                }
                            });
                } else {
                    if (!startTimeDialog.isShowing()) {
                        startTimeDialog.show();
                    }
                }
            }
        });

        // 选择活动结束时间
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimeDialog == null) {
                    endTimeDialog = new DateTimeDialog(AddDiscountActivity.this, null)
                            .showDialog(endTimeText, new DateTimeDialog.OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(String time) {
                                    // Same pattern as the start dialog: only this callback sets
                                    // endTime, which submitForm requires.
                                    endTime = time;
                                }
                            });
                } else {
                    if (!endTimeDialog.isShowing()) {
                        endTimeDialog.show();
                    }
                }
            }
        });

        // 是否限购
        limitSwitch.setOnChangedListener(new SlipButton.OnSlipChangeListener() {
            @Override
            public void onChanged(boolean isChecked) {
                // When the switch is off, any text left in the hidden limit field is ignored and
                // "0" is sent.
                limitEnabled = isChecked;
                if (isChecked) {
                    limitNumLayout.setVisibility(View.VISIBLE);// 显示限购数量栏
                } else {
                    limitNumLayout.setVisibility(View.GONE);
                }
            }
        });

        // 提交表单
        finishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A user who is not logged in is sent to login and the inputs stay as typed;
                // submitting needs another tap afterwards.
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.toLogin(AddDiscountActivity.this);
                } else {
                    submitForm();
                }
            }
        });

        // 限制输入字数
        activityNameInput.addTextChangedListener(new LengthLimitWatcher(activityNameInput, 7, ",.，。?？!！"));

    }


    @Override
    public void onBackPressed() {
        // Reached from the title-bar arrow, the system back key and after a successful post.
        if (isKeyboardShown()) {// 关闭前收起键盘
            KeyboardUtils.hideKeyboard(activityNameInput);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with data is used. A cancelled picker or an empty list leaves
        // goodsIds and the label unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> ids = data.getStringArrayListExtra("IDS");
            if (ids != null && ids.size() > 0) {
                String discountIds = "";
                for (String id : ids) {
                    // Joins with commas and no leading separator: ["3","8","11"] gives "3", then
                    // "3,8", then "3,8,11".
                    discountIds = "".equals(discountIds) ? discountIds + id : discountIds + "," + id;
                }
                goodsIds = discountIds;// goodsIds为0代表所有商品.
                // The label shows the count; three ids give 共3件.
                chooseGoodsText.setText("共" + ids.size() + "件");
            }
        }
    }


    /**
     * Reads the inputs and checks them in a fixed order, toasting only the first failing rule;
     * nothing is sent until every check passes. The shop id comes from the static
     * ShopManagerActivity.shopId.
     */
    private void submitForm() {
        String sid = ShopManagerActivity.shopId;
        String activityName = activityNameInput.getText().toString().trim();
        String discountRate = discountRateInput.getText().toString().trim();
        // Sent unchanged when limiting is off, meaning no purchase limit.
        String limitNum = "0";// 默认为不限购
        if (limitEnabled) {
            limitNum = limitNumInput.getText().toString().trim();
        }

        if (TextUtils.isEmpty(activityName)) {
            ToastUtil.show(AddDiscountActivity.this, "请输入活动说明", 0);
        } else if (TextUtils.isEmpty(discountRate)) {
            ToastUtil.show(AddDiscountActivity.this, "请输入折扣率", 0);
        } else if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(AddDiscountActivity.this, "请选择活动开始时间", 0);
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(AddDiscountActivity.this, "请选择活动结束时间", 0);
        } else {
            // Limit checks run in order: empty, exactly "0", then above 99. For example, "100" is
            // rejected and "99" is posted.
            if (limitEnabled) {// 判断选择了限购
                if (TextUtils.isEmpty(limitNum)) {
                    ToastUtil.show(AddDiscountActivity.this, "请输入限购数量", 0);
                } else if (limitNum.equals("0")) {
                    ToastUtil.show(AddDiscountActivity.this, "限购数量有误", 0);
                } else if (Integer.valueOf(limitNum) > 99) {
                    ToastUtil.show(AddDiscountActivity.this, "限购数量不能高于99件", 0);
                } else {
                    // Type "1" is sent in both branches, the same type DiscountListActivity
                    // requests when listing.
                    postDiscount(sid, "1", activityName, discountRate, startTime, endTime, goodsIds, limitNum);
                }
            } else {// 未选择限购
                postDiscount(sid, "1", activityName, discountRate, startTime, endTime, goodsIds, limitNum);
            }
        }
    }


    /**
     * 提交折扣活动
     *
     * @param sid            店铺
     * @param type           活动类型
     * @param name           活动名称
     * @param discount       折扣率
     * @param starttime      开始时间
     * @param endtime        结束时间
     * @param goods          参与商品id，0为全部商品
     * @param num            限购数量，0不限购
     */
    private void postDiscount(String sid, String type, String name, String discount, String starttime, String endtime,
                              String goods, String num) {
        // Each argument goes under a key of the same name in the map passed to addDiscount.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("sid", sid);
        para.put("type", type);
        para.put("name", name);
        para.put("discount", discount);
        para.put("starttime", starttime);
        para.put("endtime", endtime);
        para.put("goods", goods);
        para.put("num", num);

        // Hides the soft keyboard before the request starts.
        hideSoftInput();
        // On success the server message is shown, the result is set and the screen closes; on
        // failure only the message is shown.
        couponApi.addDiscount(para, null, true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtil.show(AddDiscountActivity.this, msg, 0);
                // 返回给上一个Activity数据
                Intent intent = new Intent();
                intent.putExtra("addSuccess", true);
                // DiscountListActivity reloads its list only when it gets result code 11 for its
                // request code 11.
                setResult(11, intent);

                onBackPressed();
            }

            @Override
            public void onFailure(String msg) {
                // The form stays open with its inputs kept, so the user can submit again.
                ToastUtil.show(AddDiscountActivity.this, msg, 0);
            }
        });
    }


}
