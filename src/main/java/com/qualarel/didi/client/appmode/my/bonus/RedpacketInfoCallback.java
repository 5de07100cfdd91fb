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
	public void onResponse(Response the_response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(the_response.getJson()));
			
			String status ="";
			
			status = object.getString("status");

			if(status.equals("1"))
			{
				JsonWrapper object2 = new JsonWrapper(object.getObject("data"));
				BonusBean     bean     = new BonusBean();

				bean.setMyRedpacket(object2.getString("myRedpacket")); 				// 已获得的红包个数
				bean.setBeginTime(object2.getString("begin_time"));						// 开抢时间
				bean.setDoTime(object2.getString("do_time"));
				bean.setEndTime(object2.getString("end_time"));
				bean.setMoney(object2.getString("money")); 								// 红包面值
				bean.setStatus(object2.getString("status"));								// 当前状态
				bean.setTotal(object2.getString("total"));								// 总共多少个
				bean.setMyLostRedpacket(object2.getString("myLostRedpacket"));
				bean.setNow(object.getString("now"));		// 当前时间
				bean.setHasRedpacket(object2.getString("has_redpacket"));
				bean.setSum(object2.getString("sum"));

				if (callback != null) callback.onResult(bean);
			}
			else
			{
				if (callback != null) callback.onError(object.getString("info"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
