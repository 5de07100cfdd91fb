/*
 * A RelativeLayout that reads text color, size and background from its styled attributes and, on
 * addClearTag, shows a single clickable tag labelled for clearing search history. Clicks go
 * through TagClickListener to the listener set with setOnTagSelectListener.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class TagCloudLinkView extends RelativeLayout
{

	/**
	 * 该自定义控件的布局填充器对象
	 */
	private LayoutInflater inflater;

	private float tagTextSize;
	/**
	 * 忽略布局中关于字体颜色的属性值后，默认为黑色
	 */
	private static final int DEFAULT_TEXT_COLOR = Color.rgb(6, 6, 6);
	private int tagTextColor;

	OnTagSelectListener tagSelectListener;
	private TextView tagText;
	private View tagView;
	private int tagBackground;

	public TagCloudLinkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs, 0);
	}

	public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Styleable values are read by index: 0 is the text size (default 14), 1 the text color
		// and 3 the background resource; the array is recycled once read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView, defStyle, defStyle);// 读加自定义属性
		// 读取指定的布局中定义的属性值
		tagTextSize = ta.getDimension(0, 14);
		tagTextColor = ta.getColor(1, DEFAULT_TEXT_COLOR);
		tagBackground = ta.getResourceId(3, R.mipmap.ic_launcher);
		ta.recycle();

	}

	public void addClearTag()
	{
		// Removing all children first means repeated calls replace the tag instead of adding
		// another.
		this.removeAllViews();
		tagView = inflater.inflate(R.layout.tag, null);
		Log.d("TagCloudLinkView", "mtagTextColor:" + tagTextColor + "mTagBackGround:" + tagBackground + "mTagTextSize:" + tagTextSize);
		tagText = (TextView) tagView.findViewById(R.id.tag_txt);
		tagText.setBackgroundResource(tagBackground);// 给里面的TextView设置边框
		tagText.setTextColor(tagTextColor);// config the text color
		tagText.setText("清空搜索历史");
		// The text size is fixed at 14 sp here, independent of the attribute value.
		tagText.setTextSize(14); // 设置字体大小
		// Padding is in pixels on all sides.
		tagText.setPadding(10, 10, 10, 10);
		tagText.setOnClickListener(new TagClickListener(this));
		LayoutParams marginPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		marginPara.setMargins(0, 0, 0, 0);
		addView(tagView, marginPara);
	}

	/**
	 * Callback for clicks on the tag; no tag text is passed.
	 */
	public interface OnTagSelectListener
	{
		public void onTagClick();
	}

	public void setOnTagSelectListener(OnTagSelectListener listener)
	{
		this.tagSelectListener = listener;
	}

}
