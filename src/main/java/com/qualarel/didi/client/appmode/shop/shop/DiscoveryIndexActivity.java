/*
 * Builds the discovery home screen as one pull-to-refresh list with three header views (a category
 * grid, an auto-rotating ad pager with dot indicators, and a row of sort tabs), followed by paged
 * discovery items. A refresh, started in initData or by pulling down, sends four repository
 * requests at once: categories, ads, list page 1 and share info. Their callbacks apply results on
 * the UI thread, refill the lists the adapters were built on, and set a loaded flag. The refresh
 * animation stops only once the category, ad and list flags are all set, and the refreshing flag
 * keeps a second refresh from overlapping. Sort changes and load-more reuse the list request with
 * the shared page counter, while the ad timer is started and stopped around pause, resume and
 * refresh.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.AdBanner;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop._beans.DiscoveryItem;
import com.qualarel.didi.client.appmode.shop._beans.SortItem;
import com.qualarel.didi.client.appmode.shop.adapter.AdPagerAdapter;
import com.qualarel.didi.client.appmode.shop.adapter.DiscoveryListAdapter;
import com.qualarel.didi.client.appmode.shop.adapter.SortGridAdapter;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 发现首页控制器类
public class DiscoveryIndexActivity extends BaseTabActivity implements View.OnClickListener {
    private static final String TAG = DiscoveryIndexActivity.class.getSimpleName();
    //广告图片轮播组件启动自动轮播时间间隔ms
    private int adIntervalMs = 3000;
    //广告图片轮播组件广告索引
    private int adIndex = 0;
    //顶部分享按钮
    private ImageView shareButton;
    //顶部标签栏容器
    private RelativeLayout topBar;
    //顶部标签栏-推荐标签
    private TextView topRecommendTxt;
    //顶部标签栏-热度标签
    private TextView topHotTxt;
    //顶部标签栏-最新标签
    private TextView topNewTxt;

    //下拉列表视图
    private XListView discoveryListView;
    //分类容器
    private RelativeLayout sortContainer;
    //分类栅格条形
    private GridView sortGridView;
    //广告组件容器
    private FrameLayout adContainer;
    //广告图片轮播组件
    private ViewPager adViewPager;
    //广告图片轮播组件指示ll
    private LinearLayout dotContainer;
    //下拉列标签栏-推荐标签
    private TextView marketRecommendTxt;
    //下拉列表标签栏-热度标签
    private TextView marketHotTxt;
    //下拉列表标签栏-最新标签
    private TextView marketNewTxt;

    //分页页码
    private int page = 1;//默认加载第1页
    //排序规则 0推荐 1热度 2最新
    private int sortType = 0;//默认0
    //加载状态是否正在刷新
    private boolean refreshing = false;
    //分类加载完毕
    private boolean sortLoaded = false;
    //广告加载完毕
    private boolean adLoaded = false;
    //列表加载完毕
    private boolean discoveryLoaded = false;
    //是否正在加载更多
    private boolean loadingMore = false;
    //页面是否处于暂停状态
    private boolean paused = false;

    /**
     * Source of all four requests; created in initData before the first load, so every load method
     * expects it to be set.
     */
    private DiscoveryRepository repository;
    //分类列表数据
    private List<SortItem> sortItems;
    //广告图列表数据
    private List<AdBanner> adItems;
    //发现列表数据
    private List<DiscoveryItem> discoveryItems;
    //分享信息
    private DiscountBeans.ShareInfo shareInfo;

    //分类栅格适配器
    private SortGridAdapter sortAdapter;
    //广告图片轮播组件适配器
    private AdPagerAdapter adAdapter;
    //发现列表适配器
    private DiscoveryListAdapter discoveryAdapter;
    //广告图片轮播组件指示圆点
    private List<View> dotViews;
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // Inflates the screen and then the three headers in order (sort grid, ads, sort tabs);
        // they are added here, before initData sets the list adapter.
        setContentView(R.layout.activity_discovery_index);
        discoveryListView = (XListView) findViewById(R.id.discoveryListView);
        shareButton = (ImageView) findViewById(R.id.indexShare);
        topBar = (RelativeLayout) findViewById(R.id.topViewRL);
        topRecommendTxt = (TextView) findViewById(R.id.topRecommendTxt);
        topHotTxt = (TextView) findViewById(R.id.topHotTxt);
        topNewTxt = (TextView) findViewById(R.id.topNewTxt);
        //添加下拉列表的头视图
        View headSortView = LayoutInflater.from(this).inflate(R.layout.head_sort_discovery_index,null);
        sortContainer = (RelativeLayout) headSortView.findViewById(R.id.headSortLL);
        sortGridView = (GridView) headSortView.findViewById(R.id.headSortGV);
        // The category grid becomes the first header, and later headers stack below it in the
        // order they are added.
        discoveryListView.addHeaderView(headSortView);

        View headAdView = LayoutInflater.from(this).inflate(R.layout.head_ad_discovery,null);
        adContainer = (FrameLayout) headAdView.findViewById(R.id.headViewPageFL);
        adViewPager = (ViewPager) headAdView.findViewById(R.id.index_header_ad_viewpager);
        dotContainer = (LinearLayout) headAdView.findViewById(R.id.index_header_dot_ll);
        discoveryListView.addHeaderView(headAdView);
        //添加下拉列表的头视图
        View headMarketView = LayoutInflater.from(this).inflate(R.layout.head_market_discovery,null);
        marketRecommendTxt = (TextView) headMarketView.findViewById(R.id.recommendTxt);
        marketHotTxt = (TextView) headMarketView.findViewById(R.id.hotTxt);
        marketNewTxt = (TextView) headMarketView.findViewById(R.id.newTxt);
        // The tab row is the last header, so it sits directly above the discovery items; the top
        // bar repeats its three tabs.
        discoveryListView.addHeaderView(headMarketView);
    }

    @Override
    public void initData() {
        sortItems = new ArrayList<>();
        adItems = new ArrayList<>();
        discoveryItems = new ArrayList<>();
        dotViews = new ArrayList<>();

        // Pull-to-load-more stays off until a page comes back with at least 10 items.
        discoveryListView.setPullLoadEnable(false);
        // Each adapter gets the same list instance that the load callbacks later clear and refill,
        // so notifyDataSetChanged is enough to show new data; replacing these lists would detach
        // them from the adapters.
        sortAdapter = new SortGridAdapter(DiscoveryIndexActivity.this,sortItems);
        sortGridView.setAdapter(sortAdapter);
        adAdapter = new AdPagerAdapter(DiscoveryIndexActivity.this,adItems);
        adViewPager.setAdapter(adAdapter);
        discoveryAdapter = new DiscoveryListAdapter(DiscoveryIndexActivity.this,discoveryItems);
        discoveryListView.setAdapter(discoveryAdapter);

        repository = new DiscoveryRepository(DiscoveryIndexActivity.this);

        // Same sequence as onRefresh: show the spinner, mark busy, clear the three flags that
        // finishLoadIfReady waits on, then send the requests.
        if(!refreshing){
            discoveryListView.startRefresh();
            refreshing = true;
            discoveryLoaded = adLoaded = sortLoaded = false;
            //加载发现首页分类导航,不分页
            loadSortItems();
            //加载发现首页广告,不分页
            loadAds();
            //加载发现首页列表,分页;此方法会在切换排序标签时被重复执行
            page = 1;
            // Starts from the default sort 0 with loadMore false, so this result counts toward
            // finishing the refresh.
            loadDiscoveryList(sortType,false);
            //加载分享信息
            loadShareInfo();
        }
    }

    @Override
    public void initListener() {
        shareButton.setOnClickListener(DiscoveryIndexActivity.this);

        topRecommendTxt.setOnClickListener(DiscoveryIndexActivity.this);
        marketRecommendTxt.setOnClickListener(DiscoveryIndexActivity.this);

        topHotTxt.setOnClickListener(DiscoveryIndexActivity.this);
        marketHotTxt.setOnClickListener(DiscoveryIndexActivity.this);

        topNewTxt.setOnClickListener(DiscoveryIndexActivity.this);
        marketNewTxt.setOnClickListener(DiscoveryIndexActivity.this);
        //给下拉列表配置滚动监视
        discoveryListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the floating top tab bar, which mirrors the tab header, once the first
                // visible position is 3 or more, and hides it otherwise; selectSortTab keeps both
                // tab rows in the same state.
                if(firstVisibleItem >= 3){
                    topBar.setVisibility(View.VISIBLE);
                }else{
                    topBar.setVisibility(View.GONE);
                }
            }
        });
        //如果主动调用openPullRefresh()或者主动下拉，刷新发现首页下拉列表的数据
        discoveryListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Ignored while a refresh is already running; the flag clears only when
                // finishLoadIfReady sees all three parts answered.
                if(!refreshing){
                    // The ad timer is stopped before reloading, because loadAds rebuilds the dots
                    // and restarts the timer only if two or more ads arrive.
                    stopAdTimer();
                    refreshing = true;
                    discoveryLoaded = adLoaded = sortLoaded = false;
                    //加载发现首页分类导航,不分页
                    loadSortItems();
                    //加载发现首页广告,不分页
                    loadAds();
                    //加载发现首页列表,分页;此方法会在切换排序标签时被重复执行
                    page = 1;
                    loadDiscoveryList(sortType,false);
                    //加载分享信息
                    loadShareInfo();
                }
            }

            @Override
            public void onLoadMore() {
                // Skipped while a load-more or sort-switch request is outstanding;
                // loadDiscoveryList sets loadingMore and its callbacks clear it.
                if(!loadingMore){
                    loadDiscoveryList(sortType,true);
                }
            }
        });

        adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Kept in step so the timer continues from the page the user swiped to.
                adIndex = position;
                if(dotViews.size()>0){
                    for(int i=0; i<dotViews.size();i++){
                        // The modulo maps any position onto a dot; with 3 dots, position 4 selects
                        // dot 1.
                        if(i == (position%dotViews.size())){
                            dotViews.get(i).setSelected(true);
                        }else{
                            dotViews.get(i).setSelected(false);
                        }//end if
                    }//end for
                }//end if
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The timer only runs with two or more ads, matching the check in loadAds, so a single ad
        // never rotates.
        if(dotViews!=null && dotViews.size()>=2){
            startAdTimer();
        }//end if
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // paused is set first, so an ad result arriving while paused leaves the timer off until
        // onResume.
        stopAdTimer();
    }



    //选中不同的分类标签
    private void selectSortTab(int sort){
        // Takes a tab number 1 to 3, one higher than sortType, selects both copies of that tab in
        // the top bar and the list header, and stores sortType; any other value changes nothing.
        // Example: a hot-sort result with sort 1 arrives as tag 2 and sets sortType to 1.
        switch (sort){
            case 1:
                //推荐
                topRecommendTxt.setSelected(true);
                marketRecommendTxt.setSelected(true);

                topHotTxt.setSelected(false);
                marketHotTxt.setSelected(false);

                topNewTxt.setSelected(false);
                marketNewTxt.setSelected(false);

                this.sortType = 0;
                break;
            case 2:
                //热度
                topRecommendTxt.setSelected(false);
                marketRecommendTxt.setSelected(false);

                topHotTxt.setSelected(true);
                marketHotTxt.setSelected(true);

                topNewTxt.setSelected(false);
                marketNewTxt.setSelected(false);

                this.sortType = 1;
                break;
            case 3:
                //最新
                topRecommendTxt.setSelected(false);
                marketRecommendTxt.setSelected(false);

                topHotTxt.setSelected(false);
                marketHotTxt.setSelected(false);

                topNewTxt.setSelected(true);
                marketNewTxt.setSelected(true);

                this.sortType = 2;
                break;
        }//end switch
    }

    @Override
    public void onClick(View v) {
        // Both tab rows map to the same sort values (recommend 0, hot 1, newest 2), whether tapped
        // in the top bar or in the list header.
        switch(v.getId()){
            case R.id.topRecommendTxt:
                //选择推荐排序
                switchSortType(0);
                break;
            case R.id.hotTxt:
                //选择热度排序
                switchSortType(1);
                break;
            case R.id.newTxt:
                //选择最新排序
                switchSortType(2);
                break;
            case R.id.recommendTxt:
                //选择推荐排序
                switchSortType(0);
                break;
            case R.id.topHotTxt:
                //选择热度排序
                switchSortType(1);
                break;
            case R.id.topNewTxt:
                //选择最新排序
                switchSortType(2);
                break;
            case R.id.indexShare:
                //分享
                ShareDialog shareDialog = new ShareDialog(DiscoveryIndexActivity.this,shareButton);
                // Share info loads asynchronously; until it arrives, or after its request fails, a
                // toast is shown instead of the dialog.
                if(shareInfo!=null){
                    shareDialog.showShare(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getImageUrl(),shareInfo.getLinkUrl());
                }else{
                    ToastUtil.show(DiscoveryIndexActivity.this,"稍后才能分享",Toast.LENGTH_SHORT);
                }//end if
                break;
        }
    }


    //加载按照 0推荐 1热度 2最新 加载新页并切换标签
    private void switchSortType(int sort){
        // Compares against sortType, which is only updated when a list result arrives, so tapping
        // the current tab does nothing; a second tap while another sort is pending shows the busy
        // toast because loadingMore is still set.
        if(sortType != sort){
            if(!loadingMore){
                page = 1;
                // Resets page to 1 and sends the request through the load-more path, so
                // loadingMore guards it and the refresh flags stay untouched; page 1 makes the
                // success callback clear the old items.
                loadDiscoveryList(sort,true);
            }else{
                ToastUtil.show(DiscoveryIndexActivity.this,"操作太频繁,先休息一下！",Toast.LENGTH_SHORT);
            }
        }
    }

    //刷新动画结束处理
    private void finishLoadIfReady(){
        // Share info is not part of this check, so the spinner can stop before it arrives;
        // failures also set their flags, so a failed part does not leave the spinner running.
        if(discoveryLoaded&&adLoaded&&sortLoaded){
            refreshing = false;
            discoveryListView.stopRefresh();
        }
    }

    //加载发现首页分类导航
    private void loadSortItems(){
        HashMap<String,String> queryMap = new HashMap<>();//分类
        queryMap.put("type","2");
        // Logged-out users are sent with user id "0"; the list and share requests use the same
        // rule.
        if(LoginHelper.isLoggedIn()){
            queryMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());//用户ID
        }else{
            queryMap.put("userid","0");
        }
        repository.getSortItems(queryMap, new ResultCallback<List<SortItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<SortItem> items) {
                // Results are applied on the UI thread, since they change views and the lists the
                // adapters read.
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list hides the grid header rather than leaving a blank area.
                        if(items.size()>0){
                            sortContainer.setVisibility(View.VISIBLE);
                        }else{
                            sortContainer.setVisibility(View.GONE);
                        }//end if
                        // The flag is also set on failure below, so finishing the refresh waits
                        // for a response, not for a successful one.
                        sortLoaded = true;
                        finishLoadIfReady();
                        sortItems.clear();
                        sortItems.addAll(items);
                        sortAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sortLoaded = true;
                        finishLoadIfReady();
                        sortContainer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    //加载发现首页广告
    private void loadAds(){
        HashMap<String,String> queryMap = new HashMap<>();//广告
        queryMap.put("tid","32");
        repository.getAds(queryMap, new ResultCallback<List<AdBanner>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<AdBanner> items) {
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same handling as categories: hide the ad header when empty, then mark
                        // ads loaded.
                        if(items.size()>0){
                            adContainer.setVisibility(View.VISIBLE);
                        }else{
                            adContainer.setVisibility(View.GONE);
                        }//end if
                        adLoaded = true;
                        finishLoadIfReady();
                        adItems.clear();
                        // dotViews is cleared together with the items, so onPageSelected and the
                        // timer never see dots from an earlier result.
                        dotViews.clear();
                        adItems.addAll(items);
                        adAdapter.notifyDataSetChanged();

                        //先清理旧视图
                        dotContainer.removeAllViews();
                        //生成小圆点指示视图
                        if(items.size()>=2){//两个以上才加入圆点与AutoTimer
                            // One dot per ad, the first selected; with fewer than two ads the
                            // container stays empty and no timer starts, and onResume checks the
                            // same size.
                            for(int i=0;i<items.size();i++){
                                View v = new View(DiscoveryIndexActivity.this);
                                v.setBackgroundResource(R.drawable.selector_discount_circle_red);
                                if (i == 0) {
                                    v.setSelected(true);//第一个初始为选择
                                }//end if
                                // Dot size comes from the dimen resource in pixels, while the 8
                                // side margins are plain pixels.
                                int len = getResources().getDimensionPixelSize(R.dimen.dimen_8);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(len, len);
                                params.setMargins(8, 0, 8, 0);
                                v.setLayoutParams(params);
                                //添加指示视图到容器
                                dotContainer.addView(v);
                                //记录索引以便切换状态
                                dotViews.add(v);
                            }//end for
                            //开启轮播定时器,暂停时由onResume启动
                            if(!paused){
                                startAdTimer();
                            }//end if
                        }//end if
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adLoaded = true;
                        finishLoadIfReady();
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    //加载发现首页列表
    //loadMore true加载更多（分页） false刷新列表
    private void loadDiscoveryList(final int sort, final boolean loadMore){
        // Only load-more requests set loadingMore; a refresh request reports through
        // discoveryLoaded instead.
        if(loadMore){
            loadingMore = true;
        }//end if
        HashMap<String,String> queryMap = new HashMap<>();
        if(LoginHelper.isLoggedIn()){
            queryMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());//用户ID
        }else{
            queryMap.put("userid","0");
        }
        // sort is the 0 to 2 rule, and page is read now, so the value at request time is what gets
        // sent.
        queryMap.put("type",String.valueOf(sort));//排序规则
        queryMap.put("page",String.valueOf(page));//加载页码
        repository.getDiscoveryList(queryMap, new ResultCallback<List<DiscoveryItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<DiscoveryItem> list) {
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh result counts toward stopping the spinner, while a load-more
                        // or sort-switch result releases the loadingMore guard.
                        if(!loadMore){
                            discoveryLoaded = true;
                            finishLoadIfReady();
                        }else{
                            loadingMore = false;
                        }//end if
                        //->logic 选中当前的标签菜单
                        int tag = sort+1;
                        // Tabs are selected and sortType stored only here, after the server has
                        // answered for that sort.
                        selectSortTab(tag);
                        //->logic 更新列表数据
                        if(page == 1){
                            // Page 1 replaces the list; later pages append to it.
                            discoveryItems.clear();
                        }
                        // A page with 10 or more items is taken as full, so load-more is enabled
                        // and page advances; a shorter page ends paging. Example: page 1 returns
                        // 10 items, page becomes 2 and the next pull asks for page 2; if that
                        // returns 4 items, page stays 2 and pull-load is turned off.
                        if(list.size()>= 10){//固定每页>=10
                            discoveryListView.setPullLoadEnable(true);
                            page+=1;//新页码
                        }else{
                            discoveryListView.setPullLoadEnable(false);
                        }//end if
                        discoveryItems.addAll(list);
                        discoveryAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DiscoveryIndexActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure page is unchanged, so the next load-more asks for the same
                        // page again, and sortType and the tabs stay as they were.
                        if(!loadMore){
                            discoveryLoaded = true;
                            finishLoadIfReady();
                        }else{
                            loadingMore = false;
                        }//end if
                    }
                });
            }
        });
    }

    //获取分享信息
    private void loadShareInfo(){
        HashMap<String,String> queryMap = new HashMap<>();//分享
        if(LoginHelper.isLoggedIn()){
            queryMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());//用户ID
        }else{
            queryMap.put("userid","0");
        }
        repository.getShareInfo(queryMap, new ResultCallback<DiscountBeans.ShareInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final DiscountBeans.ShareInfo item) {
                // A null result keeps whatever share info was loaded before, while a failure
                // clears it so the share button shows the toast.
                if(item!=null){
                    shareInfo = item;
                }//end if
            }

            @Override
            public void onFailure(String error) {
                shareInfo = null;
            }
        });
    }

    /**
     * Only one timer exists at a time: startAdTimer replaces it, and stopAdTimer cancels and
     * clears it.
     */
    private AdAutoScrollTimer adTimer = null;
    //自定义定时器,定时产生轮播动画
    class AdAutoScrollTimer extends CountDownTimer {

        /**
         * Used as a one-shot delay: onTick does nothing and all the work happens in onFinish.
         */
        public AdAutoScrollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            //执行一次轮播
            if (dotViews.size() > 0) {
                adIndex = adIndex + 1;
                // Moving to the incremented index shows the next page, and the page change
                // listener then updates adIndex and the selected dot.
                adViewPager.setCurrentItem(adIndex);//发一次，下一次定时等待再发一次
                // Starting a fresh timer after each step gives a repeating cycle of adIntervalMs
                // until stopAdTimer cancels it.
                startAdTimer();
            }//end if
        }
    }
    //启动轮播定时器
    private void startAdTimer() {
        // Cancelling the old timer first stops two cycles from running at once and advancing the
        // pager twice per interval.
        if (adTimer != null) {
            adTimer.cancel();
        }
        // The 1000 ms tick interval has no effect because onTick is empty.
        adTimer = new AdAutoScrollTimer(adIntervalMs, 1000);//每1000毫秒回调一次
        adTimer.start();
    }
    //停止轮播定时器
    private void stopAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }//end if
    }
}
