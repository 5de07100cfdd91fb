/*
 * Full-screen overlay that points a finger image and a notice image at a target rectangle,
 * optionally with a highlight image over the rectangle and a background image centred on it. The
 * constructor picks one of four finger drawables from where the rectangle lies on the screen.
 * onMeasure sizes the children to their natural size and takes the whole screen. onLayout places
 * the finger just below or just above the rectangle and the notice beyond the finger. The child
 * images are created lazily by their getters. The constructor creates the finger view, but the
 * notice view must be obtained through getNoticeView before the first measure, because onMeasure
 * and onLayout use it directly.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 该引导页有两种展示方式：<br/> (a) 手指+提示语
 * <br/>(b) 手指+显示区域+提示语
 * 
 */
public class UserGuideView extends ViewGroup {

	private final Activity activity;
	/**
	 * Used directly as child layout coordinates, so it must be relative to this view's origin,
	 * which covers the whole screen.
	 */
	private Rect guideRect;

	private ImageView showBgView;// 显示背景
	private ImageView showView;// 显示部分
	private ImageView noticeView;// 提示部分
	private ImageView fingerView;// 手指图标

	/**
	 * Both flags are fixed in the constructor and also decide where onLayout stacks the finger and
	 * the notice.
	 */
	private int fingerUpDown = 0;// 0表示向上，1表示向下
	private int fingerLeftRight = 0;// 0表示向右，1表示向左

	private int line1Height;// 引导区域的高度
	private int line2Height;// 手指高度
	private int line3Height;// 提示语高度

	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度

	public UserGuideView(Activity context, AttributeSet attrs, Rect rect) {
		super(context, attrs);
		this.activity = context;
		guideRect = rect;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		// A target whose top lies below 70% of the screen height gets the downward finger, placed
		// above it. For example, top 1500 on a 1920-pixel screen exceeds the 1344 limit and gives
		// fingerUpDown 1.
		if (guideRect.top > screenHeight * 0.7) {
			fingerUpDown = 1;
		}
		// A target starting in the left 30% gets the left-hand variant. For example, left 200 on a
		// 1080-pixel-wide screen is under the 324 limit.
		if (guideRect.left < screenWidth * 0.3) {
			fingerLeftRight = 1;
		}
		// Each flag is only 0 or 1, so exactly one branch matches. Calling getfingerImageView here
		// also creates the finger view and adds it as a child.
		if (fingerUpDown == 0 && fingerLeftRight == 0) {
			getfingerImageView().setImageResource(R.drawable.guide_finger_up_right);
		} else if (fingerUpDown == 0 && fingerLeftRight == 1) {
			getfingerImageView().setImageResource(R.drawable.guide_finger_up_left);
		} else if (fingerUpDown == 1 && fingerLeftRight == 0) {
			getfingerImageView().setImageResource(R.drawable.guide_finger_down_right);
		} else if (fingerUpDown == 1 && fingerLeftRight == 1) {
			getfingerImageView().setImageResource(R.drawable.guide_finger_down_left);
		}
		Logger.logInfo("userGuide", "fingerUpDown=" + fingerUpDown
				+ " ,fingerLeftRight=" + fingerLeftRight);
		Logger.logInfo("userGuide", "top=" + guideRect.top + " ,left="
				+ guideRect.left + " ,right=" + guideRect.right + " ,bottom="
				+ guideRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mHeight = 0;

		resolveSize(0, widthMeasureSpec);

		line1Height = 0;
		if (isViewVisible(showBgView)) {
			// A measure spec of 0 means UNSPECIFIED, so each image reports the natural size of its
			// drawable.
			showBgView.measure(0, 0);
		}
		if (isViewVisible(showView)) {
			showView.measure(0, 0);
		}
		line1Height = guideRect.height();
		// The finger and notice views are measured whether or not they are visible, so both must
		// already exist.
		fingerView.measure(0, 0);
		line2Height = fingerView.getMeasuredHeight();
		noticeView.measure(0, 0);
		line3Height = noticeView.getMeasuredHeight();
		mHeight = line1Height + line2Height + line3Height;
		Logger.logInfo("userGuide", "mLine1Height=" + line1Height
				+ " ,mLine2Height=" + line2Height + " ,mLine3Height="
				+ line3Height);
		// The view claims the full screen size captured in the constructor, whatever its children
		// measure.
		setMeasuredDimension(screenWidth, screenHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int width = r - l;

		// 根据点击区域的位置，摆放各部分的图标
		int fingerWidth = 0;
		int noticeWidth = 0;
		int showBgWidth = 0;
		if (isViewVisible(showBgView)) {
			showBgWidth = showBgView.getMeasuredWidth();
			int showBgHeight = showBgView.getMeasuredHeight();
			// The background is centred on the rectangle's centre. For example, a rectangle
			// spanning x 100 to 300 with a background 300 wide lays out from x 50 to 350.
			showBgView.layout((guideRect.left + guideRect.right - showBgWidth) / 2, (guideRect.top
					+ guideRect.bottom - showBgHeight)
					/ 2,
					(guideRect.left + guideRect.right + showBgWidth) / 2,
					(guideRect.top + guideRect.bottom + showBgHeight) / 2);
		}
		if (isViewVisible(showView)) {
			// The highlight image is stretched to exactly the target rectangle.
			showView.layout(guideRect.left, guideRect.top, guideRect.right,
					guideRect.bottom);
		}
		// 手指位置
		int fingerTop = 0;
		int fingerleft = 0;
		// fingerTop is measured from the rectangle's top: the rectangle's height places the finger
		// just below it, and minus the finger's height places it just above.
		if (fingerUpDown == 0) {
			fingerTop = fingerTop + guideRect.height();
		} else {
			fingerTop = fingerTop - line2Height;
		}

		fingerWidth = fingerView.getMeasuredWidth();

		if (fingerLeftRight == 0) {
			// A right-pointing finger starts 0.9 finger widths left of the rectangle's centre;
			// with width 400 and finger 100, the offset is 200 - 90 = 110. A left-pointing finger
			// starts at the centre.
			fingerleft = (int) ((guideRect.width() / 2 - fingerWidth * 0.9));
		} else {
			fingerleft = fingerleft + guideRect.width() / 2;
		}
		fingerView.layout(guideRect.left + fingerleft, guideRect.top
				+ fingerTop, guideRect.left + fingerleft + fingerWidth,
				guideRect.top + fingerTop + line2Height);

		// 提示文字位置
		int noticeTop = 0;
		// The notice goes beyond the finger, away from the rectangle. With rectangle height 120
		// and finger height 80 in the downward case, the notice starts 200 pixels below the
		// rectangle's top.
		if (fingerUpDown == 0) {
			noticeTop = fingerTop + line2Height;
		} else {
			noticeTop = fingerTop - line3Height;
		}
		noticeWidth = noticeView.getMeasuredWidth();
		// The notice is centred across the whole screen width, not across the rectangle.
		noticeView.layout((screenWidth - noticeWidth) / 2,
				guideRect.top + noticeTop,
				(screenWidth + noticeWidth) / 2, guideRect.top + noticeTop
						+ line3Height);

		Logger.logInfo("userGuide", "topBound=" + noticeTop + " ,leftBound="
				+ fingerleft + " ,fingerWidth=" + fingerWidth
				+ " ,noticeWidth=" + noticeWidth + " ,showBgWidth=" + showBgWidth);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Inserted at index 0, so the highlight is drawn beneath the later children. getShowBgView
	 * also inserts at 0, so whichever of the two is created later ends up lowest.
	 */
	public ImageView getShowView() {
		if (showView == null) {
			showView = new ImageView(activity);
			showView.setBackgroundResource(0);
			addView(showView, 0);
		}
		return showView;
	}
	
	public ImageView getShowBgView() {
		if (showBgView == null) {
			showBgView = new ImageView(activity);
			showBgView.setBackgroundResource(0);
			addView(showBgView, 0);
		}
		return showBgView;
	}

	/**
	 * The notice and finger views are appended, so they are drawn above the highlight and
	 * background images.
	 */
	public ImageView getNoticeView() {
		if (noticeView == null) {
			noticeView = new ImageView(activity);
			noticeView.setBackgroundResource(0);
			addView(noticeView);
		}
		return noticeView;
	}

	public ImageView getfingerImageView() {
		if (fingerView == null) {
			fingerView = new ImageView(activity);
			fingerView.setBackgroundResource(0);
			addView(fingerView);
		}
		return fingerView;
	}

	/**
	 * Only a non-null view with VISIBLE counts. INVISIBLE and GONE images are neither measured nor
	 * laid out by the optional branches.
	 */
	private boolean isViewVisible(View target) {
		boolean isVisible = false;
		if (target != null
				&& target.getVisibility() == android.view.View.VISIBLE) {
			isVisible = true;
		}
		return isVisible;
	}

}
