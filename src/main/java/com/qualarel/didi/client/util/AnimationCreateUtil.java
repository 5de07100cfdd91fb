/*
 * Builds ready-made view animations for callers to start themselves: fades, scales about the
 * view's center, and slides by the view's measured size. Each factory creates a new animation,
 * sets its duration in milliseconds and returns it unstarted. The slide factories read
 * getMeasuredWidth or getMeasuredHeight when they build the animation, so the view must already be
 * measured or the distance is zero.
 */
package com.qualarel.didi.client.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationCreateUtil {
	/**透明度动画**/
	public static AlphaAnimation getAlphaAnimation(float start,float end,long times,boolean isloop){
		AlphaAnimation aa = new AlphaAnimation(start, end);
		aa.setDuration(times);
		// setFillAfter(true) keeps the final alpha after the animation ends, instead of snapping
		// back.
		aa.setFillAfter(true);
		// With isloop false the repeat count stays at zero and the animation plays once, so the
		// RESTART mode below only matters when looping.
		if(isloop)
			aa.setRepeatCount(Animation.INFINITE);
		aa.setRepeatMode(Animation.RESTART);
		return aa;
	}
	/**缩放动画**/
	public static ScaleAnimation getScaleAnimation(long times,boolean isloop){
		// Scales both axes from 1.0 to 1.8 about a pivot at half the width and height, so the view
		// grows evenly around its center. There is no fill-after here, so the view returns to its
		// normal size when the animation stops.
		ScaleAnimation sa = new ScaleAnimation((float)1.0,(float)1.8,(float)1.0, (float)1.8, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5);
		sa.setDuration(times);
		if(isloop)
			sa.setRepeatCount(Animation.INFINITE);
		sa.setRepeatMode(Animation.RESTART);
		return sa;
	}
	
	public static ScaleAnimation getSmallToBigScaleAnimation(long times,boolean isloop){
		// Grows from half size to full size about the center; for example, a 200 px wide view goes
		// from 100 px to 200 px.
		ScaleAnimation sa = new ScaleAnimation((float)0.5,(float)1,(float)0.5, (float)1.0, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5);
		sa.setDuration(times);
		if(isloop)
			sa.setRepeatCount(Animation.INFINITE);
		sa.setRepeatMode(Animation.RESTART);
		return sa;
	}

	public static ScaleAnimation getBigToSmallScaleAnimation(long times,boolean isloop){
		// The reverse of the grow animation: shrinks from full size to half size about the center.
		ScaleAnimation sa = new ScaleAnimation((float)1.0,(float)0.5,(float)1.0, (float)0.5, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5, ScaleAnimation.RELATIVE_TO_SELF, (float)0.5);
		sa.setDuration(times);
		if(isloop)
			sa.setRepeatCount(Animation.INFINITE);
		sa.setRepeatMode(Animation.RESTART);
		return sa;
	}
	/**上移**/
	public static Animation getVerUpTranslateAnimation(View view,long times,boolean isstay){
		// The from-Y delta is minus the measured height and the to-Y delta is zero, so the view
		// slides from one height above its laid-out position into place; for example, with a
		// height of 120 px it moves from -120 to 0.
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,-view.getMeasuredHeight(),
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		am.setFillAfter(isstay);
		return am;
	}
	/**下移**/
	public static Animation getVerDownTranslateAnimation(View view,long times,boolean isstay){
		// Starts one measured height below the laid-out position and slides back to it.
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,view.getMeasuredHeight(),
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		am.setFillAfter(isstay);
		return am;
	}
	/**从左进入**/
	public static Animation getHorLeftInTranslateAnimation(View view,long times,boolean isstay){
		// Starts one measured width to the left and slides right into place.
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -view.getMeasuredWidth(),
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		am.setFillAfter(isstay);
		return am;
	}
	/**从左移出**/
	public static Animation getHorLeftOutTranslateAnimation(View view,long times,boolean isstay){
		// Slides from the laid-out position one width to the left; for example, from 0 to -300 for
		// a 300 px wide view.
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE,-view.getMeasuredWidth(),
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		// With isstay true the view stays drawn at the end offset; with false it jumps back to its
		// laid-out position.
		am.setFillAfter(isstay);
		return am;
	}
	/**从右进入**/
	public static Animation getHorRightInTranslateAnimation(View view,long times,boolean isstay){
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, view.getMeasuredWidth(),
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		am.setFillAfter(isstay);
		return am;
	}
	/**从右移出**/
	public static Animation getHorRightOutTranslateAnimation(View view,long times,boolean isstay){
		// Slides from the laid-out position one measured width to the right.
		Animation am = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE,view.getMeasuredWidth(),
				TranslateAnimation.ABSOLUTE,0f,
				TranslateAnimation.ABSOLUTE,0f);
		am.setDuration(times);
		am.setFillAfter(isstay);
		return am;
	}
	
}
