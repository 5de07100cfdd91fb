/*
 * Lays out a wrapping flow of selectable shop tags as TextViews inside a RelativeLayout, chaining
 * each tag to the previous one by view id and starting a new row when the measured width would not
 * fit. Tags are queued with addTag, and the first full layout runs once, from the first global
 * layout pass. Later calls to layoutTags only restyle the views built then. A click on an enabled
 * tag toggles the single checked position, tells the OnTagSelectListener and restyles. The width
 * comes from onSizeChanged, or from setDefaultWidth while the view has no size yet.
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

public class ProductTypeView extends RelativeLayout {

    private ViewTreeObserver vto;

    /**
     * Set by onSizeChanged and zero until the view is first sized, in which case layoutTags falls
     * back to defaultWidth.
     */
    private int viewWidth;
    private int viewHeight;

    private Display display;

    private float textSize;
    /**
     * Read from the TagCloudLinkView styleable in init. The checked values apply only to the tag
     * at checkedPos.
     */
    private int textColorNormal;
    private int textColorChecked;
    private int backgroundNormal;
    private int backgroundChecked;

    private static final int accentColor = Color.parseColor("#aa66cc");
    private static final int textColor = Color.parseColor("#333333");

    /**
     * Width used for row wrapping while viewWidth is still zero. The caller sets it through
     * setDefaultWidth.
     */
    private int defaultWidth;

    private LayoutInflater inflater;

    /**
     * Tag data and the views built for it are kept index for index. tagViews is filled only by the
     * first full layout pass and is reused after that.
     */
    private List<ShopTagItem> tags = new ArrayList<ShopTagItem>();
    private List<View> tagViews = new ArrayList<View>();

    /**
     * Stays false until the first global layout, and until then layoutTags does nothing, so tags
     * and the checked position can be set up beforehand.
     */
    private boolean layoutDone = false;

    /**
     * Index into tags of the single checked tag, or -1 when none is checked.
     */
    private int checkedPos = -1;

    private OnTagSelectListener onTagSelectListener;

    public ProductTypeView(Context context, AttributeSet atts) {
        super(context, atts);
        init(context, atts, 0);
    }

    public ProductTypeView(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
        init(context, atts, style);
    }

    /**
     * Gets the inflater, registers the one-time layout trigger and reads style attributes 0 to 4
     * by index, with a fallback for each one that is absent.
     */
    private void init(Context context, AttributeSet atts, int style) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        vto = getViewTreeObserver();
        // Fires on every global layout, but the layoutDone flag lets only the first one build the
        // tags.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    layoutTags();
                }
            }
        });

        TypedArray textArray = context.obtainStyledAttributes(atts,
                R.styleable.TagCloudLinkView, style, style);
        textSize = textArray.getDimension(0, 14);
        textColorNormal = textArray.getColor(1,
                textColor);
        textColorChecked = textArray.getColor(
                2,
                textColor);
        backgroundNormal = textArray.getResourceId(3,
                R.mipmap.ic_launcher);
        backgroundChecked = textArray.getResourceId(4,
                R.mipmap.ic_launcher);
        // The TypedArray must be recycled once the values are copied out.
        textArray.recycle();
    }

    /**
     * Works in two modes. The first call after layout builds one view per tag. Every later call
     * only updates enabled state, colors and backgrounds in place, which is what a click relies
     * on. The refresh mode needs tagViews to hold one view per tag in the same order, as the build
     * pass leaves it.
     */
    public void layoutTags() {
        if (!layoutDone) {
            return;
        }
        if (tagViews.size() > 0) {
            // Views already exist: only refresh their checked/enabled state
            int index = 0;
            for (ShopTagItem tag : tags) {
                View child = tagViews.get(index);
                TextView tvTag = (TextView) child.findViewById(R.id.tag_txt);
                if (tag.isEnabled()) {
                    tvTag.setEnabled(true);
                    if (index == checkedPos) {
                        tvTag.setTextColor(textColorChecked);
                        tvTag.setBackgroundResource(backgroundChecked);
                    } else {
                        tvTag.setTextColor(textColorNormal);
                        tvTag.setBackgroundResource(backgroundNormal);
                    }
                } else {
                    tvTag.setEnabled(false);
                    tvTag.setTextColor(Color.parseColor("#999999"));
                    tvTag.setBackgroundResource(backgroundNormal);
                }
                index = index + 1;
            }
            return;
        }
        // The build pass starts from an empty layout. xpos counts both paddings from the start, so
        // a row's running width already includes them.
        this.removeAllViews();
        float xpos = this.getPaddingLeft() + this.getPaddingRight();

        //当前已记录好的最下边的一排View的tag id
        int lastBtnId = 1;
        // View ids start at 1 and rise by one per tag, so current_id - 1 names the previous tag's
        // view for RIGHT_OF.
        int current_id = 1;
        RelativeLayout.LayoutParams rlp;

        int i = 0;
        for (final ShopTagItem tag : tags) {
            // Inflated with no parent. The RelativeLayout params below are applied when the view
            // is added.
            View child = (View) inflater.inflate(R.layout.tag, null);
            child.setId(current_id);
            TextView tvTag = (TextView) child.findViewById(R.id.tag_txt);
            tvTag.setBackgroundResource(backgroundNormal);
            tvTag.setTextColor(textColorNormal);
            tvTag.setText(tag.getName());
            tvTag.setPadding(30, 15, 30, 15);
            tvTag.setTextSize(12);

            // Copied into a final local so the click listener keeps this tag's index.
            final int position = i;
            if (tag.isEnabled()) {
                tvTag.setEnabled(true);
                tvTag.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clicking the checked tag unchecks it, and clicking any other enabled tag
                        // moves the check to it, so at most one tag is checked. The listener is
                        // told before the views are restyled.
                        if (checkedPos == position) {
                            checkedPos = -1;
                            if (onTagSelectListener != null) {
                                onTagSelectListener.onTagSelected(tag, false, position);
                            }
                        } else {
                            checkedPos = position;
                            if (onTagSelectListener != null) {
                                onTagSelectListener.onTagSelected(tag, true, position);
                            }
                        }
                        layoutTags();
                    }
                });

                // Shows a checked position that was set beforehand through setCheckedTagPos.
                if (i == checkedPos) {
                    tvTag.setTextColor(textColorChecked);
                    tvTag.setBackgroundResource(backgroundChecked);
                }
            } else {
                // Disabled tags get no click listener and a fixed text color, whatever checkedPos
                // says.
                tvTag.setEnabled(false);
                tvTag.setTextColor(Color.parseColor("#999999"));
                tvTag.setBackgroundResource(backgroundNormal);
            }

            child.setClickable(true);

            // Estimated tag width is the text measured at the size just set, plus 60 for the 30 px
            // left and right padding. For example, text measuring 80 px gives biu 140.
            float biu = tvTag.getPaint().measureText(tag.getName()) + 60;

            rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(0, 0, 0, 0);

            // Once copied from defaultWidth, the value stays until onSizeChanged reports a real
            // width.
            if (viewWidth == 0) {
                viewWidth = defaultWidth;
            }
            // A tag stays in the current row only if xpos plus its width plus 5 px is below the
            // view width. With width 500, xpos 300 and biu 100, 405 < 500, so the tag joins the
            // row, gains the 30 px gap and xpos becomes 430. With xpos 420 instead, 525 is not
            // below 500, so the tag starts a new row.
            if (viewWidth > (xpos + biu + 5)) {
                if (current_id > 1) {
                    rlp.leftMargin = 30;
                    xpos = xpos + 30;
                }
                // Every tag in a row aligns its top with the row's first view, whose id lastBtnId
                // holds, and sits right of the tag before it.
                rlp.addRule(RelativeLayout.ALIGN_TOP, lastBtnId);
                rlp.addRule(RelativeLayout.RIGHT_OF, current_id - 1);
                xpos = xpos + biu;
            } else {
                // Start a new row below the first view of the previous row
                xpos = this.getPaddingLeft() + this.getPaddingRight();
                // The new row sits 20 px lower, and this tag's id becomes lastBtnId so the rest of
                // its row aligns to it.
                rlp.addRule(RelativeLayout.BELOW, lastBtnId);
                rlp.topMargin = 20;
                xpos = xpos + biu;
                lastBtnId = current_id;
            }
            this.addView(child, rlp);
            // Recorded so that later layoutTags calls take the refresh path instead of rebuilding.
            tagViews.add(child);

            i = i + 1;
            current_id = current_id + 1;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A later layoutTags build wraps against this width.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Only queues data. The tag is drawn by the first full layout pass.
     */
    public void addTag(ShopTagItem tag) {
        tags.add(tag);
    }

    /**
     * Takes effect at the next layoutTags call. Passing -1 leaves every tag unchecked.
     */
    public void setCheckedTagPos(int pos) {
        checkedPos = pos;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<ShopTagItem> getTags() {
        return this.tags;
    }

    public void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public interface OnTagSelectListener {

        /**
         * check is true when the tag became checked and false when a click unchecked it. position
         * is the tag's index in tags.
         */
        void onTagSelected(ShopTagItem tag, boolean check, int position);
    }
}
