/*
 * Turns the JSON reply to the gift index request into calls on a GiftCallback, each posted with
 * runOnUiThread. On OK it builds a GiftIndexData from three arrays under data (top, middle and
 * footer) and posts DeliverGiftListRunnable; RECONNECT and any other status post a warning, and
 * FAILED posts an error. Each response then ends with the finish step in the finally block.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftCategory;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftIndexData;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftInfo;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftTop;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftListResponseHandler implements ResponseListener {
	
	final SendGiftLoader loader;
	final GiftCallback callback;
	
	GiftListResponseHandler(SendGiftLoader loader_, GiftCallback callback_) {
		loader = loader_;
		callback = callback_;
	}
	
	@Override
	public void onResponse(Response response) {
		try {
			// Malformed JSON throws here and skips the switch, leaving only the finish step to
			// reach the callback.
			final JsonWrapper root = new JsonWrapper(new JSONObject(response.getJson()));
			final String info = root.getString("info");
			
			switch(response.getStatus()) {
			case OK:
				final JsonWrapper data = new JsonWrapper(root.getObject("data"));
				{
					GiftIndexData giftIndex = new GiftIndexData();
					
					List<GiftTop> tops = new ArrayList<GiftTop>();
					final JSONArray topDataArray = data.getArray("top");
					
					// Each top element becomes one GiftTop: id goes to title, name to subtitle and
					// home_img to imageUrl; the list becomes the banners.
					for(int i = 0 ; i < topDataArray.length() ; i ++){
						GiftTop top = new GiftTop();
						
						JsonWrapper topData = new JsonWrapper(topDataArray.getJSONObject(i));
						
						String id = topData.getString("id");
						String name = topData.getString("name");
						String image = topData.getString("home_img");
						
						top.setTitle(id);
						top.setSubtitle(name);
						top.setImageUrl(image);
						
						tops.add(top);
					}
					giftIndex.setBanners(tops);

					List<GiftCategory> middles = new ArrayList<GiftCategory>();
					final JSONArray middleDataArray = data.getArray("middle");
					
					// Each middle element becomes one GiftCategory: id goes to name, name to image
					// and home_img to url; the list becomes the sections.
					for(int i = 0 ; i < middleDataArray.length() ; i ++){
						GiftCategory category = new GiftCategory();
						
						JsonWrapper middleData = new JsonWrapper(middleDataArray.getJSONObject(i));
						
						String categoryName = middleData.getString("id");
						String categoryId = middleData.getString("name");
						String categoryImage = middleData.getString("home_img");
						
						category.setName(categoryName);
						category.setImage(categoryId);
						category.setUrl(categoryImage);
						
						middles.add(category);
					}
					giftIndex.setSections(middles);
					
					List<GiftInfo> footers = new ArrayList<GiftInfo>();
					final JSONArray footerDataArray = data.getArray("footer");
					
					// Each footer element becomes one GiftInfo: id to title, goods_id to price,
					// good_name to imageUrl, good_price to count, love to desc and good_img to id.
					for(int i = 0 ; i < footerDataArray.length() ; i ++){
						GiftInfo footerInfo = new GiftInfo();
						
						JsonWrapper footerData = new JsonWrapper(footerDataArray.getJSONObject(i));
						
						String infoId = footerData.getString("id");
						String infoName = footerData.getString("goods_id");
						String infoImage = footerData.getString("good_name");
						String infoDay = footerData.getString("good_price");
						String materialsId = footerData.getString("love");
						String materialsName = footerData.getString("good_img");
						
						footerInfo.setTitle(infoId);
						footerInfo.setPrice(infoName);
						footerInfo.setImageUrl(infoImage);
						footerInfo.setCount(infoDay);
						footerInfo.setDesc(materialsId);
						footerInfo.setId(materialsName);
						
						footers.add(footerInfo);
					}
					giftIndex.setFooter(footers);
					// If any array element is not a JSON object, getJSONObject throws and the
					// whole index is abandoned, so nothing partial is posted.
					loader.activity.runOnUiThread(new DeliverGiftListRunnable(this, giftIndex));
				}
				break;
				
			case RECONNECT:
				loader.activity
				.runOnUiThread(new ListReconnectRunnable(this, info));
				break;
				
			case FAILED:
				loader.activity
				.runOnUiThread(new ListFailedRunnable(this, info));
				break;
				
			// Unlisted statuses also reach onWarning, through ListErrorRunnable, the same method
			// RECONNECT uses.
			default:
				loader.activity.runOnUiThread(new ListErrorRunnable(this, info));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including a parse failure. It is issued after any result
			// runnable, so onResponseHandled always follows onResult, onWarning or onError.
			loader.activity.runOnUiThread(new ListFinishRunnable(this));
		}
		
	}

	

}
