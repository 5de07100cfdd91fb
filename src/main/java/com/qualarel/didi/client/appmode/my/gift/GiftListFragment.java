/*
 * Shows one pageable gift list inside MyGift, for the type given by the "SendGiftGragment"
 * argument, 0 or 1 as set by MyGift. initViews builds the adapter over the gifts list and asks for
 * page 1. GiftListLoadListener later refreshes or loads more by changing page and calling
 * loadGifts. Replies come back through GiftListCallback, whose runnables append to gifts and call
 * refreshList or updateEmptyView on the UI thread. The loading flag, page, gifts and listView are
 * read and written directly by those helper classes.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.appmode.my.adapters.GiftAdapter;
import com.qualarel.didi.client.appmode.my.purchasemanager.BaseLoadingFragment;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GiftListFragment extends BaseLoadingFragment {
    private GiftAdapter adapter;
    private Context context;
    XListView listView;
    MyGift giftActivity;
    List gifts;
    /**
     * GiftListLoadListener sets this true before a request, and refreshList clears it; while it is
     * true, further refresh and load-more calls are ignored.
     */
    boolean loading = false;
    /**
     * The page number sent to the server. It starts at 1, goes back to 1 on refresh and rises by
     * one on each load-more.
     */
    int page = 1;
    private LinearLayout emptyView;
    private FrameLayout listContainer;
    private View rootView;
    private int giftType;
    private boolean initialized = false;
    private GiftRequest giftRequest;
    private View titleLayout;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        // The cast means this fragment can only be attached to a MyGift; any other host throws
        // ClassCastException.
        this.giftActivity = (MyGift) activity;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the first gift whose getTitle equals id, where parseGiftList stores the server id
     * through setTitle. It then stores status through setId and redraws; a null list or no match
     * changes nothing.
     */
    public void updateGiftStatus(String id, String status) {
        if (gifts != null) {
            for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
                OrderDetailBean bean = (OrderDetailBean) iterator.next();
                if (bean.getTitle().equals(id)) {
                    bean.setId(status);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.send_gift_fragmengt, null);
        listView = (XListView) rootView.findViewById(R.id.my_gift_xlist);
        listContainer = (FrameLayout) rootView.findViewById(R.id.my_gift_list_fl);
        emptyView = (LinearLayout) rootView.findViewById(R.id.my_gift_list_bg);
        return rootView;
    }

    @Override
    public void initViews() {
        // The initialized flag keeps setup to the first call, so a later call neither replaces
        // gifts or the adapter nor sends a second page-1 request.
        if (!initialized) {
            initialized = true;
            titleLayout = giftActivity.getTitleLayout();
            // 0 for the first tab and 1 for the second, from MyGift.setFragmentArguments;
            // GiftRequest.loadGiftList chooses the endpoint and the parser by this value.
            giftType = getArguments().getInt("SendGiftGragment");
            gifts = new ArrayList();
            giftRequest = new GiftRequest();
            adapter = new GiftAdapter(giftActivity, gifts, giftType);
            listView.setAdapter(adapter);
            showLoading();
            // A null view makes RedpacketApi call startPost at once instead of queuing the call
            // with View.post.
            loadGifts(null);

        }
    }

    /**
     * Runs after a page has been appended: it redraws, switches the empty view, ends both
     * XListView indicators and clears loading so the next pull can start.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
        Logger.logDebug("SendGiftGragment", "updateAdapter");
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    public void updateEmptyView() {
        // Example: a refresh clears gifts and the server sends an empty data array, so size is 0,
        // the empty view shows and the list becomes GONE.
        if (gifts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    void loadGifts(View refresh) {
        // userid is added only for a logged-in user; page goes as a string, so page 2 sends "2".
        HashMap map = new HashMap<>();
        if (LoginJudge.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        map.put("page", String.valueOf(page));
        // Each request gets its own GiftListCallback, and all of them point back to this fragment.
        giftRequest.loadGiftList(giftType, map, refresh, giftActivity, new GiftListCallback(this));
    }

    /**
     * The info text is not used; the call only queues EmptyStateRunnable on the UI thread.
     */
    public void showToast(String info) {
        giftActivity.runOnUiThread(new EmptyStateRunnable(this));
    }

    @Override
    public void loadData() {
        // Pull-down and pull-up on the list go to GiftListLoadListener.
        listView.setXListViewListener(new GiftListLoadListener(this));
        setRetryClickListener(new ForwardingClickListener(this));
    }
}
