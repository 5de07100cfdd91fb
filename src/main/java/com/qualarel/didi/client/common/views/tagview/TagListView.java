/*
 * Shows TagItem objects as text views inside a wrapping FlowLayout and keeps the items in tags in
 * the same order as the added views. populateTags replaces everything. If setTagViews supplied no
 * views, it creates one view per tag. Otherwise it binds tag i to supplied view i and attaches
 * click handling that notifies the listener and then either opens the dialog or toggles selection.
 * In multi-select mode selectedCount tracks selections made by clicks and caps them at five.
 */
package com.qualarel.didi.client.common.views.tagview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过添加TagItem来动态的设置视图
 * FlowLayout可实现自动换行
 */
public class TagListView extends FlowLayout implements View.OnClickListener {
    //要显示的标签集合
    private final List<TagItem> tags;
    /**
     * Receives the clicked tag's title before any selection change, including clicks on the dialog
     * tag and clicks refused by the five-tag limit.
     */
    private OnTagClickListener oneClickListener;
    //标签的文本颜色资源
    private int tagTextColorRes;
    //标签的背景资源
    private int tagBackgroundRes;
    //标签显示view的集合
    private List<TextView> tagViews;

    /**
     * 为true时记录已选择的数量，最多只能选五个
     */
    public Boolean multiSelect = false;
    //已经选择的标签的数量
    public int selectedCount = 0;

    /**
     * 如果tag的背景使用xml文件里写的属性，就设为true，默认为false
     */
    private boolean keepDefaultBackground = false;


    /**
     * Shown instead of any selection change when a tag whose id is -1 is clicked; while it is
     * null, such a tag behaves like any other.
     */
    private Dialog dialog;

    /**
     * Turns multi-select mode on or off; the value must not be null because the click handler
     * unboxes it.
     */
    public void setClickNum(Boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Seeds the selection count, for example with the number of tags already selected, so that the
     * five-tag limit counts them too.
     */
    public void setCount(int count) {
        selectedCount = count;
    }

    private TextView tagView;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A view for the next tag created without supplied views; it is reused only while it has no
     * parent.
     */
    public void setTagView(TextView tagView) {
        this.tagView = tagView;
    }

    private Context context;

    @Override
    public void onClick(View v) {
        TagItem item = (TagItem) v.getTag();
    }

    /**
     * 监听tag的点击事件
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public TagListView(Context context) {
        super(context);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }

    public TagListView(Context context, AttributeSet attrs, int defaultAttr) {
        super(context, attrs, defaultAttr);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }

    /**
     * 初始化view
     */
    private void init(Context context) {
        this.context = context;
        tagViews = new ArrayList<TextView>();
    }

    /**
     * Once the given view is added it has a parent, so later tags inflate tabview_tag;
     * removeAllViews in populateTags detaches it again, so each population reuses it once. Only
     * the view's selected state is set here, not the TagItem's.
     */
    private void addTagView(TagItem tag, boolean isSelect) {

        TextView tagV;
        if (null == tagView || tagView.getParent() != null)
            tagV = (TextView) View.inflate(context, R.layout.tabview_tag, null);
        else tagV = tagView;
        tagV.setText(tag.getTitle());
        tagV.setTag(tag);
        tagV.setSelected(isSelect);
        // Unless keepDefaultBackground is set, the tag's colour replaces the background the layout
        // gave the view.
        if (!keepDefaultBackground)
            tagV.setBackgroundColor(tag.getBackgroundColor());
        addView(tagV);
    }

    private void addTagView(final TagItem tag, TextView tagV) {

        tagV.setText(tag.getTitle());
        tagV.setTag(tag);
        if (!keepDefaultBackground)
            tagV.setBackgroundColor(tag.getBackgroundColor());
        tagV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != oneClickListener)
                    oneClickListener.onTagClick(tag.getTitle());
                // The id -1 check runs first, so when a dialog is set that tag never changes
                // selection or count.
                if (tag.getId() == -1 && dialog != null) {
                    dialog.show();
                } else if (multiSelect) {
                    if (tag.isSelected()) {
                        //如果是已经选中的 把它设置成没选中
                        tag.setSelected(false);
                        v.setSelected(false);

                        // The guard keeps the count from going below zero when a tag that was
                        // never counted is cleared.
                        if (selectedCount > 0) {
                            selectedCount--;
                        }

                    } else {
                        // At five selections the click is refused with a toast, and neither the
                        // tag nor the view changes.
                        if (selectedCount >= 5) {
                            ToastUtil.show(context, "最多只能选五个", 1);
                        } else {
                            tag.setSelected(true);
                            v.setSelected(true);
                            selectedCount++;
                        }
                    }
                } else {
                    // Without multi-select each tag toggles on its own; other tags and
                    // selectedCount stay unchanged.
                    if (tag.isSelected()) {
                        //如果是已经选中的 把它设置成没选中
                        tag.setSelected(false);
                        v.setSelected(false);

                    } else {
                        tag.setSelected(true);
                        v.setSelected(true);
                    }
                }
            }
        });
        addView(tagV);
    }

    public void addTag(TagItem tag, boolean isSelected) {
        this.tags.add(tag);
        this.addTagView(tag, isSelected);
    }

    public void addTag(TagItem tag, TextView tagV) {
        this.tags.add(tag);
        addTagView(tag, tagV);
    }

    /**
     * Returns the live internal list, which populateTags clears and refills.
     */
    public List<TagItem> getTags() {
        return this.tags;
    }

    public void setOneClick(OnTagClickListener onClickListener) {
        this.oneClickListener = onClickListener;
    }

    public void setTagViewBackgroundRes(int tagBackgroundRes) {
        this.tagBackgroundRes = tagBackgroundRes;
    }

    public void setTagViewTextColorRes(int tagTextColorRes) {
        this.tagTextColorRes = tagTextColorRes;
    }

    public void setTags(List<? extends TagItem> tags) {
        this.populateTags(tags, false);
    }

    public List<TagItem> getmTags() {
        return tags;
    }

    /**
     * A non-empty list switches populateTags to binding tags to these views by index.
     */
    public void setTagViews(List<TextView> tagViews, boolean keepDefaultBackground) {
        this.tagViews = tagViews;
        this.keepDefaultBackground = keepDefaultBackground;
    }

    /**
     * Clears the views and the stored list first, so each call replaces the previous tags. In the
     * bound path the view list must hold at least as many entries as tags, since tag i uses view
     * i; isSelected applies only when views are created.
     */
    public void populateTags(List<? extends TagItem> tags, boolean isSelected) {
        this.removeAllViews();
        this.tags.clear();
        if (tagViews.size() == 0) {
            for (int i = 0; i < tags.size(); i++) {
                this.addTag(tags.get(i), isSelected);
            }
        } else {
            for (int i = 0; i < tags.size(); i++) {

                this.addTag(tags.get(i), tagViews.get(i));
            }
        }
    }


}
