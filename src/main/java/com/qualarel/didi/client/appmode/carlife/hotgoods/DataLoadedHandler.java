/*
 * Receives the message that LoadDataThread posts after building the brand and model lists. On
 * success (what == 1) it builds the brand list adapter, the side letter bar and the "no limit"
 * row. The progress bar is hidden for every message, so a failed load (what 0) leaves an empty
 * list and no spinner.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.R;

class DataLoadedHandler extends Handler {
    final ShopCarObjectSelectType owner;

    DataLoadedHandler(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A new adapter is created for each success message, built over the static brandNames2
            // and owner.modelGroups.
            owner.adapter = owner.new BrandListAdapter(owner, ShopCarObjectSelectType.brandNames2,
                    owner.modelGroups);
            owner.adapter.notifyDataSetChanged();
            owner.setupSideBar(owner.sideBarLayout, owner.brandNames);
            owner.sideBarLayout.setVisibility(View.VISIBLE);
            // letterPositions is handed to the adapter after the side bar has been built from
            // brandNames.
            owner.adapter.setLetterPositions(owner.letterPositions);
            if (owner.listView != null && owner.adapter != null) {
                owner.listView.setAdapter(owner.adapter); // 设置数据;
                owner.listView.setGroupIndicator(null); // 去除小图标;

            }
            // The "no limit" icon is lit only when the flag is already "2". Otherwise it keeps
            // whatever image the layout gave it.
            if ("2".equals(owner.unlimitedFlag)) {
                owner.unlimitedImage.setImageResource(R.drawable.sel_ico_carobject);
            }
            owner.unlimitedLayout.setVisibility(View.VISIBLE);
        }
        owner.progressBar.setVisibility(View.GONE);
    }
}
