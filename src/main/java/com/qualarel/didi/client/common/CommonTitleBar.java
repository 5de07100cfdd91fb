/*
 * Builds a title bar from code inside an activity layout that must already hold left, middle,
 * right and parent rows under fixed ids. Every public builder reaches addBackButton, through
 * addTitleWithViews or addTitleText; addBackButton creates the back button and hands the left,
 * title and right view lists to addTitleViews to append. Zero for icon, text size or colour
 * selects a default, and layoutMode picks which right-side views are placed and in what order.
 * Views are only appended, so building twice on the same activity adds a second set.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonTitleBar
{

  private static String tag = "CommonTitleBar";
  /**
   * Default size for title and label text, used whenever a caller passes zero; because it is
   * public and mutable, changing it affects every bar built afterwards.
   */
  public static int titleTextSize = 18;

  /**
   * The activity's content must contain this id; otherwise findViewById returns null and
   * setVisibility throws.
   */
  public static LinearLayout getLeftLayout(Activity activity)
  {
    LinearLayout layout = (LinearLayout)activity.findViewById(R.id.layout_left);
    // Each getter makes its area visible as a side effect.
    layout.setVisibility(View.VISIBLE);
    return layout;
  }

  public static LinearLayout getRightLayout(Activity activity)
  {
    LinearLayout layout = (LinearLayout)activity.findViewById(R.id.layout_right);
    layout.setVisibility(View.VISIBLE);
    return layout;
  }

  public static LinearLayout getMidLayout(Activity activity)
  {
    LinearLayout layout = (LinearLayout)activity.findViewById(R.id.layout_mid);
    layout.setVisibility(View.VISIBLE);
    return layout;
  }

  /**
   * Row that holds all three areas; setBackgroundColor colours it for target 0 and for any unknown
   * target.
   */
  public static LinearLayout getParentLayout(Activity activity)
  {
    LinearLayout layout = (LinearLayout)activity.findViewById(R.id.linear_parent);
    layout.setVisibility(View.VISIBLE);
    return layout;
  }

  /**
   * Colours the whole bar, because target 0 selects the parent row.
   */
  public static void setBackgroundColor(Activity activity, int color)
  {
    setBackgroundColor(activity, color, 0);
  }

  /**
   * @param target 0 整个标题栏，1 左侧，2 中间，3 右侧
   */
  public static void setBackgroundColor(Activity activity, int color, int target)
  {
    LinearLayout layout;
    // Any target outside 1 to 3 falls to the parent row; for example, target 7 colours the whole
    // bar just as 0 does.
    switch (target)
    {
    case 0:
      layout = getParentLayout(activity);
      Logger.logDebug(tag, "setBg");
      break;
    case 1:
      layout = getLeftLayout(activity);
      break;
    case 2:
      layout = getMidLayout(activity);
      break;
    case 3:
      layout = getRightLayout(activity);
      break;
    default:
      layout = getParentLayout(activity);
      break;
    }
    layout.setBackgroundColor(color);
  }

  public static void addTitleViews(Activity activity, List<View> leftViews, List<View> midViews, List<View> rightViews)
  {
    // All three areas are fetched first, so each becomes visible even when its list is null or
    // empty.
    LinearLayout leftLayout = getLeftLayout(activity);
    LinearLayout midLayout = getMidLayout(activity);
    LinearLayout rightLayout = getRightLayout(activity);
    Log.d(tag, "addTitle is true");
    if (leftViews != null)
    {
      Iterator<View> leftIterator = leftViews.iterator();
      while (leftIterator.hasNext())
      {
        View leftView = leftIterator.next();
        // addView throws if the view already has a parent, so each call needs fresh views.
        leftLayout.addView(leftView);
      }
    }
    if (midViews != null)
    {
      Iterator<View> midIterator = midViews.iterator();
      while (midIterator.hasNext())
      {
        View midView = midIterator.next();
        midLayout.addView(midView);
      }
    }
    if (rightViews != null)
    {
      Iterator<View> rightIterator = rightViews.iterator();
      while (rightIterator.hasNext())
      {
        View rightView = rightIterator.next();
        rightLayout.addView(rightView);
      }
    }
  }

  /**
   * Puts the back button first in the left list, followed by leftViews in their order, and puts
   * the title alone in the middle list; rightViews pass through unchanged and may be null.
   */
  public static void addBackButton(Activity activity, int backIcon, TextView title, View.OnClickListener listener, List<View> leftViews, List<View> rightViews)
  {
    List<View> leftList = new ArrayList<View>();
    List<View> titleList = new ArrayList<View>();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The 8-pixel right margin separates the button from any left views that follow it.
    layoutParams.setMargins(0, 0, 8, 0);
    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    ImageButton backButton = new ImageButton(activity);
    backButton.setLayoutParams(layoutParams);
    // Fixed ids: 0 for the back button, 5 for the title, 6 for the label, and 3 and 4 for the
    // image buttons.
    backButton.setId(0);
    backButton.setPadding(0, 0, 0, 0);
    // 0 使用默认返回图标，-1 不设置图标
    if (backIcon == 0)
      backButton.setImageResource(R.drawable.selector_common_back);
    else if (backIcon != -1)
      backButton.setImageResource(backIcon);
    // A transparent background removes the default button frame, so only the icon shows.
    backButton.setBackgroundColor(Color.TRANSPARENT);
    // With no listener, pressing back finishes the activity through ActivityFinishListener.
    if (listener == null)
    {
      backButton.setOnClickListener(new ActivityFinishListener(activity));
    }
    else
    {
      backButton.setOnClickListener(listener);
    }
    leftList.add(backButton);
    if (leftViews != null)
      leftList.addAll(leftViews);
    titleList.add(title);
    addTitleViews(activity, leftList, titleList, rightViews);
  }

  /**
   * Makes a single-line title that is cut with an ellipsis past 9 ems, then passes it to
   * addBackButton.
   */
  public static void addTitleText(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener listener, List<View> leftViews, List<View> rightViews)
  {
    TextView textTitleView = new TextView(activity);
    textTitleView.setText(titleText);
    textTitleView.setId(5);
    textTitleView.setMaxEms(9);
    textTitleView.setSingleLine(true);
    textTitleView.setEllipsize(TextUtils.TruncateAt.END);
    // Zero selects titleTextSize; the size is in scaled pixels, the default unit of setTextSize.
    if (textSize == 0)
    {
      textTitleView.setTextSize(titleTextSize);
    }
    else
    {
      textTitleView.setTextSize(textSize);
    }
    // Zero selects the color_333333 resource, so fully transparent black cannot be requested as a
    // title colour.
    if (textColor == 0)
    {
      Resources resources = activity.getResources();
      textTitleView.setTextColor(resources.getColor(R.color.color_333333));
    }
    else
    {
      textTitleView.setTextColor(textColor);
    }
    addBackButton(activity, backIcon, textTitleView, listener, leftViews, rightViews);
  }

  /**
   * Title with no extra left or right views.
   */
  public static void addTitleText(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener listener)
  {
    addTitleText(activity, backIcon, titleText, textSize, textColor, listener, null, null);
  }

  /**
   * Private overload that lets addTitleWithViews pass only right-side views.
   */
  private static void addTitleText(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener listener, List<View> rightViews)
  {
    addTitleText(activity, backIcon, titleText, textSize, textColor, listener, null, rightViews);
  }

  /**
   * @param layoutMode 右侧视图的排列方式：0、4 只放第一个，1、3 第一个在前，2 第二个在前
   */
  public static void addTitleWithViews(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener clickListener, View firstView, View secondView, int layoutMode)
  {
    // The same params object is set on both views.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, 10, 0);
    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    List<View> lineViews = null;
    // Modes 0 to 4 all call setLayoutParams on firstView, and modes 1 to 3 also on secondView, so
    // those views must not be null; any other mode leaves lineViews null, and the right area then
    // gets no views.
    switch (layoutMode)
    {
    case 0:
      lineViews = new ArrayList();
      firstView.setLayoutParams(layoutParams);
      lineViews.add(firstView);
      break;
    case 1:
      lineViews = new ArrayList();
      firstView.setLayoutParams(layoutParams);
      secondView.setLayoutParams(layoutParams);
      lineViews.add(firstView);
      lineViews.add(secondView);
      break;
    case 2:
      lineViews = new ArrayList();
      firstView.setLayoutParams(layoutParams);
      secondView.setLayoutParams(layoutParams);
      lineViews.add(secondView);
      lineViews.add(firstView);
      break;
    case 3:
      lineViews = new ArrayList();
      firstView.setLayoutParams(layoutParams);
      secondView.setLayoutParams(layoutParams);
      lineViews.add(firstView);
      lineViews.add(secondView);
      break;
    case 4:
      lineViews = new ArrayList();
      firstView.setLayoutParams(layoutParams);
      lineViews.add(firstView);
      break;
    default:
      break;
    }

    // The right views reach addBackButton through addTitleText with no extra left views.
    addTitleText(activity, backIcon, titleText, textSize, textColor, clickListener, lineViews);
  }

  /**
   * Builds a text label and, when imgRes is not zero, an image button, then passes them to
   * addTitleWithViews as firstView and secondView.
   */
  public static void addTitleWithLabel(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener backListener, String labelText, int labelTextSize, int labelColor, View.OnClickListener labelListener, int imgRes, View.OnClickListener clickListener, int layoutMode)
  {
    // A zero size or colour falls back to the same defaults that the title text uses.
    if (labelTextSize == 0)
      labelTextSize = titleTextSize;
    if (labelColor == 0)
    {
      Resources resources = activity.getResources();
      labelColor = resources.getColor(R.color.color_333333);
    }
    TextView labelView = new TextView(activity);
    labelView.setText(labelText);
    labelView.setTextSize(labelTextSize);
    labelView.setTextColor(labelColor);
    labelView.setId(6);
    if (labelListener != null)
      labelView.setOnClickListener(labelListener);
    ImageButton imageButton = null;
    // If imgRes is 0, imageButton stays null, and only layoutMode 0 and 4 leave secondView
    // untouched.
    if (imgRes != 0)
    {
      imageButton = new ImageButton(activity);
      imageButton.setImageResource(imgRes);
      imageButton.setBackgroundColor(Color.TRANSPARENT);
      // Padding of 6 left, 6 top, 0 right and 15 bottom pixels, the same as the image buttons in
      // addTitleWithImages.
      imageButton.setPadding(6, 6, 0, 15);
      imageButton.setId(3);
      if (clickListener != null)
        imageButton.setOnClickListener(clickListener);
    }
    addTitleWithViews(activity, backIcon, titleText, textSize, textColor, backListener, labelView, imageButton, layoutMode);
  }

  public static void addTitleWithLabel(Activity activity, int backIcon, String titleText, View.OnClickListener backListener, String labelText, int labelTextSize, int labelColor, View.OnClickListener labelListener, int imgRes, View.OnClickListener clickListener, int layoutMode)
  {
    // Uses the default title text size and colour.
    addTitleWithLabel(activity, backIcon, titleText, 0, 0, backListener, labelText, labelTextSize, labelColor, labelListener, imgRes, clickListener, layoutMode);
  }

  public static void addTitleWithLabel(Activity activity, String titleText, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener)
  {
    // Label-only title with the default back icon and layout mode 0, so the label is the only
    // right-side view.
    addTitleWithLabel(activity, 0, titleText, backListener, labelText, labelListener, 0, null, 0);
  }

  public static void addTitleWithLabel(Activity activity, int backIcon, String titleText, View.OnClickListener backListener, String labelText, View.OnClickListener labelListener, int imgRes, View.OnClickListener clickListener, int layoutMode)
  {
    // Uses the default label size and colour.
    addTitleWithLabel(activity, backIcon, titleText, backListener, labelText, 0, 0, labelListener, imgRes, clickListener, layoutMode);
  }

  /**
   * Builds up to two image buttons with ids 3 and 4 and passes them to addTitleWithViews; a zero
   * resource leaves that slot null.
   */
  public static void addTitleWithImages(Activity activity, int backIcon, String titleText, int textSize, int textColor, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2, int layoutMode)
  {
    ImageButton imageButton = null;
    // A zero imgRes leaves firstView null, which every mode from 0 to 4 dereferences.
    if (imgRes != 0)
    {
      ImageButton firstButton = new ImageButton(activity);
      firstButton.setImageResource(imgRes);
      firstButton.setPadding(6, 6, 0, 15);
      firstButton.setId(3);
      firstButton.setBackgroundColor(Color.TRANSPARENT);
      if (clickListener1 != null)
        firstButton.setOnClickListener(clickListener1);
      imageButton = firstButton;
    }
    ImageButton imageButton2 = null;
    ImageButton secondButton;
    // A zero imgRes2 works only with layout mode 0 or 4, which never touch the second slot.
    if (imgRes2 != 0)
    {
      secondButton = new ImageButton(activity);
      secondButton.setImageResource(imgRes2);
      secondButton.setPadding(6, 6, 0, 15);
      secondButton.setId(4);
      secondButton.setBackgroundColor(Color.TRANSPARENT);
      if (clickListener2 != null)
        secondButton.setOnClickListener(clickListener2);
      imageButton2 = secondButton;
    }
    addTitleWithViews(activity, backIcon, titleText, textSize, textColor, backListener, imageButton, imageButton2, layoutMode);
  }

  public static void addTitleWithImages(Activity activity, int backIcon, String titleText, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2, int layoutMode)
  {
    addTitleWithImages(activity, backIcon, titleText, 0, 0, backListener, imgRes, clickListener1, imgRes2, clickListener2, layoutMode);
  }

  public static void addTitleWithImages(Activity activity, String titleText, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2, int layoutMode)
  {
    addTitleWithImages(activity, 0, titleText, backListener, imgRes, clickListener1, imgRes2, clickListener2, layoutMode);
  }

  public static void addTitleWithImage(Activity activity, String titleText, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener)
  {
    // One image on the right: second resource 0 and mode 4, so only the first button is placed.
    addTitleWithImages(activity, titleText, backListener, imgRes, clickListener, 0, null, 4);
  }

  public static void addTitleWithImages(Activity activity, String titleText, View.OnClickListener backListener, int imgRes, View.OnClickListener clickListener1, int imgRes2, View.OnClickListener clickListener2)
  {
    // Two images in mode 3, with the first image placed before the second.
    addTitleWithImages(activity, titleText, backListener, imgRes, clickListener1, imgRes2, clickListener2, 3);
  }

  /**
   * Title with the default back icon, text size and colour; a null backListener makes the back
   * button finish the activity.
   */
  public static void addSimpleTitle(Activity activity, String titleText, View.OnClickListener backListener)
  {
    addTitleText(activity, 0, titleText, 0, 0, backListener);
  }

  public static void addSimpleTitle(Activity activity, String titleText)
  {
    addSimpleTitle(activity, titleText, null);
  }

  public static void addLeftBackAndMidTitle(Activity activity, View.OnClickListener backListener, String titleText)
  {
    // Gives the same result as addSimpleTitle, with the arguments in a different order.
    addSimpleTitle(activity, titleText, backListener);
  }

}
