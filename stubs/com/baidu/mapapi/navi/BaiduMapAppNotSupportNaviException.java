// Stand-in for com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (Baidu map navigation: the Baidu map app is not on the device), written from this app's calls only.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
