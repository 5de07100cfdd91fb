package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

/**
 * 行驶证示例：点图上任意处关闭
 */
public class CertPicker extends PopupWindow {

    public CertPicker(Context context) {
        this(context, R.layout.popup_cert_sample);
    }

    /** The same full-screen sample popup over another layout (CarTypePopup). */
    CertPicker(Context context, int layout) {
        View contentView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
