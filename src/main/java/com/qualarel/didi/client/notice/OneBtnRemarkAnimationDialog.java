/*
 * Remark dialog with a title, a DialogInputEditText and one button; setRemarkText can prefill the
 * field. Pressing the button starts the animated close and hands the edit field itself to
 * leftListener, so the listener can read the entered text.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.view.DialogInputEditText;

/**
 * 输入备注弹出对话框,用于发布需求输入备注用
 */

public class OneBtnRemarkAnimationDialog extends AnimationDialog{
    private Button mLeftBtn;
    private TextView mTitleText;
    private DialogInputEditText mEditText;
    private View animationView;


    public OneBtnRemarkAnimationDialog(Context context) {
        super(context);
        initView();
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleText.setText(title);
    }

    public void setRemarkText(String text){
        // Null is ignored, and the field keeps the text it already holds.
        if (text != null){
            mEditText.setText(text);
        }
    }


    private void initView(){
        View view = getLayoutInflater().inflate(R.layout.dialog_publishdemand_remark_content , null);
        setContentView( view);

        animationView = view.findViewById(R.id.dialog_main);
        mTitleText = (TextView) view.findViewById(R.id.tv_dialog_title);
        mLeftBtn = (Button) view.findViewById(R.id.bt__dialog_left);
        mEditText = (DialogInputEditText) view.findViewById(R.id.edit_dialog_reamrk);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Passes mEditText rather than the clicked view, unlike OneBtnAnimationDialog.
                if (leftListener != null)
                    leftListener.onAnimationDialogClick(mEditText);
            }
        });
    }

    @Override
    protected View getAnimationView() {
        return animationView;
    }
}
