/*
 * Shows TagItem objects in a wrapping FlowLayout, where a click selects one tag and clears the
 * others in this group and in a second, external group. When setTagViewList supplied views,
 * populateTags binds tag i to view i with a click handler. That handler marks the tag selected,
 * tells the CarnivalTagHandler and shows the tag's name and price in two external text views.
 * setCarnivalViews must be called before the first click, because the handler uses every value it
 * stores.
 */
package com.qualarel.didi.client.common.views.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.CarnivalTagHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过添加TagItem来动态的设置视图
 * FlowLayout可实现自动换行
 */
public class TagListViewTwo extends FlowLayout implements View.OnClickListener {
    //要显示的标签集合
    private final List<TagItem> tags;
    //标签的文本颜色资源
    private int tagTextColorRes;
    //标签的背景资源
    private int tagBackgroundRes;
    //标签显示view的集合
    private List<TextView> tagViews;

    private TextView tagView;

    public void setTagView(TextView tagView) {
        this.tagView = tagView;
    }

    private Context context;

    private TextView nameView;
    private TextView priceView;
    /**
     * The second group of tags and its views, paired by index; a click in this group deselects all
     * of them.
     */
    private List<TextView> otherTagViews;
    private List<TagItem> otherTags;
    private CarnivalTagHandler carnivalHandler;

    @Override
    public void onClick(View v) {
        TagItem item = (TagItem) v.getTag();
    }

    public TagListViewTwo(Context context) {
        super(context);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }

    public TagListViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }

    public TagListViewTwo(Context context, AttributeSet attrs, int defaultAttr) {
        super(context, attrs, defaultAttr);
        this.tags = new ArrayList<TagItem>();
        this.init(context);
    }
    /**
     * Must run before any bound tag is clicked; the click handler dereferences each of these
     * values.
     */
    public void setCarnivalViews(CarnivalTagHandler handler, TextView nameView, TextView priceView
            , List<TextView> otherTagViews, List<TagItem> otherTags) {
        this.nameView = nameView;
        this.priceView = priceView;
        this.otherTagViews = otherTagViews;
        this.otherTags = otherTags;
        this.carnivalHandler = handler;
    }
    /**
     * 初始化view
     */
    private void init(Context context) {
        this.context = context;
        tagViews = new ArrayList<TextView>();
    }

    /**
     * Used when no views were supplied: it reuses tagView while that view has no parent, otherwise
     * inflates tabview_tag, and sets both the TagItem's and the view's selected state.
     */
    private void addTagView(TagItem tag, boolean isSelect) {

        TextView tagV;
        if (null == tagView || tagView.getParent() != null)
            tagV = (TextView) View.inflate(context, R.layout.tabview_tag, null);
        else tagV = tagView;
        tagV.setText(tag.getTitle());
        tagV.setTag(tag);
        tag.setSelected(isSelect);
        tagV.setSelected(isSelect);
        addView(tagV);
    }

    private void addTagView(final TagItem tag, TextView tagV) {

        tagV.setText(tag.getTitle());
        tagV.setTag(tag);
        tagV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click always selects, so clicking a tag that is already selected leaves it
                // selected.
                tag.setSelected(true);
                v.setSelected(true);
                carnivalHandler.onTagSelected(tag);
                nameView.setText(tag.getName());
                // The price is shown with a leading ￥ sign.
                priceView.setText("￥"+tag.getPrice());

                // 取消另一组标签的选中状态
                for(int i =0 ;i<otherTagViews.size();i++){
                    // otherTags is read at the same index as otherTagViews, so it must hold at
                    // least as many entries.
                    otherTags.get(i).setSelected(false);
                    otherTagViews.get(i).setSelected(false);
                }

                // 本组只保留当前标签选中
                for (int i = 0; i < tagViews.size(); i++) {
                    // Tags are compared by id, so any other tag sharing the clicked tag's id stays
                    // selected; tags and tagViews are read at the same index.
                    if (tags.get(i).getId() != tag.getId()) {
                        tags.get(i).setSelected(false);
                        tagViews.get(i).setSelected(false);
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

    public List<TagItem> getTags() {
        return this.tags;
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
     * A non-empty list makes populateTags bind tags to these views by index instead of creating
     * views.
     */
    public void setTagViewList(List<TextView> tagViews) {
        this.tagViews = tagViews;
    }

    /**
     * Replaces all views and stored tags; in the bound path view i must exist for every tag i, and
     * isSelected is used only when views are created.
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
