/*
 * Lets the user crop a photo. The image at the TO_PATH extra is shown under a ClipView frame and
 * can be dragged and pinch-zoomed through an image Matrix. On confirm, the framed screen region is
 * written as JPEG over the same path. initListener waits for the first layout and then builds the
 * ClipView, which calls fitImageToClip to place the image. The path comes back as BACK_PATH, with
 * RESULT_OK only if the write succeeded.
 */
package com.qualarel.didi.client.appmode.carnival.cutphoto;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.ClipView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imagebrowse.album.ImageSelection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CarPreclipActivity extends BaseActivity implements View.OnTouchListener{
	private ImageView clipImageView;
	private ClipView clipView;
	private Bitmap sourceBitmap;
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	String photoPath;

	/**
	 * 0 means idle, 1 a one-finger drag and 2 a two-finger pinch, as set in onTouch.
	 */
	private int touchMode = 0;

	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; each move scales by the current spacing divided by this
	 * value.
	 */
	private float oldDistance = 1f;

	private void initClipView(int topOffset) {
		sourceBitmap = BitmapFactory.decodeFile(photoPath);
		clipView = new ClipView(this);
		clipView.setCustomTopBarHeight(topOffset);
		clipView.setOnClipReadyListener(new ClipView.OnClipReadyListener() {
			@Override
			public void fitImageToClip() {
				// ClipView computes the clip bounds in onDraw just before this call.
				if (sourceBitmap == null) {
					return;
				}
				int cHeight = clipView.getClipHeight();
				int cWidth = clipView.getClipWidth();
				int cFillRectLeftOffset = clipView.getClipLeftMargin()
						+ (cWidth / 2);
				int cFillRectTopOffset = clipView.getClipTopMargin()
						+ (cHeight / 2);
				int sWidth = sourceBitmap.getWidth();
				int sHeight = sourceBitmap.getHeight();
				float sPrecentW = (cWidth * 1.0f / sWidth);
				float sPrecentH = (cHeight * 1.0f / sHeight);
				// Takes the larger ratio so the scaled image covers the whole clip box. A 600x400
				// bitmap in a 300x300 box gives ratios 0.5 and 0.75, so 0.75 is used and the image
				// becomes 450x300.
				float sPrecent = sPrecentW > sPrecentH ? sPrecentW : sPrecentH;
				// These are half the scaled size, and subtracting them from the clip centre
				// centres the image. The top bar height, which is the image view's top, is also
				// removed to move from ClipView coordinates to image view coordinates. A left
				// margin of 90 and a width of 300 give a centre of 390, so a 450-wide image shifts
				// 165 to the right.
				float cdx = sWidth * sPrecent / 2;
				float cdy = sHeight * sPrecent / 2 + clipView.getCustomTopBarHeight();
				clipImageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageMatrix.postScale(sPrecent, sPrecent);
				imageMatrix.postTranslate(cFillRectLeftOffset - cdx,
						cFillRectTopOffset - cdy);
				clipImageView.setImageMatrix(imageMatrix);
				clipImageView.setImageBitmap(sourceBitmap);
			}
		});
		this.addContentView(clipView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index so second-finger down and up events reach their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Moves rebuild the matrix from this snapshot instead of adding deltas, so only the
			// total offset or scale since the gesture began counts.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// A pinch that starts with the fingers under 10 px apart is ignored, which keeps the
			// scale's divisor away from zero.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				calcMidPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y); // 移动图片
			} else if (touchMode == 2) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					// Fingers moving from 100 px to 150 px apart give a scale of 1.5, applied
					// around the midpoint fixed when the pinch started.
					float scale = (newDistance / oldDistance);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; the finger still down does not resume a drag
			// until a new ACTION_DOWN.
			touchMode = 0;
			break;
		default:
			break;
		}

		view.setImageMatrix(imageMatrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Cuts the clip rectangle out of a drawing-cache snapshot of the whole window, so the result
	 * is what is on screen inside the frame.
	 */
	private Bitmap captureClipBitmap() {
		View decorView = getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentViewHeight = getWindow().findViewById(android.R.id.content).getTop();
		// The cache covers the whole window while the ClipView sits in the content area, so the
		// status and title bar heights are added to the crop top.
		int titleBarHeight = contentViewHeight - statusBarHeight;
		int cHeight = clipView.getClipHeight();
		int cWidth = clipView.getClipWidth();
		int cLeft = clipView.getClipLeftMargin();
		int cTop = clipView.getClipTopMargin()
				+ statusBarHeight + titleBarHeight;
		Bitmap finalBitmap = Bitmap.createBitmap(decorView.getDrawingCache(),
				cLeft, cTop, cWidth, cHeight);
		decorView.destroyDrawingCache();
		return finalBitmap;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_preclipview);
		clipImageView = (ImageView) findViewById(R.id.grapseimage);
		photoPath = getIntent().getStringExtra("TO_PATH");
		TitleBarHelper.setTitleBarWithAction(this, "图片裁切", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清空列表
				ImageSelection.selectedImages.clear();
				Intent mIntent = new Intent();
				mIntent.putExtra("BACK_PATH", photoPath);
				setResult(RESULT_CANCELED, mIntent);
				onBackPressed();
			}
		}, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = captureClipBitmap();
				File f = new File(photoPath);
				File parent = f.getParentFile();
				if (!f.exists() && parent != null) {
					parent.mkdirs();
				}
				FileOutputStream fOut = null;
				boolean saved = false;
				try {
					// Overwrites the file at photoPath with the crop as JPEG quality 100. On an
					// I/O error a stack trace is printed and RESULT_CANCELED is returned.
					fOut = new FileOutputStream(f);
					boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fOut);
					fOut.flush();
					fOut.close();
					// saved is true only if compress reported success and flush and close did not
					// throw.
					saved = compressed;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent mIntent = new Intent();
				mIntent.putExtra("BACK_PATH", photoPath);
				setResult(saved ? RESULT_OK : RESULT_CANCELED, mIntent);
				finish();
				bitmap.recycle();
				//清空列表
				ImageSelection.selectedImages.clear();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		clipImageView.setOnTouchListener(this);
		clipImageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener on its first call makes initClipView run once,
						// after layout has given clipImageView a real top.
						clipImageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						initClipView(clipImageView.getTop());
					}
				});
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;
		releaseImage(clipImageView);
		// ClipView.ratio is static, so it is reset here instead of being carried into the next
		// crop screen.
		ClipView.ratio = 0d;
		System.gc();
	}
}
