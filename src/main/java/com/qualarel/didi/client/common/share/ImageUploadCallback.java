/*
 * Handles the reply for one uploaded image. A success stores the returned data under this file key
 * and advances uploadIndex. A failure lowers uploadCount. When the two values meet, the note is
 * saved with the title text and the rebuilt content JSON.
 */
package com.qualarel.didi.client.common.share;

import android.util.Log;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements ResponseListener {
	final CustomPromoteActivity activity;
	final String fileKey;

	ImageUploadCallback(CustomPromoteActivity activity, String fileKey) {
		this.activity = activity;
		this.fileKey = fileKey;
	}

	@Override
	public void onResponse(Response response) {
		Log.d("CustomPromoteActivity", response.getJson());
		try {
			JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
			String status = json.getString("status");
			if (status.equals("1")) {
				activity.uploadIndex++;
				activity.uploadedUrls.put(fileKey, json.getString("data"));
			} else {
				// Lowering the expected total on failure still lets the finish check fire. For
				// example, 3 uploads with one failure end with count 2 and index 2.
				activity.uploadCount--;
			}
			if (activity.uploadCount == activity.uploadIndex) {
				Log.d("CustomPromoteActivity", "上传完毕");
				activity.saveNote(activity.titleEdit.getText().toString(), activity.buildContentJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
