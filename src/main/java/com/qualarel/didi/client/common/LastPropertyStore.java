/*
 * Saves last-used values, such as a location, car type names and ids, and city and province id
 * lists, in a private SharedPreferences file. Each value is Java-serialized, Base64-encoded and
 * stored as a string under a fixed or caller-given key; reading reverses these steps and casts the
 * result. The preferences field is static and is set by each constructor, so an instance must be
 * created before any call, and every instance uses the preferences from the most recent
 * constructor call.
 */
package com.qualarel.didi.client.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * @Desc 上一次的状态
 *
 */
public class LastPropertyStore {

	static SharedPreferences prefs;

	public LastPropertyStore(Context context) {
		prefs = context.getSharedPreferences("sharelastproperty",
				Context.MODE_PRIVATE);
	}

	/**
	 * 
	 * @Desc 上一次定位信息
	 */
	public void putLocation(String key, LocationBean object) {
		// A null value is ignored rather than clearing the stored one, so these setters cannot
		// erase a key.
		if (object != null) {
			putObject(key, object);
		}
	}

	public LocationBean getLocation(String key) {
		// A missing or unreadable entry gives null, while a stored object of another class throws
		// ClassCastException at the cast.
		Object object = getObject(key);
		LocationBean location = null;
		if (object != null) {
			location = (LocationBean) object;
		}
		return location;
	}

	public void setCarTypeNames(List types) {
		if (types != null) {
			putObject("car_type_name_last_selected", types);
		}
	}

	public List getCarTypeNames() {
		Object object = getObject("car_type_name_last_selected");
		if (object != null) {
			// The cast is unchecked, so the elements are whatever type was stored under this key.
			return (List) object;
		}
		return null;
	}

	public void setCarTypeIds(List<Integer> types) {
		if (types != null) {
			putObject("car_type_id_last_selected", types);
		}
	}

	public List<Integer> getCarTypeIds() {
		Object object = getObject("car_type_id_last_selected");
		if (object != null) {
			return (List<Integer>) object;
		}
		return null;
	}
	
	/**
	 * @Desc 上一个城市记录
	 *
	 */
	public void setCityIds(List<Integer> cityids) {
		if (cityids != null) {
			putObject("didi_cityselectzhi_id", cityids);
		}
	}
	
	/**
	 * 寄存有车的城市id
	 */
	public void setCityIdsHasCar(List<Integer> cityids) {
		if (cityids != null) {
			putObject("didi_cityselectzhi_id_has_car", cityids);
		}
	}
	
	/**
	 *  寄存省份id
	 */
	public void setStateIds(List<Integer> stateids){
		if(stateids !=null){
			putObject("didi_stateselectzhi_id", stateids);
		}
	}

	public List<Integer> getCityIds() {
		Object object = getObject("didi_cityselectzhi_id");
		if (object != null) {
			return (List<Integer>) object;
		}
		return null;
	}
	
	/**
	 * 获取有车的cityid
	 */
	public List<Integer> getCityIdsHasCar() {
		Object object = getObject("didi_cityselectzhi_id_has_car");
		if (object != null) {
			return (List<Integer>) object;
		}
		return null;
	}
	/**
	 * 获取省份id
	 */
	public List<Integer> getStateIds() {
		Object object = getObject("didi_stateselectzhi_id");
		if (object != null) {
			return (List<Integer>) object;
		}
		return null;
	}
	

	private void putObject(String key, Object data) {
		ByteArrayOutputStream baos;
		try {
			baos = new ByteArrayOutputStream();
			ObjectOutputStream os;
			os = new ObjectOutputStream(baos);
			os.writeObject(data);
			// Base64 turns the serialized bytes into text, because the value is saved with
			// putString.
			String base64str = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, base64str);
			// commit writes synchronously on the calling thread.
			editor.commit();
		} catch (IOException e) {
			// A serialization failure, such as a list element that is not serializable, is only
			// logged, and the previous value stays in place.
			e.printStackTrace();
		}
	}

	private Object getObject(String key) {
		Object rtdata = null;
		try {
			// A missing key gives no stream data, so the ObjectInputStream constructor fails and
			// the catch leaves the result null.
			String by64error = prefs.getString(key, "");
		    byte[] base64error = Base64.decodeBase64(by64error.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64error);
			ObjectInputStream ois = new ObjectInputStream(bais);
			rtdata = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtdata;
	}
}
