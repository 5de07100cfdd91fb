package com.qualarel.didi.client.common;

import android.app.Activity;
import android.view.View;

/**
 * The title bar of CommonTitleBar under the names the screens call: a title with a back button,
 * with a right image or a right label, or with two right images.
 */
public class TitleBarHelper extends CommonTitleBar {

    public static void init(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void init(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void init(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void init(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void initTitle(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void initTitle(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void initTitle(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitle(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void initTitleBar(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void initTitleBar(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void initTitleBar(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleBar(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void setTitle(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void setTitle(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setup(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void setup(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setup(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void setup(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void setup(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2, int layoutMode) {
        addTitleWithImages(activity, title, backListener, imgRes, clickListener1, imgRes2, clickListener2, layoutMode);
    }

    public static void setup(Activity activity, int backIcon, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2, int layoutMode) {
        addTitleWithImages(activity, backIcon, title, backListener, imgRes, clickListener1, imgRes2, clickListener2, layoutMode);
    }

    public static void setupTitleBar(Activity activity, String title) {
        addSimpleTitle(activity, title);
    }

    public static void setupTitleBar(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setupTitleBar(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleBarWithBack(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void initTitleWithBack(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setTitleBar(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setTitleBar(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void setTitleBar(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void setTitleWithBack(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setupTitle(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void setupTitle(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void addTitleWithBack(Activity activity, String title, View.OnClickListener backListener) {
        addSimpleTitle(activity, title, backListener);
    }

    public static void initTitleBarWithIcon(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleBarWithMenu(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleBarWithRightIcon(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleWithButton(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleWithRight(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void initTitleWithRightButton(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void setTitleWithBackAndMenu(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void setupTitleWithAction(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener) {
        addTitleWithImage(activity, title, backListener, imgRes, clickListener);
    }

    public static void setTitleBarWithAction(Activity activity, String title, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener) {
        addTitleWithLabel(activity, title, backListener, labelText, labelListener);
    }

    public static void initTitleWithActions(Activity activity, String title, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2) {
        addTitleWithImages(activity, title, backListener, imgRes, clickListener1, imgRes2, clickListener2);
    }

    public static void setTitleBarColor(Activity activity, int color) {
        setBackgroundColor(activity, color);
    }
}
