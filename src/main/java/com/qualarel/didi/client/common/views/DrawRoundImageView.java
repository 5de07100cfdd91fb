/*
 * An ImageView that draws a filled circle, an optional ring border and a line of text, sized as a
 * square that fits the text. Attributes are read from the styleable by index. onMeasure squares
 * the text's measured box and grows it by inner padding and border. updateLayout turns the final
 * size into the ring and fill radii that onDraw uses. The setters update the matching Paint, then
 * redraw, relayout or recompute radii depending on what changed.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.qualarel.didi.client.R;

/**
 * 绘制圆形背景、边框和文字
 */
public class DrawRoundImageView extends ImageView {
    private int fontHeight;
    private Paint textPaint = null;
    
    private Paint circlePaint = null;
    private Paint borderPaint = null;
    
    private final RectF contentRect = new RectF();
    private final RectF viewRect = new RectF();
    
    private float circleRadius = 0.0f;
    private float borderRadius = 2.0f;
    
    private int descent;
    
    private int offset = 0;
    private boolean offsetHorizontal = false;
    
    private int innerPadding = 3; // inner padding
    private int borderWidth = 2;
    private int borderColor = 0;
    private int circleBgColor = Color.RED;
    
    private String text = "";
    private int textColor = Color.WHITE;
    private int textSize = 0;

    public DrawRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices follow the styleable order: 0 text, 1 text color, 2 text size, 3 circle color, 4
        // border color, 5 border width. Sizes of 0 or less fall back to 15 dp text and a 2 dp
        // border.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.DrawRoundImageView);
        String temp = tArray.getString(0);
        if(temp != null){
        	text = temp.toString();
        }
        textColor = tArray.getColor(1, Color.WHITE);
        circleBgColor = tArray.getColor(3, Color.RED);
        borderColor = tArray.getColor(4, Color.WHITE);
        int size = tArray.getDimensionPixelOffset(2, 0);
        if(size > 0){
        	textSize = size;
        }else{
        	textSize = (int) dpToPx(15);
        }
        
        size = tArray.getDimensionPixelOffset(5, 0);
        if(size > 0){
        	borderWidth = size;
        }else{
        	borderWidth = (int) dpToPx(2);
        }
        
        initPaints();
        tArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	Log.d("draw", "-----------------------onMeasure-----------------------");
    	int w = measureWidth(widthMeasureSpec);
    	int h = measureHeight(heightMeasureSpec);
    	
    	// offset is how far the shorter side is stretched to make a square, and offsetHorizontal
    	// records that the width was the short side. Example: text 40 px wide and 20 px tall gives
    	// offset 20, offsetHorizontal false, and a square side of 40.
    	offset =Math.abs(w - h);
    	offsetHorizontal = w < h;
    	Log.d("draw", "get height and width offset:" + offset);
    	
    	if(w < h){
    		w = h;
    	}else{
    		h = w;
    	}
    	
    	// Adds inner padding and border on both sides: with density 2 and a 4 px border, a 40 px
    	// side becomes 40 + 6*2 + 4*2 = 60 px.
    	setMeasuredDimension(
    			w + ((int)dpToPx(innerPadding)) * 2 + borderWidth * 2, 
    			h + ((int)dpToPx(innerPadding)) * 2 + borderWidth * 2);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	Log.d("draw", "get mCircleRadius" + circleRadius);
    	// The fill is drawn after super.onDraw, so it paints over the image drawable; the ring and
    	// text are drawn on top of it.
    	canvas.drawCircle(getWidth()/2, getHeight()/2, circleRadius, circlePaint);
    	
    	if(borderWidth != 0){
    		Log.d("draw", "get mBorderRadius" + borderRadius);
    		canvas.drawCircle(getWidth()/2, getHeight()/2, borderRadius, borderPaint);
    	}
    	
    	Log.d("draw", "ondarw draw font height:" + fontHeight);
    	if(text != null){
    		// Text x starts past left padding, inner padding and border. When the width was
    		// stretched, x moves right by half of offset; otherwise the baseline is raised by
    		// offset from the bottom inset.
    		canvas.drawText(text, 
    						getPaddingLeft() + dpToPx(innerPadding) + borderWidth + (offsetHorizontal ? offset / 2.0f : 0), 
    						getHeight() - (offsetHorizontal ? 0 : offset) - dpToPx(innerPadding) - borderWidth, 
    						textPaint);
    	}
	}
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// Radii depend on the final view size, so they are recomputed here; the earlier call from
    	// the constructor runs while the size is still 0.
    	updateLayout();
    }

    @Override
    public void setImageResource(int resId) {
    	super.setImageResource(resId);
    	updateLayout();
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	super.setImageBitmap(bm);
    	updateLayout();
    }
    
    private void initPaints() {
    	textPaint = new Paint();
    	textPaint.setAntiAlias(true);
    	textPaint.setTextSize(textSize);
    	textPaint.setColor(textColor);

    	circlePaint = new Paint();
    	circlePaint.setAntiAlias(true);
    	circlePaint.setColor(circleBgColor);
    	circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    	
    	borderPaint = new Paint();
    	borderPaint.setStyle(Paint.Style.STROKE);
    	borderPaint.setAntiAlias(false);
    	borderPaint.setColor(borderColor);
    	borderPaint.setStrokeWidth(borderWidth);
    	updateLayout();
    }
    
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, width is the text width plus horizontal padding. It is capped
            // by the spec size in AT_MOST mode and left uncapped in UNSPECIFIED mode.
            result = (int) textPaint.measureText(text) + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        
        Log.d("draw", "draw width==" + result);
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        measureFont();

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = fontHeight + getPaddingTop() + getPaddingBottom();
            
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        
        Log.d("draw", "draw height==" + result);
        return result;
    }
    
    private float dpToPx(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return dipValue * scale;
    }
    
    private void measureFont() {
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        
        descent = (int)fm.descent;
        Log.d("draw", "get font descent height==" + descent);
        // Uses bottom minus top, rounded up, so the height spans the font's full extent above and
        // below the baseline.
        fontHeight = (int) Math.ceil(fm.bottom - fm.top);
        Log.d("draw", "get font height==" + fontHeight);

    }
    
    private void updateLayout() {
    	Log.d("draw", "setup getWidth()" + getWidth());
    	Log.d("draw", "setup getHeight()" + getHeight());
    	
        viewRect.set(0, 0, getWidth(), getHeight());
        
        // The ring stroke is centered on its radius, so subtracting the border width keeps its
        // outer edge inside the view: 60 px wide with a 4 px border gives radius 28, and the
        // stroke reaches 30.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        
        contentRect.set(
        		borderWidth, 
        		borderWidth, 
                viewRect.width() - borderWidth, 
                viewRect.height() - borderWidth);
        
        // The fill fits inside the border inset: 60 px with a 4 px border gives a 52 px content
        // box and radius 26, meeting the ring's inner edge.
        circleRadius = Math.min(contentRect.height()/2.0f, contentRect.width()/2.0f);
        invalidate();
    }
    
    public void setCircleBgColor(int bgColor) {
    	if(bgColor != circleBgColor){
    		circleBgColor = bgColor;
    		circlePaint.setColor(circleBgColor);
    		invalidate();
    	}
    }
    
    public void setBorderWidth(int borderWidth){
    	if(borderWidth != this.borderWidth){
    		this.borderWidth = borderWidth;
    		borderPaint.setStrokeWidth(this.borderWidth);
			updateLayout();
    	}
    }
    
    public void setBorderColor(int color) {
    	if(borderColor != color){
    		borderColor = color;
    		borderPaint.setColor(borderColor);
    		updateLayout();
    	}
    }
    
    public void setText(String textStr) {
    	Log.d("draw", "setText ======================" + textStr);
    	// Null or unchanged text is ignored. New text can change the measured width, hence
    	// requestLayout before redrawing.
    	if(textStr != null && !text.equals(textStr)){
    		// Restores the 15 dp default when textSize is 0, as after setTextSize(0).
    		if(textSize == 0){
    			textSize = (int) dpToPx(15);
    			textPaint.setTextSize(textSize);
    		}
    		this.text = textStr;
    		requestLayout();
    		invalidate();
    	}
    }
    
    /**
     * Always applies and relayouts, since text size feeds both the measured width and height.
     */
    public void setTextSize(int sizePixels) {
    	textSize = sizePixels;
    	textPaint.setTextSize(sizePixels);
		requestLayout();
		invalidate();
    }
    
    public void setTextColor(int color) {
    	if(textColor != color){
    		textColor = color;
    		textPaint.setColor(color);
    		invalidate();
    	}
    }
}
