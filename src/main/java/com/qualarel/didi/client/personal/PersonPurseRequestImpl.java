/*
 * Builds the parameter maps for the user's mt, wallet and recharge queries and hands them with the
 * endpoint to the base class's request. Exchange and recharge actions pass the caller's map and
 * dialog flag to postrequest. getMt and getWallet send the same four parameters.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;

import java.util.HashMap;
import java.util.Map;

public class PersonPurseRequestImpl extends BaseRequestInterface {
	public PersonPurseRequestImpl(IInfoReceive receive) {
		super(receive);
	}

	public void getMt(String id, String lastid) {
		String url = "http://203.0.113.10:9997/api4/user/mt";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", "1");
		params.put("appid", "1");
		params.put("lastid", lastid);
		request(url, params, true);

	}

	public void getWallet(String id, String lastid) {
		String url = "http://203.0.113.10:9997/api4/user/wallet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", "1");
		params.put("appid", "1");
		params.put("lastid", lastid);
		request(url, params, true);
	}

	public void getRecharge(String id, String lastid) {
		String url = "http://203.0.113.10:9997/api4/user/recharge";
		Map<String, String> params = new HashMap<String, String>();
		// Unlike getMt and getWallet, no type parameter is sent here.
		params.put("id", id);
		params.put("appid", "1");
		params.put("lastid", lastid);
		request(url, params, true);
	}

	public void dkRecharge(Map<String, String> params,boolean isShowDialg) {
		String url = "http://203.0.113.10:9997/api4/pay/dkrecharge";
		postrequest(url, params, isShowDialg);

	}

	public void mtExchange(Map<String, String> params,boolean isShowDialg) {
		String url = "http://203.0.113.10:9997/api4/exchange/exchange";
		postrequest(url, params,isShowDialg);

	}

}
