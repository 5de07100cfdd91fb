/*
 * Draws five star images in a horizontal layout and lets touch pick a count from 0 to 5, stored as
 * a string. updateStarByX maps the touch x to a count using barWidth and minTouchX, and setStar
 * repaints the stars red or gray. canChange blocks only changes made by touch; setStar can still
 * be called directly.
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 自定义星级评分控件
 */

public class OrderMyRatingBar extends LinearLayout {
    private ImageView[] starViews = new ImageView[5];//星星List
    /**
     * The count as a string, which setStar compares against so that an unchanged count is not
     * repainted.
     */
    private String starNum = "0";//星星个数
    private boolean canChange = true;//星星选择是否可以选择
    /**
     * Touch limits read by updateStarByX; while barWidth is 0, every positive x selects five
     * stars.
     */
    int minTouchX;
    int barWidth;
    View starContainer;

    public OrderMyRatingBar(Context context) {
        super(context);
        init(context);
    }

    public OrderMyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from each of the three constructors; it also registers a global layout listener bound
     * to this bar.
     */
    private void init(Context context) {
        // Every constructor creates the stars here.
        View view = LayoutInflater.from(context).inflate(R.layout.order_my_ratinbar, null);
        addView(view);
        starContainer = view.findViewById(R.id.star_view);
        starViews[0] = (ImageView) view.findViewById(R.id.star_01);
        starViews[1] = (ImageView) view.findViewById(R.id.star_02);
        starViews[2] = (ImageView) view.findViewById(R.id.star_03);
        starViews[3] = (ImageView) view.findViewById(R.id.star_04);
        starViews[4] = (ImageView) view.findViewById(R.id.star_05);
        getViewTreeObserver().addOnGlobalLayoutListener(new RatingBarLayoutListener(this));
    }
    @SuppressLint("NewApi")
    public OrderMyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns true for every event, so move and release events keep arriving; down, move and up
     * each recompute the stars from x.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateStarByX(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                updateStarByX(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                updateStarByX(event.getX());
                Logger.info("sampledev", "starNum:" + starNum);
                break;
        }
        return true;
    }

    /**
     * 根据触摸位置设置星星个数
     *
     * @param x
     */
    private void updateStarByX(float x) {
        if (canChange) {
            // Division runs before multiplication, in integers: barWidth 250 gives limits 200,
            // 150, 100 and 50, so x 120 gives 3 stars; at or below 50 the count is 1 above
            // minTouchX and 0 above zero, and x at or below 0 changes nothing.
            if(x>barWidth/5*4){
                setStar(5);
            }else if(x>barWidth/5*3){
                setStar(4);
            }else if(x>barWidth/5*2){
                setStar(3);
            }else if(x>barWidth/5*1){
                setStar(2);
            }else if(x>minTouchX){
                setStar(1);
            }
            else if(x>0){
                setStar(0);
            }
        }
    }

    public void setStar(int num){
        // An equal count returns early; otherwise the first num stars turn red and the rest gray,
        // so 6 paints all five red and 0 or less paints none.
        if(!starNum.equals(""+num)){
            starNum = ""+num;
            for (int i = 0; i < starViews.length; i++) {
                if(i<num){
                    starViews[i].setImageResource(R.drawable.serve_red_star);
                }else{
                    starViews[i].setImageResource(R.drawable.serve_gray_star);
                }
            }
        }
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public String getStarNum() {
        return starNum;
    }


}
