/*
 * Shows an error or confirmation prompt with two text buttons, reset and forget, whose labels and
 * actions depend on the int extra from, one of the FROM_ constants. initData reads from and sets
 * the labels, and initEvent picks handlers by from, so initView must run first to find the views
 * and initData before initEvent. Many actions show a DialogForPassword built on the static context
 * of the matching personal screen, with a mode number and a tag string, or start
 * DialogForTiXianMima, and then finish this activity.
 */
package com.qualarel.didi.client.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.personal.PersonBankDetail;
import com.qualarel.didi.client.personal.PersonBankList;
import com.qualarel.didi.client.personal.PersonMyMt;
import com.qualarel.didi.client.personal.PersonMyPurse;
import com.qualarel.didi.client.personal.PersonalWithdraw;
import com.qualarel.didi.client.util.JumpUtil;

public class DialogForPwdError extends BaseActivity {

	/**
	 * 该activity从提现页面点击忘记密码跳转过来
	 */
	public static final int FROM_TI_XIAN = 1;
	/**
	 * 密币兑换从此界面的忘记密码将返回该界面
	 */
	public static final int FROM_MT_DUIHUANG = 2;
	public static final int FROM_JIEBANG_CARD = 3;
	public static final int FROM_BIND_CARD = 4;
	public static final int FROM_BINK_LIST = 5;
	public static final int FROM_BINK_DETAIL = 6;
	public static final int FROM_MY_PURSE = 7;
	public static final int FROM_WITH_DRAW = 8;
	public static final int FROM_MY_MT = 9;
	public static final int FROM_BANK_DETAIL_EMAILE = 10;
	public static final int FROM_BANK_LIST_EMAILE = 11;
	public static final int FROM_BANK_BIND_EMAILE = 12;
	public static final int FROM_BIND_EMAIL = 13;
	public static final int FROM_CHANGE_PWD=14;
	public static final int FROM_CHANGE_PWD_EMAILE=15;
	/**
	 * Constants 16 to 20 are lock variants of 1, 4, 5, 6 and 14: the prompt reads cancel and
	 * forget password, and forget opens the same password dialog as in the plain variant.
	 */
	public static final int FROM_TI_XIAN_LOCK = 16;
	public static final int FROM_BIND_CARD_LOCK = 17;
	public static final int FROM_BINK_LIST_LOCK = 18;
	public static final int FROM_BINK_DETAIL_LOCK = 19;
	public static final int FROM_CHANGE_PWD_LOCK = 20;

	private static final String TAG = "DialogForPwdError";
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	private TextView title ;
	private TextView reset;
	private TextView forget;
	private int from;
	@Override
	public void initView() {
		setContentView(R.layout.dialog_for_pwd_error);
		
		title = (TextView) findViewById(R.id.title);
		reset = (TextView)findViewById(R.id.reset);
		forget = (TextView)findViewById(R.id.forget);
		
	}

	@Override
	public void initData() {
		// A missing extra gives 0, which matches no label branch and falls into the last branch of
		// initEvent, where both buttons only finish.
		from = getIntent().getIntExtra("from", 0);
		// Lock sources show the info extra as the title and relabel the buttons cancel and forget
		// password.
		if (from==FROM_TI_XIAN_LOCK||from==FROM_BIND_CARD_LOCK||from==FROM_BINK_LIST_LOCK||from==FROM_BINK_DETAIL_LOCK||from==FROM_CHANGE_PWD_LOCK) {
			title.setText(getIntent().getStringExtra("info"));
			reset.setText("取消");
			forget.setText("忘记密码");
			
		}
		
		// Plain password errors set only the title; FROM_MT_DUIHUANG is in no branch here, so its
		// title and labels stay as the layout sets them.
		if (from==FROM_BINK_LIST||from==FROM_BIND_CARD||from==FROM_TI_XIAN||from==FROM_BINK_DETAIL|| from == FROM_CHANGE_PWD 
				) {
			title.setText(getIntent().getStringExtra("info"));
		} 
		// Unbinding a card is a confirm prompt: reset confirms and forget cancels.
		if (from == FROM_JIEBANG_CARD) {
			title.setText("是否解除绑定该银行卡");
			reset.setText("确定");
			forget.setText("取消");
		}
		// Email-error sources offer re-entry or a support call.
		if (from == FROM_MY_PURSE || from == FROM_WITH_DRAW||from == FROM_MY_MT||from == FROM_BANK_DETAIL_EMAILE||from==FROM_BANK_LIST_EMAILE||from==FROM_BANK_BIND_EMAILE||from==FROM_CHANGE_PWD_EMAILE) {
			title.setText("绑定邮箱地址错误");
			reset.setText("重新输入");
			forget.setText("求助神马客服");
		}
		//修改绑定邮箱之后跳转过来的界面
		if (from == FROM_BIND_EMAIL) {
			title.setText("邮箱地址错误");
			reset.setText("重新输入");
			forget.setText("取消");
		}
		
		
		
	}

	@Override
	public void initEvent() {
		// The branches here must match the label groups in initData; any value not named in the
		// first four branches, including 0, falls into the last one.
		if (from == FROM_BIND_EMAIL) {
			// Re-opens the password dialog in mode -1 with the pwd extra passed through, on
			// PersonMyPurse's static context.
			reset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//弹出输入框，输入邮箱
					new DialogForPassword(PersonMyPurse.context,-1,getIntent().getStringExtra("pwd")).show();
					//关闭当前界面
					finish();
				}
			});
			
			//关闭当前界面
			forget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
		}else if (from == FROM_MY_PURSE || from == FROM_WITH_DRAW||from == FROM_MY_MT||from == FROM_BANK_DETAIL_EMAILE||from==FROM_BANK_LIST_EMAILE||from==FROM_BANK_BIND_EMAILE||from==FROM_CHANGE_PWD_EMAILE) {
			reset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each source reopens the email input in mode 3 on its own screen's static
					// context, with a per-screen tag; the bank bind and change password sources
					// both use PersonMyPurse.
					switch (from) {
					case FROM_MY_PURSE://我的钱包
						Debug.d(TAG, "显示输入邮箱Dialog");
						//显示输入邮箱的Dialog
						new DialogForPassword(PersonMyPurse.context, 3, "purse")
								.show();
						break;
					case FROM_WITH_DRAW://提现
						new DialogForPassword(PersonalWithdraw.context, 3, "tixian")
								.show();
						break;
					case FROM_MY_MT://我的密币
						// 显示输入邮箱的Dialog
						new DialogForPassword(PersonMyMt.context, 3, "mt")
								.show();
						break;
					case FROM_BANK_DETAIL_EMAILE://银行卡详情
						// 显示输入邮箱的Dialog
						new DialogForPassword(PersonBankDetail.context, 3, "bankdetail")
								.show();
						break;
					case FROM_BANK_LIST_EMAILE://银行卡列表
						new DialogForPassword(PersonBankList.context, 3, "banklist")
								.show();
						break;
					case FROM_BANK_BIND_EMAILE://绑定银行卡
						new DialogForPassword(PersonMyPurse.context, 3, "bind")
								.show();
						break;
					case FROM_CHANGE_PWD_EMAILE:
						new DialogForPassword(PersonMyPurse.context, 3, "change")
								.show();
						break;
					default:
						break;
					}
					
					// Closes after the switch, so the prompt goes away whichever dialog was shown.
					finish();
				}
			});
			// Opens the phone dialer with a fixed support number through JumpUtil, then closes.
			forget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//拨打电话
					JumpUtil.callSystemPhone(getApplicationContext(), "4000000000");
					finish();
				}
			});
		}
		else if (from == DialogForPwdError.FROM_JIEBANG_CARD) {
			reset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirming the unbind opens the password dialog in mode 11 on the bank
					// detail screen.
					new DialogForPassword(PersonBankDetail.context, 11,"").show();
					//关闭当前界面
					finish();
					
				}
			});
			//关闭当前界面
			forget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else if (from==FROM_TI_XIAN_LOCK||from==FROM_BIND_CARD_LOCK||from==FROM_BINK_LIST_LOCK||from==FROM_BINK_DETAIL_LOCK||from==FROM_CHANGE_PWD_LOCK) {
			reset.setOnClickListener(new View.OnClickListener() {//取消
				
				@Override
				public void onClick(View v) {
					
					// Both cases only finish, so cancel just closes the prompt for every lock
					// source.
					switch (from) {
					case FROM_BINK_DETAIL_LOCK:
						finish();
						break;

					default:
						finish();
						break;
					}
					
				}
			});
			forget.setOnClickListener(new View.OnClickListener() {//忘记密码
				
				@Override
				public void onClick(View v) {
					// Each lock source opens the same mode 3 dialog as its plain source's forget
					// button.
					switch (from) {
					case FROM_TI_XIAN_LOCK://提现
						new DialogForPassword(PersonalWithdraw.context, 3, "tixian")
								.show();
						break;
					case FROM_BIND_CARD_LOCK://设置密码
						new DialogForPassword(PersonMyPurse.context, 3, "bind")
								.show();
						break;
					case FROM_BINK_LIST_LOCK://银行卡列表
						new DialogForPassword(PersonBankList.context, 3, "banklist")
								.show();
						break;
					case FROM_BINK_DETAIL_LOCK://银行卡详情
						new DialogForPassword(PersonBankDetail.context, 3, "bankdetail")
								.show();
						break;
					case FROM_CHANGE_PWD_LOCK:
						new DialogForPassword(PersonMyPurse.context, 3, "change")
								.show();
						break;
					default:
						break;
					}
					
					finish();
				}
			});
		}
		else {
			reset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (from) {
					// FROM_MT_DUIHUANG has no reset action and only finishes.
					case FROM_MT_DUIHUANG:
						break;
					// Card binding and card list open mode -3, card list with the fromlist tag;
					// card detail opens mode 11 and password change mode 2.
					case FROM_BIND_CARD://绑定银行卡
						
						new DialogForPassword(PersonMyPurse.context,-3,"").show();
						break;
					case FROM_BINK_LIST:
						new DialogForPassword(PersonBankList.context,-3,"fromlist").show();
						break;
					case FROM_BINK_DETAIL:
						new DialogForPassword(PersonBankDetail.context,11,"").show();
						break;
					case FROM_TI_XIAN:
						// Withdrawal starts DialogForTiXianMima from this activity, forwarding the
						// yuan extra, before this one finishes.
						Intent intent = new Intent(PersonalWithdraw.context,DialogForTiXianMima.class);
						intent.putExtra("yuan", getIntent().getStringExtra("yuan"));
						startActivity(intent);
						break;
					case FROM_CHANGE_PWD:
						new DialogForPassword(PersonMyPurse.context,2,"").show();
						break;

					default:
						break;
					}
					//关闭当前界面
					finish();
				}
			});
			forget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Forget password reopens the mode 3 dialog on the screen matching each
					// source, with its tag; FROM_MT_DUIHUANG uses PersonMyMt.
					switch (from) {
					case FROM_TI_XIAN:
						new DialogForPassword(PersonalWithdraw.context, 3, "tixian").show();
						break;
					case FROM_MT_DUIHUANG:
						new DialogForPassword(PersonMyMt.context, 3, "mt").show();
						break;
					case FROM_BIND_CARD:
						new DialogForPassword(PersonMyPurse.context, 3, "bind").show();
						break;
					case FROM_BINK_LIST:
						new DialogForPassword(PersonBankList.context, 3, "banklist").show();
						break;
					case FROM_BINK_DETAIL:
						new DialogForPassword(PersonBankDetail.context, 3, "bankdetail").show();
						break;
					case FROM_CHANGE_PWD:
						new DialogForPassword(PersonMyPurse.context, 3, "change").show();
						break;
					default:
						break;
					}
					//关闭当前界面
					finish();
				}
			});
		}
		
	}

}
