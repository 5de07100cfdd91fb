/*
 * Title-less dialog with a title, content text, and left and right buttons. The constructor
 * inflates the layout and wires the buttons. Each click dismisses the dialog before calling the
 * matching DialogInterface listener, and subclasses can override onLeftClick or onRightClick. The
 * setters change only views built in the constructor, so they work before or after show.
 */
package com.qualarel.didi.client.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class TwoButtonBaseDialog extends Dialog {
    protected LinearLayout titleLayout;
    /**
     * Either listener may stay null; a click then only dismisses the dialog.
     */
    protected DialogInterface.OnClickListener leftListener;
    protected DialogInterface.OnClickListener rightListener;
    private Context context;
    protected TextView contentText;
    protected TextView leftText;
    protected TextView rightText;
    protected TextView titleText;
    protected ImageView titleIcon;

    public TwoButtonBaseDialog(Context context) {
        super(context);
        this.context = context;
        initView(this.context);
    }

    protected void initView(Context context) {
        // requestWindowFeature must be called before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_for_two_button);
        this.titleLayout = (LinearLayout) findViewById(R.id.dialog_title);
        this.titleIcon = (ImageView) findViewById(R.id.ivTitleIcon);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.contentText = (TextView) findViewById(R.id.tvContent);
        this.leftText = (TextView) findViewById(R.id.tvLeft);
        this.leftText.setOnClickListener(new LeftButtonListener(this));
        this.rightText = (TextView) findViewById(R.id.tvRight);
        this.rightText.setOnClickListener(new RightButtonListener(this));
        getWindow().setBackgroundDrawable(new ColorDrawable(65280));
    }

    public void setLeftListener(DialogInterface.OnClickListener onClickListener) {
        this.leftListener = onClickListener;
    }

    public void setRightListener(DialogInterface.OnClickListener onClickListener) {
        this.rightListener = onClickListener;
    }

    public void setRightText(String rTxt) {
        // Appending "" turns a null argument into the text "null".
        this.rightText.setText(rTxt + "");
    }

    public void setLeftText(String lTxt) {
        this.leftText.setText(lTxt + "");
    }

    public void setContent(String content, @ColorRes int colorId) {
        this.contentText.setText(content);
        // A colour resource id of 0 keeps the current text colour.
        if (colorId != 0) {
            this.contentText.setTextColor(this.context.getResources().getColor(colorId));
        }
    }

    public void setTitle(String title, @ColorRes int colorId) {
        if (colorId != 0) {
            this.titleText.setTextColor(this.context.getResources().getColor(colorId));
        }
        this.titleText.setText(title);
    }

    public void setTitleIcon(int id) {
        // The icon stays hidden until a non-zero drawable id is given, and passing 0 later does
        // not hide it again.
        if (id != 0) {
            this.titleIcon.setImageResource(id);
            this.titleIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBackground(@ColorInt int color) {
        // Takes a colour int, not a resource id as setContent and setTitle do.
        this.titleLayout.setBackgroundColor(color);
    }

    protected void onRightClick() {
        dismiss();
        if (this.rightListener != null) {
            // Both buttons pass the same which value, 1, so a shared listener cannot tell them
            // apart by it.
            this.rightListener.onClick(this, 1);
        }
    }

    protected void onLeftClick() {
        dismiss();
        if (this.leftListener != null) {
            this.leftListener.onClick(this, 1);
        }
    }
}
