/*
 * Holds one demand record parsed from a JSON object, with every field kept as a string.
 * getDemandBean copies 32 keys into a new bean through JsonHelper. If any read throws, the stack
 * trace is printed and the bean is returned partly filled: fields read before the failure keep
 * their values and the rest stay null. getDemandBeanList maps a JSONArray element by element, so
 * the result always has the array's length. An element that cannot be read as an object becomes a
 * null entry.
 */
package com.qualarel.didi.client.demand;

import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [需求] <br/>
 * 
 */
public class DemandBean extends Msg
{
	private String did;// 需求ID
	private String voice;// 音频
	private String remark;// 备注
	private String releasetime;// 发起时间
	private String city;// 发起地址
	private String grabnum;// 抢单人数
	private String ordernumber;// 预约号码
	private String location;// 坐标点信息
	/**
	 * Coordinates stay strings here; nothing in this class converts them to numbers.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	/**
	 * OrderDemand.markDemandEnded sets this to "1" together with isend, so both fields must be
	 * kept in step.
	 */
	private String status;// 0：进行时。1：结束。
	private String brandid;// 汽车品牌id
	private String modelid;// 汽车车型id
	private String detailid;// 车系ID
	private String isend;// 需求结束？0:否。1：已经结束
	private String nickname;// 昵称
	private String photo;// 用户的头像图片
	private String servicename;// 服务品类名
	private String validity;// 有效时间
	private String brand;// 品牌名称
	private String model;// 统一车型名称
	private String deldetail;// 车系
	private String duration;// 时间
	private String gears_type;// 变速箱
	private String subject;// 提车事项
	private String demandtime;// 提车时间
	private String budget;// 预算
	private String sid;// 服务大类
	private String pay_status;// 支付状态
	private String order_id;// 订单ID
	private String demand_status;// 需求状态

	/**
	 * Read from each element's own JSON object, so every bean in a list carries its own copy of
	 * the total.
	 */
	private String list_count;// 订单总数

	public String getDid()
	{
		return did;
	}

	public void setDid(String did)
	{
		this.did = did;
	}

	public String getVoice()
	{
		return voice;
	}

	public void setVoice(String voice)
	{
		this.voice = voice;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getReleasetime()
	{
		return releasetime;
	}

	public void setReleasetime(String releasetime)
	{
		this.releasetime = releasetime;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getGrabnum()
	{
		return grabnum;
	}

	public void setGrabnum(String grabnum)
	{
		this.grabnum = grabnum;
	}

	public String getOrdernumber()
	{
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber)
	{
		this.ordernumber = ordernumber;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getBrandid()
	{
		return brandid;
	}

	public void setBrandid(String brandid)
	{
		this.brandid = brandid;
	}

	public String getModelid()
	{
		return modelid;
	}

	public void setModelid(String modelid)
	{
		this.modelid = modelid;
	}

	public String getDetailid()
	{
		return detailid;
	}

	public void setDetailid(String detailid)
	{
		this.detailid = detailid;
	}

	public String getIsend()
	{
		return isend;
	}

	public void setIsend(String isend)
	{
		this.isend = isend;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getPhoto()
	{
		return photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public String getServicename()
	{
		return servicename;
	}

	public void setServicename(String servicename)
	{
		this.servicename = servicename;
	}

	public String getValidity()
	{
		return validity;
	}

	public void setValidity(String validity)
	{
		this.validity = validity;
	}

	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getDeldetail()
	{
		return deldetail;
	}

	public void setDeldetail(String deldetail)
	{
		this.deldetail = deldetail;
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public String getGears_type()
	{
		return gears_type;
	}

	public void setGears_type(String gears_type)
	{
		this.gears_type = gears_type;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getDemandtime()
	{
		return demandtime;
	}

	public void setDemandtime(String demandtime)
	{
		this.demandtime = demandtime;
	}

	public String getBudget()
	{
		return budget;
	}

	public void setBudget(String budget)
	{
		this.budget = budget;
	}

	public String getSid()
	{
		return sid;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public String getPay_status()
	{
		return pay_status;
	}

	public void setPay_status(String pay_status)
	{
		this.pay_status = pay_status;
	}

	public String getOrder_id()
	{
		return order_id;
	}

	public String getDemand_status()
	{
		return demand_status;
	}

	public void setDemand_status(String demand_status)
	{
		this.demand_status = demand_status;
	}

	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}

	public String getList_count()
	{
		return list_count;
	}

	public void setList_count(String list_count)
	{
		this.list_count = list_count;
	}

	/**
	 * Builds a fresh bean for each call, so beans never share state with each other or with the
	 * JSONObject passed in.
	 */
	public static DemandBean getDemandBean(JSONObject data)
	{
		DemandBean demandBean = new DemandBean();
		// A single try covers all 32 reads, so one failing key stops the reads of every later key.
		try
		{
			// What JsonHelper returns for an absent key decides the value of the matching field.
			JsonHelper jh = new JsonHelper(data);
			demandBean.setDid(jh.getString("did"));
			demandBean.setVoice(jh.getString("voice"));
			demandBean.setRemark(jh.getString("remark"));
			demandBean.setReleasetime(jh.getString("releasetime"));
			demandBean.setCity(jh.getString("city"));
			demandBean.setGrabnum(jh.getString("grabnum"));
			demandBean.setOrdernumber(jh.getString("ordernumber"));
			demandBean.setLocation(jh.getString("location"));
			demandBean.setLongitude(jh.getString("longitude"));
			demandBean.setLatitude(jh.getString("latitude"));
			demandBean.setStatus(jh.getString("status"));
			demandBean.setBrandid(jh.getString("brandid"));
			demandBean.setModelid(jh.getString("modelid"));
			demandBean.setDetailid(jh.getString("detailid"));
			demandBean.setIsend(jh.getString("isend"));
			demandBean.setNickname(jh.getString("nickname"));
			demandBean.setPhoto(jh.getString("photo"));
			demandBean.setServicename(jh.getString("servicename"));
			demandBean.setValidity(jh.getString("validity"));
			demandBean.setBrand(jh.getString("brand"));
			demandBean.setModel(jh.getString("model"));
			demandBean.setDeldetail(jh.getString("deldetail"));
			demandBean.setDuration(jh.getString("duration"));
			demandBean.setGears_type(jh.getString("gears_type"));
			demandBean.setSubject(jh.getString("subject"));
			demandBean.setDemandtime(jh.getString("demandtime"));
			demandBean.setBudget(jh.getString("budget"));
			demandBean.setSid(jh.getString("sid"));
			demandBean.setPay_status(jh.getString("pay_status"));
			demandBean.setOrder_id(jh.getString("order_id"));
			demandBean.setDemand_status(jh.getString("demand_status"));
			demandBean.setList_count(jh.getString("list_count"));
		} catch (Exception e)
		{
			// The exception is swallowed, and callers cannot tell a partial bean from a complete
			// one.
			e.printStackTrace();
		}
		return demandBean;
	}

	/**
	 * Returns a raw List; callers such as OrderDemand cast it to List<DemandBean> when iterating.
	 */
	public static List getDemandBeanList(JSONArray jsonArray)
	{
		List<DemandBean> demandBeanList = new ArrayList<DemandBean>();
		DemandBean mDemandBean = null;
		for (int i = 0; i < jsonArray.length(); i++)
		{
			// Reset on each pass so that a failed read adds null instead of repeating the previous
			// element's bean.
			mDemandBean = null;
			try
			{
				// getJSONObject throws when the element is not an object. getDemandBean catches
				// its own errors, so only this lookup can leave the entry null.
				mDemandBean = getDemandBean(jsonArray.getJSONObject(i));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// The add runs even after a failure, so indexes in the result match indexes in the
			// array.
			demandBeanList.add(mDemandBean);
		}
		return demandBeanList;
	}

}
