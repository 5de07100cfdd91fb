package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 商品列表（热销礼品、发现页、专题 / 排行榜）：图片、名称、价格；点一行打开商品详情
 */
public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<? extends ShopGoods> list;

    public GoodsListAdapter(Context context, List<? extends ShopGoods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_list, null);
        }
        final ShopGoods gift = list.get(position);
        ImageLoader2.load(context, gift.getImage(), (ImageView) convertView.findViewById(R.id.goods_icon));
        ((TextView) convertView.findViewById(R.id.goods_title)).setText(gift.getTitle());
        ((TextView) convertView.findViewById(R.id.sell_price)).setText("¥" + gift.getPrice());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.start(context, gift.getGoodsId());
            }
        });
        return convertView;
    }
}
