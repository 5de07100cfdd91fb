/*
 * Builds a wrapping cloud of selectable shop tags in a RelativeLayout. Each tag is placed to the
 * right of the previous one by view id until a row is full, and then a new row starts below.
 * Callers fill the list returned by getTags and may set a checked position. The first global
 * layout runs layoutTags, and every later call, including the one after each click, removes and
 * re-inflates all tag views. A click on an enabled tag toggles the single checked position and
 * informs the OnTagSelectListener.
 */
package com.qualarel.didi.client.appmode.shop.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopTagItem;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends RelativeLayout {

    private ViewTreeObserver vto;

    /**
     * Zero until onSizeChanged runs, and while it is zero layoutTags wraps against defaultWidth.
     */
    private int viewWidth;
    private int viewHeight;

    private Display display;

    private float textSize;
    private int textColorNormal;
    private int textColorChecked;
    private int backgroundNormal;
    private int backgroundChecked;

    private static final int purpleColor = Color.parseColor("#aa66cc");
    private static final int textColor = Color.parseColor("#333333");
    private static final int disabledTextColor = Color.parseColor("#1a1a1a");

    private int defaultWidth;

    private LayoutInflater inflater;

    private List<ShopTagItem> tags = new ArrayList<ShopTagItem>();
    /**
     * Blocks layoutTags until the first global layout has run.
     */
    private boolean layoutDone = false;

    private int checkedPos = -1;//选中哪个标签

    private OnTagSelectListener onTagSelectListener;

    private OnTagDeleteListener onTagDeleteListener;

    public TagCloudLinkView(Context context, AttributeSet atts) {
        super(context, atts);
        init(context, atts, 0);
    }

    public TagCloudLinkView(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
        init(context, atts, style);
    }

    private void init(Context context, AttributeSet atts, int style) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        vto = getViewTreeObserver();
        // Only the first global layout builds the tags, because later passes find layoutDone set.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    layoutTags();
                }
            }
        });

        // Attributes 0 to 4 are read by index, each with a fallback when absent.
        TypedArray textArray = context.obtainStyledAttributes(atts, R.styleable.TagCloudLinkView, style, style);
        textSize = textArray.getDimension(0, 14);
        textColorNormal = textArray.getColor(1, textColor);
        textColorChecked = textArray.getColor(2, textColor);
        backgroundNormal = textArray.getResourceId(3, R.mipmap.ic_launcher);
        backgroundChecked = textArray.getResourceId(4, R.mipmap.ic_launcher);
        textArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Each call discards and recreates every tag view, so new tags in the list and a changed
     * checkedPos both show. Click listeners and layout rules are rebuilt along with the views.
     */
    public void layoutTags() {

        if (!layoutDone) {//视图没有加载好就不布局
            return;
        }
        this.removeAllViews();
        // Both paddings are counted into the running row width from the start.
        float xpos = this.getPaddingLeft() + this.getPaddingRight();

        //当前已记录好的最下边的一排View的tag id
        int lastBtnId = 1;
        int current_id = 1;//当前View的id
        RelativeLayout.LayoutParams rlp;

        int i = 0;
        for (final ShopTagItem tag : tags) {
            View child = (View) inflater.inflate(R.layout.tag, null);
            // Ids run 1, 2, 3 in list order, which lets RIGHT_OF refer to current_id - 1 as the
            // previous tag.
            child.setId(current_id);
            TextView tvTag = (TextView) child.findViewById(R.id.tag_txt);
            tvTag.setBackgroundResource(backgroundNormal);
            tvTag.setTextColor(textColorNormal);
            tvTag.setText(tag.getName());
            tvTag.setPadding(30, 15, 30, 15);
            tvTag.setTextSize(12);

            // Final copy of the index for the click listener.
            final int position = i;
            if (tag.isEnabled()) {
                tvTag.setEnabled(true);
                tvTag.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (checkedPos == position) {//先前已经选中，则取消选中
                            checkedPos = -1;
                            if (onTagSelectListener != null) {
                                onTagSelectListener.onTagSelected(tag, false, position);
                            }
                        } else {
                            // Moves the single check to this tag, replacing any earlier one.
                            checkedPos = position;
                            if (onTagSelectListener != null) {
                                onTagSelectListener.onTagSelected(tag, true, position);
                            }
                        }
                        // Rebuilds all tags so the new checked style shows.
                        layoutTags();
                    }
                });

                // Applies a position set beforehand with setCheckedTagPos or by an earlier click.
                if (i == checkedPos) {
                    tvTag.setTextColor(textColorChecked);
                    tvTag.setBackgroundResource(backgroundChecked);
                }
            } else {
                // Disabled tags have no click listener and never take the checked style.
                tvTag.setEnabled(false);
                tvTag.setTextColor(Color.parseColor("#999999"));
                tvTag.setBackgroundResource(backgroundNormal);
            }

            child.setClickable(true);

            // The 60 covers the 30 px left and right padding set above. For example, text
            // measuring 80 px gives 140.
            float biu = tvTag.getPaint().measureText(tag.getName()) + 60;//子View宽度

            rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(0, 0, 0, 0);

            // After the first fallback, the value is kept until a real size arrives.
            if (viewWidth == 0) {
                viewWidth = defaultWidth;
            }
            // Needs 5 px to spare. The 30 px margin is included in the check. For example, with
            // width 500, xpos 300 and biu 100: 435 < 500, so it fits and xpos becomes 430.
            if (viewWidth > (xpos + biu + 5 + (current_id > 1 ? 30 : 0))) {//如果最下面一排的宽度还能装得下
                if (current_id > 1) {
                    rlp.leftMargin = 30;
                    xpos = xpos + 30;
                }
                // Tags in a row align their top with the row's first view and sit right of the
                // previous tag.
                rlp.addRule(RelativeLayout.ALIGN_TOP, lastBtnId);
                rlp.addRule(RelativeLayout.RIGHT_OF, current_id - 1);
                xpos = xpos + biu;
            } else {
                xpos = this.getPaddingLeft() + this.getPaddingRight();   //加padding
                // A new row starts 20 px below the first view of the row above, and this tag's id
                // becomes lastBtnId. For example, with width 500, xpos 420 and biu 100, 420 + 100
                // + 5 + 30 = 555 is not below 500, so xpos resets to the paddings plus 100.
                rlp.addRule(RelativeLayout.BELOW, lastBtnId);
                rlp.topMargin = 20;
                xpos = xpos + biu;
                lastBtnId = current_id;
            }
            this.addView(child, rlp);

            i = i + 1;
            current_id = current_id + 1;
        }
    }

    /**
     * Applied at the next layoutTags call. -1 means no tag is checked.
     */
    public void setCheckedTagPos(int pos) {
        checkedPos = pos;
    }

    /**
     * Returns the list itself, and tags added to it appear at the next layoutTags call.
     */
    public List<ShopTagItem> getTags() {
        return this.tags;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener) {
        this.onTagDeleteListener = onTagDeleteListener;
    }

    public void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    public interface OnTagSelectListener {

        /**
         * check is false when a click cleared the tag's check. position indexes getTags().
         */
        void onTagSelected(ShopTagItem tag, boolean check, int position);
    }

    public interface OnTagDeleteListener {

    }
}
