/*
 * Serves as the process-wide application object. On creation it publishes itself as the static
 * instance and sets the XMPP connection defaults. It starts an asset copy thread when the assets
 * folder is missing or the installed version name differs from the saved one. It then initializes
 * the map SDK, registers a local receiver for XMPP-change broadcasts and posts a startup task 100
 * ms later. The rest is shared state reached through getInstance(): flags and location fields kept
 * in memory, and settings persisted in several SharedPreferences files, where the login
 * MemberModel and the LocationBean are Java-serialized and stored as Base64 strings. Bell and
 * vibration alerts each queue a follow-up message to messageHandler two seconds after they start.
 */
package com.qualarel.didi.client;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.chat.manager.XmppReceiver;
import com.qualarel.didi.client.common.database.DatabaseManager;
import com.qualarel.didi.client.common.logging.CrashCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.FileSizeUtil;
import com.qualarel.didi.client.common.utils.StatisticsHelper;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class ClientApplication extends Application implements CrashCallback {
    /**
     * City, district and street strings are shared statically and start empty; they have no
     * setters here, so any change is a direct field write.
     */
    public static String selectedCity = "";
    public static String currentDistrict = "";
    public static String currentStreet = "";

    /**
     * Set in onCreate, so getInstance() and getApplication() return null if they are called before
     * the framework has created the application.
     */
    private static ClientApplication instance = null;

    private final static String databasePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.mellalix.didi.client/databases";

    public static int notifyCount = 0;

    public List messageList;
    public List chatList;
    public List contactList;

    /**
     * Static, so the value passed to setToken is shared by every instance and is not persisted;
     * the saved login token lives separately behind getLoginToken and setLoginToken.
     */
    private static String token = null;

    private String logTag = "ClientApplication";

    /**
     * Coordinates and address are kept as strings, each starting as "0" until a setter replaces
     * it; nothing here persists them.
     */
    public String latitude = "0";
    public String longitude = "0";
    public String address = "0";

    /**
     * In-memory flags changed only through plain setters; none is saved, so every one is false
     * again after the process restarts.
     */
    private boolean initialized = false;
    private boolean foreground = false;
    private boolean keepAlive = false;
    private boolean online = false;
    private boolean xmppConnected = false;

    private Map cache = null;
    private Handler mainHandler = null;
    private XmppReceiver xmppReceiver = null;
	
	/**
	 * Package-visible flag with its own getter and setter, separate from foreground and likewise
	 * not persisted.
	 */
	boolean background = false;
	public void setBackground(boolean b) {
		background = b;
	}
	public boolean getBackground(){
		return background;
	}
    public void setToken(String tokenValue) {
        token = tokenValue;
    }

    /**
     * Guarded by the "location_bean" literal lock in setLocationInfo and getLocationInfo, and
     * created lazily so readers never see null.
     */
    static LocationBean locationInfo = null;
    private boolean debugMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        logDebug("onCreate");
        long startTime = System.currentTimeMillis();
        // Assigned before any other setup step so getInstance() is non-null for every step that
        // follows.
        instance = this;
        // Static XMPP host, port and debug-log settings are applied before the receiver
        // registration and the delayed startup task below.
        initXmpp();
        checkAssetsVersion();
        // 地图SDK
        SDKInitializer.initialize(this);
        mainHandler = new Handler();
        registerXmppReceiver();
        // initRunnable is a field built at construction, so it already exists here; posting it 100
        // ms later lets onCreate return before the startup work runs on the main thread.
        mainHandler.postDelayed(initRunnable, 100);
        DatabaseManager.getInstance();

        StatisticsHelper.setDebugMode();
        // A MediaRecorder is configured for mono 8000 Hz AMR-NB microphone capture and prepared;
        // the finally block releases it whether prepare succeeded or threw, so no recorder stays
        // held after onCreate.
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }

        Log.d("app", "application oncreate use time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 检查assets文件夹下资源是否需要更新
     */
    private void checkAssetsVersion() {
        // Copied assets live in an "assets" folder under the app's internal files directory.
        File fileDir = new File(getFilesDir().toString() + File.separator + "assets");        
        Logger.logDebug( logTag,"getVersionName():"+getVersionName());
        Logger.logDebug(logTag,"getNowVersionName():"+getSavedVersionName());
        // Three cases: with no folder, AssetCopyWithVersionTask copies on a new thread. If the
        // installed version name differs from the saved one, the folder is deleted, the web
        // version is reset and AssetCopyTask copies again. For example, installed "2.1" with
        // nothing saved reads as "1.0", which differs. Otherwise the existing folder is kept.
        if (!fileDir.exists()) {
            new Thread(new AssetCopyWithVersionTask(this)).start();
        }else if(!getVersionName().equals(getSavedVersionName())){
            FileSizeUtil.deleteRecursively(fileDir);
            fileDir = new File(getFilesDir().toString() + File.separator + "assets");
            // The web version is stored before the copy thread starts, so getWebVersion already
            // returns this value while copying is still under way.
            setWebVersion("5.8");
            new Thread(new AssetCopyTask(this)).start();
        }
    }

    @Override
    public void onTerminate() {
        // Unregisters the receiver registered in onCreate; unregisterXmppReceiver does nothing if
        // it is already gone.
        super.onTerminate();
        unregisterXmppReceiver();
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public static void setLocationInfo(LocationBean info) {
        // Locks on a string literal; Java interns literals, so this method and getLocationInfo
        // share one lock object. The stored value is whatever info.clone() returns, and a null
        // info throws NullPointerException.
        synchronized ("location_bean") {
            locationInfo = (LocationBean) info.clone();
        }
    }

    public static LocationBean getLocationBean() {
        // getLocationBean and getLocation are aliases that share getLocationInfo's lazy creation.
        return getLocationInfo();
    }

    public static LocationBean getLocation() {
        return getLocationInfo();
    }

    public static LocationBean getLocationInfo() {
        synchronized ("location_bean") {
            // Creates an empty LocationBean inside the lock, so callers always get a non-null bean
            // and concurrent first calls create only one.
            if (locationInfo == null) {
                locationInfo = new LocationBean();
            }
            return locationInfo;
        }
    }

    public void saveLocationInfo(LocationBean location) {
        // Persists the bean by Java serialization, Base64-encoded into "location_info" of the
        // "base64" file, which also holds the login ("user_info") and the edit record. An
        // IOException is only printed and nothing is written.
        SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream ous = new ObjectOutputStream(baos);
            ous.writeObject(location);
            String locationBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
            Editor editor = preferences.edit();// 获取编辑器
            editor.putString("location_info", locationBase64);
            editor.commit();// 提交修改
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LocationBean loadLocationInfo() {
        LocationBean location;
        // Reverses saveLocationInfo. When nothing was saved or the bytes don't deserialize into a
        // LocationBean, the catch falls back to a new empty bean, so this never returns null.
        try {
            SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
            String locationBase64 = preferences.getString("location_info", "");
            byte[] string_byte = locationBase64.getBytes();
            byte[] buffer = Base64.decodeBase64(string_byte);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            location = (LocationBean) ois.readObject();
        } catch (Exception e) {
            location = new LocationBean();
            e.printStackTrace();
        }
        return location;
    }

    public void saveEditRecord(String editRecord) {
        SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);

        Editor editor = preferences.edit();// 获取编辑器
        // Stored as plain text beside the Base64 entries in the same "base64" file; getEditRecord
        // returns "" when nothing was saved.
        editor.putString("editrecord", editRecord);
        editor.commit();// 提交修改
    }

    public String getEditRecord() {
        SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
        String editRecord = preferences.getString("editrecord", "");
        return editRecord;
    }

    public static ClientApplication getInstance() {
        return instance;
    }

    public static ClientApplication getApplication() {
        return getInstance();
    }

    /**
     * Both are created lazily: vibrator by startVibration or initMediaPlayer, bellPlayer only by
     * initMediaPlayer, so playBell is silent until initMediaPlayer has prepared the sound.
     */
    public Vibrator vibrator;
    public MediaPlayer bellPlayer;
    public Handler bellHandler = new SplashHandler(this);
    /**
     * messageHandler receives the delayed messages queued by sendDelayedMessage; both handlers are
     * built when the application object is constructed.
     */
    public Handler messageHandler = new FlagResetHandler(this);
    /**
     * Set true by startVibration and playBell when an alert starts.
     */
    public boolean vibrating = false, bellPlaying = false;

    public void sendDelayedMessage(int what, long delayMillis) {
        // Skips silently if messageHandler is null. The message carries only what, which tells the
        // source apart: 0 from startVibration and 1 from playBell, each sent 2000 ms later.
        if (messageHandler != null) {
            Message m = messageHandler.obtainMessage();
            m.what = what;
            messageHandler.sendMessageDelayed(m, delayMillis);
        }
    }

    public void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) getInstance().getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        }
        // The vibration setting defaults to false, so nothing vibrates until
        // setVibratorEnabled(true); while it is disabled, cancel() also stops any vibration
        // already running.
        if (isVibratorEnabled()) {
            vibrating = true;
            // A 200 ms pulse, with follow-up message 0 queued 2 s later.
            vibrator.vibrate(200);
            sendDelayedMessage(0, 2000);
        } else {
            vibrator.cancel();
        }
    }

    public void playBell() {
        // Plays only when initMediaPlayer produced a player and the bell setting, false by
        // default, is on.
        if (bellPlayer != null) {
            Logger.logDebug(logTag, "is bell 1");
            if (getInstance().isBellEnabled()) {
                Logger.logDebug(logTag, "is bell 2");
                if (bellPlayer != null) {
                    Logger.logDebug(logTag, "is bell 3");
                    // A playing MediaPlayer must be stopped and prepared again before start() can
                    // replay it from the beginning. A failed prepare is only printed, and start()
                    // is still attempted.
                    if (bellPlayer.isPlaying()) {
                        Logger.logDebug(logTag, "is bell 4");
                        bellPlayer.stop();
                        try {
                            Logger.logDebug(logTag, "is bell 5");
                            bellPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    bellPlaying = true;
                    Logger.logDebug(logTag, "is bell 6");
                    // Queues message 1 two seconds after the sound starts.
                    bellPlayer.start();
                    sendDelayedMessage(1, 2000);
                }
            }
        }
    }

    /***
     * 网络连接状态判断
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // Counts as available only when an active network exists and reports both available and
        // connected; with no active network the result is false.
        return (info != null && info.isAvailable() && info.isConnected());
    }

    public void setReceiveEnabled(boolean enabled) {
        // Each alert or receive setting lives in its own preferences file under a single boolean
        // key. isReceiveEnabled, isVibratorEnabled, isBellEnabled and isEconomizeMode all return
        // false until set.
        SharedPreferences sp = getSharedPreferences("is_receive", Context.MODE_PRIVATE);
        Editor editor = sp.edit();// 编辑对象
        editor.putBoolean("isReceive", enabled);
        editor.commit();
    }

    public boolean isReceiveEnabled() {
        SharedPreferences sp = getSharedPreferences("is_receive", Context.MODE_PRIVATE);
        return sp.getBoolean("isReceive", false);
    }

    // 修改是否震動的持久存儲
    public void setVibratorEnabled(boolean enabled) {
        SharedPreferences sp = getSharedPreferences("is_vibrator", Context.MODE_PRIVATE);
        Editor editor = sp.edit();// 编辑对象
        editor.putBoolean("isVibrator", enabled);
        editor.commit();
    }

    public boolean isVibratorEnabled() {
        SharedPreferences sp = getSharedPreferences("is_vibrator", Context.MODE_PRIVATE);
        return sp.getBoolean("isVibrator", false);
    }

    // 修改是否響掣的持久存儲
    public void setBellEnabled(boolean enabled) {
        SharedPreferences sp = getSharedPreferences("is_bell", Context.MODE_PRIVATE);
        Editor editor = sp.edit();// 编辑对象
        editor.putBoolean("isBell", enabled);
        editor.commit();
    }

    public boolean isBellEnabled() {
        SharedPreferences sp = getSharedPreferences("is_bell", Context.MODE_PRIVATE);
        return sp.getBoolean("isBell", false);
    }

    // 保存版本基础版本号
    public void setVersionNumber(String versionNumber) {
        // The "version_number" file holds two keys: "number", written here, and "name", written by
        // saveVersionName.
        SharedPreferences sp = getSharedPreferences("version_number", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("number", versionNumber);
        editor.commit();

    }

    // 读取版本基础版本号
    public String getVersionNumber() {
        SharedPreferences sp = getSharedPreferences("version_number", Context.MODE_PRIVATE);
        return sp.getString("number", "");
    }

    public String getVersionName() {
        // Falls back to "1.0" when the package lookup throws or no versionName is declared, so
        // callers never get null.
        String currentVersion = null;
        PackageManager pManager = getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pManager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
        }

        if (pinfo != null) {
            currentVersion = pinfo.versionName;
        }
        if (currentVersion == null) {
            currentVersion = "1.0";
        }
        return currentVersion;
    }

    // 保存版本名
    public void saveVersionName() {
        SharedPreferences sp = getSharedPreferences("version_number", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("name", getVersionName());
        editor.commit();

    }

    // 读取版本名
    public String getSavedVersionName() {
        SharedPreferences sp = getSharedPreferences("version_number", Context.MODE_PRIVATE);
        // Defaults to "1.0", matching getVersionName's fallback, so an app whose version name is
        // "1.0" counts as unchanged even before saveVersionName has ever run.
        return sp.getString("name", "1.0");
    }

    /**
     * 获取登入token
     *
     * @return
     */
    public String getLoginToken() {
        SharedPreferences sp = getSharedPreferences("logintoken", Context.MODE_PRIVATE);

        String loginToken = sp.getString("logintoken", "");
        return loginToken;
    }

    /**
     * 保存登入token
     *
     * @param token
     */
    public void setLoginToken(String token) {
        SharedPreferences sp = getSharedPreferences("logintoken", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("logintoken", token);
        editor.commit();
    }

    /**
     * 获取登入密码
     *
     * @return
     */
    public String getPassword() {
        SharedPreferences sp = getSharedPreferences("pwd", Context.MODE_PRIVATE);

        String password = sp.getString("pwd", "");
        return password;
    }

    /**
     * 保存登入密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        SharedPreferences sp = getSharedPreferences("pwd", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("pwd", pwd);
        editor.commit();

    }

    // 保存头像

    public void saveAvatar(ImageView logo) {
        SharedPreferences sp = getSharedPreferences("image_avator", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        // Re-encodes the ImageView's bitmap as JPEG at quality 50 and stores it Base64-encoded.
        // The cast requires the view's drawable to be a BitmapDrawable, or a ClassCastException is
        // thrown.
        if (logo != null) {
            //把ImageView中的图像转换为字符串保存到SharedPreferences，读取的时候可以解码图像
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ((BitmapDrawable) logo.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] photoBase64 = Base64.encodeBase64(baos.toByteArray());
            String strPhoto = new String(photoBase64);
            editor.putString("imageBase64", strPhoto);
        } else {
            editor.putString("imageBase64", null);
        }
        editor.commit();// 提交修改
    }

    // 读取保存的头像
    public Drawable loadAvatar() {
        SharedPreferences sp = getSharedPreferences("image_avator", Context.MODE_PRIVATE);
        // Decodes whatever Base64 string was stored and lets Drawable.createFromStream build the
        // image under the name "image_avator".
        String image = sp.getString("imageBase64", "");
        if (image != null) {
            byte[] string_byte = image.getBytes();
            byte[] buffer = Base64.decodeBase64(string_byte);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            return Drawable.createFromStream(bais, "image_avator");
        } else {
            return null;
        }
    }

    // 保存头像的url
    public void setAvatarUrl(String url) {
        SharedPreferences sp = getSharedPreferences("last_avatorUrl", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("avatorUrl", url);
        editor.commit();
    }

    // 获取头像的url
    public String getAvatarUrl() {
        SharedPreferences sp = getSharedPreferences("last_avatorUrl", Context.MODE_PRIVATE);

        // Unlike most getters here, the default is null rather than "", so callers must handle a
        // missing URL.
        String avatarUrl = sp.getString("avatorUrl", null);
        return avatarUrl;
    }

    /***
     * 本地Web版本
     *
     * @param version
     */
    public void setWebVersion(String version) {
        // The "webversion" file is shared by several keys: webversion, webdownloadurl,
        // iswebupdate, isupdate, and the update-prompt keys isalreadyshow, thisversion and
        // updateversion.
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("webversion", version);
        editor.commit();
    }

    /***
     * 本地Web版本
     */
    public String getWebVersion() {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        String version = sp.getString("webversion", "1.0");
        return version;
    }

    /***
     * 招居Web版本
     *
     * @param version
     */
    public void setBackWebVersion(String version) {
        // Kept in its own "backwebversion" file, separate from the "webversion" file that holds
        // the local web version.
        SharedPreferences sp = getSharedPreferences("backwebversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("backwebversion", version);
        editor.commit();
    }

    /***
     * 招居Web版本
     */
    public String getBackWebVersion() {
        SharedPreferences sp = getSharedPreferences("backwebversion", Context.MODE_PRIVATE);

        String version = sp.getString("backwebversion", "1.0");
        return version;
    }

    /***
     * 下载apk链接
     *
     * @param url
     */
    public void setWebDownloadUrl(String url) {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("webdownloadurl", url);
        editor.commit();
    }

    /****
     * 下载apk链接
     *
     * @return
     */
    public String getWebDownloadUrl() {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        String downloadUrl = sp.getString("webdownloadurl", "");
        return downloadUrl;
    }

    public void setWebUpdate(String update) {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("iswebupdate", update);
        editor.commit();
    }

    /***
     * 获取本地Web是否需要升级
     *
     * @return
     */
    public String getWebUpdate() {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        // Stored as a string flag that defaults to "0" when never set; getUpdate follows the same
        // pattern under "isupdate".
        String webUpdate = sp.getString("iswebupdate", "0");
        return webUpdate;
    }

    /***
     * 保存版本更新
     *
     * @param update
     */
    public void setUpdate(String update) {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putString("isupdate", update);
        editor.commit();
    }

    /*****
     * 获取是否需要版本更新，默认为0
     *
     * @return
     */
    public String getUpdate() {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        String update = sp.getString("isupdate", "0");
        return update;
    }

    /***
     * 判断是否需要显示版本更新：尚未显示过，且版本名或版本号与上次显示时不同则返回true
     */
    public boolean shouldShowUpdate() {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        // Reads the shown flag plus the version name and number recorded by the last
        // setUpdateShown call, defaulting to false and "1.0".
        boolean isShow = sp.getBoolean("isalreadyshow", false);
        String version = sp.getString("thisversion", "1.0");
        String updateVersion = sp.getString("updateversion", "1.0");

        Logger.logDebug("devA", "isShow:" + isShow);
        Logger.logDebug("devA", "version:" + version);
        Logger.logDebug("devA", "updateVersion:" + updateVersion);

        Logger.logDebug("devA", "is version:" + version.equals(getVersionName()));
        Logger.logDebug("devA", "is updateVersion:" + updateVersion.equals(getVersionNumber()));

        // && binds before ||, so this equals !isShow && (name changed || number changed). Example:
        // isShow false, thisversion "1.0" and installed "2.0" gives true; isShow true always gives
        // false.
        return (!isShow && !version.equals(getVersionName()) || !isShow && !updateVersion.equals(getVersionNumber()));

    }

    /***
     * 保存是否该升级显示了
     * <p/>
     * false 表示没有显示
     * true  表示已经显示过
     */
    public void setUpdateShown(boolean update) {
        SharedPreferences sp = getSharedPreferences("webversion", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();// 编辑对象
        editor.putBoolean("isalreadyshow", update);
        Logger.logDebug("devA", "getVersionName():" + getVersionName());
        Logger.logDebug("devA", "getVersionNumber():" + getVersionNumber());
        // Besides the flag, this records the current version name and number. After
        // setUpdateShown(false), shouldShowUpdate stays false until either value changes; after
        // true, it stays false until the flag is cleared.
        editor.putString("thisversion", getVersionName());
        editor.putString("updateversion", getVersionNumber());
        editor.commit();
    }

    /***
     * 判断是否在最顶层显示
     *
     * @return 最顶层是此App，返回true，否则返回false
     */
    public boolean isAppOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Takes the top activity of the first task returned by getRunningTasks and compares its
        // package name with this app's.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String packageName = cn.getPackageName();

        String currentPacketName = getPackageName();

        Logger.logInfo("devB", "packageName:" + packageName);
        Logger.logInfo("devB", "currentPacketName:" + currentPacketName);

        if (packageName.equals(currentPacketName)) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isXmppConnected() {
        return xmppConnected;
    }

    public void setXmppConnected(boolean connected) {
        this.xmppConnected = connected;
    }

    public void saveLoginInfo(MemberModel model) {
        // Stored under "user_info" in the "base64" file by Java serialization plus Base64. An
        // IOException is only printed and leaves the previous value in place.
        SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream ous = new ObjectOutputStream(baos);
            ous.writeObject(model);
            String userBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
            Editor editor = preferences.edit();// 获取编辑器
            editor.putString("user_info", userBase64);
            editor.commit();// 提交修改
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MemberModel getLoginInfo() {
        // Starts null and stays null when nothing was saved or deserialization fails, so callers
        // such as BootCompletedReceiver must check for null.
        MemberModel body = null;
        logDebug("getLoginInfo");
        try {
            SharedPreferences preferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
            String userBase64 = preferences.getString("user_info", "");
            byte[] string_byte = userBase64.getBytes();
            byte[] buffer = Base64.decodeBase64(string_byte);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            body = (MemberModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;

    }

    public MemberModel getUserInfo() {
        // getUserInfo and getLoginUser both delegate here, so each call decodes the preferences
        // again and returns a newly deserialized object.
        return getLoginInfo();
    }

    public MemberModel getLoginUser() {
        return getLoginInfo();
    }

    /**
     * 读取raw下的car的原始数据
     *
     * @return
     * @throws IOException
     */
    public String readCarData() throws IOException {
        String result = "";

        // Reads the raw car resource line by line. readLine drops line terminators and nothing
        // adds them back, so the result is the lines joined with no separators.
        InputStream is = this.getResources().openRawResource(R.raw.car);

        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        StringBuffer sb = new StringBuffer();

        String line = "";

        while ((line = br.readLine()) != null) {

            sb.append(line);

        }
        br.close();
        is.close();

        result = sb.toString();

        return result;
    }

    public void startBackgroundTask() {
        // Each call constructs and starts a new InitDataThread, so calling it twice runs the work
        // twice.
        new InitDataThread(this).start();
    }

    @Override
    public void onCrash() {
        // The crash callback only writes a debug log line.
        logDebug("onCrashReceiver");
    }

    final String readCityData() {
        // Returns null if reading fails, since result is set only after the whole stream has been
        // copied.
        String result = null;

        InputStream is = getResources().openRawResource(R.raw.city);

        try {

            // Copies the stream one byte at a time until read() returns -1, then decodes the bytes
            // with the platform default charset.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int data = 0;
            while (true) {
                data = is.read();
                if (data == -1)
                    break;
                os.write(data);
            }
            byte[] bresult = os.toByteArray();
            os.close();
            is.close();

            result = new String(bresult);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    final String readStateData() {
        String result = null;

        // Uses the same byte copy as readCityData on the raw state resource, and also yields null
        // on failure.
        InputStream is = getResources().openRawResource(R.raw.state);

        try {

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int data = 0;
            while (true) {
                data = is.read();
                if (data == -1)
                    break;
                os.write(data);
            }
            byte[] bresult = os.toByteArray();
            os.close();
            is.close();

            result = new String(bresult);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    /**
     * Initialized during construction, before onCreate runs, which is what lets onCreate post it
     * on mainHandler.
     */
    final Runnable initRunnable = new StartupInitTask(this);

    private void initXmpp() {
        ConnectionManager.DEBUG_LOG = true;
        ConnectionManager.host = "openfire.example";
        ConnectionManager.port = 6222;// 端口

    }

    private void registerXmppReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this process, so XmppReceiver
        // sees just local "client.im.xmppchanged" intents.
        LocalBroadcastManager ba = LocalBroadcastManager.getInstance(this);
        IntentFilter itFilter = new IntentFilter();
        Logger.logDebug("devA", "registerXmppReceiver");
        itFilter.addAction("client.im.xmppchanged");
        xmppReceiver = new XmppReceiver();
        ba.registerReceiver(xmppReceiver, itFilter);
    }

    private void unregisterXmppReceiver() {
        // The null check and reset make a second call, or a call before registration, do nothing.
        if (xmppReceiver != null) {
            LocalBroadcastManager ba = LocalBroadcastManager.getInstance(this);
            ba.unregisterReceiver(xmppReceiver);
            xmppReceiver = null;
        }
    }

    final void createCacheDir() {
        // A plain file occupying the cache path is deleted first so mkdirs can create the
        // directory, including any missing parents.
        File dir = new File(XmppFileHelper.getSDCardPath() + File.separator + "htCache/");
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    final void createDownloadDir() {
        // Follows the same pattern for downZip inside htCache; mkdirs also creates htCache, so
        // this works even if createCacheDir has not run.
        File dir = new File(XmppFileHelper.getSDCardPath() + File.separator + "htCache/" + File.separator + "downZip/");
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    final void initMediaPlayer() {
        // Setup runs at most once per object, because vibrator and bellPlayer are created only
        // while they are null.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        }
        if (bellPlayer == null) {
            bellPlayer = new MediaPlayer();
            bellPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Loads the raw sound by its offset and length inside the package file and prepares it
            // for one-shot playback on the music stream.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.sound);
            try {
                bellPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                bellPlayer.prepare();
                file.close();
                bellPlayer.setLooping(false);
            } catch (IOException e) {
                // On an IOException the player is dropped, which keeps playBell silent.
                bellPlayer = null;
            }
        }
        Log.d("fs", "get mMediaPlayer==" + bellPlayer);
    }

    private MediaRecorder recorder;

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    void logDebug(String logStr) {
        Log.d(logTag, logStr);
    }

    // Shown once per process: the image browser's guide, and whether an article page is open.
    public static boolean imageBrowserGuideShown = false;
    public static boolean detailPageOpen = false;

    private boolean indexVisible = false;

    public void setIndexVisible(boolean visible) {
        this.indexVisible = visible;
    }

    // 修改是否省流量的持久存儲
    public void setEconomizeMode(boolean enabled) {
        SharedPreferences sp = getSharedPreferences("is_economize", Context.MODE_PRIVATE);
        Editor editor = sp.edit();// 编辑对象
        editor.putBoolean("isEconomize", enabled);
        editor.commit();
    }

    public boolean isEconomizeMode() {
        SharedPreferences sp = getSharedPreferences("is_economize", Context.MODE_PRIVATE);
        return sp.getBoolean("isEconomize", false);
    }

    /**
     * The mobile of the last login, which the login screens keep under "mobile" in "last_mobile".
     */
    public String getMobile() {
        SharedPreferences sp = getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        return sp.getString("mobile", "");
    }

    // Third-party and temporary login values the login screens set for this run.
    private String loginName, socialId, openId, openType, openAuthCode, loginType, tempAccount, tempPassword, tempToken;

    public void setLoginName(String loginName) { this.loginName = loginName; }

    public void setSocialId(String socialId) { this.socialId = socialId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public void setOpenType(String openType) { this.openType = openType; }

    public void setOpenAuthCode(String openAuthCode) { this.openAuthCode = openAuthCode; }

    public void setLoginType(String loginType) { this.loginType = loginType; }

    public void setTempAccount(String tempAccount) { this.tempAccount = tempAccount; }

    public void setTempPassword(String tempPassword) { this.tempPassword = tempPassword; }

    public void setTempToken(String tempToken) { this.tempToken = tempToken; }

    /** Clears the logic cache held in the cache map. */
    public void clearJSONData() {
        // The field starts null, so clearing is skipped until a map has been assigned.
        if (cache != null) {
            cache.clear();
        }
    }

    /** This version keeps no merchant detail list here, so there is nothing to clear. */
    public void cleanMerchantDetailBeanList() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

}
