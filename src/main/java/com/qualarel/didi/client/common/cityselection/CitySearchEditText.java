package com.qualarel.didi.client.common.cityselection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 城市搜索输入框
 */
public class CitySearchEditText extends EditText {

    public CitySearchEditText(Context context) {
        super(context);
    }

    public CitySearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
