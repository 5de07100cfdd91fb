package com.qualarel.didi.client.appmode.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GoodsItem;
import com.qualarel.didi.client.appmode.my.coupon.SelectGoodsActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 选择参与活动的商品：点行切换勾选，并让页面重算全选状态
 */
public class SelectGoodsAdapter extends BaseAdapter {

    private SelectGoodsActivity activity;
    private List<GoodsItem> goodsList;

    public SelectGoodsAdapter(SelectGoodsActivity activity, List<GoodsItem> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (null == convertView) {
            holder = new GoodsHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_goods, null);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.select_goods_check);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.select_goods_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.select_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.select_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        final GoodsItem goods = goodsList.get(position);
        holder.checkImage.setSelected(goods.isSelected());
        holder.goodsImage.setImageResource(R.drawable.default_img_96x96);
        ImageLoader.getInstance().displayImage(goods.getImage(), holder.goodsImage);
        holder.nameText.setText(goods.getName());
        holder.priceText.setText("￥" + goods.getPrice());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setSelected(!goods.isSelected());
                notifyDataSetChanged();
                activity.updateCheckState();
            }
        });
        return convertView;
    }

    class GoodsHolder {
        ImageView checkImage;
        ImageView goodsImage;
        TextView nameText;
        TextView priceText;
    }
}
