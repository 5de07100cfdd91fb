package com.qualarel.didi.client.appmode.carnival;

import com.qualarel.didi.client.appmode.shop.holiday.PhotoFragment;

/**
 * 嘉年华活动的晒图页（参数 "id"、"index" 为 "1"），即假日活动的晒图列表
 */
public class ArticlePresenter extends PhotoFragment {
}
