package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;
import com.qualarel.didi.client.appmode.shop.common.SpecSelectPopup;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

/**
 * 商品详情页的第一页：图片、标题、价格、库存、已选规格、商品介绍；选好规格后继续打开弹框的操作
 */
public class GoodsInfoFragment extends Fragment implements SpecSelectPopup.Callback {

    private ImageView imageView;
    private TextView titleView, priceView, stockView, specView, contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        imageView = (ImageView) view.findViewById(R.id.goods_image);
        titleView = (TextView) view.findViewById(R.id.goods_title);
        priceView = (TextView) view.findViewById(R.id.goods_price);
        stockView = (TextView) view.findViewById(R.id.goods_stock);
        specView = (TextView) view.findViewById(R.id.goods_spec);
        contentView = (TextView) view.findViewById(R.id.goods_content);
        view.findViewById(R.id.goods_comment_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailsActivity) getActivity()).collapseDrawer();
            }
        });
        refresh();
        return view;
    }

    // 显示页面已取得的商品详情
    public void refresh() {
        if (titleView == null) {
            return;
        }
        GoodsDetailBean bean = ((GoodsDetailsActivity) getActivity()).goodsDetailBean;
        if (bean == null || bean.getGoodsInfo() == null) {
            return;
        }
        GoodsDetailBean.ShopInfo info = bean.getGoodsInfo();
        titleView.setText(info.getTitle());
        priceView.setText("￥" + info.getPrice());
        stockView.setText("库存" + info.getStock() + "件");
        contentView.setText(info.getContent());
        ImageLoader2.loadImage(getActivity(), info.getImage(), imageView, R.drawable.smdd_place_180, R.drawable.smdd_place_180);
    }

    @Override
    public void onSpecSelected(String productId, String quantity, String specText, int type) {
        GoodsDetailsActivity.productId = productId;
        GoodsDetailsActivity.quantity = quantity;
        specView.setText("已选：" + specText + " x" + quantity);
        GoodsDetailsActivity activity = (GoodsDetailsActivity) getActivity();
        // 1 加入购物车，2 立即购买，4 赠送礼品
        if (type == 1) {
            activity.addToCart();
        } else if (type == 2) {
            activity.goToConfirmOrder(false);
        } else if (type == 4) {
            activity.goToConfirmOrder(true);
        }
    }
}
