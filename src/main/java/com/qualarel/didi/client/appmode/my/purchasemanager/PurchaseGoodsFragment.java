/*
 * Fragment that lists the user's purchase goods of one type, with paging, pull-to-refresh and an
 * on-shelf/off-shelf filter. loadData builds the request from userId, type, page and the filter
 * and sends it through a new PurchaseApi. Its callback forwards the result to
 * GoodsListResponseHandler, which fills goodsList and calls refreshList. goodsList, page and
 * loading are shared with the listener classes, which change them before asking for more data.
 * initViews has to run before any request, because it creates goodsList, the adapter and the
 * header view that loadData uses.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.adapters.PurchaseGoodsAdapter;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseGoodsFragment extends BaseLoadingFragment implements MsgManager.MsgListener {
    /**
     * Pull-to-load is switched on only after a full page of 10 arrives.
     */
    XListView listView;
    /**
     * The adapter reads this same list instance, so every change has to be followed by refreshList
     * for the list view to show it.
     */
    List goodsList;
    private PurchaseGoodsAdapter adapter;
    private ImageView listIcon;
    private LinearLayout listLayout;
    private LinearLayout manageLayout;
    private LinearLayout listBackground;// 为0时候出现 为1时候隐藏
    private String userId;
    /**
     * Sent with each request and passed to the adapter; it stays null when the no-argument
     * constructor is used.
     */
    private String type;
    private View headerView;
    RelativeLayout filterLayout;// 筛选功能
    private ImageView filterIcon;
    private TextView filterText;
    private PopupWindow filterPopup;// 上下架筛选
    /**
     * Sent as isdel; the shelf filter rows set it to "1" or "2".
     */
    private String deletedFilter = "1";// 是否删除默认显示未删除数据
    PurchaseApi requester;
    PurchaseGoodsManageActivity manageActivity;
    /**
     * Blocks overlapping pull requests; PullRefreshListener sets it and refreshList clears it.
     */
    boolean loading = false;
    /**
     * Reset to 1 by refresh and by the filter, and incremented by load-more.
     */
    int page = 1;// 分页数据页码
    /**
     * Created in the field initializer, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new GoodsListResponseHandler(this);

    public PurchaseGoodsFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so type is not restored
     * in that case.
     */
    @SuppressLint("ValidFragment")
    public PurchaseGoodsFragment(String type) {
        this.type = type;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_goods_manage, null, false);
        listBackground = (LinearLayout) view.findViewById(R.id.purchase_goods_manage_list_bg);
        listLayout = (LinearLayout) view.findViewById(R.id.purchase_goods_manage_list_ll);
        manageLayout = (LinearLayout) view.findViewById(R.id.purchase_goods_manage_ll);
        listView = (XListView) view.findViewById(R.id.purchase_goods_manage_list);
        listIcon = (ImageView) view.findViewById(R.id.purchase_goods_manage_iv);
        filterLayout = (RelativeLayout) view.findViewById(R.id.goods_manage_rlayout);
        filterIcon = (ImageView) view.findViewById(R.id.goods_manage_re_iv);
        filterText = (TextView) view.findViewById(R.id.goods_manage_re_tv);
        return view;
    }

    @Override
    public void initViews() {
        // The cast expects the host to be PurchaseGoodsManageActivity.
        manageActivity = (PurchaseGoodsManageActivity) getActivity();
        headerView = manageActivity.getTabLayout();
        userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        goodsList = new ArrayList<>();//商品实体类集合
        // The adapter keeps this list instance, so goodsList must be changed in place rather than
        // reassigned.
        adapter = new PurchaseGoodsAdapter(goodsList, manageActivity, type, listLayout);//数据适配器
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);// 设置listview下拉刷新
        listView.setPullLoadEnable(false);// 先关闭上拉分页
        listView.setVerticalScrollBarEnabled(false);
        // The first load posts through headerView so the loading view shows before the request;
        // the filter popup is built afterwards.
        loadData(true);
        initFilterPopup();
    }

    //请求网络
    public void loadData(boolean show) {
        // Every call builds fresh parameters and a fresh PurchaseApi, which replaces requester.
        HashMap map = new HashMap();
        map.put("userid", userId);// 登陆用户的ID
        map.put("type", type);
        // Sent as a string; after two load-mores from a refresh, this is "3".
        map.put("page", String.valueOf(page));
        map.put("isdel", deletedFilter);
        requester = new PurchaseApi(new GoodsListCallback(this));
        requester.setActivity(manageActivity);
        
        // If show is true, the request is handed to ListRefreshTask, which shows the loading view
        // first. If false, the request goes out at once and the screen is left as it is.
        if (show) {
            headerView.post(new ListRefreshTask(this, map));// 显示加载后请求
        } else {
            requester.requestMyProducts(map, false, null);// 直接请求
        }
    }

    @Override
    public void loadData() {
        // This override sends no request; it only attaches the retry, filter-bar and pull
        // listeners.
        setRetryClickListener(new ReloadClickListener(this));
        filterLayout.setOnClickListener(new FilterClickListener(this));// 显示上下架筛选
        listView.setXListViewListener(new PullRefreshListener(this));// 下拉刷新回调
    }

    final void toggleFilterPopup() {
        // filterPopup is built in initFilterPopup, which has to run before the filter bar is
        // tapped.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            filterPopup.showAsDropDown(filterLayout);// 展示方式显示在filter下面
            // FilterPopupDismissListener undoes this dimming when the popup closes.
            setWindowAlpha(0.5f);// 设置窗体背景透明度
        }
    }

    @Override
    public void onMsgEvent(Msg message, MsgManager.MsgListener.MsgEventType event) {
    }

    /**
     * 更新商品列表
     */
    public void refreshList() {
        // The adapter is null before initViews; the notify is skipped then, but the rest still
        // runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
        listView.stopLoadMore();// 停止加载更多
        listView.stopRefresh();// 停止刷新
        // Clearing loading here lets the next refresh or load-more go through.
        loading = false;
    }

    /**
     * 删除后同步列表
     */
    public void removeGoods(PurchaseDetailBean bean) {
        // List.remove matches by equals, so the bean has to equal one already in the list for
        // anything to be removed.
        goodsList.remove(bean);
        refreshList();
    }

    /**
     * 编辑商品信息后 更新数据
     */
    public void updateGoods(PurchaseDetailBean bean, int position) {
        DebugLog.logDebug("padapter", bean.getName() + ">>" + bean.getEmail());
        // position has to be a valid index into goodsList, or set throws
        // IndexOutOfBoundsException.
        goodsList.set(position, bean);
        refreshList();
    }

    /**
     * 更新是否空状态
     */
    public void updateEmptyState() {
        // The empty-state background is shown only when there are zero goods, and hidden
        // otherwise.
        if (goodsList.size() == 0) {
            listBackground.setVisibility(View.VISIBLE);
        } else {
            listBackground.setVisibility(View.GONE);
        }
    }

    public void initFilterPopup() {
        filterPopup = new PopupWindow(manageActivity);
        View view = LayoutInflater.from(manageActivity).inflate(R.layout.pop_manage_goods_list, null);
        filterPopup.setContentView(view);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set below, these let a tap outside the popup or
        // the back key close it.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);// 设置弹出框背景
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setAnimationStyle(R.style.popu_animation3);// 动画效果
        // The two rows switch the filter to on-shelf ("1") or off-shelf ("2") through
        // filterByStatus.
        view.findViewById(R.id.goods_manage_list_up).setOnClickListener(new ShelvesUpClickListener(this));
        view.findViewById(R.id.goods_manage_list_down).setOnClickListener(new ShelvesDownClickListener(this));
        filterPopup.setOnDismissListener(new FilterPopupDismissListener(this));
    }

    void setWindowAlpha(float alpha) {
        // This changes the alpha of the whole activity window, not just this fragment; 1f restores
        // full opacity.
        WindowManager.LayoutParams lp = manageActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        manageActivity.getWindow().setAttributes(lp);
    }

    void filterByStatus(int icon, String txt, String filter) {
        // The list is reset to page 1 and emptied before reloading with the new isdel value.
        // Dismissing the popup at the end also restores the window alpha through its dismiss
        // listener.
        deletedFilter = filter;
        filterIcon.setImageResource(icon);
        filterText.setText(txt);
        goodsList.clear();
        page = 1;
        loadData(true);
        filterPopup.dismiss();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers also change what the
     * adapter shows.
     */
    public List getGoodsList() {
        return goodsList;
    }

}
