package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 逐帧循环的加载动画：startLoading后每隔duration毫秒换下一帧，stopLoading后停在结束图
 */
public class CycleLoading extends BaseLoading {

	protected ImageView loadingImage;
	protected Drawable startDrawable;
	protected Drawable endDrawable;
	protected Drawable[] animDrawables;
	private int frameIndex;
	private boolean running;

	public CycleLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingImage = new ImageView(context);
		addView(loadingImage, 0);
	}

	public void setDrawables(Drawable[] drawables) {
		animDrawables = drawables;
	}

	public void startLoading() {
		running = true;
		frameIndex = 0;
		if (startDrawable != null) {
			loadingImage.setImageDrawable(startDrawable);
		}
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, getDuration());
	}

	public void stopLoading() {
		running = false;
		handler.removeMessages(0);
		if (endDrawable != null) {
			loadingImage.setImageDrawable(endDrawable);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (!running || animDrawables == null || animDrawables.length == 0) {
			return;
		}
		loadingImage.setImageDrawable(animDrawables[frameIndex % animDrawables.length]);
		frameIndex++;
		handler.sendEmptyMessageDelayed(0, getDuration());
	}
}
