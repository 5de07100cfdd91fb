/*
 * Carries one service request message built on Msg: service name and icon, status, vehicle ids and
 * names, start and end places and times, many string flags, and a list of merchants, each a nested
 * Merchant. writeToParcel appends all of these after the Msg part; the merchant list goes through
 * Parcel.writeList, which writes each Parcelable element's class name and then its own
 * writeToParcel output. RequestmentMsgBeanCreator and RequestmentMerchantCreator, reached through
 * the CREATOR fields, rebuild the objects, so their reads must mirror these writes field by field.
 * Only status and sid are ints; every other request field is parcelled as a String.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

import java.util.List;

public class RequestmentMsgBean extends Msg {

    /**
     * Filled once, when the class is initialised, from the application's string resources, and not
     * refreshed later; index 0 is the unlimited label, 1 new car and 2 used car.
     */
    public static String[] carType={ClientApplication.getInstance().getString(R.string.unlimited),ClientApplication.getInstance().getString(R.string.newcar),ClientApplication.getInstance().getString(R.string.didi_buy_car_usedcar)};
	
	public String serviceName;    //服务名称
	public String icon;    //服务的icon
	public int status;      //状态
	public int sid;
	public String userid;
	public String brandid;
	public String modelid;
	public String detailid;
	public String mileage;   //行驶里程
	public String city;
	public String location;
	public String longitude;
	public String latitude;
	public String demandtime;
	public String endcity;
	public String endlocation;
	public String endlongitude;
	public String endlatitude;
	public String endtime;
	public String ishandling;
	public String istodoor;
	public String isdriver;
	public String cartype;
	public String budget;
	public String imageArray;
	public String category;
    public String remark;
    public String voice;
    public String payment;
    public String pass;
    public String truck;
    public String insure;
    public String belong;
    public String times;
    public String label;
    public String ispush;
    public String brandname;
    public String modelname;
    public String detailname;
    public String isOneToOneDemand;
    
    /**
     * Raw List whose elements must be values Parcel.writeList can write, such as Merchant; a null
     * list is written as a null marker rather than causing a failure.
     */
    public List merchantsList;
    
    /**
     * SERVICING, WAITING_CONFIRM and FINISHED are plain instance fields, not static or final, so
     * each object has its own changeable copy; they are left out of the Parcel but included in
     * toString.
     */
    public int SERVICING=0;
	
	public int WAITING_CONFIRM=1;
	
	public int FINISHED=2;
    
    
    /**
     * The STATUS_ constants are static compile-time ints running from 0 to 6, separate from the
     * three instance values above.
     */
    public static final int STATUS_UNREAD=0;      //对应未阅读
    
    public static final int STATUS_UNDEAL=1;     //对应未处理
	
	public static final int STATUS_DEAL_ING=2;   //待接单
	
	public static final int STATUS_WAIT_CONFIRM=3;     //待确认
	
	public static final int STATUS_ALREADY_CONFIRM=4;   //已确认
	
	public static final int STATUS_ALREADY_INCALID=5;  //已失效
	
	public static final int STATUS_ALREADY_IGNORE=6;  //商家已忽略
	
    /**
     * Starts as an empty string rather than null, so an unset value is parcelled as empty.
     */
    public String midDing="";
    
	public String getIsOneToOneDemand() {
		return isOneToOneDemand;
	}

	public void setIsOneToOneDemand(String isOneToOneDemand) {
		this.isOneToOneDemand = isOneToOneDemand;
	}



	public String getServiceName() {
		return serviceName;
	}



	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}





	public String getIcon() {
		return icon;
	}



	public void setIcon(String icon) {
		this.icon = icon;
	}



	public int getStatus() {
		return status;
	}



	public void setStatus(int status) {
		this.status = status;
	}



	public String getUserid() {
		return userid;
	}



	public void setUserid(String userid) {
		this.userid = userid;
	}



	public String getBrandid() {
		return brandid;
	}



	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}



	public String getModelid() {
		return modelid;
	}



	public void setModelid(String modelid) {
		this.modelid = modelid;
	}



	public String getDetailid() {
		return detailid;
	}



	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}



	public String getMileage() {
		return mileage;
	}



	public void setMileage(String mileage) {
		this.mileage = mileage;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}



	public String getLocation() {
		return location;
	}



	public void setLocation(String location) {
		this.location = location;
	}



	public String getLongitude() {
		return longitude;
	}



	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}



	public String getLatitude() {
		return latitude;
	}



	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}



	public String getDemandtime() {
		return demandtime;
	}



	public void setDemandtime(String demandtime) {
		this.demandtime = demandtime;
	}



	public String getEndcity() {
		return endcity;
	}



	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}



	public String getEndlocation() {
		return endlocation;
	}



	public void setEndlocation(String endlocation) {
		this.endlocation = endlocation;
	}



	public String getEndlongitude() {
		return endlongitude;
	}



	public void setEndlongitude(String endlongitude) {
		this.endlongitude = endlongitude;
	}



	public String getEndlatitude() {
		return endlatitude;
	}



	public void setEndlatitude(String endlatitude) {
		this.endlatitude = endlatitude;
	}



	public String getEndtime() {
		return endtime;
	}



	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}



	public String getIshandling() {
		return ishandling;
	}



	public void setIshandling(String ishandling) {
		this.ishandling = ishandling;
	}



	public String getIstodoor() {
		return istodoor;
	}



	public void setIstodoor(String istodoor) {
		this.istodoor = istodoor;
	}



	public String getIsdriver() {
		return isdriver;
	}



	public void setIsdriver(String isdriver) {
		this.isdriver = isdriver;
	}



	public String getCartype() {
		return cartype;
	}



	public void setCartype(String cartype) {
		this.cartype = cartype;
	}



	public String getBudget() {
		return budget;
	}



	public void setBudget(String budget) {
		this.budget = budget;
	}



	public String getImageArray() {
		return imageArray;
	}



	public void setImageArray(String imageArray) {
		this.imageArray = imageArray;
	}



	public String getCategory() {
		return category;
	}



	public void setCategory(String category) {
		this.category = category;
	}



	public String getRemark() {
		return remark;
	}



	public void setRemark(String remark) {
		this.remark = remark;
	}



	public String getVoice() {
		return voice;
	}



	public void setVoice(String voice) {
		this.voice = voice;
	}



	public String getPayment() {
		return payment;
	}



	public void setPayment(String payment) {
		this.payment = payment;
	}



	public String getPass() {
		return pass;
	}



	public void setPass(String pass) {
		this.pass = pass;
	}



	public String getTruck() {
		return truck;
	}



	public void setTruck(String truck) {
		this.truck = truck;
	}



	public String getInsure() {
		return insure;
	}



	public void setInsure(String insure) {
		this.insure = insure;
	}



	public String getBelong() {
		return belong;
	}



	public void setBelong(String belong) {
		this.belong = belong;
	}



	public String getTimes() {
		return times;
	}



	public void setTimes(String times) {
		this.times = times;
	}



	public String getLabel() {
		return label;
	}



	public void setLabel(String label) {
		this.label = label;
	}



	public String getIspush() {
		return ispush;
	}



	public void setIspush(String ispush) {
		this.ispush = ispush;
	}



	public String getBrandname() {
		return brandname;
	}



	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}



	public String getModelname() {
		return modelname;
	}



	public void setModelname(String modelname) {
		this.modelname = modelname;
	}



	public String getDetailname() {
		return detailname;
	}



	public void setDetailname(String detailname) {
		this.detailname = detailname;
	}
	
	/**
	 * Returns the stored list itself, so changes made through the result also change this bean and
	 * what it later writes.
	 */
	public List getMerchantsList() {
		return merchantsList;
	}
	
	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}



	/**
	 * Keeps the caller's list reference; later changes the caller makes to that list show up in
	 * this bean.
	 */
	public void setMerchantsList(List list) {
		this.merchantsList = list;
	}

	
	
	public String getMidDing() {
		return midDing;
	}

	public void setMidDing(String midDing) {
		this.midDing = midDing;
	}

	/**
	 * Parcelable on its own rather than through Msg, so it carries no Msg data. The setters for
	 * icon, status, city, latitude, longitude and remark carry a 2 suffix and must be called by
	 * those names.
	 */
	public static class Merchant implements Parcelable{   //商家bean
		
		public String name;
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int merchantId;
		public String mid;
		public String did;

		public void setMid(String mid) {
			this.mid = mid;
		}

		public void setDid(String did) {
			this.did = did;
		}
		
		public String merchantLogo;
		
		/**
		 * Starts at -1, outside the 0 to 6 range of the outer STATUS_ constants.
		 */
		public int status=-1;
		
		public String phone;
		
		public String email;
		
		public String address;
		
		public String city;
		
		public String district;
		
		public String latitude;
		
		public String longitude;
		
		public String remark;
		
		public String url;
		
		public int level;
		public String shopName;
		public String icon;
		/**
		 * rating, price, count and score default to the string "0", so unset values are parcelled
		 * as "0" rather than null.
		 */
		public String rating="0";
		public String price="0";
		public String count="0";
		//评分
		public String score="0";
		
		
		
		public void setScore(String score) {
			this.score = score;
		}

		public void setIcon2(String icon) {
			this.icon = icon;
		}

		public void setRating(String rating) {
			this.rating = rating;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public void setMerchantId(int merchantId) {
			this.merchantId = merchantId;
		}

		public void setMerchantLogo(String merchantLogo) {
			this.merchantLogo = merchantLogo;
		}

		public void setStatus2(int status) {
			this.status = status;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCity2(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setLatitude2(String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude2(String longitude) {
			this.longitude = longitude;
		}

		public void setRemark2(String remark) {
			this.remark = remark;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order: merchantId, logo, status, contact and place strings, url, level, then
			// name, shopName, rating, price, count, score, icon, mid and did; name comes late even
			// though it is declared first, and the creator must follow this exact sequence.
			dest.writeInt(merchantId);
			dest.writeString(merchantLogo);
			dest.writeInt(status);
			dest.writeString(phone);
			dest.writeString(email);
			dest.writeString(address);
			dest.writeString(city);
			dest.writeString(district);
			dest.writeString(latitude);
			dest.writeString(longitude);
			dest.writeString(remark);
			dest.writeString(url);
			dest.writeInt(level);
			dest.writeString(name);
			dest.writeString(shopName);
			dest.writeString(rating);
			dest.writeString(price);
			dest.writeString(count);
			dest.writeString(score);
			dest.writeString(icon);
			dest.writeString(mid);
			dest.writeString(did);
		}
		
		/**
		 * Looked up by name when writeList's counterpart reads each Merchant element back, so it
		 * must stay a static field called CREATOR.
		 */
		public static final Parcelable.Creator CREATOR = new RequestmentMerchantCreator();
	}
	
	@Override
    public int describeContents() {
	    return 0;
    }
	

	public RequestmentMsgBean() {
    }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Msg data goes first; the fields below follow in the order the creator is expected to
		// read them.
		super.writeToParcel(dest, flags);
		dest.writeString(serviceName);
		dest.writeString(icon);
		// status and sid are the only int slots, placed between the string slots; reading them
		// with another type would shift every later field.
		dest.writeInt(status);
		dest.writeInt(sid);
		dest.writeString(userid);
		dest.writeString(brandid);
		dest.writeString(modelid);
		dest.writeString(detailid);
		dest.writeString(mileage);
		dest.writeString(city);
		dest.writeString(location);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(demandtime);
		dest.writeString(endcity);
		dest.writeString(endlocation);
		dest.writeString(endlongitude);
		dest.writeString(endlatitude);
		dest.writeString(endtime);
		dest.writeString(ishandling);
		dest.writeString(istodoor);
		dest.writeString(isdriver);
		dest.writeString(cartype);
		dest.writeString(budget);
		dest.writeString(imageArray);
		dest.writeString(category);
		dest.writeString(remark);
		dest.writeString(voice);
		dest.writeString(payment);
		dest.writeString(pass);
		dest.writeString(truck);
		dest.writeString(insure);
		dest.writeString(belong);
		dest.writeString(times);
		dest.writeString(label);
		dest.writeString(ispush);
		dest.writeString(brandname);
		dest.writeString(modelname);
		dest.writeString(detailname);
		// The merchant list sits between detailname and midDing, so a reader must consume the
		// whole list before it reaches the last two strings.
		dest.writeList(merchantsList);
		dest.writeString(midDing);
		dest.writeString(isOneToOneDemand);
	}
	
	/**
	 * Android rebuilds this class through the static field with exactly this name.
	 */
	public static final Parcelable.Creator CREATOR = new RequestmentMsgBeanCreator();

	@Override
    public String toString() {
	    // merchantsList is printed through List.toString, and because Merchant does not override
	    // toString, each merchant appears as its class name and hash code rather than its fields.
	    return "RequestmentMsgBean [SERVICING=" + SERVICING
	            + ", WAITING_CONFIRM=" + WAITING_CONFIRM + ", FINISHED="
	            + FINISHED + ", serviceName=" + serviceName + ", icon=" + icon
	            + ", status=" + status + ", sid=" + sid + ", userid=" + userid
	            + ", brandid=" + brandid + ", modelid=" + modelid
	            + ", detailid=" + detailid + ", mileage=" + mileage + ", city="
	            + city + ", location=" + location + ", longitude=" + longitude
	            + ", latitude=" + latitude + ", demandtime=" + demandtime
	            + ", endcity=" + endcity + ", endlocation=" + endlocation
	            + ", endlongitude=" + endlongitude + ", endlatitude="
	            + endlatitude + ", endtime=" + endtime + ", ishandling="
	            + ishandling + ", istodoor=" + istodoor + ", isdriver="
	            + isdriver + ", cartype=" + cartype + ", budget=" + budget
	            + ", imageArray=" + imageArray + ", category=" + category
	            + ", remark=" + remark + ", voice=" + voice + ", payment="
	            + payment + ", pass=" + pass + ", truck=" + truck + ", insure="
	            + insure + ", belong=" + belong + ", times=" + times
	            + ", label=" + label + ", ispush=" + ispush + ", brandname="
	            + brandname + ", modelname=" + modelname + ", detailname="
	            + detailname + ", merchantsList=" + merchantsList + ", midDing="
	            + midDing + ", isOneToOneDemand=" + isOneToOneDemand + "]";
    }
	
	
}
