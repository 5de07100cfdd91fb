package com.qualarel.didi.client.appmode.my.coupon;

import com.qualarel.didi.client.appmode.my.stock.CouponListFragment;

/**
 * 推广记录的优惠券页：当前用户的优惠券列表（与"我的优惠券"同一列表，不分类型）
 */
public class CouponRecordFragment extends CouponListFragment {
}
