/*
 * A six-box payment-password dialog that runs several flows chosen by the constructor's type code:
 * entering a password before withdrawal, M&t exchange, adding or unbinding a bank card, setting a
 * password with a recovery email, changing a password, and requesting a forgotten one by email.
 * The constructor stores the first step in currentPage, and doNext advances that step machine when
 * the confirm button is pressed or the sixth box fills. Server steps go through fetchData; its
 * callback posts a Message whose arg1 is the request type and whose what is 1 for success, 0 for
 * failure or -2 for an unparseable reply. The handler then moves to the next step, shows a toast,
 * opens DialogForPwdError or another screen, or dismisses. The watcher and keyListener enable the
 * next or previous box and disable the one left behind, so digits fill the boxes in order, while
 * oldPsw, newPsw, password, email, status and failedMsg carry values between steps.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.personal.PersonBankDetail;
import com.qualarel.didi.client.personal.PersonBindCard;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.InputTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码对话框：输入、设置、修改、找回密码
 */
public class DialogForPassword extends AnimationDialog implements
		View.OnClickListener {

	// 设置1,修改2,忘记3,提现0,绑定邮箱-1,M&t兑换-2,添加银行卡-3,解绑银行卡11
	public static final int SET_PASSWORD = 1, CHANGE_PASSWORD = 2,FORGET_PASSWORD = 3, INPUT_PASSWORD = 0,BIND_EMAIL=-1, INPUT_PASSWORD_FOR_MATI =-2,INPUT_PASSWORD_FOR_ADD_CARD=-3,JIEBIND_CARD=11;
	private static final String TAG = "DialogForPassword";
	
	
	private View view;
	private TextView title, content;
	/**
	 * Six single-character boxes; getPswStr concatenates them, so a complete entry has length 6.
	 */
	private EditText[] editTexts = new EditText[6];	
	private Button confirmBtn, cancelBtn;
	private Context _context;
	private LinearLayout ti_xian;
	/**
	 * source holds the constructor's num, whose meaning depends on the type: the amount shown for
	 * withdrawal or M&t, an existing password for BIND_EMAIL, or a caller tag the handler compares
	 * with strings such as "fromlist" or "purse". password is the value sent to verifyPsw or
	 * setPsw.
	 */
	private String source,password ="";
	private ImageView close_dialog;
	private EditText emailEd;
	private View setPswView;
	
	private String email = "";
	/**
	 * Filled from the response's "info" field whenever status is not 1, and read by the handler
	 * for toasts and message comparisons.
	 */
	private String failedMsg = "";
	private TextView tip_do, bank;
	
	/**
	 * Status of the last response; the handler tells 2 and 3 apart to pick a DialogForPwdError
	 * screen. It stays -1 until a response has been parsed.
	 */
	private int status = -1;
	
	
	
	//密码支付相关标识
	private static final int SET_INPUT_PSW = 4,	//设置密码-第1次输入
							SET_REINPUT_PSW = 5,	//设置密码-确认输入
							SET_INPUT_EMAIL = 6,	//设置密码-输入找回密码邮箱
							CHANGE_INPUT_OLD = 7,	//改密码-输入旧密码
							CHANGE_INPUT_NEW = 8,	//改密码-输入新密码
							CHANGE_REINPUT_NEW = 9,	//改密码-确认新密码
							FORGET_PSW = 10;	//忘记密码，发送密码到邮箱
	//为true时，设置邮箱使用传入的密码
	private boolean isHasPwd = false;
	/**
	 * Inflates the layout and enables only the first box, then maps type to the first step. A type
	 * outside the listed cases leaves currentPage at its default 0, which equals INPUT_PASSWORD,
	 * so confirm then behaves like a withdrawal.
	 */
	public DialogForPassword(Context mContext, int type, String num) {
		super(mContext);
		_context = mContext;
		source = num;
		view = getLayoutInflater().inflate(R.layout.dialog_for_password, null);
		setContentView(view);
		
		title = (TextView) view.findViewById(R.id.dlg_title);
		content = (TextView) view.findViewById(R.id.dlg_tip);
		//密码框和键盘
		editTexts[0] = (EditText) view.findViewById(R.id.ed1);
		showSoftInput(editTexts[0]);
		InputTools.KeyBoard(editTexts[0], "open");
		editTexts[1] = (EditText) view.findViewById(R.id.ed2);
		// Boxes 1 to 5 start disabled; the watcher enables them one at a time as digits arrive.
		editTexts[1].setEnabled(false);
		editTexts[2] = (EditText) view.findViewById(R.id.ed3);
		editTexts[2].setEnabled(false);
		editTexts[3] = (EditText) view.findViewById(R.id.ed4);
		editTexts[3].setEnabled(false);
		editTexts[4] = (EditText) view.findViewById(R.id.ed5);
		editTexts[4].setEnabled(false);
		editTexts[5] = (EditText) view.findViewById(R.id.ed6);
		editTexts[5].setEnabled(false);
		
		confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		close_dialog = (ImageView)view.findViewById(R.id.close_dialog);
		emailEd = (EditText)view.findViewById(R.id.ed_for_input_email);
		setPswView = view.findViewById(R.id.set_psw_view);
		
		ti_xian = (LinearLayout)view.findViewById(R.id.ti_xian);
		tip_do = (TextView)view.findViewById(R.id.tip_do);
		bank = (TextView)view.findViewById(R.id.bank);
		bank.setOnClickListener(this);
		InputTools.KeyBoard(emailEd, "open");
		Debug.d(TAG,"type="+type);
		switch (type) {
		case SET_PASSWORD://1 设置支付密码
			currentPage = SET_INPUT_PSW;
			title.setText("设置支付密码");
			tip_do.setText("请输入密码");
			tip_do.setVisibility(View.VISIBLE);
			setPswView.setVisibility(View.VISIBLE);
			break;
		case CHANGE_PASSWORD://2 修改密码，先输入旧密码
			currentPage = CHANGE_INPUT_OLD;
			title.setText("修改支付密码");
			tip_do.setText("请输入旧密码");
			tip_do.setVisibility(View.VISIBLE);
			setPswView.setVisibility(View.VISIBLE);
			break;
		case FORGET_PASSWORD://3 忘记密码
			currentPage = FORGET_PSW;
			title.setText("输入绑定邮箱");
			content.setVisibility(View.GONE);
			
			setPswView.setVisibility(View.GONE);
			emailEd.setVisibility(View.VISIBLE);
			tip_do.setText("密码将发往您绑定的邮箱");
			tip_do.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
			break;
		// The content line shows num followed by "M&t", so num "100" displays as "100M&t".
		case INPUT_PASSWORD_FOR_MATI : 
			currentPage = INPUT_PASSWORD_FOR_MATI;
			title.setText("输入支付密码");
			content.setText(num+"M&t");
			
			setPswView.setVisibility(View.VISIBLE);
			break;
		case INPUT_PASSWORD_FOR_ADD_CARD:
			currentPage = INPUT_PASSWORD_FOR_ADD_CARD;
			title.setVisibility(View.GONE);
			tip_do.setVisibility(View.VISIBLE);
			tip_do.setText("请输入密码");
			setPswView.setVisibility(View.VISIBLE);
			break;
		// Skips both password pages and opens straight on the email page; isHasPwd makes the
		// SET_INPUT_EMAIL step send source as the password.
		case BIND_EMAIL:
			isHasPwd = true;
			title.setText("设置兑换/提现密码");
			tip_do.setText("请输入找回密码邮箱");
			tip_do.setVisibility(View.VISIBLE);
			setPswView.setVisibility(View.GONE);
			emailEd.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
			currentPage = SET_INPUT_EMAIL;
			break;
		case INPUT_PASSWORD://0 提现
			currentPage = INPUT_PASSWORD;
			
			title.setText("输入支付密码");
			// The amount gets a yuan suffix, so num "50" shows as "50元", and the ti_xian row with
			// the bank label becomes visible.
			content.setText(num+"元");
			
			setPswView.setVisibility(View.VISIBLE);
			ti_xian.setVisibility(View.VISIBLE);
			break;
		case JIEBIND_CARD://11 解除绑定银行卡
			currentPage = JIEBIND_CARD;
			
			title.setVisibility(View.GONE);
			tip_do.setVisibility(View.VISIBLE);
			tip_do.setText("请输入密码");
			
			setPswView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		initEvents();

	}

	/**
	 * Current step. It holds either a public type code (0, -2, -3, 11) or a private page code from
	 * 4 to 10; the two sets do not overlap, so doNext can switch on both.
	 */
	private int currentPage;
	/**
	 * The same watcher and key listener serve all six boxes; each finds its box by comparing view
	 * ids.
	 */
	private void initEvents() {
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		close_dialog.setOnClickListener(this);
		
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(watcher);
			editTexts[i].setOnKeyListener(keyListener);
		}
	}

	
	@Override
	public void onClick(View v) {
		// The close icon notifies the registered callback and hides the keyboard before
		// dismissing; cancel only dismisses.
		if (v.getId() == R.id.close_dialog) {
			if(callback != null){
				callback.envet();
			} 	
			InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			this.dismiss();
		} else if (v.getId() == R.id.cancel_btn) {
			this.dismiss();
		} else if (v.getId() == R.id.confirm_btn) {
			doNext();
		}else if(v.getId() == R.id.bank){
			// Opens bank selection with whatever digits are typed so far and leaves this dialog
			// open.
			new DialogForSelectBank(_context, 0,source,getPswStr(editTexts));
		}
	}

	private String oldPsw = "", newPsw = "";

	/**
	 * Runs from the confirm button and from the watcher when the last box fills. Each password
	 * step requires exactly 6 characters and otherwise shows an error toast without changing step.
	 */
	private void doNext() {
		switch (currentPage) {
		
		case INPUT_PASSWORD://提现界面  0
			// The withdrawal step checks no length; it hands the concatenated digits to
			// DialogForSelectBank and closes.
			new DialogForSelectBank(_context, 0,source,getPswStr(editTexts));
			this.dismiss();
			break;
		case INPUT_PASSWORD_FOR_MATI://M&t兑换
			password = getPswStr(editTexts);
			if(password.length() == 6){
				fetchData(INPUT_PASSWORD_FOR_MATI);
				// The dialog closes as soon as the request starts, so the outcome appears only
				// through the handler's toast.
				this.dismiss();
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
		case INPUT_PASSWORD_FOR_ADD_CARD://添加银行卡前输入密码
			password = getPswStr(editTexts);
			if(password.length() == 6){
				// Unlike the M&t step, this one stays open; the handler dismisses it once the
				// verification reply arrives.
				fetchData(INPUT_PASSWORD_FOR_ADD_CARD);
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
		case JIEBIND_CARD://解除银行卡前输入密码
			password = getPswStr(editTexts);
			if(password.length() == 6){
				fetchData(JIEBIND_CARD);
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
		
		case SET_INPUT_PSW://设置支付密码界面  第一次输入
			// In the set flow oldPsw holds the first entry; the boxes are cleared for the
			// confirming entry.
			oldPsw = getPswStr(editTexts);
			if(oldPsw.length() == 6){
				tip_do.setText("请再次输入支付密码");//tip_do下改变提示文字
				tip_do.setVisibility(View.VISIBLE);
				resetEds(editTexts);
				currentPage = SET_REINPUT_PSW;
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
			
		case SET_REINPUT_PSW:
			newPsw = getPswStr(editTexts);
			if(newPsw.length() == 6){
				// A match moves to the recovery-email page. A mismatch clears the boxes and
				// returns to the first entry, whose next value overwrites oldPsw.
				if(newPsw.equals(oldPsw)){
					//跳至输入找回密码邮箱界面
					title.setText("设置兑换/提现密码");
					tip_do.setText("请输入找回密码邮箱");
					tip_do.setVisibility(View.VISIBLE);
					setPswView.setVisibility(View.GONE);
					emailEd.setVisibility(View.VISIBLE);
					confirmBtn.setVisibility(View.VISIBLE);
					currentPage = SET_INPUT_EMAIL;
				}else{
					NormalToast.showToast(_context, "输入不一致,请重新输入", 0);
					resetEds(editTexts);
					title.setText("设置支付密码");
					tip_do.setText("请输入密码");
					tip_do.setVisibility(View.VISIBLE);
					currentPage = SET_INPUT_PSW;
				}
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
			
		case SET_INPUT_EMAIL://设置密码，通过邮箱
			// password defaults to the confirmed newPsw; in the BIND_EMAIL flow newPsw is still
			// empty, so isHasPwd substitutes source below.
			password = newPsw;
			email = emailEd.getText().toString().trim();
			// The text is trimmed, so the empty-string check rejects blank and whitespace-only
			// input.
			if(email == null || "".equals(email)){
				NormalToast.showToast(_context, "请输入完整内容", 0);
				return;
			}
			if(isHasPwd){
				password = source;
			}
			fetchData(SET_PASSWORD);
			break;
			
		case CHANGE_INPUT_OLD://修改界面，输入原密码后验证
			oldPsw = getPswStr(editTexts);
			if(oldPsw.length() == 6){
				// The old password is verified under the INPUT_PASSWORD code, so its reply lands
				// in the handler's INPUT_PASSWORD branch, which moves to CHANGE_INPUT_NEW on
				// success.
				fetchData(INPUT_PASSWORD);
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
			
		case CHANGE_INPUT_NEW://修改密码界面，第一次输入新密码
			newPsw = getPswStr(editTexts);
			if(newPsw.length() == 6){
				title.setText("修改支付密码");
				tip_do.setText("请再次输入新密码");
				tip_do.setVisibility(View.VISIBLE);
				resetEds(editTexts);
				currentPage = CHANGE_REINPUT_NEW;
			}else{
				NormalToast.showToast(_context, "输入有误", 0);
			}
			break;
			
		case CHANGE_REINPUT_NEW://修改密码界面，第二次输入新密码
			String reInputStr = getPswStr(editTexts);
			// No length check is needed here: newPsw was already required to be 6 long, so only a
			// 6-character entry can match it.
			if (reInputStr.equals(newPsw)) {
				fetchData(CHANGE_PASSWORD);
			}else{
				NormalToast.showToast(_context, "输入不一致,请重新输入", 0);
				resetEds(editTexts);
				title.setText("修改支付密码");
				tip_do.setText("请输入新密码");
				tip_do.setVisibility(View.VISIBLE);
				currentPage = CHANGE_INPUT_NEW;
			}
			break;
			
		case FORGET_PSW://忘记密码，输入绑定邮箱
			email = emailEd.getText().toString().trim();
			if(!email.equals("")){
				fetchData(FORGET_PASSWORD);
			}else{
				NormalToast.showToast(_context, "请输入完整内容", 0);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * type selects the request method below and is also copied into arg1 of the reply message,
	 * which routes the result in the handler.
	 */
	private void fetchData(final int type) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {
					//回调
					@Override
					public void onMsgReceiver(
							com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj receiveInfo) {
						
						Debug.d(TAG,"网络请求receiveInfo="+receiveInfo.getJsonStr());
						// The message comes from the handler, and sendMessage queues it on the
						// handler's thread, so the view updates in handleMessage run there rather
						// than in this callback.
						Message msg = handler.obtainMessage();
						try {
							JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
							
							// If status is missing or the text is not JSON, the catch sets what to
							// -2. A non-1 status without "info" also throws after status has been
							// stored.
							status = obj.getInt("status");
							
							if(status == 1){
								msg.what = 1;
							}else{
								msg.what = 0;
								failedMsg = obj.getString("info");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// -2 matches no inner case in the handler, so the dialog keeps its
							// state, except in the SET_PASSWORD branch, which dismisses after its
							// inner switch whatever the result.
							msg.what = -2;
						}
						msg.arg1 = type;
						handler.sendMessage(msg);						
					}
				});
		// The cast requires the dialog to have been built with an Activity context.
		request.setActivity((Activity) _context);
		switch (type) {
		case INPUT_PASSWORD:
			// 修改密码前验证旧密码
			request.verifyPsw(oldPsw);
			break;
		case INPUT_PASSWORD_FOR_MATI:
			request.getMati(source);
			break;
		case INPUT_PASSWORD_FOR_ADD_CARD:
			request.verifyPsw(password);
			break;
		case JIEBIND_CARD:
			request.verifyPsw(password);
			break;
		case SET_PASSWORD:
			// 设置支付密码
			request.setPsw(password,email);
			break;
		case CHANGE_PASSWORD:
			// 修改支付密码
			request.changePsw(oldPsw,newPsw);
			break;
		case FORGET_PASSWORD:
			// 找回支付密码 发往  绑定的邮箱中 
			request.forgetPsw(email);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Dispatches first on arg1, the request type, then on what, the outcome.
	 */
	final private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case INPUT_PASSWORD://修改密码，验证旧密码
				switch (msg.what) {
				case 1:
					title.setText("修改支付密码");
					tip_do.setText("请输入新密码");
					tip_do.setVisibility(View.VISIBLE);
					resetEds(editTexts);
					currentPage = CHANGE_INPUT_NEW;
					break;
				case 0:
					Debug.d(TAG,"修改密码旧密码错误");
					Debug.d(TAG,"status="+status);
					// Status 2 and 3 open DialogForPwdError with different "from" codes and the
					// server message; other failures only toast it. The dialog closes in every
					// failure case.
					if(status == 2){
						Intent in = new Intent(_context,DialogForPwdError.class);
						in.putExtra("from",20);
						in.putExtra("info",failedMsg);
						_context.startActivity(in);
					}else if(status == 3){
						Intent in = new Intent(_context,DialogForPwdError.class);
						in.putExtra("from",14);
						in.putExtra("info",failedMsg);
						_context.startActivity(in);
					}else{
						NormalToast.showToast(_context,failedMsg, 0);
					}
					// The keyboard is hidden through the last box's window token before the dialog
					// goes away.
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					break;
				default:
					break;
				}
				break;
			case INPUT_PASSWORD_FOR_MATI:
				switch (msg.what) {
				case 1:
					NormalToast.showToast(_context, "兑换成功！", 0);
					
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					break;
				case 0:
					NormalToast.showToast(_context, failedMsg, 0);
					
					closeSoftKeyBoard(editTexts[5]);
					// A failed exchange only toasts and hides the keyboard, because doNext already
					// dismissed the dialog.
					break;
				default:
					break;
				}
				break;
			case INPUT_PASSWORD_FOR_ADD_CARD:
				switch (msg.what) {
				case 1:
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					Intent intent = new Intent(_context,PersonBindCard.class);
					intent.putExtra("isBind", true);
					intent.putExtra("from", source);//记录来源
					_context.startActivity(intent);
					break;
				case 0:
					// The failure screen codes differ depending on whether source is the tag
					// "fromlist".
					if("fromlist".equals(source)){
						if(status == 2){
							Intent in = new Intent(_context,DialogForPwdError.class);
							in.putExtra("from",18);
							in.putExtra("info",failedMsg);
							_context.startActivity(in);
						}else if(status == 3){
							Intent in = new Intent(_context,DialogForPwdError.class);
							in.putExtra("from",5);
							in.putExtra("info",failedMsg);
							_context.startActivity(in);
						}else{
							NormalToast.showToast(_context,failedMsg, 0);
						}
					}else{
						if(status == 2){
							Intent in = new Intent(_context,DialogForPwdError.class);
							in.putExtra("from",17);
							in.putExtra("info",failedMsg);
							_context.startActivity(in);
						}else if(status == 3){
							Intent in = new Intent(_context,DialogForPwdError.class);
							in.putExtra("from",4);
							in.putExtra("info",failedMsg);
							_context.startActivity(in);
						}else{
							NormalToast.showToast(_context,failedMsg, 0);
						}
					}
					
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					break;
				default:
					break;
				}
				break;
			case JIEBIND_CARD:
				switch (msg.what) {
				case 1:
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					((PersonBankDetail)PersonBankDetail.context).jiebang();
					break;
				case 0:
					if(status == 2){
						Intent in = new Intent(_context,DialogForPwdError.class);
						in.putExtra("from",19);
						in.putExtra("info",failedMsg);
						_context.startActivity(in);
					}else if(status == 3){
						Intent in = new Intent(_context,DialogForPwdError.class);
						in.putExtra("from",6);
						in.putExtra("info",failedMsg);
						_context.startActivity(in);
					}else{
						NormalToast.showToast(_context,failedMsg, 0);
					}
					
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					break;
				default:
					break;
				}
				break;
			case SET_PASSWORD:
				switch (msg.what) {
				case 1:
					NormalToast.showToast(_context, "我们给您发送了验证邮件，请前往邮箱激活", 0);
					break;
				case 0:
					Debug.d(TAG,"failedMsg="+failedMsg);
					// Only this exact failure message opens DialogForPwdError, passing the
					// attempted password as "pwd"; success just toasts. The dialog closes after
					// either outcome.
					if ("邮箱格式不正确".equals(failedMsg)) {
						Intent intent = new Intent(_context,DialogForPwdError.class);
						intent.putExtra("from", 13);
						intent.putExtra("pwd", password);
						_context.startActivity(intent);
					}else{
						NormalToast.showToast(_context, failedMsg,0);
					}
					break;
				default:
					break;
				}
				DialogForPassword.this.dismiss();
				break;
			case CHANGE_PASSWORD:
				switch (msg.what) {
				case 1:
					NormalToast.showToast(_context, "修改密码成功！", 0);
					closeSoftKeyBoard(editTexts[5]);
					DialogForPassword.this.dismiss();
					break;
				case 0:
					NormalToast.showToast(_context, failedMsg, 0);
					
					// A failed change returns to the old-password step instead of closing, so the
					// whole change sequence starts over.
					resetEds(editTexts);
					title.setText("修改支付密码");
					tip_do.setText("请输入旧密码");
					tip_do.setVisibility(View.VISIBLE);
					currentPage = CHANGE_INPUT_OLD;
					break;
					
				default:
					break;
				}
				break;
			case FORGET_PASSWORD:
				switch (msg.what) {
				case 1:
					NormalToast.showToast(_context, "密码已发送至邮箱，请前往邮箱查看.", 0);
					DialogForPassword.this.dismiss();
					break;
				case 0:
					Debug.d(TAG,"failedMsg"+failedMsg);
					// For the email-mismatch message each source tag opens DialogForPwdError with
					// its own code; the checks are independent, and a tag matching none opens
					// nothing before the dismiss below.
					if("您输入的邮箱与绑定的不一致".equals(failedMsg)){
						if("purse".equals(source)){
							Intent intent = new Intent(_context,DialogForPwdError.class);
							intent.putExtra("from", 7);
							_context.startActivity(intent);
						}
						if("tixian".equals(source)){
							Intent in = new Intent(_context,DialogForPwdError.class);
							in.putExtra("from",8);
							_context.startActivity(in);
						}
						if("mt".equals(source)){
							Intent in_mt = new Intent(_context,DialogForPwdError.class);
							in_mt.putExtra("from",9);
							_context.startActivity(in_mt);
						}
						if("bankdetail".equals(source)){
							Intent in_detail = new Intent(_context,DialogForPwdError.class);
							in_detail.putExtra("from",10);
							_context.startActivity(in_detail);
						}
						if("banklist".equals(source)){
							Intent in_list = new Intent(_context,DialogForPwdError.class);
							in_list.putExtra("from",11);
							_context.startActivity(in_list);
						}
						if("bind".equals(source)){//绑定
							Intent in_bind = new Intent(_context,DialogForPwdError.class);
							in_bind.putExtra("from",12);
							_context.startActivity(in_bind);
						}
						if("change".equals(source)){//换绑
							Intent in_change = new Intent(_context,DialogForPwdError.class);
							in_change.putExtra("from",15);
							_context.startActivity(in_change);
						}
					}else{
						NormalToast.showToast(_context, failedMsg, 0);
					}
					DialogForPassword.this.dismiss();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			
		};
	};
	
	/**
	 * 重置输入框
	 * 
	 * @param editTexts
	 */
	private void resetEds(EditText[] editTexts) {
		// Only boxes 0 and 5 have their enabled state touched; this relies on the watcher having
		// left the others disabled.
		for (EditText text : editTexts) {
			text.setText("");
		}
		editTexts[0].setEnabled(true);
		editTexts[0].requestFocus();
		editTexts[5].setEnabled(false);
	}

	/**
	 * 获取输入密码
	 * 
	 * @param editTexts
	 * @return 各输入框内容拼接的密码
	 */
	private String getPswStr(EditText[] editTexts) {
		// Each box is trimmed and empty boxes add nothing, so four filled boxes give length 4 and
		// fail the 6-character checks in doNext.
		String result = "";
		for (EditText editText : editTexts) {
			result += editText.getText().toString().trim();
		}
		return result;
	}
	
	private void showSoftInput(EditText editText){
		InputMethodManager imm = (InputMethodManager)_context.getSystemService( Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT); 
	}
	
	public  void closeSoftKeyBoard(EditText editText) {  
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Hiding is attempted only while the input method reports itself active.
        if(imm.isActive())  
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);  
    }
	
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The changed box is identified by the focused view's id, since the Editable passed in
			// does not say which box it belongs to.
			int id = getWindow().getCurrentFocus().getId();

			// Clearing boxes also fires this watcher, but the empty text skips it, so resets and
			// deletes never advance focus.
			if(s.toString().trim().length() > 0){
				for (int i = 0; i < editTexts.length; i++) {
					 if(editTexts[i].getId() == id){
						 final int index = i + 1;
						 // index equal to 6 means the last box was just filled, and doNext runs at
						 // once to process the full entry.
						 if(index != editTexts.length){
							 	
								//焦点移到下一个输入框
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										editTexts[index].setEnabled(true);
										editTexts[index].requestFocus();
										showSoftInput(editTexts[index]);
										if(index >=1){
											editTexts[index-1].setEnabled(false);
										}
									}
								}, 0);
						 
							 
						}else{
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 0);
							//最后一位输入完成
							doNext();
							
						}
					 }
				} 
			}

			       
		}
	};
		
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
		
				// Only the DEL key-down event is consumed; every other key, including DEL key-up,
				// returns false and gets default handling.
				if(keyCode == KeyEvent.KEYCODE_DEL  && event.getAction() == KeyEvent.ACTION_DOWN){
					
					for(int i=0;i<editTexts.length;i++){
						if(editTexts[i].getId() == v.getId()){
							if(i >=1){
								// In the last box, delete first clears its own digit and stays;
								// pressing delete again on an empty last box clears the previous
								// box and moves back. In boxes 1 to 4, which are empty once
								// focused, delete clears the previous box, so with three digits
								// typed and focus on box 3, delete empties box 2 and focuses it.
								if(i == 5){
									if(!editTexts[i].getText().toString().equals(""))
										editTexts[i].setText("");
									else{
									    editTexts[i].setText("");
									    editTexts[i-1].setText("");
									    editTexts[i-1].setEnabled(true);
										editTexts[i-1].requestFocus();
										editTexts[i].setEnabled(false);
									}
								}else{
									//删除时退回上一个输入框
									editTexts[i].setText("");
									editTexts[i-1].setText("");
									editTexts[i-1].setEnabled(true);
									editTexts[i-1].requestFocus();
									editTexts[i].setEnabled(false);
								}
								
							}else{
								// The first box has no predecessor, so delete only clears it.
								editTexts[i].setText("");
							}					
							
							break;
						}
					}
					
				    return true;
				}
			
			return false;
		}
		
	};
	
	
	
	@Override
	protected View getAnimationView() {
		// Hands the root view inflated in the constructor to AnimationDialog.
		return view;
	}
	
	
	/**
	 * The registered callback is invoked only when the close icon is tapped.
	 */
	public void addCallBackListener(ICallback callback){
		this.callback = callback;
	}
	
	private ICallback callback;
	
	public interface ICallback{
		void envet();
	}

}
