/*
 * Shows the user's profit record history in an XListView backed by the records list. initData
 * creates the list and adapter, hides the content and posts ProfitRecordRefreshRunnable on the top
 * bar. loadRecords sends a MyPurseApiClient history request for pageNo, and the answer goes to
 * ProfitRecordCallback. ProfitRecordListListener handles the list's pull gestures, and uiHandler
 * takes messages on the thread that built the activity. updateEmptyState shows the empty
 * background whenever records has no entries.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.purse.MyPurseApiClient;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人收益记录
 *
 */
public class PersonalProfitRecord extends BaseActivity {

    private LinearLayout emptyLayout;
    private View topBarView;
    LinearLayout contentLayout;
    XListView listView;
    ProfitRecordAdapter adapter;
    List records;
    String pageNo = "0";
    private boolean pageEnabled = true;
    boolean isLoading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_profit_record_list);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_info_my_profit_record));
        topBarView = findViewById(R.id.topBarLayout);
        contentLayout = (LinearLayout) findViewById(R.id.personal_profit_record_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.personal_profit_record_list_bg);
        listView = (XListView) findViewById(R.id.profit_record_list);
    }

    @Override
    public void initData() {
        // records must exist before the adapter is set, since getCount reads records.size()
        // without a null check.
        records = new ArrayList();
        adapter = new ProfitRecordAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off, so only pull-to-refresh is available until something enables it.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        // The content layout is hidden here, and updateEmptyState, with records still empty, shows
        // the empty background.
        contentLayout.setVisibility(View.GONE);
        // View.post defers the first load to the UI thread's message queue, so it runs after
        // initData returns.
        topBarView.post(new ProfitRecordRefreshRunnable(this));
        updateEmptyState();
    }

    /**
     * Reads records directly, so it must only be called after initData has created the list.
     */
    public void updateEmptyState() {
        if (records.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    MyPurseApiClient purseRequest;

    /**
     * Each call builds a new client and replaces purseRequest. forceProgress only changes the view
     * argument: topBarView when true, null when false. pageNo is sent as it stands at call time.
     */
    final void loadRecords(boolean forceProgress) {
        purseRequest = new MyPurseApiClient(new ProfitRecordCallback(this));
        purseRequest.setActivity(this);
        if (forceProgress) {
            purseRequest.loadMtHistory(pageNo, topBarView);
        }
        else {
            purseRequest.loadMtHistory(pageNo, null);
        }
    }

    @Override
    public void initEvents() {
        // Pull-to-refresh and load-more gestures go to ProfitRecordListListener, which receives
        // this activity.
        listView.setXListViewListener(new ProfitRecordListListener(this));
    }

    /**
     * A no-argument Handler created at field initialization binds to the Looper of the thread
     * constructing the activity, normally the main thread.
     */
    Handler uiHandler = new ProfitRecordHandler(this);


    class ProfitRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Entries are cast to ProfitRecordItem, so records must hold only that type.
            ProfitRecordItem item = (ProfitRecordItem) records.get(i);
            String stringTemp;
            ProfitRecordViewHolder viewHolder;
            // A new row and holder are made only when no convertView is given; otherwise the
            // holder stored as tag is reused. Every field is overwritten below, so no values from
            // the previous row remain.
            if (view == null) {
                viewHolder = new ProfitRecordViewHolder();
                view = LayoutInflater.from(PersonalProfitRecord.this).inflate(R.layout.personal_profit_record_list_item, null);
                viewHolder.moneyView = (TextView) view.findViewById(R.id.money);
                viewHolder.timeView = (TextView) view.findViewById(R.id.time);
                viewHolder.typeView = (TextView) view.findViewById(R.id.type);
                viewHolder.remarkView = (TextView) view.findViewById(R.id.remake);
                view.setTag(viewHolder);
            } else {
                viewHolder  = (ProfitRecordViewHolder) view.getTag();
            }
            stringTemp = getResources().getString(R.string.personal_mygrade_mati_num);
            // The resource is used as a String.format pattern with money as its single argument,
            // so a placeholder such as %s in it is replaced by the amount.
            viewHolder.moneyView.setText(String.format("" + stringTemp, item.getMoney()));
            viewHolder.timeView.setText(item.getTime());
            viewHolder.typeView.setText(item.getType());
            viewHolder.remarkView.setText(item.getRemark());
            return view;
        }

    }

    class ProfitRecordViewHolder {
        TextView moneyView;
        TextView timeView;
        TextView typeView;
        TextView remarkView;
    }

    /**
     * Holds one record's display strings. note can be set, but it has no getter and the adapter
     * does not show it.
     */
    class ProfitRecordItem {
        String money;
        String time;
        String type;
        String remark;
        String note;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
