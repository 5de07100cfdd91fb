/*
 * Shows a screen that cannot be left with the back key while it downloads a web package. initView
 * sets the layout and starts a DownLoaderTask, which saves from the application's download URL
 * into files/htCache/downZip/. doZipExtractorWork extracts files/htCache/downZip/web.zip into
 * files/assets and sets the web-update flag to "0".
 */
package com.qualarel.didi.client.tabhome;

import android.view.KeyEvent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.didi.DiDiRequestInterface;
import com.qualarel.didi.client.util.DownLoaderTask;
import com.qualarel.didi.client.util.ZipExtractorTask;
import com.qualarel.didi.client.view.DialogLoading;

import java.io.File;

public class UpdateActivity extends BaseActivity {

	DialogLoading loading;

	String path = "web.zip";
	private DiDiRequestInterface request;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.update_acitvity);
		doDownLoadWork();

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * The source path must match the folder that the downloader writes to, with web.zip as the
	 * file name.
	 */
	public void doZipExtractorWork() {
		ZipExtractorTask zip = new ZipExtractorTask(
				getFilesDir().toString() + File.separator + "htCache/"
						+ "downZip/" + "web.zip", getFilesDir().toString()
						+ File.separator + "assets", this, true);
		zip.execute();
		ClientApplication.getApplication().setWebUpdate("0");

	}

	private void doDownLoadWork() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The download folder is made here, as nothing else makes it under
				// the app's files.
				new File(getFilesDir().toString() + File.separator
						+ "htCache/" + "downZip/").mkdirs();
				// Receives the target folder rather than a file path, along with this activity.
				DownLoaderTask task = new DownLoaderTask(ClientApplication
						.getApplication().getWebDownloadUrl(),
						getFilesDir().toString() + File.separator
								+ "htCache/" + "downZip/", UpdateActivity.this);
				task.execute();

			}
		});

	}

	/**
	 * Left empty so that the back button does nothing here.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key-down as well makes sure the back press never reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
