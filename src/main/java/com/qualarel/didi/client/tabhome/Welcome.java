/*
 * Shows a splash screen with a built-in background, then opens either the guide screen on first
 * launch or DiDiIndex. On start it launches a background HTTP request for flash-picture settings,
 * a separate update check, and a 3000 ms timer. When the timer fires, it cancels the request if it
 * is still running, then calls sencendeShowPictrue. That method reads status, jsonObject and the
 * time and url fields that the worker thread wrote, picks a cached picture to show, and schedules
 * navigation after seconds ms. The "photo" preferences remember the last picture url, and
 * "is_first_open" records whether the app was opened before.
 */
package com.qualarel.didi.client.tabhome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.debug.NetRequestRecord;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.didi.DiDiRequestInterface;
import com.qualarel.didi.client.imgloader.ImageFileCache;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.util.FlashPictureClass;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseActivity {

	/**
	 * Volatile because doInBackground writes it on a worker thread and sencendeShowPictrue reads
	 * it on the main thread. It is set to 503 on IOException; other values are copied from the
	 * server's "status".
	 */
	private volatile int status = 0;// 图片状态值，如果有更新就是1.没有更新就是0
	/**
	 * Extra delay in ms before leaving the screen, reset to 0 whenever no picture can be shown.
	 * Example: a valid cached picture keeps 2000, so navigation happens about 3000 + 2000 = 5000
	 * ms after start.
	 */
	private int seconds = 2000;
	/**
	 * Filled only when the server returns status 1 with non-empty data; servicetime is the server
	 * "now" already formatted with mFormat, so all three parse with the same pattern.
	 */
	private String servicetime, starttime, endtime, newurl;
	private ImageView ivWelocomeImageview;
	private JSONObject jsonObject;
	private GetWelPageAsyncTask getWelPageAsyncTask = null;
	private SimpleDateFormat mFormat;
	private WeakReference<Bitmap> bitmapBg;
	private Bitmap bitmap = null;
	private Handler handler = null;
	private DiDiRequestInterface request;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initView() {
		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		mFormat = new SimpleDateFormat(getResources().getString(
				R.string.timeformt), Locale.CHINA);
		ivWelocomeImageview = (ImageView) findViewById(R.id.ivWelocomeImageview);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.index);
		bitmapBg = new WeakReference<Bitmap>(bmp);
		ivWelocomeImageview.setImageBitmap(bitmapBg.get());
		handler = new Handler();

		getWelPageAsyncTask = new GetWelPageAsyncTask();
		getWelPageAsyncTask.execute();

		// The timer always decides the flow: whatever fields the task has set within 3 s are used,
		// and a cancelled task leaves status at its last value, 0 if never set.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (getWelPageAsyncTask != null
						&& getWelPageAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
					getWelPageAsyncTask.cancel(true);
				}
				sencendeShowPictrue();

			}
		}, 3000);

		// Runs independently of the flash request; its result only updates application-wide
		// version fields.
		checkUpdate();
	}

	/**
	 * Sends the stored web version; an OK reply stores the new version from "info", the url from
	 * data.url, and sets the update flag to "1". Malformed JSON is only printed, leaving the
	 * stored values unchanged.
	 */
	public void checkUpdate() {
		request = new DiDiRequestInterface(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					switch (receiveInfo.getMsgType()) {
					case OK:
						String webVersion = jsonHelp.getString("info");
						Debug.d("UpdateActivity", "webVersion:" + webVersion);
						jsonHelp = new JSONHelpUtil(
								jsonHelp.getJSONObject("data"));
						String webUrl = jsonHelp.getString("url");
						ClientApplication.getApplication().setWebVersion(
								webVersion);
						ClientApplication.getApplication().setWebDownloadUrl(webUrl);
						ClientApplication.getApplication().setWebUpdate("1");
						break;
					case FAILED:
						Debug.d("UpdateActivity", "no up date");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		HashMap<String, String> params = new HashMap<String, String>();
		Debug.d("UpdateActivity",
				"old webVersion:"
						+ ClientApplication.getApplication().getWebVersion());
		params.put("appid", "1");
		params.put("platform", "android");
		params.put("version", ClientApplication.getApplication()
				.getWebVersion());
		request.checkDownloadZip(params, true);
	}

	/**
	 * 判断当前是否是第一次打开应用
	 */
	public boolean isFirstOpen() {
		SharedPreferences sp = getSharedPreferences("is_first_open",
				Context.MODE_PRIVATE);
		// A missing key yields true, so a fresh install counts as a first open.
		return sp.getBoolean("isFirst", true);
	}

	public void setIsFirstOpen(boolean isFirst) {
		SharedPreferences.Editor ed = getSharedPreferences("is_first_open", Context.MODE_PRIVATE)
				.edit();
		ed.putBoolean("isFirst", isFirst);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		ed.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only stops the request; the 3 s timer still runs and navigates.
			if (getWelPageAsyncTask != null && !getWelPageAsyncTask.isCancelled()) {
				getWelPageAsyncTask.cancel(true);
			}
		}
		return false;
	}

	class GetWelPageAsyncTask extends AsyncTask<String, String, String> {


		@Override
		protected String doInBackground(String... params) {
			String resultStr = null;
			String logintoken=null;
			try {
				// If the token cannot be encoded, for example when it is null, logintoken stays
				// null and an empty value is sent.
				logintoken = URLEncoder.encode(ClientApplication.getApplication().getLoginToken(),"utf-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String url = String.format("%s?appid=%s&platform=%s&resolution=%s&ver=%s&logintoken=%s", "http://203.0.113.1:9997/api4/public/flash", 1,
					"android","640*1136",ClientApplication.getApplication().getVersionName(), logintoken!=null ? logintoken : "");
			if (ConnectionManager.DEBUG_LOG)
			NetRequestRecord.setNetRequestRecord("-welcome----" + url);
			HttpClient client = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			// Both timeouts are 3000 ms, matching the timer that cancels this task.
			httpget.getParams().setIntParameter("http.socket.timeout", 3000);
			httpget.getParams().setIntParameter("http.connection.timeout", 3000);
			try {
				HttpResponse httpResponse = client.execute(httpget);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream in = httpResponse.getEntity().getContent();
					resultStr = readString(in);
					JSONObject json = new JSONObject(resultStr);
					int newStatus = json.getInt("status");
					// A non-1 status is published at once. Status 1 is written only after
					// jsonObject and the string fields are set, so a reader that sees 1 through
					// the volatile field also sees that data.
					if (newStatus != 1) {
						status = newStatus;
					}

					if (newStatus == 1) {// 有更新
						jsonObject = json.getJSONObject("data");
						// Empty data still ends with status 1, which makes sencendeShowPictrue
						// skip the picture with seconds 0.
						if (jsonObject.length() > 0) {
							seconds = 2000;
							servicetime = getStrTime(json.getString("now"));
							starttime = jsonObject.getString("starttime");
							endtime = jsonObject.getString("endtime");
							newurl = jsonObject.getString("url");
						}
						status = newStatus;

					} else if (status == 503) {
						resultStr = getResources().getString(
								R.string.time_out_welcom);
					} else if (status == 404) {
						resultStr = "not found";
					} else if (status == 0) {
						resultStr = json.getString("info");
					} else {
						resultStr = json.getString("info");
					}

					if (in != null) {
						in.close();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Timeouts surface as IOException and are recorded as status 503.
				resultStr = getResources().getString(R.string.time_out_welcom);
				status = 503;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// Runs on every path, including errors, to release the client's connections.
				client.getConnectionManager().shutdown();
			}
			return resultStr;
		}


	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes with the charset
	 * named by R.string.utf8. Example: 2500 bytes arrive as reads of 1024, 1024 and 452.
	 */
	protected String readString(InputStream in) throws Exception {
		byte[] data = new byte[1024];
		int length = -1;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while ((length = in.read(data)) != -1) {
			bout.write(data, 0, length);
		}
		bout.flush();
		String res = new String(bout.toByteArray(), getResources().getString(
				R.string.utf8));
		bout.close();
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getWelPageAsyncTask != null) {
			getWelPageAsyncTask = null;
		}
		// Drops the pending navigation or timer runnable so neither runs after destruction; a null
		// handler also stops sencendeShowPictrue from posting.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		jsonObject = null;
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		mFormat = null;
		ivWelocomeImageview.clearAnimation();
		recyleSrcMemory(ivWelocomeImageview);
		ivWelocomeImageview = null;
		// The weak reference may already be cleared, so the bitmap is checked before recycling.
		Bitmap bmp = bitmapBg.get();
		if (bmp != null) {
			if (!bmp.isRecycled()) {
				Log.d("bmp", "bmp is not null");
				bmp.recycle();
			}
		}
		bitmapBg = null;
		System.gc();
	}

	/**
	 * 欢迎页 闪图展现
	 */
	@SuppressWarnings("resource")
	private void sencendeShowPictrue() {
		SharedPreferences photoSharedPreferences = getSharedPreferences(
				"photo", Context.MODE_PRIVATE);
		String oldurl = photoSharedPreferences.getString("url", "");
		if (status == 1) {
			if (jsonObject.length() > 0) {
				try {
					// A ParseException skips the picture and leaves seconds at its current value.
					Date servicedate = mFormat.parse(servicetime);
					Date startdate = mFormat.parse(starttime);
					Date enddate = mFormat.parse(endtime);
					// Outside the window, seconds keeps its value and the default background stays
					// for that time.
					if (servicedate.after(startdate)
							&& servicedate.before(enddate)) {// 判断是否在显示时间范围内
						String path = isExists(newurl);
						if (!path.equals("")) {// 存在这张图片
							if (ivWelocomeImageview != null) {
								bitmap = ImageHelper
										.getBitmapFromPath(path);
								if (bitmap == null) {
									seconds = 0;
									File deleteFile = new File(path);
									if (deleteFile.exists()) {
										deleteFile.delete();
									}
								} else {
									ivWelocomeImageview.setImageBitmap(bitmap);
									photoSharedPreferences.edit()
											.putString("url", newurl).commit();
								}
							}
						} else {// 不存在这张图片
							seconds = 0;
							FlashPictureClass flashPictureClass = new FlashPictureClass(
									"");
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// Status 1 with empty data: nothing to show, so leave at once.
				seconds = 0;
			}
		} else {
			if (!oldurl.equals("")) {
				String path = isExists(photoSharedPreferences.getString("url",
						""));
				if (!path.equals("")) {
					bitmap = ImageHelper.getBitmapFromPath(path);
					if (bitmap == null) {
						seconds = 0;
						File deleteFile = new File(path);
						if (deleteFile.exists()) {
							deleteFile.delete();
						}
					} else {
						ivWelocomeImageview.setImageBitmap(bitmap);
					}
				} else {
					seconds = 0;
				}
			} else {
				seconds = 0;
			}

		}

		// Null after onDestroy, in which case no navigation is scheduled.
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFirstOpen()) {// 第一次打开应用
						// The flag is cleared before leaving, so later launches go straight to
						// DiDiIndex.
						setIsFirstOpen(false);
						Intent main = new Intent(getApplication(),
								DidiClientGuide.class);
						main.putExtra("is_welcome", true);
						overridePendingTransition(R.anim.activity_enter,
								R.anim.activity_exit);
						startActivity(main);
					} else {
						startActivity(new Intent(getApplication(),
								DiDiIndex.class));
						overridePendingTransition(R.anim.activity_enter,
								R.anim.activity_exit);
					}
					// Removes the welcome screen so back does not return to it.
					finish();
				}
			}, seconds);
		}
	}

	/**
	 * 欢迎页 闪图判断图片路径是否存在
	 */

	private String isExists(String existsimage) {
		// Returns "" for an empty or literal "null" url or a missing file. Otherwise it returns
		// the cache directory plus ImageFileCache's file name for the url, creating the directory
		// if absent.
		if (existsimage.equals("") || existsimage.equals("null")
				|| existsimage == null) {
			return "";
		} else {
			String filename = new ImageFileCache()
					.convertUrlToFileName(existsimage);
			String directory = new ImageFileCache().getDirectory();
			File file2 = new File(directory);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			File file = new File(directory + "/" + filename);
			if (file.exists()) {
				return directory + "/" + filename;
			} else {
				return "";
			}
		}

	}

	/** 将时间戳转成字符串时间 */
	private String getStrTime(String string) {
		// The input is in seconds and is multiplied by 1000 for Date. Example: "60" becomes 60000
		// ms. Non-numeric text throws NumberFormatException, which the caller in doInBackground
		// catches.
		if (string.trim().equals("") || string == null) {
			return "";
		} else {
			long lcc = Long.valueOf(string);
			return mFormat.format(new Date(lcc * 1000));
		}
	}

}
