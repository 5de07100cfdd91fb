/*
 * Shows an animated dialog where the user enters an amount to redeem against the balance mt shown
 * on screen. A TextWatcher cleans the input as it is typed. The confirm button checks the amount
 * against a minimum of 2 and against mt, and a valid amount goes to payRequest. The server reply
 * is posted to mHandler, which shows a Toast and, on success, refreshes the PersonMyMt screen.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.personal.PersonMyMt;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.JSONHelpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 兑换余额Dialog
 */

public class DialogForDuihuanYue extends AnimationDialog {
	private static final String TAG = "DialogForDuihuanYue";
	private View view;
	private TextView dialog_ok;
	private TextView cancel;
	private EditText ed_duihuansl;
	private Context context;
	private PersonalRequestImpl request;
	private TextView shengyumt;
	private String mt;
	/**
	 * Guard flag: afterTextChanged clears it before calling setText, so the nested callback that
	 * setText triggers does nothing.
	 */
	private boolean isChanged = true;

	public DialogForDuihuanYue(Context context, String mt) {
		super(context, 0);
		this.context = context;
		this.mt = mt;
		view = getLayoutInflater().inflate(R.layout.popupwindow_duihuanyue,
				null);
		setContentView(view);
		dialog_ok = (TextView) view.findViewById(R.id.queding);
		cancel = (TextView) view.findViewById(R.id.quxiao);
		ed_duihuansl = (EditText) view.findViewById(R.id.ed_duihuansl);
		shengyumt = (TextView) view.findViewById(R.id.shengyumt);
		shengyumt.setText(mt + "M&t");
		initEvents();
	}

	private void initEvents() {
		dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				String num = ed_duihuansl.getText().toString().trim();
				// Empty input or a lone "." is rejected before any parsing.
				if ("".equals(num) || ".".equals(num)) {
					TipsToast.showToast(ClientApplication.getApplication(),
							"请输入兑换数量", 2000,
							TipsToast.DialogType.LOAD_FAILURE);
				} else {
					Debug.d(TAG, "当前马蹄数mt=" + mt);
					// The amount is accepted only when 2 <= amount <= mt; e.g. with mt "10", "5"
					// is sent, "1.5" gets the minimum message and "12" gets the over-balance
					// message.
					if (Float.parseFloat(mt) >= Float.parseFloat(num)
							&& Float.parseFloat(num) >= 2) {
						// Disabled before sending so another tap cannot repeat the request while
						// the dialog closes.
						dialog_ok.setEnabled(false);
						payRequest(num);
						closeSoftInput(v);
						dismiss();
					} else if (Float.parseFloat(num) == 0) {
						TipsToast.showToast(
								ClientApplication.getApplication(),
								"抱歉,至少输入2M&t",
								2000,
								TipsToast.DialogType.LOAD_FAILURE);
					} else if (Float.parseFloat(num) >= 0
							&& Float.parseFloat(num) < 2) {
						TipsToast.showToast(
								ClientApplication.getApplication(),
								"抱歉,至少输入2M&t",
								2000,
								TipsToast.DialogType.LOAD_FAILURE);
					} else {
						TipsToast.showToast(
								ClientApplication.getApplication(),
								"抱歉,超出余额无法兑换",
								2000,
								TipsToast.DialogType.LOAD_FAILURE);
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftInput(v);
				dismiss();
			}
		});
		ed_duihuansl.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					isChanged = false;
					String num = ed_duihuansl.getText().toString().trim();
					int length = num.length();

					// Each pass strips one leading zero unless the text starts with "0." (a lone
					// "0" stays) and cuts the text to two decimals. Looping length times removes
					// several zeros, e.g. "007" becomes "7" and "3.456" becomes "3.45".
					for (int i = 0; i < length; i++) {
						if (!num.startsWith("0.") && num.startsWith("0")
								&& num.length() >= 2) {
							num = num.substring(1, num.length());
						}
						if (num.contains(".")) {
							int index = num.lastIndexOf(".");
							if (num.length() >= index + 3) {
								num = num.substring(0, index + 3);
							}
						}
					}
					// Amounts above mt are clamped to mt, e.g. "25" becomes "10" when mt is "10".
					if (mt != null && !"".equals(mt) && num != null
							&& !"".equals(num)) {
						try {
							if (Float.valueOf(num) > Float.valueOf(mt)) {
								num = mt;
							}
						} catch (NumberFormatException e) {
							// Incomplete input such as "." is left as typed.
						}
					}
					// setText moves the cursor, so it is placed back at the end.
					ed_duihuansl.setText(num);
					ed_duihuansl.setSelection(num.length());
					isChanged = true;
				}
			}
		});
	}

	@Override
	protected View getAnimationView() {
		return view;
	}

	/**
	 * Sends the amount with PersonalRequestImpl. Because context is cast to Activity, the dialog
	 * needs an Activity context. The message type of the reply decides which message reaches
	 * mHandler.
	 */
	private void payRequest(String mt_num) {
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.d(TAG, "网络请求receiveInfo=" + receiveInfo.getJsonStr());
				try {
					// A reply that is not valid JSON ends in the catch below, so no message is
					// sent and no Toast appears.
					JSONHelpUtil hepler = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = hepler.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						mHandler.sendEmptyMessage(1);
						break;
					case FAILED:
						Debug.d(TAG, "兑换失败info=" + info);
						mHandler.sendEmptyMessage(0);
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

		request.setActivity((Activity) context);
		request.setDialogTitle("兑换中");
		request.getMati(mt_num);
	}

	/**
	 * Created with the default constructor, so it handles messages on the looper of the thread
	 * that builds the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// context is cast to PersonMyMt here, so success requires that the dialog was opened
			// from that screen.
			case 1:
				((PersonMyMt) context).updataData();
				Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(context, "兑换失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Hides the keyboard using the window token of the clicked view.
	 */
	private void closeSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
