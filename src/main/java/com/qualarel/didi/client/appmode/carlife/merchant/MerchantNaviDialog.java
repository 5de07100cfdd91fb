/*
 * Offers navigation to a merchant in a bottom popup that lists the installed map apps. The
 * constructor stores the endpoints and builds the popup at once; items are added only when at
 * least one of the two map packages is installed, in the order header, Baidu map,
 * com.autonavi.minimap, cancel. Item listeners call back into openBaiduNavi or openAmapNavi, or
 * close the popup through the package-visible dialog field. The launch exceptions caught below are
 * only printed, so such a failure shows nothing to the user.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BottomPopupWindow;

import java.net.URISyntaxException;

public class MerchantNaviDialog {

    private Context context;
    private View anchorView;
    /**
     * Stays null when no map app is installed, because showNavDialog only creates it in that case.
     */
    BottomPopupWindow dialog;
    private LatLng startPoint = null;
    private LatLng endPoint = null;
    private String merchantName="";

    public MerchantNaviDialog(Context context, String merchantName,
            LatLng startPoint, LatLng endPoint, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.merchantName = merchantName;
        this.showNavDialog();
    }

    /**
     * Detects an installed app by asking the package manager for it.
     */
    private static boolean isAppInstalled(String app) {
        try {
            ClientApplication.getInstance().getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showNavDialog() {
        if (hasMapApp()) {
            dialog = new BottomPopupWindow(context, 0, anchorView);
            // The header item is added only for a non-null, non-empty name, and its listener does
            // nothing.
            if(merchantName != null && !"".equals(merchantName)){
                if (dialog != null) {
                    dialog.addItem("导航到 " + merchantName,
                            new NoopClickListener(this), false);
                }
            }
            if (isAppInstalled("com.baidu.BaiduMap")) {
                if (dialog != null) {
                    dialog.addItem("百度地图", new BaiduNaviClickListener(this),
                            false);
                }
            }
            if (isAppInstalled("com.autonavi.minimap")) {
                if (dialog != null) {
                    dialog.addItem("高德地图", new AmapNaviClickListener(this),
                            false);
                }
            }
            // Cancel is added last, after any app entries.
            dialog.addItem("取消", new CancelClickListener(this), true);
        }
    }

    /**
     * 判断是否安装地图应用(百度或高德)
     * 
     * @return
     */
    public static boolean hasMapApp() {
        if (isAppInstalled("com.baidu.BaiduMap")
                || isAppInstalled("com.autonavi.minimap")) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 跳转高德导航
     */
    final void openAmapNavi() {
        Intent intent;
        try {
            // Without an end point nothing is launched.
            if (endPoint != null) {
                // The URI carries only the end point's latitude and longitude; startPoint is not
                // used in this method.
                intent = Intent
                        .getIntent("androidamap://navi?sourceApplication=DemoApp"
                                + "&lat=" + endPoint.latitude + "&lon="
                                + endPoint.longitude + "&dev=0&style=2");
                context.startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /***
     * 跳转百度导航
     */
    final void openBaiduNavi() {
        // Both points are passed as stored, so either may be null when the caller had no
        // coordinates.
        NaviParaOption para = new NaviParaOption();
        para.startPoint(startPoint);
        para.startName("从这里开始");
        para.endPoint(endPoint);
        para.endName("到这里结束");
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
