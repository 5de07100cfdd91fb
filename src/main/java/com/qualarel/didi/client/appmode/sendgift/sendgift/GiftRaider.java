/*
 * Shows one gift's detail list. initData reads the id from the "ID" extra, attaches an empty
 * adapter, then posts a load whose GiftLoadCallback fills detail, title, items and adapter. The
 * package-private fields are state shared with its listeners and callbacks, and sharing does
 * nothing until detail is set. initLayout must run before initData, because initData uses the
 * views it looks up.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.adapter.GiftRaiderAdapter;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftDetail;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品详情界面
 */
public class GiftRaider extends BaseActivity {

    XListView listView;
    GiftRaiderAdapter adapter;
    List items;
    TextView titleText;
    View topBarLayout;
    GiftDetail detail;
    ShareManager shareDialog;
    String giftId;
    private LinearLayout titleLayout, emptyLayout;
    private ImageLoader cacheManager;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.gift_raider_list);
        // The title starts empty and is later set from the loaded detail. The right-hand button is
        // wired to the share listener.
        CommonTitleBar.addTitleWithImage(this, "", new BackClickListener(this), R.drawable.selector_gift_raider_share, new ShareClickListener(this));
        titleText = (TextView) findViewById(R.id.tv_title);
        topBarLayout = findViewById(R.id.topBarLayout);
        titleLayout = (LinearLayout) findViewById(R.id.gift_raider_list_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.gift_raider_list_bg);
        listView = (XListView) findViewById(R.id.gift_raider_list);
    }

    @Override
    public void initData() {
        giftId = getIntent().getStringExtra("ID");
        items = new ArrayList();
        adapter = new GiftRaiderAdapter(this, items);
        listView.setAdapter(adapter);
        // Pull refresh and load more are both off, so only the posted load fills this list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        cacheManager = ImageLoader.getInstance();
        topBarLayout.post(new GiftLoadRunnable(this));
        refreshEmptyState();
    }

    public void refreshEmptyState() {
        // Shows the empty background when items has no rows and hides it otherwise. initData calls
        // it while the list is still empty.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
    }

    void loadDetail(String giftId, View tag) {
        new SendGiftLoader(this).loadDetail(giftId, new GiftLoadCallback(this, giftId, tag), tag);
    }
}
