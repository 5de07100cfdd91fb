// Stand-in for com.baidu.location.LocationClient (Baidu location SDK: a device stand-in that reports the position set in the system properties baidu.location.lat / .lng / .province / .city / .citycode / .district / .street (defaults: central Beijing); it finds no nearby POIs), written from this app's calls only.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.lat", "39.9042")));
        location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.lng", "116.4074")));
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        location.setAddress(System.getProperty("baidu.location.province", "北京市"), System.getProperty("baidu.location.city", "北京市"),
                System.getProperty("baidu.location.citycode", "131"), System.getProperty("baidu.location.district", "东城区"),
                System.getProperty("baidu.location.street", "东长安街"), System.getProperty("baidu.location.streetnumber", "1号"));
        last = location;
        // The fix comes later, from the device's side, as the SDK's own thread delivers it.
        final BDLocation fix = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
        return 0;
    }

    public int requestPoi() {
        if (!started || last == null) {
            return 1;
        }
        // The POIs come later too.
        final BDLocation poi = last;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceivePoi(poi);
                }
            }
        });
        return 0;
    }
}
