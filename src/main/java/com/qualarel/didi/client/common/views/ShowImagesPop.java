package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.ArrayList;

/**
 * 全屏翻看图片。extras: picList 图片地址或本地路径, picPosition 起始页,
 * isDelete 是否可删除, postionParent 原样带回。可删除时返回编辑后的picList与postionParent
 */
public class ShowImagesPop extends Activity {

    private ArrayList<String> pictures;
    private ViewPager pager;
    private TextView indexText;
    private int parentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = new ArrayList<String>();
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("picList");
        if (list != null) {
            for (Object item : list) {
                pictures.add(String.valueOf(item));
            }
        }
        int position = getIntent().getIntExtra("picPosition", 0);
        parentPosition = getIntent().getIntExtra("postionParent", 0);
        boolean deletable = getIntent().getBooleanExtra("isDelete", false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setPadding(30, 30, 30, 30);
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        if (deletable) {
            TextView deleteText = new TextView(this);
            deleteText.setText("删除");
            deleteText.setTextColor(Color.WHITE);
            deleteText.setPadding(30, 30, 30, 30);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(deleteText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        setContentView(root);

        pager.setAdapter(new ImagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        indexText.setText((position + 1) + "/" + pictures.size());
    }

    /**
     * Removes the picture on screen; removing the last one closes the viewer.
     */
    private void deleteCurrent() {
        int position = pager.getCurrentItem();
        if (position < pictures.size()) {
            pictures.remove(position);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("picList", pictures);
        data.putExtra("postionParent", parentPosition);
        setResult(RESULT_OK, data);
        if (pictures.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new ImagesAdapter());
        int current = Math.min(position, pictures.size() - 1);
        pager.setCurrentItem(current);
        showIndex(current);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShowImagesPop.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader2.load(ShowImagesPop.this, pictures.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
