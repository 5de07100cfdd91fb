/*
 * Adapts a list of ModelGroup objects for an expandable list. Each header shows the group title,
 * and each child row shows a child's text above an optional divider. The static itemHeight is
 * shared by every instance and by the brand adapter's resize handlers. It stays 0 until a header
 * is first laid out, when the MeasureHeightListener added in getGroupView fills it in. Child rows
 * and text views read itemHeight at the moment they are built.
 */
package com.qualarel.didi.client.common.modelselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表适配器
 */

public class ModelListAdapter extends BaseExpandableListAdapter {
    /**
     * Per-instance flag that is true until this adapter's first header is measured; after that
     * getGroupView stops adding pre-draw listeners.
     */
    boolean needsMeasure = true;
    /**
     * Static, so a height measured through any instance sizes the rows and nested lists of all of
     * them.
     */
    public static int itemHeight = 0;
    List groups = new ArrayList();
    Context context;

    public ModelListAdapter(Context context, int position) {
        super();
        this.context = context;
    }

    /**
     *  分组数据封装类
     */
    public static class ModelGroup {
        /**
         * Must be non-null, because getGroupView calls toString on it.
         */
        public Object title;                       //分组title
        /**
         * Each child's toString becomes the row text.
         */
        public List children = new ArrayList();   //分组下面子节点
        public List extras = new ArrayList();
        public String label;                      //标识
    }

    public List getGroups() {
        return groups;
    }
    /**
     * Replaces the reference without copying; BrandExpandableAdapter hands back the same list it
     * got from getGroups.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    public void clearGroups() {
        this.groups.clear();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ModelGroup) groups.get(groupPosition)).children.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ModelGroup) groups.get(groupPosition)).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return ((long) groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * 封装组建view对象
     * @param context  当前页面上下文对象
     * @return
     */
    public static TextView createChildTextView(Context context) {
        // Height is three pixels less than itemHeight, read at call time.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight - 3);
        //生成一个文本视图用于显示
        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return tv;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Builds a fresh row on every call and ignores convertView. The row is itemHeight tall and
        // holds the text and, except for the last child, a 1 px divider line.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight
        );
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.color_fafafa));

        TextView textView = createChildTextView(context);
        textView.setText(getChild(groupPosition, childPosition).toString());
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.color_666666));
        textView.setBackgroundColor(context.getResources().getColor(R.color.color_fafafa));
        textView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.msg_center_bottom_height), 0, 0, 0);
        layout.addView(textView);
        textView.setSelected(false);
        //添加分割线的 line
        if (!isLastChild) {
            View line = new View(context);
            line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
            layout.addView(line);
        }
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only group headers are recycled; the second-level layout is inflated once per new
        // header.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_select_second_groupitem, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_second_grouitem_title);
        tv.setTextColor(context.getResources().getColor(R.color.color_666666));
        tv.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_second_grouitem_title);
        layout.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
        // 绘制前记录一次分组高度
        if (needsMeasure) {
            layout.getViewTreeObserver().addOnPreDrawListener(new MeasureHeightListener(this, layout));
        }
        tv.setText(((ModelGroup) getGroup(groupPosition)).title.toString());
        return convertView;
    }
}
