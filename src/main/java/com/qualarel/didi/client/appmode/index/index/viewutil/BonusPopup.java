/*
 * Builds a full-screen popup from the bonus layout, dims the host activity window while the popup
 * exists, and toggles it through show. Showing waits 200 ms because show posts a ShowPopupTask.
 * Tapping the inner layout dismisses the popup through BonusPopupClickListener, and
 * BonusPopupDismissListener then sets the window alpha back to 1.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

public class BonusPopup extends PopupWindow {
    // 上下文
    private Activity activity;
    private LinearLayout layout;

    /**
     * 显示红包弹出框
     */
    public BonusPopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.popwindow_show_bouns, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The literal has a zero alpha byte, so this background drawable is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Dims the activity as soon as the popup is constructed, before show is ever called.
        setWindowAlpha(0.5f);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popu_animation1);
        layout = (LinearLayout) view.findViewById(R.id.popupwind_ll);
        layout.setOnClickListener(new BonusPopupClickListener(this));

        setOnDismissListener(new BonusPopupDismissListener(this));
    }

    // 未显示时延迟显示，已显示时关闭
    public void show(View view) {
        if (!isShowing()) {
            // Handler() binds to the calling thread's looper, so show must be called on a looper
            // thread such as the main thread.
            new Handler().postDelayed(new ShowPopupTask(this, view), 200);
        } else {
            dismiss();
        }
    }

    // 设置背景的透明度
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
