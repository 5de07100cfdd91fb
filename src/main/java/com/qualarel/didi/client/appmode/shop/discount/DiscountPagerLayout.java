/*
 * Endless-looking image carousel. setListImage rebuilds a ViewPager whose adapter reports
 * Integer.MAX_VALUE pages for two or more images and maps each position to an image with position
 * % size. currentPosition is shared by the page listener, the start-up alignment and the
 * auto-scroll task, which advances it by one every 3000 ms through a Handler. A drag pauses
 * auto-scroll, and lifting the finger resumes it. Page views come from a small pool of
 * PagerItemView instances, which are rebound to a new image once they are detached.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountImage;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountPagerLayout extends LinearLayout {

    /**
     * Public, and also set by setListener. Item views read it at click time, so it may be set
     * before or after setListImage.
     */
    public OnImageClickListener listener;

    public interface OnImageClickListener {
        void onImageClick(DiscountImage image);
    }

    private List<DiscountImage> imageList;
    private Context context;
    private Handler handler;
    private Runnable autoScrollTask;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    /**
     * setListImage does not reset this value. A rebuild starts near the previous position, and the
     * loop in setupViewPager moves it forward to the next multiple of the list size.
     */
    int currentPosition = 107374182;

    public DiscountPagerLayout(Context context) {
        this(context, null);
    }

    public DiscountPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * listImages must be non-null. Auto-scroll is stopped before the old views are removed and
     * restarts only when there are at least two images to cycle through.
     */
    public void setListImage(List<DiscountImage> listImages) {
        this.imageList = listImages;
        stopAutoScroll();
        removeAllViews();
        initViews();
        setupViewPager();
        if (listImages.size() >= 2) {
            startAutoScroll();
        }
    }

    private void initViews() {
        final View root = LayoutInflater.from(context).inflate(R.layout.layout_discount_viewpager, this, false);
        addView(root);
        // findViewById on this layout resolves inside the root just added, because removeAllViews
        // cleared the earlier one.
        viewPager = (ViewPager) findViewById(R.id.top_viewpager);
        dotContainer = (LinearLayout) findViewById(R.id.top_red_dot_ll);
    }

    private void setupViewPager() {
        // The early return for an empty list also keeps the modulo loop at the end from dividing
        // by zero.
        if (imageList.size() == 0) return;
        final List<View> dotList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            // Dots are created only for two or more images. With one image dotList stays empty, so
            // the page listener's loop never computes position % 0.
            if (imageList.size() >= 2) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.selector_discount_circle_red);
                if (i == 0) {
                    dot.setSelected(true);
                }
                int dotSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_8);
                LayoutParams params = new LayoutParams(dotSize, dotSize);
                params.setMargins(8, 0, 8, 0);
                dot.setLayoutParams(params);
                dotContainer.addView(dot);
                dotList.add(dot);
            }
        }

        viewPager.setAdapter(new ImagePagerAdapter(context));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                for (int i = 0; i < dotList.size(); i++) {
                    // The selected dot is position % dot count. For example, with 3 dots, page
                    // 107374184 selects dot 2.
                    if (i == position % dotList.size()) {
                        dotList.get(i).setSelected(true);
                    } else {
                        dotList.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // A drag pauses auto-scroll so the task does not change pages under the
                    // finger.
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (imageList.size() >= 2) {
                            startAutoScroll();
                        }
                        break;
                }
                // Returning false lets the ViewPager still handle the touch and swipe as usual.
                return false;
            }
        });

        // 把起始位置移到第一张图片对应的位置
        while (currentPosition % imageList.size() != 0) {
            currentPosition = currentPosition + 1;
        }
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOffscreenPageLimit(2);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    class PagerItemView extends FrameLayout {

        private DiscountImage image;
        private Context context;
        private View contentView;
        private ImageView imageView;

        public PagerItemView(Context context, DiscountImage image) {
            super(context);
            this.image = image;
            init(context);
        }

        /**
         * Used by the pool. Without an image, init only inflates the layout, and loading waits for
         * updateImage.
         */
        public PagerItemView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.item_discount_pager, null);
            addView(contentView);
            imageView = (ImageView) contentView.findViewById(R.id.item_image);
            if(image!=null){
                loadImage();
                bindClickListener();
            }
        }

        private void loadImage() {
            ImageLoader2.displayImage(context, image.getImageUrl(), imageView, R.drawable.smdd_place_680, R.drawable.smdd_place_680);
        }

        private void bindClickListener() {
            imageView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(image);
                    }
                }
            });
        }

        /**
         * Rebinding reuses the inflated view, and both the picture and the click target switch to
         * the new DiscountImage.
         */
        public void updateImage(DiscountImage image) {
            this.image = image;
            loadImage();
            bindClickListener();
        }

    }

    class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<PagerItemView> itemPool;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            initPool();
        }

        @Override
        public int getCount() {
            // Fewer than two images give a real count of 0 or 1, so a single image cannot be
            // swiped. Two or more give an effectively endless range.
            return imageList != null && imageList.size() < 2 ? imageList.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            PagerItemView view = null;
            for (PagerItemView v : itemPool) {
                // A pooled view with no parent is not attached to the ViewPager, so it is free to
                // rebind. The first free one is used.
                if (v.getParent() == null) {
                    view = v;
                    view.updateImage(imageList.get(position % imageList.size()));
                    break;
                }
            }
            // When all five pooled views are attached, a new view is created, and it is not added
            // to the pool.
            if (view == null) {
                view = new PagerItemView(context, imageList.get(position % imageList.size()));
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removing the view clears its parent, which returns a pooled view to the free set
            // that instantiateItem searches.
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // is notified, so pages are created again.
            return POSITION_NONE;
        }

        private void initPool() {
            itemPool = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                PagerItemView view = new PagerItemView(context);
                itemPool.add(view);
            }
        }

    }

    public void startAutoScroll() {
        // A new task is created only when none is active, so repeated calls do not schedule extra
        // tasks.
        if (handler == null || autoScrollTask == null) {
            handler = new Handler();
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    if (handler == null || viewPager == null) return;
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                    // The task reposts itself, so one post from startAutoScroll keeps the carousel
                    // moving until stopAutoScroll removes it.
                    handler.postDelayed(this, 3000);
                }
            };
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    public void stopAutoScroll() {
        if (handler == null || autoScrollTask == null) return;
        handler.removeCallbacks(autoScrollTask);
        // Clearing both fields lets the next startAutoScroll create a new handler and task.
        handler = null;
        autoScrollTask = null;
    }

}
