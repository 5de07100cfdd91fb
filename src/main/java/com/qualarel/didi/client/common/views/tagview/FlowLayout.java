/*
 * Arranges child views in lines that wrap, either as rows filled left to right (orientation 0) or
 * as columns filled top to bottom (any other value). onMeasure does the placement work. It
 * measures each visible child, decides whether that child starts a new line, and stores the
 * child's top-left corner in its FlowLayout.LayoutParams. onLayout only copies those stored
 * positions into child.layout. Each gap comes from the child's own margin attributes and falls
 * back to the container spacing read in the constructors. With debug drawing on, drawChild paints
 * arrows for the gaps and a red mark where a line break was forced.
 */
package com.qualarel.didi.client.common.views.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;

/**
 * 可多行显示子视图的容器，可通过属性来设置子视图为横向或纵向排列，
 * 并可通过属性来显示调试信息
 */
public class FlowLayout extends ViewGroup {
    /**
     * Screen-horizontal gap after a child whose LayoutParams has no horizontal margin: between
     * children of a row in orientation 0, between columns otherwise.
     */
    private int horizontalSpacing = 0;
    /**
     * Screen-vertical gap after a child whose LayoutParams has no vertical margin: between rows in
     * orientation 0, between children of a column otherwise.
     */
    private int verticalSpacing = 0;
    /**
     * 0 lays children in rows that wrap downwards; any other value lays them in columns that wrap
     * rightwards.
     */
    private int orientation = 0;
    /**
     * When true, drawChild overlays gap arrows and forced-break marks on each child.
     */
    private boolean debugDraw = false;

    /**
     * 子视图容器的布局参数类
     * <p>
     * 可通过 xml属性 {@link R.styleable#FlowLayout_LayoutParams}来设置布局参数
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Marks a margin not given in XML; the has*Margin checks compare against it so that the
         * container spacing is used instead.
         */
        private static int UNSET = -1;

        /**
         * Left and top edges in pixels, padding included, written by onMeasure through setPosition
         * and read back by onLayout.
         */
        private int horizontalPosition; // 水平位置
        private int verticalPosition; // 垂直位置
        /**
         * Gap after this child on each screen axis; UNSET defers to the container spacing, while
         * an explicit 0 removes the gap.
         */
        private int horizontalMargin = UNSET; // 水平边界
        private int verticalMargin = UNSET; // 垂直边界
        /**
         * When true the child always begins a new line, even if it would fit on the current one.
         */
        private boolean forceNewLine = false; // 强制换行

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        /**
         * Only width and height carry over from the source params; margins stay UNSET and
         * forceNewLine false, so converted children use the container spacing.
         */
        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public boolean hasHorizontalMargin() {
            return horizontalMargin != UNSET;
        }

        public boolean hasVerticalMargin() {
            return verticalMargin != UNSET;
        }

        public void setPosition(int horizontal, int vertical) {
            horizontalPosition = horizontal;
            verticalPosition = vertical;
        }

        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                // 属性下标：0 强制换行，1 水平边界，2 垂直边界
                horizontalMargin = a.getDimensionPixelSize(1, UNSET);
                verticalMargin = a.getDimensionPixelSize(2, UNSET);
                forceNewLine = a.getBoolean(0, false);
            } finally {
                // Recycling in finally returns the TypedArray to the framework even if a read
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * The framework calls this for children added without params, which gives them wrap_content on
     * both axes.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    /**
     * Without an AttributeSet every attribute takes its default: no spacing, row orientation and
     * no debug drawing.
     */
    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space inside the padding; it limits a line only along the flow direction, and only when
        // that axis's mode is not UNSPECIFIED.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 按排列方向取一行的可用长度和测量模式
        int sizeLimit;
        int modeLimit;
        if (orientation == 0) {
            sizeLimit = widthSize;
            modeLimit = widthMode;
        } else {
            sizeLimit = heightSize;
            modeLimit = heightMode;
        }

        // 当前行含间距的厚度
        int lineThicknessWithSpacing = 0;
        // 当前行不含间距的厚度
        int lineThickness = 0;
        // 当前行含间距的长度
        int lineLengthWithSpacing = 0;
        // 当前行的起始位置
        int prevLinePosition = 0;
        // 最长一行的长度
        int controlMaxLength = 0;
        // 所有行的总厚度
        int controlMaxThickness = 0;

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // 如果view是不可见的，不衡量任何
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Children are measured against the container's own specs minus padding, independent
            // of where they will land in a line.
            final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);

            int hSpacing = resolveHorizontalSpacing(lp);
            int vSpacing = resolveVerticalSpacing(lp);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 按排列方向换算成沿行方向的长度和垂直于行方向的厚度
            int childLength = 0;
            int childThickness = 0;
            int hSpacingLength = 0;
            int vSpacingLength = 0;
            if (orientation == 0) {
                childLength = childWidth;
                childThickness = childHeight;
                hSpacingLength = hSpacing;
                vSpacingLength = vSpacing;
            } else {
                childLength = childHeight;
                childThickness = childWidth;
                hSpacingLength = vSpacing;
                vSpacingLength = hSpacing;
            }

            // lineLength is where this child would end on the current line without its trailing
            // gap, so the gap after the last child never forces a wrap. Example in rows, limit
            // 100, spacing 10, widths 40: the children end at 40, 90 and 140, so the third wraps
            // and its new line ends at 40.
            int lineLength = lineLengthWithSpacing + childLength;
            lineLengthWithSpacing = lineLength + hSpacingLength;

            // 强制换行或超出可用长度时，放到新的一行
            if (lp.forceNewLine || (modeLimit != MeasureSpec.UNSPECIFIED && lineLength > sizeLimit)) {
                // The new line starts after the previous line's thickest child plus its gap, e.g.
                // heights 20 with spacing 10 put the second row at 30. For the very first child
                // this adds 0, so a forced or oversized first child leaves no empty line.
                prevLinePosition += lineThicknessWithSpacing;
                lineThickness = childThickness;
                lineLength = childLength;
                lineThicknessWithSpacing = childThickness + vSpacingLength;
                lineLengthWithSpacing = childLength + hSpacingLength;
            }

            // The with-spacing thickness positions the next line, while the plain thickness sizes
            // the last line so that no trailing gap is added below it.
            lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + vSpacingLength);
            lineThickness = Math.max(lineThickness, childThickness);

            int xPos = 0;
            int yPos = 0;
            if (orientation == 0) {
                // The leading edge is the end position minus the child's length, which places the
                // child after every earlier child and gap on this line.
                xPos = getPaddingLeft() + lineLength - childLength;
                yPos = getPaddingTop() + prevLinePosition;
            } else {
                xPos = getPaddingLeft() + prevLinePosition;
                yPos = getPaddingTop() + lineLength - childLength;
            }
            lp.setPosition(xPos, yPos);

            // controlMaxThickness is overwritten on each pass, so after the loop it is the last
            // line's start plus its thickness, e.g. 30 + 20 = 50 above; with no visible children
            // both totals stay 0 and only padding is measured.
            controlMaxLength = Math.max(controlMaxLength, lineLength);
            controlMaxThickness = prevLinePosition + lineThickness;
        }

        int measuredLength;
        int measuredThickness;
        if (orientation == 0) {
            measuredLength = getPaddingLeft() + getPaddingRight() + controlMaxLength;
            measuredThickness = controlMaxThickness + (getPaddingBottom() + getPaddingTop());
        } else {
            measuredLength = getPaddingBottom() + getPaddingTop() + controlMaxLength;
            measuredThickness = controlMaxThickness + (getPaddingLeft() + getPaddingRight());
        }

        // resolveSize applies the parent spec: EXACTLY keeps the given size, AT_MOST caps the
        // content size and UNSPECIFIED takes it. In column mode length and thickness map back to
        // height and width.
        if (orientation == 0) {
            setMeasuredDimension(resolveSize(measuredLength, widthMeasureSpec), resolveSize(measuredThickness, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(measuredThickness, widthMeasureSpec), resolveSize(measuredLength, heightMeasureSpec));
        }
    }

    /**
     * A margin set on the child overrides the container spacing for the gap after that child.
     */
    private int resolveVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalMargin() ? lp.verticalMargin : verticalSpacing;
    }

    private int resolveHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalMargin() ? lp.horizontalMargin : horizontalSpacing;
    }

    /**
     * Uses the positions stored by onMeasure, so a measure pass must come first; l, t, r and b are
     * not needed because those positions already include padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.horizontalPosition, lp.verticalPosition, lp.horizontalPosition + child.getMeasuredWidth(), lp.verticalPosition + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Markers are drawn after the child so that they appear on top of it.
        boolean b = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return b;
    }

    /**
     * Returning false for other params types makes addView convert them through
     * generateLayoutParams, so the casts to FlowLayout.LayoutParams in onMeasure and onLayout
     * hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FlowLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // 属性下标：0 水平间距，1 垂直间距，2 排列方向，3 调试绘制
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            // Any value other than 0 selects column layout in onMeasure.
            orientation = a.getInteger(2, 0);
            debugDraw = a.getBoolean(3, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Arrows start at the child's right or bottom edge and run the length of the gap: yellow for a
     * positive child margin, otherwise green for positive container spacing. Each arrowhead is two
     * 4-pixel strokes back from the tip.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (debugDraw) {
            Paint marginPaint = createDebugPaint(0xFFFFFF00); // 黄色
            Paint spacingPaint = createDebugPaint(0xFF00FF00); // 绿色
            Paint newLinePaint = createDebugPaint(0xFFFF0000); // 红色

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.horizontalMargin > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.f;

                canvas.drawLine(x, y, x + lp.horizontalMargin, y, marginPaint);
                canvas.drawLine(x + lp.horizontalMargin - 4, y - 4, x + lp.horizontalMargin, y, marginPaint);
                canvas.drawLine(x + lp.horizontalMargin - 4, y + 4, x + lp.horizontalMargin, y, marginPaint);
            } else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.f;

                canvas.drawLine(x, y, x + horizontalSpacing, y, spacingPaint);
                canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, spacingPaint);
                canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, spacingPaint);
            }

            if (lp.verticalMargin > 0) {
                float x = child.getLeft() + child.getWidth() / 2.f;
                float y = child.getBottom();

                canvas.drawLine(x, y, x, y + lp.verticalMargin, marginPaint);
                canvas.drawLine(x - 4, y + lp.verticalMargin - 4, x, y + lp.verticalMargin, marginPaint);
                canvas.drawLine(x + 4, y + lp.verticalMargin - 4, x, y + lp.verticalMargin, marginPaint);
            } else if (verticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2.f;
                float y = child.getBottom();

                canvas.drawLine(x, y, x, y + verticalSpacing, spacingPaint);
                canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, spacingPaint);
                canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, spacingPaint);
            }

            // A forced break is marked by a 12-pixel red tick across the child's leading edge,
            // vertical at its left in rows and horizontal at its top in columns.
            if (lp.forceNewLine) {
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2.f;

                    canvas.drawLine(x, y - 6, x, y + 6, newLinePaint);
                } else {
                    float x = child.getLeft() + child.getWidth() / 2.f;
                    float y = child.getTop();

                    canvas.drawLine(x - 6, y, x + 6, y, newLinePaint);
                }
            }
        }
    }

    /**
     * Anti-aliased 2-pixel stroke in the given ARGB colour, shared by every debug line.
     */
    private Paint createDebugPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2.f);
        return p;
    }
}
