/*
 * Holds one nearby preferential type and parses the reply's "data.types" object into a list. Each
 * key's value object becomes a bean with parentid, sid, name and icon. The key itself is dropped,
 * and the order follows JSONObject key iteration. A JSONException is logged and the beans built so
 * far are returned.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiAroundPreferentialBean {

	String parentid, sid, name, icon;

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public static List<DiDiAroundPreferentialBean> getNearPreferentials(
			JSONObject jo) {
		List<DiDiAroundPreferentialBean> preList = new ArrayList<DiDiAroundPreferentialBean>();

		try {
			JSONObject data = jo.getJSONObject("data");
			// Any other type, such as a JSON array, yields an empty list without an exception.
			if (data.get("types") instanceof JSONObject) {
				JSONObject type = data.getJSONObject("types");
				 for (Iterator<String> iterable = type.keys(); iterable.hasNext();) {
					  String key = iterable.next();
					  DiDiAroundPreferentialBean bean = new DiDiAroundPreferentialBean();
					  // Throws JSONException if a value is not an object, which ends the loop
					  // early.
					  JSONObject json = type.getJSONObject(key);
					  JSONHelpUtil util = new JSONHelpUtil(json);
					  bean.setParentid(util.getString("parentid"));
					  bean.setSid(util.getString("sid"));
					  bean.setName(util.getString("name"));
					  bean.setIcon(util.getString("icon"));
					  preList.add(bean);
					 } 
				return preList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Debug.d("json","parse NearPreferenlist exception:"+e.getMessage());
		}
		return preList;
	}
}
