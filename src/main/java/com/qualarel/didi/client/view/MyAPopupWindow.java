/*
 * Base for full-width popups tied to an anchor view. The constructor builds a vertical, padded
 * LinearLayout as the content view, sets MATCH_PARENT width and WRAP_CONTENT height, and allows
 * outside touches with a background drawable. Subclasses add rows through addViewItemParent or
 * getContainer and decide placement in showlocation, which show calls with the anchor given at
 * construction.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/***
 *
 *         描述:自定义弹出Pupupwindow
 */
public abstract class MyAPopupWindow extends PopupWindow {
    protected LinearLayout container;
    /**
     * The anchor passed to showlocation each time show is called.
     */
    protected View rely;

    protected void addViewItemParent(View v) {
        container.addView(v);
    }

    /***
     * 参数介绍
     *
     * @param pcontext     上下文
     * @param prelyview    依赖控件
     * @param bgColor      背景颜色（当前未使用）
     */

    public MyAPopupWindow(Context pcontext, View prelyview, int bgColor) {
        super(pcontext);
        this.rely = prelyview;
        container = new LinearLayout(pcontext);
        LinearLayout.LayoutParams layoutparm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutparm);
        // Padding is 20 raw pixels on every side, not converted from dip.
        container.setPadding(20, 20, 20, 20);
        container.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(container);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击弹出窗体外部区域可关闭
        this.setOutsideTouchable(true);
        // 设置背景--透明（可点击其他区域关闭）
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        this.setBackgroundDrawable(dw);
    }

    /***
     * 显示pop
     */
    public void show() {
        showlocation(rely);
    }

    /***
     * 获得容器
     *
     * @return LinearLayout
     */
    protected LinearLayout getContainer() {
        return container;
    }

    protected abstract void showlocation(View v);

    /**
     * Callback type for a clicked item view inside a subclass's popup.
     */
    public static interface onClickItemListener {
        public abstract void clickItem(View v);
    }

}
