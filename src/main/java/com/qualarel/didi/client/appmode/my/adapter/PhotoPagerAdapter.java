package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.my._beans.PhotoBean;
import com.qualarel.didi.client.common.imagebrowse.ImageBrowserAct;

import java.util.List;

/**
 * 相册翻页：每页是 activity 已建好的 ImageView，点图进大图浏览
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoBean> photos;
    private Context context;
    private List<String> photoUrls;
    private List<ImageView> photoViews;

    public PhotoPagerAdapter(List<PhotoBean> photos, Context context, List<String> photoUrls, List<ImageView> photoViews) {
        this.photos = photos;
        this.context = context;
        this.photoUrls = photoUrls;
        this.photoViews = photoViews;
    }

    @Override
    public int getCount() {
        return photoViews == null ? 0 : photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = photoViews.get(position);
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageBrowserAct.class);
                intent.putExtra("image_urls", photoUrls.toArray(new String[photoUrls.size()]));
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
