/*
 * Launch screen. initLayout shows a default image, starts SplashLoadTask to fetch splash-ad data
 * in the background, schedules WelcomeTimeoutRunnable for 3 seconds later and starts the version
 * check. The background task only fills fields: status, the three times, the image URL and the
 * link. loadSplashImage, run by the timeout on the UI thread, reads those fields, shows a cached
 * ad image or none, sets delayMillis and then schedules WelcomeJumpRunnable to leave the screen
 * after that delay.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.cache.DiskImageCache;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.logging.NetRecordLogger;
import com.qualarel.didi.client.common.utils.FlashPictureLoader;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 欢迎页
 * 1.获取闪屏广告数据，显示缓存的闪屏图片
 * 2.判断是否是第一次运行，如果是跳转到引导页，否则，跳转到首页
 * 3.检查版本更新信息
 */
public class Welcome extends BaseActivity {


    /**
     * 闪屏广告开始和结束时间，当前时间
     */
    private String startTime, endTime, nowTime;

    /**
     * 闪屏图片地址
     */
    private String splashUrl;

    /**
     * The ad's click target, set by the background task from the link field and read by
     * SplashClickListener.
     */
    String splashLink;
    /**
     * 闪屏数据
     */
    private JSONObject splashData;

    /**
     * 闪屏跳转状态
     */
    boolean hasSplashImage, hasJumped;

    /**
     * 返回状态
     */
    private volatile int status = 0;
    /**
     * 闪屏图片停留时间，毫秒
     */
    private int delayMillis = 2000;

    /**
     * Kept so the back key and the timeout can cancel the request.
     */
    SplashLoadTask splashTask = null;

    private ImageView splashImage;
    /**
     * The decoded ad image, recycled in onDestroy.
     */
    private Bitmap splashBitmap = null;

    /**
     * Parses the ad's start, end and server times and formats the server timestamp. The pattern
     * comes from the timeformt string resource, so the server's times must match it.
     */
    private SimpleDateFormat dateFormat;

    /**
     * onDestroy sets this to null, which stops loadSplashImage from posting the jump after the
     * screen is gone.
     */
    private Handler handler = null;

    /**
     * Weak reference to the default launch bitmap; onDestroy recycles it if it is still reachable.
     */
    private WeakReference bitmapRef;

    private PersonalRequest versionChecker;


    /**
     * The handler must exist before the timeout is posted. The 3-second timeout, not the task
     * finishing, is what calls loadSplashImage, so the ad decision is made at 3 seconds at the
     * latest.
     */
    @Override
    public void initLayout() {
        Logger.logDebug("Welcome","Welcome is run");
        setContentView(R.layout.welcome);
        splashImage = (ImageView) findViewById(R.id.ivWelocomeImageview);
        //启动页默认背景
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.index);
        bitmapRef = new WeakReference(bmp);
        splashImage.setImageBitmap((Bitmap) bitmapRef.get());

        dateFormat = new SimpleDateFormat(getResources().getString(R.string.timeformt), Locale.CHINA);

        //handler启动timer，超时失败提前跳转
        handler = new Handler();
        // The task writes its results into this activity's fields from a background thread.
        splashTask = new SplashLoadTask();
        splashTask.execute();
        //最长等待3s停留（闪屏）页面，网络请求
        handler.postDelayed(new WelcomeTimeoutRunnable(this), 3000);
		/*版本检测*/
        checkAppVersion();
    }

    @Override
    public void initData() {


    }

    @Override
    public void initEvents() {

        // The listener acts only once an ad image with a link is on screen.
        splashImage.setOnClickListener(new SplashClickListener(this));

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Sends the current web version to the server; VersionCheckCallback then records whether an
     * app or a web update is needed.
     */
    public void checkAppVersion() {
        //版本检测
        versionChecker = new PersonalRequest(new VersionCheckCallback(this));
        Logger.logDebug("Welcome","old webVersion:"+ClientApplication.getInstance().getWebVersion());
        versionChecker.checkWebVersion(ClientApplication.getInstance().getWebVersion(), true);
    }

    /**
     * Picks the image to show and the delay before leaving. With status 1 it looks up the current
     * ad's cached image; with any other status, including a request cancelled by the timeout, it
     * uses the image URL saved by an earlier launch. A missing or undecodable image sets
     * delayMillis to 0 so the jump is immediate; an ad outside its time window keeps the default
     * image on screen for the 2000 ms delay.
     */
    final void loadSplashImage() {
        SharedPreferences splashPre = getSharedPreferences("photo", MODE_PRIVATE);
        // URL of the last ad image shown, saved further down when an ad is displayed.
        String cacheUrl = splashPre.getString("url", "");
        // status is 1 only after a successful response; the background task sets 503 for a network
        // failure, and 0 is the starting value.
        if (status == 1) {
            if (splashData.length() > 0) {
                try {
                    // If any of the three strings does not match the pattern, the ParseException
                    // below skips the ad and delayMillis keeps its current value.
                    Date nowTimed = dateFormat.parse(nowTime);
                    Date startTimed = dateFormat.parse(startTime);
                    Date endTimed = dateFormat.parse(endTime);

                    //当前时间处于广告开始时间与广告结束时间之间
                    if (nowTimed.after(startTimed) && nowTimed.before(endTimed)) {
                        // Reached only when now is strictly inside the window: with start 10:00,
                        // end 12:00 and now 11:00 the ad is looked up; at exactly 10:00 after() is
                        // false, so nothing is shown.
                        String cachedPath = getCachedImagePath(splashUrl);

                        // An empty path means the image is not in the disk cache.
                        if (!cachedPath.equals("")) {
                            if (splashImage != null) {
                                try {
                                    splashBitmap = BitmapUtils2.decodeFile(cachedPath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // A cached file that cannot be decoded is deleted, so a later
                                // launch does not try it again.
                                if (splashBitmap == null) {
                                    delayMillis = 0;
                                    //图片无法解码，删除缓存文件
                                    File file = new File(cachedPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } else {
                                    //显示闪屏图片并记录图片地址
                                    splashImage.setImageBitmap(splashBitmap);
                                    // Remembered so that a launch without network can show the
                                    // same ad.
                                    splashPre.edit().putString("url", splashUrl).commit();
                                    hasSplashImage = true;
                                }
                            }
                        } else {
                            //缓存中没有这个图片，则显示默认启动页面
                            delayMillis = 0;
                            new FlashPictureLoader("");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                // The server reported success but sent an empty data object, so there is no ad and
                // no wait.
                delayMillis = 0;
            }
        } else { // 没有联网情况，只好使用SharedPreferences里保存的图片了
            // With no saved URL, or a saved image that is gone or cannot be decoded, the screen
            // leaves at once.
            if (!cacheUrl.equals("")) {
                String cachedPath = getCachedImagePath(splashPre.getString("url", ""));
                if (!cachedPath.equals("")) {
                    try {
                        splashBitmap = BitmapUtils2.decodeFile(cachedPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (splashBitmap == null) {
                        //暂时闪屏时间为0
                        delayMillis = 0;
                        File file = new File(cachedPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } else {
                        //显示缓存的闪屏图片
                        splashImage.setImageBitmap(splashBitmap);
                        hasSplashImage = true;
                    }
                } else {
                    delayMillis = 0;
                }
            } else {
                delayMillis = 0;
            }
        }

        //延时后跳转
        if (handler != null) {
            // Runs only while the activity is alive; with delayMillis 0 the jump is posted to run
            // right away.
            handler.postDelayed(new WelcomeJumpRunnable(this), delayMillis);
        }
    }

    /**
     * Maps an image URL to its file in DiskImageCache's directory and returns that path only if
     * the file exists, otherwise an empty string. The literal string "null" counts as no URL. The
     * cache directory is created if it is missing.
     */
    private String getCachedImagePath(String imgUrl) {
        String cachedPath;
        if (!imgUrl.equals("") && !imgUrl.equals("null") && imgUrl != null) {
            DiskImageCache mDiskCache = new DiskImageCache();
            String flLog = mDiskCache.toFileName(imgUrl); //文件名称
            String flPath = new DiskImageCache().getCacheDir(); //文件夹路径
            File flFolder = new File(flPath);

            if (!flFolder.exists()) {
                flFolder.mkdirs();
            }

            File flImgPath = new File(flPath + "/" + flLog);
            if (flImgPath.exists()) {
                cachedPath = flPath + "/" + flLog;
            } else {
                cachedPath = "";
            }
        } else {
            cachedPath = "";
        }

        return cachedPath;
    }

    /**
     * 闪屏异步任务类
     */
    class SplashLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the background thread. It builds the ad request from the version name and the
         * URL-encoded login token, sends it with 3-second socket and connect timeouts and, on HTTP
         * 200, parses the JSON into the activity's fields. It returns the body or an error text,
         * and null when the HTTP status is not 200.
         */
        protected String fetchSplash(String... params) {
            InputStream in = null;
            String responeJson = null;
            String encodeToken = null;

            Logger.logDebug("Welcome","ImgAsyncTask is run-------------doInBackground");

            //编码token
            try {
                // A null token or a failed encode is caught here and leaves encodeToken null,
                // which is then sent as an empty parameter.
                encodeToken = URLEncoder.encode(ClientApplication.getInstance().getLoginToken(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parameters in order: app id 1, platform, a fixed 640*1136 resolution, the version
            // name and the encoded token.
            final String reqUrl = String.format("%s?appid=%s&platform=%s&resolution=%s&version=%s&logintoken=%s",
                    "http://www.app-host.example/api4/public/flash",
                    Integer.valueOf(1),
                    "android",
                    "640*1136",
                    ClientApplication.getInstance().getVersionName(),
                    encodeToken == null ? "" : encodeToken);
            //日志中隐藏登录token
            final String logUrl = reqUrl.replaceAll("logintoken=[^&]*", "logintoken=***");

            Logger.logDebug("Welcome","闪屏页广告网络请求url = " + logUrl);
            /**
             * 调试模式下，记录请求地址
             */
            if (ConnectionManager.DEBUG_LOG)
                NetRecordLogger.writeNetRecord("-welcome----" + logUrl);

            // A new client is made for each request, and the finally block shuts its connection
            // manager down on every path.
            HttpClient httpClient = new DefaultHttpClient();
            //设置请求超时时间
            HttpGet httpGet = new HttpGet(reqUrl);
            httpGet.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 3000);
            httpGet.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    in = response.getEntity().getContent();

                    //读取返回数据
                    responeJson = readStream(in);
                    Logger.logDebug("Welcome","ImgAsyncTask请求 jsonObject = " + responeJson);
                    final JSONObject jsObject = new JSONObject(responeJson);
                    int newStatus = jsObject.getInt("status");
                    // A non-success status is stored at once so the branches below can test it.
                    // Status 1 is written only after the ad fields, so, status being volatile, a
                    // reader that sees 1 also sees those fields.
                    if (newStatus != 1) {
                        status = newStatus;
                    }

                    if (newStatus == 1) { //表示操作成功
                        splashData = jsObject.getJSONObject("data");
                        if (splashData.length() > 0) {
                            // Resets the wait to 2 seconds for a response that carries an ad.
                            delayMillis = 2000;

                            // The server time in seconds is formatted with the same pattern as
                            // starttime and endtime so that all three can be parsed and compared
                            // later.
                            nowTime = formatShowTime(jsObject.getString("now"));

                            startTime = splashData.getString("starttime");
                            endTime = splashData.getString("endtime");
                            splashUrl = splashData.getString("url");
                            splashLink = splashData.getString("link");

                        }
                        status = newStatus;
                    } else if (status == 503) {
                        // JSON status 503 and 404 get fixed texts; any other status returns the
                        // server's info message.
                        responeJson = getResources().getString(R.string.time_out_welcom);
                    } else if (status == 404) {
                        responeJson = "not found";
                    } else if (status == 0) { //操作失败
                        responeJson = jsObject.getString("info");
                    } else {
                        responeJson = jsObject.getString("info");
                    }
                    if (in != null)
                        in.close();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                //对于连不上网络的情况
                responeJson = getResources().getString(R.string.time_out_welcom);
                //出现异常后，状态码为503
                status = 503;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return responeJson;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchSplash(params);
        }

    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes all the bytes at once with the
     * charset named by the utf8 resource, so a multi-byte character split across two chunks stays
     * intact.
     */
    protected String readStream(InputStream is) throws IOException {
        byte[] buf = new byte[1024];
        int readLen = -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((readLen = is.read(buf)) != -1) {
            out.write(buf, 0, readLen);
        }
        out.flush();
        String result = new String(out.toByteArray(), getResources().getString(R.string.utf8));
        out.close();
        return result;
    }

    /**
     * Takes a Unix time in seconds, for example 60, which becomes 60000 ms or one minute after the
     * epoch, and formats it with dateFormat. A blank string gives an empty result; a non-numeric
     * one throws NumberFormatException, which fetchSplash's general catch swallows before status
     * is set.
     */
    private String formatShowTime(String timestamp) {//传进来一个时间戳（秒）
        String showTime = "";
        if (!timestamp.trim().equals("") && timestamp != null) {
            //1362024460
            long timestampLong = Long.valueOf(timestamp);
            showTime = dateFormat.format(new Date(timestampLong * 1000L));
        }
        return showTime;
    }

    /**
     * The installed package's versionName, which WelcomeJumpRunnable compares with the stored one
     * to detect a first run of this version; it falls back to 1.0 if the lookup fails.
     */
    final String getVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Back cancels the splash request if it is still running; returning false marks the key event
     * as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (splashTask != null && !splashTask.isCancelled()) {
                splashTask.cancel(true);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashTask != null)
            splashTask = null;
        // Removing every callback cancels a pending WelcomeTimeoutRunnable or WelcomeJumpRunnable
        // before the views and bitmaps below are released.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (splashData != null)
            splashData = null;
        if (splashBitmap != null) {
            if (!splashBitmap.isRecycled()) {
                splashBitmap.recycle();
                splashBitmap = null;
            }
        }
        if (dateFormat != null)
            dateFormat = null;
        splashImage.clearAnimation();
        releaseImage(splashImage);
        splashImage = null;

        // The default image is recycled only if the weak reference still holds it.
        Bitmap bmp = (Bitmap) bitmapRef.get();
        if (bmp != null) {
            if (!bmp.isRecycled()) {
                Log.d("bmp", "bmp is not null");
                bmp.recycle();
            }
        }

        bitmapRef = null;
        System.gc();
    }

}
