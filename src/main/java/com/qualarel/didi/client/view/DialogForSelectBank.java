/*
 * Lists the user's bank cards in a popup and requests a withdrawal to the tapped card, then shows
 * a success panel linking to the balance screen. The constructor builds and shows a separate
 * Dialog, dlg, whose window holds every view; dismissal goes through dlg. Each network reply is
 * parsed in fetchData's callback into a result code in what and the request type in arg1, then
 * posted to handler, which updates the views. The amount and password come from the constructor,
 * and the item click fills the card fields before the withdrawal is sent.
 */
package com.qualarel.didi.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.personal.PersonalMyBalance;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogForSelectBank extends Dialog implements View.OnClickListener{
	private static final int FETCH_BANK_CARD_LIST = 1;
	private static final int WITHDRAW = 2;
	private Context _context;
	private List<BankInfo> beans = new ArrayList<BankInfo>();
	private ListView list;
	private CommAdapter<BankInfo> adapter;
	Dialog dlg;
	private String _mt = "";
	private String _psw = "";
	private String bid = "";
	private String bankaccount = "";
	private String accountname = "";
	private Button confirmBtn;
	private Button cancelBtn;
	private String failedMsg = "";
	private View successView;
	/**
	 * Created without an explicit looper, so it uses the constructing thread's looper and view
	 * changes run there. arg1 picks the request type and what the outcome: 1 is success, and 0 is
	 * a server failure whose failedMsg is toasted. The value -2 marks a parse error, matches no
	 * case, and shows nothing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FETCH_BANK_CARD_LIST:
				switch (msg.what) {
				case 1:
					list.setVisibility(View.VISIBLE);
					// The adapter and item click listener are set only after the card list loads.
					// Each row shows a card's bank name and number.
					adapter = new CommAdapter<BankInfo>(_context, beans, R.layout.dialog_for_select_bank_list_item) {
						
						@Override
						public void convert(CommViewHolder helper, BankInfo item) {
							helper.setText(R.id.bank, item.getBank());
							helper.setText(R.id.num, item.getNum());
						}
					};
					list.setAdapter(adapter);
					initEvents();
					break;
				case 0://失败
					NormalToast.showToast(_context, failedMsg, Toast.LENGTH_SHORT);
					break;
				}
				break;
			case WITHDRAW:
				switch (msg.what) {
				case 1:
					showSuccessView();
					break;
				case 0:
					NormalToast.showToast(_context, failedMsg, Toast.LENGTH_SHORT);
					break;
				}

			default:
				break;
			}
		}
		
	};
	
	/**
	 * Status 0 starts loading the card list, and -2 goes straight to the success panel. Any other
	 * value shows an empty list whose buttons have no listeners.
	 */
	public DialogForSelectBank(Context context,int status,String mt,String psw) {
		super(context);
		_context = context;
		_mt = mt;
		_psw = psw;
		dlg = new Dialog(context);
		dlg.show();
		Window window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_for_select_bank);
		confirmBtn = (Button) window.findViewById(R.id.confirm_btn);
		cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		list = (ListView) window.findViewById(R.id.select_bank_list);
		successView = window.findViewById(R.id.success_view);
		if(status == 0){
			fetchData(FETCH_BANK_CARD_LIST);
		}else if(status == -2){
			showSuccessView();
		}
	}

	private void fetchData(final int type) {
		PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Message msg = handler.obtainMessage();
				switch (type) {
				case FETCH_BANK_CARD_LIST:
					try {
						// Cards are appended to beans, the list the adapter reads. A status other
						// than 1 takes the server's info text as the failure message.
						JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
						int status = obj.getInt("status");
						if(status == 1){
							JSONArray array = obj.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONHelpUtil util = new JSONHelpUtil(array.getJSONObject(i));
								BankInfo info = new BankInfo();
								info.setBank(util.getString("bankname"));
								info.setBid(util.getInt("bid"));
								info.setNum(util.getString("bankaccount"));
								beans.add(info);
							}
							msg.what = 1;
						}else {
							msg.what = 0;
							failedMsg = obj.getString("info");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = -2;
					}
					break;
				case WITHDRAW:
					try {
						JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
						int status = obj.getInt("status");
						if(status == 1){
							msg.what = 1;
						}else {
							msg.what = 0;
							failedMsg = obj.getString("info");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = -2;
					}
					break;
				}
				// The request type is tagged on the message so handler knows which reply it
				// carries.
				msg.arg1 = type;
				handler.sendMessage(msg);
			}
		});
		
		switch (type) {
		case FETCH_BANK_CARD_LIST:
			request.getCardList();
			break;
		case WITHDRAW:
			// Sends the constructor's password and amount along with the card chosen in
			// initEvents.
			request.getMoney(_psw, bid, bankaccount, accountname, _mt);
			break;
		}
				
	}
	
	/**
	 * Confirm and cancel get listeners only here, so before success or status -2 they do nothing.
	 */
	private void showSuccessView(){
		list.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
		confirmBtn.setText("我的余额");
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	private void initEvents(){
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BankInfo info = beans.get(position);
				// bid is stored as text, so 12 becomes "12", and the bank name is sent as the
				// account name.
				bid = info.getBid() + "";
				bankaccount = info.getNum();
				accountname = info.getBank();
				fetchData(WITHDRAW);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cancel_btn){
			dlg.dismiss();
		}else if(v.getId() == R.id.confirm_btn){
			// Opens the balance screen from the stored context, then closes the popup.
			_context.startActivity(new Intent(_context, PersonalMyBalance.class));
			dlg.dismiss();
		}
	}

}
