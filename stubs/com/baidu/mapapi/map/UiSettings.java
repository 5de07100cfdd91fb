// Stand-in for com.baidu.mapapi.map.UiSettings (Baidu map SDK gesture settings), written from this app's calls only.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
