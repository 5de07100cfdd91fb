/*
 * A dialog for the forgotten-password flow that either asks for an email address or shows an error
 * panel with options to re-enter the email, phone a fixed number, or close. The constructor
 * inflates the layout, binds the views, wires the listeners and uses isInput to pick which of two
 * panels is visible. On confirm, a non-blank email goes to PersonalRequestImpl.forgetPsw and this
 * dialog dismisses itself at once. The reply then shows a toast on OK, or opens a new instance in
 * error mode on FAILED. The context must be an Activity, because the reply is posted back through
 * it.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.JumpUtil;

/**
 * 修改或者忘记密码
 */
public class OrderPayForgetPwd extends AnimationDialog {
    /**
     * Two alternative panels; findView leaves exactly one of them visible, chosen by isInput.
     */
    private RelativeLayout rl_emailerror, rl_inputemail;
    private Button confirm_btn;
    private TextView reset, forget;
    /**
     * True shows the email entry panel and false shows the error panel; it is read only in
     * findView.
     */
    private boolean isInput = false;
    private EditText ed_for_input_email;
    /**
     * Replaced by a new request object on every confirm click with a non-blank email.
     */
    private PersonalRequestImpl request;
    private View view;
    private Context context;
    private ImageView close_dialog;

    public OrderPayForgetPwd(Context context, boolean isInput) {
        super(context);
        // Inflated without a parent; the same root is returned by getAnimationView for the base
        // dialog's animation.
        view = View.inflate(context, R.layout.dialog_orderpay_forgetpwd, null);
        this.context = context;
        // Must be assigned before findView runs, since findView reads it to choose the visible
        // panel.
        this.isInput = isInput;
        findView(view);
        initEvent();
        setContentView(view);
        // Tapping outside the dialog does not cancel it, so the buttons and close icon are the way
        // out.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化控件
     */
    private void findView(View v) {
        rl_emailerror = (RelativeLayout) v.findViewById(R.id.rl_emailerror);
        rl_inputemail = (RelativeLayout) v.findViewById(R.id.rl_inputemail);
        confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
        reset = (TextView) v.findViewById(R.id.reset);
        forget = (TextView) v.findViewById(R.id.forget);
        ed_for_input_email = (EditText) v.findViewById(R.id.ed_for_input_email);
        close_dialog = (ImageView) v.findViewById(R.id.close_dialog);

        // For example, new OrderPayForgetPwd(ctx, true) opens on the email input panel, while
        // false opens on the error panel.
        if (isInput) {
            rl_emailerror.setVisibility(View.GONE);
            rl_inputemail.setVisibility(View.VISIBLE);
        } else {
            rl_emailerror.setVisibility(View.VISIBLE);
            rl_inputemail.setVisibility(View.GONE);
        }
    }

    /**
     * 控件点击事件
     */
    private void initEvent() {
        //确认按钮
        confirm_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String email = ed_for_input_email.getText().toString();
                // Empty or whitespace-only input shows a toast and keeps the dialog open without
                // sending anything.
                if (email == null || "".equals(email.trim())) {
                    Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
                } else {
                    request = new PersonalRequestImpl(new IInfoReceive() {
                        @Override
                        public void onMsgReceiver(ResponseObj receiveInfo) {
                            // Each branch posts its UI work with runOnUiThread so it runs on the
                            // main thread whichever thread delivers the reply; the cast needs the
                            // context to be an Activity.
                            switch (receiveInfo.getMsgType()) {
                                case OK:
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "我们给您发送了验证邮件，请前往邮箱激活", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    break;
                                case FAILED:
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This dialog is already dismissed by now, so failure
                                            // opens a fresh instance in error mode rather than
                                            // changing this one.
                                            OrderPayForgetPwd paypwd = new OrderPayForgetPwd(context, false);
                                            paypwd.show();
                                        }
                                    });

                                    break;
                                // Any other message type produces no visible response.
                                default:
                                    break;
                            }
                        }
                    });
                    request.forgetPsw(email);
                    // Dismissed right after sending, before any reply; the callback touches only
                    // the captured context, not this dialog's views.
                    dismiss();
                }
            }
        });

        //重置邮箱
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to input mode builds a new dialog instead of toggling the panels in
                // place, then closes this one.
                OrderPayForgetPwd paypwd = new OrderPayForgetPwd(context, true);
                paypwd.show();
                dismiss();
            }
        });

        //拨打400
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the fixed number to JumpUtil to start a phone call, then closes the
                // dialog.
                JumpUtil.callSystemPhone(context, "4000000000");
                dismiss();
            }
        });

        //关闭弹框
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected View getAnimationView() {
        return view;
    }

}
