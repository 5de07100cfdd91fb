/*
 * Builds a titled two-button dialog in its constructor and routes the button clicks to
 * onLeftButton and onRightButton. Each of those dismisses the dialog and then calls the stored
 * DialogInterface.OnClickListener for its side. The setters change text, colors, backgrounds and
 * the icon of views looked up in initView, so they can be used right after construction.
 * Subclasses can override initView and the two button hooks, which are protected.
 */
package com.qualarel.didi.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * @ClassName: DialogForTwoButtonViewSec
 * describe: 新的dialog框
 */
public class DialogForTwoButtonViewSec extends Dialog {
	protected TextView tvTitle;
	protected TextView tvContent;
	protected TextView btLeft;
	protected TextView btRight;
	protected DialogInterface.OnClickListener mLeftClickListener;
	protected DialogInterface.OnClickListener mRightClickListener;
	protected LinearLayout dialogTitl;
	private Context mContext;
	protected ImageView ivTitleIcon;

	public DialogForTwoButtonViewSec(Context context) {
		super(context);
		mContext = context;
		// initView runs inside the constructor. An override in a subclass therefore runs before
		// that subclass's own field initializers.
		initView(mContext);
	}

	protected void initView(Context context) {
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_for_two_button);
		dialogTitl = (LinearLayout) findViewById(R.id.dialog_title);
		ivTitleIcon = (ImageView) findViewById(R.id.ivTitleIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		
		btLeft = (TextView) findViewById(R.id.tvLeft);
		btLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLeftButton();
			}
		});
		btRight = (TextView) findViewById(R.id.tvRight);
		btRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRightButton();
			}
		});
		Window dialogWindow = DialogForTwoButtonViewSec.this.getWindow();
		// The ARGB alpha byte here is 00, so the window background is fully transparent and only
		// the layout's own background shows.
		ColorDrawable dw = new ColorDrawable(0x0000FF00); 
		dialogWindow.setBackgroundDrawable(dw);
	}

	/**
	 *  屏幕左方按钮的监听
	 * @param onClickListener
	 */
	public void setOnLeftButtonListener(DialogInterface.OnClickListener onClickListener) {
		mLeftClickListener = onClickListener;
	}
	
	/**
	 * 屏幕右方按钮的监听
	 * @param onClickListener
	 */
	public void setOnRightButtonListener(DialogInterface.OnClickListener onClickListener) {
		mRightClickListener = onClickListener;
	}

	/**
	 * @Title: setRightButtonText
	 * @Description: 右方按钮的属性设置
	 * @param str
	 * @param color
	 * @return: void
	 */
	public void setRightButtonText(String str, int color) {
		// color is used as a background resource id, not a color value. The text color is fixed to
		// white.
		btRight.setBackgroundResource(color);
		btRight.setTextColor(getContext().getResources().getColor(R.color.white));
		// Concatenating with "" turns a null argument into the text "null" instead of passing
		// null.
		btRight.setText("" + str);
	}

	public void setRightButtonText(String str) {
		btRight.setText("" + str);
	}

	/**
	 * textColor must be a color-state-list resource id, so the text color can change with the
	 * button's state.
	 */
	public void setRightButtonText(String str, int color, int textColor) {
		btRight.setBackgroundResource(color);
		ColorStateList mColorStateList = mContext.getResources().getColorStateList(textColor);
		btRight.setTextColor(mColorStateList);
		btRight.setText("" + str);
	}
	
	/**
	 * @Title: setLeftButtonText
	 * @Description: 左方按钮的属性设置
	 * @param str
	 * @param color
	 * @return: void
	 */
	public void setLeftButtonText(String str, int color) {
		btLeft.setBackgroundResource(color);
		// The two-argument left variant fixes the text color to gray.
		btLeft.setTextColor(getContext().getResources().getColor(R.color.gray));
		btLeft.setText("" + str);
	}
	public void setLeftButtonText(String str) {
		btLeft.setText("" + str);
	}

	public void setLeftButtonText(String str, int color, int textColor) {
		btLeft.setBackgroundResource(color);
		btLeft.setTextColor(mContext.getResources().getColor(textColor));
		btLeft.setText("" + str);
	}
	
    /**
     * @Title: setRightButtonInVisible
     * @Description: 右方按钮隐藏
     * @return: void
     */
    public void setRightButtonInVisible() {
    	btRight.setVisibility(View.GONE);
    	// With the right button gone, the left button gets a selector background drawable in its
    	// place.
    	btLeft.setBackgroundResource(R.drawable.selector_middleblue_middlegreen_5_bg);
    }

	/**
	 * 设置主要数据内容
	 * @Title: setContentText
	 * @param str
	 * @param color
	 * @return: void
	 */
	public void setContentText(String str, int color) {
		tvContent.setText(str);
		// A color of 0 keeps the current text color. Any other value is treated as a color
		// resource id.
		if(color!=0)
		tvContent.setTextColor(mContext.getResources().getColor(color));
	}
	public void setContentGravity(int gravity){
		tvContent.setGravity(gravity);
	}

    /**
     * @Title: setTitleText
     * @param str
     * @param color
     * @return: void
     */
	public void setTitleText(String str, int color) {
		if(color!=0)
		tvTitle.setTextColor(mContext.getResources().getColor(color));
		tvTitle.setText(str);
	}

    /**
     * @Title: setImageIcon
     * @param drawableId
     * @return: void
     */
    public void setImageIcon(int drawableId) {
        // A drawableId of 0 leaves the icon view unchanged, including its visibility.
        if (drawableId != 0) {
            ivTitleIcon.setImageResource(drawableId);
            ivTitleIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * set title text color
     *
     * @param color 颜色
     */
    public void setTitleTextColor(int color){
        tvTitle.setTextColor(mContext.getResources().getColor(color));
    }
    /**
     * set content text color
     *
     * @param color 颜色
     */
    public void setContentTextColor(int color){
        tvContent.setTextColor(mContext.getResources().getColor(color));
    }
    public void setDialogBgColor(int color) {
    	// This method and setDialogTitleBgColor take a color value, not a resource id.
    	findViewById(R.id.linear_baidudialog_parent).setBackgroundColor(color);
    }

    public void setDialogTitleBgColor(int color) {
        dialogTitl.setBackgroundColor(color);
    }
	
	protected void onRightButton() {
		dismiss();
		// Both buttons pass 1 as the which argument, so a listener shared between them cannot tell
		// them apart by that value.
		if (mRightClickListener != null) mRightClickListener.onClick(this, 1);
	}
	
	protected void onLeftButton() {
		dismiss();
		if (mLeftClickListener != null) mLeftClickListener.onClick(this, 1);
	}
}
