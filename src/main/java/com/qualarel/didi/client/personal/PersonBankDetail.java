/*
 * Shows one bound bank card from values passed in the launching intent and lets the user make it
 * the default or unbind it. initView finds the views, initData fills them and keeps the card id in
 * cid, and initEvent wires the two buttons. Setting the default calls the server directly.
 * Unbinding first opens DialogForPwdError, and the delete itself runs through jiebang. Both
 * requests report back through callbacks that flag PersonBankList.reload on success and show the
 * server's info text on failure.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForPwdError;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBankDetail extends BaseActivity {
	private static final String TAG = "PersonBankDetail";
	private ImageView bank_icon;
	private AsyncImageLoader loader = AsyncImageLoader.getInstance();
	private TextView bank_name;
	private TextView bank_num;
	private TextView bank_sub_name;
	private TextView name;
	/**
	 * Static handle to the live instance, set on construction and cleared on destroy.
	 */
	public static Context context;
	public PersonBankDetail() {
		context = this;
	}
	@Override
	protected void onDestroy() {
		// Cleared only if no newer instance has replaced it, so destroying an old screen does not
		// wipe the current screen's reference.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_person_bank_detail);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "我的银行卡", false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		
		bank_icon = (ImageView) findViewById(R.id.bank_icon);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_num = (TextView) findViewById(R.id.bank_num);
		name = (TextView) findViewById(R.id.name);
		bank_sub_name = (TextView) findViewById(R.id.bank_sub_name);
		set_isdefault = (TextView) findViewById(R.id.set_isdefault);
		cancle_bind = (TextView) findViewById(R.id.cancle_bind);
	}

	@Override
	public void initData() {
		Intent i = getIntent();
		if (i.getStringExtra("bank_icon")!=null && !"".equals(i.getStringExtra("bank_icon"))) {
			loader.addTask(i.getStringExtra("bank_icon"), bank_icon);
		}
		bank_name.setText(i.getStringExtra("bank_name"));
		// Only the last four characters of the card number are shown, e.g. "6222021234" gives
		// "尾号1234"; the number needs at least four characters.
		bank_num.setText("尾号"+i.getStringExtra("bank_num").substring(i.getStringExtra("bank_num").length()-4));
		name.setText(i.getStringExtra("name"));
		bank_sub_name.setText(i.getStringExtra("bank_sub_name"));
		// Kept for both the default request and the unbind request.
		cid = i.getStringExtra("cid");
	}
	private TextView set_isdefault;
	private TextView cancle_bind;
	private PersonalRequestImpl request;
	private String cid="";
	@Override
	public void initEvent() {
		set_isdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				defaultcard(cid);
			}
		});
		cancle_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(PersonBankDetail.this, DialogForPwdError.class);
				// The dialog receives from=3 instead of the delete starting here.
				i.putExtra("from", 3);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Unbinds the card shown here, using the cid taken from the intent.
	 */
	public void jiebang() {
		deletecard(cid);
	}
	public void defaultcard(String cid) {
		// Each call replaces the request field with a new request and callback.
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo="+receiveInfo.getJsonStr());
				JSONHelpUtil jh;
				try {
					jh = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					// Read before the switch and made final so the toast runnable can capture it;
					// a reply that fails to parse ends in the catch with nothing shown to the
					// user.
					final String info = jh.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "设置默认银行卡成功");
						// UI work is posted with runOnUiThread; reload flags the card list to load
						// again.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								PersonBankList.reload = true;
								Toast.makeText(PersonBankDetail.this, "设置成功", Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case FAILED:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(PersonBankDetail.this, info, Toast.LENGTH_SHORT).show();
							}
						});
						Debug.d(TAG, "设置失败info="+info);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.setActivity(this);
		request.setDialogTitle("设置中");
		request.defaultcard(cid);
	}
	public void deletecard(String cid) {
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo="+receiveInfo.getJsonStr());
				JSONHelpUtil jh;
				try {
					jh = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					final String info = jh.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "删除绑定银行卡成功");
						// On success the list is flagged to reload and this screen closes, since
						// the card is no longer bound.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								PersonBankList.reload = true;
								finish();
							}
						});
						break;
					case FAILED:
						Debug.d(TAG, "删除失败info="+info);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(PersonBankDetail.this, info, Toast.LENGTH_SHORT).show();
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
		request.setActivity(this);
		request.setDialogTitle("解绑中");
		request.deletecard(cid);
	}
}
