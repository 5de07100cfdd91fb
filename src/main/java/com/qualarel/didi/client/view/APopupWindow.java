/*
 * Base for popup menus that stack clickable rows vertically and show them beside an anchor view.
 * The constructor builds a padded vertical LinearLayout as content and makes a full-width,
 * focusable popup that closes on outside touches, over a translucent black backdrop. Subclasses
 * decide how a row looks in getItemView and where the window appears in showlocation. The addItem
 * overloads fill in default background, text colour and size, then hand off to the six-argument
 * form.
 */
package com.qualarel.didi.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

/**
 * 	所有弹窗的父类
 */
public abstract class APopupWindow extends PopupWindow {
	/**
	 * 	窗口本身    继承自linearlayout
	 */
	LinearLayout container;
	/**
	 * 	窗口依附显示的view
	 */
	View rely;
	/**
	 * 	上下文对象
	 */
	Context mContext;
	/**
	 * 	init：在构造方法里面进行view的初始化阶段做的代码都写在这里面
	 * @param context 上下文对象
	 * @param relyview 窗口依附显示的view
	 * @param bgcolor 窗口背景色
	 */
	public APopupWindow(Context context,View relyview,int bgcolor) {
		super(context);
		mContext=context;
		rely=relyview;
		bgColor=bgcolor;
		container=new LinearLayout(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		container.setPadding(20,20,20,20);
		container.setOrientation(LinearLayout.VERTICAL);
		// bgcolor is a colour resource id, not a colour value. 0 means none was given, so the gray
		// resource is used.
		if(bgcolor!=0){
			container.setBackgroundColor(context.getResources().getColor(bgcolor));
		}else{
			container.setBackgroundColor(context.getResources().getColor(R.color.gray));
		}
		//设置主容器
		this.setContentView(container);
		
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		
		//设置半透明背景色
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		// 0xb0000000 is black with alpha 0xb0, which is 176 of 255.
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * This is declared after the constructor, but the initializer runs right after super(context),
	 * so the constructor's assignment still wins.
	 */
	int bgColor=0;
	//构造方法重载
	@SuppressLint("ResourceAsColor")
	public APopupWindow(Context context,int bgcolor,View relyview) {
		this(context, relyview,bgcolor);
		// Negative ids end in a RuntimeException. 0 passes and selects the gray default.
		if(bgcolor<0){
			throw new RuntimeException("your give color is unaviable");
		}
	}
	
	/**
	 * 	addItem:添加一条数据  
	 * 		点击item以后会直接隐藏窗口   外部不要进行隐藏窗口的操作
	 * @param title
	 * @param listener
	 */
	public final void addItem(String title,final onClickItemListener listener){
		addItem(title, listener,null);
	}
	public final void addItem(String title,final onClickItemListener listener,Bitmap drawable){
		int bgDrawableId=R.drawable.selector_middleblue_middlegreen_5_bg;
		int textColorResId=R.color.white;
		addItem(title, listener, bgDrawableId, textColorResId,drawable);
	}
	public final void addItem(String title,final onClickItemListener listener,int bgDrawableId,int textColorResId,Bitmap drawable){
		int default_textSize=15;
		addItem(title, listener, bgDrawableId, textColorResId,default_textSize,drawable);
	}
	public final void addCancelItem(String title,final onClickItemListener listener){
		int bgDrawableId=R.drawable.selector_middleblue_middlegreen_5_bg;
		int textColorResId=R.color.white;
		// The cancel row uses the normal colours, but with text size 20 instead of 15 and no
		// image.
		int default_textSize=20;
		addItem(title, listener, bgDrawableId, textColorResId,default_textSize,null);
	}
	/**
	 * Every overload ends here. If getItemView returns null, nothing is added. Otherwise a click
	 * dismisses the popup first and then calls the listener, if one was given, with the clicked
	 * view.
	 */
	public final void addItem(String title,final onClickItemListener listener,int bgDrawableId,int textColorResId,int textSize,Bitmap drawable){
		View item=getItemView(drawable, title, bgDrawableId, textColorResId,textSize);
		if(item!=null){
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener!=null){
						listener.clickItem(v);
					}
				}
			});
			container.addView(item);
		}
	}
	/**
	 * 设置每一个item的背景，文字的颜色，图片
	 * @param drawable
	 * @param title
	 * @param bgDrawableId
	 * @param textColorResId
	 * @param textSize
	 * @return
	 */
	protected abstract View getItemView(Bitmap drawable,String title,int bgDrawableId,int textColorResId,int textSize);
	
	/**
	 * 	show：在指定的地方显示提示窗口
	 */
	public void show(){
		showlocation(rely);
	};
	
	//设置当前窗口在那个view上面显示
	protected abstract void showlocation(View relyView);
	
	/**
	 * 	item点击事件回调接口
	 */
	public interface onClickItemListener{
		void clickItem(View view);
	}
	
	/*************************  get   **************************/
	
	protected LinearLayout getContainer() {
		return container;
	}
	
	protected View getRelyView() {
		return rely;
	}
	
	protected int getBgColor() {
		return bgColor;
	}
	
	protected Context getContext() {
		return mContext;
	}
}
