package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean2;
import com.qualarel.didi.client.appmode.my._beans.SendGiftInfo;
import com.qualarel.didi.client.appmode.my.gift.GetGiftDetail;
import com.qualarel.didi.client.appmode.my.gift.SendGiftDetails;
import com.qualarel.didi.client.appmode.my.gift.SendOutGiftActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 礼物商品行（与 GiftAdapter 的商品行同一布局）：图片、名称、数量、规格。
 * 送礼详情、收礼详情、送出的礼物三处共用
 */
public class GiftGoodsAdapter extends BaseAdapter {

    private Context activity;
    private List<GiftDetailBean.GiftItem.GiftProduct> goods;

    public GiftGoodsAdapter(GiftDetailBean data, SendGiftDetails activity) {
        this(activity, data.getGoodsList());
    }

    public GiftGoodsAdapter(GetGiftDetail activity, GiftDetailBean2 data) {
        this(activity, data.getGoods());
    }

    public GiftGoodsAdapter(SendGiftInfo data, SendOutGiftActivity activity) {
        this(activity, data.getGoods());
    }

    private GiftGoodsAdapter(Context activity, List<GiftDetailBean.GiftItem.GiftProduct> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_gift_item_item, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.contentText = (TextView) convertView.findViewById(R.id.goods_content);
            holder.numText = (TextView) convertView.findViewById(R.id.goods_num);
            holder.weightText = (TextView) convertView.findViewById(R.id.goods_weight);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        GiftDetailBean.GiftItem.GiftProduct product = goods.get(position);
        if (TextUtils.isEmpty(product.getImage())) {
            holder.goodsImage.setImageResource(R.drawable.default_img_96x96);
        } else {
            ImageLoader.getInstance().displayImage(product.getImage(), holder.goodsImage);
        }
        holder.contentText.setText(product.getName());
        holder.numText.setText("x" + product.getCount());
        holder.weightText.setText(product.getSku());
        return convertView;
    }

    class GoodsHolder {
        ImageView goodsImage;
        TextView contentText;
        TextView numText;
        TextView weightText;
    }
}
