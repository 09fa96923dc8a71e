/*
 * Each nearby search runs on a new thread of its own, which fetches, filters and pages the places
 * and then posts a PoiResult to the main thread. The listener is read only when the result is
 * delivered, and a null option or centre returns false without any search.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch. A nearby search asks the place service at the
 * host named by the system property "juhe.host" (the app's nearby-place setting; here the school
 * server stand-in's /baidu/getLocate) for the places around the centre, keeps those within the radius whose name or address holds the
 * keyword, and hands the requested page to the listener on the main thread. A failed request
 * gives a result whose getAllPoi() is null.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult(search(option));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        try {
            String url = System.getProperty("juhe.host") + "/baidu/getLocate?lat=" + option.location.latitude
                    + "&lng=" + option.location.longitude + "&r=" + option.radius;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject result = JSON.parseObject(body.toString("UTF-8")).getJSONObject("result");
            JSONArray data = result == null ? null : result.getJSONArray("data");
            List<PoiInfo> found = new ArrayList<>();
            for (int i = 0; data != null && i < data.size(); i++) {
                JSONObject place = data.getJSONObject(i);
                String name = place.getString("title");
                String address = place.getString("address");
                double distance = distance(option.location.latitude, option.location.longitude,
                        place.getDoubleValue("lat"), place.getDoubleValue("lng"));
                boolean matches = option.keyword == null
                        || (name != null && name.contains(option.keyword))
                        || (address != null && address.contains(option.keyword));
                if (matches && distance <= option.radius) {
                    PoiInfo info = new PoiInfo();
                    info.name = name;
                    info.address = address;
                    found.add(info);
                }
            }
            int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
            return new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Great-circle distance in metres.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
