/*
 * Lays tags out as wrapping rows inside a RelativeLayout, filling each row left to right until the
 * next tag would not fit. Tags added with addTag appear only when layoutTags runs, which does
 * nothing while layoutReady is false; each run rebuilds every child view from the tag list. Text
 * size, colors and backgrounds come from the TagCloudLinkView styled attributes, and the tag at
 * checkedPos gets the selected color and background.
 */
package com.qualarel.didi.client.hotgoods;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends RelativeLayout {

	private LayoutInflater inflater;
	private Display display;

	private List<TagItem> tags = new ArrayList<TagItem>();

	private ViewTreeObserver treeObserver;
	private int viewWidth;
	private int viewHeight;
	boolean layoutReady = false;

	/**
	 * Used in place of viewWidth while the view has not been measured, that is while viewWidth is
	 * 0.
	 */
	private int defaultWidth;

	TagSelectListener selectListener;
	private TagDeleteListener deleteListener;

	private float textSize;
	/**
	 * Holds the color value returned by getColor, which is passed straight to setTextColor.
	 */
	private int textColorResId;
	private int selectedTextColor;
	
	private int tagBackground;
	private int selectedBackground;
	
	private static final int accentColor = Color.parseColor("#aa66cc");
	private static final int textColor = Color.parseColor("#1a1a1a");
	private static final int dimColor = Color.parseColor("#1a1a1a");
	
	/**
	 * Index of the tag drawn with the selected color and background; -1 matches no index, so no
	 * tag is selected.
	 */
	int checkedPos = -1;

	public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public TagCloudLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle){
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		treeObserver = this.getViewTreeObserver();
		this.treeObserver.addOnGlobalLayoutListener(new LayoutReadyListener(this));
		
		// 按声明顺序读取: 字号, 文字颜色, 选中文字颜色, 背景, 选中背景
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView, defStyle, defStyle);
		// The default is 14sp converted to pixels, which is why layoutTags applies the size with
		// COMPLEX_UNIT_PX.
		textSize = ta.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
		textColorResId = ta.getColor(1, textColor);
		selectedTextColor = ta.getColor(2, textColor);
		
		tagBackground = ta.getResourceId(3, R.mipmap.ic_launcher);
		selectedBackground = ta.getResourceId(4, R.mipmap.ic_launcher);
		ta.recycle();
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;
	}

	public void addTag(TagItem item) {
		this.tags.add(item);
	}

	public void layoutTags(){
		if(!layoutReady)
			return;
		// Rebuilds from scratch, so calling it again does not duplicate views.
		this.removeAllViews();
		
		float currentLineWidth = getPaddingLeft() + getPaddingRight();
		
		// Ids start at 1 and rise by one per tag, so tag i gets id i+1 and RIGHT_OF viewId - 1
		// points at the previous tag.
		int lineFirstId = 1;
		int viewId = 1;
		int index = 0;
		
		for(final TagItem tag : tags){
			View v = inflater.inflate(R.layout.tag, null);
			v.setId(viewId);
			TextView tagTxt = (TextView)v.findViewById(R.id.tag_txt);
			tagTxt.setBackgroundResource(tagBackground);
			tagTxt.setTextColor(textColorResId);
			tagTxt.setText(tag.getText());
			tagTxt.setPadding(20, 20, 20, 20);

			tagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			tagTxt.setOnClickListener(new PayResultCallback(this,tag, index));
			if(index==checkedPos){
				tagTxt.setTextColor(selectedTextColor);
				tagTxt.setBackgroundResource(selectedBackground);
			}
			v.setClickable(true);
			// The width estimate is the text width plus 40 px, matching the 20 px left and right
			// padding set above.
			float ww = tagTxt.getPaint().measureText(tag.getText()) + 40.0f;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			if(viewWidth==0){
				viewWidth = defaultWidth;
			}
			// Wraps when the tag plus 5 px of slack would reach viewWidth. With width 500, no
			// padding and tags 200, 200, 150: the first needs 205; the second needs 405 and goes
			// right of it, bringing the line to 410; the third needs 565 and starts a new row.
			if (viewWidth <= currentLineWidth + ww + 5){
				//in the next line
				params.addRule(RelativeLayout.BELOW, lineFirstId);
				params.topMargin = 10;
				
				// The new row sits below the first view of the row before it, and this view
				// becomes the anchor for the next row.
				lineFirstId = viewId;
				currentLineWidth = getPaddingLeft() + getPaddingRight();
			}else{
				params.addRule(RelativeLayout.ALIGN_TOP, lineFirstId);
				params.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
				if(viewId > 1){
					params.leftMargin = 10;
					currentLineWidth += 10;
				}
			}
			currentLineWidth += ww;
			
			this.addView(v, params);
			
			index++;
			viewId++;
		}
	}
	
	/**
	 * Takes effect only on the next layoutTags call.
	 */
	public void setCheckedTagPos(int checkedTagPos){
		this.checkedPos = checkedTagPos;
	}

	/**
	 * Returns the list itself, so changes made through it show on the next layoutTags call.
	 */
	public List<TagItem> getTags() {
		return this.tags;
	}

	public void setOnTagSelectListener(TagSelectListener listener) {
		this.selectListener = listener;
	}

	public void setOnTagDeleteListener(TagDeleteListener listener) {
		this.deleteListener = listener;
	}

	public static interface TagSelectListener {

		public void onTagSelected(TagItem clickedTag, int position);
		
	}

	public static interface TagDeleteListener {

	}

	public void setDefaultWidth(int width) {
		this.defaultWidth = width;
	}

}
