/*
 * Message dialog with a title, a content text and a single button, where the dialog_main block is
 * what animates. The button starts the animated close and then passes the clicked button view to
 * leftListener.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class OneBtnAnimationDialog extends AnimationDialog {
    private Button mLeftBtn;
    private TextView mTitleText;
    private View animationView;

    private TextView mContentText;

    public OneBtnAnimationDialog(Context context) {
        super(context);
        initView();
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The super call sets the window title; this line shows the same text in the layout's own
        // title view.
        mTitleText.setText(title);
    }

    @Override
    public void setContentText(String contentStr) {
        super.setContentText(contentStr);
        mContentText.setText(contentStr);
    }

    private void initView(){
        View view = getLayoutInflater().inflate(R.layout.dialog_backgroundwaittip_content , null);
        setContentView( view);

        // The animations target dialog_main, not the full-screen root.
        animationView = view.findViewById(R.id.dialog_main);
        mTitleText = (TextView) view.findViewById(R.id.tv_dialog_title);
        mContentText = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtn = (Button) view.findViewById(R.id.bt__dialog_left);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss only starts the exit animation, so the listener runs while the dialog is
                // still on screen.
                dismiss();
                if (leftListener != null)
                    leftListener.onAnimationDialogClick(view);
            }
        });
    }


    @Override
    protected View getAnimationView() {
        return animationView;
    }

}
