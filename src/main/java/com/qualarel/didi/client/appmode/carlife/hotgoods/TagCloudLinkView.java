/*
 * Lays out CodeLabel tags as rows of TextViews that wrap when a row runs out of width. Callers add
 * tags with addTag and may set the checked position and a fallback width; layoutTags then rebuilds
 * all child views, but only when needsLayout is true. A global-layout listener
 * (TagCloudLayoutListener) is registered at construction. onSizeChanged records the measured width
 * that the wrapping uses. Each tag's click goes to a TagCloudItemClickListener carrying the tag
 * and its index.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.CodeLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云
 */
public class TagCloudLinkView extends RelativeLayout {

	private  static final int accentColor = Color.parseColor("#aa66cc");
	private  static final int defaultTextColor = Color.parseColor("#1a1a1a");
	private  static final int defaultBorderColor = Color.parseColor("#1a1a1a");
	/**
	 * Tags in the order they were added. layoutTags draws them in this order, and their indices
	 * are the positions checkedPos refers to.
	 */
	private List<CodeLabel> tags = new ArrayList<CodeLabel>();
	private int viewWidth;
	private int viewHeight;
	private int defaultWidth;
	private int textColor;
	private int tagBgRes;
	private int bgRes;
	private int checkedBgRes;
	private float textSize;
	private LayoutInflater inflater;
	private Display display;
	private ViewTreeObserver treeObserver;
	OnTagSelectListener onTagSelectListener;
	private OnTagDeleteListener onTagDeleteListener;
	/**
	 * layoutTags does nothing unless this is true.
	 */
	boolean needsLayout = false;

	/**
	 * Positions start at 0, so -1 leaves every tag unchecked.
	 */
	int checkedPos = -1;

	public void setDefaultWidth(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	public TagCloudLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs, 0);
	}

	public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs, defStyle);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display =  ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		treeObserver = this.getViewTreeObserver();
		treeObserver.addOnGlobalLayoutListener(new TagCloudLayoutListener(this));

		// Attribute 1 is read as a color and becomes the text color of unchecked tags, and
		// attribute 2 becomes the checked tag's text color. Attributes 3 and 4 are the unchecked
		// and checked backgrounds, defaulting to R.mipmap.ic_launcher.
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.TagCloudLinkView,defStyle, defStyle);
		textSize = array.getDimension(0,14);
		tagBgRes = array.getColor(1, TagCloudLinkView.defaultTextColor);
		 
		textColor = array.getColor(2, TagCloudLinkView.defaultTextColor);
		bgRes= array.getResourceId(3, R.mipmap.ic_launcher);

		checkedBgRes =array.getResourceId(4, R.mipmap.ic_launcher);
		// The TypedArray must be recycled after reading.
		array.recycle();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * add a new tag
	 * 
	 * @param text
	 */
	public void addTag(CodeLabel text) {
		tags.add(text);
	}

	/**
	 * display all the tags
	 * 
	 */
	public void layoutTags() {
		// Removes all child views and adds them again, so each call reflects the current tags and
		// checkedPos.
		if(needsLayout) {
			this.removeAllViews();
			// x tracks the width already used in the current row, starting from the horizontal
			// padding.
			float x = getPaddingLeft() + getPaddingRight();// All width padding
			// Views get ids from 1 upward. cur_id is this tag's id, and pre_id is the id of the
			// first tag in the current row, which the layout rules refer to.
			int pre_id = 1;
			int cur_id =1;
			int pos = 0;
			for(final CodeLabel text : tags ){
				View view =  inflater.inflate(R.layout.tag, null);
				view.setId(cur_id);

				TextView tv = (TextView) view.findViewById(R.id.tag_txt);
				tv.setBackgroundResource(bgRes);
				tv.setTextColor(tagBgRes);
				tv.setText(text.getLabel());
				tv.setPadding(20,20,20,20);
				tv.setTextSize(14);
				final int clickPos = pos;
				tv.setOnClickListener(new TagCloudItemClickListener(this,text, clickPos));
				if(pos == checkedPos){
					tv.setTextColor(textColor);
					tv.setBackgroundResource(checkedBgRes);
				}
				view.setClickable(true);

				// The estimated width is the text width plus 40 for the 20-pixel padding on each
				// side.
				float tagWidth = tv.getPaint().measureText(text.getLabel()) + 40;
				if (viewWidth == 0){// not init onMeasure
					viewWidth = defaultWidth;
				}
				RelativeLayout.LayoutParams lp ;
				lp= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, 0);

				// Wraps when the tag plus 5 would reach the width. For example, with width 300 and
				// x 250, a 60-wide tag gives 315, which is at least 300, so it starts a row below
				// and x becomes 60.
				if (viewWidth <= ( x + tagWidth + 5)){
					lp.addRule(RelativeLayout.BELOW, pre_id);
					lp.topMargin = 10;
					pre_id = cur_id;
					x = getPaddingLeft() + getPaddingRight();
				}else{
					lp.addRule(RelativeLayout.ALIGN_TOP, pre_id);
					lp.addRule(RelativeLayout.RIGHT_OF, (cur_id-1));

					// Every tag after the first that stays on the same row gets a 10-pixel left
					// margin, which is added to x as well.
					if(cur_id > 1){
						x += 10;
						lp.leftMargin = 10;
					}
				}
				x += tagWidth;
				this.addView(view, lp);
				pos++;
				cur_id++;
			}
		}
	}

	/**
	 * Takes effect on the next layoutTags call.
	 */
	public void setCheckedTagPos(int pos){
		checkedPos = pos;
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List getTags() {
		return tags;
	}

	public void setOnTagSelectListener(
			OnTagSelectListener onTagSelectListener) {
		this.onTagSelectListener = onTagSelectListener;
	}

	public void setOnTagDeleteListener(
			OnTagDeleteListener onTagDeleteListener) {
		this.onTagDeleteListener = onTagDeleteListener;
	}

	public static interface OnTagSelectListener {
		void onTagSelected(CodeLabel text,int pos);
	}

	public static interface OnTagDeleteListener {
	}
}
