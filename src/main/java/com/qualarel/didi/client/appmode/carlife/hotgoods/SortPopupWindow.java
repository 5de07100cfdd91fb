/*
 * Shows a full-width drop-down popup that lists sort options. Each row whose text contains the
 * host's current comprehensive text shows its check image and selected state, unless checkVisible
 * is false. The context must be an Activity, because the display metrics are read from it, and a
 * HotGoods, because getView casts to that class. Item clicks go to SortItemClickListener.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;

public class SortPopupWindow extends PopupWindow {

    private DisplayMetrics metrics = new DisplayMetrics();
    private SortAdapter sortAdapter;
    private View contentView;
    private ListView listView;
    /**
     * Static, so the flag is shared by every instance. While it is false, no row shows the check
     * image.
     */
    static boolean checkVisible = true;
    Context context;
    ArrayList<String> items;

    @SuppressWarnings("deprecation")
    public SortPopupWindow(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // The display metrics are filled here and later supply the popup's width.
        contentView = View.inflate(context, R.layout.popupwindow_sort, null);

        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        this.setContentView(contentView);

        // initViews must run before initAdapter, because the adapter is set on the ListView found
        // there. Listeners are attached last.
        initViews(); // 初始化界面数据
        initAdapter();
        initListeners(); // 初始化控件点击监听事件

        // The empty BitmapDrawable background, together with the focusable and outside-touchable
        // settings, lets a touch outside the popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // The popup spans the full screen width in pixels, and its height wraps the list.
        this.setWidth(metrics.widthPixels);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.list_sort);
    }

    private void initAdapter() {
        sortAdapter = new SortAdapter(context, items);
        listView.setAdapter(sortAdapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new SortItemClickListener(this));
    }

    /**
     * getCount returns 0 for a null list, so a popup built with null items shows no rows.
     */
    class SortAdapter extends BaseAdapter {
        Context context;
        ArrayList items;
        /**
         * One holder field is shared across getView calls, and each call reassigns it before using
         * it.
         */
        ViewHolder holder = null;

        public SortAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
            // A recycled row reuses the holder stored in its tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_goodscenter_zonghe_list, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText((CharSequence) items.get(position));
            // mark the entry matching the current sort key
            if (SortPopupWindow.this.items.get(position).contains(((HotGoods) context).getComprehensiveText())) {
                if (checkVisible) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.name.setSelected(true);
                } else {
                    holder.image.setVisibility(View.GONE);
                    holder.name.setSelected(false);
                }
            } else {
                holder.name.setSelected(false);
                holder.image.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout itemLayout;
            TextView name;
            ImageView image;
        }

    }

}
