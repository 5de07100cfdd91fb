package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 生活精选每个标签页的页面：该标签（list_id）的商品列表
 */
public class TabFragmentFactory {

    public static Fragment create(String tabId) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list_id", tabId);
        bundle.putInt("list_fragment", 1);
        fragment.setArguments(bundle);
        return fragment;
    }
}
