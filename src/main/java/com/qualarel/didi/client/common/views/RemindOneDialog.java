/*
 * One-button reminder dialog showing content, a tip and a confirm button that dismisses it and
 * reports onConfirm. The first constructor inflates the layout and fills the texts. The second
 * runs the first, then applies text colours and the button background, which need the views the
 * first one found.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

public class RemindOneDialog extends AnimatedDialog {


	/**
	 * Package-private so that RemindOneClickListener can read it; it may be null.
	 */
	Listener listener;
	private String tip;
	private String sureText;
	private String content;
	private View rootView;
	private TextView sureButton;
	private TextView contentText;
	private TextView tipText;
	private static String TAG = "DialogForRemindOne";
	/**
	 * Colours and the background are applied only by the second constructor. The first leaves the
	 * layout's own styling.
	 */
	private int contentColor;
	private int tipColor;
	private int sureColor;
	private Context context;
	private int sureBackground;

	public interface Listener {
		public void onConfirm();
	}

	public RemindOneDialog(Context context, String content, String theTip, String theSureText, Listener listener) {
		super(context);
		// Only the dismiss animation is turned off here.
		setAnimatedDismiss(false);
		this.context = context;
		this.content = content;
		this.tip = theTip;
		this.sureText = theSureText;
		this.listener = listener;

		rootView = View.inflate(context, R.layout.dialog_for_remind_one, null);
		setContentView(rootView);
		initViews();
	}

	/**
	 * @param context
	 * @param content
	 * @param theTip
	 * @param theSureText
	 * @param contentColor  内容的字体颜色
	 * @param tipColor  提示语的字体颜色
	 * @param sureColor  按钮的文字颜色
	 * @param sureBackground   按钮背景
	 * @param listener
	 */
	public RemindOneDialog(Context context, String content, String theTip, String theSureText,
						   int contentColor, int tipColor,int sureColor, int sureBackground, Listener listener) {
		// The views must exist before setColor and setBackground run, so this call has to come
		// first.
		this(context,content,theTip,theSureText,listener);
		this.contentColor = contentColor;
		this.tipColor = tipColor;
		this.sureColor = sureColor;
		this.sureBackground = sureBackground;
		this.listener = listener;
		setColor();
		setBackground();
	}

	@Override
	protected View getAnimatedView() {
		return rootView;
	}

	private void initViews() {
		sureButton = (TextView) rootView.findViewById(R.id.sure);
		contentText = (TextView) rootView.findViewById(R.id.content);
		tipText = (TextView) rootView.findViewById(R.id.tip);
		fillTexts();
		dismissDirectly();
	}

	private void dismissDirectly(){
		sureButton.setOnClickListener(new RemindOneClickListener(this));
	}

	private void setBackground(){
		// sureBackground is used as a drawable resource id.
		sureButton.setBackgroundResource(sureBackground);
	}

	private void setColor(){
		contentText.setTextColor(contentColor);    //内容的字体颜色
		tipText.setTextColor(tipColor);
		sureButton.setTextColor(sureColor);
	}


	private void fillTexts() {
		sureButton.setText(sureText);
		contentText.setText(content);
		tipText.setText(tip);
		// Empty or null content hides the content view, leaving only the tip and the button.
		if(TextUtils.isEmpty(content)){
			contentText.setVisibility(View.GONE);
		}
	}
}
