package com.qualarel.didi.client.appmode.shop._beans;

/**
 * 发现页列表的一件商品（goods_id, title, image, price）：与 ShopGoods 同一种商品
 */
public class DiscoveryItem extends ShopGoods {
}
