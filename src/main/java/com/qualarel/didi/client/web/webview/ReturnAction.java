/*
 * Shows a web page from the "url" extra and lets the page receive results from other screens
 * through its JavaScript set function. initLayout reads the extras, sets up the web view and top
 * bar, and creates the reload listener. initData then binds a JsInterfaceImpl using that listener,
 * so it depends on initLayout having run first. onActivityResult injects red packet or address
 * data into the page as JSON, or otherwise reloads the original url.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

public class ReturnAction extends BaseWebViewActivity {
   private String orderId;
   String url;
   String loadUrl;
   /**
    * Set to true when a red packet result arrives, and set back to false on the address or reload
    * path.
    */
   public boolean redPacketSent = false;
   private int titleType;
   private TextView titleView;
   WebLoader urlLoader;
   private View.OnClickListener titleClickListener;

   @Override
   public String getContentUrl() {
      return this.url;
   }

   @Override
   public boolean isDebugEnabled() {
      return false;
   }

   @Override
   public void initLayout() {
      this.url = this.getIntent().getStringExtra("url");
      this.loadUrl = this.getIntent().getStringExtra("loadurl");
      this.orderId = this.getIntent().getStringExtra("order_id");
      this.initWebView();
      // Falls back to 0 when the intent carries no titleType extra.
      this.titleType = this.getIntent().getIntExtra("titleType", 0);
      this.setTopBarMode(this.titleType);
      this.titleView = (TextView)this.findViewById(5);
      this.titleClickListener = new ReloadClickListener(this);
   }

   @Override
   public void initData() {
      JsInterfaceImpl jsInterface = new JsInterfaceImpl(this, this.findViewById(R.id.topBarLayout), this.titleClickListener, new UiThreadTask(this));
      WebViewBinder.bind(this.webView, jsInterface);
      this.urlLoader = new WebLoader(3, this.url);
      this.urlLoader.load(this.webView);
   }

   @Override
   public void initEvents() {
   }

   @Override
   protected void onReceivedTitle(WebView view, String title) {
      // Null or empty titles are ignored, so the title shown last stays in place.
      if(title != null && !"".equals(title)) {
         this.titleView.setText(title);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only successful results are handled. Request codes other than 2 and 5 return without
      // touching the page.
      if(resultCode == RESULT_OK) {
         switch(requestCode) {
         case 2:
            this.redPacketSent = true;
            if(data != null) {
               String redPacketId = data.getStringExtra("redpacket_id");
               String id = data.getStringExtra("id");
               // A missing redpacket_id is sent as 0 so the JSON value is never empty. The id and
               // num values are inserted unquoted, as they arrive.
               if(redPacketId == null || "".equals(redPacketId)) {
                  redPacketId = "0";
               }

               String num = data.getStringExtra("num");
               String script = "javascript:set(\'{\"host\":" + ApiConfig.commonParams + "," + "\"ver\":\"" + "1.6.1" + "\"," + "\"longitude\":" + String.valueOf(ClientApplication.getInstance().getLocationInfo().getLongitude()) + "," + "\"latitude\":" + ClientApplication.getInstance().getLocationInfo().getLatitude() + "," + "\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId + "," + "\"id\":" + id + "," + "\"redpacket_id\":" + redPacketId + "," + "\"num\":" + num + "}\')";
               Logger.logDebug("ReturnAction", "加载红包url：" + script);
               this.webView.loadUrl(script);
               // Returning here skips the address and reload path below. A request 2 without data
               // falls through to it instead.
               return;
            }
            break;
         case 5:
            break;
         default:
            return;
         }

         // without red packet data: pass the chosen address to the page, or reload it
         this.redPacketSent = false;
         if(data != null) {
            Object addressExtra = data.getSerializableExtra("address");
            if(addressExtra instanceof AddressInfo) {
               AddressInfo address = (AddressInfo)data.getSerializableExtra("address");
               // The built script is kept in loadUrl as well as loaded. It sends the order id from
               // the intent together with the chosen address id.
               this.loadUrl = "javascript:set(\'{\"host\":" + ApiConfig.commonParams + "," + "\"ver\":\"" + "1.6.1" + "\"," + "\"longitude\":" + String.valueOf(ClientApplication.getInstance().getLocationInfo().getLongitude()) + "," + "\"latitude\":" + ClientApplication.getInstance().getLocationInfo().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId + ",\"id\":" + this.orderId + ",\"useraddress_id\":" + address.getId() + "}\')";
               this.webView.loadUrl(this.loadUrl);
            } else {
               // Any result without an AddressInfo extra reloads the page at its original url.
               this.webView.loadUrl(this.url);
            }
         } else {
            this.webView.loadUrl(this.url);
         }
      }

   }

}
