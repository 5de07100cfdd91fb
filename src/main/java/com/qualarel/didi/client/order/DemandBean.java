/*
 * Holds one demand record as plain string properties and builds it from the server's JSON.
 * getDemandBean copies one JSONObject key by key through JsonFieldReader, with each key named like
 * its field. getDemandBeanList applies getDemandBean to every element of a JSONArray. Values are
 * stored exactly as read, with no parsing or validation, so numbers, coordinates and flags all
 * stay strings.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JsonFieldReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Msg, so an instance can be passed wherever a Msg is expected.
 */
public class DemandBean extends Msg {

	/**
	 * Identifies the demand; OrderDemand finds list entries by calling equals on it, so it must be
	 * non-null for beans held in that list.
	 */
	private String did;
	/**
	 * OrderDemand.markDemandEnded sets this to "1", together with status, when a demand is ended.
	 */
	private String isend;

	private String voice ; 
	private String remark ;  
	private String releasetime; 
	private String city ; 
	private String grabnum ; 
	private String ordernumber  ; 
	private String location ; 
	private String longitude ; 
	private String latitude ; 
	/**
	 * Set to "1" along with isend by OrderDemand.markDemandEnded; otherwise it holds whatever the
	 * JSON supplied.
	 */
	private String status ;
	private  String brandid ; 
	private  String modelid ; 
	private  String detailid  ; 
	private  String nickname ; 
	private  String photo ; 
	private  String servicename ; 
	private  String validity ; 
	private  String brand ; 
	private  String model ; 
	private  String deldetail ; 
	private  String duration ; 
	private  String gears_type ; 
	private  String subject ; 
	private  String demandtime ; 
	private  String budget ; 
	private  String sid ;
	private String pay_status ;
	private String order_id ;
	private String demand_status ;
	private String list_count ;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGrabnum() {
		return grabnum;
	}

	public void setGrabnum(String grabnum) {
		this.grabnum = grabnum;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
 
	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDeldetail() {
		return deldetail;
	}

	public void setDeldetail(String deldetail) {
		this.deldetail = deldetail;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getGears_type() {
		return gears_type;
	}

	public void setGears_type(String gears_type) {
		this.gears_type = gears_type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDemandtime() {
		return demandtime;
	}

	public void setDemandtime(String demandtime) {
		this.demandtime = demandtime;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getDemand_status() {
		return demand_status;
	}

	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	
	public String getList_count() {
		return list_count;
	}

	public void setList_count(String list_count) {
		this.list_count = list_count;
	}

	/**
	 * Creates the bean before the try block, so a bean is always returned and never null. If any
	 * read throws, the exception is printed and the remaining keys are skipped. For example, if
	 * reading "status" failed, did through latitude would be set while brandid through list_count
	 * stayed null.
	 */
	public static DemandBean getDemandBean (JSONObject json){
		
		DemandBean demandBean = new DemandBean();
		
		try {
			// Whether a missing key gives null or an exception is up to JsonFieldReader; in both
			// cases the bean is still returned.
			JsonFieldReader reader = new JsonFieldReader(json); 
			
			// The read order here, not the order the fields are declared in, decides which fields
			// survive a failure partway through.
			demandBean.setDid( reader.getString("did")) ; 
			demandBean.setVoice( reader.getString("voice")) ; 
			demandBean.setRemark( reader.getString("remark")) ; 
			demandBean.setReleasetime( reader.getString("releasetime")) ; 
			demandBean.setCity( reader.getString("city")) ; 
			demandBean.setGrabnum( reader.getString("grabnum")) ; 
			demandBean.setOrdernumber( reader.getString("ordernumber")) ; 
			demandBean.setLocation( reader.getString("location")) ; 
			demandBean.setLongitude( reader.getString("longitude")) ; 
			demandBean.setLatitude( reader.getString("latitude")) ; 
			demandBean.setStatus( reader.getString("status")) ; 
			demandBean.setBrandid( reader.getString("brandid")) ; 
			demandBean.setModelid( reader.getString("modelid")) ; 
			demandBean.setDetailid( reader.getString("detailid")) ; 
			demandBean.setIsend( reader.getString("isend")) ; 
			demandBean.setNickname( reader.getString("nickname")) ; 
			demandBean.setPhoto( reader.getString("photo")) ; 
			demandBean.setServicename( reader.getString("servicename")) ; 
			demandBean.setValidity( reader.getString("validity")) ; 
			demandBean.setBrand( reader.getString("brand")) ; 
			demandBean.setModel( reader.getString("model")) ; 
			demandBean.setDeldetail( reader.getString("deldetail")) ; 
			demandBean.setDuration( reader.getString("duration")) ; 
			demandBean.setGears_type( reader.getString("gears_type")) ; 
			demandBean.setSubject( reader.getString("subject")) ; 
			demandBean.setDemandtime( reader.getString("demandtime")) ; 
			demandBean.setBudget( reader.getString("budget")) ; 
			demandBean.setSid( reader.getString("sid")) ; 
			demandBean.setPay_status( reader.getString("pay_status")) ;
			demandBean.setOrder_id( reader.getString("order_id")) ;
			demandBean.setDemand_status( reader.getString("demand_status")) ;
			// A new key must be added both as a field with accessors and as a line here, or it is
			// never filled.
			demandBean.setList_count(reader.getString("list_count"));
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return demandBean ;
	}

	/**
	 * Produces exactly one entry per array index, in array order, so the list's size always equals
	 * json.length(). A null array throws NullPointerException at json.length().
	 */
	public static List getDemandBeanList(JSONArray json) {
		List demandlist = new ArrayList();
		for (int i = 0; i < json.length(); i++) {
			// Starts as null so that, when getJSONObject throws because element i is not an
			// object, null is still added. For [obj, "x", obj] the result is [bean, null, bean],
			// so callers must allow null entries.
			DemandBean demandBean = null;
			try {
				demandBean = getDemandBean(json.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			demandlist.add(demandBean);
		}
		return demandlist;
	}
	
}
