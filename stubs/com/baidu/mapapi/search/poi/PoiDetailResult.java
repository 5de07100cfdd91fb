// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu POI search SDK detail result), written from this app's calls only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
