/*
 * Shows three ring images stacked in the centre of a RelativeLayout and animates them as staggered
 * ripples. Each ring has its own AnimationSet that scales and fades from 1.0 to 0 over 3000 ms.
 * startRippleAnimation queues messages 0, 1 and 2 at 0, 1000 and 2000 ms, so the rings start one
 * second apart. stopRippleAnimation queues message 3, which cancels and hides every ring.
 * isRippleRunning keeps repeated calls from queueing twice. recyle must be the last call, because
 * it nulls mHandler, which start and stop both use.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.AnimationCreateUtil;

/**
 * 语音波纹控件
 * 
 */
public class RippleView extends RelativeLayout {

	private RippleItemView mRippleItemView;
	private LayoutParams rippleParams;
	/**
	 * The handler's cases name indices 0 to 2 directly, so this count has to stay at 3.
	 */
	private int mRippleCount = 3;
	private boolean isRippleRunning = false;

	private RippleItemView[] mArrays;
	private AnimationSet[] mAnimationSetArray = null;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleView(Context context) {
		super(context);
		init();
	}

	private void init() {
		rippleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so every ring is centred and the rings overlap.
		rippleParams.addRule(CENTER_IN_PARENT, -1);
		mArrays = new RippleItemView[mRippleCount];
		mAnimationSetArray = new AnimationSet[mRippleCount];
		// 创建动画集合
		for (int i = 0; i < mRippleCount; i++) {
			// Passing true makes the scale and the alpha share one interpolator, so growth and
			// fading stay in step.
			AnimationSet animationset = new AnimationSet(true);
			ScaleAnimation sa = AnimationCreateUtil.getScaleAnimation(3000, true);
			// 创建控制渐显渐隐的aa
			AlphaAnimation aa = AnimationCreateUtil.getAlphaAnimation(1.0f, 0f, 3000, true);
			animationset.addAnimation(sa);
			animationset.addAnimation(aa);
			mAnimationSetArray[i] = animationset;
		}
		addChildView();
	}

	private void addChildView() {
		for (int i = 0; i < mRippleCount; i++) {
			// All rings share one LayoutParams object; the field ends up referring to the last
			// ring created.
			mRippleItemView = new RippleItemView(getContext());
			mRippleItemView.setLayoutParams(rippleParams);
			mRippleItemView.setImageResource(R.drawable.voice_yuanquan);
			mArrays[i] = mRippleItemView;
			addView(mRippleItemView);
		}
	}

	/**
	 * 启动动画
	 */
	public void startRippleAnimation() {
		if (!isRippleRunning) {

			// Clears any leftover stop message so that it cannot hide rings that have just
			// started.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessageDelayed(0, 0);
			mHandler.sendEmptyMessageDelayed(1, 1000);
			mHandler.sendEmptyMessageDelayed(2, 2000);
			isRippleRunning = true;
		}

	}

	/**
	 * 停止动画
	 */
	public void stopRippleAnimation() {
		if (isRippleRunning) {
			// Pending start messages are dropped, and stopping goes through the same handler,
			// so it runs on the handler's thread.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessage(3);
			isRippleRunning = false;
		}
	}

	public void recyle() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler=null;
		mAnimationSetArray = null;
		if (mArrays != null) {
			for (RippleItemView item : mArrays) {
				item.setImageResource(0);
				item.setImageBitmap(null);
			}
			mArrays = null;
		}
		System.gc();
	}
	
	public boolean isRippleRunning(){
		return isRippleRunning;
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mArrays[0].setVisibility(View.VISIBLE);
				mArrays[0].setAnimation(mAnimationSetArray[0]);
				mAnimationSetArray[0].startNow();
				break;
			case 1:
				mArrays[1].setVisibility(View.VISIBLE);
				mArrays[1].setAnimation(mAnimationSetArray[1]);
				mAnimationSetArray[1].startNow();
				break;
			case 2:
				mArrays[2].setVisibility(View.VISIBLE);
				mArrays[2].setAnimation(mAnimationSetArray[2]);
				mAnimationSetArray[2].startNow();
				break;
			case 3:
				// This guard covers a stop message that arrives after recyle has nulled the
				// arrays.
				if (mAnimationSetArray != null) {
					for (int j = 0; j < mAnimationSetArray.length; j++) {
						RippleItemView itemView = mArrays[j];
						AnimationSet animationset = mAnimationSetArray[j];
						itemView.clearAnimation();
						animationset.cancel();
						itemView.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};

	/**
	 * 波纹控件
	 */
	private class RippleItemView extends ImageView {

		public RippleItemView(Context context) {
			super(context);
			// Rings start hidden, so each one appears only when its start message arrives.
			setVisibility(View.GONE);
		}

		@Override
		public void setScaleType(ScaleType scaleType) {
			setScaleType(ScaleType.CENTER_INSIDE);
			super.setScaleType(scaleType);
		}
	}

}
