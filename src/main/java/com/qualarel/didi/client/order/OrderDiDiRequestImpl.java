/*
 * Wraps three demand endpoints as calls to the inherited request method, each given a fresh map of
 * string parameters and true as the third argument. The userid is always put; in getDemandlist and
 * getEnd the other optional keys are added only when non-null and non-empty, so a null and an
 * empty string both leave the key out.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;

import java.util.HashMap;
import java.util.Map;

public class OrderDiDiRequestImpl extends BaseRequestInterface {

	public OrderDiDiRequestImpl(IInfoReceive receive) {
		super(receive);
	}

	public void getDemandlist(String userid,String did,String status,String lastid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		if(did != null && !"".equals(did)){
			params.put("did", did);
		}
		if(status != null && !"".equals(status)){
			params.put("status", status);
		}
		if(lastid != null && !"".equals(lastid)){
			params.put("lastid", lastid);
		}
		request("http://203.0.113.1:9997/api4/demand/demandlist", params, true);
	}

	/**
	 * Both userid and did are put as given, with no empty check.
	 */
	public void getDelemand(String userid,String did) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("did", did);
		request("http://203.0.113.1:9997/api4/demand/delemand", params, true);
	}

	public void getEnd(String userid,String did,String cid,String remark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("did", did);
		if(cid != null && !"".equals(cid)){
			params.put("cid", cid);
		}
		if(remark != null && !"".equals(remark)){
			params.put("remark", remark);
		}
		request("http://203.0.113.1:9997/api4/demand/end", params, true);
	}

}
