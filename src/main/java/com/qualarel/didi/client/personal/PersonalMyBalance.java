/*
 * Shows the user's wallet balance and money records, and routes the withdraw button to the right
 * next screen. initData reads the saved login info and calls fetchData, whose response callback
 * parses the JSON into the fields beans, balanceNum, needknow, failedMsg and bean. The callback
 * then sends a status code to messageHandler, which updates the list, the empty view and the
 * balance text. onClick reads needknow and balanceNum for the withdraw screen, and rereads the
 * login info so it checks the card flag the callback saved.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.view.BottomPopupWindowForWallet;
import com.qualarel.didi.client.view.DialogForPassword;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMyBalance extends BaseActivity implements OnClickListener {
	
	/**
	 * Filled by the response callback, one bean per log entry, and handed to the adapter only when
	 * the status is 1.
	 */
	private ArrayList<MoneyRecordBean> beans = new ArrayList<MoneyRecordBean>();
	private XListView list;
	private CommAdapter<MoneyRecordBean> adapter;
	private Button withDrawBtn, goToShopBtn;
	private BottomPopupWindowForWallet mPopupWindow;
	
	/**
	 * Kept as an empty string until a successful response, then passed unchanged to
	 * PersonalWithdraw as the "needknow" extra.
	 */
	private String needknow = "";
	
	private String balanceNum = "";
	
	/**
	 * Login info whose bound-card flag the response callback overwrites and saves back to the
	 * application.
	 */
	private MemberModel bean;
	
	private TextView balance;
	
	private View noRecordView;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_my_balance_base);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addRightImgToTitleBar(this,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						onBackPressed();
						
					}
				}, "我的余额", new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						
						// The wallet popup is created on the first tap and reused after that.
						if(null == mPopupWindow){
							mPopupWindow = new BottomPopupWindowForWallet(PersonalMyBalance.this, 0, findViewById(R.id.personal_my_balance));
						}
						mPopupWindow.show();
					}
					
				}, new OnClickListener(){

					@Override
					public void onClick(View arg0) {
					}
					
				}, R.drawable.selector_common_password, R.drawable.selector_common_more, 0);
		
		list = (XListView) findView(R.id.record_list);
		list.setVerticalScrollBarEnabled(false);
		// Pull-to-load and pull-to-refresh are both off, so the list shows only what the single
		// request in initData returns.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		
		withDrawBtn = (Button) findView(R.id.withdrawBtn);
		goToShopBtn = (Button) findView(R.id.goToShopBtn);
		
		balance = (TextView) findView(R.id.balance);
		
		this.noRecordView = findView(R.id.no_record_view);
		
	}
	
	/**
	 * Back closes this screen and opens DiDiIndex instead of returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(this,DiDiIndex.class);
		startActivity(i);
	}

	/**
	 * lastId goes straight to getAllRecord; initData passes "" for the first load.
	 */
	private void fetchData(String lastId) {
		PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// what is set on every path: 1 for success, 0 for a server refusal, -2 for a parse
				// error. The message is always sent.
				Message msg = messageHandler.obtainMessage();
				try {
					JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
					int status = obj.getInt("status");
					if(status == 1){						
						msg.what = 1;
						
						obj = obj.getJSONObject("data");
						balanceNum = obj.getString("balance");
						needknow = obj.getString("needknow");
						// Any count above zero means a card is bound, so 0 stores false and 2
						// stores true. The flag is saved so onClick sees it when it rereads the
						// login info.
						int card = obj.getInt("card");
						if(card>0)
						{
							bean.setIsBindCard(true);
						}else
							bean.setIsBindCard(false);
						ClientApplication.getApplication().saveLoginInfo(bean);
						
						JSONArray array = obj.getJSONArray("log");
						for(int i = 0; i< array.length(); i++){
							JSONObject object = array.getJSONObject(i);
							String time = object.getString("addtime");
							String money = object.getString("amount");
							String type = object.getString("type");
							String remark = object.getString("note");
							MoneyRecordBean bean = new MoneyRecordBean(time, money, type, remark);
							beans.add(bean);
						}
						
					}else{					
						msg.what = 0;
						// Set before sendMessage so the handler can show the server's info text in
						// case 0.
						failedMsg = obj.getString("info");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Case -2 in the handler does nothing, and fields parsed before the exception
					// keep their new values.
					msg.what = -2;
				}
				messageHandler.sendMessage(msg);
			}
		});
    	request.setActivity(this);
    	request.getAllRecord(lastId);
	}
	
	private Handler messageHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NormalToast.showToast(PersonalMyBalance.this, failedMsg, 0);
				break;
			case -2:
			case -3:
				break;
			case 1:
				// With at least one record the list gets a fresh adapter; with none, only the
				// no-record view is made visible.
				int size = beans.size();
				if(size > 0){
					list.setVisibility(View.VISIBLE);
					adapter = new CommAdapter<MoneyRecordBean>(PersonalMyBalance.this, beans, R.layout.personal_my_balance_record_list_item) {

						@Override
						public void convert(CommViewHolder helper, MoneyRecordBean item) {
							helper.setText(R.id.time, item.getTime());
							helper.setText(R.id.money, item.getMoney());
							helper.setText(R.id.type, item.getType());
							helper.setText(R.id.remark, item.getRemark());
						}
					};
					list.setAdapter(adapter);
				}else{
					noRecordView.setVisibility(View.VISIBLE);
				}
				
				// The unit is appended to the raw string, so "12.50" shows as "12.50元".
				balance.setText(new StringBuilder().append(balanceNum).append("元").toString());
				break;
			default:
				break;
			}
		};
	};
	
	
	private String failedMsg = "";
	
	@Override
	public void initData() {
		// Must be set before fetchData because the response callback calls setIsBindCard on it.
		bean = ClientApplication.getApplication().getLoginInfo();
		fetchData("");
	}

	@Override
	public void initEvent() {
		withDrawBtn.setOnClickListener(this);
		goToShopBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.withdrawBtn:
			Intent i = new Intent(PersonalMyBalance.this,PersonalWithdraw.class);
			i.putExtra("needknow", needknow);
			i.putExtra("balance", balanceNum);
			// Rereads the saved login info so the flags checked below reflect what the response
			// callback or other screens stored.
			bean = ClientApplication.getApplication().getLoginInfo();
			// The password is checked before the card. With no password, a toast shows and
			// DialogForPassword opens. With a password but no card, PersonalBindCard opens. Only
			// with both set does PersonalWithdraw start.
			if(bean.getIsSetWalletPsw())
			{
				if(bean.getIsBindCard())
				{
					startActivity(i);
				}else{
					NormalToast.showToast(PersonalMyBalance.this, "请先绑定银行卡！", 0);
		    		startActivity(new Intent(PersonalMyBalance.this,PersonalBindCard.class));
				}
				
			}else{
				NormalToast.showToast(PersonalMyBalance.this, "请先设置密码！", 0);
		    	new DialogForPassword(PersonalMyBalance.this,1,"").show();
			}
			
			break;
		case R.id.goToShopBtn:
			Intent in = new Intent(PersonalMyBalance.this,DiDiIndex.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

}
