/*
 * Builds and shows a separate AlertDialog from the constructor, filling the two-button layout with
 * a title, content and two labelled buttons. The TwoButtonDialog itself is not shown here. Its
 * button listeners cancel builtDialog, then run the given callbacks. Certain title and content
 * strings make the dialog non-cancelable and restyle the content.
 */
package com.qualarel.didi.client.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.BasePopupWindow.ViewCallback;

public class TwoButtonDialog extends AlertDialog {

    public TwoButtonDialog(Context context, String title, String content, String txtLf, ViewCallback clickThingsLf, String txtRg, ViewCallback clickThingsRg) {
        super(context);
        this.builtDialog = new Builder(context).create();
        // show must run before setContentView on the window, because an AlertDialog installs its
        // own content when it is first shown.
        this.builtDialog.show();
        Window window = this.builtDialog.getWindow();
        window.setContentView(R.layout.dialog_for_two_button);
        ((TextView) window.findViewById(R.id.tvTitle)).setText(title);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);


        // title and content must not be null, since equals is called on them.
        if (title.equals(ClientApplication.getInstance().getString(R.string.version_update))) {
            this.builtDialog.setCancelable(false);
            this.builtDialog.setCanceledOnTouchOutside(false);
        }
        /**
         * 改变快递号输入提示语的字体 颜色
         */
        if (content.equals(ClientApplication.getInstance().getString(R.string.hint_confirm_express_number))) {
            this.builtDialog.setCancelable(false);
            this.builtDialog.setCanceledOnTouchOutside(false);
            tvContent.setGravity(Gravity.CENTER);
            // Example: content "abc" becomes "*abc*", of length 5. The first span colours all five
            // chars, then the second recolours indices 1 to 4, so only the two asterisks keep the
            // first colour.
            content = "*" + content + "*";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            stringBuilder.setSpan(new ForegroundColorSpan(ClientApplication.getInstance().getResources().getColor(R.color.color_f0420c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ClientApplication.getInstance().getResources().getColor(R.color.color_909090));
            builder.setSpan(colorSpan, 1, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        } else {
            tvContent.setText(content);
        }
        TextView tvLeft = (TextView) window.findViewById(R.id.tvLeft);
        tvLeft.setText(txtLf);
        tvLeft.setOnClickListener(new TwoButtonLeftListener(this, clickThingsLf));
        TextView tvRight = (TextView) window.findViewById(R.id.tvRight);
        tvRight.setText(txtRg);
        tvRight.setOnClickListener(new TwoButtonRightListener(this, clickThingsRg));
    }

    /**
     * Holds the dialog that is actually shown; the button listeners cancel it.
     */
    AlertDialog builtDialog;
}
