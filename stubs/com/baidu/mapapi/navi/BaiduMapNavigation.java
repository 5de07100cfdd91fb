// Stand-in for com.baidu.mapapi.navi.BaiduMapNavigation (Baidu map navigation: the Baidu map app is not on the device), written from this app's calls only.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu map app not installed");
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
    }
}
