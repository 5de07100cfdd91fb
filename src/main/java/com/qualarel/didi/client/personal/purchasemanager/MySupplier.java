/*
 * Shows the signed-in user's suppliers in a pull-to-refresh list that has no paging. initView
 * binds the views, and initData builds the supplier list and its adapter around one shared list
 * object, then posts a SupplierRefreshTask through the handler. loadSuppliers builds a fresh
 * OrderNetRequest with a SupplierLoadCallback. Only the first call anchors the progress dialog on
 * topView. updateEmptyView swaps between the empty layout and the list, depending on whether
 * supplierList holds any entries. The adapter casts every list entry to SupplierItem when it
 * builds a row.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的供应商
 */
public class MySupplier extends BaseActivity {

    /**
     * Shown in place of the list whenever supplierList is empty, as decided in updateEmptyView.
     */
    private LinearLayout emptyLayout;   // 空数据
    XListView listView;                 // 供应商列表
    SupplierAdapter adapter;            // 适配器
    /**
     * Raw List shared by reference with the adapter, so whatever is put here is exactly what
     * getView reads and casts to SupplierItem.
     */
    List supplierList;                  // 供应商数据列表

    OrderNetRequest loader;             // 网络请求
    /**
     * Handed to getSupplierList only on the first loadSuppliers call; later calls pass null.
     */
    View topView;                       // 顶部，用于显示进度对话框

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_supplier);
        // 初始化标题
        TitleBarHelper.initTitle(this, getString(R.string.my_suppliers_title), new SupplierBackListener(this));

        topView = findViewById(R.id.loPSATop);

        listView = (XListView) findViewById(R.id.my_supplier_list);
        emptyLayout = (LinearLayout) findViewById(R.id.my_supplier_list_bg);
    }

    @Override
    public void initData() {
        // 初始化数据
        supplierList = new ArrayList<SupplierItem>();
        // The adapter keeps this same list object rather than a copy, so entries added to
        // supplierList later become the rows it renders.
        adapter = new SupplierAdapter(supplierList, MySupplier.this);

        listView.setAdapter(adapter);
        // Load-more paging is switched off; the list only supports pull-down refresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        // handler is a field initializer, so it already exists here; the 5 ms delay defers the
        // first load until after initData has returned.
        handler.postDelayed(new SupplierRefreshTask(this), 5);
    }

    /**
     * Must be called after supplierList changes; with 0 entries the list is hidden and the empty
     * layout shown, otherwise the reverse.
     */
    public void updateEmptyView() {
        if (supplierList.size() == 0) {
            // 显示空数据
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void initListener() {
        // 下拉刷新
        listView.setXListViewListener(new SupplierPullListener(this));
    }

    private int pageNo = 1;                         // 页号
    boolean loading = false;                        // 是否载入中

    /**
     * Built at construction time, before initData posts the first refresh task on it.
     */
    Handler handler = new SupplierHandler(this);

    /**
     * 获取供应商列表
     */
    final void loadSuppliers() {
        // 获取供应商列表
        loader = new OrderNetRequest(new SupplierLoadCallback(this));
        loader.setContext(this);
        // firstLoad is cleared on the first pass, so only that call passes topView and true; every
        // later call, such as one from pull-to-refresh, passes null and false.
        if (firstLoad) {
            firstLoad = false;
            Logger.debug("MySupplier", "isFirst");
            loader.getSupplierList(topView, true);
        } else {
            Logger.debug("MySupplier", "not  isFirst");
            loader.getSupplierList(null, false);
        }

    }

    /**
     * Field initializers run at construction, so the first loadSuppliers call sees true even
     * though this line comes after the method.
     */
    private boolean firstLoad = true;   // 是否首次载入，用于显示主对话框

    /**
     * 显示提示信息
     *
     * @param msg  提示的文字
     * @param type 提示类型
     */
    private void fetchSuppliers(String msg, ToastUtil2.ToastType type) {
        // Only forwards msg and type to showToast with 0 as the second argument; no request is
        // made here.
        showToast(msg, 0, type);
    }

    /**
     * 供应商适配器，用于显示供应商列表
     */
    class SupplierAdapter extends BaseAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        List items;                     //list集合
        private Context context;

        /**
         * items is stored by reference, so this adapter reads the activity's supplierList
         * directly.
         */
        public SupplierAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MySupplier.SupplierAdapter.ViewHolder holder;

            // Inflates and caches child views in a ViewHolder only for new rows; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new MySupplier.SupplierAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_supplier_item, null);

                // 初始化所有控件
                holder.icon = (ImageView) convertView.findViewById(R.id.supplier_im);
                holder.platformName = (TextView) convertView.findViewById(R.id.pingtai_tv);
                holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
                holder.divider = convertView.findViewById(R.id.v_divider);
                holder.trustLayout = (LinearLayout) convertView.findViewById(R.id.shouxin_ll);
                holder.directLayout = (LinearLayout) convertView.findViewById(R.id.zhixiao_ll);
                holder.demandLayout = (LinearLayout) convertView.findViewById(R.id.xuqiu_ll);

                convertView.setTag(holder);
            } else {
                holder = (MySupplier.SupplierAdapter.ViewHolder) convertView.getTag();
            }

            // 按条件显示授信标签
            if (((SupplierItem) items.get(position)).getCreditFlag().equals("0")) {
                holder.trustLayout.setVisibility(View.GONE);
            } else {
                holder.trustLayout.setVisibility(View.VISIBLE);
            }

            // 供应商名称
            holder.platformName.setText(((SupplierItem) items.get(position)).getName());
            // 供应商介绍
            holder.introduce.setText(((SupplierItem) items.get(position)).getIntroduce());
            // 供应商头像
            if (TextUtils.isEmpty(((SupplierItem) items.get(position)).getLogo())) {
                // A null or empty logo gets the default drawable explicitly, so a recycled row
                // never keeps a previous supplier's image.
                holder.icon.setImageResource(R.drawable.morengoods_shouye);
            } else {
                imageLoader.displayImage(((SupplierItem) items.get(position)).getLogo(),
                        holder.icon);
            }

            // 直销
            holder.directLayout.setOnClickListener(new SupplierDirectClickListener(this));

            // 需求
            holder.demandLayout.setOnClickListener(new SupplierDemandClickListener(this));

            // 授信
            holder.trustLayout.setOnClickListener(new SupplierTrustClickListener(this, position));
            // Click listeners are set fresh on every bind, so a recycled row's trust listener
            // carries the current position, not the one it was first inflated for.
            return convertView;
        }

        /**
         * 控件
         */
        class ViewHolder {
            private ImageView icon;
            private TextView platformName;                                  // 供应商名称
            private TextView introduce;                                     // 供应商介绍
            private View divider;                                           // 分栏
            private LinearLayout trustLayout, directLayout, demandLayout;   // 授信，直销和需求
        }
    }
}
