// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK overlay options), written from this app's calls only.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
