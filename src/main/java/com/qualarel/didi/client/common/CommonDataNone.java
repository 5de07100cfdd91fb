/*
 * Static helpers that find the empty-data hint block inside a given view by fixed ids, then show
 * it, fill it or hide it. Each call looks the views up again with findViewById, so the view passed
 * in must contain the layout that defines those ids. No state is kept between calls.
 */
package com.qualarel.didi.client.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 数据为空时使用的提示view 的相关操作
 */
public class CommonDataNone {
	public static LinearLayout getLinearLayout(View view){
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.llCDNMain);
		return ll;
	}
	
	public static ImageView getImageView(View view){
		ImageView icon = (ImageView) view.findViewById(R.id.ivCDNIcon);
		return icon;
	}
	
	public static TextView getTextView(View view){
		TextView content = (TextView) view.findViewById(R.id.ivCDNTipsContent);
		return content;
	}
	/**
	 * 
	 * @param view
	 *            View
	 * @param iconRes
	 *            icon图标R.icon
	 * @param content
	 *            提示内容
	 */
	public static void showNoneView(View view,int iconRes,String content){
		// This form also sets the icon and the text, while the one-argument form shows whatever
		// the layout already holds.
		getLinearLayout(view).setVisibility(View.VISIBLE);
		getImageView(view).setImageResource(iconRes);
		getTextView(view).setText(content);
	}
	/**
	 * 显示提示view
	 */
	public static void showNoneView(View view){
		getLinearLayout(view).setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提示view
	 */
	public static void hideNoneView(View view){
		
		getLinearLayout(view).setVisibility(View.GONE);
	}
	
	
}
