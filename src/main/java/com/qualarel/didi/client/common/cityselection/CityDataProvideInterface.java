/*
 * Contract for the city-picker data source: parse the server's city JSON, supply the located,
 * recent and hot cities, build the combined list, and filter it by a name or initial-letter
 * keyword.
 */
package com.qualarel.didi.client.common.cityselection;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only types in this package can refer to it.
 */
interface CityDataProvideInterface {

    /**
     *  获取城市列表的数据
     * @param jsonString  从服务器获取的城市列表json串
     */
    public List<CitySelectParseBean> getCitySelectParseBeans(String jsonString);

    /**
     * 获取当前定位的城市
     */
    public CitySelectParseBean getLocationCity();

    /**
     * 获取所有的城市列表（包括定位城市，最近访问城市，热点城市和城市列表）
     */
    public List<CitySelectParseBean> getAllCitySelectParseBeans();

    /**
     * 获取最近访问的城市
     */
    public List<CitySelectParseBean> getNearFutureCitys();

    /**
     * 获取热点城市
     */
    public List<CitySelectParseBean> getHotCitys();


    /**
     * 初始化数据
     */
    public void initData();

    /**
     * 过滤数据
     * @param filterStr 过滤关键字（城市名或城市首字母）
     * @param datas 所有要过滤的城市数据
     * @return 满足所有过滤条件(指定过滤关键字)的数据
     */
    public List<CitySelectParseBean> filterData(String filterStr, ArrayList<CitySelectParseBean> datas);



   public List<String> sharedDomesticList(String str, String str2);
}
