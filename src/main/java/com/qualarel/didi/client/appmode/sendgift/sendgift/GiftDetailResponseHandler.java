/*
 * Turns the JSON reply to a gift detail request into calls on an EmptyCallback, made on the UI
 * thread through runOnUiThread. onResponse reads the info text, then by status builds a GiftDetail
 * from data and share and posts DeliverGiftDetailRunnable, or posts DetailFailedRunnable or
 * DetailReconnectRunnable carrying info.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftDetail;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftDetail.Item;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftDetailResponseHandler implements ResponseListener {

	final SendGiftLoader loader;
	final EmptyCallback view;
	
	GiftDetailResponseHandler(SendGiftLoader loader_, EmptyCallback view_) {
		loader = loader_;
		view = view_;
	}
	
	@Override
	public void onResponse(Response response) {
		try {
			// A body that is not valid JSON throws JSONException here, before any status is
			// checked.
			final JsonWrapper root = new JsonWrapper(new JSONObject(response.getJson()));
			final String info = root.getString("info");
		
			switch(response.getStatus()) {
			case OK:
				final JsonWrapper data = new JsonWrapper(root.getObject("data"));
				{
					GiftDetail giftDetail = new GiftDetail();
					
					// The data keys map onto setters as written: id goes to setName, name to
					// setContent, detail to setText, image to setAuthor, home_img to setType and
					// type to setDate.
					String categoryName = data.getString("id");
					String categoryContent = data.getString("name");
					String categoryText = data.getString("detail");
					String categoryDate = data.getString("image");
					String categoryType = data.getString("home_img");
					String type = data.getString("type");
					
					giftDetail.setName(categoryName);
					giftDetail.setContent(categoryContent);
					giftDetail.setText(categoryText);
					giftDetail.setAuthor(categoryDate);
					giftDetail.setType(categoryType);
					giftDetail.setDate(type);
					
					final JSONArray categoryDataArray = data.getArray("product");
					List<Item> pItems = new ArrayList<GiftDetail.Item>();
					
					// Each product element becomes one Item in array order; an empty product array
					// gives an empty list.
					for(int i = 0 ; i < categoryDataArray.length() ; i ++){
						Item item = new Item();
						
						JsonWrapper categoryArray = new JsonWrapper(categoryDataArray.getJSONObject(i));
						
						String ID = categoryArray.getString("id");
						String name = categoryArray.getString("goods_id");
						String url = categoryArray.getString("good_name");
						String url2 = categoryArray.getString("love");
						String desc = categoryArray.getString("story");
						String note = categoryArray.getString("new_img");
						
						item.setTitle(ID);
						item.setImage(name);
						item.setUrl(url);
						item.setType(url2);
						item.setDesc(desc);
						item.setNote(note);
						
						pItems.add(item);
					}
					giftDetail.setItems(pItems);
					
					// share is read from the root, not from data; title, image, desc and link fill
					// location, status, imageUrl and extra.
					final JsonWrapper share = new JsonWrapper(root.getObject("share"));
					String dressTitle = share.getString("title");
					String dressAddress = share.getString("image");
					String dressEtc = share.getString("desc");
					String dressSeat = share.getString("link");
					
					giftDetail.setLocation(dressTitle);
					giftDetail.setStatus(dressAddress);
					giftDetail.setImageUrl(dressEtc);
					giftDetail.setExtra(dressSeat);
					
					loader.activity.runOnUiThread(new DeliverGiftDetailRunnable(this, giftDetail));
				}
				break;
				
			case FAILED:
				loader.activity
				.runOnUiThread(new DetailFailedRunnable(this, info));
				break;
				
			case RECONNECT:
				// Only RECONNECT hides loading here, on the response thread before the warning is
				// posted, and it acts on loader.request, the request the loader started most
				// recently.
				loader.request.hideLoading();
				loader.activity
				.runOnUiThread(new DetailReconnectRunnable(this, info));
				break;
				
			default:
				break;
			}
		} catch (JSONException e) {
			// Parse failures are only logged; the view receives no callback, unlike the list
			// handler's finish step.
			e.printStackTrace();
		}
	}

}
