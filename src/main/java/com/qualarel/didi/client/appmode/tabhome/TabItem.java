package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;

/**
 * 底部选项卡：显示的文字、图标以及打开的界面
 */
public class TabItem {
    private String title;
    private int iconRes;
    private Intent intent;

    public TabItem(String title, int iconRes, Intent intent) {
        this.title = title;
        this.iconRes = iconRes;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Intent createIntent() {
        return intent;
    }
}
