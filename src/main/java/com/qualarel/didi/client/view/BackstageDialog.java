/*
 * Shows a modal two-button dialog with a title, a message and left and right buttons, all taken
 * from the dialog_for_two_button layout. The constructor builds the views at once, so the text,
 * color and listener setters work before or after show(). A tap on either button goes through
 * onClick to onButtonOK or onButtonCancel. Each of these closes the dialog first and then calls
 * the DialogInterface listener registered for that button, passing 0 for the right button and 1
 * for the left.
 */
package com.qualarel.didi.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 双按钮对话框
 */
public class BackstageDialog extends Dialog implements android.view.View.OnClickListener{
	/**
	 * The right-hand button (tvRight); its clicks lead to onButtonOK.
	 */
	protected TextView mButtonOK;
	/**
	 * The left-hand button (tvLeft); its clicks lead to onButtonCancel.
	 */
	protected TextView mButtonCancel;
	protected TextView mContextView;
	protected TextView mTitleView;
	/**
	 * Optional callbacks; while null, a button only closes the dialog.
	 */
	protected DialogInterface.OnClickListener mOkClickListener;
	protected DialogInterface.OnClickListener mCancelClickListener;
	private Context mContext;

	public BackstageDialog(Context context) {
		super(context);
		mContext=context;
		initView(mContext);
	}
	
	/**
	 * Called from the constructor, so every view field is set before the object is returned; a
	 * subclass that overrides it must still fill these fields, or the setters will throw
	 * NullPointerException.
	 */
	protected void initView(Context context) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature because the platform rejects window feature requests
		// once content has been set.
		setContentView(R.layout.dialog_for_two_button);
		mButtonOK = (TextView) findViewById(R.id.tvRight);
		mButtonCancel = (TextView) findViewById(R.id.tvLeft);
		mContextView = (TextView) findViewById(R.id.tvContent);
		mTitleView = (TextView) findViewById(R.id.tvTitle);
		// 按钮点击监听
		mButtonCancel.setOnClickListener(this);
		mButtonOK.setOnClickListener(this);
		// window属性设置
		// 找到当前的Window，没有此窗口是无法修改该对话框属性的
		Window dialogWindow = getWindow();
		// The top (alpha) byte of this ARGB value is zero, so the window background is fully
		// transparent and only the layout's own background shows.
		ColorDrawable dw = new ColorDrawable(0x00FF00);
		dialogWindow.setBackgroundDrawable(dw);
	}
	/**
	 * 设置确定的点击监听器
	 * @param onClickListener 点击监听器
	 */
	public void setOnOKButtonListener(DialogInterface.OnClickListener onClickListener) {
		mOkClickListener=onClickListener;
	}
	/**
	 * 设置取消的点击监听器
	 * @param onClickListener 点击监听器
	 */
	public void setOnCancelButtonListener(DialogInterface.OnClickListener onClickListener) {
		mCancelClickListener=onClickListener;
	}
	/**
	 * 关于右边按钮的参数 ——右边的按钮
	 * @param str
	 * @param drawableId
	 */
	public void setOnOkButtonText(String str,int drawableId) {
		mButtonOK.setBackgroundResource(drawableId);
		// This overload always uses the white color resource; use the three-argument overload for
		// another color.
		mButtonOK.setTextColor(getContext().getResources().getColor(R.color.white));
		// String concatenation turns a null str into the text "null" instead of throwing.
		mButtonOK.setText(""+str);
	}
	/**
	 * 关于右边按钮的参数 ——右边的按钮
	 * @param str
	 * @param drawableId
	 * @param textColor
	 */
	public void setOnOkButtonText(String str,int drawableId,int textColor) {
		mButtonOK.setBackgroundResource(drawableId);
		mButtonOK.setTextColor(textColor);
		mButtonOK.setText(""+str);
	}
	/**
	 * 关于左边按钮的参数 ——左边的按钮
	 * @param str
	 * @param drawableId
	 */
	public void setOnCancelButtonText(String str,int drawableId) {
		mButtonCancel.setBackgroundResource(drawableId);
		// This overload always uses the gray color resource for the left button's text.
		mButtonCancel.setTextColor(getContext().getResources().getColor(R.color.gray));
		mButtonCancel.setText(""+str);
	}
	/**
	 * 关于左边按钮的参数 ——左边的按钮
	 * @param str
	 * @param drawableId
	 * @param textColor
	 */
	public void setOnCancelButtonText(String str,int drawableId,int textColor) {
		mButtonCancel.setBackgroundResource(drawableId);
		mButtonCancel.setTextColor(textColor);
		mButtonCancel.setText(""+str);
	}
	/**
	 * 右边的按钮不可见
	 */
	public void setOkButtonInVisible() {
		// GONE, not INVISIBLE, so the right button gives up its space in the row, and the left
		// button gets a different background drawable.
		mButtonOK.setVisibility(View.GONE);
		mButtonCancel.setBackgroundResource(R.drawable.selector_middleblue_middlegreen_5_bg);
	}
	/**
	 * 设置对话框的内容
	 * @param str
	 */
	public void setDialogContent(String str){
		mContextView.setText(str);
	}
	/**
	 * 设置对话框的标题
	 * @param str
	 */
	public void setDialogTitle(String str){
		mTitleView.setText(str);
	}
	/**
	 * 设置对话框的标题颜色
	 * @param color
	 */
	public void setDialogTitleColor(int color){
		mTitleView.setTextColor(color);
	}
	
	
	/**
	 * 对话框背景色
	 * @param color
	 */
	public void setDialogBgColor(int color){
		// Colors the layout's linear_baidudialog_parent view, not the window, whose background
		// stays transparent.
		findViewById(R.id.linear_baidudialog_parent).setBackgroundColor(color);
	}


	@Override
	public void onClick(View v) {
		// Layout ids pick the handler; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.tvRight:
			onButtonOK();
			break;
		case R.id.tvLeft:
			onButtonCancel();
			break;
		default:
			break;
		}
	}

    /**
     * Protected so subclasses can change what the right button does; it dismisses first, so the
     * listener runs with the dialog already closed.
     */
    protected void onButtonOK() {
    	dismiss();
		if (mOkClickListener != null) {
			mOkClickListener.onClick(this, 0);
		}
	}

	/**
	 * Mirrors onButtonOK, but uses the cancel listener and which = 1.
	 */
	protected void onButtonCancel() {
		dismiss();
		if(mCancelClickListener!=null){
			mCancelClickListener.onClick(this,1);
		}
	}
}
