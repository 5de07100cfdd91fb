/*
 * Version update screen that shows the installed version next to a newer version's number and
 * description. Those values arrive as the intent extras verInfo and verIntro, and verUrl arrives
 * with them. initView reads the extras and binds the views, initData fills the texts, and
 * initListener hands the update button to UpdateClickListener. getVersionCacheDir builds an
 * htCache/VersionCache folder under the SD card path.
 */
package com.qualarel.didi.client.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

public class PersonalSettingUpdate extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private TextView versionText;
    private TextView newVersionText;
    private TextView newContentText;
    private Button updateButton;
    String versionUrl;

    private String versionInfo;
    private String versionIntro;

    ClientApplication app;


    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_update);
        TitleBarHelper.setTitle(this, getString(R.string.version_update), new PayDoPayListener(this));

        versionText = (TextView) findViewById(R.id.tv_setting_abount_version);
        newContentText = (TextView) findViewById(R.id.tv_version_new_content);
        newVersionText = (TextView) findViewById(R.id.tv_version_new);

        updateButton = (Button) findViewById(R.id.btn_update);

        versionUrl = getIntent().getStringExtra("verUrl");
        versionIntro = getIntent().getStringExtra("verIntro");
        versionInfo = getIntent().getStringExtra("verInfo");

    }


    /**
     * Takes the text after the last slash, prefixes it with 1 and places it in the version cache
     * folder, so a/b/app.apk gives <sd>/htCache/VersionCache/1app.apk. split drops trailing empty
     * parts, so a/b/ gives 1b.
     */
    private String buildCachePath(String url){
        String[] ret = url.split("/");
        String str = getVersionCacheDir() + File.separator + "1"+ret[ret.length-1];
        return str;
    }

    public static String getVersionCacheDir(){
        String cachePathRoot = XmppFileHelper.getSDCardPath() + File.separator + "htCache";
        cachePathRoot = cachePathRoot + "/" + "VersionCache";
        return cachePathRoot;
    }


    @Override
    public void initData() {
        app = ClientApplication.getInstance();
        // Each label is a string resource followed by its value, so the installed line ends with
        // the result of getVersionLabel, such as V2.0.
        versionText.setText(getResources().getString(R.string.didi_setting_cen_logout_toast4)+ getVersionLabel());
        newVersionText.setText(getResources().getString(R.string.didi_setting_cen_logout_toast5)+versionInfo);
        newContentText.setText(versionIntro);
    }

    @Override
    public void initListener() {
        updateButton.setOnClickListener(new UpdateClickListener(this));
    }

    /**
     * Reads this package's versionName from PackageManager and prefixes it with V. If the lookup
     * fails, the default 1.0 is kept and the result is V1.0.
     */
    private String getVersionLabel() {
        String versionName = "1.0";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V"+versionName;
    }
}
