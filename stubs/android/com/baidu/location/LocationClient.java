package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device position is read from the
 * system property "baidu.location" as "latitude,longitude" (bd09ll), which the start command and
 * the tests set. start() delivers one fix to the registered listeners on the main thread, unless
 * stop() comes first; with no position set there is no fix.
 */
public class LocationClient {

    public static final String POSITION_PROPERTY = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationClientOption option = new LocationClientOption();

    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        String position = System.getProperty(POSITION_PROPERTY);
        if (position == null || position.split(",").length != 2) {
            return;
        }
        final BDLocation location = new BDLocation(Double.parseDouble(position.split(",")[0].trim()),
                Double.parseDouble(position.split(",")[1].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
