/*
 * Counts the replies to a note's image uploads and saves the note once every reply is counted.
 * Each instance is bound to one local path. A successful reply stores the returned data string for
 * that path in uploadedUrls and raises uploadIndex, while a failed reply lowers pendingUploads.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.util.Log;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadListener implements ResponseListener {

    final PersonalCreateNote activity;
    final String localPath;

    ImageUploadListener(PersonalCreateNote activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }

    @Override
    public void onResponse(Response response) {
        Log.d("PersonalCreateNote", response.getJson());
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.getJson());
            JsonWrapper json = new JsonWrapper(jsonObject);
            String status = json.getString("status");
            if (status.equals("1")) {
                activity.uploadIndex++;
                activity.uploadedUrls.put(localPath, json.getString("data"));
            } else {
                // Example: 3 pending uploads with 2 successes and 1 failure end at uploadIndex 2
                // and pendingUploads 2 in any reply order, so the save runs once, on the third
                // reply.
                activity.pendingUploads--;
            }
            // The note is saved only when uploadIndex reaches pendingUploads, that is, on the
            // last counted success or failure.
            if (activity.pendingUploads == activity.uploadIndex) {
                Log.d("PersonalCreateNote", "上传完毕");
                activity.saveNote(activity.titleEdit.getText().toString(), activity.buildContentJson());
            }
        } catch (JSONException e) {
            // On a JSONException neither counter changes, so this reply never counts toward the
            // save.
            e.printStackTrace();
        }
    }
}
