/*
 * Lists the user's suppliers in an XListView with pull-to-refresh turned on and load-more turned
 * off. initData wraps an empty supplierList in SupplierAdapter and posts a SupplierRefreshRunnable
 * after 5 ms. loadSuppliers sends the supplier-list request through a new PurchaseApi, and its
 * SupplierCallback receives the result. updateEmptyView picks between the list and the empty
 * layout, while the adapter fills each row from an AddressBean's remark, address, zip and phone
 * fields.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.AddressBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: MySupplier
 * Description: 我的供应商界面
 */
public class MySupplier extends BaseActivity {
    private LinearLayout emptyLayout;
    XListView supplierListView;

    SupplierAdapter adapter;
    List supplierList;
    PurchaseApi loader;
    boolean isLoadingMore = false;
    View topView;
    private int pageIndex = 1;
    private boolean isFirst = true;
    /**
     * Set by a field initialiser, so it exists before initData posts to it.
     */
    Handler handler = new SupplierHandler(this);

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 界面显示
     */
    public void updateEmptyView() {
        // Needs supplierList from initData; zero items shows the empty layout and hides the list,
        // and any other count does the opposite.
        if (supplierList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            supplierListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            supplierListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_supplier);
        CommonTitleBar.addSimpleTitle(this, getString(R.string.my_suppliers_title), new SupplierBackClickListener(this));
        topView = findViewById(R.id.loPSATop);
        supplierListView = (XListView) findViewById(R.id.my_supplier_list);
        emptyLayout = (LinearLayout) findViewById(R.id.my_supplier_list_bg);
    }

    @Override
    public void initEvents() {
        // SupplierLoadMoreListener receives the list's pull events.
        supplierListView.setXListViewListener(new SupplierLoadMoreListener(this));
    }

    @Override
    public void initData() {
        supplierList = new ArrayList();
        // The adapter holds this same list, so entries added to supplierList reach the screen
        // after the adapter is notified.
        adapter = new MySupplier.SupplierAdapter(supplierList, this);
        supplierListView.setAdapter(adapter);
        supplierListView.setPullLoadEnable(false);
        //关闭加载更多，开启下拉刷新
        supplierListView.setPullRefreshEnable(true);
        supplierListView.setVerticalScrollBarEnabled(false);
        handler.postDelayed(new SupplierRefreshRunnable(this), 5);
    }

    /**
     * Shortcut for showMessage with Toast.LENGTH_SHORT and the given style.
     */
    private void showShortMessage(String msg, ToastUtil.ToastStyle style) {
        showMessage(msg, Toast.LENGTH_SHORT, style);
    }

    final void loadSuppliers() {
        loader = new PurchaseApi(new SupplierCallback(this));
        loader.setActivity(this);
        // Only the first call passes topView and true; after that isFirst stays false and later
        // requests pass null and false. Each call also replaces loader with a fresh PurchaseApi.
        if (isFirst) {
            isFirst = false;
            Logger.logDebug("MySupplier", "isFirst");
            loader.requestSupplierList(topView, true);
        } else {
            Logger.logDebug("MySupplier", "not  isFirst");
            loader.requestSupplierList(null, false);
        }
    }

    class SupplierAdapter extends BaseAdapter {
        List supplierItems;
        Context context;
        /**
         * Shared instance from ImageLoader.getInstance, used to load the avatars into the rows.
         */
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public SupplierAdapter(List viewItems, Context context) {
            this.supplierItems = viewItems;
            this.context = context;
        }

        @Override
        public int getCount() {
            return supplierItems == null ? 0 : supplierItems.size();
        }

        @Override
        public Object getItem(int position) {
            return supplierItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SupplierAdapter.SupplierViewHolder holder;

            // A new row is inflated and its child views are cached in a SupplierViewHolder set as
            // the tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                holder = new SupplierAdapter.SupplierViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_supplier_item, null);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.supplier_im);
                holder.platformText = (TextView) convertView.findViewById(R.id.pingtai_tv);
                holder.introduceText = (TextView) convertView.findViewById(R.id.tv_introduce);
                holder.divider = convertView.findViewById(R.id.v_divider);
                holder.acceptLayout = (LinearLayout) convertView.findViewById(R.id.shouxin_ll);
                holder.directSellLayout = (LinearLayout) convertView.findViewById(R.id.zhixiao_ll);
                holder.demandLayout = (LinearLayout) convertView.findViewById(R.id.xuqiu_ll);
                holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_ll);

                convertView.setTag(holder);
            } else {
                holder = (MySupplier.SupplierAdapter.SupplierViewHolder) convertView.getTag();
            }

            // remark must parse as an integer, because null or non-numeric text throws
            // NumberFormatException. A remark of 3 shows clickLayout, while 0 or -1 hides it; both
            // branches set visibility because the row may be recycled.
            if (Integer.parseInt(((AddressBean) supplierItems.get(position)).getRemark()) > 0) {
                holder.clickLayout.setVisibility(View.VISIBLE);
            } else {
                holder.clickLayout.setVisibility(View.GONE);
            }
            //商家平台名称
            holder.platformText.setText(((AddressBean) supplierItems.get(position)).getAddress());
            //商家简介
            holder.introduceText.setText(((AddressBean) supplierItems.get(position)).getZip());
            //商家头像
            if (TextUtils.isEmpty(((AddressBean) supplierItems.get(position)).getPhone())) {
                holder.avatar.setImageResource(R.drawable.morengoods_shouye);
            } else {
                imageLoader.displayImage(((AddressBean) supplierItems.get(position)).getPhone(), holder.avatar);
            }
            // A new listener is set on each bind, so a recycled row reports its current position
            // and not the one it was created for.
            holder.acceptLayout.setOnClickListener(new SupplierItemClickListener(this, position));

            return convertView;
        }

        //Adapter中的view holder对象
        class SupplierViewHolder {
            private LinearLayout contentLayout;
            private CircleImageView avatar;
            private TextView platformText;
            private TextView introduceText;
            private LinearLayout acceptLayout;
            private LinearLayout directSellLayout;
            private LinearLayout demandLayout;
            private View divider;
            private LinearLayout clickLayout;

        }


    }
}
