package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页图片浏览：每页一张图片，currentUrl 为当前显示页的地址，saveImage 保存到 didiclient/picture
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> images;
    private Map<String, ImageView> views = new HashMap<>();
    public String currentUrl;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = images.get(position);
        ImageLoader.getInstance().displayImage(url, imageView);
        views.put(url, imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentUrl = images.get(position);
    }

    public void saveImage(String url) {
        ImageView imageView = url == null ? null : views.get(url);
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            ToastUtil.show(context, "图片保存失败", Toast.LENGTH_SHORT);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File dir = new File(XmppFileHelper.getSDCardPath() + File.separator + "didiclient/picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, Math.abs(url.hashCode()) + ".jpg");
        if (file.exists()) {
            ToastUtil.show(context, "图片已保存," + file.getPath(), Toast.LENGTH_LONG);
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            fos = null;
            ToastUtil.show(context, "图片已保存," + file.getPath(), Toast.LENGTH_LONG);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
                file.delete();
            }
            ToastUtil.show(context, "图片保存失败", Toast.LENGTH_SHORT);
        }
    }
}
