/*
 * Wallet home screen showing the change, card and MT balances, each row opening its own detail
 * screen. The purse area stays invisible until the first successful balance load. On every resume
 * the popup behind the title button is rebuilt and the balances are reloaded through
 * BalanceLoader. The screen also listens to MsgManager for the life of the activity: a system
 * message of type 310 marks the wallet password as set in the saved login info and rebuilds the
 * popup.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.WalletPopupWindow;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.List;

public class MyPurse extends BaseActivity implements View.OnClickListener,
		MsgManager.MsgListener {
	private LinearLayout lingqianLayout, dikaLayout, matLayout, purseLayout;

	private TextView lingqianText, dikaText, matText;

	private WalletPopupWindow popup;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_mypurse);

		purseLayout = (LinearLayout)findViewById(R.id.purse_layout);

		TitleBarHelper.initTitle(this, "我的钱包", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		}, R.drawable.selector_common_password, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popup == null) {
					createPopup();
				}
				popup.show();
			}
		});

		// Hidden until loadBalances succeeds, so placeholder texts are never shown.
		purseLayout.setVisibility(View.INVISIBLE);

		lingqianLayout = (LinearLayout) findViewById(R.id.lingqian_layout);
		dikaLayout = (LinearLayout) findViewById(R.id.dika_layout);
		matLayout = (LinearLayout) findViewById(R.id.mat_layout);

		lingqianText = (TextView) findViewById(R.id.lingqian_tv);
		dikaText = (TextView) findViewById(R.id.dika_tv);
		matText = (TextView) findViewById(R.id.mat_tv);
	}

	private BalanceLoader dataLoader;

	@Override
	public void initData() {
		dataLoader = new BalanceLoader();
	}

	/**
	 * The loader's list is read by position: index 0 is change, 1 is card, 2 is MT. For example,
	 * ["12.50", "0.00", "30"] shows "零钱（￥12.50）", "嘀卡（￥0.00）" and "马蹄（30MT）".
	 */
	public void loadBalances() {
		dataLoader.load(this, findViewById(R.id.purse_title),
				new DataCallback<List<String>>() {
					@Override
					public void onSuccess(final List<String> data) {
						super.onSuccess(data);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lingqianText.setText(String.format("零钱（￥%s）",
										data.get(0)));
								dikaText.setText(String.format("嘀卡（￥%s）",
										data.get(1)));
								matText.setText(String.format("马蹄（%sMT）",
										data.get(2)));

								purseLayout.setVisibility(View.VISIBLE);
							}
						});
					}

					@Override
					public void onFailure(final String message) {
						super.onFailure(message);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(MyPurse.this, message, 0);
							}
						});
					}

					@Override
					public void onStatus(final String status) {
						super.onStatus(status);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only the "RECONNECT" status is acted on: the loader's request
								// reconnects and the whole load is repeated; other statuses are
								// ignored.
								if ("RECONNECT".equals(status)) {
									dataLoader.getRequest().reconnect();
									loadBalances();
								}
							}
						});
					}
				});
	}

	@Override
	public void initListener() {
		lingqianLayout.setOnClickListener(this);
		dikaLayout.setOnClickListener(this);
		matLayout.setOnClickListener(this);

		// Registered here and removed in onDestroy, so messages reach this screen only while it
		// exists.
		MsgManager.getInstance().addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on every resume, so the title-bar click normally finds a popup already present.
		createPopup();

		loadBalances();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MsgManager.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lingqian_layout:
			Intent intent = new Intent(MyPurse.this, PersonMyChange.class);
			startActivity(intent);
			break;
		case R.id.dika_layout:
			Intent intent2 = new Intent(MyPurse.this, PersonMyDK.class);
			startActivity(intent2);
			break;
		case R.id.mat_layout:
			Intent intent1 = new Intent(MyPurse.this, PersonMyMt.class);
			startActivity(intent1);
			break;
		}
	}

	public void createPopup() {
		popup = new WalletPopupWindow(this, 0,
				findViewById(R.id.purse_linearlayout));
	}

	@Override
	public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType messageEvent) {
		if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == messageEvent
				&& msg instanceof SystemMsgBean) {
			SystemMsgBean sysMsgBean = (SystemMsgBean) msg;
			Logger.log("MyPurse", "msgType=" + sysMsgBean.getSystemType());
			// System type 310 updates the stored login flag and saves it before the popup is
			// rebuilt; the toast is posted with runOnUiThread.
			if (sysMsgBean.getSystemType() == 310) {
				MemberModel user = ClientApplication.getInstance().getLoginUser();
				user.setIsSetWalletPsw(Boolean.valueOf(true));
				ClientApplication.getInstance().saveLoginInfo(user);
				createPopup();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StatusToast
								.show(MyPurse.this, "邮箱已激活", 0, StatusToast.ToastStyle.LOAD_NOIMG);
					}
				});
			}
		}
	}
}
