package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;

import com.qualarel.didi.client.R;

/**
 * 车型说明（小型车/大型车）：点任意处关闭；同 CertPicker，换成车型说明的图
 */
public class CarTypePopup extends CertPicker {

    public CarTypePopup(Context context) {
        super(context, R.layout.popup_car_type_explain);
    }
}
