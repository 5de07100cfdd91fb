/*
 * Holds the four bottom tabs and the index of the selected one for the whole process. The object
 * is built on the first getInstance call, and later calls return it whatever Context they pass.
 * TabChangeListener writes the index as tabs change, and getCurrentTab reads it back.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;
import android.content.Intent;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.HomePageActivity;
import com.qualarel.didi.client.appmode.my.my.PersonalMainActivity;
import com.qualarel.didi.client.appmode.shop.shop.ShopWebView;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import java.util.ArrayList;
import java.util.List;

//数据管理
public class TabData {
    private static TabData tabData;
    /**
     * A raw List of TabItem in display order. getTabs hands out this same list, so changes made by
     * callers show up here.
     */
    List tabItems; //全部
    /**
     * Stays 0, the first tab, until setCurrentTab is called.
     */
    private int currentTab = 0;
    private Context mContext;

    private TabData(Context context) {
        mContext = context;

        //创建添加
        tabItems = new ArrayList<TabItem>();
        //创建TabItem，显示的文字以及相关的一些参数
        TabItem jh = new TabItem("精品", R.drawable.selector_main_tab_shouye, new Intent(mContext.getApplicationContext(), HomePageActivity.class));
        // Each intent uses the application context, not the Context passed in.
        TabItem sc = new TabItem("商城", R.drawable.selector_main_tab_shop, new Intent(mContext.getApplicationContext(), ShopWebView.class));
        TabItem cl = new TabItem("车生活", R.drawable.selector_main_tab_car, new Intent(mContext.getApplicationContext(), DiDiIndex.class));
        TabItem my = new TabItem("我的", R.drawable.selector_main_tab_mine, new Intent(mContext.getApplicationContext(), PersonalMainActivity.class));
        // The order of these adds fixes each tab's index, and TabChangeListener relies on that
        // order.
        tabItems.add(jh);
        tabItems.add(sc);
        tabItems.add(cl);
        tabItems.add(my);
    }

    public static TabData getInstance(Context context) {
        // The first caller's Context is the one kept; Context arguments in later calls are
        // ignored.
        if (tabData == null) {
            tabData = new TabData(context);
        }
        return tabData;
    }

    public List getTabs() {
        return tabItems;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        Logger.logDebug("TabData","currentTab:" + currentTab);
        this.currentTab = currentTab;
    }
}
