/*
 * Turns the JSON city list in ClientApplication.selectedCity into the lists a city picker shows.
 * The constructor runs loadData, which parses and sorts the cities while filling cityMap, then
 * builds a location entry, recent cities from LastPropertyStore and fixed hot cities, and joins
 * them into one list. Each step reads the results of earlier ones, so their order in loadData must
 * be kept.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.res.Resources;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LastPropertyStore;
import com.qualarel.didi.client.common.LocationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataManager {

	private List cities;
	private List recentCities;
	private List hotCities;
	private List allItems;
	// 城市名称到城市的映射
	private HashMap cityMap = new HashMap<>();

	private CityBean locationItem;
	protected LastPropertyStore storage = new LastPropertyStore(
			ClientApplication.getInstance());
	/**
	 * Field initializers run before the constructor body, so this comparator and storage already
	 * exist when loadData runs.
	 */
	Comparator comparator = new CityTagComparator(this);

	public CityDataManager() {
		loadData();
	}

	public HashMap getCityMap() {
		return cityMap;
	}

	/**
	 * Each array element needs tag, cityid, abbr, cityname, provinceid, provincename and a
	 * district array. A missing field or malformed JSON is only printed: the cities parsed before
	 * it are kept and are still sorted.
	 */
	public List parseCities(String json) {
		List<CityBean> lists = new ArrayList<CityBean>();
		cityMap = new HashMap<>();
		try {
			JSONArray ary = new JSONArray(json);
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				CityBean is = new CityBean();
				is.setTag(obj.getString("tag"));
				is.setCityId(obj.getString("cityid"));
				is.setShortName(obj.getString("abbr"));
				is.setCityName(obj.getString("cityname"));
				is.setFirstLetter(obj.getString("provinceid"));
				is.setPinyin(obj.getString("provincename"));
				JSONArray ary2 = obj.getJSONArray("district");
				List<District> districs = new ArrayList<>();
				for (int j = 0; j < ary2.length(); j++) {
					JSONObject obj2 = ary2.getJSONObject(j);
					District district = new District();
					district.setDistrictId(obj2.getString("districtid"));
					district.setDistrictName(obj2.getString("districtname"));
					districs.add(district);
				}
				is.setDistricts(districs);
				lists.add(is);
				cityMap.put(is.getCityName(), is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(lists, comparator);
		return lists;
	}

	/**
	 * The entry is tagged "---". With no located city it gets a no-location label and a fixed id.
	 * If the located city equals the stored "location" city, name and id come from storage;
	 * otherwise they come from the parsed city with that name, and that id is saved back into
	 * storage.
	 */
	public CityBean buildLocationItem() {
		Resources res = ClientApplication.getInstance().getResources();
		CityBean is = new CityBean();
		LocationBean lb =ClientApplication.getLocationInfo();
		is.setTag("---");
		if (lb == null || lb.getCity()==null) {
			//定位为空
			is.setCityName(res.getString(R.string.no_location_information));
			is.setCityId("-2346");
		} else {
			//定位不为空
			// 是否已经存在，直接从缓存中获取
			
			LocationBean store =  storage.getLocation("location");
			if (store != null && lb.getCity().equals(store.getCity())) {
				// 直接从已存的中获取到：名称、id 、pinyin 、firstLetter
				CityBean oldval = (CityBean) cityMap.get(store.getCity());
				// A stored city that is missing from cityMap yields an entry with only its tag
				// set.
				if (oldval != null) {
					is.setCityName(store.getCity());
					is.setCityId(store.getCityId());
					is.setPinyin(oldval.getPinyin());
					is.setFirstLetter(oldval.getFirstLetter());
				}
			} else {
				// 直接构造
				for (int i = 0; i < cities.size(); i++) {
					if (((CityBean) cities.get(i)).getCityName().equals(
							lb.getCity())) {
						CityBean oldval = (CityBean) cityMap
								.get(lb.getCity());
						is.setCityName(lb.getCity());
						is.setCityId(((CityBean) cities.get(i)).getCityId());
						if (oldval != null) {
							is.setPinyin(oldval.getPinyin());
							is.setFirstLetter(oldval.getFirstLetter());
						}
						//更新store:"location"
						lb.setCityId(is.getCityId());
						storage.putLocation("location",lb);
					}
				}
			}
		}
		return is;
	}

	/**
	 * Order is location entry, recent, hot, then parsed cities; every source list must already be
	 * built, since addAll throws on null.
	 */
	public List buildAllItems() {
		List list = new ArrayList();
		list.add(locationItem);
		list.addAll(recentCities);
		list.addAll(hotCities);
		list.addAll(cities);
		return list;
	}

	/**
	 * Only the first of the ten hot cities gets a tag, "-", and none of them gets an id.
	 */
	public List buildHotCities() {
		Resources res = ClientApplication.getInstance().getResources();
		CityBean is = null;
		List hotcities = new ArrayList();
		is = new CityBean();
		is.setCityName(res.getString(R.string.beijing));
		is.setTag("-");
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.shanghai));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.guangzhou));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.shenzhen));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.wuhan));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.tianjin));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.xian));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.nanjing));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.chengdu));
		hotcities.add(is);
		is = new CityBean();
		is.setCityName(res.getString(R.string.chongqing));
		hotcities.add(is);
		return hotcities;
	}

	/**
	 * Follows the stored id order, taking the first parsed city with each id as a "--"-tagged
	 * entry holding only its name; ids with no match are skipped, so the result can be shorter.
	 */
	public List buildRecentCities() {
		List rids = storage.getCityIds();
		List rs = new ArrayList();
		if (rids != null) {
			for (int i = 0; i < rids.size(); i++) {
				for (int j = 0; j < cities.size(); j++) {
					if (!((CityBean) cities.get(j)).getCityId().equals(
							rids.get(i)))
						continue;
					CityBean is = new CityBean();
					is.setTag("--");
					is.setCityName(((CityBean) cities.get(j)).getCityName());
					rs.add(is);
					break;
				}
			}
		}
		return rs;
	}

	public void loadData() {
		cities = parseCities(ClientApplication.selectedCity);
		locationItem = buildLocationItem();
		recentCities = buildRecentCities();
		hotCities = buildHotCities();
		allItems = buildAllItems();
	}
}
