/*
 * Cart screen. loadCart fetches the cart through CartService and flattens it into one list: each
 * shop group becomes a header row (type 1) followed by its item rows (type 0). One trailing type-2
 * row is added when any item has status "0". refreshSummary walks that list to choose between the
 * empty view and the bottom bar, and to set the checked total, the select-all icon and whether
 * checkout is enabled. Select-all flips every header and every item whose status is not "0". The
 * buy button opens order confirmation and marks a reload for the next onResume. refresh chains
 * validateCart, then addToCart with the static ids, then loadCart.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop.adapter.CartAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CartData;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseCarActivity extends BaseActivity {

    private static final String TAG = PurchaseCarActivity.class.getSimpleName();

    private LinearLayout contentLayout;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;
    private ImageView checkAllView;
    private TextView totalPriceView;
    private TextView buyButton;
    private TextView goCenterButton;

    /**
     * Always shows two decimals and at least one integer digit. Example: 5 becomes "5.00" and
     * 1234.5 becomes "1234.50".
     */
    private DecimalFormat priceFormat;
    /**
     * Written only by refreshSummary. It is true when at least one item row is checked.
     */
    private boolean canCheckout;
    private List<CartData.CartGroup.CartItem> cartItems;
    private CartData cartData;
    /**
     * Holds the select-all state from the last refreshSummary; the select-all click flips it.
     */
    private boolean allChecked = true;
    private LinearLayoutManager layoutManager;
    private CartAdapter adapter;
    /**
     * Set after opening checkout, so returning to this screen reloads the cart once.
     */
    private boolean refreshOnResume;
    /**
     * These static values are shared by every instance. They must be set before refresh is called,
     * because validateCart and addToCart read them.
     */
    public static String shopId;
    public static String goodsId;
    public static String specId;
    public static String userToken;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_purchase_car);

        TitleBarHelper.setup(this, "进货单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.purchase_car_ll);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_ll);
        recyclerView = (RecyclerView) findViewById(R.id.purchase_car_recyclerview);
        emptyLayout = (LinearLayout) findViewById(R.id.purchase_car_no_data_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.purchase_car_bottom_ll);
        checkAllView = (ImageView) findViewById(R.id.purchase_car_checkall);
        totalPriceView = (TextView) findViewById(R.id.purchase_car_total_price);
        buyButton = (TextView) findViewById(R.id.purchase_car_sure_buy);
        goCenterButton = (TextView) findViewById(R.id.purchase_car_goto_center);

    }

    @Override
    public void initData() {

        contentLayout.setVisibility(View.GONE);
        priceFormat = new DecimalFormat("#####0.00");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        cartItems = new ArrayList<>();
        adapter = new CartAdapter(this, cartItems);
        recyclerView.setAdapter(adapter);
        // Runs on the still-empty list, so the empty view is set up before any data arrives.
        refreshSummary();
        // The first load passes the title bar as its loading view. Later reloads pass null.
        loadCart(findViewById(R.id.titleBar), null);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout layout) {
                loadCart(null, new CompletionCallback() {
                    @Override
                    public void onDone() {
                        // loadCart calls onDone on both success and failure, so the pull indicator
                        // stops either way.
                        layout.refreshComplete(0);
                    }
                });
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {

            }
        });
        buyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Clicks do nothing while no item is checked. Logged-out users are sent to login
                // instead of checkout.
                if (canCheckout) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginNavigator.navigate(PurchaseCarActivity.this);
                    } else {
                        Intent intent = new Intent(PurchaseCarActivity.this, PayCarOrderActivity.class);
                        startActivity(intent);
                        refreshOnResume = true;
                    }
                }
            }
        });
        goCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseCarActivity.this, BuyingCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip starts from the stored flag. refreshSummary then recomputes the flag
                // from the rows.
                setAllChecked(!allChecked);
                refreshSummary();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            loadCart(null, null);
        }
    }

    // 刷新总价信息
    public void refreshSummary() {
        // Only a list with no rows at all counts as empty. A list holding just headers shows the
        // bottom bar.
        if (cartItems.size() == 0) {
            // 无数据
            emptyLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // 更新底部价格和全选按钮
            double totalPrice = 0;
            int count = 0;
            boolean allChecked = true;
            for (CartData.CartGroup.CartItem item : cartItems) {
                // Header rows only affect select-all. Item rows add price × count when checked.
                // Example: checked items 12.5 × 2 and 3 × 1 give a total of 28.00 and a count of
                // 2.
                if (item.getItemType() == 1) {
                    // 组ID
                    if (!item.isChecked()) {
                        allChecked = false;
                    }
                } else if (item.getItemType() == 0) {
                    if (item.isChecked()) {
                        count ++;
                        totalPrice += item.getPrice() * item.getCount();
                    }
                    // Unchecked items with status "0" do not clear select-all, so the icon can
                    // show all-checked while those items stay unchecked.
                    if (!item.isChecked() && !"0".equals(item.getStatus())) {
                        allChecked = false;
                    }
                }
            }
            // 是否全选
            if (allChecked) {
               checkAllView.setImageResource(R.drawable.pay_sel_btn);
            } else {
                checkAllView.setImageResource(R.drawable.pay_sel_btn_gray);
            }
                // The local variable shadows the field and is copied into it here.
                this.allChecked = allChecked;

                // 总价
                totalPriceView.setText("￥" + priceFormat.format(totalPrice));
            // 是否可结算
                if (count == 0) {
                    canCheckout = false;
                    buyButton.setBackgroundResource(R.color.color_999999);
                } else {
                    canCheckout = true;
                    buyButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid_no_corners);
                }

        }
    }

    // 全选或者全不选
    private void setAllChecked(boolean allChecked) {
        List<CartData.CartGroup.CartItem> list = new ArrayList<>();
        for (CartData.CartGroup.CartItem item: cartItems) {
            // Rows already in the target state are skipped and left out of the changed list.
            if ((allChecked == item.isChecked())) {
                // 相等就不处理
                continue;
            }
            if (item.getItemType() == 1) {
                // 组选项
                item.setChecked(allChecked);
            } else if (item.getItemType() == 0) {
                // 商品数据
                if (!"0".equals(item.getStatus())) {
                    item.setChecked(allChecked);
                    // Only item rows whose check flag actually flipped are passed to
                    // setChangedItems. Headers flip but are not included.
                    list.add(item);
                }
            }
        }
        adapter.setChangedItems(list);
        adapter.notifyDataSetChanged();
    }

    // 获取所有购物车数据
    public void loadCart(View loadingView, CompletionCallback completionCallback) {
        CartService service = new CartService(this);
        // Copied to a final local so the anonymous callback can read it.
        final CompletionCallback completionCallback1 = completionCallback;
        service.queryCart(loadingView, new ResultCallback<CartData>() {
            @Override
            public void onSuccess(CartData data) {
                cartData = data;
                // The list is rebuilt in place rather than replaced, so the reference handed to
                // CartAdapter in initData stays current.
                cartItems.clear();
                boolean hasInvalid = false;
                for (CartData.CartGroup group: cartData.getGroups()) {
                    boolean allChecked = true;
                    for (CartData.CartGroup.CartItem groupItem: group.getItems()) {
                        if (!groupItem.isChecked() && !"0".equals(groupItem.getStatus())) {
                            allChecked = false;
                        }
                        if ("0".equals(groupItem.getStatus())) {
                            // Collected across all groups to decide whether the single trailing
                            // type-2 row is needed.
                            hasInvalid = true;
                        }
                    }
                    CartData.CartGroup.CartItem item = new CartData.CartGroup.CartItem();
                    item.setItemType(1);
                    item.setEditing(false);
                    // The header starts checked only if every item in the group is checked,
                    // skipping status "0" items. An empty group counts as checked.
                    item.setChecked(allChecked);
                    item.setShopName(group.getShopName());
                    item.setShopId(group.getShopId());
                    cartItems.add(item);
                    // Item rows are added as returned, keeping their own checked flag and status.
                    cartItems.addAll(group.getItems());
                }

                // At most one type-2 row, always last, however many status "0" items exist.
                if (hasInvalid) {
                    CartData.CartGroup.CartItem item = new CartData.CartGroup.CartItem();
                    item.setItemType(2);
                    cartItems.add(item);
                }

                adapter.notifyDataSetChanged();
                refreshSummary();
                contentLayout.setVisibility(View.VISIBLE);
                if (completionCallback1 != null) {
                    completionCallback1.onDone();
                }
             }

            @Override
            public void onFailure(String msg) {
                // Failure skips the list rebuild but still signals completion.
                if (completionCallback1 != null) {
                    completionCallback1.onDone();
                }
            }
        }, "0");

    }

    public void refresh() {
        removeSelectedItems();
    }

    private void removeSelectedItems() {
        CartService service = new CartService(this);
        // On success the chain moves on to reAddItems. On error it shows a toast and stops, so
        // nothing is added and nothing is reloaded.
        service.validateCart(shopId, userToken, new DataCallback() {

            @Override
            public void onSuccess(Object object) {
                // The response object is cast to String, so the service must deliver a String
                // here.
                handleSuccess((String) object);
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(PurchaseCarActivity.this, error, Toast.LENGTH_LONG);
            }

            public void handleSuccess(String response) {
                reAddItems();
            }

        }, "0");
    }

    private void reAddItems() {
        CartService service = new CartService(this);
        service.addToCart(shopId, goodsId, specId,  new DataCallback() {

            @Override
            public void onSuccess(Object object) {
                handleSuccess((String) object);
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(PurchaseCarActivity.this, error, Toast.LENGTH_LONG);
            }

            public void handleSuccess(String response) {
                // The last step of the chain reloads the cart with no loading view and no
                // completion callback.
                loadCart(null, null);
            }

        }, "0");
    }

    /**
     * loadCart calls onDone once per request, on success or on failure.
     */
    public interface CompletionCallback {

        public void onDone();

    }

}
