package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabData;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.chat.chat.MsgCenterActivity;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 标题栏"更多"弹出菜单：消息、首页，以及页面加入的条目
 */
public class ActionMenu extends PopupWindow {
    private Activity activity;
    private View anchor;
    private LinearLayout container;

    public ActionMenu(final Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.layer_title_morebg));
        addItem(R.drawable.xitongxiaoxi_ico, "消息", new ActionMenuListener() {
            @Override
            public void onItemClick(View view) {
                if (LoginJudge.isLoggedIn()) {
                    activity.startActivity(new Intent(activity, MsgCenterActivity.class));
                } else {
                    IntentHelper.openLogin(activity);
                }
            }
        });
        addItem(R.drawable.selector_main_tab_shouye, "首页", new ActionMenuListener() {
            @Override
            public void onItemClick(View view) {
                TabData.getInstance(activity).setCurrentTab(0);
                Intent intent = new Intent(activity, TabHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }

    public static ActionMenu create(Activity activity, View anchor) {
        return new ActionMenu(activity, anchor);
    }

    public ActionMenu addItem(int iconRes, String title, final ActionMenuListener listener) {
        TextView item = new TextView(activity);
        item.setText(title);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(20, 15, 30, 15);
        item.setCompoundDrawablePadding(10);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onItemClick(v);
            }
        });
        container.addView(item);
        return this;
    }

    public void show() {
        showAsDropDown(anchor, 0, 5);
    }

    public interface ActionMenuListener {
        void onItemClick(View view);
    }
}
