/*
 * Holds one service order as the server sends it, including its progress steps, the user's review
 * and the merchant's reply, and builds it from a JSONObject in getServiceRecord. Every field is
 * public and also has a getter and setter, so callers can use either. The parser reads keys in a
 * fixed order inside one try block, and the nested ServiceDetailProgressBean, Comment and Reply
 * objects are built only there. Several results depend on sid: when it is "1" the logistics keys
 * are read, and steps take their time from a different key and carry no images.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRecordBean implements Serializable {

	/**
	 * Fixed, so Java serialization compares this constant instead of a value computed from the
	 * class's members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 未绑定
	 */
	public static final  String UN_BIND = "0";
	
	/**
	 * 已填写未确认
	 */
	public static final String EDBIND_UNCONFIRM = "1";
	
	/**
	 * 已确认
	 */
	public static final String ED_CONFIRM = "2";
	
	
	/**
	 * 订单ID
	 */
	public  String orderid;
	
	/**
	 * 到店服务的商户ID
	 */
	public  String did;

	/**
	 *从[上门服务-搜索]点击进来的商户ID
	 */
	public String mid;

	/**
	 *订单状态
	 */
	public  String orderstatus;

	/**
	 *修改时间
	 */
	public  String updatetime;

	/**
	 *描述
	 */
	public  String description;

	/**
	 *用户ID
	 */
	public  String userid;

	/**
	 *创建时间
	 */
	public  String createtime;

	/**
	 *需求状态（进行中，待双发确认，已完成，已取消）
	 */
	public  String demandstatus;

	/**
	 *需求描述
	 */
	public  String remark;

	/**
	 *语音地址
	 */
	public  String voice;

	/**
	 *服务分类id(数据字典)
	 */
	public  String sid;

	/**
	 *服务名称
	 */
	public  String servicename;

	/**
	 *业务类型（数据字典：1，到店；2，上门，3，物流）
	 */
	public  String servicetype;

	/**
	 *商户名称
	 */
	public  String businessname;

	/**
	 *标签
	 */
	public  String label;

	/**
	 *服务质量
	 */
	public  String servicequality;

	/**
	 *诚信指数
	 */
	public  String integrityindex;

	/**
	 *态度
	 */
	public  String attitude;

	/**
	 *定位位置
	 */
	public  String location;

	/**
	 *详细地址
	 */
	public  String detailname;

	/**
	 *出发城市
	 */
	public  String city;

	/**
	 *目标城市
	 */
	public  String endcity;

	/**
	 *出发时间
	 */
	public  String demandtime;

	/**
	 *到达时间
	 */
	public  String endtime;

	/**
	 *目标位置
	 */
	public  String endlocation;

	/**
	 *预算
	 */
	public  String budget;

	/**
	 *支付方式
	 */
	public  String payment;

	/**
	 *出发证件
	 */
	public  String pass;

	/**
	 *往返次数
	 */
	public  String times;

	/**
	 *预计里程
	 */
	public  String mileage;

	/**
	 *搬家类别
	 */
	public  String category;

	/**
	 *物品归属（个人，公司）
	 */
	public  String belong;

	/**
	 *是否需要装卸
	 */
	public  String ishandling;

	/**
	 *是否需要上门打包拆包
	 */
	public  String istodoor;

	/**
	 *是否需要开单人随车
	 */
	public  String isdriver;

	/**
	 *车型
	 */
	public  String cartype;

	/**
	 *品牌
	 */
	public  String brandname;

	/**
	 *型号
	 */
	public  String modelname;

	/**
	 *保险
	 */
	public  String insure;

	/**
	 *卡车
	 */
	public  String truck;

	/**
	 * 物资图片
	 */
	public List<String> imageList;

	/**
	 * 服务进度
	 */
	public List<ServiceDetailProgressBean> process;

	/**
	 * 用户评价
	 */
	public Comment comment;

	/**
	 * 商户回复
	 */
	public Reply reply;

	/**
	 * 业务办理地点商户图像
	 */
	public String businessPhoto;

	/** 商户手机号 */
	public String merchantmobile;
	/**
	 * 物流公司
	 */
	public String company;
	/**
	 * 物流单号
	 */
	public String enumber;
	/**
	 * 物流状态：（0在途中,1派送中,2已签收,3已拒签）
	 * */
	public String express;
	/**
	 * 物流公司代码
	 */
	public String com_2;
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getMid(){
		return mid;
	}

	public void setMid(String mid){
		this.mid = mid;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDemandstatus() {
		return demandstatus;
	}

	public void setDemandstatus(String demandstatus) {
		this.demandstatus = demandstatus;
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

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getServicequality() {
		return servicequality;
	}

	public void setServicequality(String servicequality) {
		this.servicequality = servicequality;
	}

	public String getIntegrityindex() {
		return integrityindex;
	}

	public void setIntegrityindex(String integrityindex) {
		this.integrityindex = integrityindex;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDetailname() {
		return detailname;
	}

	public void setDetailname(String detailname) {
		this.detailname = detailname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEndcity() {
		return endcity;
	}

	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}

	public String getDemandtime() {
		return demandtime;
	}

	public void setDemandtime(String demandtime) {
		this.demandtime = demandtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndlocation() {
		return endlocation;
	}

	public void setEndlocation(String endlocation) {
		this.endlocation = endlocation;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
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

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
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

	public String getInsure() {
		return insure;
	}

	public void setInsure(String insure) {
		this.insure = insure;
	}

	public String getTruck() {
		return truck;
	}

	public void setTruck(String truck) {
		this.truck = truck;
	}

	/**
	 * Null when the server's "image" value was not an array or parsing stopped before it; empty
	 * when the array held only blank or "null" entries.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public List<ServiceDetailProgressBean> getProcess() {
		return process;
	}

	public void setProcess(List<ServiceDetailProgressBean> process) {
		this.process = process;
	}

	/**
	 * Null when the server's comment object was empty or parsing stopped earlier; callers should
	 * check before reading its fields.
	 */
	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public Reply getReply() {
		return reply;
	}

	public void setReply(Reply reply) {
		this.reply = reply;
	}

	public String getBusinessPhoto() {
		return businessPhoto;
	}

	public void setBusinessPhoto(String businessPhoto) {
		this.businessPhoto = businessPhoto;
	}

	public String getMerchantmobile() {
		return merchantmobile;
	}

	public void setMerchantmobile(String merchantmobile) {
		this.merchantmobile = merchantmobile;
	}

	/**
	 * Read for every sid, unlike enumber, express and com.
	 */
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEnumber() {
		return enumber;
	}

	public void setEnumber(String enumber) {
		this.enumber = enumber;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	/**
	 * Returns com_2, which getServiceRecord fills from the JSON key "com" only when sid is "1";
	 * otherwise it stays null.
	 */
	public String getCom() {
		return com_2;
	}

	public void setCom(String com) {
		this.com_2 = com;
	}

	/**
	 * Builds a record from one server object and never throws: a missing key or wrongly typed
	 * value ends parsing at that point, and the partly filled record is still returned. For
	 * example, if "mileage" is absent, every field from orderid through times is set, while
	 * category, sid, the image list, the steps, comment and reply stay null.
	 */
	public static ServiceRecordBean getServiceRecord(JSONObject obj) {
		 
		// Created before the try so the method can return it even when parsing stops early.
		ServiceRecordBean serviceRecord = new ServiceRecordBean();
		
		try {
			// With org.json, getString throws when a key is absent and turns a JSON null into the
			// text "null", which is why several values below are compared with that text.
			serviceRecord.setOrderid(obj.getString("orderid"));
			serviceRecord.setDid(obj.getString("did"));
			// Read for every record, so the server has to send "mid" even when it is empty;
			// without it, parsing stops here.
			serviceRecord.setMid(obj.getString("mid"));
			serviceRecord.setOrderstatus(obj.getString("orderstatus"));
			serviceRecord.setUpdatetime(obj.getString("updatetime"));
			serviceRecord.setDescription(obj.getString("description"));
			serviceRecord.setUserid(obj.getString("userid"));
			serviceRecord.setCreatetime(obj.getString("createtime"));
			serviceRecord.setDemandstatus(obj.getString("demandstatus"));
			// Blank remarks and the text "null" are replaced with the app's none_content string
			// resource, so a placeholder is stored instead.
			if((obj.getString("remark")==null)||obj.getString("remark").equals("")||obj.getString("remark").equals("null")){
				serviceRecord.setRemark(ClientApplication.getApplication().getString(R.string.none_content));
			}else{
				serviceRecord.setRemark(obj.getString("remark"));
			}
			
			serviceRecord.setCity(obj.getString("city"));

			serviceRecord.setEndcity(obj.getString("endcity"));
			serviceRecord.setDemandtime(obj.getString("demandtime"));
			serviceRecord.setEndtime(obj.getString("endtime"));
			serviceRecord.setEndlocation(obj.getString("endlocation"));
			serviceRecord.setBudget(obj.getString("budget"));
			serviceRecord.setPayment(obj.getString("payment"));
			serviceRecord.setPass(obj.getString("pass"));
			serviceRecord.setTimes(obj.getString("times"));
			serviceRecord.setMileage(obj.getString("mileage"));
			
			serviceRecord.setCategory(obj.getString("category"));
			serviceRecord.setBelong(obj.getString("belong"));
			serviceRecord.setIshandling(obj.getString("ishandling"));
			serviceRecord.setIstodoor(obj.getString("istodoor"));
			serviceRecord.setIsdriver(obj.getString("isdriver"));
			serviceRecord.setCartype(obj.getString("cartype"));
			serviceRecord.setBrandname(obj.getString("brandname"));
			serviceRecord.setModelname(obj.getString("modelname"));
			
			serviceRecord.setVoice(obj.getString("voice"));
			serviceRecord.setSid(obj.getString("sid"));
			serviceRecord.setServicename(obj.getString("servicename"));
			serviceRecord.setServicetype(obj.getString("servicetype"));

			String businessName;
			// Only the text "null" is replaced here, with a fixed placeholder; an empty business
			// name is kept as is, unlike remark and label.
			if("null".equals(obj.getString("businessname"))){
				businessName = "未知商户";

			}else{

				businessName = obj.getString("businessname");
			}
			serviceRecord.setBusinessname(businessName);
			// Same placeholder rule as remark: empty text or "null" stores the none_content
			// string.
			if((obj.getString("label")==null)||obj.getString("label").equals("")||obj.getString("label").equals("null")){
				serviceRecord.setLabel(ClientApplication.getApplication().getString(R.string.none_content));
			}else{
				serviceRecord.setLabel(obj.getString("label"));
			}
			
			serviceRecord.setServicequality(obj.getString("servicequality"));
			serviceRecord.setIntegrityindex(obj.getString("integrityindex"));
			serviceRecord.setAttitude(obj.getString("attitude"));
			serviceRecord.setLocation(obj.getString("location"));
			serviceRecord.setDetailname(obj.getString("detailname"));
			
			serviceRecord.setInsure(obj.getString("insure"));
			serviceRecord.setTruck(obj.getString("truck"));
			// The JSON key here is "merchantphoto", not the field's own name.
			serviceRecord.setBusinessPhoto(obj.getString("merchantphoto"));
			serviceRecord.setMerchantmobile(obj.getString("merchantmobile"));
			serviceRecord.setCompany(obj.getString("company"));
			// sid must already be set; when it is "1", the three logistics keys become required,
			// and a missing one ends parsing before images and steps are read. For any other sid,
			// enumber, express and com stay null.
			if (serviceRecord.getSid().equals("1")){
				serviceRecord.setEnumber(obj.getString("enumber"));
				serviceRecord.setExpress(obj.getString("express"));
				serviceRecord.setCom(obj.getString("com"));
			}
			

			// get throws if "image" is absent, but a value that is not an array, such as a JSON
			// null, is skipped and leaves imageList null rather than empty.
			Object ob = obj.get("image");
			if(ob instanceof JSONArray){
				 List<String> listImage = new ArrayList<String>();
					JSONArray arrayImages = (JSONArray)ob;
					
							for(int j=0;j<arrayImages.length();j++){
								
								// Empty strings and the text "null" are dropped, so the list can
								// be shorter than the array; for example ["a.jpg", "", "null"]
								// yields ["a.jpg"].
								if(arrayImages.getString(j)!=null&&!arrayImages.getString(j).equals("")&&!arrayImages.getString(j).equals("null")){
								listImage.add(arrayImages.getString(j));
								}
								
							}
					
					serviceRecord.setImageList(listImage);
			}

			List<ServiceDetailProgressBean> proList = new ArrayList<ServiceDetailProgressBean>();
			// Unlike "image", "process" is required and must be an array of objects; the cast
			// below throws for any other element type, which ends the rest of parsing.
			JSONArray progressArray = obj.getJSONArray("process");
			
			for(int i=0;i<progressArray.length();i++){
				JSONObject temp = (JSONObject) progressArray.get(i);
				ServiceDetailProgressBean pro = new ServiceDetailProgressBean();
				pro.setContent(temp.getString("content"));
				// Steps of sid "1" records take their time from "addtime" and get no image list,
				// so ImageStringList stays null for them; all other records read "createtime" and
				// a required per-step "image" array.
				if (!serviceRecord.getSid().equals("1")) {
					pro.setCreatetime(temp.getString("createtime"));
					JSONArray imageArray = temp.getJSONArray("image");
					List<String> iamgeList = new ArrayList<String>();
					for(int j=0;j<imageArray.length();j++){
						
						// Each kept entry is converted with String.valueOf, so numbers in the
						// array are stored as their text form.
						if(imageArray.get(j)!=null&&!imageArray.get(j).equals("")&&!imageArray.get(j).equals("null")){
							iamgeList.add(String.valueOf(imageArray.get(j)));
						}
						
					}
					pro.setImageStringList(iamgeList);
				}else{
					pro.setCreatetime(temp.getString("addtime"));
				}
				proList.add(pro);
			}
			
			// Set only after every step parses; one bad step leaves process null instead of
			// holding the steps read so far.
			serviceRecord.setProcess(proList);
			
			// getJSONObject throws if "comment" is missing or not an object, such as a JSON null,
			// which ends parsing before reply is read.
			JSONObject commentObj = obj.getJSONObject("comment");
			// length() counts keys, so {} gives 0 and comment stays null; once any key is present,
			// all six keys read below are required.
			if(commentObj.length() > 0){
				Comment comment = new Comment();
				comment.setId(commentObj.getString("id"));
				comment.setAttitude(commentObj.getString("attitude"));
				comment.setIntegrityindex(commentObj.getString("integrityindex"));
				comment.setServicequality(commentObj.getString("servicequality"));
				comment.setContent(commentObj.getString("content"));
				comment.setCreatetime(commentObj.getString("createtime"));
				serviceRecord.setComment(comment);
			}
			
			// Read after the comment, so any failure there also leaves reply null.
			JSONObject replyObj = obj.getJSONObject("reply");
			// Same rule as the comment: an empty reply object leaves reply null, while a non-empty
			// one must carry all five keys read below.
			if(replyObj.length() > 0){
				Reply reply = new Reply();
				reply.setId(replyObj.getString("id"));
				reply.setCreatetime(replyObj.getString("createtime"));
				reply.setBusinessname(replyObj.getString("businessname"));
				reply.setContent(replyObj.getString("content"));
				reply.setPhoto(replyObj.getString("photo"));
				serviceRecord.setReply(reply);
			}
			
		} catch (Exception e) {
			 
		
		}
		
		
		return serviceRecord;
		 
	}
	
	
	
	/**
	 * One step of an order's progress, built only by getServiceRecord; createtime holds either the
	 * step's "createtime" or its "addtime" value, depending on the parent record's sid.
	 */
	public static class ServiceDetailProgressBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * 内容
		 */
		public String content;
		
		/**
		 * 时间
		 */
		public String createtime;
		/**
		 * 服务进度图片
		 */
		public List<String> ImageStringList;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getCreatetime() {
			return createtime;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		/**
		 * Returns null for steps of sid "1" records, so callers should check before iterating.
		 */
		public List<String> getImageStringList() {
			return ImageStringList;
		}
		public void setImageStringList(List<String> imageStringList) {
			ImageStringList = imageStringList;
		}
		
		
	}
	
	 
	/**
	 * The user's review of the order, set on the record only when the server sends a non-empty
	 * "comment" object; its score fields keep the raw strings the server sent.
	 */
	static class Comment implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * 评论ID
		 */
		public String id;
		
		
		/**
		 * 服务质量
		 */
		public String servicequality;
		/**
		 * 评论内容
		 */
		public String content;
		
		/**
		 * 诚信指数
		 */
		public  String integrityindex;

		/**
		 * 态度
		 */
		public String attitude;
		
		/**
		 * 时间
		 */
		public String createtime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getServicequality() {
			return servicequality;
		}

		public void setServicequality(String servicequality) {
			this.servicequality = servicequality;
		}

		public String getIntegrityindex() {
			return integrityindex;
		}

		public void setIntegrityindex(String integrityindex) {
			this.integrityindex = integrityindex;
		}

		public String getAttitude() {
			return attitude;
		}

		public void setAttitude(String attitude) {
			this.attitude = attitude;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
		
	}

	 
	/**
	 * The merchant's answer to the review, set only when the server sends a non-empty "reply"
	 * object; photo comes from that object's "photo" key, apart from the record's merchantphoto.
	 */
	static class Reply implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * 回复内容
		 */
		public String content;
		
		/**
		 * id
		 */
		public String id;
		/**
		 * 时间
		 */
		public String createtime;
		
		/**
		 * 商户名称
		 */
		public  String businessname;
		/**
		 * 商户头像
		 */
		public String photo;
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getCreatetime() {
			return createtime;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		public String getBusinessname() {
			return businessname;
		}
		public void setBusinessname(String businessname) {
			this.businessname = businessname;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}
		
		
		
	}



}
