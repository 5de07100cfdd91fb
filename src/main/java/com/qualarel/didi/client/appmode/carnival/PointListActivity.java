/*
 * Shows a paged points ranking for one group, with a horizontal group-tab strip added as a list
 * header, a card for the signed-in user's standing, and menu entries for sharing, an explanation
 * page and comments. loadPoints is the only loader. It captures pageNo and groupId per request,
 * drops a reply whose group is no longer selected, and rolls pageNo back when a load-more fails.
 * The loading field stops pull-refresh and load-more from overlapping and is cleared in onFinish.
 * Each accepted reply replaces the tab list, resizes the tab strip to the measured tab widths, and
 * rebinds the card and the hot badge.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.BaseGroupTabAdapter;
import com.qualarel.didi.client.appmode.carnival.adapter.GroupTabAdapter;
import com.qualarel.didi.client.appmode.carnival.adapter.RankAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonWebViewServer;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointListActivity extends BaseActivity {

    private ImageView backImage;
    private ImageView hotImage;
    private ImageView moreImage;
    private FrameLayout commentFrame;

    private LinearLayout userCard;
    private TextView rankText;
    private CircleImageView userPhoto;
    private TextView userNameText;
    private ImageView sexImage;

    private ImageView carImage;
    private TextView carNameText;
    private ImageView rankImage;
    private TextView pointText;

    private XListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private RankAdapter rankAdapter;

    private RecyclerView groupList;
    private RelativeLayout groupTabLayout;
    private GroupTabAdapter groupAdapter;
    private LinearLayoutManager layoutManager;
    private CarnivalApi dataLoader;
    private List<RankPage.RankGroup> groups;
    private List<RankPage.RankItem> rankItems;
    private RankPage.PageShareInfo shareInfo;
    private ShareDialog shareHelper;

    /**
     * Comes from the "GROUP_ID" extra and is replaced when a tab is picked; replies are matched
     * against it.
     */
    private String groupId = "";
    private int selectedPosition = 0;
    /**
     * One-based page index; page 1 replaces the list, higher pages append.
     */
    private int pageNo = 1;
    /**
     * True while a refresh or load-more started from the list is in flight; group-tab loads do not
     * set it.
     */
    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_point_list);

        backImage = (ImageView) findViewById(R.id.carnival_back);
        moreImage = (ImageView) findViewById(R.id.carnival_more);
        hotImage = (ImageView) findViewById(R.id.carnival_hot);

        commentFrame = (FrameLayout) findViewById(R.id.carnival_fl);

        listView = (XListView) findViewById(R.id.carnival_list);
        emptyLayout = (LinearLayout) findViewById(R.id.carnival_list_bg);
        emptyText = (TextView) findViewById(R.id.carnival_list_tv);
        emptyImage = (ImageView) findViewById(R.id.carnival_list_im);

        userCard = (LinearLayout) findViewById(R.id.point_ll);
        rankText = (TextView) findViewById(R.id.rank);
        userPhoto = (CircleImageView) findViewById(R.id.user_photo);
        userNameText = (TextView) findViewById(R.id.user_name);

        sexImage = (ImageView) findViewById(R.id.sex_photo);
        carImage = (ImageView) findViewById(R.id.car_photo);
        carNameText = (TextView) findViewById(R.id.car_name);

        pointText = (TextView) findViewById(R.id.point);
        rankImage = (ImageView) findViewById(R.id.rank_photo);

        // The tab strip is inflated as a list header, so it scrolls away with the ranking rows.
        View groupTab = LayoutInflater.from(this).inflate(R.layout.carnival_common_group_list, null);
        groupList = (RecyclerView) groupTab.findViewById(R.id.group_recyclerView);
        groupTabLayout = (RelativeLayout) groupTab.findViewById(R.id.group_tab_ll);
        listView.addHeaderView(groupTab);
    }

    @Override
    public void initData() {
        // Tab strip and user card stay hidden until the first accepted reply.
        groupTabLayout.setVisibility(View.GONE);
        userCard.setVisibility(View.GONE);
        emptyText.setText("目前暂无该榜单，期待您的参与");
        emptyImage.setImageResource(R.drawable.point_list_bg);

        dataLoader = new CarnivalApi(this);
        shareInfo = new RankPage.PageShareInfo();

        rankItems = new ArrayList<>();
        rankAdapter = new RankAdapter(this, rankItems);
        listView.setAdapter(rankAdapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply returns at least 15 items.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        groups = new ArrayList<>();
        groupAdapter = new GroupTabAdapter(this, groups);
        groupList.setAdapter(groupAdapter);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        groupList.setLayoutManager(layoutManager);

        groupId = getIntent().getStringExtra("GROUP_ID");
        // Preselected tab index passed by launch, default 0.
        selectedPosition = getIntent().getIntExtra("position", 0);

        loadPoints(true);
    }

    /**
     * The parameter shadows the loading field and is only forwarded as is to getPointList; the
     * field is reached as PointListActivity.this.loading.
     */
    public void loadPoints(boolean loading) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("page", "" + pageNo);
        // The user id is sent only when logged in, which is what lets the reply carry a user card.
        if (LoginHelper.isLogin()) {
            parameters.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        parameters.put("groupid", groupId);
        // Captured so the callback can tell which page and group this reply belongs to after the
        // fields have moved on.
        final int requestedPage = pageNo;
        final String requestedGroup = groupId;

        dataLoader.getPointList(parameters,
                loading,
                new ResultCallback<RankPage>() {
                    // Per-request flag read by onFinish to tell success from failure.
                    private boolean succeeded = false;

                    @Override
                    public void onSuccess(RankPage result) {
                        succeeded = true;
                        // A reply for a group that is no longer selected is dropped; succeeded is
                        // already true, so onFinish does not roll pageNo back for it.
                        if (!TextUtils.equals(requestedGroup, groupId)) {
                            return;
                        }
                        groupTabLayout.setVisibility(View.VISIBLE);

                        if (requestedPage == 1) {
                            rankItems.clear();
                        }
                        rankItems.addAll(result.getItems());
                        // Fewer than 15 items ends paging: 12 items turns load-more off, 15 keeps
                        // it on.
                        listView.setPullLoadEnable(result.getItems().size() < 15 ? false : true);

                        groups.clear();
                        // Tabs are replaced wholesale on every accepted reply, including load-more
                        // pages.
                        groups.addAll(result.getGroups());
                        groupAdapter.setSelectedPosition(selectedPosition);
                        // Posted so the scroll runs after the strip has laid out the new tabs.
                        groupList.post(new Runnable() {
                            @Override
                            public void run() {
                                groupList.smoothScrollToPosition(selectedPosition);
                            }
                        });

                        bindUserCard(result.getUserCard());

                        shareInfo = result.getShareInfo();

                        refreshAdapters();

                        // The strip is as wide as its tabs but capped at screen width minus two
                        // horizontal margins: tabs of 600 px on a 1080 px screen with 32 px
                        // margins get 600, tabs of 1200 get 1016.
                        int tabAllWidth = calcTabsWidth(); // 标签总长度
                        int actualWidth = ScreenUtils.screenWidth - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2; // 实际宽度
                        if (tabAllWidth < actualWidth) {
                            groupTabLayout.getLayoutParams().width = tabAllWidth;
                        } else {
                            groupTabLayout.getLayoutParams().width = actualWidth;
                        }

                        // Only a hot flag of "1" shows the badge; empty or any other value hides
                        // it.
                        if (!TextUtils.isEmpty(result.getHotFlag())) {
                            if ("1".equals(result.getHotFlag())) {
                                hotImage.setVisibility(View.VISIBLE);
                            } else {
                                hotImage.setVisibility(View.GONE);
                            }
                        } else {
                            hotImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Rolls back a failed load-more only if no other action has changed pageNo
                        // since: 2 becomes 3 on load-more, the request fails, pageNo returns to 2.
                        // If a refresh reset it to 1 meanwhile, it is left alone.
                        if (!succeeded && requestedPage > 1 && pageNo == requestedPage) {
                            pageNo = requestedPage - 1;
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // Runs on every finish, including dropped and failed replies, so the list
                        // can be refreshed again.
                        PointListActivity.this.loading = false;
                    }
                });
    }

    /**
     * A null card hides the block; otherwise it shows rank, photo, trimmed name, sex icon, car and
     * points, and tapping opens that user's record.
     */
    private void bindUserCard(final RankPage.UserCard cardInfo) {
        if (cardInfo != null) {
            userCard.setVisibility(View.VISIBLE);
            rankText.setText(cardInfo.getRank());
            // The rank image is always made invisible here, whatever the card holds.
            rankImage.setVisibility(View.INVISIBLE);
            ImageLoader2.loadResized(this, cardInfo.getPhoto(), userPhoto, 80, 80, R.drawable.morentouxiang_ico);
            userNameText.setText(cardInfo.getName().trim());
            userNameText.setTextColor(getResources().getColor(R.color.color_ffffff));
            // "1" and "2" choose the man and woman icons; any other value leaves an invisible
            // placeholder so the row keeps its layout.
            if ("1".equals(cardInfo.getSex())) {
                sexImage.setVisibility(View.VISIBLE);
                sexImage.setImageResource(R.drawable.xx_sex_man);
            } else if ("2".equals(cardInfo.getSex())) {
                sexImage.setVisibility(View.VISIBLE);
                sexImage.setImageResource(R.drawable.xx_sex_woman);
            } else {
                sexImage.setVisibility(View.INVISIBLE);
            }
            ImageLoader2.loadImage(this, cardInfo.getCarImage(), carImage, R.drawable.smdd_place_120, R.drawable.smdd_place_120);
            carNameText.setText(cardInfo.getCarName());
            carNameText.setTextColor(getResources().getColor(R.color.color_ffffff));
            pointText.setText(cardInfo.getPoints());

            this.userCard.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View a_sender) {
                    PersonalEntryInfoActivity.launch(PointListActivity.this, cardInfo.getUserId());
                }
            });
        } else {
            this.userCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View a_sender) {
                finish();
            }
        });

        moreImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View a_sender) {
                new ActionMenu(PointListActivity.this, a_sender).addItem(R.drawable.xx_share_ico, "分享", new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemClick(View a_sender) {
                        if (LoginHelper.isLogin()) {
                            shareHelper = new ShareDialog(PointListActivity.this, a_sender);
                            // shareInfo starts as an empty PageShareInfo in initData and is
                            // replaced by each accepted reply.
                            shareHelper.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getUrl());
                        } else {
                            LoginNavigator.toLogin(PointListActivity.this);
                        }
                    }
                }).addItem(R.drawable.xx_point_about, "说明", new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemClick(View a_sender) {
                        Intent intent = new Intent(PointListActivity.this, CommonWebViewServer.class);
                        intent.putExtra("title", "积分说明");
                        // Only a relative path is passed; CommonWebViewServer receives it with the
                        // title extra.
                        intent.putExtra("url", "/home/config/preview?code=SCORE_DETAIL");
                        startActivity(intent);
                    }
                }).show();
            }
        });

        commentFrame.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View a_sender) {
                CommentAreaActivity.start(PointListActivity.this, "0", "0");
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Skipped while a load is running. pageNo goes back to 1 and load-more is turned
                // off until the reply decides again.
                if (!loading) {
                    pageNo = 1;
                    loading = true;
                    listView.setPullLoadEnable(false);
                    loadPoints(false);
                }
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request; onFinish undoes it if the request fails.
                if (!loading) {
                    loading = true;
                    pageNo += 1;
                    loadPoints(false);
                }

            }
        });

        groupAdapter.setOnGroupSelectedListener(new BaseGroupTabAdapter.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int position) {
                // A tab tap resets to page 1 for the new group and reloads without checking
                // loading; older replies for the previous group are dropped by the group check.
                selectedPosition = position;
                groupId = groups.get(position).getId();
                // refresh data
                pageNo = 1;
                loadPoints(true);

                // Scrolls by the tapped tab's right edge minus the strip width plus 200 dp: a
                // right edge of 900 px in a 1000 px strip scrolls 200 dp minus 100 px.
                int currentLeft = layoutManager.findViewByPosition(position).getRight();
                int layoutWidth = groupTabLayout.getLayoutParams().width;
                groupList.smoothScrollBy(currentLeft - layoutWidth + ScreenUtils.dpToPx(200), 0);
            }
        });


    }

    /**
     * Each tab counts as its name measured at tab_text_size plus dimen_14 on both sides: names of
     * 120 and 90 px with 14 px padding sum to 148 + 118 = 266.
     */
    private int calcTabsWidth() {
        int allLength = 0;
        for (RankPage.RankGroup rankGroup : groups) {
            int tabWidth = (int) (measureTextWidth(rankGroup.getName(), getResources().getDimensionPixelOffset(R.dimen.tab_text_size))
                    + getResources().getDimensionPixelOffset(R.dimen.dimen_14) * 2);
            allLength += tabWidth;
        }
        return allLength;
    }

    private float measureTextWidth(String text, float textSize) {
        // A fresh paint with only the text size set, so the measure uses default typeface and
        // style.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    public void refreshAdapters() {
        rankAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Based on the ranking items only; the tab header and user card can show while the empty view
     * is visible.
     */
    public void updateEmptyView() {
        if (rankItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The extras written here are the ones read back in initData.
     */
    public static void launch(Context context, String groupID, int position) {
        Intent intent = new Intent(context, PointListActivity.class);
        intent.putExtra("GROUP_ID", groupID);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

}
