// Stand-in for com.baidu.mapapi.search.sug.SuggestionSearch (Baidu suggestion search SDK), written from this app's calls only.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void destroy() {
    }
}
