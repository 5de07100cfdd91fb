/*
 * Builds a BonusBean from a my-red-packets reply when the body's status field is "1", and passes
 * the info message to onError otherwise. Every field comes from the data object except now, which
 * is read from the top level of the body.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.BonusBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RedpacketInfoCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final Callback           callback;

	RedpacketInfoCallback(RedpacketRequester redpacketRequester, Callback loadCallback)
	{
		owner = redpacketRequester;
		callback = loadCallback;
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));
			
			String status ="";
			
			status = object.getString("status");

			// The transport status is not checked; only the body's status string decides success.
			if(status.equals("1"))
			{
				JsonWrapper data = new JsonWrapper(object.getObject("data"));
				BonusBean     bean     = new BonusBean();

				bean.setMyRedpacket(data.getString("myRedpacket")); 				// 已获得的红包个数
				bean.setBeginTime(data.getString("begin_time"));						// 开抢时间
				bean.setDoTime(data.getString("do_time"));
				bean.setEndTime(data.getString("end_time"));
				bean.setMoney(data.getString("money")); 								// 红包面值
				bean.setStatus(data.getString("status"));								// 当前状态
				bean.setTotal(data.getString("total"));								// 总共多少个
				bean.setMyLostRedpacket(data.getString("myLostRedpacket"));
				bean.setNow(object.getString("now"));		// 当前时间
				bean.setHasRedpacket(data.getString("has_redpacket"));
				bean.setSum(data.getString("sum"));

				if (callback != null) callback.onResult(bean);
			}
			else
			{
				if (callback != null) callback.onError(object.getString("info"));
			}
		}
		catch (JSONException e)
		{
			// If the body or its data object is not valid JSON, only a stack trace is printed and
			// neither callback method runs.
			e.printStackTrace();
		}
	}

}
