/*
 * Walks the user through binding a bank card on three screens that share one layout: name and card
 * number first, then the phone number registered with the bank, then an SMS verification code.
 * currentPage (1, 2 or 3) decides what the main button validates and where Back goes, and only the
 * three switchTo methods change it. Network calls go through fetchData, whose callback turns the
 * JSON reply into a Message for handler h. h either moves on to the code screen or, after the
 * final submit, marks the stored login info as having a bound card and closes the activity.
 */
package com.qualarel.didi.client.personal;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.view.NormalToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBindCard extends BaseActivity implements
		View.OnClickListener {
	private static final int INPUT_CARD_INFO = 2;
	/**
	 * Serves both as a request type passed to fetchData and as msg.what for any successful reply;
	 * msg.arg1 then tells which request succeeded.
	 */
	private static final int GET_VERIFY_NUM = 1;
	private static final int VERIFY_PHONE_NUM = 3;
	private static final int ADD_BANK_CARD = 1;
	private static final String TAG = "PersonalBindCard";
	TextView leftTitle = null;
	private View cardInfoView;
	private View verifyPhoneView;
	private TextView tag1;
	private TextView tag2;
	private EditText ed1;
	private EditText ed2;
	private View tipView;
	private CheckBox checkBox;
	private Button btn;
	private Button reGetBtn;
	private TextView verifyTips;

	private EditText verifyEd;
	private CountDownTimer timer;

	/**
	 * Starts at 1 and is changed only by switchToAddCardInfo, switchToInputCardInfo and
	 * switchToVerifyNum.
	 */
	private int currentPage = 1;// 当前页面
	private String name = "";
	private String cardNum = "";

	private String cardType = "";
	private String phoneNum = "";
	private String verifyNum = "";
	/**
	 * Set by the network callback just before a failure message is sent, and read by h when it
	 * handles what == 0.
	 */
	private String failedMsg = "";

	/**
	 * what 1 with arg1 1 means the code was sent, so the code screen opens. what 1 with arg1 3
	 * means the card was bound, so isBindCard is saved into the application's login info before
	 * finishing. what 0 shows failedMsg.
	 */
	@SuppressLint("HandlerLeak")
	private Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_VERIFY_NUM:
				if (msg.arg1 == GET_VERIFY_NUM) {
					switchToVerifyNum();
				} else if (msg.arg1 == VERIFY_PHONE_NUM) {
					// 提交成功,结束
					NormalToast.showToast(PersonalBindCard.this, "银行卡添加成功！",
							0);
					MemberModel bean = ClientApplication.getApplication()
							.getLoginInfo();
					bean.setIsBindCard(true);
					ClientApplication.getApplication().saveLoginInfo(bean);
					finish();
				}
				break;
			case 0:
				NormalToast.showToast(PersonalBindCard.this, failedMsg, 0);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_bind_card_base);
		leftTitle = new TextView(this);
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, leftTitle, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.selector_common_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}, false);
		
		cardInfoView = findView(R.id.card_info_view);
		verifyPhoneView = findView(R.id.verify_phone_view);
		tag1 = (TextView) findView(R.id.tag1);
		tag2 = (TextView) findView(R.id.tag2);

		ed1 = (EditText) findView(R.id.ed1);
		ed2 = (EditText) findView(R.id.ed2);

		tipView = findView(R.id.tip_view);
		checkBox = (CheckBox) findView(R.id.checkBox);
		btn = (Button) findView(R.id.btn);
		reGetBtn = (Button) findView(R.id.reBtn);
		verifyTips = (TextView) findView(R.id.verify_tips);
		verifyEd = (EditText) findView(R.id.verifyEd);

		// Sets the first screen's labels and sets currentPage to 1, so every view looked up above
		// must already be assigned.
		switchToAddCardInfo();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		btn.setOnClickListener(this);
		reGetBtn.setOnClickListener(this);
	}

	/**
	 * Sends the request chosen by type, using the phone number, card number, name and code that
	 * onClick already stored in fields. The reply is posted to h with arg1 = type, so one handler
	 * serves both requests. Any type other than 1 or 3 builds the request but sends nothing.
	 */
	private void fetchData(final int type) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {

					@Override
					public void onMsgReceiver(ResponseObj receiveInfo) {

						Debug.d(TAG, "网络请求receiveInfo="
								+ receiveInfo.getJsonStr());

						Message msg = h.obtainMessage();
						try {
							JSONObject obj = new JSONObject(
									receiveInfo.getJsonStr());

							// Only status 1 counts as success. Any other status shows the server's
							// info text.
							int status = obj.getInt("status");
							if (status == 1) {
								// 请求成功
								msg.what = GET_VERIFY_NUM;

							} else {
								msg.what = 0;
								failedMsg = obj.getString("info");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = 0;
							failedMsg = "数据解析失败，请重试";
						}

						msg.arg1 = type;
						h.sendMessage(msg);
					}
				});

		request.setActivity(this);

		switch (type) {
		case GET_VERIFY_NUM:
			// 发送验证码
			request.getVerifyNum(phoneNum);
			break;
		case VERIFY_PHONE_NUM:
			// 验证手机号并提交
			request.verifyPhoneNum(phoneNum, "2", cardNum, name, verifyNum, "");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The same button does something different on each screen, so currentPage picks the
		// validation to run.
		if (v.getId() == R.id.btn) {
			switch (currentPage) {
			case 1:
				name = ed1.getText().toString().trim();
				cardNum = ed2.getText().toString().trim();

				if (cardNum.equals("") || name.equals("")) {
					// 输入不全
					NormalToast.showToast(PersonalBindCard.this, "请填写完整信息", 0);
					return;
				}

				// A card number shorter than 15 characters, for example 14 digits, is rejected. No
				// upper length limit is checked here.
				if (cardNum.length() < 15) {
					NormalToast.showToast(PersonalBindCard.this, "卡号长度须在15-20之间",
							0);
					return;

				}

				// Rejects any name that contains an ASCII letter: "Zhang" fails at its first
				// character, while a name made only of Chinese characters passes. Digits and
				// symbols are not checked.
				boolean hasLetter = false;

				for (int i = 0; i < name.length(); i++) {
					char c = name.charAt(i);
					if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						hasLetter = true;
						break;
					}
				}

				if (hasLetter) {
					NormalToast.showToast(PersonalBindCard.this, "无效的开户名", 0);
					return;
				}

				// The next screen clears both inputs, but name and cardNum keep the values for the
				// final submit.
				if (checkBox.isChecked()) {
					switchToInputCardInfo();
				} else {
					NormalToast.showToast(PersonalBindCard.this,
							"请勾选神马嘀嘀协议", 0);
					return;
				}
				break;
			case 2:
				// 点击下一步，跳到验证手机号码的页面
				cardType = "中国工商银行";
				// ed2 is reused on this screen for the phone number, which is why the card number
				// had to be saved in cardNum beforehand. ed1 is not read here.
				phoneNum = ed2.getText().toString().trim();
				if (phoneNum.equals("")) {
					// 输入不全
					NormalToast.showToast(PersonalBindCard.this, "请填写完整信息", 0);
					return;
				}

				// Exactly 11 characters are required. The characters themselves are not checked to
				// be digits.
				if (phoneNum.length() != 11) {
					// 手机号格式不对
					NormalToast.showToast(PersonalBindCard.this, "手机号格式有误", 0);
					return;
				}
				// The code screen opens only after h gets a successful reply.
				fetchData(GET_VERIFY_NUM);
				break;
			case 3:
				verifyNum = verifyEd.getText().toString().trim();
				// The code must be exactly 4 characters long, for example "1234".
				if (verifyNum.length() != 4) {
					NormalToast.showToast(PersonalBindCard.this, "验证码格式不正确", 0);
					return;
				}
				fetchData(VERIFY_PHONE_NUM);
				break;
			}
		} else if (v.getId() == R.id.reBtn) {
			// 再次获取验证码
			fetchData(GET_VERIFY_NUM);
		}
	}

	/**
	 * 切换到第一个页面，添加卡页面
	 */
	private void switchToAddCardInfo() {
		leftTitle.setText("添加银行卡");
		cardInfoView.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.VISIBLE);
		tag1.setText("持卡人姓名");
		tag2.setText("银行卡帐号");
		btn.setText("下一步");
		ed1.setText("");
		ed2.setText("");
		// Clears the phone-number hint left over from screen 2 when the user comes back.
		ed2.setHint("");
		currentPage = 1;
	}

	/**
	 * 切换到输入卡信息的页面
	 */
	private void switchToInputCardInfo() {
		tag1.setText("卡类型");
		tag2.setText("手机号");
		// Going back from the code screen empties these inputs, although phoneNum still holds the
		// last number sent.
		ed1.setText("");
		ed2.setText("");

		ed2.setHint("请输入预留在银行的手机号码");

		tipView.setVisibility(View.GONE);
		leftTitle.setText("填写银行卡信息");
		// Hiding verifyPhoneView is needed when Back is pressed on screen 3.
		verifyPhoneView.setVisibility(View.GONE);
		cardInfoView.setVisibility(View.VISIBLE);
		btn.setText("下一步");
		currentPage = 2;
	}

	/**
	 * 切换到第三个页面，验证手机号
	 */
	private void switchToVerifyNum() {
		cardInfoView.setVisibility(View.GONE);
		verifyPhoneView.setVisibility(View.VISIBLE);

		btn.setText("完成");
		leftTitle.setText("验证手机号");

		String str = getResources().getString(R.string.tips_verify_num);
		// phoneNum is formatted into the tips_verify_num resource text.
		str = String.format(str, phoneNum);
		verifyTips.setText(str);
		// A successful resend calls this method again. Cancelling the old timer first stops two
		// countdowns from writing to reGetBtn at the same time.
		if (timer != null) {
			timer.cancel();
		}
		// A 60-second countdown that ticks every second. The button shows whole seconds left
		// (millisUntilFinished 45800 becomes "45s") and stays disabled until onFinish turns it
		// back on.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				reGetBtn.setEnabled(false);
				reGetBtn.setClickable(false);
				reGetBtn.setText("再次获取(" + millisUntilFinished / 1000 + "s)");
				reGetBtn.setTextColor(getResources().getColor(R.color.gray));
			}

			@Override
			public void onFinish() {
				reGetBtn.setText("再次获取");
				reGetBtn.setEnabled(true);
				reGetBtn.setClickable(true);
				reGetBtn.setTextColor(getResources().getColor(R.color.red));
			}
		}.start();
		currentPage = 3;
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer does not update the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back moves one screen backward and leaves the activity only from screen 1.
		switch (currentPage) {
		case 1:
			finish();
			break;
		case 2:
			// 切换到第一页：添加卡信息第一页
			switchToAddCardInfo();
			break;
		case 3:
			// 切换到第二页：输入卡信息页
			switchToInputCardInfo();
			break;
		}
	}
}
