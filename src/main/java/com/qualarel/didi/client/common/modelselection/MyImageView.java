package com.qualarel.didi.client.common.modelselection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 车型列表里的品牌图标
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
