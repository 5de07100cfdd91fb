package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;

import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;

import java.util.List;

/**
 * 专题 / 排行榜商品列表：同 GoodsListAdapter
 */
public class ShopSortAdapter extends GoodsListAdapter {
    public ShopSortAdapter(Context context, List<ShopGoods> list) {
        super(context, list);
    }
}
