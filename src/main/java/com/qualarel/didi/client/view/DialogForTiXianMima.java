/*
 * Collects a six-digit withdrawal password one box at a time, loads the user's bound bank cards,
 * and submits a withdrawal for the amount passed in the intent. The six EditTexts start with only
 * the first enabled. The shared text watcher moves focus forward, and the key listener moves it
 * back on delete. Filling the last box joins the digits and calls getMoney with the card at
 * posotion. Network callbacks report back through mHandler: what 0 carries the card list and what
 * 1 finishes after a successful withdrawal. A failed withdrawal instead opens DialogForPwdError or
 * shows a toast.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.personal.PersonMyChange;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现  输入密码对话框
 * 
 */
public class DialogForTiXianMima extends BaseActivity {
	private static final String TAG = "DialogForTiXianMima";

	@Override
	public boolean isDebugEnabled() {

		return false;
	}

	/**
	 * Boxes ed1 to ed6 in order, one digit each; the listeners find which box fired by comparing
	 * view ids against this array.
	 */
	private EditText [] ed = new EditText[6];
	
	private TextView bank,textView_yuan;
	
	private ImageView close;
	
	private PersonalRequestImpl request;

	/**
	 * Amount string from the "yuan" extra; it is shown with a 元 suffix, sent as the withdrawal
	 * amount, and forwarded to the error dialog.
	 */
	private String yuan = "0";
	
	/**
	 * Stays null until the card list response is parsed, and while it is null or empty both the
	 * card picker and the password submit do nothing.
	 */
	private ArrayList<MyBankCard> listBeans = null;
	private MyBankCard isDefaultBean = null;
	
	/**
	 * Index into listBeans of the card to withdraw to; the default-flagged card or the picker
	 * result sets it, otherwise it stays 0.
	 */
	private int posotion;

	@Override
	public void initView() {
		setContentView(R.layout.dialog_for_tixian_mima);
		// findView must follow setContentView because it looks the views up in that layout.
		findView();
	}

	@Override
	public void initData() {
		close = (ImageView) findViewById(R.id.close);
		textView_yuan = (TextView) findViewById(R.id.mt);
		yuan = getIntent().getStringExtra("yuan");
		textView_yuan.setText(yuan + "元");
		// The card request completes later, so bank shows its layout text until mHandler fills it.
		getCardList();
	}

	@Override
	public void initEvent() {
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Relies on findView having already filled every slot of ed.
		addEvent();
		
		bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listBeans == null || listBeans.size() == 0){
					return;
				}
				Intent intent = new Intent();
				Debug.d(TAG,listBeans.toString());
				intent.putParcelableArrayListExtra("bank", listBeans);
				intent.setClass(DialogForTiXianMima.this, DialogForBankList.class);
				// Request code 12 is the one onActivityResult checks.
				startActivityForResult(intent, 12);
				
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Handles only request 12 returning RESULT_OK (-1); a missing position extra falls back to
		// card 0.
		if(arg0==12 && arg1==-1){
			posotion = arg2.getIntExtra("position", 0);
			// Builds the label from the last four digits, e.g. bank name B and account
			// 0000111122223333 give "B(尾号3333)".
			bank.setText(listBeans.get(posotion).getBankname()+"(尾号"+listBeans.get(posotion).getBankaccount().substring(listBeans.get(posotion).getBankaccount().length() -4)+")");
		}
		super.onActivityResult(arg0, arg1, arg2);
	}


	/**
	 * 设定文本监听，键盘监听
	 */
	private void addEvent() {
		for(int i=0;i<ed.length;i++){
			ed[i].addTextChangedListener(watcher);
			ed[i].setOnKeyListener(keyListener);
		}
	}
	
	/**
	 * 提现
	 * @param password 支付密码
	 * @param bid 银行卡id
	 * @param bankaccount 银行账号
	 * @param accountname 开户名
	 * @param amount 提现金额
	 */
	private void getMoney(String password,String bid,String bankaccount,String accountname,String amount){
		// Each call replaces the request field with a new request bound to this callback.
		request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo=" + receiveInfo.getJsonStr());
				JSONHelpUtil helpUtil;
				try {
					helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					final String info = helpUtil.getString("info");
					// Message types other than OK and FAILED are ignored.
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "零钱提现成功");
						Message msgSuc = new Message();
						msgSuc.what = 1;
						msgSuc.arg1 = 1;
						// what 1 with arg1 1 makes the handler set PersonMyChange.reload and close
						// the dialog.
						mHandler.sendMessage(msgSuc);
						showToast("提现成功，现在将在1个工作日内到帐");
						break;
					case FAILED:
						Debug.d(TAG, "提现失败info=" + info);
						// Copied into a final local so the UI-thread Runnable can read it.
						final JSONHelpUtil finalHelp = helpUtil;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Status "2" and "3" both open DialogForPwdError, differing only
								// in the "from" extra (16 or 1); any other status shows info and
								// closes.
								if("2".equals(finalHelp.getString("status"))){
									Intent intent = new Intent(DialogForTiXianMima.this, DialogForPwdError.class);
									intent.putExtra("yuan", yuan);
									intent.putExtra("from", 16);
									intent.putExtra("info",info);
									startActivity(intent);
									finish();
								}else if("3".equals(finalHelp.getString("status"))){
									Intent intent = new Intent(DialogForTiXianMima.this, DialogForPwdError.class);
									intent.putExtra("yuan", yuan);
									intent.putExtra("from", 1);
									intent.putExtra("info",info);
									startActivity(intent);
									finish();
								}else{
									showToast(info);
									finish();
								}
							}
						});
						break;
					}
				} catch (JSONException e) {
					// A parse error is only printed, so no message is sent and the dialog stays
					// open.
					e.printStackTrace();
				}
			}
		});
		request.setActivity(this);
		request.setDialogTitle("提现中");
		request.getMoney(password, bid, bankaccount, accountname, amount);
	}
	
	
	/**
	 * 获取绑定银行卡
	 */
	public void getCardList(){
		request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo=" + receiveInfo.getJsonStr());
				JSONHelpUtil helpUtil;
				try {
					helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = helpUtil.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "成功获取绑定银行卡数据");
						Message msgSuc = new Message();
						msgSuc.what = 0;
						msgSuc.arg1 = 1;
						// The raw "data" array goes to the handler, which builds the card list
						// from it.
						msgSuc.obj = helpUtil.getJSONArray("data");
						mHandler.sendMessage(msgSuc);

						break;
					case FAILED:
						Debug.d(TAG, "获取数据失败info=" + info);
						showToast(info);
						Message msgFld = new Message();
						msgFld.what = 0;
						msgFld.arg1 = 0;
						// The handler has no case for what 0 with arg1 0, so only the toast is
						// shown.
						mHandler.sendMessage(msgFld);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.getCardList();
	}
	
	/**
	 * what selects the source (0 card list, 1 withdrawal) and arg1 the outcome.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				switch (msg.arg1) {
				case 1:
					JSONArray obj = (JSONArray) msg.obj;
					listBeans = new ArrayList<MyBankCard>();
					// Starts as an empty card so the later account check reads null instead of
					// failing when no card is flagged default.
					isDefaultBean = new MyBankCard();
					try {
						for(int i=0;i<obj.length();i++){
							JSONObject jsonObject = obj.getJSONObject(i);
							MyBankCard bean = new MyBankCard();
							bean.setBid(jsonObject.getString("bid"));
							bean.setCid(jsonObject.getString("cid"));
							bean.setIcon(jsonObject.getString("icon"));
							bean.setBankaccount(jsonObject.getString("bankaccount"));
							bean.setBankname(jsonObject.getString("bankname"));
							bean.setAccountname(jsonObject.getString("accountname"));
							bean.setIsdefault(jsonObject.getString("isdefault"));
							bean.setAddress(jsonObject.getString("address"));
							
							// If several cards are flagged "1", the last one wins both the default
							// and posotion.
							if("1".equals(jsonObject.getString("isdefault"))){
								isDefaultBean = bean;
								posotion = i;
							}
							
							listBeans.add(bean);
						}
						
					} catch (Exception e) {
						Debug.d(TAG, "解析数据异常e="+e);
					}
					
					// The label is set only when a default card with a non-empty account was
					// found.
					if(isDefaultBean.getBankaccount() != null && !"".equals(isDefaultBean.getBankaccount())){
						bank.setText(isDefaultBean.getBankname()+"(尾号"+isDefaultBean.getBankaccount().substring(isDefaultBean.getBankaccount().length() -4)+")");
					}
					
					break;
				}
				break;
			case 1:
				switch (msg.arg1) {
				case 0:
					finish();
					closeSoftKeyBoard(ed[5]);
					break;
				case 1:
					PersonMyChange.reload = true;
					finish();
					closeSoftKeyBoard(ed[5]);
					break;
				}
				break;
			}
			
		};
	};

	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of delete is handled; returning false lets every other key
			// through.
			if( keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
				for(int i=0;i<ed.length;i++){
					if(ed[i].getId()==v.getId()){
						if(i>=1){
							// In the last box with a digit, delete clears just that box. Elsewhere
							// it clears this box and the previous one, then moves focus back and
							// disables this box. For example, delete in an empty ed[3] clears
							// ed[2] and ed[3] and leaves only ed[2] enabled.
							if(i==5 && !ed[i].getText().toString().equals("")){
								ed[i].setText("");
								return true;
							}
							ed[i].setText("");
							ed[i-1].setText("");
							ed[i-1].setEnabled(true);
							ed[i-1].requestFocus();
							ed[i].setEnabled(false);
						}else{
							// The first box has no predecessor, so it is only cleared.
							ed[i].setText("");
						}
						return true;
					}
				}
				// Delete is consumed even when no box matched the view.
				return true;
			}
			return false;
		}
	};
	
	
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The focused box identifies which field changed; the empty-text return stops clears
			// made by the delete handler from advancing focus.
			int id = getWindow().getCurrentFocus().getId();
			if(s.toString().trim().length()<= 0){
				return;
			}
			for(int i=0;i<ed.length;i++){
				if(ed[i].getId()==id){
					final int index = i+1;
					// index equals 6 only after the last box fills; the digits are joined in box
					// order, so 1,2,3,4,5,6 give "123456".
					if(index == ed.length){
						String pwd = "";
						for(int a=0;a<ed.length;a++){
							pwd += ed[a].getText().toString();
						}
						Debug.d(TAG,"input is success");
						
						// Without loaded cards the full password is not submitted.
						if(listBeans == null || listBeans.size() == 0){
							break;
						}
						getMoney(pwd, listBeans.get(posotion).getBid(), listBeans.get(posotion).getBankaccount(), listBeans.get(posotion).getAccountname(), yuan);
						
						closeSoftKeyBoard(ed[5]);
						break;
					}
					// Enables and focuses the next box and disables the current one, so exactly
					// one box accepts input.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ed[index].setEnabled(true);
							ed[index].requestFocus();
							showSoftInput(ed[index]);
							if(index>=1){
								ed[index-1].setEnabled(false);
							}
						}
					});
					break;
				}
			}
		}
	};
	
	
	/**
	 * 关闭当前界面
	 */
	@SuppressWarnings("unused")
	private void jumpSuccess() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}
	
	
	/**
	 * Only ed1 starts enabled; each later box is enabled when the one before it gets a digit.
	 */
	private void findView() {
		bank = (TextView) findViewById(R.id.bank);
		ed[0] = (EditText) findViewById(R.id.ed1);
		showSoftInput(ed[0]);
		// Schedules a delayed forced keyboard show in addition to the immediate request above.
		KeyBoard(ed[0], "1");
		ed[1] = (EditText) findViewById(R.id.ed2);
		ed[1].setEnabled(false);
		ed[2] = (EditText) findViewById(R.id.ed3);
		ed[2].setEnabled(false);
		ed[3] = (EditText) findViewById(R.id.ed4);
		ed[3].setEnabled(false);
		ed[4] = (EditText) findViewById(R.id.ed5);
		ed[4].setEnabled(false);
		ed[5] = (EditText) findViewById(R.id.ed6);
		ed[5].setEnabled(false);
	}
	
	
	
	/**
	 * 消息提示
	 * 
	 * @param info
	 */
	private void showToast(final String info) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(DialogForTiXianMima.this, info, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	/**
	 * 打开软键盘
	 */
	private void showSoftInput(EditText ed) {
		InputMethodManager m = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		m.showSoftInput(ed, 0);
	}

	/**
	 * 隐藏软键盘
	 */
	@Override
	public void closeSoftKeyBoard(EditText ed) {
		InputMethodManager imm = (InputMethodManager) ed.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method manager reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 * Runs once after 300 ms on a Timer thread and cancels the timer inside the task so that
	 * thread ends; status "1" forces the keyboard open and any other value hides it.
	 */
	public static void KeyBoard(final EditText txtSearchKey, final String status) {

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (status.equals("1")) {
					m.showSoftInput(txtSearchKey,InputMethodManager.SHOW_FORCED);
				}else{
		            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}
			}
		}, 300);
	}
}
