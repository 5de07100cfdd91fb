/*
 * Crop preview screen for the image whose path arrives in the "TO_PATH" extra. initLayout sets up
 * the views and title bar, and initEvents attaches touch handling and a one-shot layout listener.
 * After the first layout, initClipView decodes the bitmap and lays a ClipView over the content;
 * ClipReadyCallback then fits the image into the clip frame. Drags and pinches edit the shared
 * Matrix, and getClipBitmap cuts the clip rectangle from a capture of the window.
 */
package com.qualarel.didi.client.common.utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

//剪裁图片预览Activity
public class PreclipActivity extends BaseActivity implements View.OnTouchListener {
    // 图纸视图
    ImageView imageView;

    /**
     * Also handed back as "BACK_PATH" when the left title action cancels.
     */
    String filePath;

    // 图纸资源类，用于缩放及移动
    Matrix matrix = new Matrix();

    /**
     * Stays null until initClipView runs, and also if decoding fails; recycled in onDestroy.
     */
    Bitmap bitmap = null;
    // Last saved Matrix for movement operation
    private Matrix savedMatrix = new Matrix();

    // Maintains the state of the user interaction
    private static final int NONE = 0;
    /**
     * Gesture modes: DRAG for a one-finger move, ZOOM for a two-finger pinch.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Set on touch down and cleared when any pointer lifts; after that a remaining finger does
     * nothing until a new ACTION_DOWN.
     */
    private int mode = NONE;

    // For Zooming
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch started, the baseline for each zoom ratio.
     */
    private float oldDistance = 1f;

    // 剪切图片View
    ClipView clipView;

    // 初始化剪切View
    final void initClipView(int twoMargin) {

        // Decodes at full size; a null result makes ClipReadyCallback return without showing the
        // image.
        bitmap = BitmapFactory.decodeFile(filePath);
        clipView = new ClipView(PreclipActivity.this);
        // twoMargin is the ImageView's top, which ClipReadyCallback subtracts when centring.
        clipView.setCustomTopBarHeight(twoMargin);
        clipView.setOnClipReadyListener(new ClipReadyCallback(this));
        // Added over the whole content as a MATCH_PARENT overlay.
        addContentView(clipView, new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer-index bits, so the second-finger down and up events match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The matrix is snapshotted here so each move is rebuilt from the gesture start
                // rather than added onto the last move.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Pinches that start with the fingers within 10 px are ignored; so tiny a baseline
                // would make the scale jump.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Translates by the total offset since touch down, applied to the snapshot.
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // setting the scaling of the
                        // matrix...if scale > 1 means
                        // zoom in...if scale < 1 means
                        // zoom out
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // The matrix is pushed to the view after every event, including ones that change nothing.
        view.setImageMatrix(matrix);
        // Returning true consumes the stream; otherwise the later MOVE and UP events would not
        // arrive.
        return true;
    }

    /**
     * Distance between pointers 0 and 1; it needs two pointers on screen.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint into the passed PointF to avoid a new allocation per event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 获取剪切区域的Bitmap数据
    final Bitmap getClipBitmap() {
        // Captures the whole window, overlay included, so the crop uses what is on screen.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int contentTop = getWindow().findViewById(android.R.id.content).getTop();
        // 标题栏的高度
        int titleBarHeight = contentTop - statusBarHeight;
        // 按剪切区域截取Bitmap
        Bitmap finalImage = Bitmap.createBitmap(view.getDrawingCache(), clipView.getClipLeftMargin(), statusBarHeight
                + clipView.getClipTopMargin() + titleBarHeight, clipView.getClipWidth(), clipView.getClipHeight());

        // The crop is taken before the cache is destroyed.
        view.destroyDrawingCache();
        return finalImage;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_preclipview);
        imageView = (ImageView) findViewById(R.id.grapseimage);
        filePath = getIntent().getStringExtra("TO_PATH");
        String title = "图片裁切";
        String right = "确定";
        // The left action cancels with the original path; the right "确定" action goes to
        // SaveClipClickListener.
        CommonTitleBar.addTitleWithLabel(this, title, new ConfirmClickListener(this), right, new SaveClipClickListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        imageView.setOnTouchListener(this);
        // The overlay is built only after layout, when imageView.getTop() is known.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new InitLayoutListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将bitmap的内存释放
        if (bitmap != null) {
            // Frees the pixel memory; nulling the field stops later use of the recycled bitmap.
            bitmap.recycle();
        }
        bitmap = null;
        releaseImage(imageView);
        // ClipView.ratio is static and shared, so it is reset for the next crop screen.
        ClipView.ratio = 0.0;
        System.gc();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
