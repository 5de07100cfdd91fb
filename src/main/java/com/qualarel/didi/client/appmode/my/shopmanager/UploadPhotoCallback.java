/*
 * Response listener for the shop photo upload: on OK it reads the "data" string, strips it to a
 * bare path, shows it through updateShopImage and stores it in newIconPath.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPhotoCallback implements ResponseListener {
	final ModifyShopInfo info;
	UploadPhotoCallback(ModifyShopInfo info){
		this.info=info;
	}
	@Override
	public void onResponse(Response response) {
		JSONObject jsonObject;
		try {
			// The body is parsed before the status is checked, so a malformed body lands in the
			// catch for any status, and nothing is updated.
			jsonObject = new JSONObject(response.getJson());
			switch(response.getStatus()){
			case OK:
				String json = jsonObject.getString("data");
				// Removes every quote, backslash and square bracket: ["img\/a.jpg"] becomes
				// [img\/a.jpg], then [img/a.jpg], then img/a.jpg.
				String s = json.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");		    
                info.updateShopImage(s);
                info.newIconPath=s;
                Logger.logDebug("tag", s+">>pho"+info.newIconPath);
				break;
			default:
				break;

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	
	}
	
}
