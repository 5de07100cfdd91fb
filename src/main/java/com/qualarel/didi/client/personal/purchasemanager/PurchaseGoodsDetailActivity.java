/*
 * Shows one purchasable goods item. initView binds the layout's views. initData reads the goods id
 * from the launching intent, sets up the picture pager and the WebView, and starts the network
 * load. initListener then starts two repeating timers and attaches the page-change and click
 * listeners. A loaded response reaches onNetDataReceived, which passes handling to the UI thread
 * through a runnable. The pager adapter reads its pages from picViews, so that list is state
 * shared between the adapter and whatever code fills it, and onDestroy stops both timers.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 用户采购商品详情
 */

public class PurchaseGoodsDetailActivity extends BaseActivity {

    TextView nameText;
    TextView priceText;
    TextView adPriceText;
    TextView freightText;
    TextView vendorText;
    ImageView logoImage;
    TextView brandText;
    private TextView telText;
    private WebView webView;
    LinearLayout dotLayout;
    ViewPager picPager;
    Button buyButton;
    private ImageView backImage;
    private ImageView backMiniImage;
    LinearLayout titleLayout;
    LinearLayout miniTitleLayout;
    int pageIndex = 0;
    /**
     * Display width in pixels, read once in initData from the default display's metrics.
     */
    int screenWidth;
    /**
     * Height in pixels from the goods_detail_iv_hight dimension. getDimension returns a float
     * already scaled for screen density, and the int cast drops the fraction, so 200.75 becomes
     * 200.
     */
    int detailImageHeight;
    GoodsDetailPagerAdapter picAdapter;
    private Timer carouselTimer;
    private Timer scrollTimer;
    ImageLoader imageLoader;
    ScrollViewContainer scrollContainer;

    ArrayList picList;
    /**
     * Views shown by the pager, in page order. getCount and instantiateItem index straight into
     * this list.
     */
    List picViews;
    int currentPosition;
    PageLoader netRequest;
    String goodsId;
    Handler timerHandler = new GoodsDetailUiHandler(this);
    Handler dataHandler = new GoodsDetailDataHandler(this);

    String TAG = "PurchaseGoodsDetailActivity";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_purchase_goods_detail);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.goods_detail_scroll_container);

        picPager = (ViewPager) findViewById(R.id.detail_pic_vp);
        dotLayout = (LinearLayout) findViewById(R.id.detail_dot_layout);
        nameText = (TextView) findViewById(R.id.purchase_goodsdetail_name);
        priceText = (TextView) findViewById(R.id.purchase_goodsdetail_price);
        adPriceText = (TextView) findViewById(R.id.purchase_goodsdetail_adprice);
        freightText = (TextView) findViewById(R.id.purchase_goodsdetail_yunfee);
        vendorText = (TextView) findViewById(R.id.purchase_goodsdetail_vender);
        logoImage = (ImageView) findViewById(R.id.purchase_goodsdetail_logo);
        brandText = (TextView) findViewById(R.id.purchase_goodsdetail_brand);
        telText = (TextView) findViewById(R.id.purchase_goodsdetail_tel);

        imageLoader = ImageLoader.getInstance();

        webView = (WebView) findViewById(R.id.goods_detail_webView);
        titleLayout = (LinearLayout) findViewById(R.id.purchase_goodsdetail_title);
        backImage = (ImageView) findViewById(R.id.purchase_goodsdetail_back);
        backMiniImage = (ImageView) findViewById(R.id.purchase_goodsdetail_backm);
        buyButton = (Button) findViewById(R.id.purchase_goodsdetail_buy);
        miniTitleLayout = (LinearLayout) findViewById(R.id.purchase_goodsdetail_titlem);
    }


    @Override
    public void initData() {
        // The timers are created here rather than in initListener, yet initListener schedules work
        // on them, so initData must have run first.
        carouselTimer = new Timer();
        scrollTimer = new Timer();
        picAdapter = new GoodsDetailPagerAdapter();

        // Null when the launching intent carries no "id" extra. The value is passed unchanged to
        // the goods load.
        goodsId = getIntent().getStringExtra("id");
        Logger.debug(TAG, "goodsId"+goodsId);

        // picViews must exist before setAdapter below, because the pager calls getCount, which
        // calls picViews.size().
        picViews = new ArrayList();
        picList = new ArrayList();
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        detailImageHeight = (int) getResources().getDimension(R.dimen.goods_detail_iv_hight);

        picPager.setAdapter(picAdapter);

        currentPosition = 0;
        picPager.setCurrentItem(currentPosition);

        // titleLayout is passed through to loadGoods as its view argument.
        getNetData(titleLayout);

        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(true);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }


    @Override
    public void initListener() {
        // Both tasks start at once and repeat at a fixed rate: every 2000 ms for the carousel and
        // every 5 ms for scrolling. Each runs on its Timer's own background thread, not on the UI
        // thread.
        carouselTimer.scheduleAtFixedRate(new GoodsDetailCarouselTask(this), 0, 2000);
        picPager.addOnPageChangeListener(new GoodsDetailPageChangeListener(this));
        backImage.setOnClickListener(new GoodsDetailBackClickListener(this));
        backMiniImage.setOnClickListener(new GoodsDetailBackMiniClickListener(this));
        buyButton.setOnClickListener(new GoodsDetailBuyClickListener(this));
        scrollTimer.scheduleAtFixedRate(new GoodsDetailScrollTask(this), 0, 5);
    }


    public void getNetData(View view) {
        // Each call builds a new loader that replaces netRequest, and attach is called only after
        // loadGoods has been issued.
        netRequest = new PageLoader(new GoodsDetailDataCallback(this));
        netRequest.loadGoods(goodsId, view);
        netRequest.attach(this);
    }


    public void onNetDataReceived(HttpResponse resp) {
        // runOnUiThread runs the runnable immediately when already on the UI thread; otherwise it
        // posts the runnable to the main queue.
        runOnUiThread(new GoodsDetailResultRunnable(this, resp));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers keeps the carousel and scroll tasks from firing after the
        // activity is destroyed.
        carouselTimer.cancel();
        scrollTimer.cancel();
        carouselTimer.purge();
        scrollTimer.purge();
    }


    class GoodsDetailPagerAdapter extends PagerAdapter {

        private GoodsDetailPagerAdapter() {
        }

        // 页面数量
        @Override
        public int getCount() {
            return picViews.size();
        }

        // 判断视图与页面对象是否对应
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        // 添加页面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) picViews.get(position));
            ((ImageView) picViews.get(position)).setOnClickListener(new GoodsDetailImageClickListener(this, position));
            // Returning the view itself as the page key lets isViewFromObject use a plain identity
            // check and lets destroyItem cast the key back to a View.
            return picViews.get(position);
        }

        // 移除页面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        // 不保存状态
        @Override
        public Parcelable saveState() {
            // Returning null means the pager stores no adapter state to restore later.
            return null;
        }
    }
}
