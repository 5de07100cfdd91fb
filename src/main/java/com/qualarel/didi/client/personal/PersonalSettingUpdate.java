/*
 * Shows the installed version next to a newer one and starts a download on request. The newer
 * version's download URL, description and label arrive as Intent extras read in initView, and
 * initData displays them with the installed version name. The update button asks ClientApplication
 * whether a download is already under way. If one is, it only shows a notice; otherwise it starts
 * NewVersionService with the URL.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.NewVersionService;

public class PersonalSettingUpdate extends BaseActivity {

    private TextView tv_setting_abount_version;
    private TextView tv_version_new_content;
    private TextView tv_version_new;
    private Button btn_update;

    /**
     * These three fields are filled from the verUrl, verIntro and verInfo extras of the launching
     * Intent. An absent extra leaves its field null.
     */
    private String verUrl;
    private String verIntro;
    private String verInfo;

    /**
     * Set in initData and read by the update button's click listener.
     */
    private ClientApplication application;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_update);

        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        }, getString(R.string.version_update), false);

        tv_setting_abount_version = (TextView) findViewById(R.id.tv_setting_abount_version);
        tv_version_new_content = (TextView) findViewById(R.id.tv_version_new_content);
        tv_version_new = (TextView) findViewById(R.id.tv_version_new);
        btn_update = (Button) findViewById(R.id.btn_update);

        verUrl = getIntent().getStringExtra("verUrl");
        verIntro = getIntent().getStringExtra("verIntro");
        verInfo = getIntent().getStringExtra("verInfo");
    }

    @Override
    public void initData() {
        application = ClientApplication.getApplication();
        tv_setting_abount_version.setText("当前版本 : " + getVersionName());
        tv_version_new.setText("最新版本 : " + verInfo);
        tv_version_new_content.setText(verIntro);
    }

    @Override
    public void initEvent() {
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result is treated as a download already running, so only a notice is
                // shown and the service is not started again.
                if (application.getBackground()) {
                    //正在下载新版本
                    PersonalSettingUpdate.this.showToast(application, application.getString(R.string.newest_version_download_ing), Toast.LENGTH_SHORT);
                } else {
                    PersonalSettingUpdate.this.showToast(application, application.getString(R.string.download_now), Toast.LENGTH_SHORT);
                    //开始下载更新版本的apk文件
                    Intent intent = new Intent(PersonalSettingUpdate.this, NewVersionService.class);
                    // The service receives the download URL under the key url.
                    intent.putExtra("url", verUrl);
                    startService(intent);
                }
            }
        });
    }

    private String getVersionName() {
        // Fallback used when the package lookup throws, giving V1.0. Otherwise, for example,
        // versionName 2.3.1 returns V2.3.1.
        String str_version_name = "1.0";
        try {
            str_version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + str_version_name;
    }

}
