/*
 * Handles the server reply for one image upload. On status "1" it swaps the local path in the
 * shared list for the returned URL; otherwise it blanks that entry. It tracks progress in
 * ImageUploadHelper's static counters, reports after each reply, and calls onAllUploaded once the
 * counters meet.
 */
package com.qualarel.didi.client.common.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;

final class NoteUploadCallback implements ResponseListener {
    final ArrayList list;
    final String path;
    final ImageUploadHelper.UploadListener callback;
    final List items;

    NoteUploadCallback(ArrayList list, String path, ImageUploadHelper.UploadListener callback, List items) {
        this.list = list;
        this.path = path;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResponse(Response response) {
        String json = response.getJson();
        Log.d("PersonalCreateNote", json);

        try {
            JsonWrapper object = new JsonWrapper(new JSONObject(json));
            String status = object.getString("status");
            if (status.equals("1")) {
                // path must be in list: indexOf gives -1 otherwise, and remove(-1) throws.
                // Removing and re-adding at the same index keeps the order of the images.
                int index = list.indexOf(path);
                list.remove(index);
                String url = ImageUploadHelper.stripQuotesAndBrackets(object.getString("data"));
                list.add(index, url);
                ImageUploadHelper.failCount++;
            } else {
                // Lowering totalCount removes this image from the count the completion check waits
                // for.
                ImageUploadHelper.totalCount--;
                ImageUploadHelper.successCount++;
                int index = list.indexOf(path);
                list.remove(index);
                list.add(index, "");
            }
            if (this.callback != null)
                this.callback.onUploaded("" + this.items.size(), ImageUploadHelper.failCount + "", ImageUploadHelper.successCount + "",
                        path, ImageUploadHelper.stripQuotesAndBrackets(object.getString("data")));

            Log.d("Add", "upCount:" + ImageUploadHelper.totalCount + ";doneCount:"
                    + ImageUploadHelper.failCount);
            // Completion is order-independent; e.g. with totalCount 3, one rejected reply drops it
            // to 2 and two accepted replies raise failCount to 2, meeting it whichever comes last.
            if (ImageUploadHelper.totalCount == ImageUploadHelper.failCount) {
                Log.d("PersonalCreateNote", "上传完毕");
                if (this.callback != null) {
                    this.callback.onAllUploaded(list);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
