/*
 * Lets the user pick a place for a growth record and hands it back to the caller through the
 * activity result. Once the device location arrives, the server's nearby places fill the list, and
 * that adapter is kept. Typing a keyword runs a nearby point search around the same coordinates
 * and swaps in a second adapter. Clearing the box swaps the kept adapter back. Tapping a row
 * finishes with RESULT_OK and the place under "key_entity"; tapping the header finishes with
 * RESULT_OK and no extra.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.NearByInfos;
import com.dralaza.infant.utils.baidu.BaiduLocationManager;

import java.util.List;

/**
 * Describe:所在位置
 */
public class GrowthRecordLocationActivity extends BaseActivity {
  @InjectView(R.id.etLocation) EditText etLocation;
  @InjectView(R.id.lvLocation) ListView lvLocation;
  BaiduLocationManager baiduLocationManager;
  /**
   * Null until the first location fix. Keyword searches are skipped while it is null, so typing
   * before a fix changes nothing.
   */
  LatLng latLng;
  /**
   * The server-backed adapter, kept so that emptying the search box can restore it. Search results
   * use a fresh adapter that is not kept.
   */
  LocationAdapter locationAdapter;
  public static final String KEY_LOCATION = "key_location";

  @Override protected int getContentViewId() {
    return R.layout.activity_location;
  }

  @Override protected void initViews() {
    super.initViews();
    setTopBarTitle("所在位置");

    View headerView = View.inflate(mActivity, R.layout.listview_item_top_hide_location, null);
    headerView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
      }
    });
    lvLocation.addHeaderView(headerView);
  }

  @Override protected void initEvents() {
    super.initEvents();
    final PoiSearch poiSearch = PoiSearch.newInstance();
    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult.getAllPoi() != null) {
          List<PoiInfo> poiInfos = poiResult.getAllPoi();
          lvLocation.setAdapter(new BaiduLocationAdapter(mActivity, poiInfos, R.layout.listview_item_location));
        }
      }

      @Override public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

      }
    });

    etLocation.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restores the server list only once it has loaded; before that, the last
        // search results stay on screen.
        if (TextUtils.isEmpty(s)) {
          if (locationAdapter != null) {
            lvLocation.setAdapter(locationAdapter);
          }
        } else {
          if (latLng != null) {
            // Searches for the typed keyword within radius 1000 around the fix, asking for the
            // first page (index 0) with up to 100 results.
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.location(latLng);
            option.keyword(String.valueOf(s));
            option.pageNum(0);
            option.pageCapacity(100);
            option.radius(1000);
            poiSearch.searchNearby(option);

          }
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override protected void onLoadDatas() {
    super.onLoadDatas();
    baiduLocationManager = new BaiduLocationManager(mActivity);
    baiduLocationManager.addListener(new BaiduLocationManager.BaiduLocationListener() {
      @Override public void success(Bundle location) {
        // Both coordinates arrive as strings under "LAT" and "LNG", and parseDouble throws if
        // either is missing or not numeric. The server call gets the raw strings, not the parsed
        // values.
        latLng = new LatLng(Double.parseDouble(location.getString("LAT")),
            Double.parseDouble(location.getString("LNG")));
        getMoccaApi().getNearByDatas(location.getString("LAT"),
            location.getString("LNG"),
            new Response.Listener<NearByInfos>() {
              @Override public void onResponse(NearByInfos entity) {
                // This reply replaces whatever list is showing, including search results if the
                // user typed before it came back.
                lvLocation.setAdapter(locationAdapter = new LocationAdapter(mActivity, entity.result.data, R.layout.listview_item_location));

              }
            },
            new Response.ErrorListener() {
              @Override public void onErrorResponse(VolleyError error) {

              }
            }
        );
      }
    }).start();
  }

  /***
   * 进入activity
   */
  public static void start(Activity activity, int requestCode) {
    // Started for a result, so the caller gets the RESULT_OK Intent from the header or row click,
    // matched by requestCode.
    activity.startActivityForResult(new Intent(activity, GrowthRecordLocationActivity.class), requestCode);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the manager that onLoadDatas created and started.
    baiduLocationManager.onStop();
  }

  /**
   * Shows server places with the title over the address; a click returns the whole entry as
   * "key_entity".
   */
  class LocationAdapter extends MengBaseAdapter<NearByInfos.NearByInfo> {
    public LocationAdapter(Activity context, List<NearByInfos.NearByInfo> list, int res) {
      super(context, list, res);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final NearByInfos.NearByInfo value) {
      // The holder is cached in the row's tag, so the two findViewById calls run once per row
      // view, and recycled rows reuse it.
      ViewHolder holder = (ViewHolder) convertView.getTag();
      if (holder == null) {
        holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.tvName);
        holder.content = (TextView) convertView.findViewById(R.id.tvContent);
        convertView.setTag(holder);
      }
      holder.name.setText(value.title);
      holder.content.setText(value.address);

      // A new listener is set on every bind, so a recycled row returns the item it shows now, not
      // the one it first held.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent data = new Intent();
          data.putExtra("key_entity", value);
          setResult(RESULT_OK, data);
          finish();

        }
      });
      return convertView;
    }

    class ViewHolder {
      TextView name;
      TextView content;

    }
  }

  /**
   * Shows Baidu keyword-search hits with the name over the address.
   */
  class BaiduLocationAdapter extends MengBaseAdapter<PoiInfo> {
    public BaiduLocationAdapter(Activity context, List<PoiInfo> list, int res) {
      super(context, list, res);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final PoiInfo value) {
      ViewHolder holder = (ViewHolder) convertView.getTag();
      if (holder == null) {
        holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.tvName);
        holder.content = (TextView) convertView.findViewById(R.id.tvContent);
        convertView.setTag(holder);
      }
      holder.name.setText(value.name);
      holder.content.setText(value.address);

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Turns the hit into the same type the server adapter returns, so the caller reads one
          // kind of "key_entity". Only the title is filled, from the hit's name; the address is
          // not carried over.
          NearByInfos.NearByInfo nearByInfo = new NearByInfos.NearByInfo();
          nearByInfo.title = value.name;
          Intent data = new Intent();
          data.putExtra("key_entity", nearByInfo);
          setResult(RESULT_OK, data);
          finish();

        }
      });
      return convertView;
    }

    class ViewHolder {
      TextView name;
      TextView content;

    }
  }
}
