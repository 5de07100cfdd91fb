/*
 * Activity showing a paged, pull-to-refresh list of dividend entries. Each row has a number, start
 * time, used/valid days, an amount and a status badge. initLayout binds the views and scales text
 * to the screen width. initData creates the backing list and adapter and then schedules the first
 * load through the Handler. loadDividends asks a new PersonalRequest for the current page and
 * passes the header view only on the first call. Responses go to a DividendResponseCallback and
 * pull gestures go to a DividendListListener, both built around this activity. updateEmptyState
 * switches between the empty placeholder and the list.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.ArrayList;
import java.util.List;

public class MyDividendNum extends BaseActivity {

    PersonalRequest dividendRequest;

    DividendAdapter adapter;

    XListView listView;

    View headerView;

    private LinearLayout emptyLayout;

    LinearLayout titleLayout;

    private LinearLayout listTitleLayout;

    TextView tipsText;

    private TextView idText;

    private TextView startDateText;

    private TextView validDaysText;

    private TextView moneyText;

    List dividends;

    /**
     * 1-based page number sent with each loadRedpacketList request.
     */
    int page = 1;

    /**
     * Cleared by the first loadDividends call, so only that call takes the first-load branch.
     */
    private boolean firstLoad = true;

    boolean loading = false;

    String filterText = "";

    String separator = "#";


    /**
     * initData posts the first reload through this handler.
     */
    Handler handler = new DividendHandler(this);


    /**
     * Visibility is set only here, never by the adapter, so this must be called after dividends
     * changes to keep the placeholder right. With zero entries the placeholder shows and both the
     * column header row and the list hide. Otherwise it is the reverse.
     */
    public void updateEmptyState(){
        if (dividends.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            DebugLog.logDebug("jl", "VISIBLE");
            listTitleLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            listTitleLayout.setVisibility(View.VISIBLE);
            DebugLog.logDebug("jl", "GONE");
            listView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_dividend_num);
        CommonTitleBar.addSimpleTitle(this,
                getString(R.string.activity_my_page_bonus),
                new CloseDividendClick(this));
        listView = (XListView) findViewById(R.id.my_dividend_xlist);
        emptyLayout = (LinearLayout) findViewById(R.id.my_dividend_list_bg);
        headerView = findViewById(R.id.loPSATop);
        titleLayout = (LinearLayout) findViewById(R.id.title_ll);
        listTitleLayout = (LinearLayout) findViewById(R.id.title_rl);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        idText = (TextView) findViewById(R.id.tv_id);
        startDateText = (TextView) findViewById(R.id.start_date);
        validDaysText = (TextView) findViewById(R.id.vali_days);
        moneyText = (TextView) findViewById(R.id.money);
        // Runs after every findViewById above, because it dereferences those views.
        adjustTextSizes();
    }

    /**
     * Sizes follow a 1080-pixel-wide design, and heights scale by screenWidth/1080 with integer
     * division. On a 720-pixel screen the tips bar is 720*74/1080 = 49 px and the header row is
     * 720*78/1080 = 52 px.
     */
    private void adjustTextSizes() {
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(20));
        tipsText.getLayoutParams().height = (ScreenScale.screenWidth * 74) / 1080;
        listTitleLayout.getLayoutParams().height = (ScreenScale.screenWidth * 78) / 1080;
        idText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
        startDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
        validDaysText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));

    }

    @Override
    public void initData() {
        titleLayout.setVisibility(View.GONE);
        // The adapter keeps this same list object. Filling dividends and notifying the adapter is
        // therefore enough to update the rows.
        dividends = new ArrayList();
        adapter = new DividendAdapter(this, dividends);
        listView.setAdapter(adapter);
        // Load-more starts off and only pull-to-refresh is available until something enables it.
        listView.setPullLoadEnable(false);

        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);

        // The first load is posted with a 5 ms delay instead of running inside initData.
        handler.postDelayed(new ReloadDividendRunnable(this), 5L);
    }

    @Override
    public void initEvents() {
        listView.setXListViewListener(new DividendListListener(this));
    }

    final void loadDividends() {
        // Each load builds a new request object with its own response callback.
        dividendRequest = new PersonalRequest(new DividendResponseCallback(this));

        dividendRequest.setActivity(this);
        // Only the first request passes headerView and true. Later requests, such as a refresh or
        // the next page, pass null and false.
        if (firstLoad) {
            firstLoad = false;
            dividendRequest.loadRedpacketList(page, headerView, true);
        } else {
            dividendRequest.loadRedpacketList(page, null, false);
        }
    }

    /**
     * Adapter over the dividends list that initData shares with it. It reuses row views through a
     * DividendViewHolder stored in each view's tag.
     */
    class DividendAdapter extends BaseAdapter {
        List<DividendItem> items;
        final MyDividendNum outer = MyDividendNum.this;

        private Context context;

        public DividendAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DividendViewHolder holder;
            // Only a freshly inflated row looks up its child views. A recycled row takes the
            // holder from its tag.
            if (convertView == null) {
                holder = new DividendViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.activity_my_dividend_num_item, null);
                holder.dividendNumText = (TextView) convertView
                        .findViewById(R.id.dividend_num);
                holder.takeEffectText = (TextView) convertView
                        .findViewById(R.id.take_effect_time);
                holder.validDaysText = (TextView) convertView
                        .findViewById(R.id.valid_days);
                holder.moneyText = (TextView) convertView
                        .findViewById(R.id.robbed_money);
                holder.arrowText = (TextView) convertView
                        .findViewById(R.id.tv_right);
                holder.frozenImage = (ImageView) convertView.findViewById(R.id.frozen_img);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
                convertView.setTag(holder);
            } else {
                holder = (DividendViewHolder) convertView.getTag();
            }
            bindItem(holder, position);
            // Status "0" hides the badge, and "1", "2" and "3" each show their own drawable. Any
            // other non-null value shows the badge but leaves whatever image that recycled view
            // last had. A null status leaves the badge as it was.
            if (items.get(position).getStatus() != null) {
                if (items.get(position).getStatus().equals("0")) {//未冻结
                    holder.frozenImage.setVisibility(View.GONE);
                } else {//冻结状态的图片
                    holder.frozenImage.setVisibility(View.VISIBLE);
                    if (items.get(position).getStatus().equals("1")) {//失效
                        holder.frozenImage.setImageResource(R.drawable.shixiao);
                    } else if (items.get(position).getStatus().equals("2")) {//冻结中
                        holder.frozenImage.setImageResource(R.drawable.dongjiezhong);
                    } else if (items.get(position).getStatus().equals("3")) {//冻结失效
                        holder.frozenImage.setImageResource(R.drawable.dongjieshixiao_1080);
                    }
                }
            }
             // A new listener is set on every bind, so a recycled row opens the detail for the
             // position it now shows.
             holder.contentLayout.setOnClickListener(new OpenDividendDetailClick(this, position));
            return convertView;
        }

        /**
         * Every text, size and colour is set again on each bind because rows are recycled. The
         * amount gets a ¥ prefix, and days show as used/valid, so 3 and 30 give "3/30".
         */
        private void bindItem(DividendViewHolder holder, int position) {
            holder.moneyText.setText("¥" + items.get(position).getMoney());
            holder.dividendNumText.setText(items.get(position).getDividendNum());
            holder.takeEffectText.setText(items.get(position)
                    .getTakeEffectTime());
            holder.validDaysText.setText(items.get(position).getUsedDays() + "/" + items.get(position).getValidDays());
            holder.arrowText.setText(">");
            holder.dividendNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
            holder.takeEffectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
            holder.validDaysText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
            holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
            // Row height is 106/1080 of the screen width: 106 px on a 1080-wide screen and
            // 720*106/1080 = 70 px on a 720-wide one.
            holder.contentLayout.getLayoutParams().height = (ScreenScale.screenWidth * 106) / 1080;
            holder.contentLayout.getLayoutParams().width = ScreenScale.screenWidth;
            // Even and odd positions alternate between two background colours, so neighbouring
            // rows differ.
            if (position % 2 == 0) {
                holder.contentLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            } else {
                holder.contentLayout.setBackgroundColor(getResources().getColor(R.color.color_fcfcfc));
            }
            // Status "0" gets dark text with the amount and arrow in the accent colour. Every
            // other status greys out all five texts.
            if (items.get(position).getStatus().equals("0")){//未冻结
                holder.dividendNumText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.takeEffectText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.validDaysText.setTextColor(getResources().getColor(R.color.color_333333));
                holder.moneyText.setTextColor(getResources().getColor(R.color.color_ff5555));
                holder.arrowText.setTextColor(getResources().getColor(R.color.color_ff5555));
            }else{
                holder.dividendNumText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.takeEffectText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.validDaysText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.moneyText.setTextColor(getResources().getColor(R.color.color_999999));
                holder.arrowText.setTextColor(getResources().getColor(R.color.color_999999));
            }

        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class DividendViewHolder {
            private TextView dividendNumText;
            private TextView takeEffectText;
            private TextView validDaysText;
            private TextView moneyText;
            private TextView arrowText;
            private LinearLayout contentLayout;
            private ImageView frozenImage;
        }
    }

    /**
     * Plain holder for one row. Every field is a String, money and day counts included, so the
     * code does no arithmetic on them and only joins them for display.
     */
    class DividendItem {
        private String dividendNum;

        private String takeEffectTime;

        private String usedDays;

        private String validDays;

        private String money;

        private String status;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getValidDays() {
            return validDays;
        }

        public void setValidDays(String validDays) {
            this.validDays = validDays;
        }

        public String getDividendNum() {
            return dividendNum;
        }

        public void setDividendNum(String dividendNum) {
            this.dividendNum = dividendNum;
        }

        public String getTakeEffectTime() {
            return takeEffectTime;
        }

        public void setTakeEffectTime(String takeEffectTime) {
            this.takeEffectTime = takeEffectTime;
        }

        public String getUsedDays() {
            return usedDays;
        }

        public void setUsedDays(String usedDays) {
            this.usedDays = usedDays;
        }
    }
}
