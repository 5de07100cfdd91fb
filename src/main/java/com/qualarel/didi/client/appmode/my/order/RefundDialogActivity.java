/*
 * Shows a dialog-style screen that refuses a refund request. It displays the refund amount, lets
 * the user pick one of four fixed refusal reasons from a popup, and takes an optional note of up
 * to 100 characters. The popup reports the choice through popupHandler as message what 1, with the
 * text under "type", and that text is written into refundTypeView. Confirm needs that text to be
 * non-blank, then submitRefund sends rid, user id, reason and note through refuseRefund. On
 * success the screen closes and, 50 ms later, opens OrderManager and finishes
 * OrderSubmitRefundDetail.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my._beans.OrderRefundBean;
import com.qualarel.didi.client.appmode.my.shopmanager.OrderManager;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundDialogActivity extends BaseActivity {
    TextView refundMoneyView;
    TextView refundTypeView;
    TextView cancelButton;
    TextView confirmButton;
    RelativeLayout typeLayout;
    EditText contentEdit;
    /**
     * Popup listing the reasons. It is built in initData once the reasons and popupHandler exist.
     */
    ReasonPopup reasonPopup;
    private String rid;
    private String money;
    private OrderApi orderApi;
    private List<OrderRefundBean.ReasonItem> reasons;
    /**
     * Receives the popup's choice and copies it into refundTypeView.
     */
    private Handler popupHandler;

    @Override
    public void initView() {
        setContentView(R.layout.refund_dialog_activity);
        refundMoneyView = (TextView) findViewById(R.id.refund_money);
        refundTypeView = (TextView) findViewById(R.id.refund_type);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        // The optional note is capped at 100 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the four fixed refusal reasons in display order. reasons must already be created,
     * which initData does just before calling this.
     */
    private void loadReasons() {
        for (int i = 0; i < 4; i++) {
            OrderRefundBean.ReasonItem reasonItem = new OrderRefundBean.ReasonItem();
            switch (i) {
                case 0:
                    reasonItem.setReason("商品已寄出，需要先退货");
                    break;
                case 1:
                    reasonItem.setReason("退款需要扣除运费");
                    break;
                case 2:
                    reasonItem.setReason("非质量问题");
                    break;
                case 3:
                    reasonItem.setReason("其他原因");
                    break;
                default:
                    break;
            }
            reasons.add(reasonItem);
        }
    }

    private void submitRefund() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        // The reason sent is the text the popup wrote into refundTypeView, which confirm has
        // checked is non-blank.
        params.put("reason", refundTypeView.getText().toString().trim());
        // The note may be an empty string.
        params.put("content", contentEdit.getText().toString().trim());
        orderApi.refuseRefund(params, new DataCallback() {
            @Override
            public void onSuccess(Object info) {
                final Intent intent = new Intent();
                // CLEAR_TOP brings an existing OrderManager forward and closes the activities
                // above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(RefundDialogActivity.this, OrderManager.class);
                // This screen finishes first, and the navigation runs from a posted runnable
                // afterwards.
                finish();
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        startActivity(intent);
                        // Also closes the refund detail screen through ActivityStack, so going
                        // back does not return to it.
                        ActivityStack.getInstance().finishActivity(OrderSubmitRefundDetail.class);
                    }
                };
                handler.postDelayed(runnable, 50);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(RefundDialogActivity.this, error, 0);
            }
        });
    }

    @Override
    public void initData() {
        // money is only displayed, never sent.
        money = getIntent().getStringExtra("money");
        rid = getIntent().getStringExtra("rid");
        orderApi = new OrderApi(this);
        reasons = new ArrayList<OrderRefundBean.ReasonItem>();
        loadReasons();
        refundMoneyView.setText("退款金额￥" + money);
        // Handler() binds to the looper of the thread running initData.
        popupHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    // Only what 1 carries a choice. Other messages are ignored.
                    case 1:
                        Bundle bundle = msg.getData();
                        refundTypeView.setText(bundle.getString("type"));
                        break;
                    default:
                        break;
                }
            }
        };
        // The popup is two thirds of the screen width wide (e.g. 720 px on a 1080 px screen) and
        // 250 dp tall, converted to pixels.
        reasonPopup = new ReasonPopup(this, reasons, popupHandler, (ScreenUtils.screenWidth * 2) / 3,
                ScreenUtils.dpToPx(250));
    }

    @Override
    public void initListener() {
        typeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                reasonPopup.show(v);
            }
        });
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Cancel closes the screen without sending anything.
                finish();
            }
        });
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A reason must be picked, while the note stays optional.
                if (TextUtils.isEmpty(refundTypeView.getText().toString().trim())) {
                    ToastUtil.show(RefundDialogActivity.this, "请输入拒绝原因", 0);
                } else {
                    submitRefund();
                }
            }
        });
    }
}
