package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.CartData;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 确认订单里要买的商品：按店铺分组，每件商品一行（图片、名称、规格、单价、数量）
 */
public class OrderItemsView extends LinearLayout {

    private List<CartData.CartGroup> groups;

    public OrderItemsView(Activity activity, LinearLayout parent, List<CartData.CartGroup> groups) {
        super(activity);
        this.groups = groups;
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            View header = inflater.inflate(R.layout.item_order_shop, parent, false);
            ((TextView) header.findViewById(R.id.order_shop_name)).setText(groups.get(i).getShopName());
            addView(header);
            for (CartData.CartGroup.CartItem item : groups.get(i).getItems()) {
                View row = inflater.inflate(R.layout.item_order_goods, parent, false);
                ImageLoader2.loadImage(activity, item.getImage(), (ImageView) row.findViewById(R.id.order_goods_image),
                        R.drawable.smdd_place_180, R.drawable.smdd_place_180);
                ((TextView) row.findViewById(R.id.order_goods_name)).setText(item.getName());
                ((TextView) row.findViewById(R.id.order_goods_spec)).setText(item.getSpec());
                ((TextView) row.findViewById(R.id.order_goods_price)).setText("￥" + new DecimalFormat("#####0.00").format(item.getPrice()));
                ((TextView) row.findViewById(R.id.order_goods_num)).setText("x" + item.getCount());
                addView(row);
            }
        }
    }

    /** 商品总价（单价 x 数量） */
    public double getTotalPrice() {
        double total = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            for (CartData.CartGroup.CartItem item : groups.get(i).getItems()) {
                total += item.getPrice() * item.getCount();
            }
        }
        return total;
    }
}
