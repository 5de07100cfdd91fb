/*
 * Fills the StudyCarCosts screen from a cost guide response on the UI thread. On status "1" it
 * shows the "price" text, picks the model and title strings by sid, and builds GuideItems from
 * "list" into a new GuideAdapter for the list view. Any other status shows the server "info" in
 * the content view and clears the model text.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import java.util.ArrayList;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CostsDisplayRunnable implements Runnable {
    final CostsLoadListener parent;
    final ResponseListener.Response response;
    
    CostsDisplayRunnable(final CostsLoadListener parent, final ResponseListener.Response response) {
        this.parent = parent;
        this.response = response;
    }
    
    @Override
    public void run() {
        try {
            final JsonWrapper json = new JsonWrapper(new JSONObject(
                    response.getJson()));
            final String status = json.getString("status");

            if ("1".equals(status)) {
                final JsonWrapper data = new JsonWrapper(
                        json.getObject("data"));

                final String price = data.getString("price");

                // The server text carries literal backslash-n pairs; each becomes a real line
                // break, so a value a\nb (backslash, n) shows as two lines.
                parent.costs.contentView.setText(price.replace("\\n", "\n")
                        + "");

                // sid "38" selects study_cost_list and study_guide; any other sid, including null,
                // gets the study_cost_list1 and study_guide1 strings.
                if ("38".equals(parent.sid)) {
                    parent.costs.modelView.setText(parent.costs
                            .getString(R.string.study_cost_list)
                            + "");
                    parent.costs.titleView.setText(parent.costs
                            .getString(R.string.study_guide)
                            + "");
                } else {
                    parent.costs.modelView.setText(parent.costs
                            .getString(R.string.study_cost_list1)
                            + "");
                    parent.costs.titleView.setText(parent.costs
                            .getString(R.string.study_guide1)
                            + "");
                }
                
                // If any element is not an object, the JSONException stops the loop before the
                // adapter is set, so the price and titles are updated but the list keeps its old
                // contents.
                final JSONArray array = data.getArray("list");
                ArrayList<StudyCarCosts.GuideItem> items = new ArrayList<StudyCarCosts.GuideItem>();
                for (int i=0; i<array.length(); i++) {
                    // GuideItem and GuideAdapter are inner classes of StudyCarCosts, so they are
                    // created through the costs instance.
                    final StudyCarCosts.GuideItem item = parent.costs.new GuideItem();
                    final JsonWrapper obj = new JsonWrapper(array.getJSONObject(i));
                    item.title = obj.getString("title");
                    item.content = obj.getString("content");
                    items.add(item);
                }

                parent.costs.adapter = parent.costs
                        .new GuideAdapter(parent.costs, items);
                parent.costs.listView.setAdapter(parent.costs.adapter);
            } else {
                // On this path titleView and listView keep whatever they showed before.
                parent.costs.contentView.setText(json.getString("info") + "");
                parent.costs.modelView.setText("");
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
