/*
 * Builds form parameters for each purse endpoint and posts them through the inherited startPost;
 * the response listener is handed to HttpRequester in the constructor.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class MyPurseApiClient extends HttpRequester {

	public MyPurseApiClient(ResponseListener responseListener) {
		super(responseListener);
	}
	
	
	/**
	 * Sends type "1" with the caller's user id and paging value lastId; isDialog and xlist go
	 * straight to startPost.
	 */
	public void loadMt(final String userId, final String lastId, final View xlist, final boolean isDialog) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userId);
		params.put("type", "1");
		params.put("appid", "1");
		params.put("lastid", lastId);
		startPost("https://www.purse.example/api4/user/mt", params, isDialog, xlist);
	}
	

	
	/**
	 * Sends the same parameters as loadMt, but to the wallet endpoint.
	 */
	public void loadWallet(final String userId, final String lastId, final View xlist, final boolean isDialog){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userId);
		params.put("type", "1");
		params.put("appid", "1");
		params.put("lastid", lastId);
		startPost("https://www.purse.example/api4/user/wallet", params, isDialog, xlist);
	}
	
	
	/**
	 * Unlike the two loaders above, this one sends no type parameter.
	 */
	public void loadRecharge(final String userId, final String lastId, final View xlist, final boolean isDialog) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userId);
		params.put("appid", "1");
		params.put("lastid", lastId);
		startPost("https://www.purse.example/api4/user/recharge", params, isDialog, xlist);
	}
	
	
	/**
	 * Posts the caller's map as given and passes no view.
	 */
	public void submitDkRecharge(Map<String,String> params, boolean isDialog){
		startPost("https://www.purse.example/api4/pay/dkrecharge", params, isDialog);
	}
	
	/**
	 * Always asks startPost for the dialog, and sends only the merchant id.
	 */
	public void loadMerchantLongitude(final String mid){
		Map<String,String> params = new HashMap<String, String>();
		params.put("mid", mid);
		startPost("https://www.purse.example/api4/public/getMerchantLongitude", params, true);
	}


	/**
	 * Reads the user id from the current login info and sends type "3" instead of "1".
	 */
	public void loadMtHistory(final String lastId, final View xlist) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ClientApplication.getInstance().getLoginInfo().getId());
		params.put("type", "3");
		params.put("appid", "1");
		params.put("lastid", lastId);
		// only show the loading state when a view is given
		if(xlist!=null){
			startPost("https://www.purse.example/api4/user/mt", params, true, xlist);
		}else{
			// With a null view the dialog flag is false, and null is still passed on as the view.
			startPost("https://www.purse.example/api4/user/mt", params, false, xlist);
		}
		
	}
}
