/*
 * Opens a screen for a clicked message, chosen by the bean's ext URL and system type. The list
 * fragment installs it as the adapter's item-click listener.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Intent;
import android.text.TextUtils;

import com.qualarel.didi.client.appmode.my.my.PersonalMyRank;
import com.qualarel.didi.client.appmode.my.my.PersonalRecommanded;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

class ItemClickHandler implements DynamicMsgAdapter.OnItemClickListener {
    final DynamicListFragment owner;

    ItemClickHandler(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, Object item) {
        Intent intent;
        // Reads the bean from the fragment's current list by position and ignores the item
        // argument.
        String url = ((DynamicMsgBean) this.owner.messages.get(position)).getExtUrl();
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            // The value "0" means no web page. System type 319 opens PersonalRecommanded, 400
            // opens PersonalMyRank, and any other type does nothing.
            if (url.equals("0")) {
                int type = ((DynamicMsgBean) this.owner.messages.get(position)).getSystemType();
                if (type == 319) {
                    intent = new Intent(this.owner.getActivity(), PersonalRecommanded.class);
                    this.owner.startActivity(intent);
                    return;
                } else if (type == 400) {
                    intent = new Intent(this.owner.getActivity(), PersonalMyRank.class);
                    this.owner.startActivity(intent);
                    return;
                } else {
                    return;
                }
            }
            // Any other non-empty URL opens CommonNetWebview, with the URL passed under the key
            // "url".
            intent = new Intent(this.owner.getActivity(), CommonNetWebview.class);
            intent.putExtra("url", url);
            this.owner.startActivity(intent);
        }
    }
}
