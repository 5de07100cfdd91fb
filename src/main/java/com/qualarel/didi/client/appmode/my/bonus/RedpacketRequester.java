/*
 * Starts each red packet, quota and gift request through a fresh RedpacketApi paired with a
 * response class that parses the reply and reports to the caller's callback. The request field
 * holds the api object of the latest call. Retry runnables read it back to hide its loading view
 * before reissuing. The response classes here call runOnUiThread on the activity given at
 * construction. RecordListCallback calls back into parseReceiveRecords for its parsing step.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my.request.RedpacketApi;
import com.qualarel.didi.client.appmode.my._beans.ItemListBean;
import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketRequester
{
	/**
	 * Every load or submit call replaces this, so a retry reads the api object of the most recent
	 * request, which need not be its own.
	 */
	RedpacketApi request;
	/**
	 * This is null when the requester is built with the no-argument constructor; the response
	 * classes in this package post their results through it.
	 */
	Activity   activity;
	
	public RedpacketRequester()
	{}

	public RedpacketRequester(Activity owner)
	{
		this.activity = owner;
	}

	public void loadRedpacketInfo(HashMap params, Callback loadCallback)
	{
		// onFinish is called before the request is created and sent.
		if(loadCallback != null)loadCallback.onFinish();
		request = new RedpacketApi(new RedpacketInfoCallback(this, loadCallback));
		// This request gets no activity and no indicator view.
		request.getMyRedpackets(params, null);
	}

	public void loadRedpacketSummary(View indicator, Callback loadCallback)
	{
		request = new RedpacketApi(new RedpacketSummaryCallback(this, loadCallback, indicator));
		request.setActivity(activity);
		HashMap map  = new HashMap();
		// userid is added only for a logged-in user; otherwise the map goes out empty.
		if(LoginJudge.isLoggedIn()){
			map.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		// loadCallback must not be null here, since it is used without a check.
		loadCallback.onFinish();
		request.getMyRedpackets(map, indicator);
	}

	public void submitRedpacketAction(HashMap params, Callback submitCallback)
	{
		if(submitCallback != null)submitCallback.onFinish();
		request = new RedpacketApi(new RedpacketActionCallback(this, submitCallback));
		request.setActivity(activity);
		request.getRedpacket(params);
	}

	public void loadShareInfo(EmptyCallback loadCallback)
	{
		request = new RedpacketApi(new ShareInfoCallback(this, loadCallback));
		HashMap map  = new HashMap();
		if(LoginJudge.isLoggedIn()){
			map.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		loadCallback.onFinish();
		request.setActivity(activity);
		request.shareRedpacket(map);
	}

	public void updateRedpacketStatus(String status, EmptyCallback loadCallback)
	{
		request = new RedpacketApi(new StatusUpdateCallback(this, loadCallback));
		HashMap params = new HashMap();
		// status is sent as given, with userid added when logged in.
		params.put("status", status);
		if(LoginJudge.isLoggedIn()){
			params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		loadCallback.onFinish();
		request.setActivity(activity);
		request.changeNoticeStatus(params);
	}
	
	//领取记录的方法
	public void loadReceiveRecords(HashMap params, EmptyCallback loadCallback, View indicator,Activity activity){
		// The activity parameter shadows the field. It is the one handed to RecordListCallback for
		// its UI-thread retry.
		if(loadCallback != null)loadCallback.onFinish();
		request = new RedpacketApi(new RecordListCallback(this, loadCallback, activity, params, indicator));
		request.getRedpacketDetail(params, indicator);
		request.setActivity(activity);
	}

	//-------------------------------------------------------------------------------------
	
	public void parseReceiveRecords(JsonWrapper object, EmptyCallback loadCallback)
	{
		// Maps a receive-record reply into an ItemListBean. The tips, status and color of data go
		// into code, message and status, and each list entry becomes an item with receive_time as
		// its value and money as its label. Any status other than "1" returns without calling the
		// callback.
		ItemListBean     bean     = new ItemListBean();
		
		String status ="";
		
		status = object.getString("status");

		try
		{
			if(status.equals("1"))
			{
				JSONObject data = object.getObject("data");
				JSONArray array = data.getJSONArray("list");

				bean.setCode(data.getString("tips"));
				bean.setMessage(data.getString("status"));
				bean.setStatus(data.getString("color"));

				ArrayList<ItemListBean.Item> items = new ArrayList<ItemListBean.Item>();
				for (int i = 0; i < array.length(); i++)
				{
					JsonWrapper item = new JsonWrapper(array.getJSONObject(i));
					
					ItemListBean.Item itemed = new ItemListBean.Item();
					itemed.setValue(item.getString("receive_time"));
					itemed.setLabel(item.getString("money"));
					items.add(itemed);
				}

				bean.setList(items);
				if(loadCallback!=null) loadCallback.onResult(bean);
			}
		}
		catch (JSONException e)
		{
			// One bad entry aborts the whole parse, so no partial list is ever reported.
			e.printStackTrace();
		}
	}

	public void loadQuotaRecords(HashMap params,EmptyCallback loadCallback, View indicator,Activity activity){
		if(loadCallback != null)loadCallback.onFinish();
		request = new RedpacketApi(new JsonResponseHandler(this, loadCallback, activity, params, indicator));
		request.getReceivedRedpackets(params, indicator);
		request.setActivity(activity);
	}

	/**
	 * Uses the same mapping as parseReceiveRecords, and also stores each entry's quota_id as the
	 * item's name.
	 */
	public void parseQuotaRecords(JsonWrapper object, EmptyCallback loadCallback)
	{
		ItemListBean     bean     = new ItemListBean();
		
		String status ="";
		
		status = object.getString("status");

		try
		{
			if(status.equals("1"))
			{
				JSONObject data = object.getObject("data");
				JSONArray jsonArray = data.getJSONArray("list");

				bean.setCode(data.getString("tips"));
				bean.setMessage(data.getString("status"));
				bean.setStatus(data.getString("color"));

				ArrayList<ItemListBean.Item> itemList = new ArrayList<ItemListBean.Item>();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JsonWrapper mailObject = new JsonWrapper(jsonArray.getJSONObject(i));
					
					ItemListBean.Item item = new ItemListBean.Item();
					item.setValue(mailObject.getString("receive_time"));
					item.setLabel(mailObject.getString("money"));
					item.setName(mailObject.getString("quota_id"));
					itemList.add(item);
				}

				bean.setList(itemList);
				if(loadCallback!=null) loadCallback.onResult(bean);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * callback must not be null; its onFinish runs before the request is sent.
	 */
	public void sendGiftWithView(GiftCallback callback,HashMap params,View dialogView){
		request = new RedpacketApi(new HeroListResponseHandler(this, callback,params,dialogView));
		request.setActivity(activity);
		callback.onFinish();
		request.getQuotaRank(params,dialogView);
	}
	
	/**
	 * Here onFinish comes after the request is issued, and no activity is set on the api object.
	 */
	public void sendGift(GiftCallback callback,HashMap params){
		request = new RedpacketApi(new ShareInfoResponseHandler(this, callback));
		request.getShareRankInfo(params);
		callback.onFinish();
	}
}
