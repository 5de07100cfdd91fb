/*
 * Shows the shopping cart as one flat list built from shop groups: each group adds a header row of
 * type 1, then its item rows of type 0, and one footer row of type 2 is added when any item has
 * status "0". loadCart fetches the cart, rebuilds the cartItems list that CartAdapter also holds,
 * notifies the adapter, then calls refreshBottomBar to work out the total, the select-all icon and
 * whether checkout is allowed. The two buy buttons open order confirmation only when some item is
 * checked and the user is logged in. They also set needReload, so onResume fetches the cart again
 * on return. reload validates the cart, adds the item named by the static ids, then reloads.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CartData;
import com.qualarel.didi.client.appmode.shop.adapter.CartAdapter;
import com.qualarel.didi.client.appmode.shop.confirmorder.ConfirmOrderActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsCarActivity extends BaseActivity {
    // 购物车数据
    private CartData cartData;
    // 购物车列表项
    private List<CartData.CartGroup.CartItem> cartItems;


    private PullToRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CartAdapter cartAdapter;

    private TextView totalPriceText;
    private DecimalFormat priceFormat;
    private LinearLayout contentLayout;
    private LinearLayout noticeLayout;
    private TextView noticeText;
    private TextView wechatBuyButton;
    private TextView buyButton;
    private ImageView checkAllIcon;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;
    private TextView goShopButton;
    private TextView giftRaiderButton;

    /**
     * Tracks the select-all icon. refreshBottomBar recomputes it from the rows, and the icon click
     * toggles from it.
     */
    private boolean allChecked = true;// 默认全选
    /**
     * True only when the last refreshBottomBar counted at least one checked item row. Both buy
     * buttons do nothing while it is false.
     */
    private boolean canCheckout;
    /**
     * Set when leaving for order confirmation and consumed once in onResume.
     */
    private boolean needReload;

    /**
     * These ids are only read here, by validateCart and submitCart, so they must hold values
     * before reload is called.
     */
    public static String memberId;
    public static String goodsId;
    public static String specId;
    public static String cartId;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_car);

        // 标题栏设置
        TitleBarHelper.init(this, "购物车", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.goods_car_ll);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_ll);
        recyclerView = (RecyclerView) findViewById(R.id.goods_car_recyclerview);
        noticeLayout = (LinearLayout) findViewById(R.id.goods_car_notice_ll);
        noticeText = (TextView) findViewById(R.id.goods_car_notice);
        totalPriceText = (TextView) findViewById(R.id.goods_car_total_price);
        wechatBuyButton = (TextView) findViewById(R.id.goods_car_sure_wechat_buy);
        buyButton = (TextView) findViewById(R.id.goods_car_sure_buy);
        checkAllIcon = (ImageView) findViewById(R.id.goods_car_checkall);
        emptyLayout = (LinearLayout) findViewById(R.id.goods_car_no_data_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.goods_car_bottom_ll);
        goShopButton = (TextView) findViewById(R.id.goods_car_goto_shop);
        giftRaiderButton = (TextView) findViewById(R.id.goods_car_gift_raider);
    }

    @Override
    public void initData() {
        // Stays hidden until the first successful loadCart makes it visible.
        contentLayout.setVisibility(View.GONE);
        // Always two decimals, for example 12.5 gives "12.50" and 0 gives "0.00".
        priceFormat = new DecimalFormat("#####0.00");

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        cartItems = new ArrayList<>();
        cartAdapter = new CartAdapter(this, cartItems);
        recyclerView.setAdapter(cartAdapter);

        // The list is still empty here, so this shows the empty layout and hides the bottom bar
        // until data arrives.
        refreshBottomBar();

        // The first load passes a view as the loading area and no callback. Pull-to-refresh does
        // the reverse.
        loadCart(findViewById(R.id.loPSCTop), null);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout refreshLayout) {
                loadCart(null, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        // Called from onFinish, so the refresh spinner is ended through the same
                        // path for every finished request.
                        refreshLayout.refreshComplete(0);
                    }
                });
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {
                // ignore
            }
        });

        goShopButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabHomeActivity.start(GoodsCarActivity.this);
            }
        });

        giftRaiderButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openWebPage(ShareNetWebview.class, "https://www.mall.example/web/wechat/explain.html");
            }
        });


        noticeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openWebPage(CommonNetWebview.class, "https://www.mall.example/web/wechat/whathl.html#m");
            }
        });

        wechatBuyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (canCheckout) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginNavigator.startLogin(GoodsCarActivity.this);
                    } else {
                        // needReload is set after starting confirmation, so the cart is fetched
                        // again when the user comes back.
                        ConfirmOrderActivity.start(GoodsCarActivity.this, "1");
                        needReload = true;
                    }
                }
            }
        });

        buyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (canCheckout) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginNavigator.startLogin(GoodsCarActivity.this);
                    } else {
                        ConfirmOrderActivity.start(GoodsCarActivity.this, "3");
                        needReload = true;
                    }
                }
            }
        });

        checkAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the cached flag. refreshBottomBar then recomputes the flag from the
                // rows.
                setAllChecked(!allChecked);
                refreshBottomBar();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Cleared before loading so that one return triggers only one reload.
            needReload = false;
            loadCart((View) null, null);
        }
    }

    /**
     * 选中\反选店铺内的所有单品
     */
    private void setAllChecked(boolean checked) {
        // Collects only item rows whose state changed. Header rows are flipped in place but not
        // added, and items with status "0" are left as they are.
        List<CartData.CartGroup.CartItem> temps = new ArrayList();
        for (CartData.CartGroup.CartItem item : cartItems) {
            if (checked != item.isChecked()) {
                if (item.getItemType() == 1) {
                    item.setChecked(checked);
                } else if (item.getItemType() == 0 && !"0".equals(item.getStatus())) {
                    // 组里的单品有效才处理
                    item.setChecked(checked);
                    temps.add(item);
                }
            }
        }
        // The adapter gets the changed items before the full redraw.
        cartAdapter.setChangedItems(temps);
        cartAdapter.notifyDataSetChanged();
    }

    public void refreshBottomBar() {

        // The size counts header and footer rows too, so any loaded group shows the bottom bar
        // even if it has no items.
        if (cartItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            double totalPrice = 0.0;
            int checkCount = 0;
            boolean checkedAll = true;
            // Example: checked item 2.5 × 2 and unchecked valid item 10 × 1 give a total of 5.00,
            // checkCount 1 and checkedAll false. Any unchecked header also clears checkedAll.
            for (CartData.CartGroup.CartItem item : cartItems) {
                if (item.getItemType() == 1) {
                    if (!item.isChecked()) {
                        checkedAll = false;
                    }
                } else if (item.getItemType() == 0) {
                    if (item.isChecked()) {
                        checkCount += 1;
                        // A checked item adds price × count whatever its status.
                        totalPrice += item.getPrice() * item.getCount();
                    }
                    if (!item.isChecked() && !"0".equals(item.getStatus())) {
                        // 有一个有效单品没选中，则为没有全选
                        checkedAll = false;
                    }
                }
            }
            if (checkedAll) {
                checkAllIcon.setImageResource(R.drawable.pay_sel_btn);
            } else {
                checkAllIcon.setImageResource(R.drawable.pay_sel_btn_gray);
            }
            // The cached flag follows the icon, so the next select-all click goes the opposite
            // way.
            allChecked = checkedAll;
            totalPriceText.setText("￥" + priceFormat.format(totalPrice));

            // With no checked item, checkout is blocked and both buttons turn grey.
            if (checkCount == 0) {
                canCheckout = false;
                wechatBuyButton.setBackgroundResource(R.color.color_999999);
                buyButton.setBackgroundResource(R.color.color_999999);
            } else {
                canCheckout = true;
                wechatBuyButton.setBackgroundResource(R.drawable.selector_common_btn_bg_yellow_solid_no_corners);
                buyButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid_no_corners);
            }
        }
    }

    /**
     * loadingArea may be null, for example on pull-to-refresh or a background reload. callback may
     * be null and, when given, runs from onFinish.
     */
    public void loadCart(View loadingArea, final LoadCallback callback) {
        CartService service = new CartService(GoodsCarActivity.this);
        service.queryCart(loadingArea, new ResultCallback<CartData>() {
            @Override
            public void onSuccess(CartData data) {
                cartData = data;

                noticeText.setText(cartData.getNotice());

                // Cleared before rebuilding so rows from the previous load never stay behind.
                cartItems.clear();
                boolean hasWrong = false;
                for (CartData.CartGroup group : cartData.getGroups()) {
                    // The header is checked only if every item in the group is checked, invalid
                    // ones skipped. An empty group gives a checked header.
                    boolean allGroupChecked = true;
                    for (CartData.CartGroup.CartItem item : group.getItems()) {
                        if (!item.isChecked() && !"0".equals(item.getStatus())) {
                            allGroupChecked = false;
                        }
                        if ("0".equals(item.getStatus())) {
                            hasWrong = true;
                        }
                    }
                    // 店铺分组抬头
                    CartData.CartGroup.CartItem seller = new CartData.CartGroup.CartItem();
                    seller.setItemType(1);
                    seller.setEditing(false);
                    seller.setChecked(allGroupChecked);
                    seller.setShopName(group.getShopName());
                    seller.setShopId(group.getShopId());
                    cartItems.add(seller);
                    // The group's items follow their header directly, which is the order the
                    // adapter shows.
                    cartItems.addAll(group.getItems());
                }

                // Only one footer is added, however many items have status "0".
                if (hasWrong) {
                    //  最后加一条失效提示
                    CartData.CartGroup.CartItem footer = new CartData.CartGroup.CartItem();
                    footer.setItemType(2);
                    cartItems.add(footer);
                }

                // The adapter is notified before refreshBottomBar, which reads the same rebuilt
                // list.
                cartAdapter.notifyDataSetChanged();

                refreshBottomBar();

                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, null);
    }

    /**
     * Moves any "#" fragment to after the added userid query. Example: "page.html#m" when logged
     * out becomes "page.html?userid=0#m". A logged-in user gets their user id instead of "0".
     */
    private void openWebPage(Class pageClass, String url) {
        int hashIndex = url.indexOf('#');
        String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
        if (hashIndex >= 0) {
            url = url.substring(0, hashIndex);
        }
        url = url + "?userid=" + (LoginHelper.isLoggedIn() ? ClientApplication.getInstance().getUserInfo().getUserId() : "0") + fragment;
        Intent webIntent = new Intent(GoodsCarActivity.this, pageClass);
        webIntent.putExtra("url", url);
        startActivity(webIntent);
    }

    /**
     * Runs validateCart, then submitCart on success, then loadCart on success. A failure at either
     * step shows the message in a long toast and stops the chain.
     */
    public void reload() {
        validateCart();
    }

    private void validateCart() {
        // Only success moves on to submitCart.
        new CartService(this).validateCart(memberId, cartId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                submitCart();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(GoodsCarActivity.this, message, Toast.LENGTH_LONG);
            }
        }, null);
    }

    private void submitCart() {
        CartService loader = new CartService(GoodsCarActivity.this);
        loader.addToCart(GoodsCarActivity.memberId, GoodsCarActivity.goodsId, GoodsCarActivity.specId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reload with no loading area and no callback.
                loadCart((View) null, null);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(GoodsCarActivity.this, message, Toast.LENGTH_LONG);
            }
        }, null);
    }

    /**
     * 加载结束回调
     */
    public interface LoadCallback {
        /**
         * Called when a cart request finishes.
         */
        void onComplete();
    }
}
