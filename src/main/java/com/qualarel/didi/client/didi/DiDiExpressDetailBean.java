/*
 * Holds one parcel's tracking detail and builds it from a reply's JSON object: carrier name and
 * code, waybill number, state fields, the saved flag and the ordered progress entries. It is
 * Serializable so the detail screen can return the whole bean as an Intent extra.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.personal.ServiceRecordBean.ServiceDetailProgressBean;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiDiExpressDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String com;//公司名称
	private String nu;//运单号
	private String state;
	private String statename;
	private String issave;//0:未保存  1:已保存
    private String comcode;//公司编号
    public List<ServiceDetailProgressBean> getProcess() {
		return process;
	}
	public void setProcess(List<ServiceDetailProgressBean> process) {
		this.process = process;
	}

	/**
	 * Null until getExpressDetail reaches setProcess, and stays null if parsing fails before that
	 * point.
	 */
	public List<ServiceDetailProgressBean> process;//订单进度

    public String getComcode() {
		return comcode;
	}
	public void setComcode(String comcode) {
		this.comcode = comcode;
	}
	public String getCom() {
		return com;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public String getNu() {
		return nu;
	}
	public void setNu(String nu) {
		this.nu = nu;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStatename() {
		return statename;
	}
	public void setStatename(String statename) {
		this.statename = statename;
	}
	public String getIssave() {
		return issave;
	}
	public void setIssave(String issave) {
		this.issave = issave;
	}
	
	/**
	 * 获取快递详情
	 * @param obj
	 * @return
	 */
	public  static DiDiExpressDetailBean getExpressDetail(JSONObject obj){
		DiDiExpressDetailBean mExpressDetailBean = new DiDiExpressDetailBean();
		try{
		    // Each field takes whatever JSONHelpUtil returns for its key, so a missing key leaves
		    // that value as the helper reports it.
		    JSONHelpUtil helperUtil=new JSONHelpUtil(obj);
            mExpressDetailBean.setCom(helperUtil.getString("com"));
            mExpressDetailBean.setNu(helperUtil.getString("nu"));
            mExpressDetailBean.setState(helperUtil.getString("state"));
            mExpressDetailBean.setStatename(helperUtil.getString("statename"));
            mExpressDetailBean.setIssave(helperUtil.getString("issave"));
            mExpressDetailBean.setComcode(helperUtil.getString("comcode"));

            //运单进度
            List<ServiceDetailProgressBean> proList = new ArrayList<ServiceDetailProgressBean>();
            // Each element of the "data" array becomes one progress entry, with its "addtime"
            // stored as createtime. Order is kept, so index 0 is the entry the detail screen
            // highlights.
            JSONArray progressArray = helperUtil.getJSONArray("data");
            for (int i = 0; i < progressArray.length(); i++) {
                JSONObject temp = (JSONObject) progressArray.get(i);
                JSONHelpUtil helperUtil_sub=new JSONHelpUtil(temp);
                ServiceDetailProgressBean pro = new ServiceDetailProgressBean();
                pro.setContent(helperUtil_sub.getString("content"));
                pro.setCreatetime(helperUtil_sub.getString("addtime"));
                proList.add(pro);
            }
            mExpressDetailBean.setProcess(proList);
		}catch(Exception e){
			// On any exception the bean is returned with only the fields set so far, so callers
			// must expect null or partial values, including a null process.
			return mExpressDetailBean;
		}
		return mExpressDetailBean;
	}


	

}
