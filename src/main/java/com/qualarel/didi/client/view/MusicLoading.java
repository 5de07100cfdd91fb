/*
 * Configures the inherited CycleLoading fields with music-note frames. loadingImage, startDrawable
 * and endDrawable all get m2, and animDrawables gets the 11 drawables m2 through m12 in order.
 * initView runs after the superclass constructor, so these values replace whatever it set. Only
 * the two-argument constructor exists.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qualarel.didi.client.R;

public class MusicLoading extends com.qualarel.didi.client.common.views.CycleLoading {

	Context context;

	public MusicLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private Drawable[] frames;

	private void initView() {
		loadingImage.setImageResource(R.drawable.m2);
		startDrawable = context.getResources().getDrawable(R.drawable.m2);
		endDrawable = context.getResources().getDrawable(R.drawable.m2);
		loadFrames();
		// loadFrames must run first, because frames is null until it does.
		animDrawables = frames;
	}

	private void loadFrames() {

		frames = new Drawable[] { 
				context.getResources().getDrawable(R.drawable.m2),
				context.getResources().getDrawable(R.drawable.m3),
				context.getResources().getDrawable(R.drawable.m4),
				context.getResources().getDrawable(R.drawable.m5),
				context.getResources().getDrawable(R.drawable.m6),
				context.getResources().getDrawable(R.drawable.m7),
				context.getResources().getDrawable(R.drawable.m8),
				context.getResources().getDrawable(R.drawable.m9),
				context.getResources().getDrawable(R.drawable.m10),
				context.getResources().getDrawable(R.drawable.m11),
				context.getResources().getDrawable(R.drawable.m12),

		};
	}

}
