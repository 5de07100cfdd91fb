/*
 * Adapts a list of brands for a two-level ExpandableListView picker. Each brand row shows a logo,
 * a display name and, for the first brand of its letter, a section letter. Each child row is
 * itself a nested ExpandableListView holding one model group. setGroups sorts the brands by name,
 * and setLetterPositions must supply the first sorted position of every section letter. Nested
 * lists get a ModelListAdapter plus expand and collapse handlers that resize them from
 * ModelListAdapter.itemHeight. Logos load through the shared ImageLoader, which
 * onScrollStateChanged pauses while scrolling and resumes when idle.
 */
package com.qualarel.didi.client.common.modelselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.utils.BrandComparators;
import com.qualarel.didi.client.common.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌车型选择 页面 品牌数据适配 适配器
 */

public class BrandExpandableAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener{


    private Context context; //页面上下文
    private List groups = new ArrayList(); //品牌列表数据
    /**
     * Values are Integers that getGroupView unboxes, so every section letter it can produce needs
     * an entry, or the unboxing throws.
     */
    private HashMap letterPositions = new HashMap(); //字母首字母位置标识
    //选中 id
    String selectedId = "-1";
    LayoutInflater inflater;
    GroupViewHolder holder = null;


    //点击监听
    private ExpandableListView.OnGroupClickListener groupClickListener;
    private ExpandableListView.OnChildClickListener childClickListener;

    //图片加载
    private ImageLoader imageLoader;


    public BrandExpandableAdapter(Context context, ExpandableListView.OnChildClickListener childClick,
                                  ExpandableListView.OnGroupClickListener groupClick) {
        super();
        this.context = context;
        this.childClickListener = childClick;
        this.groupClickListener = groupClick;
        this.imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置字母首字母位置
     * @param letterPositions
     */
    public void setLetterPositions(HashMap letterPositions) {
        // Stored by reference; its positions must match the order left by setGroups.
        this.letterPositions = letterPositions;
    }

    /**
     * 设置品牌列表
     * @param groups 品牌列表
     */
    public void setGroups(List groups) {
        // Keeps the caller's list itself and sorts it in place, so the caller sees the new order
        // and every later position, letter positions included, refers to the sorted order.
        this.groups = groups;
        //排序
        Collections.sort(this.groups, new BrandComparators.BrandNameComparator());
    }

    /**
     * 清空品牌列表
     */
    public void clearGroups() {
        this.groups.clear();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each BrandGroup's children are ModelListAdapter.ModelGroup objects, and each one becomes
        // one nested list row.
        return ((BrandGroup) groups.get(groupPosition)).children.size();
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 品牌信息 类封装
     */

    public static class BrandGroup {
        public HashMap info = new HashMap();   //品牌数据信息
        public List children = new ArrayList(); //品牌车型数据
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((BrandGroup) groups.get(groupPosition)).children
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 需要可以控制的高度
     * @return
     */
    public ExpandableListView createChildListView() {
        // Wrap-content is only the starting height; the expand and collapse handlers later replace
        // these layout params with fixed heights.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableListView listView = new ExpandableListView(context);
        listView.setLayoutParams(lp);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        return listView;
    }

    /**
     * Builds a new nested list on every call and ignores convertView. Its adapter holds exactly
     * one group, the ModelGroup at this child position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 品牌下面车型  车系 View
        ExpandableListView listView = createChildListView();
        // 设置  车系列表
        ModelListAdapter adapter = new ModelListAdapter(context, 0);
        List group_list = adapter.getGroups();
        ModelListAdapter.ModelGroup modelGroup = (ModelListAdapter.ModelGroup) getChild(groupPosition, childPosition);
        group_list.add(modelGroup);
        adapter.setGroups(group_list);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnGroupClickListener(groupClickListener);
        // The expand handler needs this ModelGroup to size the list to its children.
        GroupExpandHandler expandHandler = new GroupExpandHandler(this, adapter, listView, modelGroup);
        GroupCollapseHandler collapseHandler = new GroupCollapseHandler(this, listView);
        listView.setOnGroupExpandListener(expandHandler);
        listView.setOnGroupCollapseListener(collapseHandler);
        return listView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_select_first_groupitem, null);
            holder.thumbnail = (MyImageView) convertView.findViewById(R.id.car_select_img);
            holder.letterText = (TextView) convertView.findViewById(R.id.car_select_letter);
            holder.nameText = (TextView) convertView.findViewById(R.id.car_select_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.car_select_jiantou);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.jiantou_up);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.jiantou_down);
        }
        String name = getGroupInfo(groupPosition).get("brandname").toString();

        String append = null;
        //取分组字母
        if (name.startsWith(context.getString(R.string.ouge))) {
            append = "O";
        } else if (name.startsWith(context.getString(R.string.changyong))) {
            append = context.getString(R.string.changyong);
        } else {
            append = PinyinHelper.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
        }
        // Any value that is not made only of ASCII letters, such as a digit, falls back to the
        // changyong section.
        if (!isAlphabetic(append)) {
            append = context.getString(R.string.changyong);
        }

        // 分组第一项显示字母
        if (((Integer) letterPositions.get(append)) == groupPosition) {
            holder.letterText.setText(append);
            holder.letterText.setVisibility(View.VISIBLE);
        } else {
            holder.letterText.setVisibility(View.GONE);
        }

        // Keeps only the second underscore-separated segment, then joins its comma parts with
        // spaces. "x_A,B,C" shows "B C", "x_A,B" shows "A B" and "x_A" shows "A"; four or more
        // parts stay as they are.
        if (name.split("_").length > 1) {
            name = name.split("_")[1];
            if (name.split(",").length == 3) {
                name = name.split(",")[1] + " " + name.split(",")[2];
            } else if (name.split(",").length == 2) {
                name = name.split(",")[0] + " " + name.split(",")[1];
            } else if (name.split(",").length == 1) {
                name = name.split(",")[0];
            }
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText(name);
        }


        //显示品牌logo
        if (getGroupInfo(groupPosition).get("logo") != null
                && !getGroupInfo(groupPosition).get("logo").equals("")
                && !getGroupInfo(groupPosition).get("logo").equals("null")) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageResource(R.drawable.home_logo_new);
            //显示logo
            String imgUrl = "http://src.vendor.example/files"
                    + getGroupInfo(groupPosition).get("logo");
            //图片加载
            imageLoader.displayImage(imgUrl,holder.thumbnail);
        } else {
            // Overrides the expanded or collapsed arrow set above, whatever the group's state.
            holder.arrowIcon.setImageResource(R.drawable.arrows_right);
            holder.thumbnail.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class GroupViewHolder {
        public MyImageView thumbnail;
        public TextView letterText;
        public TextView nameText;
        public ImageView arrowIcon;
    }

    @SuppressWarnings("unchecked")
    public HashMap getGroupInfo(int groupPosition) {
        return ((BrandGroup) groups.get(groupPosition)).info;
    }

    /**
     * 判断首字母
     * @param str
     * @return
     */
    private boolean isAlphabetic(String str) {
        // matches() needs the whole string to be ASCII letters, so a single pinyin initial passes
        // and an empty string fails.
        Pattern pat = Pattern.compile("[a-zA-Z]+");
        Matcher mc = pat.matcher(str);
        return mc.matches();
    }

    //绑定窗口可视回调
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flings both pause loading, and only the idle state resumes it. This
        // applies once the adapter is registered as the list's scroll listener.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                imageLoader.pause();
                break;
            case SCROLL_STATE_FLING:
                imageLoader.pause();
                break;
            default:
                break;
        }
    }

    public void resumeImageLoading() {
        imageLoader.reset();
        imageLoader.resetTargetSize();
    }
}
