/*
 * Shows a home screen of content channels: a horizontal title strip and a ViewPager with one
 * fragment per selected channel, plus an ad image, a search entry and an empty-state layout.
 * ChannelLoader supplies the channel list, and setChannels rebuilds the selected and unselected
 * partitions, the title items and the pager fragments from it. A popup lets the user edit the
 * selected set; when it closes, the edited lists are merged back, the pages are rebuilt and each
 * changed selection is sent through updateChannel. For users who are not logged in, the selections
 * are saved to SharedPreferences on pause and laid over each freshly loaded list. The adapters
 * keep references to the activity's lists, so those lists are created once in initData and
 * afterwards only cleared and refilled.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.IndexPagerAdapter;
import com.qualarel.didi.client.appmode.index.adapter.TitleAdapter;
import com.qualarel.didi.client.appmode.index.adapter.IndexListAdapter;
import com.qualarel.didi.client.appmode.index.bean.ChannelItem;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;
import com.qualarel.didi.client.appmode.index.ad.AdManager;
import com.qualarel.didi.client.appmode.my.purchasemanager.TabFragment;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexNewActivity extends BaseTabActivity {

    /**
     * Reset on every resume to the logged-in user's id, or to "0" when nobody is logged in.
     */
    private String userId = "0";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private LinearLayout contentLayout;

    private List<String> channelNames;
    private IndexPagerAdapter pagerAdapter;
    private TitleAdapter titleAdapter;
    private LinearLayoutManager titleLayoutManager;
    private TextView searchText;

    private FrameLayout nullLayout;

    private XListView listView;

    private LinearLayout dataNullLayout;

    /**
     * Partitions of allChannels by selected value, rebuilt by each setChannels call and handed to
     * the channel popup as its starting state.
     */
    private ArrayList<ChannelInfo> selectedChannels;
    private ArrayList<ChannelInfo> unselectedChannels;
    private List<ChannelInfo> allChannels;
    /**
     * Channel id mapped to the last selected value known to be in effect; onChannelsChanged
     * compares against it to decide which channels to report.
     */
    private HashMap<Integer, Integer> initialSelection;

    /**
     * The same list object given to IndexPagerAdapter, so it must be refilled in place rather than
     * replaced.
     */
    private List<TabFragment> pagerFragments;

    private ViewPager viewPager;
    private RecyclerView titleRecycler;
    /**
     * Backs TitleAdapter, holding one entry per selected channel at the same index as its fragment
     * in pagerFragments.
     */
    private ArrayList<ChannelItem> channelItems;
    private ChannelLoader channelLoader;

    private LinearLayout addChannelButton;

    private ChannelPopupWindow channelPopup;

    private AdManager adManager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_indexnew);
        addChannelButton = (LinearLayout) findViewById(R.id.add_channel);
        searchText = (TextView) findViewById(R.id.shop_list_search_txt); //检索文字
        adStateImage = (ImageView) findViewById(R.id.im_ad_state); //广告图片
        viewPager = (ViewPager) findViewById(R.id.index_viewpager);
        titleRecycler = (RecyclerView) findViewById(R.id.title_recyclerview);
        titleLayoutManager = new LinearLayoutManager(IndexNewActivity.this, LinearLayoutManager.HORIZONTAL, false);
        titleRecycler.setLayoutManager(titleLayoutManager);
        nullLayout = (FrameLayout) findViewById(R.id.layout_null);
        listView = (XListView) findViewById(R.id.index_list);
        contentLayout = (LinearLayout) findViewById(R.id.index_layout);
        dataNullLayout = (LinearLayout) findViewById(R.id.data_null);
    }


    /**
     * currentFragment only holds the most recently built fragment, while allFragments keeps every
     * fragment created across all rebuilds.
     */
    private TabFragment currentFragment;
    private List<TabFragment> allFragments;

    @Override
    public void initData() {
        channelNames = new ArrayList<>();
        channelItems = new ArrayList<>();
        selectedChannels = new ArrayList<>();
        unselectedChannels = new ArrayList<>();
        allChannels = new ArrayList<>();
        initialSelection = new HashMap<>();
        allFragments = new ArrayList<>();
        pagerFragments = new ArrayList<>();
        // The adapters are built over the empty lists created above; later loads fill those lists
        // and then notify the adapters.
        titleAdapter = new TitleAdapter(IndexNewActivity.this, channelItems);
        titleRecycler.setAdapter(titleAdapter);
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new IndexPagerAdapter(getSupportFragmentManager(), pagerFragments);
        viewPager.setAdapter(pagerAdapter);

        // adStateImage must already have been found in initView, or the ad manager and presenter
        // get a null view.
        adManager = new AdManager(this, adStateImage);
        AdPresenter adPresenter = new AdPresenter(this, adStateImage); //广告
        adPresenter.setAdManager(adManager);

        channelLoader = new ChannelLoader(this);
        loadChannels();

        IndexListAdapter indexListAdapter = new IndexListAdapter(IndexNewActivity.this, channelNames);
        listView.setAdapter(indexListAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(true);

        // Sets the empty-state or content visibility from whatever the lists hold at this point.
        refreshViews();
    }

    /**
     * Ensures initialSelection is filled from the first list passed to setChannels and never from
     * later reloads.
     */
    private Boolean initialized = false;

    /**
     * Rebuilds all channel state from one list. Example: A (selected 1), B (0), C (1, with url)
     * gives selected [A, C], unselected [B], and two titles and fragments, so pager page 0 is A
     * and page 1 is C.
     */
    private void setChannels(ArrayList<ChannelInfo> channels) {
        selectedChannels.clear();
        unselectedChannels.clear();
        pagerFragments.clear();
        channelItems.clear();

        allChannels.clear();
        allChannels.addAll(channels);

        for (ChannelInfo channel : allChannels) {
            // Only a selected value of exactly 1 counts as selected; any other value, 0 included,
            // goes to the unselected list. The value must not be null.
            if (channel.getSelected().intValue() == 1) {
                selectedChannels.add(channel);
            } else {
                unselectedChannels.add(channel);
            }
        }

        // The first selection state is captured only once; after that it only changes when a
        // popup edit is reported, so reloads do not reset it.
        if (!initialized) {
            for (ChannelInfo channel : allChannels) {
                initialSelection.put(channel.getId(), channel.getSelected());
            }
            initialized = true;
        }

        ChannelInfo ci;
        for (int i = 0; i < selectedChannels.size(); i++) {
            ci = selectedChannels.get(i);
            ChannelItem item = new ChannelItem();
            item.setClassId("" + ci.getId());
            item.setName(ci.getChannelName());
            // A channel with no image gets title type 1; one with an image gets type 2 together
            // with that image.
            if (TextUtils.isEmpty(ci.getImage())) {
                item.setType(1);
            } else {
                item.setType(2);
                item.setImage(ci.getImage());
            }
            channelItems.add(item);
            // Class id "2" is checked first, so that channel gets a ClassIdFragment even when it
            // also has a url; otherwise a non-empty url chooses UrlFragment.
            if ("2".equals(item.getClassId())) {
                currentFragment = new ClassIdFragment();
            } else if (!TextUtils.isEmpty(ci.getUrl())) {
                currentFragment = new UrlFragment();
            } else {
                currentFragment = new DefaultFragment();
            }

            Bundle bundle = new Bundle();
            bundle.putString("classid", item.getClassId());
            // The url argument may be null or empty for channels without one.
            bundle.putString("url", ci.getUrl());
            currentFragment.setArguments(bundle);
            pagerFragments.add(currentFragment);
            allFragments.add(currentFragment);
        }
        refreshViews();
    }

    @Override
    public void initListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                listView.setPullLoadEnable(false);
                loadChannels();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onLoadMore() {

            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IndexNewActivity.this, IndexSearchActivity.class));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title strip scrolled to, and highlighting, the page the user swiped
                // to.
                titleRecycler.scrollToPosition(position);
                titleAdapter.setSelectedPosition(position);
                titleAdapter.notifyDataSetChanged();
                Logger.log("pos", Integer.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the popup's static state before each opening so values left by an earlier
                // popup are not applied to this one.
                ChannelPopupWindow.dirty = false;
                ChannelPopupWindow.pendingSelection = false;
                ChannelPopupWindow.pendingPosition = 0;
                channelPopup = new ChannelPopupWindow(IndexNewActivity.this, addChannelButton, selectedChannels, unselectedChannels);
                channelPopup.show();
                channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Puts the selected channels first, then the unselected ones, each group
                        // numbered from 1. Example: 3 selected and 2 unselected give sorts 1, 2,
                        // 3, 1, 2.
                        ArrayList<ChannelInfo> newChannels = new ArrayList<>();
                        for (int i = 0; i < channelPopup.getSelectedChannels().size(); i++) {
                            ChannelInfo channelInfo = channelPopup.getSelectedChannels().get(i);
                            channelInfo.setSort(i + 1);
                            newChannels.add(channelInfo);
                        }
                        for (int i = 0; i < channelPopup.getUnselectedChannels().size(); i++) {
                            ChannelInfo channelInfo = channelPopup.getUnselectedChannels().get(i);
                            channelInfo.setSort(i + 1);
                            newChannels.add(channelInfo);
                        }
                        onChannelsChanged(newChannels);
                    }
                });
            }
        });

        adStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adManager.handleClick();
            }
        });

    }

    /**
     * Applies an edited channel list: the pages are rebuilt first so that a pending page position
     * refers to the new pages, then the changes are reported.
     */
    public void onChannelsChanged(ArrayList<ChannelInfo> channels) {

        setChannels(channels);

        if (ChannelPopupWindow.pendingSelection) {
            // Jumps to the page the popup left pending, then clears the flag so the jump happens
            // only once.
            selectPage(ChannelPopupWindow.pendingPosition);
            ChannelPopupWindow.pendingSelection = false;
            ChannelPopupWindow.pendingPosition = 0;
        }

        // report every channel whose selection differs from the last reported state
        for (int i = 0; i < channels.size(); i++) {
            ChannelInfo channelInfo = channels.get(i);
            // Channels whose selected value differs from the recorded one are sent as "1" or "0"
            // with their id, and the record is then updated so the same change is not sent twice.
            if (channelInfo.getSelected() != initialSelection.get(channelInfo.getId())) {
                if (channelInfo.getSelected().intValue() == 1) {
                    updateChannelSelection("1", "" + channelInfo.getId());
                } else {
                    updateChannelSelection("0", "" + channelInfo.getId());
                }
                initialSelection.put(channelInfo.getId(), channelInfo.getSelected());
            }
        }

        refreshViews();
    }

    /**
     * Moves the title highlight and the pager to the same index; pos should be below the number of
     * selected channels.
     */
    public void selectPage(int pos) {
        titleAdapter.setSelectedPosition(pos);
        titleAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pos);
    }

    private void loadChannels() {
        channelLoader.loadChannels(new ResultCallback<ArrayList<ChannelInfo>>() {
            @Override
            public void onSuccess(final ArrayList<ChannelInfo> full) {
                super.onSuccess(full);
                allChannels.clear();
                allChannels.addAll(full);

                if (!LoginHelper.isLoggedIn()) {
                    applySavedSelection();
                }
                setChannels(full);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                listView.stopRefresh();
                listView.stopLoadMore();

            }

            @Override
            public void onComplete() {
                super.onComplete();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    private void updateChannelSelection(String selected, String id) {

        // The server's reply is passed only to the base callback; no local state changes here.
        channelLoader.updateChannel(selected, id, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginHelper.isLoggedIn()) {
            userId = ClientApplication.getInstance().getUserInfo().getUserId();
        } else {
            userId = "0";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only for users who are not logged in, and only when channels exist, so an empty
        // list never overwrites earlier saved selections.
        if (!LoginHelper.isLoggedIn() && !allChannels.isEmpty()) {
            saveChannels();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes every channel as a JSON object, with id and selected stored as strings, into one
     * array under key "0" of the "channel" preferences; commit writes synchronously.
     */
    private void saveChannels() {
        SharedPreferences preferences = getSharedPreferences("channel", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < allChannels.size(); i++) {
                ChannelInfo channelInfo = allChannels.get(i);
                JSONObject object = new JSONObject();
                object.put("id", "" + channelInfo.getId());
                object.put("selected", "" + channelInfo.getSelected());
                object.put("image", channelInfo.getImage());
                object.put("channel", channelInfo.getChannelName());
                object.put("url", channelInfo.getUrl());
                object.put("level", channelInfo.getLevel());
                jsonArray.put(object);
            }
            editor.putString("0", jsonArray.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a channel-id-to-selected map, which is empty when nothing is saved. A parse failure
     * stops reading but keeps the entries read before it.
     */
    private HashMap<Integer, Integer> loadSavedChannels() {
        HashMap<Integer, Integer> savedSelection = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("channel", MODE_PRIVATE);
        String value = preferences.getString("0", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonWrapper object = new JsonWrapper(jsonArray.getJSONObject(i));
                    savedSelection.put(Integer.parseInt(object.getString("id")), Integer.parseInt(object.getString("selected")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
}
        return savedSelection;
    }

    /**
     * Only channels that appear in the saved map take its value; channels missing from it keep the
     * loaded value, and saved ids with no loaded channel are ignored.
     */
    private void applySavedSelection() {
        HashMap<Integer, Integer> savedSelection = loadSavedChannels();
        ChannelInfo item;

        for (int i = 0; i < allChannels.size(); i++) {
            item = allChannels.get(i);

            if (savedSelection.get(item.getId()) != null) {
                if (item.getSelected() != savedSelection.get(item.getId())) {
                    item.setSelected(savedSelection.get(item.getId()));
                }
            }
        }
    }

    public void refreshViews() {
        titleAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView() {
        // The empty layout shows when there are no channels at all, or when channels exist but
        // none is selected.
        if (allChannels.size() == 0 || channelItems.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            nullLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Found in initView and used by the ad manager, the ad presenter and the click listener.
     */
    private ImageView adStateImage;





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
