/*
 * Base for screens that show a page in a MyWebView. A subclass calls initWebView to inflate the
 * shared layout, read its target from getContentUrl and attach client objects built around this
 * activity. The class also answers a page's file-chooser request: showPhotoChooser offers camera
 * or album, and onActivityResult hands the chosen paths to whichever pending ValueCallback is set.
 * It then clears that callback, so each request is answered once. onDestroy dismisses the chooser
 * dialog if it is still showing.
 */
package com.qualarel.didi.client.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseWebViewActivity extends BaseActivity {
	public ProgressBar progressBar = null;
	public MyWebView webView = null;
	private boolean progressEnabled = true;
	private String contentUrl;
	String notFoundHtml = "<html><body><h1>Page not found!</h1></body></html>";

	protected ImageView backButton;
	protected View topBar;
	protected boolean showTopBar = true;
	protected String title = "";

	public abstract String getContentUrl();

	protected void initWebView() {
		// Inflates the shared layout first, since every lookup below searches it; both client
		// bindings are skipped if webView is not found.
		this.setContentView(R.layout.common_webview);
		webView = (MyWebView) findViewById(R.id.wv_common_webview);
		progressBar = (ProgressBar) findViewById(R.id.pb_webview_loadprogressbar);
		backButton = (ImageView) findViewById(R.id.iv_back);
		topBar = findViewById(R.id.topBarLayout);
		contentUrl = getContentUrl();
		bindWebViewClient();
		bindWebChromeClient();
	}

	/**
	 * Mode 2 shows only the floating back button, wired to listener. Mode 1 and any other value
	 * hide that button and show the top bar, with the title field as its text.
	 */
	protected void configureTopBar(int topBarMode, View.OnClickListener listener) {
		switch (topBarMode) {
		case 1:
			backButton.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			CommonTitleBar.addSimpleTitle(this, title, listener);
			break;
		case 2:
			backButton.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			backButton.setOnClickListener(listener);
			break;
		default:
			backButton.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			CommonTitleBar.addSimpleTitle(this, title, listener);
			break;
		}
	}

	protected void setTopBarMode(int topBarMode) {
		switch (topBarMode) {
		case 1:
			configureTopBar(topBarMode, null);
			break;
		case 2:
			// Only mode 2 gets a listener, a FinishClickListener bound to this activity; the
			// title-bar modes pass null.
			configureTopBar(topBarMode, new FinishClickListener(this));
			break;
		default:
			configureTopBar(topBarMode, null);
			break;
		}
	}

	private void bindWebViewClient() {
		if (webView != null) {
			webView.setWebViewClient(new BaseWebViewClient(this));
		}
	}

	private void bindWebChromeClient() {
		if (webView != null) {
			webView.setWebChromeClient(new BaseChromeClient(this));
		}
	}

	protected void hideProgress() {
		if (progressBar != null && progressEnabled) {
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void updateProgress(int progress) {
		if (progressBar != null && progressEnabled) {
			// Re-shows a bar hidden when an earlier page finished, so the next load shows its
			// progress again.
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
	}

	protected boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// By default this reports the alert as not handled here; subclasses override it to handle
		// the alert.
		return false;
	}

	protected void onReceivedTitle(WebView view, String title) {
		Logger.logDebug("BaseWebViewActivity", "dad title" + title);
	}

	protected void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is first set full and then hidden; any lower value, e.g. 40, shows the
		// bar filled to 40.
		if (newProgress == 100) {
			updateProgress(newProgress);
			hideProgress();
		} else {
			updateProgress(newProgress);
		}
	}

	Dialog photoDialog = null;
	boolean multipleSelect = false;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		resultHandled = true;
		Log.d("BaseWebViewActivity", "data:" + data);
		// Only a page's file chooser sets a callback; a subclass's own request (gotoCamera) has none.
		if (singleFileCallback == null && multiFileCallback == null) {
			return;
		}
		// Request code 1 returns a list of paths under getphoto.pathkey and code 3 a single path;
		// other codes are ignored and leave the callbacks pending.
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Multiple selection hands every path over as a Uri array; single selection takes
				// only the first path of the list.
				if (multipleSelect) {
					multiFileCallback.onReceiveValue(toUris(data
							.getStringArrayListExtra("getphoto.pathkey")));
					multiFileCallback = null;
					break;
				}
				final File cameraFile = new File(data
						.getStringArrayListExtra("getphoto.pathkey").get(0));
				Log.d("BaseWebViewActivity", "cameraFile:" + cameraFile);
				this.singleFileCallback.onReceiveValue(Uri.fromFile(cameraFile));
				this.singleFileCallback = null;
			} else {
				// No data means nothing was chosen, so the pending callback receives null and is
				// cleared.
				if (multipleSelect) {
					multiFileCallback.onReceiveValue(null);
					multiFileCallback = null;
					break;
				}
				
				this.singleFileCallback.onReceiveValue(null);
				this.singleFileCallback = null;
			}
			break;
		case 3:
			if (data != null) {
				final File cameraFile = new File(data.getStringExtra("getphoto.pathkey"));
				if (multipleSelect) {
					// The one camera file is wrapped in a one-element array, because the
					// multi-select callback receives an array.
					multiFileCallback.onReceiveValue(new Uri[]{Uri.fromFile(cameraFile)});
					multiFileCallback = null;
					break;
				}
				
				Log.d("BaseWebViewActivity", "cameraFile:" + cameraFile);
				this.singleFileCallback.onReceiveValue(Uri.fromFile(cameraFile));
				this.singleFileCallback = null;
			} else {
				if (multipleSelect) {
					multiFileCallback.onReceiveValue(null);
					multiFileCallback = null;
					break;
				}
				
				this.singleFileCallback.onReceiveValue(null);
				this.singleFileCallback = null;
			}
			break;
		default:
			break;
		}
	}

	private Uri[] toUris(ArrayList list) {
		// A null list yields an empty array; otherwise each path becomes a file Uri at the same
		// index, e.g. two paths give two Uris.
		Uri[] uris = new Uri[0];
		if (list != null) {
			uris = new Uri[list.size()];
			for(int i=0;i<list.size();i++) {
				uris[i] = Uri.fromFile(new File((String)list.get(i)));
			}
		}

		return uris;
	}

	/**
	 * Set by a page's file chooser, read by onActivityResult and nulled there after each answer.
	 */
	ValueCallback singleFileCallback;
	ValueCallback multiFileCallback;
	boolean photoPending = false;
	boolean resultHandled = true;
	
	void showPhotoChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View dialogView = View
				.inflate(this, R.layout.photo_fileselector, null);
		builder.setView(dialogView);

		TextView contactDes = (TextView) dialogView
				.findViewById(R.id.tv_camera);

		TextView tv_messageAll = (TextView) dialogView
				.findViewById(R.id.tv_photo);

		// The camera and album options each get a listener bound to this activity; cancelling the
		// dialog goes to FileChooserCancelListener.
		contactDes.setOnClickListener(new TakePhotoClickListener(this));

		tv_messageAll.setOnClickListener(new AlbumClickListener(this));
		
		builder.setOnCancelListener(new FileChooserCancelListener(this));
		
		// Kept in a field so that onDestroy can dismiss it rather than leave its window open past
		// the activity.
		photoDialog = builder.create();

		photoDialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (photoDialog != null && photoDialog.isShowing()) {
			photoDialog.dismiss();
		}
	}

}
