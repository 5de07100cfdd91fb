/*
 * Drives a carnival tab screen built on one pull-to-refresh XListView. Its headers hold a score
 * strip (a horizontal RecyclerView and a ViewPager over one shared list), up to four gift images
 * and a schedule header, and below them sits a carnival list with paged loading. A full reload
 * clears three flags and starts the score, list and gift loads together. The list load then
 * requests the first page whether it succeeded or failed, and finishLoadingIfDone ends the refresh
 * once scores, list and first page have all reported. A CountDownTimer, restarted after each
 * expiry, moves the pager every three seconds, and page changes move the strip's selection, while
 * incoming messages refresh the unread count.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.carnival.adapter.CarnivalListAdapter;
import com.qualarel.didi.client.appmode.carnival.adapter.ScorePagerAdapter;
import com.qualarel.didi.client.appmode.carnival.adapter.ScoreAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalItem;
import com.qualarel.didi.client.appmode.carnival.bean.ScoreItem;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.index.bean.CategoryBean;
import com.qualarel.didi.client.appmode.index.index.ArticleDataLoader;
import com.qualarel.didi.client.appmode.my.my.MsgNoticeHelper;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.shop.shop.HeadLineDetailLoader;
import com.qualarel.didi.client.appmode.shop.shop.ProductNavigator;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onMsgEvent posts its work through runOnUiThread before touching any view; the listener is
 * registered in initData.
 */
public class CarnivalActivity extends BaseTabActivity implements MsgManager.MsgListener {

    /**
     * refreshing stays true from the start of a reload until finishLoadingIfDone sees all three
     * load flags set, and onRefresh ignores pulls while it is true; loadingMore likewise blocks a
     * second load-more until the pending page returns.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * One flag per part of a full reload: scores, the main list, and the first page that follows
     * it. Each is set on both the success and the failure path, so a failed request still lets the
     * refresh finish.
     */
    private boolean scoreLoaded = false;
    private boolean listLoaded = false;
    private boolean moreLoaded = false;

    /**
     * Next page number sent to fetchPage; reset to 1 on each full reload and advanced only after a
     * page returns at least five items.
     */
    private int pageIndex = 1;

    private ImageView shareButton;

    private XListView carnivalListView;
    private List<CarnivalItem> carnivalItems;
    private CarnivalListAdapter carnivalAdapter;
    private CarnivalApi carnivalApi;
    private HeadLineDetailLoader shopApi;
    private ArticleDataLoader indexApi;

    private RelativeLayout groupLayout;
    private RelativeLayout groupInfoLayout;
    private ViewPager groupInfoPager;
    private RecyclerView groupRecycler;
    private LinearLayout scoreLayout;

    private LinearLayout imageLayout;
    private ImageView bigImage;
    private ImageView oneImage;
    private ImageView twoImage;
    private ImageView threeImage;
    private LinearLayout weightLayout;

    private ScoreAdapter scoreAdapter;
    private LinearLayoutManager scoreLayoutManager;
    private ScorePagerAdapter scorePagerAdapter;

    private TextView entryRecordView;

    /**
     * Both scoreAdapter and scorePagerAdapter are given this same list object, and it is only
     * cleared and refilled in place, never reassigned, so the strip and the pager show one data
     * set.
     */
    private List<ScoreItem> scoreItems;
    /**
     * Categories behind the gift images; openGift reads indices 0 to 3 from it.
     */
    private List<CategoryBean> giftItems;
    /**
     * Page the auto-scroll timer advances from; onPageSelected keeps it in step, so swipes and tab
     * taps continue the cycle from the page the user chose.
     */
    private int selectedIndex = 0;
    

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Attaches three header views to the list in this order: score strip, gift images, schedule
     * header, plus a footer. Child views of each header are looked up through that header's
     * inflated view, not through the activity.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_carnival);
        carnivalListView = (XListView) findViewById(R.id.carnivalXListView);
        shareButton = (ImageView) findViewById(R.id.carnivalShare);
        msgIcon = (ImageView) findViewById(R.id.iv_my_msg);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);

        View headView = LayoutInflater.from(this).inflate(R.layout.head_carnival_score, null);
        scoreLayout = (LinearLayout) headView.findViewById(R.id.carnivalScoreLL);
        groupLayout = (RelativeLayout) headView.findViewById(R.id.groupRl);
        groupRecycler = (RecyclerView) headView.findViewById(R.id.groupRecyclerView);
        groupInfoLayout = (RelativeLayout) headView.findViewById(R.id.groupInfoRl);
        groupInfoPager = (ViewPager) headView.findViewById(R.id.groupInfoViewPager);
        entryRecordView = (TextView) headView.findViewById(R.id.entryRecord);
        carnivalListView.addHeaderView(headView);

        View giftHeadView = LayoutInflater.from(this).inflate(R.layout.carnival_photo_head_view, null);
        imageLayout = (LinearLayout) giftHeadView.findViewById(R.id.image_ll);
        weightLayout = (LinearLayout) giftHeadView.findViewById(R.id.weight_ll);
        bigImage = (ImageView) giftHeadView.findViewById(R.id.big_image);
        oneImage = (ImageView) giftHeadView.findViewById(R.id.one_image);
        twoImage = (ImageView) giftHeadView.findViewById(R.id.two_image);
        threeImage = (ImageView) giftHeadView.findViewById(R.id.three_image);
        carnivalListView.addHeaderView(giftHeadView);

        View carnivalHeadView = LayoutInflater.from(this).inflate(R.layout.head_carnival_sai_cheng, null);
        carnivalListView.addHeaderView(carnivalHeadView);

        View footView = LayoutInflater.from(this).inflate(R.layout.foot_carnival_line, null);
        carnivalListView.addFooterView(footView);
    }

    /**
     * Static, so it can be set without an instance; onResume checks it, runs a full reload and
     * clears it.
     */
    public static boolean needReload = false;

    /**
     * Always refreshes the message count. With needReload set it repeats the onRefresh sequence,
     * but also calls startRefresh to show the indicator and does not check refreshing; otherwise
     * it only resumes auto-scroll when scores exist, undoing the stop in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgCount();
        if (needReload) {
            // The timer is stopped before the score list is refilled; setScoreItems starts it
            // again only if the new scores are non-empty.
            stopAutoScroll();
            pageIndex = 1;
            refreshing = true;
            moreLoaded = scoreLoaded = listLoaded = false;
            carnivalListView.startRefresh();
            loadScores();
            loadCarnivalList();
            loadGifts();
            needReload = false;
        } else {
            if(scoreItems!= null && scoreItems.size() > 0){
                startAutoScroll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A CountDownTimer keeps running while the screen is hidden, so it is cancelled here and
        // restarted in onResume.
        stopAutoScroll();
    }

    /**
     * Registers for message events, builds the loaders and adapters, then starts the first full
     * reload. Load-more stays disabled until appendCarnivalList sees a full page.
     */
    @Override
    public void initData() {
        MsgManager.getInstance().addListener(this);
        carnivalListView.setPullLoadEnable(false);
        carnivalApi = new CarnivalApi(this);
        shopApi = new HeadLineDetailLoader(this);
        indexApi = new ArticleDataLoader(this);

        carnivalItems = new ArrayList<>();
        carnivalAdapter = new CarnivalListAdapter(this, carnivalItems);
        carnivalListView.setAdapter(carnivalAdapter);

        scoreItems = new ArrayList<>();
        scoreAdapter = new ScoreAdapter(this, scoreItems);
        groupRecycler.setAdapter(scoreAdapter);
        // Kept in a field because onScoreClick uses it to find where the tapped tab sits on
        // screen.
        scoreLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        groupRecycler.setLayoutManager(scoreLayoutManager);
        groupRecycler.setItemAnimator(new DefaultItemAnimator());

        scorePagerAdapter = new ScorePagerAdapter(this, scoreItems);
        groupInfoPager.setAdapter(scorePagerAdapter);
        
        giftItems = new ArrayList<>();

        // Same sequence as onRefresh; the three flags are still false from their declarations, so
        // they need no reset here.
        carnivalListView.startRefresh();
        loadScores();
        loadCarnivalList();
        loadGifts();
    }

    @Override
    public void initListeners() {
        carnivalListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A repeated pull while a reload is pending does not start a second set of
                // requests.
                if (!refreshing) {
                    stopAutoScroll();
                    pageIndex = 1;
                    refreshing = true;
                    // All three flags must be false before the loads start, or a completion from
                    // this round could not be told apart from a finished one.
                    scoreLoaded = listLoaded = moreLoaded = false;
                    loadScores();
                    loadCarnivalList();
                    loadGifts();
                }
            }

            @Override
            public void onLoadMore() {
                // Only one load-more request runs at a time; the flag is cleared when that page's
                // callback runs.
                if (!loadingMore) {
                    loadingMore = true;
                    // Requests pageIndex, which appendCarnivalList already advanced after the last
                    // full page.
                    loadCarnivalPage(false);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the current user's id, so logged-out users are sent to login
                // instead.
                if (LoginHelper.isLogin()) {
                    requestShareData();
                } else {
                    LoginNavigator.navigate(CarnivalActivity.this);
                }
            }
        });

        scoreAdapter.setOnScoreClickListener(new ScoreAdapter.ScoreClickListener() {
            @Override
            public void onScoreClick(int position) {
                stopAutoScroll();
                // Scrolls the strip by the tapped tab's right edge minus the strip width plus
                // 200dp; a tab ending at 500px in a 400px strip scrolls by 100px plus 200dp. The
                // strip width is the one set in setScoreItems.
                int right = scoreLayoutManager.findViewByPosition(position).getRight();
                int width = groupLayout.getLayoutParams().width;
                groupRecycler.smoothScrollBy(right-width + ScreenUtils.dpToPx(200), 0);
                // If the page changes, onPageSelected then marks the tab and updates
                // selectedIndex; restarting the timer gives the new page a full three seconds.
                groupInfoPager.setCurrentItem(position);
                startAutoScroll();
            }
        });

        groupInfoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The strip follows the pager here, so the pager is the one place the selected
                // index comes from; skipped when there are no scores.
                if(scoreItems.size() > 0){
                    selectedIndex = position;
                    scoreAdapter.selectPosition(position);
                    groupRecycler.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        entryRecordView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(LoginHelper.isLogin()){
                    // Opens the entry record of the logged-in user's own id.
                    PersonalEntryInfoActivity.launch(CarnivalActivity.this, ClientApplication.getInstance().getUserInfo().getUserId());
                }else{
                    LoginNavigator.navigate(CarnivalActivity.this);
                }
            }
        });
        
        // Each image opens the gift at a fixed index; loadGifts shows an image only when that
        // index exists in giftItems.
        bigImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openGift(0);
            }
        });

        oneImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openGift(1);
            }
        });

        twoImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openGift(2);
            }
        });

        threeImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openGift(3);
            }
        });
    }

    /**
     * Shows one image per category, up to four: one entry shows only the big image, two adds the
     * first small one, three the second, four or more the third; extra entries are kept but not
     * shown. An empty list hides the row, and a null list changes nothing. This load has no flag
     * of its own, so it never holds up the end of a refresh.
     */
    private void loadGifts() {
        indexApi.loadCategories(new ResultCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(List<CategoryBean> categoryBeanList) {
                if (categoryBeanList != null) {
                    // Replaces, not appends, so a reload does not pile up old categories behind
                    // the images.
                    giftItems.clear();
                    giftItems.addAll(categoryBeanList);
                    int size = categoryBeanList.size();
                    if (size > 0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        ImageLoader2.load(CarnivalActivity.this,categoryBeanList.get(0).getImageUrl(),bigImage,R.drawable.smdd_place_350,R.drawable.smdd_place_350);
                        // Small images are hidden first and re-shown by size, so a shorter result
                        // also hides images left from a longer earlier one.
                        oneImage.setVisibility(View.GONE);
                        twoImage.setVisibility(View.GONE);
                        threeImage.setVisibility(View.GONE);
                        if (size > 1) {
                            ImageLoader2.load(CarnivalActivity.this,categoryBeanList.get(1).getImageUrl(),oneImage,R.drawable.smdd_place_350,R.drawable.smdd_place_350);
                            oneImage.setVisibility(View.VISIBLE);
                            twoImage.setVisibility(View.GONE);
                            threeImage.setVisibility(View.GONE);
                            if (size > 2) {
                                ImageLoader2.load(CarnivalActivity.this,categoryBeanList.get(2).getImageUrl(),twoImage,R.drawable.smdd_place_350,R.drawable.smdd_place_350);
                                oneImage.setVisibility(View.VISIBLE);
                                twoImage.setVisibility(View.VISIBLE);
                                threeImage.setVisibility(View.GONE);
                                if (size > 3) {
                                    oneImage.setVisibility(View.VISIBLE);
                                    twoImage.setVisibility(View.VISIBLE);
                                    threeImage.setVisibility(View.VISIBLE);
                                    ImageLoader2.load(CarnivalActivity.this,categoryBeanList.get(3).getImageUrl(),threeImage,R.drawable.smdd_place_350,R.drawable.smdd_place_350);
                                }
                            }
                        }
                    }else{
                        imageLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Only re-checks the other three flags; gifts themselves take no part in ending
                // the refresh.
                finishLoadingIfDone();
            }
        });
    }

    /**
     * 展示分享对话框
     */
    private void showShareDialog(ShareInfo shareInfo) {
        // A new dialog is built for each share request.
        ShareDialog sd = new ShareDialog(CarnivalActivity.this, shareButton);
        sd.show(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getLink());
    }

    /**
     * 向服务器请求分享信息
     */
    private void requestShareData() {
        // Sends the logged-in user's id and a fixed type value. Both outcomes are posted to the UI
        // thread: a null result shows a no-data toast, and a failure shows the server's message.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", ClientApplication.getInstance().getUserInfo().getUserId());
        paramMap.put("type", "7");
        shopApi.getShareInfo(paramMap, new ResultCallback<ShareInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final ShareInfo shareInfo) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareInfo != null) {
                            showShareDialog(shareInfo);
                        } else {
                            ToastUtil.show(CarnivalActivity.this, "暂无分享数据", Toast.LENGTH_LONG);
                        }
                    }
                });
            }


            @Override
            public void onFailure(final String message) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CarnivalActivity.this, message, Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    /**
     * Refills the list the adapter was built with instead of replacing it; the adapter-creation
     * branch runs only if initData has not created one.
     */
    private void setCarnivalList(List<CarnivalItem> carnivals) {
        carnivalItems.clear();
        carnivalItems.addAll(carnivals);
        if (carnivalAdapter != null) {
            carnivalAdapter.notifyDataSetChanged();
        } else {
            carnivalAdapter = new CarnivalListAdapter(this, carnivalItems);
            carnivalListView.setAdapter(carnivalAdapter);
        }
    }

    /**
     * Appends a page after the current items, with a type-2 title item first on a non-empty first
     * page. Five or more items count as a full page: pageIndex moves on and load-more is enabled.
     * A shorter, empty or null page disables load-more and leaves pageIndex as is. Pages of 5 then
     * 3 items request pages 1 and 2, then stop.
     */
    private void appendCarnivalList(List<CarnivalItem> carnivals, boolean isFirstPage) {
        if (carnivals != null && carnivals.size() > 0) {
            if (isFirstPage) {
                CarnivalItem title = new CarnivalItem();
                title.setType(2);
                carnivalItems.add(title);
            }
            carnivalItems.addAll(carnivals);
            if (carnivals.size() >= 5) {
                pageIndex++;
                carnivalListView.setPullLoadEnable(true);
            } else {
                carnivalListView.setPullLoadEnable(false);
            }

            if (carnivalAdapter != null) {
                carnivalAdapter.notifyDataSetChanged();
            } else {
                carnivalAdapter = new CarnivalListAdapter(this, carnivalItems);
                carnivalListView.setAdapter(carnivalAdapter);
            }
        } else {
            carnivalListView.setPullLoadEnable(false);
        }
    }

    private void loadScores() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Sends empty params; a failure is treated as no scores, which hides the score header.
        carnivalApi.fetchScores(paramMap, null, new DataCallback<List<ScoreItem>>() {
            @Override
            public void onSuccess(List<ScoreItem> scores) {
                setScoreItems(scores);
                scoreLoaded = true;
                finishLoadingIfDone();
            }

            @Override
            public void onFailure(String errorMsg) {
                scoreLoaded = true;
                setScoreItems(null);
                finishLoadingIfDone();
            }
        });
    }

    /**
     * Non-empty scores refill the shared list, notify both adapters, restart the timer and size
     * the strip to its tabs. Empty or null scores hide the header and leave the list as it was.
     */
    private void setScoreItems(List<ScoreItem> scores) {
        if (scores != null && scores.size() > 0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreItems.clear();
            scoreItems.addAll(scores);
            scoreAdapter.notifyDataChanged();
            scorePagerAdapter.notifyDataChanged();
            startAutoScroll();
            int sum = calculateScoreWidth(scoreItems);
            // The strip is as wide as its tabs, but no wider than the screen minus a dimen_10
            // margin on each side. With dimen_10 at 20px on a 1080px screen, tabs totalling 600px
            // give a 600px strip, and 1200px is capped at 1040px.
            int maxLength = ScreenUtils.screenWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_10) * 2;
            if (sum < maxLength) {
                groupLayout.getLayoutParams().width = sum;
            } else {
                groupLayout.getLayoutParams().width = maxLength;
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users send userid "0". Either outcome runs on the UI thread, sets listLoaded and
     * then requests the first page, so page items always land after the list items. On failure the
     * list is emptied first, so old entries do not stay above the new page.
     */
    private void loadCarnivalList() {
        HashMap<String, String> paramMap = new HashMap<>();
        if (LoginHelper.isLogin()) {
            paramMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            paramMap.put("userid", "0");
        }
        carnivalApi.fetchCarnivalList(paramMap, null, new ResultCallback<List<CarnivalItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<CarnivalItem> carnivals) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCarnivalList(carnivals);
                        listLoaded = true;
                        loadCarnivalPage(true);
                        finishLoadingIfDone();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listLoaded = true;
                        carnivalItems.clear();
                        carnivalAdapter.notifyDataSetChanged();
                        loadCarnivalPage(true);
                        finishLoadingIfDone();
                    }
                });
            }
        });
    }

    /**
     * Serves both the first page after a reload and load-more. The first page reports through
     * moreLoaded and finishLoadingIfDone; later pages clear loadingMore and stop the footer
     * indicator. A failure is passed on as a null page, which disables further load-more without
     * changing the items.
     */
    private void loadCarnivalPage(final boolean isFirstPage) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("page", pageIndex + "");
        if (LoginHelper.isLogin()) {
            paramMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            paramMap.put("userid", "0");
        }
        carnivalApi.fetchPage(paramMap, null, new ResultCallback<List<CarnivalItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<CarnivalItem> data) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appendCarnivalList(data, isFirstPage);
                        if (isFirstPage) {
                            moreLoaded = true;
                            finishLoadingIfDone();
                        } else {
                            loadingMore = false;
                            carnivalListView.stopLoadMore();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorMsg) {
                CarnivalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appendCarnivalList(null, isFirstPage);
                        if (isFirstPage) {
                            moreLoaded = true;
                            finishLoadingIfDone();
                        } else {
                            loadingMore = false;
                            carnivalListView.stopLoadMore();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends the refresh only once all three flags are set; any earlier call sets refreshing to
     * true, which keeps onRefresh from starting another reload in the meantime.
     */
    private void finishLoadingIfDone() {
        if (scoreLoaded && listLoaded && moreLoaded) {
            refreshing = false;
            carnivalListView.stopRefresh();
        } else {
            refreshing = true;
        }
    }
    
    /**
     * Opens the product screen with the category's id, url and title. The index must be below the
     * size of giftItems, which loadGifts keeps true for every visible image.
     */
    private void openGift(int index){
        String title = giftItems.get(index).getTitle();
        String weburl = giftItems.get(index).getUrl();
        ProductNavigator.navigate(this,giftItems.get(index).getId(), weburl, title);
    }

    @Override
    public void onMsgEvent(final Msg msg, final MsgManager.MsgListener.MsgEventType event) {
        // Only received-message events are handled. System and dynamic messages carry a type, and
        // any other message class keeps type 0. A notice is shown only for the three listed types.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == event) {
                    // 更新消息数量
                    refreshMsgCount();
                    int itemType = 0;
                    if (msg instanceof SystemMsgBean) {
                        SystemMsgBean systemMsg = (SystemMsgBean) msg;
                        itemType = systemMsg.getSystemType();
                    } else if (msg instanceof DynamicMsgBean) {
                        DynamicMsgBean dnyMsg = (DynamicMsgBean) msg;
                        itemType = dnyMsg.getSystemType();
                    }
                    if (itemType == 320 || itemType == 321 || itemType == 400) {
                        MsgNoticeHelper helper = new MsgNoticeHelper();
                        helper.showNotice(CarnivalActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Adds each tab's measured name width to two dimen_10 paddings: with 10px padding, names of
     * 40px and 60px give 60 + 80 = 140px. The compound assignment truncates the float total back
     * to int on each step.
     */
    private int calculateScoreWidth(List<ScoreItem> scoreItems){
        int sum = 0;
        for(ScoreItem scoreItem : scoreItems){
            float width = measureTextWidth(scoreItem.getName(),getResources().getDimensionPixelOffset(R.dimen.tab_text_size_13));
            sum += width + getResources().getDimensionPixelOffset(R.dimen.dimen_10)*2;
        }
        return sum;
    }

    private float measureTextWidth(String text,float textSize) {
        // A fresh TextPaint with only the size set, so the width is measured in the default
        // typeface.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * null while auto-scroll is stopped. startAutoScroll cancels any existing timer before
     * creating one, so at most one runs.
     */
    private AutoScrollTimer autoScrollTimer = null;
    /**
     * Countdown length in milliseconds; the pager moves once per full countdown. The 1000ms tick
     * passed with it drives onTick, which does nothing.
     */
    private int autoScrollInterval = 3000;

    private void startAutoScroll(){
        if(autoScrollTimer != null){
            autoScrollTimer.cancel();
        }
        autoScrollTimer = new AutoScrollTimer(autoScrollInterval, 1000);
        autoScrollTimer.start();
    }

    private void stopAutoScroll(){
        if(autoScrollTimer != null){
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    /**
     * An inner, non-static class, so onFinish can reach the activity's pager and score list.
     */
    class AutoScrollTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总计时长,毫秒
         * @param countDownInterval 时间间隔,毫秒
         */
        public AutoScrollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Moves to the next page and wraps after the last: with 3 scores, index 2 becomes 3
            // and wraps to 0. It then starts a fresh timer; with no scores the cycle stops and is
            // not restarted here.
            if(scoreItems.size() > 0){
                selectedIndex += 1;
                if(selectedIndex >= scoreItems.size()){
                    selectedIndex = 0;
                }
                groupInfoPager.setCurrentItem(selectedIndex);
                startAutoScroll();
            }
        }
    }
}
