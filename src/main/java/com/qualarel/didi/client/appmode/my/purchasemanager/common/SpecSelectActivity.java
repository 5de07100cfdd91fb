/*
 * Shows a pop-up anchored to the bottom of the screen where the user picks quantities of a goods
 * item's spec combinations, then either adds them to the purchase list through CartService or
 * opens PayOrderActivity. initData reads the big specs and small spec items from the intent and
 * builds one page fragment per value of the first big spec, or a single page. It keeps per-page
 * count and price lists indexed by page position. The fragments report changes through
 * onSpecCountChanged and onSpecPriceChanged, which rebuild the totals. The pager and
 * BigSpecAdapter keep each other's selection in step. On confirm, the counts in selectedSpecs
 * become a comma-joined "goodsId_specId_count" string.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.purchasemanager.PayOrderActivity;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpec;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpecItem;
import com.qualarel.didi.client.appmode.shop._beans.SpecValue;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.appmode.shop.start.GridSpacingDecoration;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规格选择的弹出框
 */
public class SpecSelectActivity extends BaseActivity implements View.OnClickListener, SpecFragmentFactory.OnSpecChangeListener {


    //商品图片,标题,价格
    private RelativeLayout goodsInfoLayout;
    private ImageView goodImg;
    private ImageView closeBtn;
    private TextView goodNameView, priceView;
    //大规格列表
    private RecyclerView bigSpecRecycler;
    //大规格的容器布局
    private LinearLayout bigSpecLayout;
    //小规格的容器布局
    private LinearLayout smallSpecLayout;
    //小规格的ViewPager
    private ViewPager smallSpecPager;
    //总计信息的layout
    private LinearLayout totalOperateLayout;
    //总计价格和数量
    private TextView totalPriceView, totalNumView;
    //底部布局
    private LinearLayout bottomLayout;
    //确认按钮
    private TextView confirmBtn;

    /**
     * 适配器
     */
    //大规格的适配器
    private BigSpecAdapter bigSpecAdapter;
    //小规格的fragment列表
    private List<Fragment> fragments;
    /**
     * The support fragment manager that hosts the spec pages; it is handed to SpecPagerAdapter in
     * initData.
     */
    private FragmentManager fragmentManager;
    //选择项
    private List<SelectedSpec> selectedSpecs;
    //每个大规格选中的个数
    private List<Integer> bigSelectedIndexes;
    //每个大规格选中的价格
    private List<Double> prices;
    //总计的价格及数量
    private double totalPrice;
    /**
     * totalNum and totalPrice are only scratch accumulators: each change callback sums into them,
     * shows the result and resets them to 0, so every recalculation starts from scratch.
     */
    private int totalNum;
    //商品的大规格
    private List<GoodsSpec> bigSpecs;
    //全部小规格
    private List<GoodsSpecItem> smallSpecs;
    //价格区间
    private String minPrice, maxPrice;
    //商品logo图片,名称
    private String logoImg, goodName;
    /**
     * goodsId is the prefix of every entry in the confirm string, and in the isDefault case it is
     * also the id of the single synthetic spec value.
     */
    private String goodsId;
    //小规格的图片（如果有的话）
    private List<String> goodsImgs;
    /**
     * On confirm this decides between adding the selection to the purchase list (true) and going
     * straight to PayOrderActivity (false).
     */
    private boolean addJinHuoDan = false;
    /**
     * When true, the goods has no real specs: one synthetic spec item with id "0" is built from
     * storeNums, price and logoImg, and the header shows the single price instead of a range.
     */
    private boolean isDefault = false;
    /**
     * Both are read only to fill the synthetic spec item in the isDefault case; price is also
     * shown in the header then.
     */
    private String storeNums, price;

    @Override
    public void initView() {
        // The layout must be set before findViews, because findViewById only searches the inflated
        // content. initData uses these views, so it relies on initView having run first.
        setContentView(R.layout.specificate_pop_layout);
        findViews();

        // Changes the window attributes in place and sets them back so the pop-up sits at the
        // bottom and fills the full width.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口显示在底部,宽度铺满
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Only the enter animation is set here; finish applies the matching exit animation.
        this.overridePendingTransition(R.anim.pop_activity_anim_in, 0);//弹出动画

    }

    /**
     * 寻找控件
     */
    private void findViews() {
        goodsInfoLayout = (RelativeLayout) findViewById(R.id.goodsInfo);
        goodImg = (ImageView) findViewById(R.id.goodImg);
        closeBtn = (ImageView) findViewById(R.id.closePop);
        goodNameView = (TextView) findViewById(R.id.good_name);
        priceView = (TextView) findViewById(R.id.price);
        bigSpecRecycler = (RecyclerView) findViewById(R.id.big_spec_recycle);
        bigSpecLayout = (LinearLayout) findViewById(R.id.big_spec_ll);
        smallSpecLayout = (LinearLayout) findViewById(R.id.small_spec_ll);
        smallSpecPager = (ViewPager) findViewById(R.id.small_spec_view_Page);
        totalOperateLayout = (LinearLayout) findViewById(R.id.total_operate_info_ll);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        totalNumView = (TextView) findViewById(R.id.total_num);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        confirmBtn = (TextView) findViewById(R.id.confirm);
    }

    @Override
    public void initData() {
        // Unchecked casts of Serializable extras. Either list may be absent, and the checks below
        // handle null and empty.
        bigSpecs = (List<GoodsSpec>) getIntent().getSerializableExtra("temps");
        smallSpecs = (List<GoodsSpecItem>) getIntent().getSerializableExtra("arrs");
        minPrice = getIntent().getStringExtra("min_price");
        maxPrice = getIntent().getStringExtra("max_price");
        goodName = getIntent().getStringExtra("goodName");
        logoImg = getIntent().getStringExtra("logoImg");
        addJinHuoDan = getIntent().getBooleanExtra("isAddJinHuoDan", false);
        goodsId = getIntent().getStringExtra("goodsId");
        isDefault = getIntent().getBooleanExtra("isDefault", false);
        storeNums = getIntent().getStringExtra("storeNums");
        price = getIntent().getStringExtra("price");
        prices = new ArrayList<>();
        bigSelectedIndexes = new ArrayList<>();
        fragments = new ArrayList<>();
        goodsImgs = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // selectedSpecs gets one entry per small spec item, in the same order. With no small specs
        // it gets a single "0" entry only in the isDefault case; otherwise it is not assigned
        // here.
        if (smallSpecs == null || smallSpecs.size() <= 0) {//说明没有小规格
            if (isDefault) {
                selectedSpecs = new ArrayList<>();
                // The id "0" matches the id of the synthetic item built below and the "_0_" part
                // of the confirm string.
                selectedSpecs.add(new SelectedSpec("0"));
            }
        } else {
            selectedSpecs = new ArrayList<>();
            for (int i = 0; i < smallSpecs.size(); i++) {
                selectedSpecs.add(new SelectedSpec(smallSpecs.get(i).getId()));
            }
        }

        // There are three layouts. With no big specs, either a single synthetic "default" page is
        // shown (isDefault) or only the goods info and the bottom bar are shown. Otherwise spec
        // pages are shown.
        if (bigSpecs == null || bigSpecs.size() <= 0) {//如果没有大规格
            if (isDefault) {
                goodsInfoLayout.setVisibility(View.VISIBLE);
                smallSpecLayout.setVisibility(View.VISIBLE);
                totalOperateLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                bigSpecLayout.setVisibility(View.GONE);
                // A single spec value named as the default, whose id is the goodsId, stands in for
                // the missing big spec.
                List<SpecValue> timpList = new ArrayList<>();
                SpecValue value=new SpecValue();
                value.setId(goodsId);
                value.setName("默认");
                timpList.add(value);

                List<GoodsSpecItem> tempSmallSpecs=new ArrayList<>();
                GoodsSpecItem item=new GoodsSpecItem();
                item.setPrice(price);
                item.setStock(storeNums);
                item.setId("0");
                item.setGoodsId(goodsId);
                item.setImage(logoImg);
                tempSmallSpecs.add(item);
                goodsImgs.add(logoImg);
                fragments.add(SpecFragmentFactory.newInstance(0, "", timpList, tempSmallSpecs, true));
                // Each page gets a 0 count slot and a 0.0 price slot so that the change callbacks
                // can replace entries by page index.
                bigSelectedIndexes.add(0);
                prices.add(0.0);
            } else {//直接显示不用选择规格
                goodsInfoLayout.setVisibility(View.VISIBLE);
                bigSpecLayout.setVisibility(View.GONE);
                smallSpecLayout.setVisibility(View.GONE);
                totalOperateLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            goodsInfoLayout.setVisibility(View.VISIBLE);
            smallSpecLayout.setVisibility(View.VISIBLE);
            totalOperateLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // With exactly two big specs there is one page per value of the first spec, and each
            // page lists the second spec's values. Any other count uses only the first spec.
            if (bigSpecs.size() == 2) {//只有两个大规格
                bigSpecLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < bigSpecs.get(0).getSpecGroup().getValues().size(); i++) {
                    fragments.add(SpecFragmentFactory.newInstance(i, bigSpecs.get(0).getSpecGroup().getValues().get(i).getId(),
                            bigSpecs.get(1).getSpecGroup().getValues(), smallSpecs, false));
                    bigSelectedIndexes.add(0);
                    prices.add(0.0);

                    List<SpecValue> specValues1 = bigSpecs.get(0).getSpecGroup().getValues();//第一级别
                    List<SpecValue> specValues2 = bigSpecs.get(1).getSpecGroup().getValues();//第二级别

                    // This finds the image for the page's first combination. For example,
                    // first-spec value "11" and second-spec first value "21" are tried as key
                    // "11,21" and then as "21,11".
                    String templet1 = specValues1.get(i).getId() + "," + specValues2.get(0).getId();
                    //两种拼接顺序都查找一次
                    int index = -1;
                    for (int j = 0; j < smallSpecs.size(); j++) {
                        if (templet1.equals(smallSpecs.get(j).getSpecKey())) {
                            index = j;
                            break;
                        }
                    }

                    if (index == -1) {//第二次
                        String templet2 = specValues2.get(0).getId() + "," + specValues1.get(i).getId();
                        for (int j = 0; j < smallSpecs.size(); j++) {
                            if (templet2.equals(smallSpecs.get(j).getSpecKey())) {
                                index = j;
                                break;
                            }
                        }
                    }

                    // If no match is found, an empty string is added so that goodsImgs stays
                    // index-aligned with the pages.
                    if (index != -1) {
                        goodsImgs.add(smallSpecs.get(index).getImage());
                    } else {
                        goodsImgs.add("");
                    }
                }
            } else {//不是两个大规格时只用第一个
                bigSpecLayout.setVisibility(View.GONE);
                // A single page lists every value of the first big spec; the big spec strip is
                // hidden.
                fragments.add(SpecFragmentFactory.newInstance(0, "", bigSpecs.get(0).getSpecGroup().getValues(), smallSpecs, true));
                bigSelectedIndexes.add(0);
                prices.add(0.0);
                List<SpecValue> specValues = bigSpecs.get(0).getSpecGroup().getValues();//第一个大规格的值
                //查找对应小规格的图片
                int index = -1;
                for (int j = 0; j < smallSpecs.size(); j++) {
                    // With one level, the small spec key is matched against the first value's id
                    // alone.
                    if (specValues.get(0).getId().equals(smallSpecs.get(j).getSpecKey())) {
                        index = j;
                        break;
                    }
                }

                if (index != -1) {
                    goodsImgs.add(smallSpecs.get(index).getImage());
                } else {
                    goodsImgs.add("");
                }
            }
        }
        // Setting the limit to the page count keeps every page alive, so no page fragment is
        // rebuilt while the user swipes.
        smallSpecPager.setOffscreenPageLimit(fragments.size());
        smallSpecPager.setAdapter(new SpecSelectActivity.SpecPagerAdapter(fragmentManager, fragments));
        bigSpecRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bigSpecRecycler.addItemDecoration(new GridSpacingDecoration(0, SpecSelectActivity.this));

        // The big spec strip and its adapter exist only when there are big specs. Its selection
        // counts use the same bigSelectedIndexes list that onSpecCountChanged updates.
        if (bigSpecs != null && bigSpecs.size() > 0) {
            bigSpecAdapter = new BigSpecAdapter(this, bigSpecs.get(0).getSpecGroup().getValues(), bigSelectedIndexes);
            bigSpecRecycler.setAdapter(bigSpecAdapter);
            bigSpecAdapter.setOnBigSpecSelectListener(new BigSpecAdapter.OnBigSpecSelectListener() {
                @Override
                public void onBigSpecSelected(int position) {
                    // Tapping a big spec moves the pager; onPageSelected then reselects the same
                    // item in the strip.
                    smallSpecPager.setCurrentItem(position);
                    ImageLoader2.loadImage(SpecSelectActivity.this, goodsImgs.get(position), goodImg, R.drawable.smdd_place_180,
                            R.drawable.smdd_place_180);
                }
            });
        }

        // Without isDefault the header shows the minPrice~maxPrice range from the intent; with it,
        // the single price.
        if(!isDefault){
            priceView.setText("￥" + minPrice + "~" + maxPrice);
        }else{
            priceView.setText("￥"+price);
        }

        goodNameView.setText(goodName);
        // The first page's image is shown when there is one; otherwise the logo is shown.
        ImageLoader2.loadImage(this, goodsImgs.isEmpty() ? logoImg : goodsImgs.get(0), goodImg, R.drawable.smdd_place_180, R.drawable.smdd_place_180);
    }

    @Override
    public void finish() {
        // Every way of closing the pop-up passes through here, so the slide-out animation is
        // applied each time.
        super.finish();
        overridePendingTransition(0, R.anim.pop_activity_anim_out);
    }

    @Override
    public void initListener() {
        smallSpecPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This syncs the strip with a swipe: it marks the page's big spec item, redraws
                // the strip, scrolls to the item and swaps the header image from goodsImgs by the
                // same index.
                bigSpecAdapter.setSelectedPosition(position);
                bigSpecAdapter.notifyDataSetChanged();
                bigSpecRecycler.smoothScrollToPosition(position);

                //商品图片改变
                ImageLoader2.loadImage(SpecSelectActivity.this, goodsImgs.get(position), goodImg, R.drawable.smdd_place_180,
                        R.drawable.smdd_place_180);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public boolean isDebugEnabled() {
        // Always false for this screen.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closePop:
                finish();
                overridePendingTransition(0, R.anim.pop_activity_anim_out);
                break;
            case R.id.confirm:
                //点击确认按钮,判断
                LogUtil.debug("dev", "选择" + selectedSpecs.toString());

                // The counts are compared as strings. For example, goodsId "g1" with specs s1 =
                // "2", s2 = "0" and s3 = "1" gives ",g1_s1_2,g1_s3_1". The leading comma is
                // removed later with substring(1).
                String goodsNums = "";
                if (!isDefault) {
                    for (int i = 0; i < selectedSpecs.size(); i++) {
                        goodsNums = !"0".equals(selectedSpecs.get(i).getCount()) ? goodsNums + "," + goodsId + "_" + selectedSpecs.get(i).getSpecId()
                                + "_" + selectedSpecs.get(i).getCount() : goodsNums;
                    }

                    // Any entry makes the string longer than one character, so this only checks
                    // whether at least one spec has a nonzero count.
                    if (goodsNums.length() > 1) {
                        LogUtil.debug("dev", "选择id=" + goodsNums.substring(1));
                    } else {
                        goodsNums = "";
                    }
                } else {
                    // The string built in the default case is never empty, so a zero count is
                    // caught separately below.
                    goodsNums = goodsId + "_0_" + selectedSpecs.get(0).getCount();
                }

                if (TextUtils.isEmpty(goodsNums)) {
                    ToastUtil.show(SpecSelectActivity.this, "请选择规格和数量", Toast.LENGTH_SHORT);//没有选中任何规格时,goodsNums为空
                } else {
                    if (isDefault) {
                        if ("0".equals(selectedSpecs.get(0).getCount())) {
                            ToastUtil.show(SpecSelectActivity.this, "请选择规格和数量", Toast.LENGTH_SHORT);
                        } else {
                            // The chosen string is stored in a static field of the detail screen
                            // before either action, so that screen can read the last selection.
                            PurchaseGoodsDetailActivity.selectedSpecParam = goodsNums;
                            if (addJinHuoDan) {
                                addToCart(goodsNums);
                            } else {
                                PayOrderActivity.start(SpecSelectActivity.this, goodsNums);
                                finish();
                                overridePendingTransition(0, R.anim.pop_activity_anim_out);
                            }
                        }
                    } else {
                        // At this point goodsNums starts with a comma and holds at least one
                        // entry, so substring(1) leaves the clean list.
                        PurchaseGoodsDetailActivity.selectedSpecParam = goodsNums.substring(1);//去掉开头逗号
                        if (addJinHuoDan) {//添加进货单的
                            addToCart(goodsNums.substring(1));
                        } else {//立即购买
                            PayOrderActivity.start(SpecSelectActivity.this, goodsNums.substring(1));
                            finish();
                            overridePendingTransition(0, R.anim.pop_activity_anim_out);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 选中个数的改变
     *
     * @param count
     * @param position
     */
    @Override
    public void onSpecCountChanged(int count, int position) {
        //改变大规格的个数信息
        bigSelectedIndexes.remove(position);
        // The count is replaced at the page's index by removing and then re-inserting it, which
        // keeps the list size equal to the page count. The position must be a valid page index.
        // For example, counts [2, 0, 3] show a total of 5.
        bigSelectedIndexes.add(position, count);
        if (bigSpecAdapter != null) {
            bigSpecAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < bigSelectedIndexes.size(); i++) {
            totalNum = totalNum + bigSelectedIndexes.get(i);
        }
        totalNumView.setText(String.valueOf(totalNum));
        totalNum = 0;
    }

    /**
     * 选中价格的改变
     *
     * @param price
     * @param position
     */
    @Override
    public void onSpecPriceChanged(double price, int position) {
        //改变大规格的价格信息
        prices.remove(position);
        // Same replace-then-sum scheme as the counts, using each page's subtotal. For example,
        // subtotals 12.5 and 0 are displayed as "12.50".
        prices.add(position, price);

        for (int i = 0; i < prices.size(); i++) {
            totalPrice = totalPrice + prices.get(i);
        }
        // The pattern gives at least one integer digit and exactly two decimals, so 0.5 is shown
        // as "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
        totalPriceView.setText("￥" + decimalFormat.format(totalPrice));
        totalPrice = 0;
    }

    /**
     * 得到已选择的选项
     *
     * @return
     */
    public List<SelectedSpec> getSelectedSpecs() {
        // Returns the field itself rather than a copy, so the counts that onClick reads are
        // whatever has been written into these entries.
        return selectedSpecs;
    }

    /**
     * 加入进货单
     *
     * @param param
     */
    public void addToCart(String param) {
        // Sends the "goodsId_specId_count" list to CartService. On success the "info" message from
        // the response is shown and the pop-up closes. On failure, or if the response cannot be
        // parsed as JSON, a toast is shown or a trace is logged and the pop-up stays open.
        final CartService cartService = new CartService(this);
        cartService.addGoods(param, "0", new DataCallback() {
            @Override
            public void onSuccess(Object result) {//成功
                // The result is cast to String, so the callback must deliver the raw response text
                // here.
                handleSuccess((String) result);
            }

            public void handleSuccess(final String result) {
                super.onSuccess(result);
                // The toast and finish are run through runOnUiThread so they happen on the
                // activity's UI thread whatever thread delivers the result.
                SpecSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonWrapper json = new JsonWrapper(new JSONObject(result));
                            ToastUtil.show(SpecSelectActivity.this, json.getString("info"), Toast.LENGTH_SHORT);
                            // A response without a "data" object throws JSONException here, before
                            // finish runs.
                            JsonWrapper data = new JsonWrapper(json.getJSONObject("data"));
                            if (data.getString("totalNum").equals("0")) {

                            }
                            SpecSelectActivity.this.finish();
                            SpecSelectActivity.this.overridePendingTransition(0, R.anim.pop_activity_anim_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {//失败
                super.onFailure(errorMsg);
                // Posts the error text to the UI thread so it can be shown as a short toast.
                SpecSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SpecSelectActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 自己的FragmentPager Adapter适配器
     */
    class SpecPagerAdapter extends FragmentPagerAdapter {

        /**
         * This holds the same list instance that the activity filled in initData; the pages are
         * built ahead of time, not on demand.
         */
        private List<Fragment> fragments;

        public SpecPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment attached for a
            // position yet, so the prebuilt instance is returned as is.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
