package com.qualarel.didi.client.common.imagebrowse;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给ImageView加上手势缩放、拖动、惯性滑动和双击缩放。图片先按CENTER方式放入控件，
 * 手势的变化叠加在其上；缩放在最小与最大倍数之间
 */
public class PhotoAttacher implements View.OnTouchListener, GestureCallback,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface ViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final long ZOOM_DURATION = 200;

	private final float minScale = 1.0f;
	private final float midScale = 1.75f;
	private final float maxScale = 3.0f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final TouchAttacher touchDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	private OnPhotoTapListener photoTapListener;
	private ViewTapListener viewTapListener;
	private FlingRunnable currentFling;
	private int lastWidth, lastHeight;

	public PhotoAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		touchDetector = new ScalingGestureDetector(imageView.getContext());
		touchDetector.setGestureCallback(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
		gestureDetector.setOnDoubleTapListener(new PhotoTapListener(this));
		update();
	}

	public ImageView getImageView() {
		return imageView;
	}

	public OnPhotoTapListener getOnPhotoTapListener() {
		return photoTapListener;
	}

	public ViewTapListener getOnViewTapListener() {
		return viewTapListener;
	}

	public void setOnViewTapListener(ViewTapListener listener) {
		viewTapListener = listener;
	}

	public float getMinimumScale() {
		return minScale;
	}

	public float getMediumScale() {
		return midScale;
	}

	public float getMaximumScale() {
		return maxScale;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	/**
	 * Scales about the focal point, at once or animated over 200 ms.
	 */
	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		if (animate) {
			imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
		} else {
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplayMatrix();
		}
	}

	/**
	 * Call after the image changes: fits the new drawable and drops any zoom.
	 */
	public void update() {
		updateBaseMatrix(imageView.getDrawable());
	}

	public RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private void updateBaseMatrix(Drawable d) {
		if (d == null) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		baseMatrix.reset();
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		imageView.setImageMatrix(getDrawMatrix());
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * A photo smaller than the view is centred; a larger one may not leave a gap at an edge.
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		float deltaX = 0, deltaY = 0;
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (touchDetector.isScrolling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// At minimum zoom the pager may take the swipe.
		ViewParent parent = imageView.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(getScale() > minScale);
		}
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (getScale() < maxScale || scaleFactor < 1f) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		currentFling = new FlingRunnable();
		currentFling.fling(imageView.getWidth(), imageView.getHeight(), (int) velocityX, (int) velocityY);
		imageView.post(currentFling);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getParent() != null) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (currentFling != null) {
					currentFling.cancel();
					currentFling = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (getScale() < minScale) {
					RectF rect = getDisplayRect();
					if (rect != null) {
						v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
					}
				}
				break;
		}
		touchDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		if (width != lastWidth || height != lastHeight) {
			lastWidth = width;
			lastHeight = height;
			updateBaseMatrix(imageView.getDrawable());
		}
	}

	private class AnimatedZoomRunnable implements Runnable {
		private final float focalX, focalY;
		private final long startTime;
		private final float zoomStart, zoomEnd;

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			this.focalX = focalX;
			this.focalY = focalY;
			this.startTime = System.currentTimeMillis();
			this.zoomStart = currentZoom;
			this.zoomEnd = targetZoom;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (float) (System.currentTimeMillis() - startTime) / ZOOM_DURATION);
			float scale = zoomStart + t * (zoomEnd - zoomStart);
			float deltaScale = scale / getScale();
			onScale(deltaScale, focalX, focalY);
			if (t < 1f) {
				imageView.postOnAnimation(this);
			}
		}
	}

	private class FlingRunnable implements Runnable {
		private final Scroller scroller = new IcsScroller(imageView.getContext());
		private int currentX, currentY;

		void cancel() {
			scroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int minX = 0, maxX = 0, minY = 0, maxY = 0;
			if (viewWidth < rect.width()) {
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			if (viewHeight < rect.height()) {
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			currentX = startX;
			currentY = startY;
			if (startX != maxX || startY != maxY) {
				scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			if (scroller.advanceScroll()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				imageView.setImageMatrix(getDrawMatrix());
				currentX = newX;
				currentY = newY;
				imageView.postOnAnimation(this);
			}
		}
	}
}
