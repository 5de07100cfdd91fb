package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet requests of the purse screens: the record lists of MyPurseApiClient, and the wallet
 * page (balance, mt, recharge and one page of records) read by PurseNew.
 */
public class BalanceRequest extends MyPurseApiClient {

	public BalanceRequest(ResponseListener responseListener) {
		super(responseListener);
	}

	/**
	 * page starts at 1; PurseNew moves it on after a full page of 10 records.
	 */
	public void requestBalance(final String userId, final String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userId);
		params.put("appid", "1");
		params.put("page", page);
		startPost(CommonHttpURL.GET_WALLET_DATA, params, false);
	}
}
