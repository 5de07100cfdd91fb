/*
 * Drives a circular avatar inside a CoordinatorLayout from a Toolbar dependency. Whenever the
 * Toolbar moves, the avatar is moved and resized, and the Toolbar is faded. The first callback
 * stores the starting geometry of the avatar and the Toolbar in fields. Every later callback
 * interpolates between those starting values and the end sizes from dimension resources, using a
 * progress ratio taken from the Toolbar's current Y.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.qualarel.didi.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 负责协调Header中图片的位置和透明度
 */

public class AvatarImageBehavior extends CoordinatorLayout.Behavior {
    private final Context context;
    private int initialSize;
    private int finalWidth;
    private int initialCenterX;
    private int finalHeight;
    private float imageWidth;
    private float dependentCenterY;
    private int initialCenterY;
    private int dependentHalfHeight;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        loadImageWidth();
    }

    private void loadImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    // 是否依赖该 View
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                     View child, View dependency) {
        // The cast requires the child to be a CircleImageView; attaching this behavior to any
        // other view type throws ClassCastException.
        return isToolbarDependency(parent, (CircleImageView) child, dependency);
    }

    // 依赖的 View 变化时更新头像
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                     View child, View dependency) {
        return updateAvatarTransform(parent, (CircleImageView) child, dependency);
    }

    public boolean isToolbarDependency(CoordinatorLayout parent,
                                       CircleImageView child, View dependency) {
        // Only a Toolbar counts as a dependency, so changes to any other sibling never reach
        // onDependentViewChanged.
        return dependency instanceof Toolbar;
    }

    public boolean updateAvatarTransform(CoordinatorLayout parent,
                                         CircleImageView child, View dependency) {
        captureInitialValues(child, dependency);

        // Scroll distance over which progress runs from 0 to 1. For example, a Toolbar centre of
        // 300 and a status bar of 60 give (int)(300 - 60 - 6) = 234, and a Toolbar Y of 117 then
        // gives progress 0.5.
        int dependencyScroll = (int) (dependentCenterY -
                getStatusBarHeight() -
                6.0F);

        float dependencyProgress = dependency.getY() / dependencyScroll;
        float calculatedYPosition = ((child.getHeight() / 2) +
                ((initialCenterY - dependentHalfHeight)
                        * (1 - dependencyProgress)));
        float calculatedXPosition = ((child.getWidth() / 2) +
                ((initialCenterX - finalHeight)
                        * (1 - dependencyProgress)));
        // Size above the final width. With initialSize 200, finalWidth 80 and progress 0.5 this is
        // 120 * 0.5 = 60, so width and height become 140; they are 200 at progress 0 and 80 at
        // progress 1.
        float calculatedWidth = ((initialSize - finalWidth) * (1 - dependencyProgress));
        child.setY(initialCenterY - calculatedYPosition);
        child.setX(initialCenterX - calculatedXPosition);
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        layoutParams.width = (int) (finalWidth + calculatedWidth);
        layoutParams.height = (int) (finalWidth + calculatedWidth);
        child.setLayoutParams(layoutParams);

        // Toolbar opacity falls from 1 at progress 0 to 0 at progress 1.
        dependency.setAlpha(1 - dependencyProgress);
        dependency.setBackgroundColor(context.getResources().getColor(R.color.color_daa520));
        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return true;
    }

    /**
     * Zero marks a value as not yet captured, so each value is read on the first call. A value
     * that is genuinely zero is read again on every call.
     */
    private void captureInitialValues(CircleImageView child, View dependency) {
        if (initialCenterY == 0) {
            initialCenterY = (int) (child.getY() + (child.getHeight() / 2));
        }
        if (dependentHalfHeight == 0) {
            dependentHalfHeight = dependency.getHeight() / 2;
        }
        if (initialSize == 0) {
            initialSize = child.getHeight();
        }
        if (finalWidth == 0) {
            finalWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_final_width);
        }
        if (initialCenterX == 0) {
            initialCenterX = (int) (child.getX() + (child.getWidth() / 2));
        }
        if (finalHeight == 0) {
            finalHeight = context.getResources().getDimensionPixelOffset(R.dimen.image_final_height);
        }
        if (dependentCenterY == 0) {
            dependentCenterY = dependency.getY() + (dependency.getHeight() / 2);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, and returns 0 when that resource
     * id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
