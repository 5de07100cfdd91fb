package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 底部状态栏基类 提取共有的消息通知事件及其余相关事件
 */
public abstract class BaseTabActivity extends BaseActivity implements MsgManager.MsgListener {
	private Long lastBackPressTime = 0L;
	protected ImageView msgIcon;
	protected TextView msgNumView;

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime < 2000) {
			ClientApplication.getInstance().setXmppConnected(true);
			ActivityStack.getInstance().finishAll();
			System.exit(0);
		} else {
			ToastUtil.show(this, "再按一次退出程序", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	protected void bindMsgIcon(Context context) {
		msgIcon.setOnClickListener(new MsgCenterClickListener(this, context));
		refreshMsgCount();
	}

	public void refreshMsgCount() {
		int num = Integer.parseInt(MsgCenterManager.getInstance().getLatestContent());
		if (num > 0) {
			msgNumView.setVisibility(View.VISIBLE);
			if (num > 99) {
				msgNumView.setText("99+");
			} else {
				msgNumView.setText("" + num);
			}
		} else {
			msgNumView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType event) {
		runOnUiThread(new ActivityRefreshRunnable(this));
	}
}
