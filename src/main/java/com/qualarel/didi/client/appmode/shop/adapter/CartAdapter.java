package com.qualarel.didi.client.appmode.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseCarActivity;
import com.qualarel.didi.client.appmode.shop._beans.CartData;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.appmode.shop.shop.GoodsCarActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：店铺抬头（type 1）、商品（type 0）、失效提示（type 2）。Ticking a header ticks the
 * shop's valid goods; ticking goods updates its header. Changed goods are sent to the server's
 * cart selection, which the confirm-order page reads, and the screen's bottom bar (the mall cart's
 * or the purchase cart's) is recounted.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CartData.CartGroup.CartItem> items;
    private DecimalFormat priceFormat = new DecimalFormat("#####0.00");

    public CartAdapter(Context context, List<CartData.CartGroup.CartItem> items) {
        this.context = context;
        this.items = items;
    }

    /** 勾选状态变了的商品：提交到服务器的购物车勾选 */
    public void setChangedItems(List<CartData.CartGroup.CartItem> changed) {
        if (changed.isEmpty()) {
            return;
        }
        StringBuilder cartIds = new StringBuilder();
        for (CartData.CartGroup.CartItem item : changed) {
            if (cartIds.length() > 0) {
                cartIds.append(",");
            }
            cartIds.append(item.getCartId());
        }
        new CartService((Activity) context).checkItems(cartIds.toString(), changed.get(0).isChecked(), null);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_cart_header
                : viewType == 2 ? R.layout.item_cart_footer : R.layout.item_cart_goods;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CartData.CartGroup.CartItem item = items.get(position);
        View view = holder.itemView;
        if (item.getItemType() == 1) {
            ImageView check = (ImageView) view.findViewById(R.id.cart_header_check);
            check.setImageResource(item.isChecked() ? R.drawable.pay_sel_btn : R.drawable.pay_sel_btn_gray);
            ((TextView) view.findViewById(R.id.cart_header_shop_name)).setText(item.getShopName());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkGroup(item, !item.isChecked());
                }
            });
        } else if (item.getItemType() == 0) {
            ImageView check = (ImageView) view.findViewById(R.id.cart_goods_check);
            check.setImageResource("0".equals(item.getStatus()) ? R.drawable.pay_sel_none
                    : item.isChecked() ? R.drawable.pay_sel_btn : R.drawable.pay_sel_btn_gray);
            ImageDisplayHelper.getInstance().display(item.getImage(), (ImageView) view.findViewById(R.id.cart_goods_image));
            ((TextView) view.findViewById(R.id.cart_goods_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.cart_goods_spec)).setText(item.getSpec());
            ((TextView) view.findViewById(R.id.cart_goods_price)).setText("￥" + priceFormat.format(item.getPrice()));
            ((TextView) view.findViewById(R.id.cart_goods_count)).setText("x" + item.getCount());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(item.getStatus())) {
                        checkItem(item);
                    }
                }
            });
        }
    }

    private void checkGroup(CartData.CartGroup.CartItem header, boolean checked) {
        header.setChecked(checked);
        List<CartData.CartGroup.CartItem> changed = new ArrayList<>();
        for (int i = items.indexOf(header) + 1; i < items.size() && items.get(i).getItemType() == 0; i++) {
            CartData.CartGroup.CartItem item = items.get(i);
            if (item.isChecked() != checked && !"0".equals(item.getStatus())) {
                item.setChecked(checked);
                changed.add(item);
            }
        }
        setChangedItems(changed);
        refresh();
    }

    private void checkItem(CartData.CartGroup.CartItem item) {
        item.setChecked(!item.isChecked());
        int position = items.indexOf(item);
        int start = position;
        while (start > 0 && items.get(start).getItemType() == 0) {
            start--;
        }
        boolean allChecked = true;
        for (int i = start + 1; i < items.size() && items.get(i).getItemType() == 0; i++) {
            if (!items.get(i).isChecked() && !"0".equals(items.get(i).getStatus())) {
                allChecked = false;
            }
        }
        items.get(start).setChecked(allChecked);
        List<CartData.CartGroup.CartItem> changed = new ArrayList<>();
        changed.add(item);
        setChangedItems(changed);
        refresh();
    }

    private void refresh() {
        notifyDataSetChanged();
        if (context instanceof GoodsCarActivity) {
            ((GoodsCarActivity) context).refreshBottomBar();
        } else if (context instanceof PurchaseCarActivity) {
            ((PurchaseCarActivity) context).refreshSummary();
        }
    }
}
