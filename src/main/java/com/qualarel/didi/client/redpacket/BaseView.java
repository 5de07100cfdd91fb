package com.qualarel.didi.client.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义View基类，保存上下文
 */
public class BaseView extends View {
	protected Context context;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
}
