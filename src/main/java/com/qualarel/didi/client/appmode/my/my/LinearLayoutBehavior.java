/*
 * Moves a LinearLayout vertically as a Toolbar sibling in the same CoordinatorLayout changes
 * position. Each geometry value is cached the first time it is read. Each later toolbar change
 * turns the toolbar's current Y into a ratio that sets the child's Y, while X stays pinned to its
 * starting value.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;

public class LinearLayoutBehavior extends CoordinatorLayout.Behavior {

	/**
	 * Cached fields use 0 to mean not read yet, so a value that is truly 0 is read again on every
	 * change.
	 */
	private int initialCenterY;
	private int viewHalfHeight;
	private int startX;
	private int finalWidth;
	private int startHeight;
	private int finalHeight;
	private float toolbarCenterY;
	private float imageWidth;
	private final Context context;

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child,
			View dependency) {
		// Casts child to LinearLayout, so the behavior must be attached to a LinearLayout or this
		// throws ClassCastException.
		return isToolbarDependency(parent, (LinearLayout) child, dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
			View dependency) {
		return applyDependentTransform(parent, (LinearLayout) child, dependency);
	}

	public LinearLayoutBehavior(Context context, AttributeSet attrs) {
		this.context = context;
		init();
	}

	private void init() {
		loadImageWidth();
	}

	private void loadImageWidth() {
		imageWidth = context.getResources().getDimension(R.dimen.image_width);
	}

	public boolean isToolbarDependency(CoordinatorLayout parent,
			LinearLayout child, View dependency) {
		return dependency instanceof Toolbar;
	}

	public boolean applyDependentTransform(CoordinatorLayout parent,
			LinearLayout child, View dependency) {
		captureInitialValues(child, dependency);

		int toolbarBottomY = (int) (toolbarCenterY - getStatusBarHeight());
		float heightDiffNormalizer = toolbarBottomY;
		// Example: a toolbar at Y 0 and 100 high has center 50; with a 24-pixel status bar the
		// divisor is 26, so toolbar Y 0 gives ratio 1 and Y 13 gives ratio 0.5.
		final float collapseRatio = dependency.getY()
				/ heightDiffNormalizer;
		float ratio = 1 - collapseRatio;

		// Integer division happens before conversion to float, so an odd child height loses half a
		// pixel.
		float childCenterY = child.getHeight() / 2;

		// With initialCenterY 400, viewHalfHeight 50 and a 100-high child, ratio 1 gives newY 400
		// and child Y 0, and ratio 0.5 gives newY 225 and child Y 175.
		float newY = ((initialCenterY - viewHalfHeight) * ratio) + childCenterY;
		float newX = ((startX - finalHeight) * ratio) + (child.getWidth() / 2);
		float newSize = ((startHeight - finalWidth) * ratio);

		// Y轴移动
		child.setY(initialCenterY - newY);
		// X轴移动
		child.setX(startX);
		return true;
	}

	private void captureInitialValues(LinearLayout child, View dependency) {
		if (this.initialCenterY == 0) {
			this.initialCenterY = (int) (child.getY() + child.getHeight() / 2);
		}

		if (this.viewHalfHeight == 0) {
			this.viewHalfHeight = dependency.getHeight() / 2;
		}

		if (this.startHeight == 0) {
			this.startHeight = child.getHeight();
		}

		if (this.finalWidth == 0) {
			this.finalWidth = context.getResources().getDimensionPixelOffset(
					R.dimen.image_final_width);
		}

		if (this.startX == 0) {
			this.startX = (int) child.getX();
		}

		if (this.finalHeight == 0) {
			this.finalHeight = context.getResources().getDimensionPixelOffset(
					R.dimen.image_final_height);
		}

		// Read once from the toolbar's first reported position; it fixes the divisor used for
		// every later ratio.
		if (this.toolbarCenterY == 0) {
			this.toolbarCenterY = (dependency.getY() + dependency.getHeight() / 2);
		}

	}

	/**
	 * 屏幕的状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when it is
		// absent, which leaves the height at 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
