/*
 * Response listener for the shop info update: it shows a success toast on OK, a failure toast on
 * FAILED, and stays silent for any other status.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.views.TipsToast;

class ModifyResultCallback implements ResponseListener {
	final ModifyShopInfo info;
	ModifyResultCallback(ModifyShopInfo info){
		this.info=info;
	}
	@Override
	public void onResponse(Response response) {
		switch(response.getStatus()){
		case OK:
	       TipsToast.showTips(info, "修改成功", 0);
			break;
		case FAILED:
			TipsToast.showTips(info, "修改失败", 0);
			break;
			default:
				break;
		}
	
	}
	
}
