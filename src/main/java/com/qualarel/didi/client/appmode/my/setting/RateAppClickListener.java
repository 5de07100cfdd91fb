/*
 * Opens this app's own store listing when clicked: it builds a market: details URI from the
 * package name of the PersonalSettingCenter it was given, then has that same object start a view
 * activity for it.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final PersonalSettingCenter settingCenter;

    RateAppClickListener(PersonalSettingCenter settingCenter) {
        this.settingCenter = settingCenter;
    }

    @Override public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=" + settingCenter.getPackageName());
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            settingCenter.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            // No app on the device opens market: links.
        }
    }
}
