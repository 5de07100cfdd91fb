package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ProfileBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RedpacketSummaryCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final Callback           callback;
	final View               view;

	RedpacketSummaryCallback(RedpacketRequester requester, Callback loadCallback, View indicator)
	{
		owner = requester;		
		callback = loadCallback;
		view = indicator;
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));
			
			switch (response.getStatus())
			{
			case OK:
				JsonWrapper object2 = new JsonWrapper(object.getObject("data"));
				ProfileBean profileInfo = new ProfileBean();
				
				profileInfo.setName(object.getString("now"));
				profileInfo.setPhone(object2.getString("last_day"));						//剩余天数 
				profileInfo.setEmail(object2.getString("myRedpacket"));					//已领取
				profileInfo.setAddress(object2.getString("rp_total_amount"));
				profileInfo.setCity(object2.getString("rp_money_limit"));				//上限
				profileInfo.setProvince(object2.getString("froze_amount"));
				profileInfo.setZipCode(object2.getString("notice_status"));
				profileInfo.setRemark(object2.getString("total"));
				profileInfo.setCreateTime(object2.getString("has_redpacket"));			//已有
				profileInfo.setUpdateTime(object2.getString("has_quota"));				//已获得
				profileInfo.setStatus(object2.getString("do_time"));
				profileInfo.setType(object2.getString("begin_time"));
				profileInfo.setLevel(object2.getString("end_time"));
				profileInfo.setScore(object2.getString("status"));							//当前状态
				profileInfo.setAvatar(object2.getString("money"));

				
				owner.activity.runOnUiThread(new RedpacketSummaryRunnable(this, profileInfo));
				break;
				
			case FAILED:
				owner.activity.runOnUiThread(new ErrorInfoRunnable(this, object));
				break;

			case RECONNECT:
				owner.activity.runOnUiThread(new RetryRunnable(this));
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	
}
