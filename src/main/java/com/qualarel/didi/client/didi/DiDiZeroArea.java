/*
 * Shows a web page in an embedded WebView, with the title bar text taken from the intent's "title"
 * extra and the page address from the "key" extra. initData hands that address to a
 * DataLoadContext, which loads it into the view, and keeps the address the context reports back
 * for getContentUrl. A loading dialog follows each page: it is shown when the page starts and
 * dismissed when it finishes. Telephone links go to the system dialer. Both the title-bar back
 * button and the hardware back key step back through WebView history before leaving the screen.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.common.views.MyWebView;

public class DiDiZeroArea extends BaseWebViewActivity {

	public static final String INTENT_KEY = "key";

	private MyWebView mWebView = null;

	private String loadUrl;

	private DialogLoading gDialogLoading;
	private static final String TAG = "DiDiZeroArea";

	private String title;

	private String url = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.didi_zeroarea);
		mWebView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);
		title = getIntent().getStringExtra("title");

		gDialogLoading = new DialogLoading(this, getString(R.string.get_ing));

		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back walks the WebView history first, and the activity closes only when there is
				// no earlier page.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		}, title, false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
	}

	@Override
	public void initData() {
		gDialogLoading = new DialogLoading(this, getString(R.string.loading));
		 url = getIntent().getStringExtra(INTENT_KEY);
		Debug.d(TAG, "URL="+url);
		DataLoadContext context = new DataLoadContext(
				2, url);

		mWebView.setWebViewClient(new WebViewClient(){
			// The url parameter here is the link being followed, not the field of the same name. A
			// tel: link goes to the dialer and is reported as handled, so the WebView never tries
			// to load it; any other link gets the default WebViewClient answer.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isJump = false;
                Debug.d(TAG,"url="+url);
                Intent intent = null;
                if(url.startsWith("tel:")){
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    isJump = true;
                } else {
                    isJump = super.shouldOverrideUrlLoading(view, url);
                }
                return isJump;
            }

              public void onPageFinished(WebView view, String url) {
                gDialogLoading.dismiss();
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                gDialogLoading.show();
                super.onPageStarted(view, url, favicon);
            }
		});

		context.load(mWebView);
		// getContentUrl returns this address read back from the context, not the raw intent extra.
		loadUrl = context.getUrl();
	}

	@Override
	public void initEvent() {
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean mResult = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& mWebView.canGoBack()) {
					// Both the down and up events are consumed, so the activity never sees this
					// back press, but only ACTION_UP navigates; each press steps back exactly one
					// page.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						mWebView.goBack();
					}

					mResult = true;
				}
				return mResult;
			}
		});
	}

	@Override
	public String getContentUrl() {
		return loadUrl;
	}

}
