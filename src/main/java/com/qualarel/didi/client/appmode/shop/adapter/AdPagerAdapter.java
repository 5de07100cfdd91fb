package com.qualarel.didi.client.appmode.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.shop._beans.AdBanner;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.List;

/**
 * 发现页广告轮播：每页一张图，点开广告链接
 */
public class AdPagerAdapter extends PagerAdapter {
    private Context context;
    private List<AdBanner> list;

    public AdPagerAdapter(Context context, List<AdBanner> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdBanner ad = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.load(context, ad.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ad.getUrl())) {
                    Intent intent = new Intent(context, CommonWebview.class);
                    intent.putExtra("title", ad.getTitle());
                    intent.putExtra("url", ad.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
