/*
 * Shows the delivery tracking timeline for one order, whose id arrives as the order_id intent
 * extra. initLayout binds the views, then initData hides the container layout, wraps an empty
 * logisticsList in LogisticsAdapter and posts a LogisticsRefreshRunnable on the handler after 5
 * ms. loadLogistics sends the delivery-detail request through a fresh PurchaseApi, and its
 * LogisticsCallback receives the reply. LogisticsAdapter draws each LogisticsEntry as one timeline
 * row, and updateEmptyView switches between the list and the empty layout by the list size.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: MyLogistics
 * Description: 查看物流界面
 */
public class MyLogistics extends BaseActivity {

    /**
     * Replaced with a new PurchaseApi on every loadLogistics call, so it refers to the most recent
     * request.
     */
    PurchaseApi loader;

    List logisticsList;
    LinearLayout expressNameLayout;
    LinearLayout expressIdLayout;
    LinearLayout containerLayout;
    TextView payModeText;
    TextView expressNameText;
    TextView expressIdText;
    TextView emptyText;
    MyLogistics.LogisticsAdapter adapter;
    private ListView listView;
    View topView;
    private LinearLayout emptyLayout;
    /**
     * Starts true and is cleared by the first loadLogistics call, so exactly one request ever
     * receives topView and the true flag.
     */
    private boolean isFirst = true;
    private boolean isRefreshing = false;
    String orderId;
    String pendingOrderId = null;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_logistics);
        /**
         * 显示通用的标题
         */
        CommonTitleBar.addSimpleTitle(this, getString(R.string.my_logistics_title), new LogisticsBackClickListener(this));
        listView = (ListView) findViewById(R.id.logistics_list);
        topView = findViewById(R.id.loPSATop);
        payModeText = (TextView) findViewById(R.id.pay_mode);
        expressNameText = (TextView) findViewById(R.id.express_name);
        expressIdText = (TextView) findViewById(R.id.express_id);
        emptyText = (TextView) findViewById(R.id.none_logistics_tv);
        containerLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        expressNameLayout = (LinearLayout) findViewById(R.id.express_name_ll);
        expressIdLayout = (LinearLayout) findViewById(R.id.express_id_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.my_logistics_list_bg);
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        // getStringExtra yields null when the extra is absent, and that null is passed on
        // unchanged to requestDeliveryDetail.
        orderId = getIntent().getStringExtra("order_id");
        Logger.logDebug("jl", "orderId: " + orderId);
        containerLayout.setVisibility(View.GONE);
        logisticsList = new ArrayList<>();
        // The adapter keeps a reference to this same list, not a copy, so entries added to
        // logisticsList appear once the adapter is notified of the change.
        adapter = new MyLogistics.LogisticsAdapter(this, logisticsList);
        listView.setAdapter(adapter);
        // The handler field is set by its initialiser when the activity is constructed, so it
        // already exists when this runs; the runnable executes through it about 5 ms later.
        handler.postDelayed(new LogisticsRefreshRunnable(this), 5);
    }

    Handler handler = new LogisticsHandler(this);

    final void loadLogistics() {
        loader = new PurchaseApi(new LogisticsCallback(this));
        loader.setActivity(this);
        // The first request hands over topView and true; every later call passes null and false
        // instead.
        if (isFirst) {
            isFirst = false;
            loader.requestDeliveryDetail(orderId, topView, true);
        } else {
            loader.requestDeliveryDetail(orderId, null, false);
        }
    }

    /**
     * Rows are display-only: areAllItemsEnabled and isEnabled both return false, so the ListView
     * treats no row as clickable or selectable.
     */
    class LogisticsAdapter extends BaseAdapter {
        private List logistics;
        private Context context;


        public LogisticsAdapter(Context context, List list) {
            this.context = context;
            this.logistics = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows; getItem and getView have no such guard.
            return logistics == null ? 0 : logistics.size();
        }

        @Override
        public Object getItem(int position) {
            return logistics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            //一共显示　List.size() 个条目
            final MyLogistics.LogisticsAdapter.LogisticsViewHolder holder;
            // A new row is inflated and its child views are cached in a LogisticsViewHolder stored
            // as the view tag; recycled rows take that holder back instead of repeating
            // findViewById.
            if (view == null) {
                holder = new MyLogistics.LogisticsAdapter.LogisticsViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.activity_my_logistics_item, null);
                holder.dotImage = (ImageView) view.findViewById(R.id.img_dot);
                holder.lineTop = view.findViewById(R.id.line_v1);
                holder.lineBottom = view.findViewById(R.id.line_v2);
                holder.contentText = (TextView) view.findViewById(R.id.content_tv);
                holder.timeText = (TextView) view.findViewById(R.id.time_tv);
                view.setTag(holder);
            } else {
                holder = (MyLogistics.LogisticsAdapter.LogisticsViewHolder) view.getTag();
            }
            //1.如果只有一条，要设置为 第一条！
            if (logistics.size() == 1) {
                holder.lineBottom.setVisibility(View.INVISIBLE);
                holder.lineTop.setVisibility(View.INVISIBLE);
                holder.contentText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.timeText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.dotImage.setImageResource(R.drawable.blue_dot);
            }
            //2.第一条
            else if (position == 0) {
                holder.lineBottom.setVisibility(View.INVISIBLE);
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.timeText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.dotImage.setImageResource(R.drawable.blue_dot);
            }
            //3.最后一条
            else if (position == logistics.size() - 1) {
                holder.lineTop.setVisibility(View.INVISIBLE);
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.timeText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.dotImage.setImageResource(R.drawable.dot_gray);
            }
            //4.中间
            else {
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.timeText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.dotImage.setImageResource(R.drawable.dot_gray);
            }
            // Each element must be a LogisticsEntry; the raw List accepts anything, and any other
            // type fails here with a ClassCastException.
            holder.contentText.setText(((MyLogistics.LogisticsEntry) logistics.get(position)).getContent());
            holder.timeText.setText(((MyLogistics.LogisticsEntry) logistics.get(position)).getTime());
            return view;
        }


        /**
         * view holder
         */
        class LogisticsViewHolder {
            private ImageView dotImage;
            private View lineTop;
            private View lineBottom;
            private TextView contentText;
            private TextView timeText;
        }
    }

    /**
     * Plain holder for one timeline step, the content and time strings shown in a row; both stay
     * null until their setters are called.
     */
    class LogisticsEntry {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String time;
    }

    final void updateEmptyView() {
        // Requires initData to have created logisticsList; an empty list hides the ListView and
        // shows the empty layout, and one or more entries do the reverse.
        if (logisticsList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
