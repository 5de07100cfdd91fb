package com.qualarel.didi.client.appmode.shop.holiday;

import com.qualarel.didi.client.appmode.carnival.ActivityChildFragment;

/**
 * 已报名的活动：我参与的活动列表（ActivityChildFragment 不带 "index" 时即参与的活动）
 */
public class SignedUpFragment extends ActivityChildFragment {
}
