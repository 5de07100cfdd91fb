/*
 * About screen that shows the app version and asks the server for the current one. initView binds
 * views, sets the version label and starts the progress wheel. initData hides the settings block,
 * registers with MsgManager and starts the check, so it needs initView's views first. The result
 * arrives on VersionHandler, which reveals the settings block, stops the wheel and fills the
 * update row. onDestroy cancels the request and unregisters the listener.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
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
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ProgressWheel;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingAbout extends BaseActivity implements MsgManager.MsgListener {
    /**
     * Check id passed by loadVersionInfo to AboutInfoCallback and matched against msg.arg1 in
     * VersionHandler, which ignores every other arg1.
     */
    private final int VERSIONSCHECK = 0;
    Context context;
    VersionHandler handler;
    /**
     * The pending version request, reused by VersionHandler on RECONNECT and cancelled then
     * cleared in onDestroy.
     */
    PersonalRequest presenter = null;
    int loadState = 0;
    View topLayout;
    private FrameLayout functionIntroLayout;
    private FrameLayout versionUpdateLayout;
    private TextView newVersionText;
    private ImageView newVersionImage;
    private ImageView appIcon;
    private ProgressWheel progressWheel;
    private LinearLayout settingLayout;
    /**
     * These three stay null until the server reports a version name different from the app's, then
     * are set together in VersionHandler's OK branch.
     */
    String downloadUrl;
    String intro;
    String latestVersion;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initData() {
        // Shown again by VersionHandler only on an OK, FAILED or TIMEOUT response.
        settingLayout.setVisibility(View.GONE);//加载版本号时暂时隐藏
        // Paired with removeListener in onDestroy; onMsgEvent ignores every event.
        MsgManager.getInstance().addListener(this);
        handler = new VersionHandler();
        loadVersionInfo(VERSIONSCHECK);
    }

    /**
     * 加载版本信息
     */
    private void loadVersionInfo(int arg) {
        // Each call replaces presenter with a fresh request whose callback is bound to arg.
        presenter = new PersonalRequest(new AboutInfoCallback(this, arg));
        Logger.logDebug("PersonalSettingAbout", "VersonName=" + ClientApplication.getInstance().getVersionName());
        // Queued on topLayout, so it runs later on the UI thread instead of inside initData.
        topLayout.post(new AboutLoadRunnable(this));
    }

    @Override
    public void initListener() {
        functionIntroLayout.setOnClickListener(new AboutGuideListener(this));
        versionUpdateLayout.setOnClickListener(new AboutUpdateListener(this));
        // Stays disabled until VersionHandler finds a differing server version, so taps on the row
        // do nothing before then.
        versionUpdateLayout.setEnabled(false);
        appIcon.setOnClickListener(new DebugToggleListener(this));
    }

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.personal_setting_about);
        CommonTitleBar.addSimpleTitle(this, getString(R.string.about_didi), new AboutBackListener(this));
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        functionIntroLayout = (FrameLayout) findViewById(R.id.flFunctionIntroduce);
        versionUpdateLayout = (FrameLayout) findViewById(R.id.flVersionsUpdate);
        newVersionText = (TextView) findViewById(R.id.tvVersionsNew);
        newVersionImage = (ImageView) findViewById(R.id.VersionsNewIM);
        appIcon = (ImageView) findViewById(R.id.ivPSAIcon);
        settingLayout = (LinearLayout) findViewById(R.id.Setting);
        topLayout = findViewById(R.id.loPSATop);
        ((TextView) findViewById(R.id.tv_setting_abount_version)).setText(getResources().getString(R.string.didi_setting_cen_logout_toast4) + getVersionName());
        // Stopped and hidden only by VersionHandler on OK, FAILED or TIMEOUT; RECONNECT and other
        // statuses leave it spinning.
        progressWheel.spin();//设置显示风火轮
        progressWheel.setBarColor(Color.RED);
        progressWheel.setRimColor(Color.LTGRAY);
    }

     /*
        * 获取客户端版本名称
        */

    private String getVersionName() {

        // Fallback used when the package lookup fails, giving "V1.0".
        String versionName = "1.0";

        try {

            PackageManager manager = this.getPackageManager();

            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

            versionName = info.versionName;


        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        // Prefixes "V", so versionName 2.3.0 yields "V2.3.0".
        return "V" + versionName;

    }

    /**
     * 显示加载失败提示
     */
    void showLoadError(String msg, ToastUtil.ToastStyle style) {
        showMessage(msg, Toast.LENGTH_SHORT, style);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter is null if loadVersionInfo never ran.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
        releaseImage(appIcon);
        MsgManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMsgEvent(Msg msg, MsgEventType eventType) {

    }

    /**
     * 版本信息加载处理
     */
    class VersionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Dispatches on arg1, not what; only a VERSIONSCHECK message whose obj is a Response
            // is handled.
            switch (msg.arg1) {
                case VERSIONSCHECK:
                    if (msg.obj instanceof ResponseListener.Response) {
                        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(response.getJson());
                            if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
                                settingLayout.setVisibility(View.VISIBLE);
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                String versionNumber = jsonObject.getString("info");
                                // Plain string inequality, not an ordering: any differing server
                                // version, older or newer, is offered, while an equal one leaves
                                // the row disabled with its default text.
                                if (!versionNumber.equals(ClientApplication.getInstance().getVersionName())) {
                                    ClientApplication.getInstance().setVersionNumber(jsonObject.getString("info"));
                                    // A missing data, url or intro key throws here after the
                                    // settings block is already visible, ending in the exception
                                    // toast.
                                    JSONObject dataJson = jsonObject.getJSONObject("data");
                                    String versionUrl = dataJson.getString("url");
                                    String intro = dataJson.getString("intro");
                                    downloadUrl = versionUrl;
                                    PersonalSettingAbout.this.intro = intro;
                                    latestVersion = versionNumber;
                                    PersonalSettingAbout.this.newVersionText.setText(getResources().getString(R.string.didi_setting_cen_logout_toast5) + latestVersion);
                                    versionUpdateLayout.setEnabled(true);
                                }
                            } else if (response.getStatus() == ResponseListener.ResponseStatus.FAILED) {
                                settingLayout.setVisibility(View.VISIBLE);
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                newVersionImage.setVisibility(View.GONE);
                                // Padding is in pixels, and 16 on the right is applied once the
                                // image beside the text is hidden.
                                newVersionText.setPadding(0, 0, 16, 0);
                                PersonalSettingAbout.this.newVersionText.setText(getResources().getString(R.string.didi_setting_cen_logout_toast3));
                            } else if (response.getStatus() == ResponseListener.ResponseStatus.TIMEOUT) {
                                settingLayout.setVisibility(View.VISIBLE);
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                newVersionText.setText(PersonalSettingAbout.this.getString(R.string.time_out));
                                showLoadError(PersonalSettingAbout.this.getString(R.string.time_out), ToastUtil.ToastStyle.LOAD_FAILURE);
                            } else if (response.getStatus() == ResponseListener.ResponseStatus.RECONNECT) {
                                // Restarts the check on the same presenter with the app version
                                // name and topLayout; meanwhile the wheel keeps spinning and the
                                // settings block stays hidden.
                                presenter.cancel();
                                presenter.checkVersion(ClientApplication.getInstance().getVersionName(), topLayout);
                            } else {
                                // Any other status only toasts the server's "info" text, leaving
                                // the wheel spinning and the settings block hidden.
                                showLoadError(jsonObject.getString("info"), ToastUtil.ToastStyle.LOAD_FAILURE);
                            }
                        } catch (JSONException e) {
                            // Reached for a malformed body or for a missing key in any branch.
                            showLoadError(PersonalSettingAbout.this.getString(R.string.exception), ToastUtil.ToastStyle.LOAD_FAILURE);
                        }
                        break;
                    }
            }
        }
    }
}
