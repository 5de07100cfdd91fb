package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.AnimationFactory;

/**
 * 语音波纹控件：三个圆圈相隔1秒依次放大并淡出
 */
public class RippleView extends RelativeLayout {

	/**
	 * Must stay 3, because the handler addresses rings 0–2 by fixed message codes.
	 */
	private static final int RIPPLE_COUNT = 3;

	RippleItem[] rippleViews;
	AnimationSet[] animations;
	RippleAnimationHandler handler = new RippleAnimationHandler(this);
	private boolean rippleRunning = false;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutParams rippleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rippleParams.addRule(CENTER_IN_PARENT, -1);
		rippleViews = new RippleItem[RIPPLE_COUNT];
		animations = new AnimationSet[RIPPLE_COUNT];
		for (int i = 0; i < RIPPLE_COUNT; i++) {
			AnimationSet animationSet = new AnimationSet(true);
			ScaleAnimation scale = AnimationFactory.createScaleAnimation(3000, true);
			AlphaAnimation alpha = AnimationFactory.createAlphaAnimation(1.0f, 0f, 3000, true);
			animationSet.addAnimation(scale);
			animationSet.addAnimation(alpha);
			animations[i] = animationSet;

			RippleItem item = new RippleItem(getContext());
			item.setLayoutParams(rippleParams);
			item.setImageResource(R.drawable.voice_yuanquan);
			rippleViews[i] = item;
			addView(item);
		}
	}

	/**
	 * 启动动画
	 */
	public void startRippleAnimation() {
		if (!rippleRunning) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, 0);
			handler.sendEmptyMessageDelayed(1, 1000);
			handler.sendEmptyMessageDelayed(2, 2000);
			rippleRunning = true;
		}
	}

	/**
	 * 停止动画
	 */
	public void stopRippleAnimation() {
		if (rippleRunning) {
			handler.sendEmptyMessage(3);
			rippleRunning = false;
		}
	}

	/**
	 * 波纹圆圈，开始前隐藏
	 */
	static class RippleItem extends ImageView {

		RippleItem(Context context) {
			super(context);
			setVisibility(View.GONE);
		}
	}
}
