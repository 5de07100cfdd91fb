package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;

import com.qualarel.didi.client.appmode.shop._beans.DiscoveryItem;

import java.util.List;

/**
 * 发现页商品列表：同 GoodsListAdapter
 */
public class DiscoveryListAdapter extends GoodsListAdapter {
    public DiscoveryListAdapter(Context context, List<DiscoveryItem> list) {
        super(context, list);
    }
}
