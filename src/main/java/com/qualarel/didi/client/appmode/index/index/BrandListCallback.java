/*
 * Handles the reply to a brand-list page request. On success it turns each JSON row into a
 * CardInfo, decides from the row count whether more pages can be loaded, and posts an
 * AdapterRefreshRunnable that writes the rows into the fragment's shared list. A disconnect moves
 * the fragment's page counter back one step. Whatever the outcome, including a JSON error, the
 * optional RefreshCallback is then run on the UI thread through FinishLoadRunnable.
 */
package com.qualarel.didi.client.appmode.index.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class BrandListCallback implements ResponseListener{
    final TuijianFragment fragment;
    final HomePageActivity.RefreshCallback callback;
    BrandListCallback(TuijianFragment fragment,HomePageActivity.RefreshCallback callback){
        this.fragment = fragment;
        this.callback = callback;
    }
    @Override
    public void onResponse(Response response) {
        try {
            String json = response.getJson();
            JSONObject object = new JSONObject(json);
            JsonWrapper wrapper = new JsonWrapper(object);
            switch (response.getStatus()) {
                case OK: {
                    fragment.refreshLayout.setCanLoadmore(false);
                    JSONArray data = wrapper.getArray("data");
                    // Captured now because the page counter can change before the posted runnable
                    // runs; on page 1 the existing rows are replaced instead of appended to.
                    final boolean firstPage = fragment.page == 1;
                    final List fetched = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        JsonWrapper array = new JsonWrapper(data.getJSONObject(i));
                        // The setters don't match the JSON keys by name: subtitle holds brand_id,
                        // linkUrl holds brand_name, time holds id, price holds the click count,
                        // status holds is_click, code holds title and remark holds link.
                        // TuijianAdapter and the click listeners read them back with this same
                        // mapping.
                        CardInfo info = new CardInfo();
                        info.setTitle(array.getString("brand_link"));
                        info.setSubtitle(array.getString("brand_id"));
                        info.setImageUrl(array.getString("logo"));
                        info.setLinkUrl(array.getString("brand_name"));
                        info.setContent(array.getString("description"));
                        info.setTime(array.getString("id"));
                        info.setPrice(array.getString("click"));
                        info.setStatus(array.getString("is_click"));
                        info.setCode(array.getString("title"));
                        info.setRemark(array.getString("link"));
                        List items = new ArrayList();
                        JSONArray img = array.getArray("image");
                        for (int j = 0; j < img.length(); j++) {
                            JsonWrapper object1 = new JsonWrapper(img.getJSONObject(j));
                            items.add(object1.getString("img"));
                        }
                        info.setItems(items);
                        fetched.add(info);
                    }
                    // Fewer than 10 rows is taken as the last page: 7 rows turns load-more off,
                    // while 10 rows keeps it on.
                    if (data.length() < 10) {
                        fragment.refreshLayout.setCanLoadmore(false);
                    } else {
                        fragment.refreshLayout.setCanLoadmore(true);
                    }
                    fragment.getActivity().runOnUiThread(new AdapterRefreshRunnable(this, firstPage, fetched));
                    break;
                }
                case FAILED: {
                    fragment.refreshLayout.setCanLoadmore(false);
                    break;
                }
                case DISCONNECT: {
                    // Undoes the increment made by load-more so the same page is requested next
                    // time, e.g. 3 goes back to 2; a page of 0 is not lowered.
                    if (fragment.page != 0) {
                        fragment.page -= 1;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (null != callback) {
                // Posted after the AdapterRefreshRunnable, so the rows are in the list before
                // onComplete runs.
                fragment.getActivity().runOnUiThread(new FinishLoadRunnable(this));
            }
        }
    }
}
