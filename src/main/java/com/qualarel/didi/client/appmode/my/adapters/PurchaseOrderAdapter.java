/*
 * Builds rows for a list of purchase orders, each an ItemBean, and wires each row's buttons to
 * listener classes in this package that call back into the adapter. getView binds item fields to
 * text views and turns the numeric type into a status text and a set of visible buttons. It also
 * turns the flag into an enabled or disabled pay button. The adapter owns the contact popup and
 * the window dimming around it, and sends confirm-receipt requests through PurchaseApi with
 * OrderRequestCallback. The listener classes read package-visible fields such as context and
 * popupWindow.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseApi;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.List;

public class PurchaseOrderAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources and starting activities. requestPayment casts it to Activity,
     * so it must be one on that path, whereas setWindowAlpha checks before casting.
     */
    Context context;
    Handler handler = new OrderResponseHandler(this);
    /**
     * Non-null only while a contact popup exists. It is set in showContactPopup and cleared by
     * PopupDismissListener.
     */
    PopupWindow popupWindow;
    private List items;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView landlineText;
    private TextView mobileText;
    private LinearLayout landlineLayout;
    private LinearLayout mobileLayout;
    /**
     * Holds the most recent PurchaseApi instance; each requestPayment call replaces it.
     */
    private PurchaseApi payRequester;

    public PurchaseOrderAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index it directly and rely on getCount
        // having been checked first.
        return items == null ? 0 : items.size();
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
        PurchaseOrderViewHolder holder;
        ItemBean itemBean = (ItemBean) items.get(position);

        if (convertView == null) {

            holder = new PurchaseOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.purchase_order_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.purchase_order_list_item_name);
            holder.state = (TextView) convertView.findViewById(R.id.purchase_order_list_item_state);
            holder.icon = (RoundedImageView) convertView.findViewById(R.id.purchase_order_list_item_icon);
            holder.describe = (TextView) convertView.findViewById(R.id.purchase_order_list_item_describe);
            holder.original = (TextView) convertView.findViewById(R.id.purchase_order_list_item_original);
            holder.num = (TextView) convertView.findViewById(R.id.purchase_order_list_item_num);
            holder.real = (TextView) convertView.findViewById(R.id.purchase_order_list_item_real);
            holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.purchase_order_list_item_name_ll);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.purchase_order_detail_ll);
            holder.interrelation = (TextView) convertView.findViewById(R.id.purchase_order_interrelation);
            holder.progress = (TextView) convertView.findViewById(R.id.purchase_order_progress);
            holder.pay = (TextView) convertView.findViewById(R.id.purchase_order_pay);
            holder.confirmReception = (TextView) convertView.findViewById(R.id.purchase_order_confim_reception);

            convertView.setTag(holder);
        } else {
            holder = (PurchaseOrderViewHolder) convertView.getTag();
        }
        // Fields are bound exactly as the code reads them, so the view named describe shows
        // getImage and the icon loads from getLink. state gets the raw type here and is
        // overwritten below for types 0 to 3.
        holder.name.setText(itemBean.getTitle());
        holder.state.setText(itemBean.getType());
        holder.describe.setText(itemBean.getImage());
        holder.original.setText(itemBean.getDate());
        holder.num.setText(itemBean.getNote());
        holder.real.setText(itemBean.getStatus());
        // An empty link falls back to a bundled placeholder, so a recycled row does not keep
        // another order's picture.
        if (!TextUtils.isEmpty(itemBean.getLink())) {
            imageLoader.displayImage(itemBean.getLink(), holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.morengoods_shouye);
        }

        if (!TextUtils.isEmpty(itemBean.getType())) {
            // A type string that is not an integer makes parseInt throw NumberFormatException.
            // Contact is visible in all four cases. Type 0 shows pay, types 1 and 3 show progress,
            // and type 2 shows progress and confirm reception. For example, "2" gives the receive
            // status text with pay hidden. Any other number leaves the state text and button
            // visibilities as they were before.
            switch (Integer.parseInt(itemBean.getType())) {
                case 0:
                    holder.state.setText(context.getResources().getString(R.string.purchase_order_list_wait_payment));
                    holder.interrelation.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.confirmReception.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.state.setText(context.getResources().getString(R.string.purchase_order_list_wait_delivery));
                    holder.interrelation.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.GONE);
                    holder.confirmReception.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.state.setText(context.getResources().getString(R.string.purchase_order_list_wait_receive));
                    holder.interrelation.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.GONE);
                    holder.confirmReception.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.state.setText(context.getResources().getString(R.string.purchase_order_list_wait_completed));
                    holder.interrelation.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.GONE);
                    holder.confirmReception.setVisibility(View.GONE);
                    break;

            }
        }
        //0是不可用，1可用
        if (itemBean.getFlag().equals("1")) {
            // Only flags "1" and "0" restyle the pay button. Any other value leaves its
            // background, text and enabled state from the row's previous binding.
            holder.pay.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
            holder.pay.setText(context.getResources().getString(R.string.purchase_order_pay));
            holder.pay.setEnabled(true);
        } else if (itemBean.getFlag().equals("0")) {
            holder.pay.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
            holder.pay.setText(context.getResources().getString(R.string.goods_manage_status_no));
            holder.pay.setEnabled(false);
        }
        // New listeners are created on every bind so each captures the item now shown, and a
        // recycled row does not act on its old item.
        holder.interrelation.setOnClickListener(new InterrelationClickListener(this, itemBean));
        holder.progress.setOnClickListener(new LogisticsClickListener(this, itemBean));
        holder.pay.setOnClickListener(new PayActivityClickListener(this, itemBean));
        holder.confirmReception.setOnClickListener(new ConfirmReceptionClickListener(this, itemBean));
        holder.detailLayout.setOnClickListener(new OrderDetailClickListener(this, itemBean));
        return convertView;
    }

    /**
     * Sends the confirm-receipt request for the order id, with OrderRequestCallback handling the
     * result for this bean. ConfirmReceptionDialogListener calls it after the user confirms the
     * dialog.
     */
    public void requestPayment(ItemBean bean) {
        payRequester = new PurchaseApi(new OrderRequestCallback(this, bean));
        payRequester.setActivity((Activity) context);
        payRequester.confirmReceipt(bean.getId(), null);
    }

    //联系信息popup的显示
    public void showContactPopup(ItemBean bean) {
        // Works as a toggle. An existing popup is only dismissed, which through
        // PopupDismissListener restores opacity and clears the field, and the caller then skips
        // showing it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            View view = View.inflate(context, R.layout.dialog_purchase_choose_type, null);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Dims the host window to half opacity while the popup is up; PopupDismissListener
            // restores 1.0 when it closes.
            setWindowAlpha(0.5f);
            // 点击其他地方消失
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purchase_pop_bg));
            popupWindow.setAnimationStyle(R.style.share_animation);
            landlineText = (TextView) view.findViewById(R.id.dialog_purchase_landline);
            mobileText = (TextView) view.findViewById(R.id.dialog_purchase_mobile);
            // The landline row shows getValue and the mobile row shows getCode.
            // InterrelationClickListener builds the popup only when both are non-empty.
            landlineText.setText(bean.getValue());
            mobileText.setText(bean.getCode());

            landlineLayout = (LinearLayout) view.findViewById(R.id.dialog_purchase_landline_ll);
            mobileLayout = (LinearLayout) view.findViewById(R.id.dialog_purchase_mobile_ll);
            landlineLayout.setOnClickListener(new ContactClickListener(this, bean));
            mobileLayout.setOnClickListener(new AddressClickListener(this, bean));

            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }

    }

    /**
     * Changes the alpha in the host window's attributes and reapplies them. A context that is not
     * an Activity is left alone.
     */
    void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
            attributes.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(attributes);
        }
    }

    /**
     * Caches a row's child views as the view's tag; nameLayout is looked up but not bound in
     * getView.
     */
    class PurchaseOrderViewHolder {
        TextView name;
        TextView state;
        RoundedImageView icon;
        TextView describe;
        TextView original;
        TextView num;
        TextView real;
        LinearLayout nameLayout;
        LinearLayout detailLayout;
        TextView interrelation;     //联系方式
        TextView progress;          //查看物流
        TextView pay;               //支付
        TextView confirmReception;  //确认收货
    }
}
