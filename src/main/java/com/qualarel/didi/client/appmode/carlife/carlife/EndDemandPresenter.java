/*
 * Ends a demand. It builds the request map from the given IDs, the logged-in user's ID and the
 * remark. It then posts the map through a new DemandService whose reply goes to EndDemandCallback.
 * The context and listener fields come from ChatSession and are read by the callback and
 * ShowEndErrorTask.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.app.Activity;
import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.ChatSession;
import com.qualarel.didi.client.common.ResultListener;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 结束需求展示者
 *
 */
public class EndDemandPresenter extends ChatSession implements EndDemandContract {

	public EndDemandPresenter(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * 结束需求
	 * 
	 * @param did          需求ID
	 * @param mid	       商家ID
	 * @param remark	              评论
	 */
	@Override
	public void endDemand(String did, String mid, String remark) {
		// A new service is built on each call and stored in the inherited session field, replacing
		// any earlier one.
		session = new DemandService(new EndDemandCallback(this));
		Map params = new HashMap();
		String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
		params.put("did", did);
		params.put("userid", userId);
		// The merchant ID is sent under the key cid.
		params.put("cid", mid);
		params.put("remark", remark);
		Logger.logDebug("EndDemand", "结束需求参数："+params);

		// The cast throws ClassCastException if the presenter was built with a context that is not
		// an Activity; EndDemandCallback casts it the same way.
		session.setActivity((Activity) context);
		session.setTag("结束需求");
		((DemandService) session).endDemand(params, true);
	}

}
