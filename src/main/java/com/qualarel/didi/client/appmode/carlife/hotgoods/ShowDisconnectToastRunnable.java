/*
 * Posted to the UI thread when the connection is lost. Shows a long network-error tip through the
 * application, then calls HotGoods.updateAdapter.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class ShowDisconnectToastRunnable implements Runnable {

	final GoodsListCallback callback;

	ShowDisconnectToastRunnable(GoodsListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run()
	{
		TipsToast.showTips(this.callback.goods.getApplication(),
				MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);
		this.callback.goods.updateAdapter();
	}
}
