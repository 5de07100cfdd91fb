/*
 * About screen that shows the installed version label and checks the server for a newer release.
 * initView binds the views and starts the progress wheel. initData hides the settings block,
 * creates VersionHandler and calls requestVersion, which builds an ImageUploader and posts a
 * request task onto topLayout. VersionHandler takes messages carrying an HttpResponse and, by
 * status, reveals the settings block, stops the wheel and fills in the version text. On a
 * differing version it keeps the download details and enables the update row.
 */
package com.qualarel.didi.client.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.common.net.http.ResponseStatus;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.views.ProgressWheel;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingAbout extends BaseActivity implements
        MessageCenter.MessageListener {
    private FrameLayout functionIntroLayout, versionUpdateLayout;
    private TextView newVersionText;
    private ImageView newVersionImage, settingIcon;
    Context context;
    /**
     * Created in initData before requestVersion runs, on the thread that runs initData.
     */
    VersionHandler versionHandler;
    /**
     * Holds the loader from the latest requestVersion. VersionHandler reuses it for RECONNECT, and
     * onDestroy releases it and sets it to null.
     */
    ImageUploader dataLoader = null;

    private ProgressWheel progressWheel;
    private LinearLayout settingLayout;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Top view bound in initView. requestVersion posts to it, and the RECONNECT branch passes it
     * to checkVersion.
     */
    View topLayout;

    @Override
    public void initData() {
        // Needs initView to have bound settingLayout. The block stays hidden until VersionHandler
        // gets an OK, FAILED or TIMEOUT status.
        settingLayout.setVisibility(View.GONE);
        MessageCenter.getInstance().addListener(this);
        versionHandler = new VersionHandler();
        // First attempt, with retry count 0.
        requestVersion(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    int retryCount = 0;

    private void requestVersion(int retry) {
        // Each call replaces the previous loader reference. The retry count goes into the
        // callback.
        dataLoader = new ImageUploader(new VersionCheckCallback(this, retry));
        Logger.debug("PersonalSettingAbout",
                "VersonName=" + ClientApplication.getInstance().getVersionName());
        // View.post queues the task on the UI thread's message queue instead of running it inside
        // requestVersion.
        topLayout.post(new VersionRequestTask(this));
    }

    @Override
    public void initListener() {

        functionIntroLayout.setOnClickListener(new FunctionIntroClickListener(this));
        versionUpdateLayout.setOnClickListener(new VersionUpdateClickListener(this));
        // The update row stays disabled until VersionHandler finds a server version that differs
        // from the installed one.
        versionUpdateLayout.setEnabled(false);
        settingIcon.setOnClickListener(new AboutIconClickListener(this));
    }

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.personal_setting_about);
        TitleBarHelper.initTitleBar(this, getString(R.string.about_didi),
                new AboutBackClickListener(this));
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        functionIntroLayout = (FrameLayout) findViewById(R.id.flFunctionIntroduce);
        versionUpdateLayout = (FrameLayout) findViewById(R.id.flVersionsUpdate);
        newVersionText = (TextView) findViewById(R.id.tvVersionsNew);
        newVersionImage = (ImageView) findViewById(R.id.VersionsNewIM);
        settingIcon = (ImageView) findViewById(R.id.ivPSAIcon);
        settingLayout = (LinearLayout) findViewById(R.id.Setting);
        topLayout = findViewById(R.id.loPSATop);
        // Shows the toast4 string followed by getVersionLabel(), for example the label plus
        // V2.3.1.
        TextView areathree = (TextView) findViewById(R.id.tv_setting_abount_version);
        areathree.setText(getResources().getString(
                R.string.didi_setting_cen_logout_toast4)
                + getVersionLabel());

        // The wheel keeps spinning until a VersionHandler branch stops it and hides it.
        progressWheel.spin();
        progressWheel.setBarColor(Color.RED);
        progressWheel.setRimColor(Color.LTGRAY);

    }


    /**
     * Reads versionName from PackageManager and prefixes it with V, so 2.3.1 gives V2.3.1. If the
     * package lookup throws, the default gives V1.0.
     */
    private String getVersionLabel() {
        String version = "1.0";
        try {
            version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + version;
    }

    private void showToast(String str, ToastType type) {
        showToastMessage(str, Toast.LENGTH_SHORT,
                type);
    }

    /**
     * Download URL, release notes and server version. All three stay null until VersionHandler
     * sees a version that differs from the installed one.
     */
    String downloadUrl;
    String intro;
    String latestVersion;

    /**
     * Only messages with arg1 0 and an HttpResponse in obj are acted on. Any other message passes
     * through with no effect.
     */
    class VersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    if (msg.obj instanceof HttpResponse) {
                        HttpResponse respone = (HttpResponse) msg.obj;
                        JSONObject jo = null;
                        try {
                            // The body is parsed before the status is checked. A body that is not
                            // JSON therefore always ends in the exception toast, whatever the
                            // status.
                            jo = new JSONObject(respone.getBody());
                            if (respone.getStatus() == ResponseStatus.OK) {
                                settingLayout.setVisibility(View.VISIBLE);
                                String versionNumber = jo.getString("info");
                                // Only inequality is tested. A server value of 2.4.0 against an
                                // installed 2.3.1 counts as new, and so would any other different
                                // string.
                                if (!versionNumber.equals(ClientApplication.getInstance()
                                        .getVersionName())) {

                                    ClientApplication.getInstance().setVersionNumber(
                                            jo.getString("info"));
                                    JSONObject data = jo.getJSONObject("data");
                                    String url = data.getString("url");
                                    String introduce = data.getString("intro");
                                    downloadUrl = url;
                                    intro = introduce;
                                    latestVersion = versionNumber;
                                    progressWheel.stopSpinning();
                                    progressWheel.setVisibility(View.GONE);
                                    newVersionText
                                            .setText(getResources()
                                                    .getString(
                                                            R.string.didi_setting_cen_logout_toast5)
                                                    + latestVersion);
                                    versionUpdateLayout.setEnabled(true);
                                }
                            } else if (respone.getStatus() == ResponseStatus.FAILED) {
                                settingLayout.setVisibility(View.VISIBLE);
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                newVersionImage.setVisibility(View.GONE);
                                // setPadding takes pixels, so this is 16 px on the right whatever
                                // the screen density.
                                newVersionText.setPadding(0, 0, 16, 0);
                                newVersionText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.didi_setting_cen_logout_toast3));
                            } else if (respone.getStatus() == ResponseStatus.TIMEOUT) {
                                settingLayout.setVisibility(View.VISIBLE);
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                newVersionText.setText(getString(R.string.time_out));
                                showToast(getString(R.string.time_out),
                                        ToastType.LOAD_FAILURE);
                            } else if (respone.getStatus() == ResponseStatus.RECONNECT) {
                                // RECONNECT resets the existing loader and asks again with the
                                // installed version name. No new loader is created, and the
                                // settings block is not shown.
                                dataLoader.reset();
                                dataLoader.checkVersion(
                                        ClientApplication.getInstance().getVersionName(),
                                        topLayout);
                            } else {
                                // Any other status shows the server's info field as a failure
                                // toast.
                                showToast(jo.getString("info"),
                                        ToastType.LOAD_FAILURE);
                            }
                        } catch (JSONException e) {
                            showToast(getString(R.string.exception),
                                    ToastType.LOAD_FAILURE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before requestVersion created a loader.
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        releaseImage(settingIcon);
        // Pairs with addListener in initData.
        MessageCenter.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessage(Msg msg, MessageCenter.MessageListener.MessageType type) {

    }
}
