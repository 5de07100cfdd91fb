/*
 * Builds the data for a city picker from a JSON array of cities with their districts, then gathers
 * the located city, recently visited cities, a fixed hot-city list and the parsed cities into one
 * combined list. initData must run its steps in order. Parsing fills domesticBeanList and
 * domesticHashMap, which the location and recent-city lookups then search, and the combined list
 * comes last. filterData then matches a keyword against that combined list, using the name-keyed
 * map to look up each entry's abbreviation.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.res.Resources;
import android.text.TextUtils;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.ShareLastProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataProvideImpl implements CityDataProvideInterface {
    /**
     * Parsed cities, sorted by the first character of their tag; getLocationCity and
     * getNearFutureCitys search this list.
     */
    private List<CitySelectParseBean> domesticBeanList;

    /**
     * Combined list built by getAllCitySelectParseBeans; filterData searches it and returns it as
     * is for an empty keyword.
     */
    private List<CitySelectParseBean> allDomesticBeanList;
    private CitySelectParseBean locationCity;
    private List<CitySelectParseBean> hotCitys;
    private List<CitySelectParseBean> nearFutureCitys;
    /**
     * Index of parsed cities by city name, replaced on every parse; when two cities share a name,
     * the one parsed later overwrites the earlier entry.
     */
    private HashMap<String, CitySelectParseBean> domesticHashMap = new HashMap<String, CitySelectParseBean>();

    public HashMap<String, CitySelectParseBean> getDomesticHashMap() {
        return domesticHashMap;
    }

    public void setDomesticHashMap(HashMap<String, CitySelectParseBean> domesticHashMap) {
        this.domesticHashMap = domesticHashMap;
    }

    public List<CitySelectParseBean> getDomesticBeanList() {
        return domesticBeanList;
    }

    public void setDomesticBeanList(List<CitySelectParseBean> domesticBeanList) {
        this.domesticBeanList = domesticBeanList;
    }

    public List<CitySelectParseBean> getAllDomesticBeanList() {
        return allDomesticBeanList;
    }

    public void setAllDomesticBeanList(List<CitySelectParseBean> allDomesticBeanList) {
        this.allDomesticBeanList = allDomesticBeanList;
    }

    public void setLocationCity(CitySelectParseBean locationCity) {
        this.locationCity = locationCity;
    }

    public void setNearFutureCitys(List<CitySelectParseBean> nearFutureCitys) {
        this.nearFutureCitys = nearFutureCitys;
    }

    public void setHotCitys(List<CitySelectParseBean> hotCitys) {
        this.hotCitys = hotCitys;
    }

    /**
     * Reads and writes the stored location under the key "location", and supplies the stored list
     * of recent city ids.
     */
    protected ShareLastProperty property;

    public CityDataProvideImpl() {
        property = new ShareLastProperty(ClientApplication.getApplication());
        // Must follow the assignment of property, because getLocationCity and getNearFutureCitys
        // read from it.
        initData();

    }

    @Override
    public List<CitySelectParseBean> getCitySelectParseBeans(String jsonString) {

        List<CitySelectParseBean> lCitybenns = new ArrayList<CitySelectParseBean>();
        // A fresh map per call, so lookups only ever see the cities from the most recent JSON
        // string.
        domesticHashMap = new HashMap<String, CitySelectParseBean>();
        // Any missing key or malformed element ends parsing at that point; cities added before the
        // failure are kept, so the result may be partial, and invalid JSON gives an empty list.
        try {
            JSONArray jsonArray;
            JSONObject jsonObject;
            CitySelectParseBean citybenn;
            JSONArray jsonArray2;
            List<CitySelectDistrictBean> lDistrictbenns;
            CitySelectDistrictBean districtbenn;
            jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                citybenn = new CitySelectParseBean();
                citybenn.setTag(jsonObject.getString("tag"));
                citybenn.setCityid(jsonObject.getString("cityid"));
                citybenn.setAbbr(jsonObject.getString("abbr"));
                citybenn.setCityname(jsonObject.getString("cityname"));
                // 省信息
                citybenn.setProvinceid(jsonObject.getString("provinceid"));
                citybenn.setProvincename(jsonObject.getString("provincename"));

                jsonArray2 = jsonObject.getJSONArray("district");
                lDistrictbenns = new ArrayList<CitySelectDistrictBean>();
                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                    // Reuses jsonObject for each district; the city's own fields were already
                    // read, so overwriting it here loses nothing.
                    jsonObject = jsonArray2.getJSONObject(i2);
                    districtbenn = new CitySelectDistrictBean();
                    districtbenn.setDistrictid(jsonObject.getString("districtid"));
                    districtbenn.setDistrictname(jsonObject.getString("districtname"));
                    lDistrictbenns.add(districtbenn);
                }
                citybenn.setlDistrictbenns(lDistrictbenns);
                lCitybenns.add(citybenn);
                domesticHashMap.put(citybenn.getCityname(), citybenn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorts after the try block, so even a partial list is ordered; Collections.sort is
        // stable, so cities whose tags share a first character keep their JSON order.
        Collections.sort(lCitybenns, comparator);

        return lCitybenns;
    }


    /**
     * Orders by the first character of the tag alone, so tags "A1" and "A2" compare equal. A null
     * tag throws NullPointerException, and an empty tag throws StringIndexOutOfBoundsException
     * during the sort.
     */
    Comparator comparator = new Comparator<CitySelectParseBean>() {

        @Override
        public int compare(CitySelectParseBean lhs, CitySelectParseBean rhs) {
            String a = lhs.getTag().substring(0, 1);
            String b = rhs.getTag().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                flag = a.compareTo(b);

            }
            return flag;
        }
    };


    @Override
    public CitySelectParseBean getLocationCity() {
        Resources resources = ClientApplication.getApplication().getResources();
        LocationBean mmLocationBean;
        CitySelectParseBean cityLocate = new CitySelectParseBean();
        LocationBean mLocationBean = ClientApplication.getLocationBean();
        // Marks the located-city entry; recent cities use "--" and the first hot city uses "-".
        cityLocate.setTag("---");
        // With no location fix, the entry carries a placeholder name from resources and the id
        // "-2346".
        if (mLocationBean == null || mLocationBean.getCity() == null) {
            cityLocate.setCityname(resources.getString(R.string.no_location_information));
            cityLocate.setCityid("-2346");
        } else {
            mmLocationBean = property.getLocation("location");
            //此时同步本地存放的地理位置和，定位的不同
            if (mmLocationBean != null && mLocationBean.getCity().equals(mmLocationBean.getCity())) {
                CitySelectParseBean bean = domesticHashMap.get(mmLocationBean.getCity());
                if (bean != null) {
                    cityLocate.setCityname(mmLocationBean.getCity());
                    cityLocate.setCityid(mmLocationBean.getCityId());
                    // 获取对应省的ID
                    cityLocate.setProvincename(bean.getProvincename());
                    cityLocate.setProvinceid(bean.getProvinceid());
                }
            } else {
                // Otherwise scans the parsed list for a city with the same name. On a match it
                // copies that city's id and province, writes the id back into the current location
                // and stores it. The loop does not break, so every matching entry repeats the
                // store.
                for (int i = 0; i < domesticBeanList.size(); i++) {
                    if (domesticBeanList.get(i).getCityname().equals(mLocationBean.getCity())) {
                        CitySelectParseBean bean = domesticHashMap.get(mLocationBean.getCity());
                        cityLocate.setCityname(mLocationBean.getCity());
                        cityLocate.setCityid(domesticBeanList.get(i).getCityid());
                        // 获取对应省的ID
                        if (bean != null) {
                            cityLocate.setProvincename(bean.getProvincename());
                            cityLocate.setProvinceid(bean.getProvinceid());
                        }
                        //同步地址
                        mLocationBean.setCityId(cityLocate.getCityid());
                        property.putLocation("location", mLocationBean);
                    }

                }
            }
        }
        // If no parsed city matched, the returned bean carries only the "---" tag.
        return cityLocate;

    }

    @Override
    public List<CitySelectParseBean> getAllCitySelectParseBeans() {
        // Local list that shadows the field; initData assigns the result to the field. Order is
        // located city, recent cities, hot cities, then all parsed cities, so one city can appear
        // several times.
        List<CitySelectParseBean> allDomesticBeanList = new ArrayList<CitySelectParseBean>();
        allDomesticBeanList.add(locationCity);
        //将最近访问的城市加入集合里
        allDomesticBeanList.addAll(nearFutureCitys);
        //将热点城市(包括北上广深)加入集合
        allDomesticBeanList.addAll(hotCitys);
        //将集合中放进从服务器获取的城市列表
        allDomesticBeanList.addAll(domesticBeanList);

        return allDomesticBeanList;
    }


    @Override
    public List<String> sharedDomesticList(String cityName, String cityId) {
        List<String> list = null;
        return list;
    }


    /**
     * Builds ten hot cities whose names come from string resources; they carry no id, and only the
     * first gets a tag.
     */
    @Override
    public List<CitySelectParseBean> getHotCitys() {
        Resources resources = ClientApplication.getApplication().getResources();
        CitySelectParseBean city = new CitySelectParseBean();
        List<CitySelectParseBean> hotCitys = new ArrayList<CitySelectParseBean>();
        city.setCityname(resources.getString(R.string.beijing));
        city.setTag("-");
        hotCitys.add(city);
        CitySelectParseBean city1 = new CitySelectParseBean();
        city1.setCityname(resources.getString(R.string.shanghai));
        hotCitys.add(city1);
        CitySelectParseBean city2 = new CitySelectParseBean();
        city2.setCityname(resources.getString(R.string.guangzhou));
        hotCitys.add(city2);
        CitySelectParseBean city3 = new CitySelectParseBean();
        city3.setCityname(resources.getString(R.string.shenzhen));
        hotCitys.add(city3);
        CitySelectParseBean city4 = new CitySelectParseBean();
        city4.setCityname(resources.getString(R.string.wuhan));
        hotCitys.add(city4);
        CitySelectParseBean city5 = new CitySelectParseBean();
        city5.setCityname(resources.getString(R.string.tianjin));
        hotCitys.add(city5);
        CitySelectParseBean city6 = new CitySelectParseBean();
        city6.setCityname(resources.getString(R.string.xian));
        hotCitys.add(city6);
        CitySelectParseBean city7 = new CitySelectParseBean();
        city7.setCityname(resources.getString(R.string.nanjing));
        hotCitys.add(city7);
        CitySelectParseBean city8 = new CitySelectParseBean();
        city8.setCityname(resources.getString(R.string.chengdu));
        hotCitys.add(city8);
        CitySelectParseBean city9 = new CitySelectParseBean();
        city9.setCityname(resources.getString(R.string.chongqing));
        hotCitys.add(city9);


        return hotCitys;
    }

    /**
     * description：获取最近访问的城市
     */
    @Override
    public List<CitySelectParseBean> getNearFutureCitys() {

        // For each stored id, in stored order, takes the first parsed city with that id and keeps
        // only its name under tag "--". Ids with no parsed match are skipped: stored ids "3" and
        // "7" with only "7" parsed give one entry.
        List<String> cityIdStrings = property.getCityzengshiIdList();
        List<CitySelectParseBean> nearFutureCitys = new ArrayList<CitySelectParseBean>();
        if (cityIdStrings != null) {
            for (int i = 0; i < cityIdStrings.size(); i++) {
                for (int j = 0; j < domesticBeanList.size(); j++) {
                    if (domesticBeanList.get(j).getCityid().equals(cityIdStrings.get(i))) {
                        final CitySelectParseBean citySec = new CitySelectParseBean();
                        citySec.setTag("--");
                        citySec.setCityname(domesticBeanList.get(j).getCityname());
                        nearFutureCitys.add(citySec);
                        break;
                    }
                }
            }

        }
        return nearFutureCitys;


    }

    @Override
    public void initData() {
        // Parsing must come first, because the later steps read domesticBeanList and
        // domesticHashMap, and the combined list must come last.
        domesticBeanList = getCitySelectParseBeans(ClientApplication.selectedCity);
        locationCity = getLocationCity();
        nearFutureCitys = getNearFutureCitys();
        hotCitys = getHotCitys();
        allDomesticBeanList = getAllCitySelectParseBeans();
    }

    @Override
    public List<CitySelectParseBean> filterData(String filterStr, ArrayList<CitySelectParseBean> domesticList) {
        List<CitySelectParseBean> filterDateList = new ArrayList<CitySelectParseBean>();
        if (TextUtils.isEmpty(filterStr)) {
            // Returns the field itself, not a copy, so changes the caller makes to the result also
            // change the combined list.
            filterDateList = allDomesticBeanList;
        } else {
            filterDateList.clear();
            for (CitySelectParseBean cityModel : allDomesticBeanList) {
                String name = cityModel.getCityname();
                // Keeps only entries whose name is in the parsed map, so the no-location
                // placeholder and hot cities absent from the server data are dropped.
                CitySelectParseBean cityBean = domesticHashMap.get(name);
                if (name != null && cityBean != null && cityBean.getAbbr() != null) {
                    // Matches if the name contains the keyword as typed (case-sensitive,
                    // untrimmed), or if the trimmed, lower-cased abbreviation starts with the
                    // trimmed, lower-cased keyword; for example, abbreviation "BJ" matches keyword
                    // " bj ".
                    if ((name.indexOf(filterStr.toString()) != -1) || (cityBean.getAbbr().trim().toString().toLowerCase().startsWith(filterStr.trim().toLowerCase()))) {
                        filterDateList.add(cityModel);
                    }
                }
            }
        }
        return filterDateList;

    }
}
