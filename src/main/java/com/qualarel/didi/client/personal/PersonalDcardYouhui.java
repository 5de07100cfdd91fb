/*
 * Redeems a coupon code in two steps. The apply button sends the trimmed code to queryCoupon. On
 * success the callback stores the amount, the dialog title and the code, then shows a confirm
 * dialog; an error result or bad JSON shows a failure dialog instead. Confirming sends the stored
 * code to useCoupon, and success sets PersonMyDK.needRefresh before finishing so the previous
 * screen reloads. onResume resets that flag to false.
 */
package com.qualarel.didi.client.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.view.PromptDialog;

public class PersonalDcardYouhui extends BaseActivity {

    EditText codeInput;
    TextView applyButton;
    public boolean redeemed = false;

    /** 查询优惠券返回参数 */
    String amount;
    /**
     * Title for the next dialog: the server's dialogtitle after a successful query, the no-coupon
     * string after a failure, and "" once the failure dialog is closed.
     */
    String dialogTitle;
    String couponCode;//优惠券代码
    
    private ApiRequest request;
    
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_mydcard_youhui);
        TitleBarHelper.initTitleWithBack(this, this.getString(R.string.person_myddb_preferential_code), 
                new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.codeInput = (EditText) this.findViewById(R.id.youhuicode);
        this.applyButton = (TextView) this.findViewById(R.id.apply);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is set true only right before finish after a coupon is used, so while this
        // screen is showing it stays false.
        PersonMyDK.needRefresh = false;
    }

    @Override
    public void initListeners() {
        this.codeInput.addTextChangedListener(new TextWatcher() {
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) {
            }
        });
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // A code that is empty after trimming only writes a debug log, and no query is
                // sent.
                if (TextUtils.isEmpty(code) || code.length() <= 0) {
                    AppLog.debug("", "请输入优惠券代码");
                } else {
                	redeemCoupon(code);
                }
            }
        });
    }

    /** 根据优惠券代码兑换优惠券--首先查询优惠券代码对应的金额，然后用户点击确定，则使用该优惠券 */ 
    public void redeemCoupon(final String code) {
    	request = new ApiRequest(new ApiRequest.AbstractRequestResult() {
			public void requestSuccess(String flag, int method, String url, String result) {
				AppLog.debug("", "result= " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resultCode = jsonObject.optInt("result");
					// On result 0 the amount and the title are read from the nested "term2"
					// object.
					if (resultCode == 0) {
						JSONObject paramsJsonObject = jsonObject.optJSONObject("term2");
						amount = paramsJsonObject.optString("amount");
						dialogTitle = paramsJsonObject.optString("dialogtitle");
						// couponCode is the code that was queried, and it is the value
						// useCoupon later sends.
						couponCode = code;
						//显示确定对话框，点击确定的时候才是兑换优惠券
						showConfirmDialog();
					} else {
						// A non-zero result and a JSON parse error both lead to the same no-coupon
						// failure dialog.
						dialogTitle = PersonalDcardYouhui.this.getString(R.string.personal_my_dcard_youhui_msg_noCoupon);
						showFailDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogTitle = PersonalDcardYouhui.this.getString(R.string.personal_my_dcard_youhui_msg_noCoupon);
					showFailDialog();
				}
			}
			public void requestFail(String flag, int method, String url, Throwable error, String content) {
			}
		});
    	request.setActivity(this);
    	request.queryCoupon(code);
    }

    public void showConfirmDialog() {
        // The amount is shown with a yuan sign, for example "10" becomes "¥10", in red above the
        // black title.
        PromptDialog dialog = new PromptDialog(this, "¥" + amount, dialogTitle, 
                getString(R.string.personal_my_dcard_youhui_confirm), 
                getResources().getColor(R.color.red), 
                getResources().getColor(R.color.black), 
                getResources().getColor(R.color.white),
                R.drawable.selector_common_btn_bg_blue_solid, new PromptDialog.OnDialogCloseListener() {
            public void onClick() {
                // Pressing confirm sends couponCode, the code that was queried, rather than
                // whatever the input box holds now.
                ApiRequest useRequest = new ApiRequest(new ApiRequest.AbstractRequestResult() {
                    public void requestSuccess(String flag, int method, String url, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("result");
                            if (resultCode == 0) {
                                String message = jsonObject.optString("message");
                                // The literal server message "ok" is replaced by the localized
                                // success text, and any other message is shown as sent.
                                if (message.equals("ok")) {
                                    message = getString(R.string.personal_my_dcard_youhui_msg_success);
                                }
                                Toast.makeText(PersonalDcardYouhui.this, message, Toast.LENGTH_SHORT).show();
                                // Sets the flag and closes the screen so the membership card
                                // screen reloads.
                                PersonMyDK.needRefresh = true;//刷新上一个界面（会员卡）
                                finish();
                            } else {
                                // A failed use shows the server's message and keeps this screen
                                // open so another code can be tried.
                                String message = jsonObject.optString("message");
                                Toast.makeText(PersonalDcardYouhui.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    public void requestFail(String flag, int method, String url, Throwable error, String content) {
                    }
                });
                useRequest.setActivity(PersonalDcardYouhui.this);
                useRequest.useCoupon(couponCode);
            }
        });
        dialog.show();
    }
    
    public void showFailDialog() {
        PromptDialog dialog = new PromptDialog(this, 
                dialogTitle, 
                getString(R.string.personal_my_dcard_youhui_falTip),
                getString(R.string.personal_my_dcard_youhui_confirm), 
                getResources().getColor(R.color.black), 
                getResources().getColor(R.color.black), 
                getResources().getColor(R.color.white),
                R.drawable.selector_common_btn_bg_blue_solid, new PromptDialog.OnDialogCloseListener() {
            public void onClick() {
            	// Clears the stored title when the failure dialog closes.
            	dialogTitle = "";
            }
        });
        dialog.show();
    }

}
