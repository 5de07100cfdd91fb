/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it notifies an
 * optional callback, gathers app version and Build fields, and writes them with the stack trace to
 * a file on external storage. It then starts a thread to restart the app and kills the process.
 * init must run first so the context and the previous handler are captured.
 */
package com.qualarel.didi.client.common.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler that was installed before init. It is used only when this handler declines the
     * exception.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static CrashHandler instance = new CrashHandler();
    Context context;

    /**
     * Maps a name to its value as a string. Entries from a later crash overwrite those with the
     * same key, because the map is never cleared.
     */
    private Map deviceInfo = new HashMap();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CrashCallback callback = null;

    private CrashHandler() {
    }
    public static CrashHandler getInstance() {
        return instance;
    }

    public void setCrashCallback(CrashCallback callback){
        this.callback = callback;
    }

    /**
     * Must be called before any crash. Otherwise context is null when collectDeviceInfo runs in
     * the handler.
     */
    public void init(Context ctx) {
        this.context = ctx;

        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns false only for a null throwable, which is the only case that
        // goes to the previous handler. A null throwable with no previous handler still falls
        // through to the kill branch.
        if ((!handleException(ex)) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second pause gives the report thread started in handleException time
                // to run before the process is killed.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }

            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(1);
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 1);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Copies every static field of Build by reflection. A field that throws, for example one
        // whose value is null, is silently left out.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
            try {
                field.setAccessible(true);
                this.deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }else{

            // The callback runs before any device info is collected or written.
            if(this.callback != null){
                this.callback.onCrash();
            }

            collectDeviceInfo(this.context);
            saveCrashInfo(ex);

            // The restart thread is started after the report file is written, so the file exists
            // before the sleep and kill in uncaughtException.
            new CrashReportThread(this).start();
            return true;
        }
    }

    private String saveCrashInfo(Throwable ex) {
        // The report lists the device info as key=value lines first, followed by the full stack
        // trace.
        StringBuffer log = new StringBuffer();
        for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
            log.append((String) entry.getKey() + "=" + (String) entry.getValue() + "\n");
        }

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);

        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        // Walks the whole cause chain and prints each cause's own trace after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();

        log.append(result.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = this.dateFormat.format(new Date());
            // Removing spaces, colons and dashes turns the formatted time into fourteen digits in
            // yyyyMMddHHmmss order. The millisecond timestamp is appended so two crashes in the
            // same second get different names.
            String fileName = "crash-" + time.replace(" ", "").replace(":", "").replace("-", "") + "-" + timestamp + ".txt";
            // If storage is not mounted, nothing is written, but the file name is still returned.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String path = XmppFileHelper.getSDCardPath()+ File.separator + "htCache/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(log.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
        }
        // Reached only when writing the file throws. The exception itself is discarded.
        return null;
    }
}
