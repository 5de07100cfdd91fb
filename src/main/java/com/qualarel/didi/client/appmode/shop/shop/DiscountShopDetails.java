/*
 * Shows the detail screen for one timed discount item: a single ListView holds a header with
 * price, status, countdown, ranking records and shop info, then one row per detail image, then an
 * HTML web view and a bottom strip of the shop's other goods. initView builds and sizes the views,
 * and onResume fetches the details through DiscountApi unless the previous screen asked to skip
 * it. The fetched bean fills every section on the UI thread and is kept in detailBean for the
 * share menu and the shop link. A CountDownThread ticks the hour, minute and second fields once
 * per second and refetches the details when its time runs out, so a starting or ending sale
 * refreshes itself.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountDetailBean;
import com.qualarel.didi.client.appmode.shop.adapter.RecordAdapter;
import com.qualarel.didi.client.appmode.shop.confirmorder.ConfirmOrderActivity;
import com.qualarel.didi.client.appmode.shop.discount.DiscountRecordActivity;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.utils.ImageRatioUtil;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.utils.HtmlWebView;

import java.util.HashMap;
import java.util.List;

/**
 * Screen for one discount item, opened through start with the item id in the "id" extra.
 */
public class DiscountShopDetails extends BaseActivity {
    /********************************详情头部的控件***********************************/
    private View headView;//详情头部的headView

    private TextView goodsNameText;//商品名称(标题)
    private TextView priceText;//现价
    private TextView originalPriceText;//原价
    /**
     * Remaining stock line, shown only while the sale is running (status "1").
     */
    private TextView tvRemain;
    private TextView statusText;//状态指示文字
    private RelativeLayout statusLayout;//状态指示背景
    private LinearLayout countdownLayout;//倒计时容器
    private TextView minuteText;//分钟文字
    private TextView secondText;//秒数文字
    private TextView hourText;//小时文字
    private TextView infoText2;
    private TextView infoText3;
    private TextView infoText4;
    private ImageView topImage;//顶部大图
    private RelativeLayout headRelative;
    private LinearLayout topBlock;
    private LinearLayout priceBlock;
    private LinearLayout headerPadding;
    private RelativeLayout footerPanel;
    private TextView descText;
    private TextView startTimeText;//开始时间文字
    private ListViewForScrollView recordListView;//排行记录表
    private Button checkMoreButton;//查看排行的按钮
    private LinearLayout recordLayout;//排行的整体容器
    private HtmlWebView detailWebView;
    private List<DiscountDetailBean.DetailImageBean> imageList;//图文详情图片列表

    /*********************************详情头部部分结束***********************************/

    /*********************************详情尾部部分控件************************************/
    private View bottomView;//详情底部的布局view


    private ImageView shopImage;//店的头像
    private TextView shopNameText;//店的名字
    private TextView shopGoodsNumText;//店里商品数量
    private RelativeLayout shopInfoLayout;//点击进入商家的布局
    private TextView enterShopText;//进入商家文字

    private RecyclerView shopRecycler;
    private Button confirmButton;//立即抢购按钮
    private TextView shopTitleText;
    /******************************详情底部部分结束**************************************/

    private ListView discountListView;//图文详情部分

    /**
     * Set by the enter-shop click and cleared by the next onResume, so coming back from the shop
     * screen skips one refetch; it starts false, so the first onResume always loads.
     */
    private boolean skipNextLoad = false;//下一次是否跳过重新加载
    /**
     * At most one thread is kept here; before a new one starts, the old one is told to stop
     * through its running flag.
     */
    private CountDownThread countDownThread;
    /**
     * Null until the first successful non-null load; the share menu and the enter-shop click do
     * nothing while it is null.
     */
    private DiscountDetailBean detailBean;
    /**
     * Item id from the launching intent, sent as the "id" parameter and passed on to the order and
     * record screens.
     */
    private String goodsId;

    private DiscountApi discountController;

    /**
     * Strikes through the original price; it uses originalPriceText, which initViews assigns, so
     * it has to run after initView.
     */
    @Override
    public void initData() {
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the title bar, finds and sizes the views, attaches header and footers, then creates
     * the API object that loadDetails uses.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_shop_details);

        TitleBarHelper.initTitleBar(this, "神马D价购", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(DiscountShopDetails.this, v).addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemClick(View menuItem) {
                        // A guest is sent to login instead of sharing, and the menu returns
                        // without opening the dialog.
                        if (!LoginHelper.isLogin()){
                            LoginNavigator.toLogin(DiscountShopDetails.this);
                            return;
                        }
                        if (detailBean == null){
                            return;
                        }
                        ShareDialog d = new ShareDialog(DiscountShopDetails.this, menuItem);
                        DiscountDetailBean.ShareInfoBean shareBean = detailBean.getShareInfo();
                        // Title, text, image and link all come from the share info of the last
                        // loaded bean.
                        d.share(shareBean.getTitle(), shareBean.getContent(), shareBean.getImage(), shareBean.getUrl());
                    }
                }).show();
            }
        });
        goodsId = getIntent().getStringExtra("id");

        // initViews must come first: adjustLayoutSizes and the addHeaderView/addFooterView calls
        // below use the views it finds.
        initViews();
        adjustLayoutSizes();
        // Header and footers are attached here, before loadDetails sets any adapter; the footer
        // order puts the web view above the shop goods strip.
        discountListView.addHeaderView(headView);
        discountListView.addFooterView(detailWebView);
        discountListView.addFooterView(bottomView);
        discountController = new DiscountApi(this);
    }

    /**
     * Inflates the header and bottom layouts and creates the web view, then looks up each widget
     * in the layout that owns it: most in headView, shopRecycler and shopTitleText in bottomView,
     * and the list and confirm button in the activity's own layout.
     */
    private void initViews() {
        headView = View.inflate(this,R.layout.discount_details_head_layout,null);
        detailWebView = new HtmlWebView(this);
        bottomView = View.inflate(this, R.layout.details_buttom, null);

        headRelative = (RelativeLayout) headView.findViewById(R.id.rl_1);
        recordListView = (ListViewForScrollView) headView.findViewById(R.id.lv_record);
        topBlock = (LinearLayout) headView.findViewById(R.id.ll_1);
        priceBlock = (LinearLayout) headView.findViewById(R.id.ll_2);
        checkMoreButton = (Button) headView.findViewById(R.id.bt_checkmore);
        headerPadding = (LinearLayout) headView.findViewById(R.id.ll_3);
        footerPanel = (RelativeLayout) headView.findViewById(R.id.ll_4);
        originalPriceText = (TextView) headView.findViewById(R.id.tv_original);
        priceText = (TextView) headView.findViewById(R.id.tv_price);
        goodsNameText = (TextView) headView.findViewById(R.id.tv_goodsname);
        descText = (TextView) headView.findViewById(R.id.tv);
        tvRemain = (TextView) headView.findViewById(R.id.tv_remain);
        statusText = (TextView) headView.findViewById(R.id.tv_status_text);
        statusLayout = (RelativeLayout) headView.findViewById(R.id.rl_5);
        countdownLayout = (LinearLayout) headView.findViewById(R.id.ll_downcount);
        hourText = (TextView) headView.findViewById(R.id.tv_h);
        minuteText = (TextView) headView.findViewById(R.id.tv_m);
        secondText = (TextView) headView.findViewById(R.id.tv_s);
        infoText2 = (TextView) headView.findViewById(R.id.tv2);
        infoText3 = (TextView) headView.findViewById(R.id.tv3);
        infoText4 = (TextView) headView.findViewById(R.id.tv4);

        discountListView = (ListView) findViewById(R.id.lv_discount);
        shopRecycler = (RecyclerView) bottomView.findViewById(R.id.rcy_shop);
        shopTitleText = (TextView) bottomView.findViewById(R.id.tv_t);
        // The confirm button lives in the activity layout rather than the list, so it stays in
        // place while the list scrolls.
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        topImage = (ImageView) headView.findViewById(R.id.iv_topimage);
        startTimeText = (TextView) headView.findViewById(R.id.tv_start_time);
        recordLayout = (LinearLayout) headView.findViewById(R.id.ll_record);
        // The shop logo, name and goods count are in the header layout, though their fields are
        // grouped with the bottom controls.
        shopInfoLayout = (RelativeLayout) headView.findViewById(R.id.dianInfo);
        shopImage = (ImageView) headView.findViewById(R.id.dianImg);
        enterShopText = (TextView) headView.findViewById(R.id.jinDianKanKanTV);
        shopNameText = (TextView) headView.findViewById(R.id.dianName);
        shopGoodsNumText = (TextView) headView.findViewById(R.id.dianGoodNum);
    }

    /**
     * Refetches on every resume so status, stock and countdown stay current, except once right
     * after the shop link set skipNextLoad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!skipNextLoad){
            loadDetails();
        }else {
            skipNextLoad = false;
        }
    }

    /**
     * Requests the item details and, on success, rebuilds every section from the returned bean; a
     * null bean leaves the screen as it was, and a failure only shows the message as a toast.
     */
    private void loadDetails() {
        HashMap<String,String> paramsMap = new HashMap<>();//参数
        paramsMap.put("id", goodsId);
        // The user id is sent only when logged in, so guests request the details with the item id
        // alone.
        if (LoginHelper.isLogin()){
            paramsMap.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        discountController.getDiscountDetails(paramsMap, new ResultCallback<DiscountDetailBean>() {
            @Override
            public void onSuccess(final DiscountDetailBean discountDetailsBean) {
                Logger.debug("DiscountShopDetails", "discountDetailsBean:" + discountDetailsBean);
                // UI updates are posted to the main thread because the callback, and
                // CountDownThread's reload, may not run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (discountDetailsBean != null){
                            detailBean = discountDetailsBean;//保存一份
                            //图文详情
                            imageList = discountDetailsBean.getDetailImages();
                            //排行榜记录
                            if (discountDetailsBean.getRecords() != null && discountDetailsBean.getRecords().size() > 0) {
                                recordLayout.setVisibility(View.VISIBLE);
                                RecordAdapter recordAdapter = new RecordAdapter(DiscountShopDetails.this, discountDetailsBean.getRecords());
                                recordListView.setAdapter(recordAdapter);
                            } else {
                                recordLayout.setVisibility(View.GONE);
                            }
                            //设置现价
                            priceText.setText(discountDetailsBean.getGoodsInfo().getPrice());
                            //设置原价
                            originalPriceText.setText("￥" + discountDetailsBean.getGoodsInfo().getOriginalPrice());
                            //设置名字
                            goodsNameText.setText(discountDetailsBean.getGoodsInfo().getName());
                            //剩余件数
                            tvRemain.setText("剩余" + discountDetailsBean.getGoodsInfo().getRemainCount() + "件");

                            //图片
                            ImageLoader2.load(DiscountShopDetails.this, discountDetailsBean.getGoodsInfo().getImage(), topImage, R.drawable.smdd_place_680, R.drawable.smdd_place_680);
                            //开始时间及结束时间
                            if (discountDetailsBean.getGoodsInfo().getStatus().equals("0")) {
                                statusText.setText("即将开始");
                                statusText.setTextColor(-11683994);
                                topBlock.setBackgroundColor(-11683994);
                                countdownLayout.setVisibility(View.GONE);
                                startTimeText.setVisibility(View.VISIBLE);
                                tvRemain.setVisibility(View.GONE);
                                // The stock background is still switched to the green border, so
                                // the right style is in place if the view is shown again.
                                tvRemain.setBackgroundResource(R.drawable.shape_green_border);
                                statusLayout.setBackgroundResource(R.drawable.btn3);
                                confirmButton.setText("提醒我");
                                confirmButton.setVisibility(View.GONE);
                                startTimeText.setText(discountDetailsBean.getGoodsInfo().getStartTimeText());
                                startTimeText.setTextColor(-11683994);
                                //启动计时器
                                if (countDownThread != null) {
                                    countDownThread.running = false;
                                }
                                // Counts down to the start time; the difference of the two parsed
                                // values is treated as seconds, because the thread subtracts one
                                // per tick. When it runs out the details are refetched, which is
                                // how the screen switches to the running state while its countdown
                                // stays hidden.
                                countDownThread = new CountDownThread(Long.parseLong(discountDetailsBean.getGoodsInfo().getStartTime())-Long.parseLong(discountDetailsBean.getGoodsInfo().getCurrentTime()));
                                countDownThread.start();
                            }
                            // Status "1" means the sale is running: the countdown is shown and
                            // counts down to the end time, e.g. end 1000 and current 400 gives 600
                            // seconds, shown first as 00:09:59. Any other status matches neither
                            // branch and leaves the status views as they were.
                            if (discountDetailsBean.getGoodsInfo().getStatus().equals("1")) {
                                statusText.setText("距离结束仅剩");
                                statusText.setTextColor(-43691);
                                topBlock.setBackgroundColor(-43691);
                                countdownLayout.setVisibility(View.VISIBLE);
                                startTimeText.setVisibility(View.GONE);
                                tvRemain.setBackgroundResource(R.drawable.shape_reg1_border);
                                tvRemain.setVisibility(View.VISIBLE);
                                statusLayout.setBackgroundResource(R.drawable.qiangguojx);
                                //启动计时器
                                if (countDownThread != null) {
                                    countDownThread.running = false;
                                }
                                countDownThread = new CountDownThread(Long.parseLong(discountDetailsBean.getGoodsInfo().getEndTime())-Long.parseLong(discountDetailsBean.getGoodsInfo().getCurrentTime()));
                                countDownThread.start();
                                confirmButton.setVisibility(View.VISIBLE);
                                confirmButton.setText("立即抢购");

                                // An unparsable stock count is treated as 0, which hides the buy
                                // button below.
                                int remainNum;
                                try {
                                    remainNum = Integer.parseInt(discountDetailsBean.getGoodsInfo().getRemainCount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    remainNum = 0;
                                }

                                // A buy flag of "0" hides the button whatever the stock; otherwise
                                // it is shown only when at least one item remains.
                                if ("0".equals(discountDetailsBean.getGoodsInfo().getBuyFlag())) {
                                    confirmButton.setVisibility(View.GONE);
                                } else {
                                    //没有剩余件数时，按钮不可见
                                    if (remainNum <= 0) {
                                        confirmButton.setVisibility(View.GONE);
                                    } else {
                                        confirmButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            //商家
                            DiscountDetailBean.ShopInfoBean shopBean = discountDetailsBean.getShopInfo();
                            shopNameText.setText(shopBean.getShopName());
                            ImageLoader2.load(DiscountShopDetails.this, shopBean.getLogo(), shopImage, R.drawable.smdd_place_120, R.drawable.smdd_place_120);

                            // An empty or null goods count is shown as "0件商品" instead of a blank
                            // number.
                            if (!TextUtils.isEmpty(shopBean.getGoodsNumber())) {
                                shopGoodsNumText.setText(shopBean.getGoodsNumber() + "件商品");
                            } else {
                                shopGoodsNumText.setText("0件商品");
                            }

                            //设置商品
                            shopRecycler.setAdapter(new DiscountGoodsAdapter(DiscountShopDetails.this, discountDetailsBean.getShopGoods()));

                            //设置详情图
                            discountListView.setAdapter(new ImageListAdapter(DiscountShopDetails.this,discountDetailsBean.getDetailImages()));
                            //设置html
                            if (!TextUtils.isEmpty(discountDetailsBean.getHtml())){
                                detailWebView.loadHtml(discountDetailsBean.getHtml());
                            }
                        }
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(DiscountShopDetails.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Wires the buy, ranking and enter-shop clicks; none of them depends on detailBean except the
     * shop link.
     */
    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to login first; a logged-in user goes to order confirmation for this
                // item with the fixed extra arguments shown.
                if (!LoginHelper.isLogin()){
                    LoginNavigator.toLogin(DiscountShopDetails.this);
                }else {
                    ConfirmOrderActivity.start(DiscountShopDetails.this, goodsId, "2", "1", "3");
                }
            }
        });
        checkMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountRecordActivity.start(DiscountShopDetails.this, goodsId);
            }
        });
        enterShopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null){
                    // Flag set before leaving so the return to this screen does not refetch the
                    // details.
                    skipNextLoad = true;
                    DiscountDetailBean.ShopInfoBean shop = detailBean.getShopInfo();
                    ShopMerchantActivity.start(DiscountShopDetails.this, shop.getShopId(), shop.getShopName());
                }
            }
        });
    }

    /**
     * Sizes the header, bottom strip and buy button from the screen width and from
     * ScreenUtils.scale applied to fixed values, so the layout follows the device width; it needs
     * the views from initViews.
     */
    private void adjustLayoutSizes() {
        // The top image block is as tall as the screen is wide, which makes it square.
        headRelative.getLayoutParams().height = ScreenUtils.screenWidth;
        // Padding block is 13% of the width, truncated, e.g. 1080 px wide gives 140.
        headerPadding.getLayoutParams().height = (int)(ScreenUtils.screenWidth * 0.13f);
        topBlock.getLayoutParams().height = ScreenUtils.scale(115);
        priceBlock.getLayoutParams().height = ScreenUtils.scale(155);
        descText.getLayoutParams().height = ScreenUtils.scale(88);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
        checkMoreButton.getLayoutParams().height = ScreenUtils.scale(56);
        checkMoreButton.getLayoutParams().width = ScreenUtils.scale(270);
        checkMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        footerPanel.getLayoutParams().height = ScreenUtils.scale(105);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(85));
        originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        tvRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
        startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
        goodsNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
        goodsNameText.getLayoutParams().height = ScreenUtils.scale(80);
        infoText2.getLayoutParams().height = ScreenUtils.scale(70);
        infoText3.getLayoutParams().height = ScreenUtils.scale(70);
        infoText4.getLayoutParams().height = ScreenUtils.scale(70);
        infoText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        infoText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        infoText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));

        shopTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
        shopTitleText.getLayoutParams().height = ScreenUtils.scale(88);
        // Strip height is five thirds of an item's width: on a 1080 px screen an item is 360 wide,
        // 1080 / 3 / 3 * 5 = 600, matching the 360 px square image plus two 120 px text rows set
        // in GoodsViewHolder.
        shopRecycler.getLayoutParams().height = ScreenUtils.screenWidth / 3 / 3 * 5;
        shopRecycler.getLayoutParams().width = ScreenUtils.screenWidth;
        // Horizontal layout, so the shop goods scroll sideways, three items to the screen width.
        shopRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        confirmButton.getLayoutParams().height = ScreenUtils.scale(96);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(30));
    }

    /**
     * Stops the countdown when the user leaves with back; onDestroy does the same for any other
     * way the activity ends.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownThread != null){
            countDownThread.running = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownThread != null){
            countDownThread.running = false;
        }
    }

    /**
     * Launches the detail screen; the id passed here is what initView reads back as goodsId.
     */
    public static void start(Activity activity, String id){
        Intent i = new Intent(activity, DiscountShopDetails.class);
        i.putExtra("id", id);
        activity.startActivity(i);
    }

    /**
     * Adapter for the detail image rows between the list header and footers, reusing row views
     * through a holder stored in the view tag.
     */
    class ImageListAdapter extends BaseAdapter{
        private List<DiscountDetailBean.DetailImageBean> images;
        private Context context;
        private LayoutInflater inflater;
        ImageViewHolder currentHolder;
        public ImageListAdapter(Context context, List<DiscountDetailBean.DetailImageBean> images){
            this.images = images;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public Object getItem(int position) {
            return images.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentHolder = null;
            if (convertView == null){
                currentHolder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.details_image_list_item, null);
                currentHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(currentHolder);
            }else {
                currentHolder = (ImageViewHolder) convertView.getTag();
            }
            DiscountDetailBean.DetailImageBean image = images.get(position);
            currentHolder.imageView.getLayoutParams().width = ScreenUtils.screenWidth;
            // Each image fills the screen width, and its height is that width times the ratio
            // ImageRatioUtil derives from the image URL, e.g. 1080 px with ratio 0.5 gives 540.
            currentHolder.imageView.getLayoutParams().height = (int) (ScreenUtils.screenWidth * ImageRatioUtil.getRatio(image.getImageUrl()));
            ImageLoader2.load(context, image.getImageUrl(), currentHolder.imageView, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
            return convertView;
        }
        class ImageViewHolder{
            ImageView imageView;
        }
    }

    //详情页面底部商品列表的适配器
    class DiscountGoodsAdapter extends RecyclerView.Adapter<DiscountGoodsAdapter.GoodsViewHolder>{

        private List<DiscountDetailBean.GoodsItemBean> goodsList;
        private Context context;

        public DiscountGoodsAdapter(Context context, List<DiscountDetailBean.GoodsItemBean> goodsList){
            this.context = context;
            this.goodsList = goodsList;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_buttom_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder h, int position) {
            final DiscountDetailBean.GoodsItemBean item = goodsList.get(position);
            if (item != null) {
                ImageLoader2.load(context, item.getImage(), h.goodsImage, R.drawable.smdd_place_180, R.drawable.smdd_place_180);
                h.titleText.setText("" + item.getTitle());
                h.priceText.setText("¥" + item.getPrice());
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailsActivity.start(context, item.getGoodsId());
                    }
                });
                String flag = item.getTagFlag();
                // The tag label shows only when the item's flag is exactly "1"; any other value or
                // an empty flag hides it.
                if (!TextUtils.isEmpty(flag) && "1".equals(flag)) {
                    h.tagText.setVisibility(View.VISIBLE);
                } else {
                    h.tagText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null goods list counts as empty, so the strip shows nothing rather than failing.
            return goodsList == null ? 0 : goodsList.size();
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder{

            private ImageView goodsImage;
            private TextView titleText;
            private TextView priceText;
            private ImageButton addCartButton;
            private TextView tagText;

            /**
             * Sets each item to one third of the screen width and sizes its parts from that width,
             * so the image and the two text rows fill the strip height set in adjustLayoutSizes.
             */
            public GoodsViewHolder(View itemView) {
                super(itemView);
                itemView.getLayoutParams().width = ScreenUtils.screenWidth / 3;
                goodsImage = (ImageView) itemView.findViewById(R.id.iv_image);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                tagText = (TextView) itemView.findViewById(R.id.fuText);
                addCartButton = (ImageButton) itemView.findViewById(R.id.ib_addcar);

                goodsImage.getLayoutParams().width = ScreenUtils.screenWidth / 3;
                goodsImage.getLayoutParams().height = ScreenUtils.screenWidth / 3;
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
                addCartButton.getLayoutParams().height = ScreenUtils.scale(70);
                addCartButton.getLayoutParams().width = ScreenUtils.scale(70);
                priceText.getLayoutParams().height = ScreenUtils.screenWidth / 3 / 3;
                titleText.getLayoutParams().height = ScreenUtils.screenWidth / 3 / 3;
            }
        }
    }

    //倒计时线程
    class CountDownThread extends Thread{
        /**
         * Seconds left; it is decremented on this thread and read by the posted Runnable on the UI
         * thread.
         */
        long remainingSeconds;
        /**
         * Volatile so a false written from the UI thread by loadDetails, onBackPressed or
         * onDestroy is seen by this loop.
         */
        volatile boolean running = true;
        public CountDownThread(long seconds) {
            this.remainingSeconds = seconds;
        }
        @Override
        public void run() {
            super.run();
            // A start value of zero or less ends the thread at once, with no tick and no reload.
            if (remainingSeconds > 0) {
                while (running) {
                    try {
                        // Sleep first, then decrement, so the first update shows one second less
                        // than the start value, e.g. 3600 first shows 00:59:59.
                        Thread.sleep(1000);
                        remainingSeconds = remainingSeconds-1;
                        Logger.debug("CountDownThread", "time:" + remainingSeconds);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cast applies to remainingSeconds before dividing, so integer
                                // division gives the parts, e.g. 3725 gives hour 1, minute 62 % 60
                                // = 2 and second 5, shown as 01:02:05.
                                int hourInt = (int) remainingSeconds / 60 / 60;
                                int hour = hourInt;
                                int minute = (int) remainingSeconds / 60 % 60;
                                // Clamping to zero keeps the seconds from going negative; at -1
                                // the hour and minute also divide to 0, so the last tick shows
                                // 00:00:00.
                                int second = (int) Math.max(remainingSeconds, 0) % 60 % 60;
                                hourText.setText("" + (hour < 10 ? "0" + hour : hour));
                                minuteText.setText("" + (minute < 10 ? "0" + minute : minute));//显示分钟
                                secondText.setText("" + (second < 10 ? "0" + second : second));
                            }
                        });

                        // The loop stops only after the count drops below zero, one tick after
                        // 00:00:00 appears, and the refetch then starts a new thread for the new
                        // status.
                        if (remainingSeconds < 0){
                            running = false;
                            loadDetails();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
