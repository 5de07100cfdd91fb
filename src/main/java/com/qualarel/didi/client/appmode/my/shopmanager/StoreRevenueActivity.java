/*
 * Shows shop revenue: a header with balance figures, a withdraw button and an empty-list hint,
 * above a pull-to-refresh list of revenue records. initData builds the header and takes the
 * account id from the logged-in member. It then asks for the turnover summary through loadList and
 * for page 1 of records through loadRecords, each with its own loader and response listener. The
 * adapter renders the shared items list, and updateEmptyView shows the hint when that list is
 * empty. A result with code 1001 resets to page 1 and reloads both.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 店铺收入
 * File StoreRevenueActivity.java
 */

public class StoreRevenueActivity extends BaseActivity {
    XListView listView;

    /**
     * Raw list of RevenueItem objects; the adapter casts each element, so only RevenueItem may be
     * added.
     */
    List items;
    RevenueListAdapter adapter;
    ShopApi listLoader;
    ShopApi countLoader;

    LinearLayout topBar;
    private LinearLayout withdrawLayout;
    private LinearLayout emptyLayout;

    TextView balanceView;
    TextView settlementView;
    TextView unsettlementView;

    /**
     * Page of records to request; it starts at 1 and is reset to 1 on result code 1001.
     */
    int page = 1;
    String accountId = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_store_revenue);
        CommonTitleBar.addSimpleTitle(this, "\u5e97\u94fa\u6536\u5165", new RevenueBackClickListener(this));
        topBar = (LinearLayout) findViewById(R.id.loPSCTop);
        listView = (XListView) findViewById(R.id.store_revenue_listview);
        listView.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        items = new ArrayList();
        adapter = new RevenueListAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // The header row is inflated separately and added with addHeaderView, so its views are
        // found on topView, not on the activity.
        View topView = LayoutInflater.from(this).inflate(R.layout.store_revenue_first_item, null);
        balanceView = (TextView) topView.findViewById(R.id.store_revenue_balance);
        settlementView = (TextView) topView.findViewById(R.id.store_revenue_settlement);
        unsettlementView = (TextView) topView.findViewById(R.id.store_revenue_unsettlement);
        withdrawLayout = (LinearLayout) topView.findViewById(R.id.store_revenue_tixian_ll);
        emptyLayout = (LinearLayout) topView.findViewById(R.id.store_revenue_list_bg);
        listView.addHeaderView(topView);
        MemberModel member = ClientApplication.getInstance().getLoginInfo();
        if (member != null) {
            accountId = member.getUserId();
        }
        // The turnover request is posted on the top bar and runs later, while the records request
        // is made right away.
        loadList(topBar);
        loadRecords();
        // Reflects items at this moment; it has to be called again whenever the list changes.
        updateEmptyView();
    }

    @Override
    public void initEvents() {
        withdrawLayout.setOnClickListener(new WithDrawClickListener(this));
        listView.setXListViewListener(new RevenueListLoadListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1001 with RESULT_OK triggers a reload; other codes and cancelled results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    page = 1;
                    loadRecords();
                    // Passing null makes the turnover request go out at once instead of being
                    // posted.
                    loadList(null);
                    break;
            }
        }
    }

    /**
     * 加载数据；传入null时直接请求，否则在View上延后请求
     *
     * @param topView 延后请求所用的View
     */
    final void loadList(View topView) {
        // Each call builds a new loader whose response listener receives topView, which may be
        // null.
        listLoader = new ShopApi(new RevenueResponseListener(this, topView));
        listLoader.setActivity(this);
        if (topView == null) {
            listLoader.loadTurnover(accountId, false, null);
        } else {
            // With a view, the request is left to a Runnable posted on that view's queue, which
            // runs after the current UI work.
            topView.post(new RevenueLoadRunnable(this));
        }
    }

    /**
     * 获取记录列表
     */
    final void loadRecords() {
        countLoader = new ShopApi(new RevenueListResponseListener(this));
        // Sends the current page as a decimal string; for example, page 3 is sent as "3".
        countLoader.loadTransactionDetail(accountId, page + "");
    }

    /**
     * 列表为空时显示空白提示
     */
    public void updateEmptyView() {
        // Shows the hint for an empty list and hides it otherwise; emptyLayout lives in the list
        // header.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class RevenueItemViewHolder {
        LinearLayout itemLayout;
        ImageView picView;
        TextView orderNoView;
        TextView createTimeView;
        TextView typeView;
        TextView incomeView;
    }

    class RevenueListAdapter extends BaseAdapter {
        final StoreRevenueActivity activity = StoreRevenueActivity.this;

        @Override
        public int getCount() {
            // Counts only the records in items; the list view adds the header row itself.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RevenueItem item = (RevenueItem) items.get(position);
            RevenueItemViewHolder holder;
            // A new row is inflated and its views cached only when no recycled row is offered.
            if (convertView == null) {
                holder = new RevenueItemViewHolder();
                convertView = LayoutInflater.from(StoreRevenueActivity.this).inflate(R.layout.store_revenue_list_item,
                        null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.store_list_item_ll);
                holder.picView = (ImageView) convertView.findViewById(R.id.store_list_item_pic);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.store_list_item_order_no);
                holder.createTimeView = (TextView) convertView.findViewById(R.id.store_list_item_create_time);
                holder.typeView = (TextView) convertView.findViewById(R.id.store_list_item_type);
                holder.incomeView = (TextView) convertView.findViewById(R.id.store_list_item_income);
                convertView.setTag(holder);
            } else {
                holder = (RevenueItemViewHolder) convertView.getTag();
            }

            // Every bind resets image, colours and selection before the status switch, because a
            // recycled row still carries the previous record's values; the placeholder shows until
            // the loader fills in the picture.
            holder.picView.setImageResource(R.drawable.morengoods_shouye);
            ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.picView);
            holder.orderNoView.setText("订单号：" + item.getOrderNo());
            holder.createTimeView.setText(item.getCreateTime());
            holder.incomeView.setText(item.getAmount());
            // Colours are opaque ARGB values: 0xFF333333 is the default amount colour, 0xFF999999
            // greys out type text and some amounts, and 0xFFFF5555 marks settled income.
            holder.incomeView.setTextColor(0xFF333333);
            holder.typeView.setSelected(false);
            holder.typeView.setTextColor(0xFF999999);
            // Status must not be null, since a switch on a null String throws
            // NullPointerException.
            switch (item.getStatus()) {
                case "1":
                    // 已退款
                    holder.typeView.setText("已退款");
                    holder.incomeView.setTextColor(0xFF999999);
                    break;
                case "2":
                    // 退款中
                    holder.typeView.setText("退款中");
                    break;
                case "3":
                    // 驳回退款
                    holder.typeView.setText("驳回退款");
                    break;
                case "4":
                    // 待发货
                    holder.typeView.setText("待发货");
                    holder.incomeView.setTextColor(0xFF333333);
                    break;
                case "5":
                    // 已发货
                    holder.typeView.setText("已发货");
                    holder.incomeView.setTextColor(0xFF333333);
                    break;
                case "6":
                    // 结算中
                    holder.typeView.setText("结算中");
                    break;
                case "7":
                    // 已结算
                    holder.typeView.setText("已结算");
                    holder.incomeView.setTextColor(0xFFFF5555);
                    // Adds a plus sign unless the amount already contains one anywhere; for
                    // example, "12.50" becomes "+12.50" while "+12.50" is left as is.
                    if (!item.getAmount().contains("+")) {
                        holder.incomeView.setText("+" + item.getAmount());
                    }
                    break;
                case "8":
                    // 已提现
                    holder.typeView.setText("已提现");
                    holder.incomeView.setTextColor(0xFF999999);
                    // Adds a minus sign unless the amount contains one; for example, "30" becomes
                    // "-30".
                    if (!item.getAmount().contains("-")) {
                        holder.incomeView.setText("-" + item.getAmount());
                    }
                    break;
            }
            // A new click listener is attached on every bind, holding this adapter and the current
            // item, so a recycled row never keeps the old record.
            holder.itemLayout.setOnClickListener(new RevenueItemClickListener(this, item));
            return convertView;
        }

    }

    /**
     * 收入实体类
     */
    class RevenueItem {
        /**
         * 金额
         */
        private String amount;

        /**
         * 状态： 1 已退款，2 退款中，3 驳回退款，4 待发货，5 已发货，6 结算中，7 已结算，8 已提现。
         */
        private String status;

        /**
         * 商品图片
         */
        private String picUrl;

        /**
         * 创建时间
         */
        private String createTime;

        /**
         * Extra text is stored and returned as given; getView does not show it.
         */
        private String extraInfo;

        /**
         * 订单号
         */
        private String orderNo;
        /**
         * Can only be set; this class has no getter for it.
         */
        private String recordId;

        public String getAmount() {
            return amount;
        }

        /**
         * Amounts are strings, so the sign checks in getView work on the text, not on numbers.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
