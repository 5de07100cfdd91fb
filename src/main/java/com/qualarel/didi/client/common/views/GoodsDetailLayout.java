/*
 * A RelativeLayout that pages through images built from a URL list, with a row of indicator dots
 * and optional timed auto-advance. The constructors read styled attributes and the screen width,
 * then setViewUrls builds the image views and setViews creates the ViewPager, installs a
 * SliderScroller for a fixed slide duration and adds one dot per URL. With auto-play the adapter
 * reports Integer.MAX_VALUE pages and paging starts near the middle on a multiple of itemCount, so
 * pages wrap over the image list in both directions. Auto-advance relies on delayed messages
 * posted to handler, started and stopped by startAutoPlay, stopAutoPlay and changes in window
 * visibility.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.my.purchasemanager.TopCropImageView;
import com.qualarel.didi.client.common.DebugLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播
 *
 */
public class GoodsDetailLayout extends RelativeLayout {

    ViewPager pager;

    int itemCount;
    /**
     * Stored for callers; click handling itself is set up in createImageView with
     * GoodsDetailItemClickListener.
     */
    OnBannerItemClickListener bannerClickListener;
    /**
     * The what value of the delayed auto-play message; startAutoPlay posts it and stopAutoPlay
     * removes it.
     */
    int autoPlayMessage = 1000;
    boolean autoPlay = true;
    private int indicatorSize = 14;
    private IndicatorPosition indicatorPosition = IndicatorPosition.centerBottom;
    private LinearLayout indicatorContainer;
    private int indicatorResId;
    /**
     * Delay in milliseconds between auto-play messages, overridden by the styled attribute.
     */
    int autoPlayInterval = 4000;
    private int slideDuration = 900;
    private int indicatorPadding = 3;
    private int indicatorMargin = 10;
    /**
     * Replaced by a dimension resource in initAttributes and passed to every image view.
     */
    private int layoutHeight = 500;
    private int screenWidth;
    private Context context;

    enum IndicatorPosition {
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop
    }

    /**
     * Auto-play messages are delivered through CarouselMessageCallback, which receives this
     * layout.
     */
    Handler handler = new Handler(new CarouselMessageCallback(this));

    public GoodsDetailLayout(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0);
    }

    public GoodsDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0);
    }

    public GoodsDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsDetailStyle, defStyle, 0);
        indicatorSize = (int) a.getDimension(0, indicatorSize);
        // The attribute is an ordinal of IndicatorPosition; a value matching none keeps
        // centerBottom.
        int position = a.getInt(1, IndicatorPosition.centerBottom.ordinal());
        for (IndicatorPosition p : IndicatorPosition.values()) {
            if (position == p.ordinal()) {
                indicatorPosition = p;
                break;
            }
        }
        indicatorPadding = (int) a.getDimension(2, indicatorPadding);
        indicatorMargin = (int) a.getDimension(3, indicatorMargin);
        autoPlayInterval = a.getInt(4, autoPlayInterval);
        slideDuration = a.getInt(5, slideDuration);
        autoPlay = a.getBoolean(6, autoPlay);
        indicatorResId = a.getResourceId(7, indicatorResId);


        layoutHeight = (int) getContext().getResources().getDimension(R.dimen.goods_detail_layout_hight);

        // The typed array must be recycled after its last read, so every attribute is read above
        // this line.
        a.recycle();
    }


    public void setViewUrls(List<String> urlList) {
        List<View> viewList = new ArrayList<View>();
        itemCount = urlList.size();
        // An empty list throws; one URL turns auto-play off, so the adapter then shows a single
        // page.
        if (itemCount < 1) {
            throw new IllegalStateException("item count not equal zero");
        }
        if (itemCount < 2) {
            viewList.add(createImageView(urlList.get(0), 0));
            autoPlay = false;
        } else if (itemCount < 3) {
            // Two URLs are doubled to four views because the pager keeps the previous, current and
            // next pages attached together, which with only two views would need one view in two
            // places; indices 0 and 1 still go to the click listeners.
            viewList.add(createImageView(urlList.get(0), 0));
            viewList.add(createImageView(urlList.get(1), 1));
            viewList.add(createImageView(urlList.get(0), 0));
            viewList.add(createImageView(urlList.get(1), 1));
        } else {
            for (int k = 0; k < urlList.size(); k++) {
                viewList.add(createImageView(urlList.get(k), k));
            }
        }


        setViews(viewList);
    }

    /**
     * 創建一個圖片顯示的imageview
     */
    private ImageView createImageView(String url, int mCurrentIndex) {
        ImageView imageView = new TopCropImageView(getContext(), screenWidth, layoutHeight);
        // The listener gets the URL's index, so duplicated views report the original position.
        imageView.setOnClickListener(new GoodsDetailItemClickListener(this, mCurrentIndex));
        // 默认加载前显示的背景图
        imageView.setImageResource(R.drawable.detail_no_pic);
        ImageDisplayHelper.getInstance().display(url, imageView);
        return imageView;
    }

    private void setViews(List<View> viewList) {
        int start = 0;
        pager = new ViewPager(getContext());
        addView(pager);
        // Must follow pager's creation, since the replacement scroller is built from pager's
        // context.
        setSliderTransformDuration(slideDuration);
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (indicatorPosition) {
            case centerBottom:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case leftTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
        // Margins set in pixels, uniform on all sides.
        params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicatorContainer, params);

        // One dot per URL, not per view, so the doubled two-URL list still shows two dots.
        for (int k = 0; k < itemCount; k++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(indicatorSize, indicatorSize));
            imageView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
            imageView.setImageResource(indicatorResId);
            indicatorContainer.addView(imageView);
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(viewList);
        pager.setAdapter(adapter);

        if (autoPlay) {
            // Largest multiple of itemCount at or below Integer.MAX_VALUE / 2: for 4 items,
            // 1073741823 - 3 = 1073741820, so the first page shows image 0 and there is room to
            // page backwards.
            start = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % itemCount;
            pager.addOnPageChangeListener(new CarouselPageListener(this));
        }
        pager.setCurrentItem(start);
        // Page position modulo itemCount gives the dot; with 2 URLs, 1073741822 % 2 = 0.
        setIndicatorSelected(start % itemCount);
        startAutoPlay();
    }

    /**
     * 通过反射替换ViewPager的Scroller，设置翻页动画时长
     */
    public void setSliderTransformDuration(int duration) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SliderScroller scroller = new SliderScroller(pager.getContext(), null, duration);
            // Replaces ViewPager's private scroller; if pager is still null or the field is
            // missing, the exception is caught and printed and the default scroller stays.
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startAutoPlay() {
        DebugLog.logDebug("goodsdetail", autoPlay + "isAutoPlay" + layoutHeight + ">>");


        // Removing first keeps at most one pending auto-play message, however often this is
        // called.
        stopAutoPlay();
        if (autoPlay) {
            handler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval);
        }
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto-play pauses while the window is hidden and resumes once it is visible.
        if (visibility == View.VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void stopAutoPlay() {
        // Messages are only posted when autoPlay is true, so there is nothing to remove otherwise.
        if (autoPlay) {
            handler.removeMessages(autoPlayMessage);
        }
    }




    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        }

        return super.dispatchTouchEvent(ev);
    }

    final void setIndicatorSelected(int position) {
        for (int k = 0; k < indicatorContainer.getChildCount(); k++) {
            ImageView imageView = (ImageView) indicatorContainer.getChildAt(k);
            // Only the dot at position gets the selected state; a position outside the dots clears
            // them all.
            imageView.setSelected(k == position);

        }
    }


    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        bannerClickListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position);
    }

    public class BannerPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public BannerPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // With autoplay the count is effectively endless. Otherwise there is one page per image.
            return autoPlay ? Integer.MAX_VALUE : itemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            if (viewList.size() > 0) {
                // Pages reuse views cyclically: position 1073741821 with four views maps to view
                // 1.
                view = viewList.get(position % viewList.size());
                // A view still attached from an earlier page is detached first, since addView
                // rejects a child that already has a parent.
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    public class SliderScroller extends Scroller {

        /**
         * Used for every scroll; 1000 ms unless the three-argument constructor supplies another.
         */
        private int duration = 1000;

        public SliderScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public SliderScroller(Context context, Interpolator interpolator, int duration) {
            this(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored so every page change takes this.duration.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }


}
