/*
 * Builds and shows a separate AlertDialog, dlg, inside the constructor and fills it from the
 * two-button layout with a title, content, and two button labels. Each button cancels dlg first
 * and then calls its listener, if one was given. A version-update title or the express-number
 * confirmation content makes dlg impossible to cancel with back or an outside touch.
 */
package com.qualarel.didi.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

public class DialogForTwoButtonView extends AlertDialog {
	AlertDialog dlg;

	public DialogForTwoButtonView(Context mContext, String title,
			String content, String leftStr, APopupWindow.onClickItemListener leftOnClickListener,
			String rightStr, APopupWindow.onClickItemListener rightOnClickListener) {
		super(mContext);

		// The visible dialog is dlg, not this instance, so show or dismiss on this object does not
		// affect it. dlg is shown before its window content is replaced, and the views below are
		// looked up in that window.
		dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_for_two_button);
		TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		
		TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
		if (title.equals(ClientApplication.getApplication().getString(R.string.version_update))) {
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
		}
		if(content.equals(ClientApplication.getApplication().getString(R.string.hint_confirm_express_number))){
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
			tvContent.setGravity(Gravity.CENTER);
			// Wraps the text in asterisks. The first span colors all of it orange, and the second
			// recolors indices 1 to length-1 back to the content color. For example, "abc" becomes
			// "*abc*" (length 5), and the span from 1 to 4 covers "abc", so only the asterisks
			// stay orange.
			String contentSec = "*" + content + "*";
			SpannableStringBuilder style_temp = new SpannableStringBuilder(contentSec); // 设置文字
			style_temp.setSpan(new ForegroundColorSpan(ClientApplication.getApplication().getResources().getColor(R.color.orange_need)), 0, // 设置颜色
					contentSec.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder style_last = new SpannableStringBuilder(style_temp); // 设置文字
			style_last.setSpan(new ForegroundColorSpan(ClientApplication.getApplication().getResources().getColor(R.color.dialog_content_textcolor)), 1, // 设置颜色
					contentSec.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvContent.setText(style_last);
		}else{
			tvContent.setText(content);
		}
		
		TextView tvLeft = (TextView) window.findViewById(R.id.tvLeft);
		tvLeft.setText(leftStr);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel happens before the listener runs, so the listener is called while the
				// dialog is already closing. The right button follows the same order.
				dlg.cancel();
				if (leftOnClickListener != null) {
					leftOnClickListener.clickItem(v);
				}
			}
		});
		TextView tvRight = (TextView) window.findViewById(R.id.tvRight);
		tvRight.setText(rightStr);
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				if (rightOnClickListener != null) {
					rightOnClickListener.clickItem(v);
				}
			}
		});
	}
	
}
