package com.qualarel.didi.client.appmode.my.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加商品标签的图片：点图片空白处回调触点，标签按触点位置摆放在图片上
 */
public class MyImageLabelView extends RelativeLayout {

    public interface OnTouchPicListener {
        void onTouchPic(int touchX, int touchY);
    }

    private ImageView imageView;
    private Bitmap sourceBmp;
    private List<ImageLabelGroup> labelViews = new ArrayList<>();
    private OnTouchPicListener onTouchPicListener;

    public MyImageLabelView(Context context) {
        super(context);
        init(context);
    }

    public MyImageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSourceBmp(Bitmap bitmap) {
        this.sourceBmp = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public Bitmap getSourceBmp() {
        return sourceBmp;
    }

    public void setOnTouchPicListener(OnTouchPicListener listener) {
        this.onTouchPicListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchPicListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTouchPicListener.onTouchPic((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    /** 添加正式标签，计入 getLabelViews */
    public ImageLabelGroup addLabelView(Point point, ImageLabelGroup.ImageLabel label, ImageLabelGroup.LabelViewListener listener) {
        ImageLabelGroup labelView = addPendingLabel(point, label, listener);
        labelViews.add(labelView);
        return labelView;
    }

    /** 添加"正在添加"的占位标签，不计入 getLabelViews */
    public ImageLabelGroup addPendingLabel(Point point, ImageLabelGroup.ImageLabel label, ImageLabelGroup.LabelViewListener listener) {
        ImageLabelGroup labelView = new ImageLabelGroup(getContext(), point, label, listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = point.x;
        params.topMargin = point.y;
        addView(labelView, params);
        return labelView;
    }

    public void removeLabelView(ImageLabelGroup labelView) {
        if (labelView == null) {
            return;
        }
        removeView(labelView);
        labelViews.remove(labelView);
    }

    public List<ImageLabelGroup> getLabelViews() {
        return labelViews;
    }

    public void clearLabels() {
        for (ImageLabelGroup labelView : labelViews) {
            removeView(labelView);
        }
        labelViews.clear();
    }

    public void setLabels(List<ImageLabelGroup.ImageLabel> labels, ImageLabelGroup.LabelViewListener listener) {
        clearLabels();
        for (ImageLabelGroup.ImageLabel label : labels) {
            addLabelView(new Point((int) label.getX(), (int) label.getY()), label, listener);
        }
    }
}
