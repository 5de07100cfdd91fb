/*
 * Shows an advertisement web page, taken from the "url" intent extra, in a WebView that uses
 * ad-specific chrome and view clients. initView reads the title type and URL, and initData then
 * hands the URL to a WebLoader that loads it. On each resume, if needReload is set and a user is
 * logged in, the URL is rebuilt with userid and logintoken query parameters and loaded through a
 * new WebLoader. Both reload flags are cleared whenever needReload was set, logged in or not.
 * startWithParams turns a URL's query string into a javascript:set(...) call string and passes it,
 * with a URL and a title, to another activity.
 */
package com.qualarel.didi.client.advertisement;

import android.content.Intent;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.web.WebLoader;

public class AdvertisementWeb extends BaseWebViewActivity {
	/**
	 * When true, the next onResume reloads the page; that same resume resets it to false.
	 */
	boolean	needReload	= false;

	// 网页链接
	private String url = "";
	private String extraUrl="";
	TextView titleView;
	
	ShareDialog	sh;
	boolean isRefresh = false;
	
	WebLoader webLoader;
	
	@Override
	public void initView() {
		
		initLayout();
		
		// The title type falls back to 0 when the extra is absent.
		int titleType=getIntent().getIntExtra("titletype", 0);
		setTitleType(titleType);
		url = getIntent().getStringExtra("url");
		
		titleView = (TextView)findViewById(R.id.tv_title_close);
	}

	@Override
	public void initData() {
		
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		// onResume replaces this loader with one built from the credentialed URL.
		webLoader = new WebLoader(2, url);
		webLoader.load(webView);
	}

	private void startWithParams(Class targetClass, String CurrentUrl,
			String url) {
		String urlparameter = CurrentUrl.substring(
				CurrentUrl.indexOf("?") + 1, CurrentUrl.length());
		Logger.debug("AdvertisementWeb", "load url is 2:" + urlparameter);
		String[] datas = urlparameter.split("&");
		// The host value is inserted as is, without quotes, while the query values below are
		// quoted.
		String loadurl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\"," + "\"longitude\":"+ClientApplication.getLocation().getLongitude()+",\"latitude\":"+ClientApplication.getLocation().getLatitude();
		for (int i = 0; i < datas.length; i++) {
			String[] value = datas[i].split("=");
			if (value.length > 1) {
				loadurl += ",\"" + value[0] + "\":\"" + value[1] + "\"";
			}
			if (i == datas.length - 1) {
				loadurl += "}')";
			}
		}

		Intent inten = new Intent();
		inten.setClass(this, targetClass);
		inten.putExtra("url", url);
		inten.putExtra("loadurl", loadurl);
		inten.putExtra("title", "点嘀成金");
		startActivity(inten);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	protected void onResume() {
		Logger.debug("AdvertisementWeb", "isRefresh:"+isRefresh);
		if(needReload){
			if(LoginHelper.isLoggedIn()){
				Logger.debug("AdvertisementWeb", "is login");
				Logger.debug("AdvertisementWeb", "onresume url :"+url);
				
				String[] datas = url.split("\\?");
				Logger.debug("AdvertisementWeb", "datas.length :"+datas.length);
				String thisUrl = datas[0];
				String parameUrl = "";
				if(datas.length>1){
					parameUrl = datas[1];
					thisUrl += "?" + parameUrl;
				}
				if(thisUrl.contains("?")){
					thisUrl += "&userid=" + ClientApplication.getInstance().getLoginInfo().getUserId()+"&logintoken="+ClientApplication.getInstance().getLoginToken();
				}else{
					thisUrl += "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId()+"&logintoken="+ClientApplication.getInstance().getLoginToken();
				}
				 
				// 不记录带登录凭证的地址
				Logger.debug("AdvertisementWeb", "onresume thisUrl :"+datas[0]);
				webLoader = new WebLoader(2, thisUrl);
				
				Logger.debug("AdvertisementWeb", "onresume url :"+url);
				webLoader.load(webView);
				needReload = false;
				isRefresh = false;
			}else{
				needReload = false;
				isRefresh=false;
			}
		}
		
		// The reload decision is made before the base class resumes.
		super.onResume();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public String getContentUrl() {
		// Returns the original extra, not the URL with login parameters added in onResume.
		return getIntent().getStringExtra("url");
	}
}
