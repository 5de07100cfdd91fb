/*
 * Screen offering two image choices for nearby red packets under the title 周边红包. initView inflates
 * the layout, builds a title bar with a card-list icon on the right and a back handler, and binds
 * both images. initListener then gives each image its own click handler, so it must run after
 * initView. onDestroy frees each image's background and drawable.
 */
package com.qualarel.didi.client.redpacket;

import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 功能：红包搜索列表类型选择
 */
public class SelectorSearchType extends BaseActivity {
    private String TAG = SelectorSearchType.class.getSimpleName();
    private ImageView djqHongbaoView;
    private ImageView cashHongbaoView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_selector_search_type);
        TitleBarHelper.initTitleBarWithRightIcon(this, "周边红包",
                new SearchTypeCardClick(this),
                R.drawable.selector_red_card_list,
                new SearchTypeBackClick(this));
        djqHongbaoView = (ImageView) findViewById(R.id.djqhongbao);
        cashHongbaoView = (ImageView) findViewById(R.id.xianjinghongbao);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        djqHongbaoView.setOnClickListener(new DjqHongbaoClick(this));
        cashHongbaoView.setOnClickListener(new CashHongbaoClick(this));
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy is run");
        // Both images are released before super.onDestroy(), while the fields still hold them.
        releaseBackground(djqHongbaoView);
        releaseImage(djqHongbaoView);
        releaseBackground(cashHongbaoView);
        releaseImage(cashHongbaoView);
        super.onDestroy();
    }


}
