// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK request options), written from this app's calls only.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setAddrType(String type) {
    }

    public void setTimeOut(int timeout) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiNumber(int number) {
    }
}
