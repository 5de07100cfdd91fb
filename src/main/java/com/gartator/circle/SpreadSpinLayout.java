/*
 * Builds a menu anchored at the right edge: a toggle image that, when tapped, scales a WheelView
 * of item images and a translucent drawn circle in or out around itself. init must run first, and
 * only once the view already has RelativeLayout layout params; it builds the child views and the
 * animation helper that openCircle and closeCircle depend on. The isShow flag is shared by the
 * toggle click handler, openCircle, closeCircle and the two animation methods, which set or clear
 * it. A pre-draw listener re-centers the circle and the wheel on the toggle image before each
 * draw. Tapping a wheel item collapses the menu, then passes the click to the caller's listener.
 */
package com.gartator.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.gartator.wheelview.WheelView;
import com.gartator.wheelview.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpreadSpinLayout extends RelativeLayout {
	private Context mcontext;
	private RelativeLayout preferenceLayout;
	private RelativeLayout preferenceImage;
	private RelativeLayout circleViewLayout;
	private MyAniMations myAniMations;

	public SpreadSpinLayout(Context context) {
		super(context);
		mcontext = context;
	}

	public SpreadSpinLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
	}

	public SpreadSpinLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcontext = context;
	}

	/**
	 * True while expanded; set by startAnimationsOut and cleared by startAnimationsIn, and it
	 * decides which way a toggle tap goes.
	 */
	private boolean isShow = false;
	/**
	 * Animation length in milliseconds; init replaces this default of 100.
	 */
	private int duretime = 100;

	private WheelView wheelView;

	private List<LinearLayout> pertainList;
	private LinearLayout[] pertainLayout;

	/**
	 * Right margin, in pixels, between the toggle image and this layout's edge.
	 */
	private final int preferenceImageR = 20;

	/**
	 * Every size comes from the first image's bitmap, so imgId must be non-empty and imgId[0] must
	 * hold a BitmapDrawable, or the cast fails.
	 */
	public void init(WheelView wheelV, ImageView[] imgId, int preferencebg,
			ImageView preferenceCircleView, final int radius, int durationMillis,
			MyOnWheelItemClickListener listener) {
		duretime = durationMillis;

		RelativeLayout.LayoutParams thisParams = (LayoutParams) getLayoutParams();

		final Bitmap mBottom = ((BitmapDrawable) imgId[0].getDrawable())
				.getBitmap();
		// A fixed pixel width is only widened when it is below bitmap width + 1.1 * radius; for
		// example radius 200 and bitmap width 60 give a threshold of 280, so a width of 250
		// becomes (int)(220 + 180) = 400.
		if (thisParams.width != LayoutParams.MATCH_PARENT
				&& thisParams.width != LayoutParams.WRAP_CONTENT
				&& thisParams.width < mBottom.getWidth() + radius
						+ radius * 0.1) {
			thisParams.width = (int) ((radius * 1.1) + mBottom.getWidth() * 3);
		}

		// Example: radius 200 and bitmap height 60 give a threshold of 120 + 220 = 340, so a fixed
		// height of 300 becomes (220 + 60) * 2 = 560.
		if (thisParams.height != LayoutParams.MATCH_PARENT
				&& thisParams.height != LayoutParams.WRAP_CONTENT
				&& thisParams.height < mBottom.getHeight() * 2 + radius
						+ radius * 0.1) {
			thisParams.height = (int) ((radius * 1.1 + mBottom.getHeight()) * 2);
		}
		setLayoutParams(thisParams);

		preferenceLayout = new RelativeLayout(mcontext);

		RelativeLayout.LayoutParams wlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		wlParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		wheelView = wheelV;

		wheelView.setRepeatableWheelItems(true);
		// Item centers sit half a bitmap width outside the circle; radius 200 and width 60 give a
		// wheel radius of 230.
		wheelView.setWheelRadius((int) (radius + mBottom.getWidth() * 0.5));// set
																			// radius
		wheelView.setWheelDrawableRotatable(false);
		// One wheel slot per image, and repeatable items keep the wheel filled with them.
		wheelView.setWheelItemCount(imgId.length);
		wheelView.setWheelItemRadius(mBottom.getWidth() / 2);// set the image's
																// radius
		wheelView.setVisibility(View.INVISIBLE);

		pertainList = new ArrayList<LinearLayout>();
		pertainLayout = new LinearLayout[imgId.length];

		LinearLayout.LayoutParams imgParams;
		Log.d("json", "img array ==" + imgId.length);
		// Each image is wrapped in its own hidden LinearLayout with id i + 100; the wheel draws
		// their drawables through the adapter rather than showing the wrappers.
		for (int i = 0; i < imgId.length; i++) {
			final ImageView img = imgId[i];

			Log.d("json", "img==" + img);
			imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(imgParams);
			pertainLayout[i] = new LinearLayout(mcontext);
			pertainLayout[i].setId(i + 100);
			pertainLayout[i].addView(img);
			pertainLayout[i].setVisibility(View.INVISIBLE);
			pertainList.add(pertainLayout[i]);

		}
		wheelView.setAdapter(new SpreadSpinAdapter(pertainList));

		RelativeLayout.LayoutParams preferenceLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		preferenceLayoutParams.alignWithParent = true;
		preferenceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		preferenceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		preferenceLayout.setLayoutParams(preferenceLayoutParams);
		preferenceLayout.addView(wheelView);

		// add the toggle image at the right edge, vertically centered
		preferenceImage = new RelativeLayout(mcontext);

		// The toggle is a square whose sides equal the bitmap's width.
		RelativeLayout.LayoutParams preferenceImageParams = new RelativeLayout.LayoutParams(
				(int) mBottom.getWidth(), (int) mBottom.getWidth());
		preferenceImageParams.alignWithParent = true;
		preferenceImageParams.addRule(
				RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		preferenceImageParams.addRule(
				RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		preferenceImageParams.setMargins(0, 0, preferenceImageR, 0);
		preferenceImage.setLayoutParams(preferenceImageParams);

		RelativeLayout.LayoutParams preferenceCircleViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		preferenceCircleView.setLayoutParams(preferenceCircleViewParams);

		preferenceImage.addView(preferenceCircleView);
		// set circle's layout
		circleViewLayout = new RelativeLayout(mcontext);
		// The circle's container is a 2 * radius square, so a circle centered at (radius, radius)
		// fills it.
		RelativeLayout.LayoutParams circleViewLayoutParams = new RelativeLayout.LayoutParams(
				radius * 2, radius * 2);
		circleViewLayoutParams.addRule(
				RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		circleViewLayoutParams.addRule(
				RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		circleViewLayout.setLayoutParams(circleViewLayoutParams);
		// The animation methods use this field, so they only work after init has run.
		view = new DrawCircle(circleViewLayout.getContext());
		view.setVisibility(View.INVISIBLE);
		view.invalidate();
		circleViewLayout.addView(view);

		// This must come after setAdapter and after wheelView is added to preferenceLayout,
		// because the constructor reads child 0 and its adapter.
		myAniMations = new MyAniMations(preferenceLayout, radius);

		preferenceImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapses when expanded and expands when collapsed.
				if (isShow) {
					myAniMations.startAnimationsIn(duretime);
				} else {
					myAniMations.startAnimationsOut(duretime);
				}
			}
		});
		// Later children draw on top, so the circle is at the bottom, the wheel sits above it, and
		// the toggle image is drawn last.
		addView(circleViewLayout);
		addView(preferenceLayout);
		addView(preferenceImage);

		// keep the circle and the wheel centered on the toggle image
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Matches the centers: a toggle at x 600 with width 60 and a 400-wide
						// circle container give 600 + 30 - 200 = 430.
						circleViewLayout
								.setX((float) (preferenceImage.getX()
										+ preferenceImage.getWidth() * 0.5 - circleViewLayout
										.getWidth() * 0.5));
						circleViewLayout
								.setY((float) (preferenceImage.getY()
										+ preferenceImage.getHeight() * 0.5 - circleViewLayout
										.getHeight() * 0.5));

						// DrawCircle overrides setX and setY to store its drawing center, so these
						// calls center the circle in its container instead of moving the view.
						view.setX(radius);
						view.setY(radius);
						view.setRadius(radius);

						wheelView.setX((float) (preferenceImage.getX()
								+ preferenceImage.getWidth() * 0.5 - wheelView
								.getWidth() * 0.5));
						wheelView.setY((float) (preferenceImage.getY()
								+ preferenceImage.getHeight() * 0.5 - wheelView
								.getHeight() * 0.5));
						// Returning true lets the current draw pass go ahead.
						return true;
					}
				});

		wheelView
				.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
					@Override
					public void onWheelItemClick(WheelView parent, int position,
							boolean isSelected) {
						// The menu starts collapsing before the caller's listener is told.
						myAniMations.startAnimationsIn(duretime);
						if (listener != null) {
							listener.onWheelItemClick(parent, position,
									isSelected);
						}
					}
				});
	}

	// open
	public void openCircle() {
		// Does nothing before init or when already expanded.
		if (myAniMations != null && !isShow) {
			myAniMations.startAnimationsOut(duretime);
		}
	}

	// close
	public void closeCircle() {
		// Does nothing before init or when already collapsed.
		if (myAniMations != null && isShow) {
			myAniMations.startAnimationsIn(duretime);
		}
	}

	public interface MyOnWheelItemClickListener {
		void onWheelItemClick(WheelView parent, int position,
				boolean isSelected);
	}

	/**
	 * Gives the wheel each wrapper's image drawable.
	 */
	private class SpreadSpinAdapter extends WheelArrayAdapter<LinearLayout> {
		private List<LinearLayout> list = new ArrayList<LinearLayout>();

		public SpreadSpinAdapter(List<LinearLayout> items) {
			super(items);
			list = items;
		}

		@Override
		public Drawable getDrawable(int index) {
			// Relies on each wrapper's first child being the ImageView added in init.
			Drawable drawable = ((ImageView) list.get(index).getChildAt(0))
					.getDrawable();
			return drawable;
		}
	};

	private class MyAniMations {
		private int amount = 0;
		private List<ViewPropertyAnimator> viewAnimators = new ArrayList<ViewPropertyAnimator>();
		private WheelView wheelView;

		/**
		 * The first child of parentLayout must be the WheelView, and its adapter must be a
		 * SpreadSpinAdapter, for these casts.
		 */
		public MyAniMations(ViewGroup parentLayout, int myRadius) {
			wheelView = (WheelView) parentLayout.getChildAt(0);
			amount = (int) wheelView.getItemCount();

			View childAt;
			for (int i = 0; i < amount; i++) {
				childAt = ((SpreadSpinAdapter) wheelView.getAdapter()).getItem(i);
				ViewPropertyAnimator anim = ViewPropertyAnimator
						.animate(childAt);
				viewAnimators.add(anim);
			}
		}

		/**
		 * Shows the wheel and the circle, then scales both from 0 to 1 in x and y, with all four
		 * animators running in parallel for durationMillis.
		 */
		public void startAnimationsOut(int durationMillis) {
			ObjectAnimator scaleXAnimator, scaleYAnimator;

			isShow = true;
			wheelView.setVisibility(View.VISIBLE);
			scaleXAnimator = ObjectAnimator.ofFloat(wheelView, "scaleX", 0, 1);
			scaleXAnimator.setDuration(durationMillis).start();
			scaleYAnimator = ObjectAnimator.ofFloat(wheelView, "scaleY", 0, 1);
			scaleYAnimator.setDuration(durationMillis).start();
			view.setVisibility(View.VISIBLE);
			scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
			scaleXAnimator.setDuration(durationMillis).start();
			scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
			scaleYAnimator.setDuration(durationMillis).start();
		}

		/**
		 * The circle is hidden at once, so its shrink is not seen. The wheel keeps its VISIBLE
		 * state and ends at scale 0.
		 */
		public void startAnimationsIn(int durationMillis) {
			ObjectAnimator scaleXAnimator, scaleYAnimator;

			isShow = false;
			view.setVisibility(View.INVISIBLE);
			scaleXAnimator = ObjectAnimator.ofFloat(wheelView, "scaleX", 1, 0);
			scaleXAnimator.setDuration(durationMillis).start();
			scaleYAnimator = ObjectAnimator.ofFloat(wheelView, "scaleY", 1, 0);
			scaleYAnimator.setDuration(durationMillis).start();
			view.setVisibility(View.INVISIBLE);
			scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
			scaleXAnimator.setDuration(durationMillis).start();
			scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
			scaleYAnimator.setDuration(durationMillis).start();
		}
	}

	private DrawCircle view;

	/**
	 * Draws a filled circle with a border. Its center comes from the overridden X and Y values,
	 * not from the view's position.
	 */
	private class DrawCircle extends View {
		/**
		 * Stays at 100 until the pre-draw listener sets the real radius.
		 */
		private float radius = 100;
		private float thisx = 0;
		private float thisy = 0;

		public DrawCircle(Context context) {
			super(context);
		}

		@Override
		public float getX() {
			return thisx;
		}

		@Override
		public void setX(float x) {
			thisx = x;
		}

		@Override
		public float getY() {
			return thisy;
		}

		@Override
		public void setY(float y) {
			thisy = y;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// First pass fills a translucent gray disc with alpha 120. The same Paint is then
			// switched to an opaque white 2-pixel stroke for the border.
			Paint p = new Paint();
			p.setARGB(120, 181, 181, 181);
			// draw circle
			canvas.drawCircle(thisx, thisy, radius, p);

			// draw border of circle
			p.setARGB(255, 255, 255, 255);
			p.setStrokeWidth(2);// set border's width
			p.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(thisx, thisy, radius, p);
			super.onDraw(canvas);
		}

		public float getRadius() {
			return radius;
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

	};
}
