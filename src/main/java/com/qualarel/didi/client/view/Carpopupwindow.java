/*
 * Shows a small pop-up with one line of text from the didi_carpopupwindow layout, sized to its
 * content. It is focusable and touchable outside and has a background drawable set, a combination
 * under which a tap outside the pop-up dismisses it. Its background is fully transparent, so only
 * the layout's own drawing shows.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class Carpopupwindow extends PopupWindow{
	private View conentView;
	 public Carpopupwindow(Activity context, String text) {
	        super(context);
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        conentView = inflater.inflate(R.layout.didi_carpopupwindow, null);
	        TextView tv=(TextView) conentView.findViewById(R.id.popupText);
	        tv.setText(text);
	        // 设置弹出窗体的View
	        this.setContentView(conentView);
	        // 设置弹出窗体的宽
	        this.setWidth(LayoutParams.WRAP_CONTENT);
	        // 设置弹出窗体的高
	        this.setHeight(LayoutParams.WRAP_CONTENT);
	        // 设置弹出窗体可点击获得焦点
	        this.setFocusable(true);
	        this.setOutsideTouchable(true);
	        // Applies the settings above only if the window is already showing, which it is not
	        // during construction.
	        this.update();
	        // 实例化一个ColorDrawable颜色为透明
	        ColorDrawable dw = new ColorDrawable(0x00);
	        // 设置弹出窗体的背景
	        this.setBackgroundDrawable(dw);
	 }

}
