/*
 * A dialog for the forgotten-password flow that either collects an email address or shows an error
 * panel offering to re-enter the email, phone a fixed number, or close. The constructor inflates
 * the layout, binds the views and wires the listeners, and the isInput flag chooses which of two
 * panels is shown. Confirming with a non-blank email calls PersonalRequestImpl.forgetPsw and
 * dismisses this dialog immediately. The asynchronous reply shows a toast on OK, or opens a new
 * instance in error mode on FAILED. The context has to be an Activity because replies are posted
 * back through it.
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
public class PayForgetPwd extends AnimationDialog {
    /**
     * Alternative panels; findView makes one visible and hides the other according to isInput.
     */
    private RelativeLayout rl_emailerror, rl_inputemail;
    private Button confirm_btn;
    private TextView reset, forget;
    /**
     * True starts on the email entry panel, false on the error panel; only findView reads it.
     */
    private boolean isInput = false;
    private EditText ed_for_input_email;
    /**
     * Overwritten with a new request object on each confirm click that passes the blank check.
     */
    private PersonalRequestImpl request;
    private View view;
    private Context context;
    private ImageView close_dialog;

    public PayForgetPwd(Context context, boolean isInput) {
        super(context);
        // Inflated with no parent; getAnimationView returns this root so the base class animates
        // the whole content.
        view = View.inflate(context, R.layout.dialog_forgetpwd, null);
        this.context = context;
        // Has to be set before findView, which reads it to decide which panel shows.
        this.isInput = isInput;
        findView(view);
        initEvent();
        setContentView(view);
        // Taps outside do not cancel the dialog; it closes through its own buttons or close icon.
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

        // For instance, passing true shows the input panel and hides the error panel; false does
        // the reverse.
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
                // Blank or whitespace-only input only shows a toast; the dialog stays open and no
                // request is made.
                if (email == null || "".equals(email.trim())) {
                    Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
                } else {
                    request = new PersonalRequestImpl(new IInfoReceive() {
                        @Override
                        public void onMsgReceiver(ResponseObj receiveInfo) {
                            // UI work is posted through runOnUiThread so it lands on the main
                            // thread regardless of the reply thread; the cast requires an Activity
                            // context.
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
                                            // Because this dialog was dismissed after sending, a
                                            // failure opens a new instance in error mode.
                                            PayForgetPwd paypwd = new PayForgetPwd(context, false);
                                            paypwd.show();
                                        }
                                    });
                                    break;
                                // Other message types are ignored.
                                default:
                                    break;
                            }
                        }
                    });
                    request.forgetPsw(email);
                    // Closes before the reply arrives; the reply handler relies only on the
                    // captured context.
                    dismiss();
                }
            }
        });

        //重置邮箱
        reset.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opens a new dialog in input mode rather than switching panels on this one, then
                // dismisses this one.
                PayForgetPwd paypwd = new PayForgetPwd(context, true);
                paypwd.show();
                dismiss();
            }
        });

        //拨打400
        forget.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Passes the fixed number to JumpUtil to start a call, then dismisses.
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
