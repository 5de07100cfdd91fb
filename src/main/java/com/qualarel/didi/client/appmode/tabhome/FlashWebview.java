/*
 * Web page activity that decides where to go on back press. If the version DidiClientGuide stored
 * differs from the running version name, the guide opens in welcome mode; otherwise
 * TabHomeActivity opens. In both cases this activity then finishes.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.PreferencesWrapper;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

public class FlashWebview extends CommonNetWebview {

	@Override
	protected void setTopBarMode(int mode) {
		// The mode argument is ignored; the top bar is always configured with 0 and a
		// WebviewBackClickListener.
		configureTopBar(0, new WebviewBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// 获取Shared中的版本号
		PreferencesWrapper wrapper =new PreferencesWrapper(this, "WelcomFirst");
		String getStr = wrapper.getString("GuideFirst");
		DebugLog.logDebug("FlashWebview", "获取存储的版本号:" + getStr);
		DebugLog.logDebug("FlashWebview", "当前安装包版本号:" + ClientApplication.getInstance().getVersionName());
		// Any mismatch, including an older stored value, sends the user through the welcome guide
		// before the tabs.
		if (!getStr.equals(ClientApplication.getInstance().getVersionName())) {// 如果版本号不同则先加载欢迎界面

			Intent intent = new Intent(getApplication(), DidiClientGuide.class);
			intent.putExtra("is_welcome", true);
			startActivity(intent);
		} else {
			startActivity(new Intent(getApplication(), TabHomeActivity.class));
		}

		finish();
	}

}
