/*
 * Lets a logged-in user change their password. A click on the submit view runs a fixed chain of
 * local checks on the three input fields. When all of them pass, the current and new passwords go
 * to the server through a PersonalRequestImpl. The request's callback wraps the response in a
 * Message tagged with the request type and sends it to AccountHandler, which shows the result in
 * the error bar. On success the stored password is cleared, the login screen is opened and this
 * screen closes.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.util.JumpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingModifyPassword extends BaseActivity {
    /**
     * Taken from the application singleton when the activity object is built, so initData and
     * accountOperation can read the login info through it.
     */
    private ClientApplication mClientApplication = ClientApplication.getApplication();
    private Context mContext;
    private EditText etPSACurrentPwd;// 当前密码
    private EditText etPSANewPwd;// 新密码
    private EditText etPSANewPwdConfirm;// 确认密码
    private TextView tvPSAErrorInfo;// 错误信息提示
    private TextView tvPSAConfirm;// 提交
    private LinearLayout llPSAErrorTips;// 错误信息提示栏
    private String mobile = null; // 获取手机号码
    /**
     * Accepts 8 to 16 ASCII letters and digits, with both lookaheads rejecting a string made only
     * of digits or only of letters. For example, abc12345 matches, while 12345678, abcdefgh and
     * abc1234 (7 characters) do not.
     */
    public static final String PASSWORD_FORMAT = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";// 8-16位密码验证规则

    // 重设密码
    private static final int RESET_PWD = 0;
    /**
     * Replaced on every submit and kept so onDestroy can stop the most recent one.
     */
    private PersonalRequestImpl request;
    private AccountHandler mAccountHandler;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    // 初始化数据
    @Override
    public void initData() {
        // Built with the no-argument constructor, so messages are handled on the Looper of the
        // thread running initData, whatever thread the request callback arrives on.
        mAccountHandler = new AccountHandler();
        mobile = mClientApplication.getLoginInfo().getMobile();
    }

    /**
     * 请求数据
     *
     * @param type 请求类型
     */
    private void accountOperation(final int type, String oldPwd, String newPwd) {
        // Each call builds a fresh request. Its callback puts the type in arg1 so handleMessage
        // can tell which operation answered. If the handler is null, the response is dropped.
        request = new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                if (mAccountHandler != null) {
                    Message msg = mAccountHandler.obtainMessage();
                    msg.arg1 = type;
                    msg.obj = receiveInfo;
                    mAccountHandler.sendMessage(msg);
                }
            }
        });
        request.setActivity(this);
        switch (type) {
            case RESET_PWD:
                request.setDialogTitle(getString(R.string.get_ing));
                HashMap<String, String> params = new HashMap<>();
                // The server receives the user id from the login info, a fixed appid of 1 and both
                // passwords. A null password is sent as an empty string.
                params.put("id", mClientApplication.getLoginInfo().getUserId());
                params.put("appid", "1");
                params.put("oldpwd", oldPwd == null ? "" : oldPwd);
                params.put("password", newPwd == null ? "" : newPwd);
                request.resetPwd(params);
                break;
        }
    }

    // 监听事件
    @Override
    public void initEvent() {
        tvPSAConfirm.setOnClickListener(new View.OnClickListener() {
            // 提交修改
            @Override
            public void onClick(View v) {
                // The tips bar is shown before checking so that whichever message is set is
                // visible. It is hidden again only when every check passes and the request is
                // sent.
                llPSAErrorTips.setVisibility(View.VISIBLE);
                // Checks run in this order, and only the first failure sets the message: empty
                // current, bad current format, empty new, bad new format, empty confirm, bad
                // confirm format, mismatch, same as current. Every value is compared after
                // trimming.
                if (etPSACurrentPwd.getText().toString().trim().equals("") || etPSACurrentPwd.getText().toString().trim() == null) {
                    tvPSAErrorInfo.setText("原密码不能为空");
                } else {
                    if (!etPSACurrentPwd.getText().toString().trim().matches(PASSWORD_FORMAT)) {
                        tvPSAErrorInfo.setText("原密码格式不正确，请输入8-16位字母+数字组合的密码");
                    } else {
                        if (etPSANewPwd.getText().toString().trim().equals("") || etPSACurrentPwd.getText().toString().trim() == null) {
                            tvPSAErrorInfo.setText("新密码不能为空");
                        } else {
                            if (!etPSANewPwd.getText().toString().trim().matches(PASSWORD_FORMAT)) {
                                tvPSAErrorInfo.setText("新密码格式不正确，请输入8-16位字母+数字组合的密码");
                            } else {
                                if (etPSANewPwdConfirm.getText().toString().trim().equals("") || etPSACurrentPwd.getText().toString().trim() == null) {
                                    tvPSAErrorInfo.setText("确认密码不能为空");
                                } else {
                                    if (!etPSANewPwdConfirm.getText().toString().trim().matches(PASSWORD_FORMAT)) {
                                        tvPSAErrorInfo.setText("确认密码格式不正确，请输入8-16位字母+数字组合的密码");
                                    } else {
                                        // For example, new abc12345 with confirm abc12346 stops
                                        // here with the mismatch message.
                                        if (!etPSANewPwd.getText().toString().trim().equals(etPSANewPwdConfirm.getText().toString().trim())) {
                                            tvPSAErrorInfo.setText("密码输入不一致");
                                        } else {
                                            // Confirm equals new at this point, so this compares
                                            // the current password with the new one. For example,
                                            // current abc12345 and new abc12345 is rejected.
                                            if (etPSACurrentPwd.getText().toString().trim().equals(etPSANewPwdConfirm.getText().toString().trim())) {
                                                tvPSAErrorInfo.setText("修改密码不能和原密码相同");
                                            } else {
                                                llPSAErrorTips.setVisibility(View.GONE);
                                                // Trimmed values are sent, so " abc12345 " is
                                                // submitted as abc12345.
                                                accountOperation(RESET_PWD, etPSACurrentPwd.getText().toString().trim(), etPSANewPwd.getText().toString().trim());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**************** handler 异步处理 ****************/
    private class AccountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the request type set in the callback, and only RESET_PWD is acted on.
            switch (msg.arg1) {
                // 修改密码结果
                case RESET_PWD:
                    if (msg.obj instanceof IInfoReceive.ResponseObj) {
                        IInfoReceive.ResponseObj response = (IInfoReceive.ResponseObj) msg.obj;
                        llPSAErrorTips.setVisibility(View.VISIBLE);
                        try {
                            // The body is parsed before its status is examined. A body that is not
                            // JSON therefore shows the generic exception text, even for a timeout.
                            JSONObject json = new JSONObject(response.getJsonStr());
                            // On success the server's info text is shown both inline and as a
                            // toast. The saved password is then cleared, the login screen is
                            // opened and this activity finishes through onBackPressed.
                            if (response.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
                                String info = json.getString("info");
                                tvPSAErrorInfo.setText(info);
                                showToast(info);
                                ClientApplication.getApplication().setPassword("");
                                JumpUtil.callLoginUi(PersonalSettingModifyPassword.this);
                                onBackPressed();
                            } else if (response.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
                                // A failure, and any status other than the three named ones, shows
                                // the server's info field. A missing info key throws JSONException
                                // and falls through to the exception text.
                                tvPSAErrorInfo.setText(json.getString("info"));
                            } else if (response.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
                                tvPSAErrorInfo.setText(getString(R.string.time_get_out));
                            } else {
                                tvPSAErrorInfo.setText(json.getString("info"));
                            }
                        } catch (JSONException e) {
                            tvPSAErrorInfo.setText(getString(R.string.exception));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 弹出消息
    private void showToast(final String info) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise, so a caller on any thread can use this.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(PersonalSettingModifyPassword.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 初始化V
    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.personal_setting_account);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        // The title bar's back action finishes the activity directly.
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PersonalSettingModifyPassword.this.finish();
            }
        }, "修改密码", false);
        etPSACurrentPwd = (EditText) findViewById(R.id.etPSACurrentPwd);
        etPSANewPwd = (EditText) findViewById(R.id.etPSANewPwd);
        etPSANewPwdConfirm = (EditText) findViewById(R.id.etPSANewPwdConfirm);
        tvPSAErrorInfo = (TextView) findViewById(R.id.tvPSAErrorInfo);
        tvPSAConfirm = (TextView) findViewById(R.id.tvPSAConfirm);
        llPSAErrorTips = (LinearLayout) findViewById(R.id.llPSAErrorTips);
    }

    @Override
    public void onBackPressed() {
        // Only finishes the screen. The success path closes the screen through here too.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the submit view's background and reference, then stops the last request made, if
        // any, and releases it.
        tvPSAConfirm.setBackgroundResource(0);
        tvPSAConfirm = null;
        // 关闭请求线程
        if (request != null) {
            request.stop();
            request = null;
        }
        System.gc();
    }
}
