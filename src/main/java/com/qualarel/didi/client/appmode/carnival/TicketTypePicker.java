package com.qualarel.didi.client.appmode.carnival;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 发布页添加票型时弹出的选择：普通票型（"0"）或原价订购票型（"1"），选中后在发布页加一行该类型的空票型
 */
public class TicketTypePicker {
    private static final String[] TYPES = {"0", "1"};
    private static final String[] NAMES = {"普通票型", "原价订购票型"};

    private final ReleaseActivity activity;
    private final PopupWindow popup;

    public TicketTypePicker(ReleaseActivity activity) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i <= NAMES.length; i++) {
            TextView item = new TextView(activity);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            item.setText(i < NAMES.length ? NAMES[i] : "取消");
            final String type = i < TYPES.length ? TYPES[i] : null;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (type != null) {
                        TicketTypePicker.this.activity.addTicketTypeView(type, "", "", "");
                    }
                }
            });
            layout.addView(item);
        }
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
