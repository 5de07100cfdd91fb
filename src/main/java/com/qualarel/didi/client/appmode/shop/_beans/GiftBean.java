package com.qualarel.didi.client.appmode.shop._beans;

/**
 * 热销礼品（goods_id, title, image, price）：与 ShopGoods 同一种商品
 */
public class GiftBean extends ShopGoods {
}
