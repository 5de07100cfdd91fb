/*
 * Searchable product list for adding items. initView binds the views and reads the starting
 * keyword. initData creates an empty list shared with the adapter, sets up the XListView with
 * pull-to-refresh but no load-more, and posts a ReloadRunnable. requestList sends a searchGoods
 * request for the current keyword and page through a new ShopApi, with
 * PersonalAddMerchandiseListener as the callback. Only the first request passes topView and true.
 * refreshEmptyState switches between the empty view and the list based on the shared list's size.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * add product page
 */
public class PersonalAddMerchandise extends BaseActivity {

    EditText searchEdit;
    LinearLayout allLayout;
    XListView listView;
    View topView;
    /**
     * Set from the trimmed search text in initView and replaced whenever search runs.
     */
    String keyword = "";// 关键字
    MerchandiseAdapter merchandiseAdapter;
    ShopApi listPresenter;
    /**
     * The same list instance is passed to the adapter, which reads it directly, so changes to it
     * show in the list once the adapter is notified.
     */
    List merchandiseList;
    boolean isRequesting = false;
    /**
     * Starts at 1; search resets it to 1 before each new query.
     */
    int page = 1;
    /**
     * Flips to false on the first requestList, so only that first request carries topView.
     */
    private boolean firstLoad = true;
    private LinearLayout emptyLayout;
    private RelativeLayout searchEmptyLayout;// 以搜索状态下为空状态

    /**
     * Created at field initialisation with this activity, before initView runs.
     */
    Handler handler = new MerchandiseListHandler(this);

    /**
     * Needs merchandiseList to be set, so it must run after initData. For example, size 0 shows
     * emptyLayout and hides the list, and size 3 does the reverse.
     */
    public void refreshEmptyState() {
        if (merchandiseList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_merchandise);
        TitleBarHelper.addTitleWithBack(this, getResources().getString(R.string.add_merchandise),
                new BackClickListener3(this));

        searchEdit = (EditText) findViewById(R.id.et_search);
        listView = (XListView) findViewById(R.id.lv_merchand);
        searchEmptyLayout = (RelativeLayout) findViewById(R.id.rl_search_no);
        allLayout = (LinearLayout) findViewById(R.id.ll_quanju);
        topView = findViewById(R.id.loPSCTop);
        emptyLayout = (LinearLayout) this.findViewById(R.id.goods_manage_list_bg);
        // Trims the starting text, so "  shoes " becomes "shoes".
        keyword = searchEdit.getText().toString().trim();

    }

    @Override
    public void initData() {
        merchandiseList = new ArrayList();

        // The container is hidden when the screen first loads.
        allLayout.setVisibility(View.GONE);
        // Load-more is turned off and pull-to-refresh is turned on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        merchandiseAdapter = new MerchandiseAdapter(this, merchandiseList);
        listView.setAdapter(merchandiseAdapter);
        // The reload is posted 5 ms later, so it runs on a later pass of the main looper after
        // this call returns.
        handler.postDelayed(new ReloadRunnable(this), 5);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new MerchandiseItemClickListener(this));
        listView.setXListViewListener(new PullRefreshListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener2(this));
        // Search is driven both by key events and by text changes, through two separate listeners.
        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
    }

    /**
     * Resetting page to 1 means a new keyword always starts from the first page of results.
     */
    void search(String searchKeyword) {
        this.keyword = searchKeyword;
        page = 1;
        requestList();
        DebugLog.logDebug("jl", "网络请求");
    }

    public void requestList() {
        // A fresh ShopApi and listener are created for every request, and the context is set
        // before searchGoods.
        listPresenter = new ShopApi(new PersonalAddMerchandiseListener(this));
        listPresenter.setContext(this);
        // 首次加载时带顶部视图
        if (firstLoad) {
            firstLoad = false;
            // The first request passes topView and true; every later one passes null and false.
            listPresenter.searchGoods(keyword, page, topView, true);
        } else {
            listPresenter.searchGoods(keyword, page, null, false);
        }

    }

    class MerchandiseAdapter extends BaseAdapter {
        private Context context;
        private List items;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        public MerchandiseAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its views looked up only when there is no recycled view;
            // otherwise the ViewHolder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_merchandise, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_merchant);
                holder.itemImage = (ImageView) convertView.findViewById(R.id.im_icon);
                holder.profileText = (TextView) convertView.findViewById(R.id.tv_profile);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.totalSalesText = (TextView) convertView.findViewById(R.id.tv_totalsales);
                holder.inventoryText = (TextView) convertView.findViewById(R.id.tv_inventory);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each text is filled from the bean getters as written; for example, a getIsDel value
            // of 12 shows as "￥ 12".
            holder.profileText.setText(((ProductBean) items.get(position)).getShareImgLink());
            holder.priceText.setText("￥ " + ((ProductBean) items.get(position)).getIsDel());
            holder.totalSalesText.setText(" " + ((ProductBean) items.get(position)).getDescription());
            holder.inventoryText.setText(" " + ((ProductBean) items.get(position)).getId());
            holder.dateText.setText(((ProductBean) items.get(position)).getName());

            // A non-empty getShareDesc is loaded as the image; otherwise the default drawable is
            // set, which also replaces any image left on a recycled row.
            if (!TextUtils.isEmpty(((ProductBean) items.get(position)).getShareDesc())) {
                imageLoader.displayImage(((ProductBean) items.get(position)).getShareDesc(), holder.itemImage);
            } else {
                holder.itemImage.setImageResource(R.drawable.morengoods_shouye);
            }
            return convertView;
        }

        class ViewHolder {
            private LinearLayout itemLayout;
            private ImageView itemImage;
            private TextView profileText,priceText,totalSalesText,inventoryText,dateText;
        }
    }

    /**
     * Passes the text to showMessage with the short duration and the given style.
     */
    void showResultToast(String pCText, ToastUtil.ToastStyle pToastStyle) {
        showMessage(pCText, Toast.LENGTH_SHORT, pToastStyle);
    }

}
