package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the three wallet balances from the wallet call. The list handed to onSuccess is read by
 * position: 0 is the change balance, 1 the card (recharge) balance, 2 the MT balance.
 */
public class BalanceLoader extends DataRequester {

	public void load(Activity activity, View loading, DataCallback<List<String>> callback) {
		this.activity = activity;
		post("user/wallet", params("id", ClientApplication.getInstance().getLoginInfo().getUserId(), "appid", "1"),
				loading, new Parser() {
					public Object parse(Object data) {
						JsonWrapper wrapper = new JsonWrapper(object(data));
						List<String> balances = new ArrayList<String>();
						balances.add(wrapper.getString("balance"));
						balances.add(wrapper.getString("recharge"));
						balances.add(wrapper.getString("mt"));
						return balances;
					}
				}, callback, null);
	}
}
