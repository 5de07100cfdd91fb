/*
 * A five-star rating widget: the three-argument constructor inflates a layout with five star
 * images, and touches turn the finger's x position into a star count that setStar paints as red or
 * gray stars. The count is kept as a string in starNum. setCanChange(false) blocks touch input,
 * but code can still call setStar. This class never assigns starWidth or starMinX, which are
 * package-visible, so they stay zero until other code sets them.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;

public class OrderMyRatingBar extends LinearLayout {

    View starView;
    /**
     * Index i holds star_0(i+1). setStar paints the first n entries red and the rest gray.
     */
    private ImageView[] starViews = new ImageView[5];
    int starWidth;
    int starMinX;
    /**
     * Starts as "0", so calling setStar(0) on a fresh bar repaints nothing and the layout's own
     * drawables stay.
     */
    private String starNum = "0";
    /**
     * When false, touches are still consumed but no longer change the count.
     */
    private boolean canChange = true;

    public OrderMyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not inflate the stars, so starViews stays all null and setStar needs the two- or
     * three-argument constructor.
     */
    public OrderMyRatingBar(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public OrderMyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       // Inflating with a null root drops the layout root's layout_* attributes, so addView gives
       // it default LinearLayout params.
       View v = LayoutInflater.from(context).inflate(
                R.layout.order_my_ratinbar, null);
        addView(v);
        starView = v.findViewById(R.id.star_view);
        starViews[0] = (ImageView) v.findViewById(R.id.star_01);
        starViews[1] = (ImageView) v.findViewById(R.id.star_02);
        starViews[2] = (ImageView) v.findViewById(R.id.star_03);
        starViews[3] = (ImageView) v.findViewById(R.id.star_04);
        starViews[4] = (ImageView) v.findViewById(R.id.star_05);

        // A global layout listener runs after a layout pass, when child sizes are known.
        getViewTreeObserver().addOnGlobalLayoutListener(     // 添加布局完成监听事件
                new RatingBarLayoutListener(OrderMyRatingBar.this) );

    }



    /**
     * Returning true for every action keeps the whole gesture coming here, so the stars follow the
     * finger on MOVE. Actions that are not handled, such as CANCEL, leave the count as it is.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setStarByX(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                setStarByX(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                setStarByX(event.getX());
                DebugLog.logError("xiaoming", "starNum:"+starNum);
                break;
        }
        return true;
    }


    /**
     * starWidth / 5 is integer division. With starWidth 500 the step is 100: x 450 gives 5, 350
     * gives 4, 250 gives 3, 150 gives 2, x in (starMinX, 100] gives 1, x in (0, starMinX] gives 0,
     * and x <= 0 changes nothing. While starWidth is 0, any x > 0 gives 5.
     */
    private void setStarByX(float x) {
        if (canChange) {
            if (x > (starWidth / 5) * 4) {
                setStar(5);
            } else if (x > (starWidth / 5) * 3) {
                setStar(4);
            } else if (x > (starWidth / 5) * 2) {
                setStar(3);
            } else if (x > (starWidth / 5) * 1) {
                setStar(2);
            } else if (x > starMinX) {
                setStar(1);
            } else if (x > 0) {
                setStar(0);
            }
        }
    }

    public void setStar(int starNum) {
        // Compares as strings to skip repainting an unchanged count. A value above 5 paints all
        // stars red and a negative one paints all gray, but the raw number is still stored.
        if (!this.starNum.equals((starNum+""))) {
            this.starNum = (starNum+"");
            for (int i = 0; i < starViews.length; i++) {
                if (i < starNum) {
                    starViews[i]
                            .setImageResource(R.drawable.serve_red_star);
                } else {
                    starViews[i]
                            .setImageResource(R.drawable.serve_gray_star);
                }
            }
        }
    }


    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }
    /**
     * Returns the last count as text, "0" if nothing was ever set.
     */
    public String getStarNum() {
        return starNum;
    }


}
