package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's result listener; called on the main thread.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult poiResult);

    void onGetPoiDetailResult(PoiDetailResult poiDetailResult);
}
