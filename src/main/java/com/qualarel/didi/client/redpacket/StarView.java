package com.qualarel.didi.client.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class StarView extends ImageView {

    private Paint paint;// 画笔

    private int viewWidth;
    private int viewHeight;
    private int starNum = 20;// 设置星星的数量
    private int scope = 0;//控制星星显示的范围
    private boolean startDraw = false;

    public StarView(Context context) {
        super(context);
        initPaint();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    public void setStartDraw(boolean startDraw) {
        this.startDraw = startDraw;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The catch swallows any drawing failure, for example Random.nextInt rejecting a zero
            // bound, so the redraw loop below still runs.
            if (startDraw) {
                drawStars(canvas);
            }
        } catch (Exception e) {
        }
        if (startDraw) {
            // While startDraw is true, every draw posts another invalidate 400 ms later, so the
            // stars keep redrawing until setStartDraw(false).
            new Handler().postDelayed(new Runnable() {// 使用handler的postDelayed实现延时循环
                @Override
                public void run() {
                    invalidate();
                }
            }, 400);
        }
    }

    /**
     * Draws starNum white dots at random points inside a disc of radius scope centred on the view.
     */
    private void drawStars(Canvas canvas) {
        viewWidth = getWidth();// 获取view 本身的 width 和 height
        viewHeight = getHeight();

        Random random = new Random();// 创建 random 用来 产生随机数
        Random rand = new Random();

        // Zero means "not set": scope becomes a third of the shorter side, e.g. 300x600 gives 100.
        // A view under 3 px leaves it 0 and nextInt(0) throws.
        if (scope == 0) {
            if (viewWidth > viewHeight) {
                scope = viewHeight / 3;
            } else {
                scope = viewWidth / 3;
            }
        }
        for (int i = 0; i < starNum; i++) {
            // x falls in [-scope, scope). y stays within the circle at that x: scope 100, x 60
            // gives a half chord of 80, so y falls in [-80, 80].
            int x = random.nextInt(scope * 2) - scope;
            int y = (int) (rand.nextInt((int) Math.sqrt((scope * scope-x*x)) * 2 + 1)
                    - Math.sqrt((scope * scope-x*x)));
            x = viewWidth/2+x;
            y = viewHeight/2+y;
            paint.setAlpha(random.nextInt(156) + 100);// 通过画笔设置星星的深浅度
            // A radius of 1 to 3 px chosen per frame produces the twinkle.
            canvas.drawCircle(x,y, random.nextInt(3) + 1, paint); // 半径为 1~3 之间的随机数 产生闪烁的效果
        }
    }

    /**修改星星的颜色*/
    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**修改星星的数量*/
    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    /**
     * 设置星星的范围*/
    public void setScope(int scope) {
        this.scope = scope;
    }
}
