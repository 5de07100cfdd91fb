/*
 * Drives the shop management grid. The constructor builds the ModuleItem tiles for the given user
 * type, getView shows each tile's icon and title, and onItemClick launches the tile's target
 * activity. The icon resource also serves as the tile's identity. onItemClick switches on it to
 * add extras such as the shop id, the edit key or a web page address built from the logged-in
 * user's id. shopId and editKey are read only at click time, so they must be set before the
 * matching tiles are tapped. A click within one second of the last accepted click is ignored.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalEditActivity;
import com.qualarel.didi.client.appmode.my.purchasemanager.BuyingCenterActivity;
import com.qualarel.didi.client.appmode.my.purchasemanager.MySupplier;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsManageActivity;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseOrderActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.ManagerNotes;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopGoodsManager;
import com.qualarel.didi.client.appmode.my.shopmanager.StatisticsDataActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.StoreRevenueActivity;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerGridAdapter extends BaseAdapter {

    // 记录用户最后一次点击的时间
    private long lastClickTime = 0;

    /**
     * Must be an Activity when the shop notice tile is tapped, because that branch casts it to
     * start the screen for a result.
     */
    private Context context;
    private List modules;
    /**
     * Chooses the tile set in ModuleBuilder; only "1" and "2" produce tiles.
     */
    private String userType;
    private String shopId;
    private String editKey;

    public ShopManagerGridAdapter(Context context, String userType) {
        super();
        this.context = context;
        this.userType = userType;
        ModuleBuilder builder = new ModuleBuilder();
        // The tile list is built once here and stays fixed for the adapter's lifetime.
        modules = builder.buildModules();
    }


    @Override
    public int getCount() {
        // Nine tiles for user type 1, twelve for type 2, zero otherwise.
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return getModule(position);
    }

    /**
     * Typed accessor shared by getItem and onItemClick; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public ModuleItem getModule(int position) {
        return (ModuleItem) this.modules.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleHolder holder;
        if (null == convertView) {
            holder = new ModuleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopman_gridview, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_shopmanager_module_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_shopmanager_module_title);
            convertView.setTag(holder);
        } else {
            holder = (ModuleHolder) convertView.getTag();
        }
        // Tiles with icon 0 are blank fillers: setImageResource(0) clears the image and the title
        // is empty.
        ModuleItem moduleItem = (ModuleItem) this.modules.get(position);
        holder.iconView.setImageResource(moduleItem.getIconRes());
        holder.titleView.setText(moduleItem.getTitle());
        return convertView;
    }

    /**
     * The class does not implement OnItemClickListener, so clicks reach this method only when the
     * host calls it.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 为防止快速点击
        long currentClickTime = System.currentTimeMillis();
        // Measured from the last accepted click: with that click at 10,000 ms, a tap at 10,800 ms
        // is dropped and one at 11,001 ms is handled. A dropped tap does not move the timestamp.
        if (currentClickTime - this.lastClickTime > 1000) {
            this.lastClickTime = currentClickTime;
            ModuleItem item = getModule(position);
            // The intent is created before the switch so each case can add extras to it; blank
            // tiles return before it is used.
            final Intent intent = new Intent(context, item.getTargetActivity());
            // Dispatch is by icon resource, so tiles that share an icon get the same extras.
            switch (item.getIconRes()) {
                // The notice editor receives the edit key and the shop id; each is null if its
                // setter was never called.
                case R.drawable.dianpugonggao_ico:
                    //店铺公告
                    intent.putExtra("editactivity.key", this.editKey);
                    intent.putExtra("shop_id", this.shopId);
                    break;
                // The order management page gets an address with the logged-in user id in two
                // query parameters.
                case R.drawable.dingdanguanli_ico:
                    //订单管理
                    intent.putExtra("url", "http://www.app.example/web/wechat/orders-manage.html?mid=" +
                                    ClientApplication.getInstance().getLoginInfo().getUserId()
                                    + "&userid=" +
                                    ClientApplication.getInstance().getLoginInfo().getUserId()
                    );
                    break;
                // The review page address combines the user id with the current shop id.
                case R.drawable.pingjiaguanli_ico:
                    //评价管理
                    intent.putExtra("url", "http://www.app.example/web/wechat/bs_comment_alllist.html" +
                                    "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId()
                                    + "&brandid=" + this.shopId
                    );
                    break;
                // Blank filler tiles carry icon 0 and return without starting anything.
                case 0:
                    //空着
                    return;
                default:
                    break;
            }
            // Only the notice tile starts for a result, with request code 1000, which needs the
            // context to be an Activity. Every other tile uses a plain startActivity.
            if (item.getIconRes() != R.drawable.dianpugonggao_ico)
                context.startActivity(intent);
            else
                ((Activity) this.context).startActivityForResult(intent, 1000);
        }
    }

    /**
     * Read only when the notice or review tile is clicked.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Read only when the notice tile is clicked.
     */
    public void setEditKey(String editKey) {
        this.editKey = editKey;
    }

    class ModuleHolder {

        //icon图片
        private ImageView iconView;
        //title
        private TextView titleView;
    }

    /**
     * 网格级子项的值对象
     */
    class ModuleItem {
        /**
         * Also acts as the tile's identity in onItemClick; 0 marks a blank filler.
         */
        private int iconRes;
        private String title;
        /**
         * The activity launched on tap. The web tiles share CommonNetWebview and differ only in
         * the url extra.
         */
        private Class targetActivity;

        public ModuleItem(int iconRes, String title, Class targetActivity) {
            super();
            this.iconRes = iconRes;
            this.title = title;
            this.targetActivity = targetActivity;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public Class getTargetActivity() {
            return targetActivity;
        }

    }

    /**
     * 模块构建器，提供两种类型用户选项；
     * 服用了ModuleItem类
     */
    class ModuleBuilder {
        /**
         * Replaced on each buildModules call; the adapter keeps the list that call returns.
         */
        private List modules;

        public List buildModules() {
            modules = new ArrayList<ModuleItem>();
            // userType must be non-null, since equals is called on it; any value other than "1" or
            // "2" gives an empty grid.
            if (userType.equals("1")) {
                modules.add(new ModuleItem(R.drawable.dianpuwenzhang, "店铺文章", ManagerNotes.class));
                modules.add(new ModuleItem(R.drawable.shangpinguanli_ico, "商品管理", ShopGoodsManager.class));
                modules.add(new ModuleItem(R.drawable.dingdanguanli_ico, "订单管理", CommonNetWebview.class));
                modules.add(new ModuleItem(R.drawable.xiaodianyinshou_ico, "店铺收入", StoreRevenueActivity.class));
                modules.add(new ModuleItem(R.drawable.shujutongji_ico, "数据统计", StatisticsDataActivity.class));
                modules.add(new ModuleItem(R.drawable.dianpugonggao_ico, "店铺公告", PersonalEditActivity.class));
                modules.add(new ModuleItem(R.drawable.pingjiaguanli_ico, "评价管理", CommonNetWebview.class));
                // Seven real tiles plus two blank fillers give type 1 nine tiles.
                modules.add(new ModuleItem(0, "", CommonNetWebview.class));
                modules.add(new ModuleItem(0, "", CommonNetWebview.class));
            } else if (userType.equals("2")) {
                modules.add(new ModuleItem(R.drawable.caigouzhongxin_ico, "采购中心", BuyingCenterActivity.class));
                modules.add(new ModuleItem(R.drawable.caigoudingdan_ico, "采购订单", PurchaseOrderActivity.class));
                modules.add(new ModuleItem(R.drawable.shangpinguanli_ico, "商品管理", PurchaseGoodsManageActivity.class));
                modules.add(new ModuleItem(R.drawable.xiaodianyinshou_ico, "店铺收入", StoreRevenueActivity.class));
                modules.add(new ModuleItem(R.drawable.dingdanguanli_ico, "订单管理", CommonNetWebview.class));
                modules.add(new ModuleItem(R.drawable.shujutongji_ico, "数据统计", StatisticsDataActivity.class));
                modules.add(new ModuleItem(R.drawable.mygongyingshang_ico, "我的供应商", MySupplier.class));
                modules.add(new ModuleItem(R.drawable.pingjiaguanli_ico, "评价管理", CommonNetWebview.class));
                modules.add(new ModuleItem(R.drawable.dianpuwenzhang, "店铺文章", ManagerNotes.class));
                modules.add(new ModuleItem(R.drawable.dianpugonggao_ico, "店铺公告", PersonalEditActivity.class));
                // Ten real tiles plus two blank fillers give type 2 twelve tiles.
                modules.add(new ModuleItem(0, "", CommonNetWebview.class));
                modules.add(new ModuleItem(0, "", CommonNetWebview.class));
            }
            return modules;
        }
    }
}
