/*
 * Holds one product entry with string fields and a list of tags. It builds lists of these entries
 * from a JSON array and passes them between components as a Parcelable. parseList reads each array
 * element through JsonHelper into a new instance. writeToParcel and the Parcel constructor have to
 * keep the same field order.
 */
package com.qualarel.didi.client.hotgoods;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Products implements Parcelable {
	
	private String status;
	
	private String mid;
	
	private String id;
	
	private String adImg;
	
	private String name;
	
	private String sellPrice;
	
	private String sale;
	
	private String addTime;
	
	private String distance;
	
	private String rid;
	
	private ArrayList tags = new ArrayList();
	
	public Products() {
		super();
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: mid, id, adImg, name,
	 * sellPrice, sale, addTime, distance, status, rid, tags. Moving one read without the matching
	 * write shifts every later field.
	 */
	public Products(Parcel parcel) {
		mid = parcel.readString();
		id = parcel.readString();
		adImg = parcel.readString();
		name = parcel.readString();
		sellPrice = parcel.readString();
		sale = parcel.readString();
		addTime = parcel.readString();
		distance = parcel.readString();
		status = parcel.readString();
		rid = parcel.readString();
		// readList adds into the empty tags list made by the field initializer.
		parcel.readList(tags, Products.class.getClassLoader());
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public ArrayList getTags() {
		return tags;
	}
	
	public void setTags(ArrayList tags) {
		this.tags = tags;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getSale() {
		return sale;
	}
	
	public void setSale(String sale) {
		this.sale = sale;
	}
	
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		return "Products [mid=" + mid + ", id=" + id + ", ad_img="
				+ adImg + ", name=" + name + ", sell_price=" + sellPrice + ", sale="
				+ sale + ", addtime=" + addTime + ", distance="
				+ distance + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 将数据写入外部提供的Parcel中
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(mid);
		parcel.writeString(id);
		parcel.writeString(adImg);
		parcel.writeString(name);
		parcel.writeString(sellPrice);
		parcel.writeString(sale);
		parcel.writeString(addTime);
		parcel.writeString(distance);
		parcel.writeString(status);
		parcel.writeString(rid);
		parcel.writeList(tags);
	}

	//实例化静态对象CREATOR实现接口Parcelable.Creator
	public static final Parcelable.Creator CREATOR = new ProductsCreator();


    /**
     * Returns null for a null array. Otherwise it returns a list that can be shorter than the
     * array, because an element that throws JSONException is printed and skipped while the rest
     * are still added.
     */
    public static ArrayList parseList(JSONArray ja){
        ArrayList list;
        JSONArray tagJa;
    	if(ja!=null){
            list = new ArrayList();
            for(int i=0; i<ja.length();i++){
                try {
					JsonHelper jh = new JsonHelper(ja.getJSONObject(i));
					Products p = new Products();
					p.setMid(jh.getString("mid"));
					p.setId(jh.getString("id"));
					p.setAdImg(jh.getString("ad_img"));
					p.setName(jh.getString("name"));
					p.setSellPrice(jh.getString("sell_price"));
					p.setSale(jh.getString("sale"));
					p.setAddTime(jh.getString("addtime"));
					p.setDistance(jh.getString("distance"));
					p.setRid(jh.getString("rid"));
					p.setStatus(jh.getString("status"));
					// Each entry of the "tag" array is stored as a string in the product's tags,
					// in array order.
					tagJa = jh.getJsonArray("tag");
					ArrayList tags = new ArrayList();
					for(int j=0;j<tagJa.length();j++){
						tags.add(tagJa.getString(j));
					}
					p.setTags(tags);
					list.add(p);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
    		
    	}else{
    		list = null;
    	}
        
        return list;

    }
}
