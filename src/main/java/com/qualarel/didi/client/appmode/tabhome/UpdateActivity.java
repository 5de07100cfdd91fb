/*
 * Waiting screen for an offline web package. initData shows the title extra or a default text,
 * starts the loading animation and runs UpdateDownloadRunnable. startDownload extracts a fixed zip
 * from external storage into an assets folder under the app's files directory, then sets the app's
 * web-update flag to "0". Back is swallowed in both onBackPressed and onKeyDown, so the back key
 * cannot close this screen.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.utils.ZipExtractorTask;
import com.qualarel.didi.client.view.MusicLoading;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

/**
 * 离线包更新界面
 *
 */
public class UpdateActivity extends BaseActivity {

	private TextView titleView;
	TextView progressView;
	private MusicLoading loadingView;
	String zipName = "web.zip";
	private String title = "";
	private String url = "";
	private String outputPath = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.update_acitvity);
		titleView = (TextView) findViewById(R.id.tv_update_title);
		progressView = (TextView) findViewById(R.id.tv_update_progress);
		loadingView = (MusicLoading) findViewById(R.id.ml_update_loading);
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to the built-in default text.
		if (title == null || "".equals(title)) {
			title = "离线包下载中...";
		}
		titleView.setText(title);
		url = getIntent().getStringExtra("url");
		outputPath = getIntent().getStringExtra("output");
		loadingView.startLoading();
		startLoading();
	}

	@Override
	public void initEvents() {
	}

	/**
	 * 解压更新包到程序中去
	 *
	 */
	public void startDownload() {
		// Both paths are fixed: the source is web.zip under the external storage path, and the
		// target is assets under getFilesDir().
		new ZipExtractorTask(XmppFileHelper.getSDCardPath() + File.separator
		        + "htCache/downZip/web.zip", getFilesDir().toString() + File.separator + "assets", this, true)
		        .execute();
		ClientApplication.getInstance().setWebUpdate("0");

	}

	private void startLoading() {
		// When called on the UI thread, as it is from initData, runOnUiThread runs the runnable at
		// once instead of posting it.
		runOnUiThread(new UpdateDownloadRunnable(this));
	}

	/**
	 * 屏蔽该界面的返回键
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 屏蔽更新页面的返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key-down stops the framework's back handling from starting;
		// onBackPressed is left empty as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
