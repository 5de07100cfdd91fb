package com.qualarel.didi.client.appmode.index.b;

import com.qualarel.didi.client.appmode.shop._beans.AdBanner;

/**
 * 首页轮播图：图片、标题、链接；与发现页的 AdBanner 同一种数据
 */
public class BannerBean extends AdBanner {
}
