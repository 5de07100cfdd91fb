/*
 * Shows a full-screen drop-down list of FilterOption entries under an anchor view, marking
 * selected ones with a highlighted name and a check icon. The constructor inflates the layout,
 * finds the list and wires OptionAdapter to read the options list directly. Taps go to
 * PopupItemClickListener, which changes the selected flags in that same list, calls the caller's
 * listener and closes the window, so the caller's FilterOption objects carry the new selection
 * afterwards.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.List;

public class BuyingCenterPopupWindow extends PopupWindow {
    /**
     * Holds the caller's list itself, not a copy; every element must be a FilterOption because the
     * adapter and the click listener cast them.
     */
    List options;
    View anchorView;
    Context context;
    View contentView;
    private OptionAdapter adapter;
    private ListView listView;
    public BuyingCenterPopupWindow(Context context, List popupItems, View view, OnOptionSelectedListener listener) {
        super(context);

        this.context = context;
        this.options = popupItems;
        this.anchorView = view;
        // The context must be an Activity, since its layout inflater is used; inflating with a
        // null root leaves the view without layout params, hence the explicit MATCH_PARENT params
        // set next.
        contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_buying_center, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        contentView.setLayoutParams(params);
        setContentView(contentView);
        findViews();
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);
        // A null list becomes an empty one so the adapter's size and get calls never see null.
        if (options == null) {
            options = new ArrayList();
        }
        //初始化选项
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this, listener));
    }
    private void findViews() {
        listView = (ListView) contentView.findViewById(R.id.pop_buying_center_listview);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show() {
        // Opens below the anchor view given to the constructor.
        super.showAsDropDown(anchorView);
    }
    /**
     * 选项点击监听器
     */
    public interface OnOptionSelectedListener {
        void onSelected(FilterOption selected);
    }

    /**
     * 过滤选项
     */
    public static class FilterOption {
        /**
         * The adapter reads these fields directly; name and selected have setters but no getters.
         */
        String id;
        String name;
        boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
        public FilterOption() {
        }
        public FilterOption(String id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }
        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 选项适配器
     */
    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the live options list; with zero options the list view is simply empty.
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterOption option = (FilterOption) options.get(position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so the child lookups run only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_buying_center_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.buying_pop_name);
                holder.checkView = ((ImageView) convertView.findViewById(R.id.buying_pop_check));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(option.name);
            // Selected rows get the highlight colour and a visible check; others get the normal
            // colour and a GONE check, so a recycled row never keeps an old check.
            if (option.selected) {
                holder.nameView.setTextColor(0xFFFF5555);
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(0xFF333333);
                holder.checkView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }
}
