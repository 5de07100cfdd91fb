/*
 * Collects a phone number to bind or change, confirms it in a dialog, requests an SMS verification
 * code, and on success opens PersonalSettingChagePhoneTwo with the number and returned code. The
 * "openid" extra picks the mode: when present, the field shows the logged-in member's mobile and
 * is locked, and the request sends type "2"; otherwise the user types a number checked against the
 * pattern below, and type "1" is sent. initView must run before initData and initEvent, since it
 * sets openid, info and the views they read.
 */
package com.qualarel.didi.client.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForTwoButtonViewSec;
import com.qualarel.didi.client.view.NormalToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingChagePhoneOne extends BaseActivity{
	
	private static final String TAG = "PersonalSettingChagePhoneOne";
	
	private EditText etPhone;
	private TextView tvNext;
	MemberModel info;
	private String type,openid;
	private PersonalRequestImpl request;
	/**
	 * A 1 followed by exactly ten digits, 11 in all: "13812345678" matches, while "1381234567" (10
	 * digits) or "+8613812345678" do not.
	 */
	private String PHONE_NUMBER_FORMAT = "^1([0-9]{10})$";
	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_bindingphone);
		info = ClientApplication.getApplication().getLoginInfo();
		tvNext = (TextView) findViewById(R.id.tvNext);
		etPhone = (EditText) findViewById(R.id.etPhone);
		openid=getIntent().getStringExtra("openid");
		type=getIntent().getStringExtra("type");	
		CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));
		// A missing or empty openid means the change-number title; any other value means the
		// bind-number title.
		if(openid==null||"".equals(openid)){
			CommonTitleBar.addTitle(this,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			},"修改绑定手机号码", false);
	    	}else{
	    		CommonTitleBar.addTitle(this,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			}, "绑定手机号码", false);
	    	}
	}

	@Override
	public void initData() {
		if(openid!=null&&!"".equals(openid)){
			etPhone.setText(info.getMobile());
			etPhone.setTextColor(getResources().getColor(R.color.gray));
			etPhone.setEnabled(false);
		}
		
	}

	@Override
	public void initEvent() {
		
		tvNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				// In openid mode the field is locked to the stored mobile, so validation is
				// skipped and the dialog opens directly.
				if(openid!=null&&!"".equals(openid)){
					showDialog();
				}else{
					if(phone==null||"".equals(phone)){
						NormalToast.showToast(PersonalSettingChagePhoneOne.this, "请输入手机号", Toast.LENGTH_SHORT);	
					}else{
						if(!phone.trim().matches(PHONE_NUMBER_FORMAT)){
							NormalToast.showToast(PersonalSettingChagePhoneOne.this, "手机号格式不正确", Toast.LENGTH_SHORT);
						}else{
							showDialog();
						}
						
					}
				}
				
			}
		});
	}
	
	
	/**************************
	 * 获取手机验证码
	 * 
	 *****************************/
	private void personalVCodeRequest() {
		
		request=new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj r) {

				parseVCodeList(r);
			}

		});
		request.setActivity(this);
		HashMap<String,String>para=new HashMap<String,String>();
		// Same openid test as elsewhere: type "2" for binding the stored mobile, "1" for a newly
		// typed number.
		if(openid!=null&&!"".equals(openid)){
			
			para.put("type", "2");
		}else{
			para.put("type", "1");
		}
		
		para.put("mobile", etPhone.getText().toString().trim());
		para.put("app", "1");
		request.getVerificationCode(para);
	}

	/**************************
	 * 获取手机验证码结果
	 *****************************/
	private void parseVCodeList(IInfoReceive.ResponseObj r) {
		try {
			final JSONHelpUtil json=new JSONHelpUtil(new JSONObject(
					r.getJsonStr()));

			switch (r.getMsgType()) {
			case OK:
				// The server's "data" field is read as an int and passed on as the "code" extra
				// for the next step.
				final int code = json.getInt("data");
				Intent intent = new Intent(this,
						PersonalSettingChagePhoneTwo.class);
				Debug.d(TAG, "code="+code);
				intent.putExtra("phone", etPhone.getText().toString());
				intent.putExtra("code", code);
				if(openid!=null&&!"".equals(openid)){
					// Reuses the "phone" key, so in openid mode the member's stored mobile
					// replaces the value put above.
					intent.putExtra("phone", info.getMobile());			
					intent.putExtra("openid", openid);
					intent.putExtra("type", type);
					}
				startActivity(intent);
				// Closes this screen so going back from step two does not return here.
				finish();
				break;
			case FAILED:

				// Shows the server's "info" message on the UI thread, as the TIMEOUT branch also
				// does.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneOne.this,
								json.getString("info"), Toast.LENGTH_SHORT);
					}

				});

				break;
			case TIMEOUT:

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						NormalToast.showToast(PersonalSettingChagePhoneOne.this,
								CommonTips.getNetworkTimeOutTip(),
								Toast.LENGTH_SHORT);
					}
				});

				break;
			default:
				break;
			}

		} catch (JSONException e) {

			// A response that is not valid JSON is only logged; the user sees no message.
			e.printStackTrace();
		}
	}
	
	/**************************
	 * 确认手机号码对话框
	 *****************************/
	private void showDialog() {
		DialogForTwoButtonViewSec dl=new DialogForTwoButtonViewSec(this);
		dl.setCanceledOnTouchOutside(false);
		dl.setImageIcon(R.drawable.tips_ico);
		dl.setTitleText("确认手机号码", R.color.gray);
		// The number is shown as formatted by formatMobile, so it must have at least 11 characters
		// here.
		dl.setContentText("我们将发送验证码短信到这个手机号码：\n\n"+formatMobile(etPhone.getText().toString().trim()), R.color.black);
	    dl.setLeftButtonText("取消");
	    dl.setDialogTitleBgColor(getResources().getColor(R.color.white));
	    dl.setOnLeftButtonListener(new DialogInterface.OnClickListener() {
	        @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	 
	        	return;
	         }
	        });
	    dl.setRightButtonText("确定");
	    dl.setOnRightButtonListener(new DialogInterface.OnClickListener() {
	        @Override
	         public void onClick(DialogInterface dialog, int which) {

	        	personalVCodeRequest();
	   
	         }
	   
	    });
	    
	    dl.show();
	}
	/**
	 * Splits the first 11 characters 3-4-4 after a "+86" prefix, e.g. "13812345678" gives "+86
	 * 138-1234-5678"; any later characters are dropped, and a string shorter than 11 makes
	 * subSequence throw StringIndexOutOfBoundsException.
	 */
	private String formatMobile(String mobile) {
		String first3 = (String) mobile.subSequence(0, 3);
		String next4 = (String) mobile.subSequence(3, 7);
		String next4_3 = (String) mobile.subSequence(7, 11);

		return "+86" + " " + first3 + "-" + next4 + "-" + next4_3;
	}

	@Override
	public boolean isDebugEnabled() {

		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending verification-code request when the screen is destroyed and clears the
		// field.
		if(request!=null){
			request.stop();
			request=null;
		}
	}

}
