/*
 * Shows an animated dialog with a message and confirm and cancel buttons, built from an inflated
 * view that is also returned by getAnimationView. Cancel notifies the listener and then dismisses.
 * Confirm only notifies the listener and leaves the dialog open.
 */
package com.qualarel.didi.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.notice.AnimationDialog;

/**
 *	付款后动画提示退出信息
 */
public class DialogPayReturn extends AnimationDialog {

    private Button bt_confirm;
    private Button bt_cancel;
    private View view;
    private DialogPayReturn payReturn;
    private TextView tv_content;


    private IOnClickListener listener;

    public DialogPayReturn(Context context,String content) {
        super(context);
        view = View.inflate(context, R.layout.confirmpay_return_dialog, null);
        bt_confirm = (Button)view.findViewById(R.id.bt_confirm);
        bt_cancel = (Button)view.findViewById(R.id.bt_cancel);
        tv_content =(TextView) view.findViewById(R.id.tv_content);
        // Appending "" turns a null message into the text "null".
        tv_content.setText(content+"");
        // Holds this instance so the anonymous click listeners can pass the dialog to the
        // callback.
        payReturn = this;
        addListener();
        setContentView(view);
    }

    private void addListener() {
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel(payReturn);
                }
                dismiss();

            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm(payReturn);
                }
            }
        });
    }

    @Override
    protected View getAnimationView() {
        return view;
    }



    /**
     * 添加button的点击事件
     *
     * @param listener 监听
     */
    public void addBtOnClickListener(IOnClickListener listener){
        // Only one listener is kept, and a later call replaces the earlier one.
        this.listener = listener;
    }

    /**
     * button的点击接口类
     */
    public interface IOnClickListener{
        /**
         * button的点击事件
         * @param dialog dialog
         */
        void onCancel(Dialog dialog);
        void onConfirm(Dialog dialog);
    }
}
