/*
 * Shows the user's mati balance and its transaction records. initView builds the title bar and
 * finds the views, and initData starts one request through fetchData. The response callback parses
 * the JSON into the mati, needknow and beans fields, then posts a message to handler h, which
 * fills the list or shows the empty view and writes the balance. onClick later reuses the stored
 * mati and needknow when it opens the withdraw screen. A non-success status is shown as a toast
 * with the server's info text.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class PersonalMyMati extends BaseActivity implements View.OnClickListener {

	private TextView balance, whatIsMati;
	private Button withDrawBtn,goToShopBtn;
	private XListView list;
	private CommAdapter<MatiRecordBean> adapter;
	private BottomPopupWindowForWallet mPopupWindow;
	private String mati = "";
	private ArrayList<MatiRecordBean> beans = new ArrayList<MatiRecordBean>();
	private MemberModel bean;
	private String needknow = "",failedMsg="";
	private View noRecordView;
	/**
	 * Receives the outcome of fetchData: what 1 means the data was parsed and 0 means the server
	 * returned a status other than 1. The -2 set on a JSON error falls to default, so nothing is
	 * shown.
	 */
	private Handler h = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				NormalToast.showToast(PersonalMyMati.this, failedMsg, 0);
				break;
			case 1:
				int size = beans.size();
				// With no records the list keeps its layout visibility and only the no-record view
				// is revealed.
				if (size > 0) {
					list.setVisibility(View.VISIBLE);
					// A new adapter is built over beans each time, so the list shows every record
					// appended by the callback.
					adapter = new CommAdapter<MatiRecordBean>(
							PersonalMyMati.this, beans,
							R.layout.personal_my_balance_record_list_item) {

						@Override
						public void convert(CommViewHolder helper,
								MatiRecordBean item) {
							helper.setText(R.id.time, item.getTime());
							helper.setText(R.id.money, " " + item.getMoney()
									+ "M&t");
							helper.setText(R.id.type, item.getType());
							helper.setText(R.id.remark, item.getRemark());
						}

					};
					list.setAdapter(adapter);
				}
				else{
					noRecordView.setVisibility(View.VISIBLE);
				}
				// The balance is written in both branches, using the mati string parsed from
				// data.mt.
				balance.setText(mati + "M&t");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.personal_my_mati_base);
		CommonTitleBar.addRightImgToTitleBar(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "我的马蹄", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wallet popup is created on the first tap and reused afterwards, anchored to
				// the personal_my_mati view.
				if (mPopupWindow == null) {
					mPopupWindow = new BottomPopupWindowForWallet(
							PersonalMyMati.this, 0,
							findViewById(R.id.personal_my_mati));
				}
				mPopupWindow.show();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, R.drawable.selector_common_password,
				R.drawable.selector_common_more, 0);
		list = (XListView) findView(R.id.record_list);
		list.setVerticalScrollBarEnabled(false);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		withDrawBtn = (Button) findView(R.id.withdrawBtn);
		whatIsMati = (TextView) findView(R.id.whatIsMati);
		goToShopBtn=(Button)findView(R.id.goToShopBtn);
		balance = (TextView) findView(R.id.balance);
		noRecordView=findView(R.id.no_record_view);
	}

	private void fetchData(String lastId) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {
					@Override
					public void onMsgReceiver(ResponseObj receiveInfo) {
						// msg.what is chosen below, and the message is sent in every case,
						// including after a JSON error.
						Message msg = h.obtainMessage();
						try {
							JSONObject obj = new JSONObject(
									receiveInfo.getJsonStr());
							int status = obj.getInt("status");
							if (status == 1) {
								msg.what = 1;
								// The data object is read only when status is 1. A missing mt,
								// needknow or log key throws and turns the result into -2,
								// possibly after some fields have already been set.
								obj = obj.getJSONObject("data");
								mati = obj.getString("mt");
								needknow = obj.getString("needknow");
								JSONArray array = obj.getJSONArray("log");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									String time = object.getString("addtime");
									String money = object.getString("mt");
									String type = object.getString("type");
									String remark = object
											.getString("note");
									MatiRecordBean bean = new MatiRecordBean(
											time, money, type, remark);
									// Records are appended to the shared beans list, which is not
									// cleared here, so each call adds to the earlier results.
									beans.add(bean);
								}
							} else {
								msg.what=0;
								failedMsg=obj.getString("info");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = -2;
						}
						h.sendMessage(msg);
					}
				});
		request.setActivity(this);
		request.getAllMatiRecord(lastId);
	}

	@Override
	public void initData() {
		fetchData("");
	}

	@Override
	public void initEvent() {
		withDrawBtn.setOnClickListener(this);
		whatIsMati.setOnClickListener(this);
		goToShopBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.withdrawBtn:
			Intent i = new Intent(this, PersonalWithdrawForMati.class);
			// The withdraw screen gets the balance and the notice text from the last successful
			// fetch, or empty strings if none has arrived yet.
			i.putExtra("needknow", this.needknow);
			i.putExtra("mati", mati);
			bean = ClientApplication.getApplication().getLoginInfo();
			// Withdrawal opens only when the logged-in member has a wallet password. Otherwise a
			// toast is shown and a DialogForPassword opens instead.
			if (bean.getIsSetWalletPsw()) {
				startActivity(i);
				break;
			}
			NormalToast.showToast(this, "请先设置密码！", 0);
			DialogForPassword dlg = new DialogForPassword(this,
					1, "");
			dlg.show();
			break;
		case R.id.goToShopBtn:
			Intent intent=new Intent(this,DiDiIndex.class);
			startActivity(intent);
			break;
		case R.id.whatIsMati:
			startActivity(new Intent(this, PersonalWhatIsMati.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Passes -1, which is Activity.RESULT_OK, to the caller before the normal back handling
		// finishes the activity.
		setResult(-1);
		super.onBackPressed();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
