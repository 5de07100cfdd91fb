/*
 * Builds a dialog with a title, a body text and three buttons on top of AnimationDialog. The
 * constructor inflates one layout, installs it as the dialog content and keeps its root as the
 * view the parent class animates. Each button click first dismisses the dialog, then calls the
 * matching left, middle or right listener inherited from AnimationDialog if one is set. The title
 * and content setters pass the text to the parent as well as to the layout's own text views.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * Description:有三个按钮的AnimationDialog
 */

public class ThreeBtnAnimationDialog extends AnimationDialog {

    private TextView mTitleText;
    private TextView mContentText;
    private Button mLeftBtn;
    private Button mMiddleBtn;
    private Button mRightBtn;
    private View animationView;

    public ThreeBtnAnimationDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with no parent drops the layout_ attributes of the root view.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_waitingdeamnd_content, null);
        setContentView(contentView);
        animationView = contentView;

        mTitleText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        mContentText = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        mLeftBtn = (Button) contentView.findViewById(R.id.bt__dialog_left);
        mMiddleBtn = (Button) contentView.findViewById(R.id.bt__dialog_middle);
        mRightBtn = (Button) contentView.findViewById(R.id.bt__dialog_right);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // dismiss runs before the listener check, so a click with no listener set still
                // closes the dialog.
                dismiss();
                if (leftListener != null) {
                    leftListener.onAnimationDialogClick(view);
                }
            }
        });
        mMiddleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                if (middleListener != null) {
                    middleListener.onAnimationDialogClick(view);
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

    /**
     * The null checks only matter before initView has run, and the constructor always runs it
     * first.
     */
    public void setLeftBtnText(String leftBtnText) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(leftBtnText);
        }
    }
    public void setMiddleBtnText(String middleBtnText) {
        if (mMiddleBtn != null) {
            mMiddleBtn.setText(middleBtnText);
        }
    }
    public void setRightBtnText(String rightBtnText) {
        if (mRightBtn != null) {
            mRightBtn.setText(rightBtnText);
        }
    }

    @Override
    protected View getAnimationView() {
        // Hands the parent the whole inflated layout, so the complete dialog body is what gets
        // animated.
        return animationView;
    }
}
