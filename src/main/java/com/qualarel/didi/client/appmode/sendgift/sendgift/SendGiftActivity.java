/*
 * The gift tab screen. It sets up a two-span grid of gift sections, shows a loading view, starts
 * the list load, and reloads on pull-to-refresh. gridManager and giftAdapter are package-private
 * and GiftScrollListener reads them. The adapter's auto-scroll starts on resume and stops on
 * pause.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.sendgift.adapter.SendGiftSectionAdapter;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.view.MusicLoading;

import java.util.ArrayList;
import java.util.List;

public class SendGiftActivity extends BaseTabActivity {
    private PullToRefreshLayout refreshLayout;
    private RecyclerView giftRecyclerView;
    GiftGridLayoutManager gridManager;
    SendGiftSectionAdapter giftAdapter;
    List gifts;
    private LinearLayout contentLayout, loadingLayout, reconnectLayout;
    private MusicLoading loadingView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sendgift);
        // msgIcon and msgNumView are inherited fields, found here before initData calls
        // bindMsgIcon.
        msgIcon = (ImageView) findViewById(R.id.iv_my_msg);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);

        contentLayout = (LinearLayout) findViewById(R.id.base_ll);
        loadingLayout = (LinearLayout) findViewById(R.id.base_loading_ll);
        loadingView = (MusicLoading) findViewById(R.id.base_musicloading);
        reconnectLayout = (LinearLayout) findViewById(R.id.base_reconnect);
        refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_ll));
        giftRecyclerView = (RecyclerView) findViewById(R.id.send_gift_recyclerview);
    }

    @Override
    public void initData() {
        bindMsgIcon(this);
        gridManager = new GiftGridLayoutManager(this, 2);
        giftRecyclerView.setLayoutManager(gridManager);
        gifts = new ArrayList();
        // The adapter must exist before loading starts and before onResume calls startAutoScroll
        // on it.
        setupAdapter();
        showLoading();
        // A null callback marks the first load; only the pull-to-refresh path passes a
        // DoneCallback.
        loadGifts(null);
    }

    @Override
    public void initEvents() {
        refreshLayout.setOnRefreshListener(new GiftPullRefreshListener(this));
        giftRecyclerView.addOnScrollListener(new GiftScrollListener(this));
        reconnectLayout.setOnClickListener(new SendGiftBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgCount();
        giftAdapter.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        giftAdapter.stopAutoScroll();
    }

    /**
     * Each call creates a new loader. The callback may be null and is handed to
     * SendGiftLoadCallback.
     */
    void loadGifts(final DoneCallback callback) {
        new SendGiftLoader(this).loadList(new SendGiftLoadCallback(this, callback));
    }

    /**
     * Signals that a gift list load has finished. GiftRefreshCallback implements it to end the
     * refresh.
     */
    public interface DoneCallback {
        void onDone();
    }

    public void setupAdapter() {
        giftAdapter = new SendGiftSectionAdapter(this, gifts);
        // setAdapter runs before bindAdapter so that the span lookup refers to the adapter now
        // shown.
        giftRecyclerView.setAdapter(giftAdapter);
        gridManager.bindAdapter(giftAdapter);
    }

    public void showLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        reconnectLayout.setVisibility(View.GONE);
        loadingView.startLoading();
    }

    public void hideLoading() {
        // Hides the container rather than loadingLayout, so showLoading and showReconnect must
        // make the container visible again.
        contentLayout.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Makes contentLayout visible so the reconnect view shows inside it.
     */
    public void showReconnect() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        reconnectLayout.setVisibility(View.VISIBLE);
    }
}
