/*
 * Dialog with a praise area and a close icon, shown and dismissed without animation. Either click
 * dismisses it and reports onPraise or onClose to the listener.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

public class NoAroundBusinessDialog extends AnimatedDialog {


    private ImageView closeButton;


    /**
     * Package-private so that PraiseClickListener and CloseClickListener can read it; it may be
     * null.
     */
    Listener listener;
    private View rootView;
    private LinearLayout praiseLayout;


    public interface Listener {
        void onPraise();

        void onClose();
    }


    public NoAroundBusinessDialog(Context context, Listener listener) {
        super(context);
        // Both animations are off, so show and dismiss happen at once.
        setAnimatedDismiss(false);
        setAnimatedShow(false);

        rootView = View.inflate(context, R.layout.dialog_no_aroundbusiness,
                null);
        praiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        this.listener = listener;
        // Wires both click listeners, so the views must be found before this call.
        dismissDirectly();
        setContentView(rootView);

    }


    @Override
    protected View getAnimatedView() {
        return rootView;
    }

    private void dismissDirectly() {
        praiseLayout.setOnClickListener(new PraiseClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }
}
