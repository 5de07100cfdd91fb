/*
 * Draws a bonus gauge made of a background arc, a second arc whose sweep grows with progress
 * against total, a cash-back percentage, the amount split into a large whole part and a small
 * decimal part, and a caption. Callers set total and amount, then call animateAmount, which runs a
 * 2000 ms ValueAnimator from 0 to amount with a listener attached. Each onDraw reads progress,
 * amount and total afresh.
 */
package com.qualarel.didi.client.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualarel.didi.client.screen.ScreenScale;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BonusProgressBar extends View {

    private int textColor;
    private int bgColor;
    private int outerColor;
    private int insideColor;

    private Paint paint;

    private float total = 0;
    private float amount = 0;

    private ValueAnimator animator;

    private DecimalFormat decimalFormat;

    public BonusProgressBar(Context context) {
        super(context);
        init(context);
    }

    public BonusProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BonusProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        textColor = 0xffffffff;
        bgColor = 0xffff5555;
        outerColor = 0xff904f50;
        insideColor = 0xfff7d657;

        // Locale.US keeps '.' as the decimal separator, and onDraw splits the formatted amount at
        // '.', where substring would throw if the point were missing. The pattern always gives two
        // decimals, so 12.5 becomes "12.50".
        decimalFormat = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getLayoutParams().height= ScreenScale.scaleFromDesign(125);//设置View的高度
        getLayoutParams().width= ScreenScale.scaleFromDesign(250);//设置View的宽度
        int height=getHeight();
        int width=getWidth();

        // The style is reset to STROKE because the previous onDraw left the paint in FILL for the
        // text.
        paint.setStyle(Paint.Style.STROKE);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0 , Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        //--------外层圆弧------------------------------------------------start
        paint.setStrokeWidth(ScreenScale.scaleFromDesign(6));
        paint.setColor(outerColor);
        // The oval is a square of side height*4/3 minus two insets, centred horizontally. For
        // example, width 250 and height 125 give height*2/3 = 83 by integer division, so left =
        // 42+s(3) and bottom = 166-s(3). That bottom lies below the view, so only the upper part
        // of the oval shows.
        RectF rectF=new RectF(width/2-height*2/3+ScreenScale.scaleFromDesign(3),ScreenScale.scaleFromDesign(3),width/2+height*2/3-ScreenScale.scaleFromDesign(3),height*2/3*2-ScreenScale.scaleFromDesign(3));
        // Angles run clockwise from 3 o'clock, so starting at 140° and sweeping 235° ends at 15°,
        // which leaves the gap at the bottom.
        canvas.drawArc(rectF,140,235,false,paint);
        //--------外层圆弧------------------------------------------------end
        //--------内层圆弧------------------------------------------------start
        paint.setColor(insideColor);
        // The same arc is drawn over the full one with its sweep scaled by progress/total:
        // progress 30 of total 120 sweeps 58.75°.
        canvas.drawArc(rectF,140,235*progress/total,false,paint);
        //--------内层圆弧------------------------------------------------end

        //--------圆弧下方文字（返现0%）--------------------------------------start
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ScreenScale.scaleFromDesign(18));
        // This is the whole percent of amount against total, truncated by the int cast: amount 30
        // and total 120 give "返现25%".
        String text="返现"+(int)(amount*100/total) + "%";
        float textWidth=paint.measureText(text);
        // The x value centres the text on the oval's right edge, and the y value is three quarters
        // of the oval's bottom.
        canvas.drawText(text, width / 2 + height * 2 / 3 - ScreenScale.scaleFromDesign(3)-textWidth/2, (height * 2 / 3 * 2 - ScreenScale.scaleFromDesign(3)) * 3 / 4, paint);
        //--------圆弧下方文字（返现0%）-----------------------------------------end

        //--------圆弧里面金额----------------------------------------start
        String amountStr=decimalFormat.format(amount);
        // The string is split at the point, so "12.50" gives "12" and ".50", with the point kept
        // in the decimal part.
        String amountInt=amountStr.substring(0,amountStr.indexOf("."));
        String amountDec=amountStr.substring(amountStr.indexOf("."));
        paint.setTextSize(ScreenScale.scaleFromDesign(40));
        // Each part is measured at its own size so the pair can be centred as one run at width/2,
        // with the decimal part starting where the whole part ends.
        float amountIntLenght=paint.measureText(amountInt);
        paint.setTextSize(ScreenScale.scaleFromDesign(20));
        float amountDecLenght=paint.measureText(amountDec);
        paint.setTextSize(ScreenScale.scaleFromDesign(40));//设置字体大小
        canvas.drawText(amountInt,width/2 - (amountIntLenght+amountDecLenght)/2,height*2/3-ScreenScale.scaleFromDesign(12),paint);
        paint.setTextSize(ScreenScale.scaleFromDesign(20));
        canvas.drawText(amountDec,width/2 - (amountDecLenght+amountIntLenght)/2 + amountIntLenght,height*2/3-ScreenScale.scaleFromDesign(12),paint);
        //--------圆弧里面金额----------------------------------------end

        //--------圆弧里面提示文字（已抢金额）--------------------------------------start
        paint.setTextSize(ScreenScale.scaleFromDesign(22));
        float prompttextWidth=paint.measureText("已抢金额");
        // The caption is centred horizontally and shares the baseline of the percentage text.
        canvas.drawText("已抢金额",width/2-prompttextWidth/2,(height*2/3*2-ScreenScale.scaleFromDesign(3))*3/4,paint);
        //--------圆弧里面提示文字（已抢金额）--------------------------------------end
    }

    /**
     * No redraw is requested here, so the new value shows on the next onDraw.
     */
    public void setTotal(float total) {
        this.total = total;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setTextColor(int colorId) {
        this.textColor = colorId;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setOuterColor(int color) {
        this.outerColor = color;
    }

    public void setInsideColor(int color) {
        this.insideColor = color;
    }

    public void animateAmount() {
        // Each call creates a new animator from 0 to the current amount, so setAmount has to come
        // first.
        animator = ValueAnimator.ofFloat(0, amount).setDuration(2000);
        animator.addUpdateListener(new BonusAnimatorListener(this));
        animator.start();
    }

    // 动画当前进度，由动画监听器更新
    float progress = 0;
}
