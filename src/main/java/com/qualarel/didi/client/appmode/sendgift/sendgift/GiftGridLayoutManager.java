/*
 * A GridLayoutManager whose span sizes come from the section adapter. bindAdapter must run after
 * the adapter exists, and it reads the span count at the moment it is called.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.qualarel.didi.client.appmode.sendgift.adapter.SendGiftSectionAdapter;

public class GiftGridLayoutManager extends GridLayoutManager {
    public GiftGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void bindAdapter(SendGiftSectionAdapter adapter) {
        this.setSpanSizeLookup(new GiftSpanSizeLookup(adapter, getSpanCount()));
    }
}
