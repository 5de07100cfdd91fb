package com.qualarel.didi.client.common.imagebrowse;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoTapListener implements GestureDetector.OnDoubleTapListener{
	private PhotoAttacher attacher;

	public PhotoTapListener(PhotoAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(PhotoAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Without an attacher the tap is not handled.
		if (attacher == null)
			return false;

		ImageView imageView = attacher.getImageView();
		if (null != attacher.getOnPhotoTapListener()) {
			RectF displayRect = attacher.getDisplayRect();

			// Check to see if the user tapped on the photo
			if (null != displayRect) {
				float x = e.getX(), y = e.getY();

				// Check to see if x and y were within the photo bounds
				if (displayRect.contains(x, y)) {

					// Get Relative Positions and notify Listener
					float relativeX = (x - displayRect.left)
							/ displayRect.width();
					// The result is a fraction of the photo, 0 to 1. Example: left 100, width 400
					// and a tap at x 300 give 0.5.
					float relativeY = (y - displayRect.top)
							/ displayRect.height();
					attacher.getOnPhotoTapListener().onPhotoTap(imageView, relativeX,
							relativeY);
					return true;
				}
			}
		}

		// Notify the view tap listener, if there is one
		if (null != attacher.getOnViewTapListener()) {
			// Reached for taps outside the photo or when no photo listener is set. Returns false
			// either way.
			attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
		}

		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (attacher == null)
			return false;

		// An ArrayIndexOutOfBoundsException from the scale change is swallowed, and the double tap
		// is still reported as handled.
		try {
			float scale = attacher.getScale();

			float x = ev.getX();
			float y = ev.getY();

			// Cycles: below medium goes to medium, medium up to below maximum goes to maximum,
			// otherwise back to minimum.
			if (scale < attacher.getMediumScale())
				attacher.setScale(attacher.getMediumScale(), x, y, true);
			else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale())
				attacher.setScale(attacher.getMaximumScale(), x, y, true);
			else
				attacher.setScale(attacher.getMinimumScale(), x, y, true);
		} catch (ArrayIndexOutOfBoundsException e) {
			// ignored
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Wait for the confirmed onDoubleTap() instead
		return false;
	}
}
