/*
 * Binds a raw list of PurchaseDetailBean rows to R.layout.purchase_goods_item for
 * PurchaseGoodsManageActivity, in a mode set by type. Each bind recomputes the shared status from
 * the first item. That status sets the shelf labels and tells ShelfToggleClickListener whether to
 * list or delist. The per-row listeners in this package read the package-private fields and call
 * back into showEditDialog, initPopup and requestUpdate. Each request builds a parameter map and
 * sends it through a fresh PurchaseApi, whose listener handles the result.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseApi;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseEditPopup;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsFragment;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsManageActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.utils.TextInputHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseGoodsAdapter extends BaseAdapter {

    Context context;
    /**
     * Every read casts elements to PurchaseDetailBean, so any other element type fails with
     * ClassCastException.
     */
    List goodsList;
    private TextView titleText;
    EditText dialogEdit;
    Dialog dialog;
    private TextView confirmText;
    private TextView cancelText;
    /**
     * Mode "0" hides the stock button and turns the price button into an edit button; mode "1"
     * picks the all-goods fragment in the constructor.
     */
    String type;
    private PurchaseApi request;
    /**
     * Written on every getView from goodsList.get(0).getCountry() and read by
     * ShelfToggleClickListener; only "2" and "0" are acted on.
     */
    String status;
    /**
     * These labels and iconRes keep their previous values when status is neither "2" nor "0"; on a
     * first bind that means empty labels and upload_ico.
     */
    private String downLabel = "";
    private String upLabel = "";
    private int iconRes = R.drawable.upload_ico;
    private View parentView;
    private ImageLoader imageLoader;
    /**
     * These inputs belong to editPopup and stay null until initPopup runs.
     */
    EditText priceEdit;
    EditText stockEdit;
    EditText soldEdit;
    EditText quantityEdit;
    PurchaseEditPopup editPopup;
    PurchaseGoodsManageActivity activity;
    PurchaseGoodsFragment manager;
    TextView submitText;

    /**
     * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView image;//商品图片
        private TextView nameText;//商品名称
        private TextView priceText;//商品价格
        private TextView stockText;//库存数量
        private TextView soldText;//销量
        private TextView upText;
        private TextView downText;
        private TextView editPriceText;
        private ImageView editPriceIcon;
        private ImageView downIcon;
        private LinearLayout previewLayout;//预览按钮布局
        private LinearLayout downLayout;//上下架按钮布局
        private LinearLayout editPriceLayout;//修改价格按钮布局
        private LinearLayout stockLayout;//修改库存按钮布局
        private LinearLayout itemLayout;
        private View stockView;//修改库存按钮前的空格，用来显示和隐藏库存按钮

    }

    public PurchaseGoodsAdapter(List goodsList, Context context, String type, View parentView) {
        this.goodsList = goodsList;
        this.context = context;
        this.type = type;
        this.parentView = parentView;
        imageLoader = ImageLoader.getInstance();
        editPopup = new PurchaseEditPopup(context, parentView);
        // Throws ClassCastException unless the context is a PurchaseGoodsManageActivity.
        activity = (PurchaseGoodsManageActivity) context;
        // Mode "1" uses the all-goods fragment; every other mode, including "0", uses the quality
        // fragment.
        if ("1".equals(type)) {
            manager = activity.getAllGoodsFragment();
        } else {
            manager = activity.getQualityFragment();
        }
    }

    @Override
    public int getCount() {

        // A null list counts as empty here, but getItem and getView need a non-null list.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.purchase_goods_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.user_im);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.stockText = (TextView) convertView.findViewById(R.id.kucun_tv);
            holder.soldText = (TextView) convertView.findViewById(R.id.yishou_tv);
            holder.previewLayout = (LinearLayout) convertView.findViewById(R.id.preview_ll);
            holder.downLayout = (LinearLayout) convertView.findViewById(R.id.down_ll);
            holder.editPriceLayout = (LinearLayout) convertView.findViewById(R.id.editprice_ll);
            holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.kucun_ll);
            holder.stockView = convertView.findViewById(R.id.kucun_view);
            holder.upText = (TextView) convertView.findViewById(R.id.goods_item_uptv);
            holder.downText = (TextView) convertView.findViewById(R.id.goods_item_downtv);
            holder.editPriceText = (TextView) convertView.findViewById(R.id.editprice_tv);
            holder.editPriceIcon = (ImageView) convertView.findViewById(R.id.editprice_im);
            holder.downIcon = (ImageView) convertView.findViewById(R.id.down_im);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goods_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty or null getZipCode() shows the default goods drawable, which also clears the
        // image on a recycled row; otherwise the value goes to ImageLoader.displayImage.
        if (TextUtils.isEmpty(((PurchaseDetailBean) goodsList.get(position)).getZipCode())) {
            holder.image.setImageResource(R.drawable.morengoods_shouye);
        } else {
            imageLoader.displayImage(((PurchaseDetailBean) goodsList.get(position)).getZipCode(), holder.image);
        }
        // Status comes from item 0, not from this position, so every row shares one status.
        status = goodsList.size() > 0 ? ((PurchaseDetailBean) goodsList.get(0)).getCountry() : "0";
        if ("2".equals(status)) {
            downLabel = "上架";
            upLabel = "未上架";
            holder.soldText.setVisibility(View.GONE);
            iconRes = R.drawable.upload_ico;
        } else if ("0".equals(status)) {
            downLabel = "下架";
            upLabel = "已上架";
            holder.soldText.setVisibility(View.VISIBLE);
            iconRes = R.drawable.download_ico;
        }

        // There is no else branch, so these views are only ever hidden; type is set once in the
        // constructor, so recycled rows never need them restored.
        if ("0".equals(type)) {
            holder.stockLayout.setVisibility(View.GONE);
            holder.stockView.setVisibility(View.GONE);
            holder.editPriceText.setText("编辑");
            holder.editPriceIcon.setImageResource(R.drawable.edit_ico);
        }
        holder.nameText.setText(((PurchaseDetailBean) goodsList.get(position)).getPhone());
        // Shows getEmail() after the yuan sign, so "12.5" becomes "￥12.5"; stock shows getStreet()
        // and sold shows getCity().
        holder.priceText.setText("￥" + ((PurchaseDetailBean) goodsList.get(position)).getEmail());
        holder.stockText.setText("库存" + ((PurchaseDetailBean) goodsList.get(position)).getStreet());
        holder.soldText.setText("已售" + ((PurchaseDetailBean) goodsList.get(position)).getCity());
        holder.upText.setText(upLabel);
        holder.downText.setText(downLabel);
        holder.downIcon.setImageResource(iconRes);

        // New listeners are made on every bind, so each captures the current position and not the
        // one a recycled view was first bound with.
        holder.itemLayout.setOnClickListener(new GoodsDetailClickListener(this, position));

        holder.previewLayout.setOnClickListener(new GoodsIdClickListener(this, position));

        holder.downLayout.setOnClickListener(new ShelfToggleClickListener(this, position));

        holder.editPriceLayout.setOnClickListener(new EditPriceClickListener(this, position));

        holder.stockLayout.setOnClickListener(new PayOrderClickListener(this, position));
        return convertView;
    }




    /*
     * 添加编辑按钮显示的布局
	 * */
    public void initPopup() {
        // Each call creates a new popup and fetches the edit fields below from it, so listeners on
        // the old popup's views do not carry over.
        editPopup = new PurchaseEditPopup(context, parentView);
        priceEdit = editPopup.getRetailPriceEdit();
        stockEdit = editPopup.getFirLevelEdit();
        soldEdit = editPopup.getSecLevelEdit();
        quantityEdit = editPopup.getThirLevelEdit();
        submitText = editPopup.getConfirmView();
        TextInputHelper.addDecimalWatcher(priceEdit);
        TextInputHelper.addDecimalWatcher(stockEdit);
        TextInputHelper.addDecimalWatcher(soldEdit);
        TextInputHelper.addDecimalWatcher(quantityEdit);
        // ShelfSubmitClickListener later reads getMode() as the fenxiao argument, so while the
        // mode is "1" the one/two/three params are sent.
        editPopup.setMode("1");
    }

    /*
         * 点击编辑展示窗体
         * */
    final void showEditDialog(final int position, final String text, String title, final String type, String v) {

        //初始化
        dialog = new Dialog(context, R.style.ShopDialogStyle);
        dialog.show();
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        int screenWidth = d.widthPixels;         // 屏幕宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));  // 设置透明背景
        View mView = activity.getLayoutInflater().inflate(R.layout.dialog_shop_manage_edit, null, false);
        dialogWindow.setContentView(mView);
        // The width is the screen width minus 64 px, so a 1080 px display gives a 1016 px dialog;
        // the height wraps its content.
        dialogWindow.setLayout(screenWidth - 64, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽高
        titleText = (TextView) mView.findViewById(R.id.dialog_shop_my_distribution_modify_title);
        dialogEdit = (EditText) mView.findViewById(R.id.dialog_shop_manage_modify_edit);
        // v is the hint text. It also goes to PayNoticeListener with position and the type
        // parameter, which hides the adapter's type field.
        dialogEdit.setHint(v);
        TextInputHelper.addDecimalWatcher(dialogEdit);
        confirmText = (TextView) mView.findViewById(R.id.dialog_shop_manage_modify_confim_tv);
        cancelText = (TextView) mView.findViewById(R.id.dialog_shop_manage_modify_cancle_tv);
        titleText.setText(title);
        dialogEdit.setText(text);
        dialogEdit.requestFocus();
        confirmText.setOnClickListener(new PayNoticeListener(this, v, position, type));


        cancelText.setOnClickListener(new EditCancelListener(this));
    }


    /**
     * 上下架请求
     *
     * @param product 需要上下架的对象
     * @param fenxiao 分销，为"1"时附带 one/two/three
     * @param type    请求操作 1--上架 2--下架
     */
    public void requestUpdate(PurchaseDetailBean product, String sale, String fenxiao,
                              String twos, String three, String content, String type, final String toast) {
        // Each call replaces request with a new PurchaseApi whose ProductUpdateListener keeps the
        // toast text, product and type for handling the response.
        request = new PurchaseApi(new ProductUpdateListener(this, toast, product, type));
        Map<String, String> params = new HashMap<>();
        params.put("id", product.getName());
        // From ShelfSubmitClickListener with popup mode "1", the map holds id, one, two, three,
        // price, flag "1" and type "1". ShelfDownConfirmListener passes empty values and type "2",
        // which leaves only id and type.
        if ("1".equals(fenxiao)) {
            // The names shift: twos is sent as one, three as two and content as three.
            params.put("one", twos);
            params.put("two", three);
            params.put("three", content);
        }
        if ("1".equals(type)) {
            params.put("price", sale);
            params.put("flag", fenxiao);
        }
        params.put("type", type);
        request.sellProduct(params);
        request.setActivity(activity);
    }


    /**
     * 修改请求
     *
     * @param position 修改的序号
     * @param content  修改的内容
     */
    public void requestShelfChange(int position, final String type, final String content, String fenxiao) {
        // position must index goodsList at call time; StatusUpdateListener keeps this bean
        // together with type, content and position.
        final PurchaseDetailBean good = (PurchaseDetailBean) goodsList.get(position);
        request = new PurchaseApi(new StatusUpdateListener(this, type, good, content, position));
        Map<String, String> params = new HashMap<>();
        params.put("id", good.getName());
        // Unlike requestUpdate, every entry here is always added, with content sent as number.
        params.put("number", content);
        params.put("type", type);
        params.put("flag", fenxiao);
        request.updateSupplierInfo(params);
        request.setActivity(activity);
    }


}
