/*
 * Updates the visit and click counts of the note at one list position from a stats reply. It looks
 * through the returned "data" array for an item whose id equals the stored id of that note
 * (getContent). On a match it copies "pv" and "click" into the note. On an OK status it then posts
 * NoteAdapterRefresher to the UI thread to redraw the list. Other statuses and JSON errors change
 * nothing.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记访问数/点击数回调。
 *
 * <p>更新指定笔记的访问数和点击数，然后刷新列表。
 *
 * @see NoteAdapterRefresher
 */
class NoteStatsCallback implements ResponseListener {

    /** 所属 Fragment 引用，供 onResponse 内部访问数据与方法 */
    final ShopNotesFragment fragment;
    /** 查询的笔记位置 */
    final int position;

    NoteStatsCallback(ShopNotesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    JSONArray dataArray = jsonWrapper.getArray("data");
                    // Only the note at the stored position is compared. If the list was reloaded
                    // and that note moved, no item matches and the counts stay as they are.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JsonWrapper item = new JsonWrapper(dataArray.getJSONObject(i));
                        String id = item.getString("id");
                        // Guards against a list that shrank since the request, for example a
                        // position of 8 when only 5 notes remain.
                        if (position >= fragment.notesList.size()) {
                            break;
                        }
                        ShopNotesFragment.NoteItem noteItem = fragment.notesList.get(position);
                        if (noteItem.getContent().equals(id)) {
                            noteItem.setPraiseCount(item.getString("pv"));        //访问数
                            noteItem.setStickState(item.getString("click"));      //点击数
                            break;
                        }
                    }
                    // getActivity is null once the fragment is detached. In that case the redraw
                    // is skipped, though the counts may already be updated.
                    if (fragment.getActivity() != null) {
                        // onResponse may run off the main thread. notifyDataSetChanged must run on
                        // it, so it goes through NoteAdapterRefresher.
                        fragment.getActivity().runOnUiThread(new NoteAdapterRefresher(this));
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
