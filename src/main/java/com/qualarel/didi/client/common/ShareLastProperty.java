/*
 * Saves objects under string keys in the private "sharelastproperty" SharedPreferences file,
 * including locations, the city selection bean, lists of city and province names or ids, the last
 * car types, and the last order id and time. Every typed put goes through writeObject, which
 * serializes the value with Java serialization, Base64-encodes it and commits it. Every get goes
 * through readObject, which reverses these steps, and the caller then casts the result. The
 * preferences handle is static and is set in the constructor, so one instance must be built before
 * any method is called, including the static setStatus and getStatus.
 */
package com.qualarel.didi.client.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualarel.didi.client.common.cityselection.CitySelectReturnBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class ShareLastProperty {

	/**
	 * Null until the first constructor call; every instance and both static methods share this one
	 * handle.
	 */
	static SharedPreferences sharedPreferences;

	public ShareLastProperty(Context context) {
		// Each new instance reopens the same file and replaces the static handle, so all instances
		// read and write the same data.
		sharedPreferences = context.getSharedPreferences("sharelastproperty",
				Context.MODE_PRIVATE);
	}

	public void putLocation(String key, LocationBean value) {
		// A null value is skipped rather than written, so the old value under the key stays; only
		// removeObject clears a key.
		if (value != null) {
			writeObject(key, value);
		}
	}

	public void putObject(String key, Object obj) {
		if (obj != null) {
			writeObject(key, obj);
		}
	}
	public Object getObject(String key) {
		// Returns null when the key is absent or its value cannot be deserialized.
		return readObject(key);
	}

	/***
	 * 移除节点
	 * @param key
	 */
	public void removeObject(String key){
		// A null or empty key is ignored, so nothing is removed.
		if (key==null||"".equals(key)) {
			return;
		}
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.remove(key);
		// commit writes synchronously, so a read right after this call already sees the key gone.
		editor.commit();
	}
	public LocationBean getLocation(String key) {
		// The cast happens outside readObject's try block, so an object of another type saved
		// under this key throws ClassCastException to the caller.
		LocationBean loc = (LocationBean) readObject(key);
		return loc;
	}

	public static final String DIDI_STARTLOACTION = "didi_express_startlocation_key";

	public void putpropertyforExpressStartLocation(LocationBean locbean) {
		if (locbean != null) {
			writeObject(DIDI_STARTLOACTION, locbean);
		}
	}

	public LocationBean getpropertyforExpressStartLocation() {
		LocationBean loc = (LocationBean) readObject(DIDI_STARTLOACTION);
		return loc;
	}

	public static final String DIDI_ENDLOCATION = "didi_express_endlocation_key";

	public void putpropertyforExpressEndLocation(LocationBean locbean) {
		if (locbean != null) {
			writeObject(DIDI_ENDLOCATION, locbean);
		}
	}

	public LocationBean getpropertyforExpressEndLocation() {
		LocationBean loc = (LocationBean) readObject(DIDI_ENDLOCATION);
		return loc;
	}

	/**
	 * These strings are the stored key names; renaming one leaves values already saved under the
	 * old string unreachable.
	 */
	public static final String DIDI_CITYSELECT = "didi_cityselect";
	public static final String DIDI_CITYSELE = "didi_cityselectzhi";
	public static final String DIDI_CITYSELE_HAS_CAR = "didi_cityselectzhi_has_goods";
	public static final String DIDI_STATESELE = "didi_stateselectzhi";
	public static final String DIDI_CITYSELE_ID = "didi_cityselectzhi_id";
	public static final String DIDI_CITYSELE_HAS_CAR_ID = "didi_cityselectzhi_id_has_car";
	public static final String DIDI_STATESELE_ID = "didi_stateselectzhi_id";
	public static final String DIDI_PROVINCENAME = "didi_provincename";
	public static final String DIDI_PROVINCEID = "didi_provincenid";
	public static final String LOCATION = "location";
	public static final String DIDI_A_BAOXIANCHOOSE = "didi_a_baoxianchoose_key";
	public static final String DIDI_A_BAOXIANCOMPLANY = "didi_a_baoxiancomplany_key";
	public static final String DIDI_A_BAOXIANDETAIL = "didi_a_baoxiandetail_key";
	public static final String DIDI_A_BAOXIANDETAIL_JSON = "didi_a_baoxiandetail_json";
	public static final String DIDI_A_CARINFO = "didi_a_carinfo_key";
	public static final String DIDI_A_TIME = "didi_a_time_key";
	public static final String DIDI_B_DEPARTURE = "didi_b_departure_key";
	public static final String DIDI_B_DESTNATION = "didi_b_destnation_key";
	public static final String DIDI_C_BUDGET = "didi_c_budget_key";
	public static final String DIDI_C_CARFUKUAN = "didi_c_carfukuan_key";
	public static final String DIDI_C_CARINFO = "didi_c_carinfo_key";
	public static final String DIDI_C_CARUSE = "didi_c_caruse_key";
	public static final String DIDI_D_CITY = "didi_d_city_key";
	public static final String DIDI_EXPRESS_OFTENADDR = "didi_e_oftenaddr";
	public static final String DIDI_E_LOCTION = "didi_e_key";
	public static final String DIDI_E_SELECTCARINFO = "didi_e_selectcarinfo_key";
	public static final String DIDI_G_GETGOODSLOCTION = "didi_g_getgoods_key";
	public static final String DIDI_G_SENDGOODSLOCTION = "didi_g_sendgoods_key";
	public static final String DIDI_I_COLLECTCITY = "didi_i_collectcity_key";
	public static final String DIDI_I_SENDGOODSLOCTION = "didi_i_sendgoods_key";
	public static final String DIDI_I_TRUCKTYPE = "didi_i_trucktype_key";
	public static final String DIDI_R_LOCTION = "didi_r_key";
	public static final String DIDI_R_SELECTCARINFO = "didi_r_selectcarinfo_key";
	public static final String DIDI_S_CARINFO = "didi_s_carinfo_key";
	public static final String DIDI_S_CITY = "didi_s_city_key";
	public static final String DIDI_S_TIME = "didi_s_time_key";
	public static final String DIDI_T_TRUCKTYPE = "didi_t_trucktype_key";

	public void putpropertyforCitySelection(
			CitySelectReturnBean CityInfoBean) {
		if (CityInfoBean != null) {
			writeObject(DIDI_CITYSELECT, CityInfoBean);
		}
		
	}
	public void putpropertyforCityzengshilist(List<String> cityinfo){
		if (cityinfo!=null) {
			// The whole list is saved as one value and replaces the previous list, so there is no
			// appending.
			writeObject(DIDI_CITYSELE, cityinfo);
		}
	}
	public void putpropertyforProvincename(List<String> cityinfo){
		if (cityinfo!=null) {
			writeObject(DIDI_PROVINCENAME, cityinfo);
		}
	}
	
	public void putpropertyforProvinceid(List<String> cityinfo){
		if (cityinfo!=null) {
			writeObject(DIDI_PROVINCEID, cityinfo);
		}
	}
	public void putpropertyforCityzengshilistforHascar(List<String> cityinfo){
		if (cityinfo!=null) {
			writeObject(DIDI_CITYSELE_HAS_CAR, cityinfo);
		}
	}
	public void putpropertyforStatezengshilist(List<String> cityinfo){
		if (cityinfo!=null) {
			writeObject(DIDI_STATESELE, cityinfo);
		}
	}
	/**
	 * The last-car-type methods below use literal keys rather than this constant.
	 */
	public static final String DIDI_B_CARTYPE = "didi_b_cartype_key";
	/**
	 * 保存最后一次下单选择的车辆类型，用于第二次展示
	 * @param car_type_name_list
	 */
	public void putPropertyForLastCarTypeNameList(List<String>car_type_name_list){
		if(car_type_name_list!=null){
			// This literal key must match the one in getLastCarTypeNameList, or the saved list is
			// never read back.
			writeObject("car_type_name_last_selected", car_type_name_list);
		}
	}
	/**
	 * 记录上一次下单成功后的订单id和时间
	 * @param firstAndSecond
	 */
	public void putPropertyOrderIdAndTimeList(List<String>firstAndSecond){
		if(firstAndSecond!=null){
			// Per the doc comment, the list holds the order id and then the time, stored together
			// under one literal key.
			writeObject("orderid_and_time", firstAndSecond);
		}
	}
	public List<String>getOrderIdAndTimeList(){
		// The cast to List<String> is unchecked: element types are checked only when the caller
		// uses an element.
		List<String>cartypenamelist=(List<String>)readObject("orderid_and_time");
		return cartypenamelist;
	}
	public List<String>getLastCarTypeNameList(){
		List<String>cartypenamelist=(List<String>)readObject("car_type_name_last_selected");
		return cartypenamelist;
	}
	
	/**
	 * 保存最后一次下单选择的车辆类型ID列表
	 * @param car_type_id_list
	 */
	
	public void putPropertyForLastCarTypeIdList(List<String>car_type_id_list){
		if(car_type_id_list!=null){
			// This key differs from the name-list key, so the names and ids of the last car types
			// are stored and cleared separately.
			writeObject("car_type_id_last_selected", car_type_id_list);
		}
	}
	public List<String>getLastCarTypeIdList(){
		List<String>cartypeidlist=(List<String>)readObject("car_type_id_last_selected");
		return cartypeidlist;
	}
	public List<String>getCityzengshilist(){
		List<String>cityinfo=(List<String>)readObject(DIDI_CITYSELE);
		return cityinfo;
	}
	
	public List<String>getProvincenamelist(){
		List<String>cityinfo=(List<String>)readObject(DIDI_PROVINCENAME);
		return cityinfo;
	}
	
	public List<String>getProvinceidlist(){
		List<String>cityinfo=(List<String>)readObject(DIDI_PROVINCEID);
		return cityinfo;
	}
	public List<String>getCityzengshilistforhascar(){
		List<String>cityinfo=(List<String>)readObject(DIDI_CITYSELE_HAS_CAR);
		return cityinfo;
	}
	public List<String>getStatezengshilist(){
		List<String>cityinfo=(List<String>)readObject(DIDI_STATESELE);
		return cityinfo;
	}
	public void putpropertyforCityzengshiIdList(List<String> cityId){
		if (cityId!=null) {
			// Id lists are kept under keys separate from their name lists; callers keep them
			// aligned by index when both are written.
			writeObject(DIDI_CITYSELE_ID,cityId);
		}
	}
	public void putpropertyforCityzengshiIdListforHascar(List<String> cityId){
		if (cityId!=null) {
			writeObject(DIDI_CITYSELE_HAS_CAR_ID,cityId);
		}
	}
	public void putpropertyforStatezengshiIdList(List<String> cityId){
		if (cityId!=null) {
			writeObject(DIDI_STATESELE_ID,cityId);
		}
	}
	public List<String>getCityzengshiIdList(){
		List<String>cityinfo=(List<String>)readObject(DIDI_CITYSELE_ID);
		return cityinfo;
	}
	public List<String>getCityzengshiIdListforHascar(){
		List<String>cityinfo=(List<String>)readObject(DIDI_CITYSELE_HAS_CAR_ID);
		return cityinfo;
	}
	public List<String>getStatezengshiIdList(){
		List<String>cityinfo=(List<String>)readObject(DIDI_STATESELE_ID);
		return cityinfo;
	}
	public CitySelectReturnBean getpropertyforCitySelection() {
		CitySelectReturnBean cityInfo = (CitySelectReturnBean)readObject(DIDI_CITYSELECT);
		return cityInfo;
	}

	/**
	 * The value must be Serializable. Otherwise writeObject throws NotSerializableException, an
	 * IOException that is caught here, so nothing is stored and the caller is not told.
	 */
	private void writeObject(String key, Object ob) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(ob);
			// Base64 turns the binary serialized form into ASCII text, because SharedPreferences
			// stores strings rather than byte arrays.
			String objectBase64 = new String(Base64.encodeBase64(bos
					.toByteArray()));

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, objectBase64);
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Object readObject(String key) {
		Object ob = null;
		try {
			// An absent key falls back to an empty string, which fails to deserialize, so the
			// caught exception makes the result null.
			String objectBase64 = sharedPreferences.getString(key, "");
			byte[] base64Bytes = Base64.decodeBase64(objectBase64.getBytes());

			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			ob = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ob;
	}
	public static void setStatus(int i){
				// Stores a plain int with no serialization; like getStatus, it throws
				// NullPointerException if no instance has been built yet.
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putInt("status", i);
				editor.commit();
	} 
	public static int getStatus(){
		// Returns 0 when the status has never been set.
		return sharedPreferences.getInt("status", 0);
	}
}
