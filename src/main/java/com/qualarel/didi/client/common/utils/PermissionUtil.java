package com.qualarel.didi.client.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.qualarel.didi.client.common.views.ConfirmDialog;

/**
 * 权限被拒绝时提示用户到应用设置中开启
 */
public class PermissionUtil {

	/**
	 * "去设置" opens this app's system settings page; with finishOnCancel, "取消" closes the screen.
	 */
	public static void showPermissionTip(final Activity activity, String tip, final boolean finishOnCancel) {
		new ConfirmDialog(activity, tip, "取消", "去设置", new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(intent);
			}

			@Override
			public void onCancel() {
				if (finishOnCancel) {
					activity.finish();
				}
			}
		}).show();
	}
}
