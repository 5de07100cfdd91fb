/*
 * Handles the server reply to a shelf-state change for one goods row. The adapter, goods id and
 * row position are kept so the UI-thread runnables can act on that row. Each result is posted
 * through the fragment's activity.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DeleteResponseListener implements ResponseListener
{
	final GoodsManageFragment.GoodsAdapter	adapter;
	final String							goodsId;
	final int								position;

	DeleteResponseListener(GoodsManageFragment.GoodsAdapter adapter, String goodsId, int position)
	{
		this.adapter = adapter;
		this.goodsId = goodsId;
		this.position = position;
	}

	@Override
	public void onResponse(ResponseListener.Response response)
	{
		try
		{
			// The wrapper is thrown away, but building the JSONObject throws on a body that is not
			// valid JSON. That sends such replies to the catch block, and no status branch runs.
			new JsonWrapper(new JSONObject(response.getJson()));
			switch (response.getStatus())
			{
			case OK:
				adapter.fragment.managerActivity.runOnUiThread(new ListStatusRunnable(this));
				break;
			case FAILED:
				adapter.fragment.managerActivity.runOnUiThread(new ShowDownSuccessRunnable(this));
				break;
			// Any other status is ignored, so the row stays as it was.
			default:
				break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
