/*
 * Parses the red packet summary reply and hands the result to the caller on the activity's UI
 * thread. The values go into a ProfileBean through setters whose names do not match the keys, so
 * readers must follow the mapping below. For example, last_day is stored through setPhone and
 * money through setAvatar. On RECONNECT the whole summary load starts again.
 */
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
			
			// Statuses other than OK, FAILED and RECONNECT fall through with no callback.
			switch (response.getStatus())
			{
			case OK:
				JsonWrapper data = new JsonWrapper(object.getObject("data"));
				ProfileBean profileInfo = new ProfileBean();
				
				// now comes from the top level of the body; all other values come from data.
				profileInfo.setName(object.getString("now"));
				profileInfo.setPhone(data.getString("last_day"));						//剩余天数 
				profileInfo.setEmail(data.getString("myRedpacket"));					//已领取
				profileInfo.setAddress(data.getString("rp_total_amount"));
				profileInfo.setCity(data.getString("rp_money_limit"));				//上限
				profileInfo.setProvince(data.getString("froze_amount"));
				profileInfo.setZipCode(data.getString("notice_status"));
				profileInfo.setRemark(data.getString("total"));
				profileInfo.setCreateTime(data.getString("has_redpacket"));			//已有
				profileInfo.setUpdateTime(data.getString("has_quota"));				//已获得
				profileInfo.setStatus(data.getString("do_time"));
				profileInfo.setType(data.getString("begin_time"));
				profileInfo.setLevel(data.getString("end_time"));
				profileInfo.setScore(data.getString("status"));							//当前状态
				profileInfo.setAvatar(data.getString("money"));

				
				owner.activity.runOnUiThread(new RedpacketSummaryRunnable(this, profileInfo));
				break;
				
			case FAILED:
				// The whole body is passed along, and the runnable reads info from it.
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
