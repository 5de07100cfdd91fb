// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu search SDK result), written from this app's calls only.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NETWORK_ERROR;
}
