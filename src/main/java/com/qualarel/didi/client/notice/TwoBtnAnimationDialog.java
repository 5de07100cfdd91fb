/*
 * Two-button variant of the animated dialog. It inflates its own layout, uses the layout's root as
 * the animated view, and sends cancel and confirm clicks to the inherited left and right listeners
 * after dismissing. A middle listener set on the parent is never called here.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * Description:双按钮有动画的AnimationDialog
 */

public class TwoBtnAnimationDialog extends AnimationDialog {
    private TextView mTitleText;
    private TextView mContentText;
    private Button mLeftBtn;
    private Button mRightBtn;
    private View animationView;

    public TwoBtnAnimationDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_backgroundwaittip_two_button, null);
        animationView = contentView;
        setContentView(contentView);

        mTitleText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        mContentText = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        // The cancel button plays the left role and the confirm button the right one, so callers
        // set leftListener for cancel and rightListener for confirm.
        mLeftBtn = (Button) contentView.findViewById(R.id.bt_dialog_cancel);
        mRightBtn = (Button) contentView.findViewById(R.id.bt_dialog_confirm);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Closing comes first, so the dialog closes even when no listener is set.
                dismiss();
                if (leftListener != null) {
                    leftListener.onAnimationDialogClick(view);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                if (rightListener != null) {
                    rightListener.onAnimationDialogClick(view);
                }
            }
        });
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleText.setText(title);
    }

    @Override
    public void setContentText(String contentStr) {
        super.setContentText(contentStr);
        mContentText.setText(contentStr);
    }


    @Override
    protected View getAnimationView() {
        // The whole inflated layout goes to the parent to animate.
        return animationView;
    }

}
