/*
 * Shows a paged, sortable and filterable product list as an activity. initLayout binds the views,
 * initData builds the sort items and popups, starts a config load and issues the first page
 * request, and initEvents wires the click, dismiss and pull-to-refresh listeners; initEvents uses
 * the sortPopup that initData creates, so initData must run first. The filter state is held in the
 * typeId, carModelId, brandId, order, sort, page and distance fields. The setters and
 * onActivityResult change these fields, and requestGoods sends them with each request.
 * GoodsAdapter renders the shared goods list, and updateAdapter redraws it, toggles the
 * empty-state view and clears the loading flag. Selected system messages from MsgManager trigger a
 * refresh on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.GoodsBean;
import com.qualarel.didi.client.appmode.carlife._beans.Products;
import com.qualarel.didi.client.appmode.carlife.carlife.ConfigService;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

public class HotGoods extends BaseActivity
        implements
        MsgManager.MsgListener {
    String TAG = "HotGoods";


    /**
     * Guards the first request: initData only calls requestGoods while this is false, and
     * updateAdapter clears it once a result has been drawn. refresh does not check or set it.
     */
    boolean loading = false;
    String typeId = null;
    String carModelId = null;
    String brandId = null;
    // 排序信息排序的字段名称
    String order = "defult";
    /**
     * Stays null until setSort is called and is passed unchanged as the sort argument of every
     * request.
     */
    String sort = null;
    //当前页码
    int page = 1;
    private TextView emptyText;
    private View showAtView;
    /**
     * When true, requestGoods hands showAtView to requestHotProducts; otherwise it passes null in
     * that position.
     */
    boolean useAnchorView = true;
    private ImageView emptyIcon;
    private LinearLayout emptyLayout;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_hot_goods);
        // The title bar gets a back-click listener bound to this activity.
        CommonTitleBar.addSimpleTitle(this, getString(R.string.hotgoods_title_name), new BackClickListener(this));
        comprehensiveLayout = (LinearLayout) findViewById(R.id.zhonghe_ll);
        comprehensiveText = (TextView) findViewById(R.id.zhonghe_tv);
        comprehensiveImage = (ImageView) findViewById(R.id.zhonghe_img);
        settlementLayout = (LinearLayout) findViewById(R.id.jiesuan_ll);
        settlementText = (TextView) findViewById(R.id.jiesuan_tv);
        filterLayout = (LinearLayout) findViewById(R.id.shaixuan_ll);
        anchorView = (LinearLayout) findViewById(R.id.view_ll);
        showAtView = findViewById(R.id.showatview);
        goodsList = (XListView) findViewById(R.id.goods_list);
        emptyIcon = (ImageView) findViewById(R.id.shop_my_distribution_list_img);
        emptyText = (TextView) findViewById(R.id.shop_my_distribution_list_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.shop_my_distribution_list_ll);

    }

    @Override
    public void initData() {
        // Registration is paired with the removal in onDestroy, so MsgManager holds this activity
        // only while it is alive.
        MsgManager.getInstance().addListener(this);
        // Tab 1 marks the comprehensive tab's text and image as selected. It needs the views found
        // in initLayout.
        selectTab(1);
        // The order of these three labels is the order SortPopupWindow receives them in. Index 0
        // is also the default label shown on the comprehensive tab.
        sortItems = new ArrayList<>();
        sortItems.add(getString(R.string.hotgoods_zonghe));
        sortItems.add(getString(R.string.hotgoods_sale_gao_di));
        sortItems.add(getString(R.string.hotgoods_sale_di_gao));
        sortPopup = new SortPopupWindow(this, sortItems);
        greyPopup = new GreyPopupWindow(this);
        comprehensiveText.setText((CharSequence) sortItems.get(0));
        //加载配置信息
        loadConfig();
        // Pull-up loading is switched off, so the list only offers pull-to-refresh.
        goodsList.setPullLoadEnable(false);
        // goods is null only on the first pass, so the list, the adapter and the first request are
        // created once. A later call only reattaches the existing adapter.
        if (goods == null) {
            goods = new ArrayList<>();
            goodsAdapter = new GoodsAdapter(this, goods);

            goodsAdapter.notifyDataSetChanged();
            if (!loading) {
                loading = true;
                // The first request uses the field defaults: null type, model and brand ids, order
                // "defult", null sort, page 1 and distance "0".
                requestGoods(typeId, carModelId, brandId, order, sort, page, distance);
            }
        }

        goodsList.setAdapter(goodsAdapter);

    }

    private ConfigService configService;

    private void loadConfig() {
        // The config result is delivered to GoodsSaleCallback2, which gets this activity. The
        // service gets the activity and the loading string as its tag before launchGet.
        configService = new ConfigService(new GoodsSaleCallback2(this));
        configService.setActivity(this);
        configService.setTag(getString(R.string.hotgoods_loading_data));
        configService.launchGet();
    }

    @Override
    public void initEvents() {
        comprehensiveLayout.setOnClickListener(new FilterToggleClickListener(this));
        // sortPopup must already exist here, which is why initData has to run before initEvents.
        sortPopup.setOnDismissListener(new PopupDismissListener(this));
        settlementLayout.setOnClickListener(new SaleTabClickListener(this));
        filterLayout.setOnClickListener(new SortClickListener(this));
        goodsList.setOnItemClickListener(new GoodsItemClickListener(this));
        goodsList.setXListViewListener(new PullRefreshListener(this));
    }

    /**
     * Backed by a raw ArrayList whose elements getView casts to Products. An element of any other
     * type fails with ClassCastException when its row is drawn.
     */
    class GoodsAdapter
            extends BaseAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private Context context;
        private ArrayList items;

        public GoodsAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The id is just the position, so ids do not follow a product when the list is cleared
            // or reordered.
            return (long) position;
        }

        @SuppressLint({"NewApi"})
        public View getView(int position, View convertView, ViewGroup parent) {
            HotGoods.GoodsAdapter.ViewHolder holder;
            // A new row is inflated, and its child views are looked up once and stored in a holder
            // tagged on the row. Recycled rows reuse the holder instead of calling findViewById
            // again.
            if (convertView == null) {
                holder = new HotGoods.GoodsAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_goods_list, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.goods_icon);
                holder.title = (TextView) convertView.findViewById(R.id.goods_title);
                holder.location = (TextView) convertView.findViewById(R.id.location);
                holder.server = (TextView) convertView.findViewById(R.id.server);
                holder.sellPrice = (TextView) convertView.findViewById(R.id.sell_price);
                holder.sale = (TextView) convertView.findViewById(R.id.sale);

                holder.bookmark = (LinearLayout) convertView.findViewById(R.id.hotgoods_bookmark);
                convertView.setTag(holder);
            } else {
                holder = (HotGoods.GoodsAdapter.ViewHolder) convertView.getTag();
            }

            // A null or empty image URL clears the icon, so a recycled row does not keep the
            // previous product's picture.
            if (((Products) items.get(position)).getAdImg() != null && !"".equals(((Products) items.get(position)).getAdImg())) {
                this.imageLoader.displayImage(((Products) items.get(position)).getAdImg(), holder.icon);
            } else {
                holder.icon.setImageDrawable(null);
            }
            // Recycled rows still hold the tag views of the product they last showed, so they are
            // removed before this product's tags are added. getTags() must not return null.
            holder.bookmark.removeAllViews();
            if (((Products) items.get(position)).getTags().size() > 0) {


                for (int i = 0; i < ((Products) items.get(position)).getTags().size(); ++i) {
                    TextView tagView = new TextView(HotGoods.this);
                    tagView.setText((CharSequence) ((Products) items.get(position)).getTags().get(i));
                    tagView.setTextSize(10.0F);

                    if ("专车专用".equals(((Products) items.get(position)).getTags().get(i))) {
                        //如果是专车专用，标签设为橙色
                        tagView.setTextColor(getResources().getColor(R.color.color_f5b434));
                        tagView.setBackgroundResource(R.drawable.shape_goodsdetail_tag);
                    } else {
                        tagView.setTextColor(getResources().getColor(R.color.color_4a96fd));
                        tagView.setBackgroundResource(R.drawable.shape_goodscenter_tag);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A right margin of 8 pixels (setMargins takes pixels, not dp) separates
                    // adjacent tags.
                    params.setMargins(0, 0, 8, 0);
                    holder.bookmark.addView(tagView, params);
                }
            }

            holder.title.setText(((Products) items.get(position)).getName());
            // Only the status string "1" shows the location view. Any other value, including null,
            // hides it.
            if ("1".equals(((Products) items.get(position)).getStatus())) {
                holder.location.setVisibility(View.VISIBLE);
            } else {
                holder.location.setVisibility(View.GONE);
            }
            // The server view is hidden for every row.
            holder.server.setVisibility(View.GONE);


            holder.sellPrice.setText(((Products) items.get(position)).getSellPrice());
            // saleThreshold is parsed on every bind. If it is null or not a number, the parse
            // throws and the threshold stays 0, so any product with a non-negative sale count
            // shows its sale line.
            double threshold = 0.0D;

            try {
                threshold = Double.parseDouble(saleThreshold);
            } catch (Exception e) {
                // a missing or invalid threshold keeps 0
            }

            // getSale() must parse as a double, or NumberFormatException leaves getView. Example:
            // with threshold "100", a sale of "120" shows the sold text with 120 between the two
            // strings. A sale of "80" hides the view.
            if (Double.parseDouble(((Products) items.get(position)).getSale()) >= threshold) {
                holder.sale.setVisibility(View.VISIBLE);
                holder.sale.setText(HotGoods.this.getString(R.string.hotgoods_yi_sale) + ((Products) items.get(position)).getSale() + HotGoods.this.getString(R.string.hotgoods_fen));
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // sale line is shown.
                holder.sale.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView location;
            TextView server;
            TextView sellPrice;
            TextView sale;
            LinearLayout bookmark;
        }
    }

    //更新商品列表
    final void updateAdapter() {
        // goods must be non-null here, which initData guarantees. The empty layout appears only
        // when the list has zero items after the redraw.
        if (goodsAdapter != null) {
            DebugLog.logDebug(TAG, "updateAdapter is run");
            goodsAdapter.notifyDataSetChanged();
        }
        if (goods.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(R.drawable.no_info_ico);
            emptyText.setText(getResources().getString(R.string.nogoods));
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Both the refresh and the load-more indicators are stopped, whichever gesture started the
        // load.
        goodsList.stopRefresh();
        goodsList.stopLoadMore();

        loading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, all filter fields keep their values. Any of the three extras may
        // be missing, in which case the matching list becomes null.
        if (data != null) {
            categoryIds = data.getStringArrayListExtra("returnid");
            modelIds = data.getStringArrayListExtra("modelid");
            brandIds = data.getStringArrayListExtra("branid");
            if (modelIds != null && modelIds.size() > 0) {
                // The model ids are joined with commas and no trailing comma. ["a","b","c"] gives
                // "a,b,c", ["a"] gives "a", and a null or empty list sets carModelId to null.
                String joined = "";

                for (int i = 0; i < modelIds.size(); ++i) {
                    if (i != modelIds.size() - 1) {
                        joined = joined + (String) modelIds.get(i) + ",";
                    } else {
                        joined = joined + (String) modelIds.get(i);
                    }
                }

                DebugLog.logDebug(TAG, "str=" + joined);
                carModelId = joined;
            } else {
                carModelId = null;
            }

            DebugLog.logDebug(TAG, "modelIdList=" + modelIds);
            // Any open filter popup is closed and a new one is built from the returned lists. It
            // is shown 5 pixels below anchorView, and its model text comes from the category
            // count: 0 shows the unrestricted label, while 3 gives the "selected 3" label.
            if (categoryIds != null) {
                DebugLog.logDebug(TAG, "类型" + categoryIds.size());
                dismissFilterPopup();
                filterPopup = new FilterPopupWindow(this, this, goodsBean, brandIds, categoryIds, modelIds);
                filterPopup.showAsDropDown(anchorView, 0, 5);
                if (categoryIds.size() == 0) {
                    filterPopup.setModelText("不限车型");
                } else {
                    filterPopup.setModelText("已选" + categoryIds.size() + "车系");
                }
            }
        }

    }

    /**
     * All tabs are deselected first, so exactly one tab is marked for 1 or 2 and none for any
     * other value. Tab 2 also resets the comprehensive label to its default, which discards a sort
     * choice shown there.
     */
    void selectTab(int tab) {
        comprehensiveText.setSelected(false);
        comprehensiveImage.setSelected(false);
        settlementText.setSelected(false);
        switch (tab) {
            case 1:
                comprehensiveText.setSelected(true);
                comprehensiveImage.setSelected(true);
                break;
            case 2:
                settlementText.setSelected(true);
                comprehensiveText.setSelected(false);
                comprehensiveText.setText("综合");
        }

    }

    public void setSettlementSelected(boolean selected) {
        settlementText.setSelected(selected);
    }

    public void setComprehensiveText(String text) {
        comprehensiveText.setText(text);
    }

    public String getComprehensiveText() {
        return comprehensiveText.getText().toString().trim();
    }

    public void setComprehensiveSelected(boolean selected) {
        comprehensiveLayout.setSelected(selected);
    }

    public void refresh() {
        // Back to page 1 with an emptied list, and the adapter is redrawn so old rows vanish
        // before the new request runs with the current filter fields.
        page = 1;
        goods.clear();
        if (goodsAdapter != null) {
            DebugLog.logDebug(TAG, "updateAdapter is run");
            goodsAdapter.notifyDataSetChanged();
        }
        requestGoods(typeId, carModelId, brandId, order, sort, page, distance);

    }


    public void dismissSortPopup() {
        // The null and isShowing checks let this be called whether or not the popup was ever
        // created or is open. dismissFilterPopup below follows the same rule.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

    }

    public void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

    }

    public void setFilterSelected(boolean selected) {
        filterLayout.setSelected(selected);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    private LinearLayout comprehensiveLayout;
    private TextView comprehensiveText;
    private ImageView comprehensiveImage;
    private LinearLayout settlementLayout;
    private TextView settlementText;
    private LinearLayout filterLayout;
    SortPopupWindow sortPopup;
    GreyPopupWindow greyPopup;
    FilterPopupWindow filterPopup;
    LinearLayout anchorView;
    private ArrayList sortItems;
    XListView goodsList;
    GoodsBean goodsBean;
    GoodsAdapter goodsAdapter;
    ArrayList goods;
    HotGoodsRequest request;
    /**
     * These start as empty lists, but onActivityResult overwrites them with whatever the extras
     * hold, which can be null.
     */
    ArrayList brandIds = new ArrayList();
    ArrayList categoryIds = new ArrayList();
    ArrayList modelIds = new ArrayList();
    Handler handler = new GoodsListHandler(this);
    /**
     * Sent as the distance parameter of each request. No distance limit is set here beyond "0".
     */
    String distance = "0";
    /**
     * Stays null until assigned elsewhere. GoodsAdapter then falls back to a threshold of 0.
     */
    String saleThreshold;

    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData so MsgManager no longer calls into this activity
        // after it is destroyed.
        MsgManager.getInstance().removeListener(this);
    }


    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {
        if (msg instanceof SystemMsgBean) {
            SystemMsgBean bean = (SystemMsgBean) msg;
            // Only system messages of these six types cause a reload. They go through
            // runOnUiThread, so the view work in refresh runs on the UI thread whichever thread
            // delivers the event.
            if (bean.getSystemType() == 229
                    || bean.getSystemType() == 235
                    || bean.getSystemType() == 236
                    || bean.getSystemType() == 241
                    || bean.getSystemType() == 243
                    || bean.getSystemType() == 244) {
                runOnUiThread(new RefreshGoodsRunnable(this));
            }
        }
    }


    //从平台获取刷新数据
    final void requestGoods(String type, String frameModel, String brandId,
                            String order, String sort, int page, String distance) {
        DebugLog.logDebug(TAG, "请求参数为 typeid=" + type + ",carmid=" + frameModel + ",brand_id=" + brandId
                + ",order=" + order + ",sort=" + sort + ",page=" + page + ",distance=" + distance);
        // The empty view is hidden while a request is pending, and updateAdapter shows it again if
        // the result is empty.
        emptyLayout.setVisibility(View.GONE);
        // Each call builds a new request whose callback captures this call's arguments, so the
        // callback sees the values it was asked with even if the fields change before the reply.
        request = new HotGoodsRequest(new GoodsListCallback(this, type, frameModel, brandId,
                order, sort, page, distance));
        request.setActivity(this);
        request.setTag(getString(R.string.hotgoods_loading_data));

        if (ClientApplication.getLocationInfo() == null) {
            // The only difference between the paired calls is whether showAtView or null is passed
            // in the view position.
            if (useAnchorView) {
                //对showview操作
                request.requestHotProducts(
                        ClientApplication.getInstance().getLoginInfo().getUserId(), "" + ClientApplication.getInstance().loadLocationInfo().getLongitude(), "" + ClientApplication.getInstance().loadLocationInfo().getLatitude(),
                        type, frameModel, brandId, order, sort, page, showAtView, distance);
            } else {
                request.requestHotProducts(
                        ClientApplication.getInstance().getLoginInfo().getUserId(), "" + ClientApplication.getInstance().loadLocationInfo().getLongitude(), "" + ClientApplication.getInstance().loadLocationInfo().getLatitude(),
                        type, frameModel, brandId, order, sort, page, null, distance);
            }
        } else {
            if (useAnchorView) {
                //对showview操作
                request.requestHotProducts(ClientApplication.getInstance().getLoginInfo().getUserId(), "" + ClientApplication.getInstance().loadLocationInfo().getLongitude(),
                        "" + ClientApplication.getInstance().loadLocationInfo().getLatitude(), type, frameModel, brandId, order, sort, page, showAtView, distance);
            } else {
                request.requestHotProducts(ClientApplication.getInstance().getLoginInfo().getUserId(), "" + ClientApplication.getInstance().loadLocationInfo().getLongitude(),
                        "" + ClientApplication.getInstance().loadLocationInfo().getLatitude(), type, frameModel, brandId, order, sort, page, null, distance);
            }
        }
    }

}
