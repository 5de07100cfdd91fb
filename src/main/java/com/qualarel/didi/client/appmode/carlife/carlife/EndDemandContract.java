package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.common.Callback;

/**
 * 结束需求契约
 */
public interface EndDemandContract extends Callback {

	// 结束需求
	public void endDemand(String did, String mid, String remark);
	
}
