/*
 * Fits the decoded bitmap into the crop frame once ClipView reports it is ready. It scales the
 * image so it covers the clip rectangle, then translates it so the image centre sits on the clip
 * centre. It writes the result into the activity's shared Matrix, which the touch handler later
 * edits.
 */
package com.qualarel.didi.client.common.utils;

import android.widget.ImageView;

//剪裁动作类
class ClipReadyCallback implements ClipView.OnClipReadyListener {

    final PreclipActivity activity;

    ClipReadyCallback(PreclipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fitImageToClip() {
        // Unregistering first makes the fit run once; postScale and postTranslate add to the
        // matrix, so a second call would compound.
        activity.clipView.removeOnClipReadyListener();
        final int height = activity.clipView.getClipHeight();
        final int width = activity.clipView.getClipWidth();
        final int centerX = activity.clipView.getClipLeftMargin() + (width / 2);
        final int centerY = activity.clipView.getClipTopMargin() + (height / 2);
        if (activity.bitmap == null) {
            return;
        }
        // 按比例适应剪切View
        int bitmapWidth = activity.bitmap.getWidth();
        int bitmapHeight = activity.bitmap.getHeight();
        float radio = 0f;
        // The larger of the two ratios is used so the image covers the clip area; e.g. clip
        // 300x300 and bitmap 600x400 give ratios 0.5 and 0.75, so 0.75 yields 450x300.
        if (width * 1f / bitmapWidth > height * 1f / bitmapHeight) {
            radio = width * 1f / bitmapWidth;
        } else {
            radio = height * 1f / bitmapHeight;
        }
        float offsetX = (radio * bitmapWidth / 2);
        // The top bar height, taken from the ImageView's top, is subtracted so the full-window
        // clip coordinates map into the ImageView, which starts that far lower.
        float offsetY = activity.clipView.getCustomTopBarHeight() + (radio * bitmapHeight / 2);
        activity.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // apply scale
        activity.matrix.postScale(radio, radio);
        // move to center of clip area
        activity.matrix.postTranslate(centerX - offsetX, centerY - offsetY);

        activity.imageView.setImageMatrix(activity.matrix);// 更新操作
        activity.imageView.setImageBitmap(activity.bitmap);// 加载bitmap
    }
}
