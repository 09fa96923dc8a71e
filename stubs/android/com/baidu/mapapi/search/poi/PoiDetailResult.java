package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult. The stand-in search makes no detail
 * searches, so it carries nothing.
 */
public class PoiDetailResult {
}
