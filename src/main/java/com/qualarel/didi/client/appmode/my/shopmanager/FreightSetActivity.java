/*
 * Lets the user pick one of three freight modes (free shipping, a fixed first-item fee plus an
 * additional-item fee, or a saved freight template) and hands the choice back to the calling
 * screen as result extras. initData reads the current setting from the launching intent's extras
 * and pre-selects the matching mode. initListener wires the rows so that exactly one mode image is
 * selected at a time. Tapping the template row loads templates through FreightAdapter and shows
 * them in a FreightPopup. The confirm button validates the selected mode, normalises the four
 * values and returns them under the same extra keys that initData reads.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FreightBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置运费
 */

public class FreightSetActivity extends BaseActivity {

    private LinearLayout freeLayout;
    private LinearLayout freeNoLayout;
    private LinearLayout chooseLayout;
    /**
     * The selected state of these three images is the only record of the chosen mode: every
     * listener and initData set exactly one of them to true, and the confirm handler reads them
     * back to decide what to return.
     */
    private ImageView freeImage;
    private ImageView freeNoImage;
    private ImageView modelImage;
    private EditText firstFeeEdit;
    private EditText addFeeEdit;
    private TextView modelText;
    private LinearLayout tipLayout;
    private TextView tipText;
    private LinearLayout confirmLayout;

    private FreightPopup freightPopup;
    private List<FreightBean> freightList;
    private FreightAdapter freightAdapter;

    /**
     * "0" is the sentinel for no fee or no template, and these defaults are used only until
     * initData overwrites them; getStringExtra returns null for an absent extra, so after initData
     * any of them may be null.
     */
    private String freightId = "0";
    private String fee = "0";
    private String addFee = "0";
    private String freightName = "0";

    @Override
    public void initView() {
        setContentView(R.layout.freight_set_activity);

        TitleBarHelper.setup(this, "运费设定", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        freeLayout = (LinearLayout) findViewById(R.id.freight_free_ll);
        freeNoLayout = (LinearLayout) findViewById(R.id.freight_free_no_ll);
        chooseLayout = (LinearLayout) findViewById(R.id.freight_choose_ll);
        freeImage = (ImageView) findViewById(R.id.freight_free_img);
        freeNoImage = (ImageView) findViewById(R.id.freight_free_no_img);
        modelImage = (ImageView) findViewById(R.id.freight_model_img);
        firstFeeEdit = (EditText) findViewById(R.id.freight_first_ed);
        addFeeEdit = (EditText) findViewById(R.id.freight_two_ed);
        modelText = (TextView) findViewById(R.id.freight_model_tv);
        tipLayout = (LinearLayout) findViewById(R.id.freight_tip_ll);
        tipText = (TextView) findViewById(R.id.freight_tip_tv);
        confirmLayout = (LinearLayout) findViewById(R.id.freight_confirm_ll);
    }

    @Override
    public void initData() {
        fee = getIntent().getStringExtra("fee");
        addFee = getIntent().getStringExtra("add_fee");
        freightId = getIntent().getStringExtra("freight_id");
        freightName = getIntent().getStringExtra("name");

        // If any of fee, add_fee or freight_id is missing or empty, the screen falls back to free
        // mode; the name extra is not checked here.
        if (TextUtils.isEmpty(fee) || TextUtils.isEmpty(addFee) || TextUtils.isEmpty(freightId)) {
            freeImage.setSelected(true);
        } else {
            // All three at "0" means free shipping, a freight_id of "0" with a non-zero fee means
            // fixed fees, and any other id means a template.
            if ("0".equals(fee) && "0".equals(addFee) && "0".equals(freightId)) {
                freeImage.setSelected(true);
            } else if ("0".equals(freightId)) {
                freeNoImage.setSelected(true);
                // Cuts off the fractional part rather than rounding, so "12.90" is shown as "12"
                // and "5" is left as is.
                if (fee.contains(".")) {
                    fee = fee.substring(0, fee.indexOf("."));
                }
                firstFeeEdit.setText(fee);
                if (addFee.contains(".")) {
                    addFee = addFee.substring(0, addFee.indexOf("."));
                }
                addFeeEdit.setText(addFee);
            } else {
                modelImage.setSelected(true);
                modelText.setText(freightName);
            }
        }
        // Colours the characters at indices 28 to 31 (the end index is exclusive) of the trimmed
        // tip text; setSpan throws if that text is shorter than 32 characters.
        SpannableString style = new SpannableString(tipText.getText().toString().trim());
        style.setSpan(new ForegroundColorSpan(-15892530), 28, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(style);

        // freightList is created once and refilled on every load, and each popup is given this
        // same list instance.
        freightAdapter = new FreightAdapter(this);
        freightList = new ArrayList<>();
    }

    @Override
    public void initListener() {
        freeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                freeImage.setSelected(true);
                freeNoImage.setSelected(false);
                modelImage.setSelected(false);
            }
        });

        freeNoLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                freeImage.setSelected(false);
                freeNoImage.setSelected(true);
                modelImage.setSelected(false);
            }
        });

        // hasFocus is ignored, so both gaining and losing focus switch the screen to fixed-fee
        // mode, the same as tapping the fixed-fee row.
        firstFeeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                freeImage.setSelected(false);
                freeNoImage.setSelected(true);
                modelImage.setSelected(false);
            }
        });

        addFeeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                freeImage.setSelected(false);
                freeNoImage.setSelected(true);
                modelImage.setSelected(false);
            }
        });

        // Tapping the image only switches the mode; loading and picking an actual template happens
        // through chooseLayout below.
        modelImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                freeImage.setSelected(false);
                freeNoImage.setSelected(false);
                modelImage.setSelected(true);
            }
        });

        chooseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The "mid" parameter is sent only when a user is logged in; otherwise the request
                // goes out with an empty map.
                HashMap<String, String> map = new HashMap<>();
                if (LoginHelper.isLogin()) {
                    map.put("mid", ClientApplication.getInstance().getLoginInfo().getId());
                }
                freightAdapter.loadFreights(new ResultCallback<List<FreightBean>>() {
                    @Override
                    public void onSuccess(List<FreightBean> result) {
                        // Clearing first makes each load replace the previous results instead of
                        // appending to them.
                        freightList.clear();
                        freightList.addAll(result);
                        if (freightList.size() == 0) {
                            ToastUtil.show(FreightSetActivity.this, "暂无运费模板", Toast.LENGTH_SHORT);
                        } else {
                            freightPopup = new FreightPopup(FreightSetActivity.this, freightList, new FreightPopup.OnFreightSelectListener() {
                                @Override
                                public void onFreightSelected(FreightBean bean) {
                                    // Entries with an empty name are ignored, so the mode, id and
                                    // name stay as they were.
                                    if (!TextUtils.isEmpty(bean.getName())) {
                                        freeImage.setSelected(false);
                                        freeNoImage.setSelected(false);
                                        modelImage.setSelected(true);
                                        modelText.setText(bean.getName());
                                        freightId = bean.getId();
                                        freightName = bean.getName();
                                    }
                                }
                            });
                            freightPopup.show(modelText);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(FreightSetActivity.this, error, Toast.LENGTH_SHORT);
                    }
                }, map, null);

            }
        });

        tipLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FreightListActivity.start(FreightSetActivity.this);
            }
        });

        confirmLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Checks run in a fixed order: fixed mode reads and requires both fields, free
                // mode forces both fees to "0", template mode requires a real id, and any
                // non-template mode resets id and name to "0". For example, a template with id "7"
                // loaded from the intent and then switched to free mode returns fee "0", add_fee
                // "0", freight_id "0" and name "0".
                if (freeNoImage.isSelected()) {
                    fee = firstFeeEdit.getText().toString().trim();
                    addFee = addFeeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(fee)) {
                        ToastUtil.show(FreightSetActivity.this, "请填写首件运费", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(addFee)) {
                        ToastUtil.show(FreightSetActivity.this, "请填写增加运费", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // In template mode neither branch runs, so fee and addFee keep whatever values
                // initData read from the intent.
                if (freeImage.isSelected()) {
                    fee = "0";
                    addFee = "0";
                }
                // A template pre-selected from the intent keeps its id, so it passes this check
                // without the popup being opened again.
                if (modelImage.isSelected() && (TextUtils.isEmpty(freightId) || "0".equals(freightId))) {
                    ToastUtil.show(FreightSetActivity.this, "请选择运费模板", Toast.LENGTH_SHORT);
                    return;
                }
                if (!modelImage.isSelected()) {
                    freightId = "0";
                    freightName = "0";
                }

                // These keys match the ones initData reads, so the caller can pass the result
                // straight back on the next launch.
                Intent intent = new Intent();
                intent.putExtra("fee", fee);
                intent.putExtra("add_fee", addFee);
                intent.putExtra("freight_id", freightId);
                intent.putExtra("name", freightName);
                setResult(RESULT_OK, intent);
                finish();
                playExitAnimation();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title-bar back button end up here; finishing without
        // setResult gives the caller RESULT_CANCELED, so leaving this way discards any edits.
        if (isKeyboardShown()) {
            KeyboardUtils.hideKeyboard(firstFeeEdit);
        }
        finish();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /** The closing transition after finish(), as the shop screens' zoom pair. */
    private void playExitAnimation() {
        overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }


}
