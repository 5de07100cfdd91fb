/*
 * Serializable tree node for an address selection, holding an id, a name, a status and an untyped
 * list of child nodes. toString and toJsonArray call each other to write a whole subtree as JSON
 * under the keys "id", "name", "status" and "listChild". fromJson and fromJsonArray read the same
 * keys back.
 */
package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import com.qualarel.didi.client.common.utils.JsonWrapper;

public class CityNode implements Serializable
{
    String cityId;
    String cityName;
    /**
     * The toggle listeners flip 0 to 1 and any other value to 0, so 0 reads as unchecked.
     */
    int status;
    List children;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public List getChildren() {
        return children;
    }
    public void setChildren(List children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // On JSONException the trace is printed and whatever the stringer holds so far is
        // returned.
        JSONStringer json = new JSONStringer();

        try {
            json.object();
            json.key("id");
            json.value(cityId);
            json.key("name");
            json.value(cityName);
            json.key("status");
            json.value(status);
            json.key("listChild");

            json.value(toJsonArray(children));
            json.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }



    public static JSONArray toJsonArray(List bean)
    {
        JSONArray jsonarray = null;
        try {
            // Builds the array as text: each child's JSON is joined with commas inside brackets
            // and then parsed, e.g. two leaf nodes give [{...},{...}]. A null list or a parse
            // failure yields an empty array.
            String json = "[";

            if (bean != null) {
                for (int i = 0; i < bean.size(); i++) {
                    json += ((CityNode) bean.get(i)).toString();
                    if (i != bean.size() - 1) {
                        json += ",";
                    }
                }
            }

            json += "]";

            jsonarray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonarray = new JSONArray();
        }

        return jsonarray;
    }

    public static CityNode fromJson(JSONObject jsonobj)
    {
        JsonWrapper jw = new JsonWrapper(jsonobj);

        CityNode bean = new CityNode();
        bean.setCityId(jw.getString("id"));
        bean.setCityName(jw.getString("name"));
        bean.setStatus(jw.getInt("status"));
        bean.setChildren(fromJsonArray(jw.getArray("listChild")));
        return bean;
    }

    public static List fromJsonArray(JSONArray jsonarray)
    {
        List<CityNode> beans = new ArrayList<CityNode>();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                beans.add(CityNode.fromJson(jsonarray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A failure stops the loop, and nodes read before it are still returned.
            e.printStackTrace();
        }
        return beans;
    }
}
