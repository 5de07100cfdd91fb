/*
 * Operations of a domestic-city view: parse city JSON into beans, filter by typed input, bind
 * beans to an adapter, and set up its views.
 */
package com.qualarel.didi.client.common.cityselection;

import java.util.List;

interface DomesticCityInterface {

    List<CitySelectParseBean> getCitybeansForDomestic(String cityjsonstring);


    void  filterDataForDomestic(String input);


    void  setAdapterForDomestic(List<CitySelectParseBean> citySelectParseBeans);

    void setViewListForDomestic();
}
