/*
 * Popup that shows share targets in a grid with a cancel button, centred over an anchor view. Each
 * cell takes its icon and label from the target's iconRes and nameRes. Grid taps go to
 * ShareItemClickListener and the cancel button goes to DismissClickListener. Showing posts
 * DimRunnable after 100 ms, and dismiss puts the host window's alpha back to 1.0.
 */
package com.qualarel.didi.client.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHostActivity;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {
    Context context;
    List items;
    View contentView;
    View anchor;

    private GridView gridView;
    private TextView cancelView;
    private ShareItemAdapter adapter;

    /**
     * 构建一个菜单。
     *
     * @param context 上下文环境
     * @param items   菜单条目
     * @param anchor  菜单要显示于此view之上
     */
    @SuppressWarnings("deprecation")
    public SharePopupWindow(Context context, List items, View anchor) {
        super(context);
        this.context = context;
        this.items = items;
        this.anchor = anchor;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        contentView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.pop_setting_share_platform_copy, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(linearParams); //把设置好的布局参数又给了控件
        setContentView(contentView);
        // initViews must run before the adapter and listeners are attached, because gridView and
        // cancelView are null until it does.
        initViews();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take the back key, and with outside touches enabled and a
        // background set, a tap outside closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff00)); //设置透明背景
        setAnimationStyle(R.style.share_animation);//设置动画
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        adapter = new ShareItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        cancelView.setOnClickListener(new DismissClickListener(this));
    }

    private void initViews() {
        gridView = (GridView) contentView.findViewById(R.id.gv_my_gridview);
        cancelView = (TextView) contentView.findViewById(R.id.tvShareCancel);
    }

    /**
     * Adapter over items that uses each position as its id. Every element must be a ShareTarget,
     * or getView fails on its cast.
     */
    class ShareItemAdapter extends BaseAdapter {
    	
        public ShareItemAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareTarget shareTarget = (ShareTarget) items.get(position);
            ShareItemViewHolder viewHolder = null;
            // A recycled row reuses the holder in its tag and skips inflation and findViewById.
            // Icon and label are still set every time, because the row may have shown another
            // target.
            if (convertView == null) {
                viewHolder = new ShareItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_setting_share_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.share_picture);
                viewHolder.label = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShareItemViewHolder) convertView.getTag();
            }
            viewHolder.icon.setImageResource(shareTarget.iconRes);
            viewHolder.label.setText(context.getResources().getString(shareTarget.nameRes));
            return convertView;
        }
    }

    class ShareItemViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Putting alpha back to 1.0 after dismissing keeps the host window from staying dimmed
        // once the popup is gone.
        setWindowAlpha(1.0f);
    }

    public void show() {
        //设置菜单显示的位置
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // DimRunnable runs through the anchor's message queue 100 ms after the popup is placed.
        anchor.postDelayed(new DimRunnable(this), 100);
    }

    final void showMessage(String message, ToastUtil.ToastStyle style) {
        ToastUtil.show(context, message, Toast.LENGTH_SHORT, style);
    }

    final void setWindowAlpha(float f) {
    	// When the context is not an Activity, the window is left unchanged.
    	if(context instanceof Activity){
    		Activity activity = (Activity) context;
    		// Inside a TabHostActivity, the alpha is applied to the parent's window so the change
    		// covers the tab frame as well.
    		if(activity.getParent() instanceof TabHostActivity){
    			//屏蔽框架
    			activity = activity.getParent();
    		}
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = f; //0.0 完全透明，1.0 完全不透明
            activity.getWindow().setAttributes(lp);
    	}        
    }
}
