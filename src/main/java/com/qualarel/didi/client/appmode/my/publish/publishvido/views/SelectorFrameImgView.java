/*
 * A horizontal strip of frame thumbnails with a selector image on top. Touching or dragging over
 * the strip centres the selector under the finger, clamped to the screen width. After every touch
 * event the selector's left edge is reported to the listener as a fraction of the distance it can
 * slide. loadVideo must run before any touch, because it sets that listener and fills each child
 * image of the strip from the shared EditVidoActivity.frameList. The retriever it opens is
 * released when another video is loaded and when the view leaves the window.
 */
package com.qualarel.didi.client.appmode.my.publish.publishvido.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.publish.publishvido.EditVidoActivity;

import java.util.ArrayList;

public class SelectorFrameImgView extends LinearLayout{
    private ImageView frameImage;
    private LinearLayout frameContainer;
    private int screenWidth;
    private int spacing;
    private String videoPath;
    private MediaMetadataRetriever retriever;
    private ArrayList<Bitmap> frameBitmaps;
    private int frameWidth;
    private int slideRange;
    public FrameOffsetListener listener;

    public SelectorFrameImgView(Context context) {
        this(context,null);
    }

    public SelectorFrameImgView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectorFrameImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.selector_frame_imgview,this);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display width is the right-hand limit for the selector and the base of the slide
        // range, so the strip is taken to span the full screen width.
        screenWidth = wm.getDefaultDisplay().getWidth();
        spacing=dpToPx(context,3);
        bindViews();
        initTouchListener();
    }

    private void initTouchListener() {
        frameContainer.setOnTouchListener(new OnTouchListener(){

            // These fields keep their values across events. viewHeight is set only on ACTION_DOWN,
            // so every MOVE reuses the height captured when the gesture started.
            float touchX;
            private int viewHeight;
            private int viewWidth;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        viewWidth = frameImage.getWidth();
                        viewHeight = frameImage.getHeight();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,viewHeight);
                        // Centres the selector on the finger and clamps it to [0, screenWidth -
                        // viewWidth]. Example: touchX 100 and width 60 give 70. On a 1080 px
                        // screen, touchX 1070 gives 1040, which is clamped to 1020.
                        int startX = (int) (touchX - (viewWidth/ 2));
                        if (startX < 0) {
                            startX = 0;
                        }else if (startX > (screenWidth - viewWidth)) {
                            startX = screenWidth - viewWidth;
                        }
                        // The left margin positions the selector, set through
                        // FrameLayout.LayoutParams, so frameImage's parent has to be a
                        // FrameLayout.
                        layoutParams.setMargins(startX, 0, 0, 0);
                        frameImage.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        viewWidth = frameImage.getWidth();
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(viewWidth,viewHeight);
                        int startX1 = (int) (touchX - (viewWidth/ 2));
                        if (startX1 < 0) {
                            startX1 = 0;
                        }else if (startX1 > (screenWidth - viewWidth)) {
                            startX1 = screenWidth - viewWidth;
                        }
                        layoutParams1.setMargins(startX1, 0, 0, 0);
                        frameImage.setLayoutParams(layoutParams1);
                        break;

                    default:
                        break;
                }
                // Runs for every action, UP and CANCEL included. getLeft reflects the last layout
                // pass, so the value reported can trail the margin set just above until the view
                // is laid out again.
                getBitmap();
                // Returning true consumes DOWN, so the following MOVE events keep arriving at this
                // listener.
                return true;
            }

        });
    }
    private void bindViews() {
        frameContainer = (LinearLayout) findViewById(R.id.ll);
        frameImage= (ImageView) findViewById(R.id.imageview);
    }
    public void loadVideo(String videoPath, FrameOffsetListener listener){
        this.listener=listener;
        this.videoPath=videoPath;
        // Frees any retriever from an earlier load before opening a new one on the given path.
        releaseRetriever();
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // Holds a reference to the static list in EditVidoActivity. It needs at least as many
        // bitmaps as the strip has children, otherwise get(i) throws IndexOutOfBoundsException.
        frameBitmaps=EditVidoActivity.frameList;


        int childCount = frameContainer.getChildCount();
        // Every child of the container is cast to ImageView, and child i shows bitmap i.
        for (int i=0;i<childCount;i++){
            ((ImageView)frameContainer.getChildAt(i)).setImageBitmap(frameBitmaps.get(i));
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRetriever();
    }

    private void releaseRetriever() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
            // Clearing the field makes a later release call do nothing.
            retriever = null;
        }
    }

    // Reports the selector's left position as a fraction of the range it can slide over
    public void getBitmap(){
        // Example: screen 1080 and selector width 120 give a range of 960, and a left edge of 480
        // reports 0.5. If the selector is as wide as the screen the range is 0, and the double
        // division yields NaN or Infinity instead of throwing.
        frameWidth = frameImage.getMeasuredWidth();
        slideRange = screenWidth - frameWidth;
        double leftMargin=frameImage.getLeft();
        double offset=leftMargin*1.0/slideRange;
        // listener stays null until loadVideo has been called.
        listener.onOffsetChanged(offset);
    }

    public int dpToPx(Context context,float dp){
        // Rounds to the nearest pixel. Example: 3 dp at density 2.75 gives 8.25 + 0.5, which is
        // truncated to 8.
        return (int)(dp*context.getResources().getDisplayMetrics().density+.5f);
    }
    public interface FrameOffsetListener{
        /**
         * Receives the fractional offset computed in getBitmap.
         */
        void onOffsetChanged(double frameIndex);
    }
}
