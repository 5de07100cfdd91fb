/*
 * Version update screen: shows the installed version name, plus the new version number, its
 * description and its download address passed in the intent extras verInfo, verIntro and verUrl.
 * The update button is wired to UpdateDownloadListener; buildVersionFilePath and
 * getVersionCacheDir give the local path for the downloaded file under htCache/VersionCache on the
 * SD card.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

public class PersonalSettingUpdate extends BaseActivity {
	private TextView versionView;
	ClientApplication app;

	private TextView newVersionView, newContentView;
	private Button updateButton;
	String versionUrl;
	private String versionIntro, versionInfo;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_setting_update);
		CommonTitleBar.addSimpleTitle(this, getString(R.string.version_update), new UpdateBackListener(this));
		versionView = (TextView) findViewById(R.id.tv_setting_abount_version);
		newContentView = (TextView) findViewById(R.id.tv_version_new_content);
		newVersionView = (TextView) findViewById(R.id.tv_version_new);
		updateButton = (Button) findViewById(R.id.btn_update);
		// Extras are read here, before initData uses them; a missing extra leaves its field null,
		// and the string concatenation in initData then shows the word null after the label.
		versionUrl = getIntent().getStringExtra("verUrl");
		versionIntro = getIntent().getStringExtra("verIntro");
		versionInfo = getIntent().getStringExtra("verInfo");
	}

	String buildVersionFilePath(String versionUrl) {
		// Keeps the last segment after "/" and prefixes it with "1": a URL ending in app.apk gives
		// VersionCache/1app.apk. The URL must be non-null.
		String[] split = versionUrl.split("/");
		String fileName = split[split.length - 1];
		return getVersionCacheDir() + File.separator + "1" + fileName;
	}

	public static String getVersionCacheDir() {
		return XmppFileHelper.getSDCardPath() + File.separator + "htCache/VersionCache";
	}

	@Override
	public void initData() {
		app = ClientApplication.getInstance();
		versionView.setText(getResources().getString(R.string.didi_setting_cen_logout_toast4) + getVersionName());
		newVersionView.setText(getResources().getString(R.string.didi_setting_cen_logout_toast5) + versionInfo);
		newContentView.setText(versionIntro);
	}

	@Override
	public void initEvents() {
		updateButton.setOnClickListener(new UpdateDownloadListener(this));

	}

	private String getVersionName() {
		// Falls back to "1.0" only when the package lookup throws, and the result always gets a
		// "V" prefix, for example V1.0.
		String versionName = "1.0";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "V" + versionName;

	}

}
