/*
 * Lets a shop owner view and change its free-shipping rule: none, free above an order amount, or
 * free above an item count. On start it sends a load request ("0") for the shop id from the "sid"
 * extra, and the response fills the matching input and marks that option. Tapping an option row
 * toggles it and updates postageType and condition. The commit button validates the active input
 * and sends a save request ("1"). Both requests go through sendPostageRequest, which reads the
 * shared postageType and condition fields, so these must be set before it is called.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.TextInputHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop Postage Setting Activity
 */

public class PostageSettingActivity extends BaseActivity implements View.OnClickListener{
    /** Shop id */
    private String shopId = "";
    /** Postage Type */
    private String postageType = "0";
    /** condition */
    private String condition = "0";
    /** Postage Rules */
    private String postageRule = "";

    private LinearLayout moneyLayout;
    private LinearLayout numberLayout;
    private ImageView moneyCheckImg;
    private ImageView numberCheckImg;
    private EditText moneyEdt;
    private EditText numberEdt;
    private TextView commitBtn;

    /**
     * Inverted flags: true means the option is not currently active, so the next tap on its row
     * activates it. Activating one option resets the other's flag to true, so at most one option
     * reads as active.
     */
    private boolean moneyChecked = true;
    private boolean numberChecked = true;

    /**
     * Holds whichever request was last built, either the load or the save; each call to
     * sendPostageRequest replaces it.
     */
    private PostageApi request;

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_postage_setting);
        TitleBarHelper.setup(this, "包邮设置");
        moneyCheckImg = (ImageView) findViewById(R.id.postage_order_money_img);
        numberCheckImg = (ImageView) findViewById(R.id.postage_order_numb_img);
        moneyEdt = (EditText)findViewById(R.id.postage_order_money_edt);
        numberEdt = (EditText)findViewById(R.id.postage_order_numb_edt);
        moneyLayout = (LinearLayout) findViewById(R.id.money_ll);
        numberLayout = (LinearLayout) findViewById(R.id.number_ll);
        commitBtn = (TextView) findViewById(R.id.postage_commit);
    }

    @Override
    public void initData() {
        // The shop id comes from the "sid" extra and is sent with every request; if the extra is
        // absent this is null.
        shopId = getIntent().getStringExtra("sid");

        try {
            // Any exception from adding the decimal watcher is caught and printed, so the screen
            // still loads without that input filter.
            TextInputHelper.addDecimalWatcher(moneyEdt);
        } catch (Exception e1) {
            e1.printStackTrace();
        } 

        // The initial load is sent with the default postageType "0" and condition "0"; its
        // response decides which option is shown as active.
        this.sendPostageRequest("0");
    }

    @Override
    public void setListeners() {
        moneyLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.money_ll :
            // Activating the amount option gives moneyCheckImg the money_gou drawable, which marks
            // the active option, and sets postageType to "1". Deactivating it puts the other
            // drawable on both images, and sets postageType and condition back to "0".
            if(moneyChecked){
                moneyEdt.setEnabled(true);
                moneyCheckImg.setImageResource(R.drawable.xx_order_money_gou);
                numberCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                moneyChecked = false;
                postageType = "1";
            }else {
                moneyCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                numberCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                moneyChecked = true;
                postageType = "0";
                condition = "0";
            }
            // Tapping the amount row always resets the count flag, so a later tap on the count row
            // activates that option instead of toggling it off.
            numberChecked = true;
            break;
        case R.id.number_ll:
            // This mirrors the amount branch: activating the count option gives numberCheckImg the
            // marking drawable and sets postageType to "2". Deactivating it resets both images,
            // postageType and condition to "0".
            if(numberChecked){
                numberEdt.setEnabled(true);
                moneyCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                numberCheckImg.setImageResource(R.drawable.xx_order_money_gou);
                numberChecked = false;
                postageType = "2";
            }else {
                moneyCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                numberCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                numberChecked = true;
                postageType = "0";
                condition = "0";
            }
            moneyChecked = true;
            break;
        case R.id.postage_commit:
            // For type "0", condition is forced to "0" and the save is sent with no input check.
            // Types "1" and "2" read the trimmed text of their own field as the condition and show
            // a toast instead of saving if it is empty.
            if("0".equals(postageType)){
                condition = "0";
                sendPostageRequest("1");
            }else if("1".equals(postageType)){
                condition = moneyEdt.getText().toString().trim();
                if(!TextUtils.isEmpty(condition)){
                    sendPostageRequest("1");
                }else {
                    ToastUtil.show(this, "请填写下单金额", 0);
                }
            }else if("2".equals(postageType)){
                condition = numberEdt.getText().toString().trim();
                if(!TextUtils.isEmpty(condition)){
                    sendPostageRequest("1");
                }else {
                    ToastUtil.show(this, "请填写下单商品数量", 0);
                }
            }
            break;
        default :
            break;
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * A type of "0" builds a load request whose response updates the UI. Any other type builds a
     * save request whose OK response shows the server's info text and closes the screen. Both
     * branches send shopId, postageType, condition and type.
     */
    private void sendPostageRequest(String type){
        // An empty condition is sent as "0", so the server never gets an empty value; for example,
        // the first load sends "0" with postageType "0".
        if(TextUtils.isEmpty(condition)){
            condition = "0";
        }
        if ("0".equals(type)) {
            request = new PostageApi(new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        // 解析数据
                        JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                        // The "info" text is read before the status switch, so it is ready for the
                        // FAILED toast; it is final so the Runnable can capture it.
                        final String info = json.getString("info");
                        switch (response.getStatus()) {
                        // 获取数据成功
                        case OK:
                            JsonWrapper data = new JsonWrapper(json.getObject("data"));
                            // These fields are written on the callback and then read inside the
                            // runOnUiThread block; postage_rule uses the same codes as
                            // postageType.
                            postageRule = data.getString("postage_rule");
                            condition = data.getString("condition");
                            PostageSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A rule of "1" puts the condition in the amount field and
                                    // marks that option. It clears moneyChecked, so the next tap
                                    // on that row deactivates it. A rule of "2" does the same for
                                    // the count field.
                                    if("1".equals(postageRule)){
                                        moneyEdt.setText(condition);
                                        moneyCheckImg.setImageResource(R.drawable.xx_order_money_gou);
                                        numberCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                                        moneyChecked = false;
                                        numberChecked = true;
                                        postageType = "1";
                                    }else if("2".equals(postageRule)){
                                        numberEdt.setText(condition);
                                        moneyCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                                        numberCheckImg.setImageResource(R.drawable.xx_order_money_gou);
                                        moneyChecked = true;
                                        numberChecked = false;
                                        postageType = "2";
                                    }else {
                                        // For any other rule, both fields are cleared and neither
                                        // image gets the marking drawable.
                                        moneyEdt.setText("");
                                        numberEdt.setText("");
                                        moneyCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                                        numberCheckImg.setImageResource(R.drawable.xx_order_num_gou);
                                    }
                                }
                            });
                            break;
                        case FAILED:
                            PostageSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(PostageSettingActivity.this, info, 0);
                                }
                            });
                            break;
                        default:
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            request.attach(this);
            // attach(this) is called before submit, on the same request object that was just
            // built.
            request.submit(shopId,postageType, condition, type);

        //Set postage
        }else {
            request = new PostageApi(new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        //Parse Result
                        JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                        final String info = json.getString("info");
                        switch (response.getStatus()) {
                        case OK:
                            PostageSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(PostageSettingActivity.this, info, 0);
                                }
                            });
                            // On a successful save the screen closes right after the toast is
                            // posted; the toast is shown with the activity as its context.
                            PostageSettingActivity.this.finish();
                            break;
                        case FAILED:
                            PostageSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(PostageSettingActivity.this, info, 0);
                                }
                            });
                            break;
                        default:
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            request.attach(this);
            request.submit(shopId,postageType, condition, type);
        }
    }

}
