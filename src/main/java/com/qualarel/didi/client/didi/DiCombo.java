/*
 * Shows a WebView page whose start URL, title, follow-up scripts and back-navigation mode all come
 * from Intent extras read in initView. initData starts loading the main url and attaches the
 * script interface. When a page finishes, the personalUrl and newUrl javascript: strings run in
 * that order, and firstFlag then lets onResume re-run newUrl on later returns. Car and city picker
 * results arrive in onActivityResult and are pushed into the page as javascript: calls; they reset
 * firstFlag so the onResume that follows leaves them in place. The title-bar button and the back
 * key route by four mode flags, and jumpCarList builds the extras for a new instance that shows
 * the local car list page.
 */
package com.qualarel.didi.client.didi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.CitySelectReturnBean;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.tabhome.VolationOperation;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.DialogPayReturn;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;

public class DiCombo extends BaseWebViewActivity {
	/**
	 * Intent extra keys read in initView; each sets one of the mode flags below, which decide
	 * where the title-bar button and the back key go.
	 */
	public static final String CURR_IS_WZTX = "wztx";
	public static final String CURR_IS_CARLIST = "curr_is_carlist";
	public static final String CURR_IS_CONFIRMPAY = "currIsConfirmPay";
	public static final String CURR_IS_DIPAY = "curr_is_idpay";
	private MyWebView mWebView = null;
	private String tag = "DiCombo";
	/**
	 * Stays true until the follow-up scripts first run after a page finish; while it is false,
	 * onResume reloads newUrl. After a picker result is pushed, onActivityResult sets it back to
	 * true so the onResume that follows does not reload.
	 */
	private boolean firstFlag = true;
	private boolean currIsWZTX = false;
	private boolean currIsCarList = false;
	private boolean currIsConfirmPay = false;
	private boolean currIsDiPay = false;
	private String title;
	private DialogLoading gDialogLoading;
	/**
	 * url is the page loaded at start. newUrl and personalUrl are javascript: strings run after a
	 * page finish, with personalUrl first. Request code 100 in onActivityResult can replace
	 * newUrl.
	 */
	private String url, newUrl, personalUrl;
	/**
	 * Created on the first back or title-bar press in confirm-pay mode and reused afterwards.
	 */
	private DialogPayReturn payReturn;
	/**
	 * Request codes matched in onActivityResult; a third code, 100, is matched there as a literal.
	 */
	public static final int CARCHOICE_REQUEST_CODE = 0;
	/**
	 * 城市信息请求码
	 */
	public static final int CITYINFO_REQUEST_CODE = 1;
	private static final String TAG = "DiCombo";

	@Override
	public String getContentUrl() {
		// Returns the field filled from the url extra in initView, so it is null before initView
		// has run.
		return this.url;
	}

	/**
	 * 是否开启调试
	 */
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		// 设置内容视图
		setContentView(R.layout.webview_dicombo);
		// 获得WebView控件
		mWebView = (MyWebView) findViewById(R.id.wv_dicombo_webview);

		// 取出传递的内容
		title = getIntent().getStringExtra("title");
		// Any extra may be missing: the strings then become null and the four flags default to
		// false.
		url = getIntent().getStringExtra("url");
		newUrl = getIntent().getStringExtra("loadurl");
		personalUrl = getIntent().getStringExtra("personalUrl");
		currIsWZTX = getIntent().getBooleanExtra(CURR_IS_WZTX, false);
		currIsCarList = getIntent().getBooleanExtra(CURR_IS_CARLIST, false);
		currIsConfirmPay = getIntent().getBooleanExtra(CURR_IS_CONFIRMPAY,
				false);
		currIsDiPay = getIntent().getBooleanExtra(CURR_IS_DIPAY, false);
		// 添加标题 内容
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// These checks are separate ifs, not an else chain, so more than one branch can
				// act. Unless confirm-pay mode is set, the final else also finishes this activity
				// after any jump made above.
				if (currIsWZTX) {
					jumpCarList();
				}
				if (currIsCarList) {
					Intent jumpIntent = new Intent(DiCombo.this,
							DiDiIndex.class);
					// CLEAR_TOP together with SINGLE_TOP brings an existing DiDiIndex to the
					// front, closes the activities above it, and hands this intent to that
					// instance instead of creating a new one.
					jumpIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					jumpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Only this path sets DiDiIndex.isState before returning; the back-key path in
					// onBackPressed leaves it alone.
					DiDiIndex.isState = true;
					startActivity(jumpIntent);
				}
				if (currIsDiPay) {
					Intent intent = new Intent();
					// Opens the Order screen with index 1 and the is_from_pay marker.
					intent.putExtra("index", 1);
					intent.setClass(DiCombo.this, Order.class);
					intent.putExtra("is_from_pay", true);
					startActivity(intent);
				}
				if (currIsConfirmPay) {
					// The dialog cannot be canceled with back, so it closes through its cancel
					// button. Confirm only starts Order in the same way as the pay branch above.
					if (payReturn == null) {
						payReturn = new DialogPayReturn(DiCombo.this,
								"是否放弃支付");
						payReturn.setCancelable(false);
						payReturn
								.addBtOnClickListener(new DialogPayReturn.IOnClickListener() {
									@Override
									public void onConfirm(Dialog dialog) {
										Intent intent = new Intent();
										intent.putExtra("index", 1);
										intent.setClass(DiCombo.this,
												Order.class);
										intent.putExtra("is_from_pay", true);
										startActivity(intent);
									}

									@Override
									public void onCancel(Dialog dialog) {
										dialog.dismiss();
									}
								});
						payReturn.show();
					} else {
						payReturn.show();
					}
				} else {
					finish();
				}

			}
		}, title, false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The loading dialog is shown on each page start and hidden on each finish;
				// gDialogLoading is assigned in initData.
				gDialogLoading.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				gDialogLoading.dismiss();
				super.onPageFinished(view, url);
				// Runs only when a loadurl extra was given. jumpCarList supplies one in every
				// branch, so car-list instances run their setup scripts here.
				if (newUrl != null && !"".equals(newUrl)) {
					Debug.d(TAG, "personalUrl" + personalUrl);
					Debug.d(TAG, "loadUrl" + newUrl);
					// personalUrl, when present, loads before newUrl, so its set(...) call reaches
					// the page before the synchronous(...) or set(...) call in newUrl. Once both
					// have run, firstFlag becomes false and onResume starts re-running newUrl.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (personalUrl != null) {
								mWebView.loadUrl(personalUrl);
							}
							mWebView.loadUrl(newUrl);

							firstFlag = false;
						}
					});

				}
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload is skipped until the scripts first run after a page finish, and also right
		// after a picker result. On other returns to this screen newUrl loads again, which picks
		// up any value stored by request code 100.
		if (!firstFlag) {
			Debug.d(tag, "onresume is success");
			Debug.d(TAG, "newUrl=" + newUrl);
			mWebView.loadUrl(newUrl);
			firstFlag = false;
		}
	}

	/**
	 * Exposes the onResume reload gate described at the field.
	 */
	public boolean isFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	/**
	 * 加载数据
	 */
	@Override
	public void initData() {
		// 将要加载的内容
		DataLoadContext dataLoad = new DataLoadContext(3, this.url);
		dataLoad.load(mWebView);
		// 添加JavaScript的接口
		JsInterface jsInterface = new DiComboJsInterfaceImpl(this);
		JsInterfaceCall.addJsInterface(mWebView, jsInterface);
		// The loading dialog is created only here, at the end of initData; the page callbacks set
		// in initView show and hide it.
		gDialogLoading = new DialogLoading(DiCombo.this,
				getString(R.string.loading));
	}

	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		// 没有其他的事件

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.d("zyx", "super activity for result");
		// Canceled results are ignored; each case reads its own extra key from data.
		if (resultCode == RESULT_OK) {
			String loadUrl;
			switch (requestCode) {
				case CARCHOICE_REQUEST_CODE:
					SelectCarInfo selectCarInfo = (SelectCarInfo) data
							.getSerializableExtra("result_key");
					Debug.d("editcar", "选择车辆：" + selectCarInfo);
					if (selectCarInfo != null) {
						Debug.d(TAG,"selectCarInfo.getLogo():"+selectCarInfo.getLogo());
						// Builds a javascript: call to the page's setBrand with a quoted JSON
						// object, and prefixes the picker's logo path with the server host.
						// Example: brand id 12 and name A give
						// setBrand('{"brandId":"12","brandName":"A",...}').
						loadUrl = "javascript:setBrand('{" + "\"brandId\":\""
								+ selectCarInfo.getBrandId() + "\","
								+ "\"brandName\":\""
								+ selectCarInfo.getBrandName() + "\","
								+ "\"modelId\":\"" + selectCarInfo.getModelId()
								+ "\"," + "\"modelName\":\""
								+ selectCarInfo.getModelName() + "\","
								+ "\"detailId\":\""
								+ selectCarInfo.getDetailId() + "\","
								+ "\"logo\":\""
								+ "http://203.0.113.10:9997"
								+ selectCarInfo.getLogo() + "\"" + "}')";
						mWebView.loadUrl(loadUrl);
						// Set to true so the onResume that follows this result does not load
						// newUrl over the brand just pushed into the page.
						firstFlag = true;
						Debug.d("zyx", loadUrl);
					}
					break;
				case CITYINFO_REQUEST_CODE:
					CitySelectReturnBean citySelectReturnBean = (CitySelectReturnBean) data
							.getSerializableExtra("didizengshilist_result");
					Debug.d("editcar", "选择城市：" + citySelectReturnBean);
					if (citySelectReturnBean != null) {
						// Passes the chosen city to the page's setValue as a one-field JSON
						// object; for example, city X gives setValue('{"name":"X"}'). This copy of
						// the string is used only for the log line.
						loadUrl = "javascript:setValue(" + "'{" + "\"name\""
								+ ":" + "\"" + citySelectReturnBean.getCityname()
								+ "\"" + "}')";
						mWebView.loadUrl("javascript:setValue(" + "'{"
								+ "\"name\"" + ":" + "\""
								+ citySelectReturnBean.getCityname() + "\"" + "}')");
						firstFlag = true;
						Debug.d("zyx", loadUrl);
					}
					break;
				// Stores the loadUrl extra as newUrl without loading it; the onResume that follows
				// loads it if firstFlag is already false.
				case 100:
					Debug.d(tag, "删除车辆");
					if (data != null) {
						newUrl = data.getStringExtra("loadUrl");
						Debug.d(tag, "删除车辆" + newUrl);
					}
					break;
				default:
					break;
			}

		}
	}
	/**
	 * Chooses what the car-list page starts with, based on login, the saved state value and the
	 * stored violation text from fileIn. It then opens a new DiCombo in car-list mode on
	 * CarList.html in the app's files directory.
	 */
	private void jumpCarList(){
		Debug.d("weizhanchaxun", "----返回按钮--");
		VolationOperation operation = new VolationOperation(DiCombo.this);
		// words may be null or empty; either case leads to the branches that pass only a set(...)
		// call.
		String words = operation.fileIn(VolationOperation.VOLATIONNAME);
		if (LoginJudge.hasLogined()) {
			Debug.d(TAG,"ClientApplication.getApplication().getLoginInfo().getState():"+ClientApplication.getApplication().getLoginInfo().getState());
			// State "1" versus any other value, null included, picks between the two logged-in
			// groups below.
			if (ClientApplication.getApplication().getLoginInfo().getState() != null && "1".equals(ClientApplication.getApplication().getLoginInfo().getState())) {
				if (words != null && !"".equals(words)) {
					Debug.d("weizhanchaxun", "--state=1--words！=null--" + words);
					// Configures the page through set(...) with the API host, location and user
					// id; the new instance runs it before loadurl in onPageFinished.
					String personalUrl = "javascript:set('{" + "\"host\":\""
							+ "http://203.0.113.10:9997/api4/\","
							+ "\"ver\":\"1.6.1\"," + "\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ","
							+ "\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ "," + "\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "}')";
					// Drops the last character of the stored text before it becomes the body of
					// the data array; for example, a 12-character string keeps its first 11. An
					// empty string never reaches this line.
					words = words.substring(0, words.length() - 1);
					// In this branch the user id is written as a bare JSON number.
					String loadUrl = "javascript:synchronous('{"
							+ "\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "," + "\"data\":[" + words
							+ "]" + "}')";
					Intent intent = new Intent();
					intent.setClass(DiCombo.this, DiCombo.class);
					intent.putExtra("title", "违章提醒");
					intent.putExtra("url", "file://" + getFilesDir().toString()
							+ File.separator
							+ "assets/Foul/CarList.html");
					intent.putExtra("personalUrl", personalUrl);
					intent.putExtra("loadurl", loadUrl);
					intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
					// The stored text is deleted after it has been copied into loadurl, so a later
					// call finds no data unless the text is written again.
					new VolationOperation(DiCombo.this)
							.deleteFile(VolationOperation.VOLATIONNAME);
					Debug.d(TAG,loadUrl);
					startActivity(intent);
				} else {
					Debug.d("weizhanchaxun", "--state=1--words==null--");
					// With no stored data, only this set(...) call is passed, as loadurl. No
					// personalUrl extra is added, so the new instance runs this single script on
					// page finish.
					String loadUrl = "javascript:set('{" + "\"host\":\""
							+ "http://203.0.113.10:9997/api4/\","
							+ "\"ver\":\"1.6.1\"," + "\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ","
							+ "\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ "," + "\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "}')";
					Intent intent = new Intent();
					intent.setClass(DiCombo.this, DiCombo.class);
					intent.putExtra("title", "违章提醒");
					intent.putExtra("url", "file://" + getFilesDir().toString()
							+ File.separator
							+ "assets/Foul/CarList.html");
					intent.putExtra("loadurl", loadUrl);
					intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
					Debug.d(TAG,loadUrl);
					startActivity(intent);
				}
			} else {
				if (words != null && !"".equals(words)) {
					Debug.d("weizhanchaxun", "--state!=1--words！=null--" + words);
					String personalUrl = "javascript:set('{" + "\"host\":\""
							+ "http://203.0.113.10:9997/api4/\","
							+ "\"ver\":\"1.6.1\"," + "\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ","
							+ "\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ "," + "\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "}')";
					words = words.substring(0, words.length() - 1);
					// Unlike the state-1 branch, this branch quotes the user id as a JSON string.
					String loadUrl = "javascript:synchronous('{"
							+ "\"userid\":\""
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "\"," + "\"data\":[" + words
							+ "]" + "}')";
					Intent intent = new Intent();
					intent.setClass(DiCombo.this, DiCombo.class);
					intent.putExtra("title", "违章提醒");
					intent.putExtra("url", "file://" + getFilesDir().toString()
							+ File.separator
							+ "assets/Foul/CarList.html");
					intent.putExtra("personalUrl", personalUrl);
					intent.putExtra("loadurl", loadUrl);
					intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
					// After the data is handed over, the login info is given state "1" and saved,
					// so later calls take the state-1 branches.
					MemberModel memberModel = ClientApplication.getApplication()
							.getLoginInfo();
					memberModel
							.setState("1");
					ClientApplication.getApplication().saveLoginInfo(memberModel);
					new VolationOperation(DiCombo.this).deleteFile(VolationOperation.VOLATIONNAME);
					Debug.d(TAG,loadUrl);
					startActivity(intent);
				} else {
					Debug.d("weizhanchaxun", "--state!=1--words==null--");
					String loadUrl = "javascript:set('{" + "\"host\":\""
							+ "http://203.0.113.10:9997/api4/\","
							+ "\"ver\":\"1.6.1\"," + "\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ","
							+ "\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ "," + "\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
							.getUserId() + "}')";
					Intent intent = new Intent();
					intent.setClass(DiCombo.this, DiCombo.class);
					intent.putExtra("title", "违章提醒");
					intent.putExtra("url", "file://" + getFilesDir().toString()
							+ File.separator
							+ "assets/Foul/CarList.html");
					intent.putExtra("loadurl", loadUrl);
					intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
					Debug.d(TAG,loadUrl);
					startActivity(intent);
				}

			}
		} else {

			// When not logged in, set(...) carries no user id, synchronous(...) uses user id 0,
			// and the stored text is kept rather than deleted.
			if (words != null && !"".equals(words)) {
				Debug.d("weizhanchaxun", "--没登录--words！=null--" + words);
				words = words.substring(0, words.length() - 1);
				Debug.d(TAG, "words:" + words);
				String personalUrl = "javascript:set('{" + "\"host\":\""
						+ "http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\","
						+ "\"longitude\":"
						+ ClientApplication.getLocationBean().getLongitude()
						+ "," + "\"latitude\":"
						+ ClientApplication.getLocationBean().getLatitude()
						+ "}')";
				String loadUrl = "javascript:synchronous('{"
						+ "\"userid\":0," + "\"data\":[" + words + "]" + "}')";
				Intent intent = new Intent();
				intent.setClass(DiCombo.this, DiCombo.class);
				intent.putExtra("title", "违章提醒");
				intent.putExtra("url", "file://" + getFilesDir().toString()
						+ File.separator + "assets/Foul/CarList.html");
				Debug.d("weizhanchaxun", "file://" + getFilesDir().toString()
						+ File.separator + "assets/Foul/CarList.html");
				intent.putExtra("personalUrl", personalUrl);
				intent.putExtra("loadurl", loadUrl);
				intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
				Debug.d(TAG, personalUrl);
				Debug.d(TAG, loadUrl);
				startActivity(intent);
			} else {
				Debug.d("weizhanchaxun", "--没登录--words==null--" + words);
				// Builds the same set(...) call as the logged-in empty-data branches, with the
				// user id read from the login info.
				String loadUrl = "javascript:set('{" + "\"host\":\""
						+ "http://203.0.113.10:9997/api4/\","
						+ "\"ver\":\"1.6.1\"," + "\"longitude\":"
						+ ClientApplication.getLocationBean().getLongitude()
						+ ","
						+ "\"latitude\":"
						+ ClientApplication.getLocationBean().getLatitude()
						+ "," + "\"userid\":"
						+ ClientApplication.getApplication().getLoginInfo()
						.getUserId() + "}')";
				Intent intent = new Intent();
				intent.setClass(DiCombo.this, DiCombo.class);
				intent.putExtra("title", "违章提醒");
				intent.putExtra("url", "file://" + getFilesDir().toString()
						+ File.separator
						+ "assets/Foul/CarList.html");
				intent.putExtra("loadurl", loadUrl);
				intent.putExtra(DiCombo.CURR_IS_CARLIST, true);
				Debug.d(TAG,loadUrl);
				startActivity(intent);
			}

		}
	}
	@Override
	public void onBackPressed() {
		// Unlike the title-bar handler, this is an else-if chain, so only the first matching mode
		// acts. The violation and car-list modes also finish this activity.
		if (currIsWZTX) {
			jumpCarList();
			this.finish();
		} else if (currIsCarList) {
			Intent jumpIntent = new Intent(DiCombo.this, DiDiIndex.class);
			jumpIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			jumpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(jumpIntent);
			this.finish();
		} else if (currIsDiPay) {
			Intent intent = new Intent();
			intent.putExtra("index", 1);
			intent.setClass(DiCombo.this, Order.class);
			intent.putExtra("is_from_pay", true);
			startActivity(intent);
		} else if (currIsConfirmPay) {
			// The first press creates and shows the dialog. If this runs while the dialog is
			// showing, it is dismissed; otherwise it is shown again.
			if (payReturn == null) {
				payReturn = new DialogPayReturn(DiCombo.this, "是否放弃支付");
				payReturn.setCancelable(false);
				payReturn.addBtOnClickListener(new DialogPayReturn.IOnClickListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						Intent intent = new Intent();
						intent.putExtra("index", 1);
						intent.setClass(DiCombo.this, Order.class);
						intent.putExtra("is_from_pay", true);
						startActivity(intent);
					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				});
				payReturn.show();
			} else if (payReturn.isShowing()) {
				payReturn.dismiss();
			} else {
				payReturn.show();
			}
		} else {
			// With no mode flag set, the default back behavior applies.
			super.onBackPressed();
		}
	}
}
