/*
 * Hosts one web page in a full-screen web view whose title bar layout depends on the "titletype"
 * intent extra. initLayout builds the bar and initData loads the "url" extra through a WebLoader
 * with a NetWebJsInterface bound. When goLogin is set, onResume reloads the page with the user's
 * id and login token. onActivityResult chains an image pick into PreclipActivity and then into an
 * upload whose result can be pushed into the page through sendImageToPage. Back navigation for
 * some title types returns to the home tab instead of the previous screen.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.core.WebJsInterface;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl2;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;

public class DianShiWeb extends BaseWebViewActivity {
   static String TAG = "DianShiWeb";
   /**
    * Holds the current image path, overwritten at each step of the pick, clip and upload chain in
    * onActivityResult.
    */
   private String imagePath;
   private PersonalRequest uploader;
   private String callbackId;
   private String imageIndex;
   private ShareManager shareHelper;
   /**
    * When true, the next onResume reloads the page with credentials if the user is logged in, and
    * resets this flag whether or not that happens.
    */
   private boolean goLogin = false;
   public static boolean loaded = false;
   boolean loggedIn = false;
   boolean pending = false;
   MusicLoading loadingView;
   MyWebView contentWebView = null;
   private String title = "";
   private String url = "";
   String meUrl;
   TextView titleView;
   MyWebView secondWebView = null;
   String titleType;
   private WebLoader urlLoader;
   WebJsInterface webLoader;
   private View topBarView;

   @Override
   public String getContentUrl() {
      // Stays null until initData reads the "url" extra.
      return this.url;
   }

   @Override
   public boolean isDebugEnabled() {
      return false;
   }

   @Override
   public void initLayout() {
      this.setContentView(R.layout.didi_zeroarea);
      this.contentWebView = (MyWebView)this.findViewById(R.id.wv_zeroarea_webview);
      this.loadingView = (MusicLoading)this.findViewById(R.id.ml_zeroarea_loading);
      this.titleType = this.getIntent().getStringExtra("titletype");
      this.title = this.getIntent().getStringExtra("title");
      ShareSDK.initSDK(this);
      // Types "1", "2" and "5" get a share image. Types "4" and "6" get a promotion image. Type
      // "3" gets a plain title with a back handler. Any type is ignored when the title extra is
      // null.
      if(this.title != null && ("1".equals(this.titleType) || "2".equals(this.titleType) || "5".equals(this.titleType))) {
         TitleBarHelper.addTitleWithImages(this, R.drawable.selector_bt_return_close, this.title, new OpenHomeClickListener(this), R.drawable.selector_ddcj_distribution, new ShareClickListener(this), 0, null, 4);
      } else if(this.title != null && "3".equals(this.titleType)) {
         TitleBarHelper.addSimpleTitle(this, this.title, new BackClickListener(this));
      } else if(this.title != null && ("4".equals(this.titleType) || "6".equals(this.titleType))) {
         TitleBarHelper.addTitleWithImages(this, R.drawable.selector_bt_return_close, this.title, new HomeClickListener(this), R.drawable.selector_ddcj_promotion, new PromotionClickListener(this), 0, null, 4);
      } else {
         // This branch is also reached for any other type, for example the "-1" that openNewPage
         // passes after request 100.
         TitleBarHelper.addSimpleTitle(this, this.title);
      }

      this.topBarView = this.findViewById(R.id.topBarLayout);
      this.contentWebView.setOnKeyListener(new BackKeyListener(this));
      this.titleView = (TextView)this.findViewById(5);
   }

   @Override
   public void initData() {
      Logger.logDebug(TAG, "start web view");
      this.url = this.getIntent().getStringExtra("url");
      Logger.logDebug(TAG, "进入dianshiweb" + this.url);
      this.contentWebView.setWebViewClient(new PageStateWebViewClient(this));
      this.contentWebView.setWebChromeClient(new TitleWebChromeClient(this));
      NetWebJsInterface jsInterface = new NetWebJsInterface(this, null, null, null, this.contentWebView);
      WebViewBinder.bind(this.contentWebView, jsInterface);
      this.meUrl = this.url;
      Logger.logDebug(TAG, "3url=" + this.url + "------meUrl" + this.meUrl);
      this.urlLoader = new WebLoader(2, this.url);
      this.urlLoader.load(this.contentWebView);
   }

   @Override
   public void initEvents() {
   }

   @Override
   protected void onResume() {
      super.onResume();
      Logger.logDebug(TAG, "isGoLogin:" + this.goLogin);
      if(this.goLogin) {
         Logger.logDebug(TAG, "ready is login:");
         if(LoginJudge.isLoggedIn()) {
            Logger.logDebug(TAG, "is login");
            Logger.logDebug(TAG, "onresume url :" + this.url);
            Logger.logDebug(TAG, "onresume meUrl :" + this.meUrl);
            // rebuild the page url keeping only the goodsid parameter, then append the login credentials
            String[] urlParts = this.url.split("\\?");
            Logger.logDebug(TAG, "datas.length :" + urlParts.length);
            // Worked example: for "a/p?x=1&goodsid=7" the base becomes "a/p?goodsid=7". With no
            // goodsid parameter it stays "a/p".
            String baseUrl = urlParts[0];
            String query = urlParts[1];
            String[] params = query.split("&");

            String thisUrl;
            for(int i = 0; i < params.length; ++i) {
               if(params[i].contains("goodsid")) {
                  baseUrl = baseUrl + "?" + params[i];
               }
            }

            // The base contains "?" only when a goodsid was found, so this choice decides whether
            // the credentials start a new query or extend the existing one.
            if(baseUrl.contains("?")) {
               thisUrl = baseUrl + "&userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
            } else {
               thisUrl = baseUrl + "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
            }

            Logger.logDebug(TAG, "onresume thisUrl :" + baseUrl);
            // Only the loaded page changes. The url field keeps the intent value, so every rebuild
            // starts from the original query.
            this.urlLoader = new WebLoader(2, thisUrl);
            Logger.logDebug(TAG, "onresume url :" + query);
            Logger.logDebug(TAG, "onresume url :" + this.url);
            this.urlLoader.load(this.contentWebView);
            this.goLogin = false;
            this.loggedIn = true;
         } else {
            this.goLogin = false;
            this.loggedIn = false;
         }
      }

      // Closes any share UI that may still be open when the user returns to this screen.
      if(this.shareHelper != null) {
         Logger.logDebug(TAG, "-----转圈停止1");
         this.shareHelper.close();
      }

      Logger.logDebug(TAG, "-----转圈停止2");
      if(this.webLoader instanceof JsInterfaceImpl2 && ((JsInterfaceImpl2)this.webLoader).getShareManager() != null) {
         ((JsInterfaceImpl2)this.webLoader).getShareManager().close();
      }

   }

   @Override
   protected void onPause() {
      Logger.logDebug(TAG, "-----转圈停止onPause");
      super.onPause();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Any cancelled or failed result is ignored for every request code.
      if(resultCode == RESULT_OK) {
         switch(requestCode) {
         case 1: {
            // Request 1 returns a list of paths and only the first is used. Request 3 returns a
            // single path. Both then continue into PreclipActivity under request 5.
            this.imagePath = data.getStringArrayListExtra("getphoto.pathkey").get(0);
            Intent clipIntent = new Intent(this, PreclipActivity.class);
            clipIntent.putExtra("TO_PATH", this.imagePath);
            this.startActivityForResult(clipIntent, 5);
            break;
         }
         case 3: {
            this.imagePath = data.getStringExtra("getphoto.pathkey");
            Intent clipIntent = new Intent(this, PreclipActivity.class);
            clipIntent.putExtra("TO_PATH", this.imagePath);
            this.startActivityForResult(clipIntent, 5);
            break;
         }
         case 5:
            // Request 5 carries the clipped image's path, which is then compressed and uploaded.
            this.imagePath = data.getStringExtra("BACK_PATH");
            Logger.logDebug(TAG, "imagPath is get :" + this.imagePath);
            this.bindWebChromeClient();
            break;
         case 100:
            // The purchase page opens as a new instance of this activity with title type "-1", and
            // then this screen is finished.
            this.openNewPage("http://www.app.example/sdp/circle/myPurchase?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken(), "-1", "点嘀成金");
            this.finish();
            break;
         default:
            break;
         }
      }

   }

   // compresses the clipped image and uploads it
   private void bindWebChromeClient() {
      Logger.logDebug(TAG, "request is start 1");
      this.uploader = new PersonalRequest(new ResponseCallback(this));
      Logger.logDebug(TAG, "request is start 2");
      // The image is compressed before the PersonalRequest upload, which reports back through
      // ResponseCallback.
      byte[] imageBytes = BitmapUtils.compressFileToBytes(this.imagePath, 25, 128, 128);
      this.uploader.setActivity(this);
      this.uploader.uploadImage("9", imageBytes);
   }

   protected void sendImageToPage(String response) {
      // Strips quotes, backslashes and brackets so that a JSON array like ["img\/a.jpg"] becomes
      // the plain path img/a.jpg.
      String netImagePath = response.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
      Logger.logDebug(TAG, "myNetImgPath:" + netImagePath);
      Logger.logDebug(TAG, "callBack:" + this.callbackId);
      // Calls the page's setAppImage with a single-quoted JSON string holding the callback id,
      // image source and index.
      String script = "javascript:setAppImage(\'{\"callback\":\"" + this.callbackId + "\",\"src\":\"" + netImagePath + "\",\"index\":\"" + this.imageIndex + "\"}\')";
      Logger.logDebug(TAG, "loadUrl : " + script);
      // The script is posted to the UI thread because web view calls must run there.
      this.runOnUiThread(new UrlLoadRunnable(this, script));
   }

   private void openNewPage(String pageUrl, String pageTitleType, String pageTitle) {
      Intent intent = new Intent();
      // Reopens this same activity class, so the new page goes through the same title type rules
      // in initLayout.
      intent.setClass(this, DianShiWeb.class);
      intent.putExtra("title", pageTitle);
      intent.putExtra("url", pageUrl);
      intent.putExtra("titletype", pageTitleType);
      this.startActivity(intent);
   }

   @Override
   public void onBackPressed() {
      Logger.logDebug(TAG, "关注返回");
      // Types "3", "5" and "6" go to the home tab, and all other types use normal back behaviour.
      if(!"3".equals(this.titleType) && !"5".equals(this.titleType) && !"6".equals(this.titleType)) {
         super.onBackPressed();
      } else {
         Intent intent = new Intent(this, TabHomeActivity.class);
         // With CLEAR_TOP and SINGLE_TOP, an existing home tab instance is reused and the
         // activities above it in the task are finished.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         this.startActivity(intent);
      }

   }

}
