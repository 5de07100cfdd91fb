// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK callback), written from this app's calls only.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
