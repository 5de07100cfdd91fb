/*
 * Shows a web page from the "url" extra under a title bar with share and reload buttons, and the
 * page's own title replaces the bar text. initData records the login state and binds a
 * NetWebJsInterface that reports share data through ShareDataCallback. On each resume, the url is
 * passed through UrlRouter with the saved login state. The page reloads when that url changes or
 * when the current page url carries refresh=1.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareBean;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;

public class ShareNetWebview extends BaseWebViewActivity {
   ShareBean userBean;
   WebLoader urlLoader;
   ShareManager shareHelper;
   private String urlString;
   private TextView titleView;
   /**
    * Login state when the url was last loaded, compared on each resume to decide on a reload.
    */
   private boolean loggedIn;

   @Override
   public String getContentUrl() {
      return this.urlString;
   }

   @Override
   public boolean isDebugEnabled() {
      return false;
   }

   @Override
   public void initLayout() {
      this.urlString = this.getIntent().getStringExtra("url");
      this.initWebView();
      // The base back button is hidden, and the title bar added below provides the controls
      // instead.
      this.backButton.setVisibility(View.GONE);
      this.topBar.setVisibility(View.VISIBLE);
      TitleBarHelper.addTitleWithImages(this, "", null, R.drawable.selector_share_btn_shop, new ShareClickListener2(this), R.drawable.selector_reload_btn, new ReloadClickListener2(this), 1);
      this.titleView = (TextView)this.findViewById(5);
   }

   @Override
   public void initData() {
      this.loggedIn = LoginJudge.isLoggedIn();
      NetWebJsInterface jsInterface = new NetWebJsInterface(this, null, null, new ShareDataCallback(this), this.webView);
      WebViewBinder.bind(this.webView, jsInterface);
      this.urlLoader = new WebLoader(2, this.urlString);
      this.urlLoader.load(this.webView);
   }

   @Override
   public void initEvents() {
   }

   @Override
   protected void onReceivedTitle(WebView view, String title) {
      Logger.logDebug("CommonNetWebview", "child title" + title);
      // Empty or null titles leave the current text unchanged.
      if(title != null && !title.equals("")) {
         this.titleView.setText(title);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      Logger.logDebug("CommonNetWebview", "onResume 已经执行");
      Logger.logDebug("CommonNetWebview", "webview 当前Url：" + this.webView.getUrl());
      // reload the page when the login state changed since it was opened
      String newUrl = UrlRouter.appendLoginParams(this.loggedIn, this.urlString);
      // The rewritten url becomes the new baseline, and the login snapshot is refreshed, so the
      // same change does not trigger another reload.
      if(!this.urlString.equals(newUrl)) {
         Logger.logDebug("CommonNetWebview", "登陆状态变化");
         this.urlString = newUrl;
         this.urlLoader = new WebLoader(2, this.urlString);
         this.urlLoader.load(this.webView);
         this.loggedIn = LoginJudge.isLoggedIn();
      }

      String currentUrl = this.webView.getUrl();
      // A reload is done only when the current page url has a refresh parameter equal to "1", and
      // is skipped when the web view has no url yet.
      if(currentUrl != null && !currentUrl.equals("") && UrlRouter.getUrlParam(currentUrl, "refresh").equals("1")) {
         this.webView.reload();
      }

      // Closes share UI left open from an earlier share action.
      if(this.shareHelper != null) {
         this.shareHelper.close();
      }

   }

   public void setBarHidden(Context context, boolean hidden) {
      // Only has an effect when the given context is a ShareNetWebview, and then shows or hides
      // view 3.
      if(context instanceof ShareNetWebview) {
         if(hidden) {
            this.findViewById(3).setVisibility(View.GONE);
         } else {
            this.findViewById(3).setVisibility(View.VISIBLE);
         }
      }

   }
}
