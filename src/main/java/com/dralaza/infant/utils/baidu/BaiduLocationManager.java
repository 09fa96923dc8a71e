/*
 * Wraps one location client that is set to return bd09ll coordinates. After start(), each fix
 * becomes a Bundle holding latitude and longitude as decimal strings under "LAT" and "LNG". That
 * Bundle is given to every listener in the order the listeners were added. onStop() stops the
 * client.
 */
package com.dralaza.infant.utils.baidu;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位：start()后把百度经纬度(bd09ll)交给监听者，LAT、LNG为字符串。
 */
public class BaiduLocationManager {

    public interface BaiduLocationListener {
        void success(Bundle location);
    }

    LocationClient mLocationClient;

    List<BaiduLocationListener> listeners = new ArrayList<>();

    public BaiduLocationManager(Activity activity) {
        // Uses the application context, so the client holds that context rather than the activity.
        mLocationClient = new LocationClient(activity.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Bundle bundle = new Bundle();
                bundle.putString("LAT", String.valueOf(location.getLatitude()));
                bundle.putString("LNG", String.valueOf(location.getLongitude()));
                // The same Bundle object goes to each listener, so a change made by one listener
                // is seen by the listeners after it.
                for (BaiduLocationListener listener : listeners) {
                    listener.success(bundle);
                }
            }
        });
    }

    /**
     * Returns this so that calls can be chained, e.g. new
     * BaiduLocationManager(a).addListener(l).start().
     */
    public BaiduLocationManager addListener(BaiduLocationListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        mLocationClient.start();
    }

    public void onStop() {
        mLocationClient.stop();
    }
}
