/*
 * Scales its drawable to cover the whole view while keeping the aspect ratio, centering
 * horizontally and keeping the top edge, by recomputing the image matrix each time the view's
 * frame is set. A fixed target size from the three-argument constructor replaces the frame size in
 * that calculation.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualarel.didi.client.common.logging.Logger;

public class TopCropImageView extends ImageView {

    private int targetHeight;
    private int targetWidth;

    public TopCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, int w, int h) {
        super(context);
        this.targetWidth = w;
        this.targetHeight = h;
        Logger.logDebug("goodsdetail", w + ">" + h);

        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        // With no drawable there are no intrinsic sizes to scale by, so layout proceeds unchanged.
        if (this.getDrawable() == null)
            return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
        Matrix matrix = getImageMatrix();

        // Sizes passed to the constructor take priority. Otherwise the new frame size is used
        // on every frame while either value is zero.
        int width = this.targetWidth;
        int height = this.targetHeight;
        if ((width == 0) || (height == 0)) {
            width = frameRight - frameLeft;
            height = frameBottom - frameTop;
        }
        // 计算要放大的倍数
        float sx = (float) width / getDrawable().getIntrinsicWidth();
        float sy = (float) height / getDrawable().getIntrinsicHeight();
        float scale;
        // 取较大的缩放倍数
        if (sx > sy) {
            scale = sx;
        } else {
            scale = sy;
        }
        // 设置缩放
        matrix.setScale(scale, scale, 0, 0);
        // 按高度缩放时图片宽度超出控件，水平方向居中，垂直方向不平移所以传0
        if (scale == sy) {
            // 超出控件宽度部分的一半
            float post = -((scale * getDrawable().getIntrinsicWidth() - width) / 2.0F);
            // For a 100 by 100 view and a 200 by 100 drawable, sx is 0.5 and sy is 1, so scale is
            // 1 and the image shifts left by 50. When width decides the scale, no shift is
            // applied, so a taller image shows its top part and loses the bottom.
            matrix.postTranslate(post, 0);
        }
        setImageMatrix(matrix);
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }
}
