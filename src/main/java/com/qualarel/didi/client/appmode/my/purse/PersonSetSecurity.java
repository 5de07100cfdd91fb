/*
 * Security-question screen with two entry paths chosen by the "from" extra. fromResetPassword
 * brings a pending new password in "pwd" and lets the user choose a question. fromLoginInfo shows
 * the question stored in the login info and hides the selector. questionId holds the chosen
 * question as a one-based string into questions, and setSecurityAnswer and verifySecurity send the
 * two request kinds with that id passed on to their callbacks. A "finish_security" broadcast,
 * registered in onResume, closes the screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.ToastUtil;

public class PersonSetSecurity extends BaseActivity {
    static String logTag = "PersonSetSecurity";
    public static int fromLoginInfo = 1, fromResetPassword = 2;
    TextView problemText, sureButton;
    EditText answerInput;
    /**
     * questions[i] is the question for id i+1, so id "3" shows questions[2].
     */
    private String[] questions = {"您父亲的姓名是？", "您母亲的姓名是？", "您配偶的姓名是？",
            "您的出生地是？", "您高中班主任的姓名是？", "您初中班主任的姓名是？", "您小学班主任的姓名是？",
            "你的小学校名是？", "您父亲的生日是？", "您母亲的生日是？", "您配偶的生日是？",};
    View separator;
    int fromSource = -1;// 判断本界面入口
    /**
     * questionId stays "2" until setQuestionId or the login info changes it, and pendingPassword
     * stays "" unless the screen is entered through the reset path.
     */
    String questionId = "2", pendingPassword = "";
    /**
     * Created only on the reset path and null otherwise.
     */
    SecurityQuestionPopup stepListener;
    private BroadcastReceiver finishReceiver = new FinishOnReceiveReceiver(this);
    public static String actionFinishSecurity = "finish_security";
    private PersonalRequest requestTask;
    private TextView tipText;
    private TextView starSecurity;
    private TextView starAnswer;
    private ImageView problemSelector;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_set_security);
        CommonTitleBar.addSimpleTitle(this, "设置支付密码");
        sureButton = (TextView) findViewById(R.id.sure_security);
        problemText = (TextView) findViewById(R.id.problem);
        separator = findViewById(R.id.separate);
        answerInput = (EditText) findViewById(R.id.answer_ed);
        tipText = (TextView) findViewById(R.id.tip);
        starSecurity = (TextView) findViewById(R.id.star_security);
        starAnswer = (TextView) findViewById(R.id.star_answer);
        problemSelector = (ImageView) findViewById(R.id.problem_selector);
    }

    @Override
    public void initData() {
        fromSource = getIntent().getIntExtra("from", -1);
        if (fromSource == fromResetPassword) {// 重置支付密码
            // Keeps the new password from the "pwd" extra so it can be sent later.
            pendingPassword = getIntent().getStringExtra("pwd");
            stepListener = new SecurityQuestionPopup(this);
            tipText.setVisibility(View.VISIBLE);
        }
        if (fromSource == fromLoginInfo) {
            DebugLog.logDebug(logTag, "登入信息qid="
                    + ClientApplication.getInstance().getLoginInfo()
                    .getQuestionId());
            questionId = ClientApplication.getInstance()
                    .getLoginInfo().getQuestionId();
            // A null or empty id skips setting the question text and leaves the layout default.
            if (questionId != null && !"".equals(questionId)) {
                if ("0".equals(questionId)) {
                    // qid不合法
                    showMessage("没有设置过密保，请清除用户数据，重新设置支付密码！",
                            ToastUtil.ToastStyle.LOAD_NOIMG);
                } else {
                    // Turns the one-based id into an index, so "1" shows questions[0]; the id must
                    // be numeric and between 1 and 11.
                    problemText.setText(questions[Integer
                            .parseInt(questionId) - 1]);
                }
            }
            // Hides the markers, selector arrow and tip, because the question is fixed on this
            // path.
            starSecurity.setVisibility(View.GONE);
            starAnswer.setVisibility(View.GONE);
            problemSelector.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
        // The confirm button starts disabled on both paths.
        sureButton.setEnabled(false);
        sureButton
                .setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    @Override
    public void initEvents() {
        sureButton.setOnClickListener(new SecurityConfirmClickListener(this));
        problemText.setOnClickListener(new SecurityDropdownClickListener(this));
        answerInput.addTextChangedListener(new PayPasswordLengthWatcher(this));
    }

    /**
     * Only the password is encrypted, while qid and answer are sent as given. qid is also handed
     * to SetSecurityPasswordCallback.
     */
    public void setSecurityAnswer(String password, String qid, String answer) {
        DebugLog.logDebug(logTag, "请求参数password=***,qid="
                + qid + ",answer=***");
        requestTask = new PersonalRequest(new SetSecurityPasswordCallback(
                this, qid));
        requestTask.setTag("设置密码中");
        requestTask.setActivity(this);
        requestTask.setPaymentPasswordByAnswer(CryptoUtils.encrypt(password), qid, answer, null,
                true);
    }

    /**
     * Sends the reset-by-answer request with a null password, so only the question id and answer
     * go out.
     */
    public void verifySecurity(String qid, String answer) {
        DebugLog.logDebug(logTag, "请求参数password=空,qid=" + qid
                + ",answer=***");
        requestTask = new PersonalRequest(
                new VerifySecurityCallback(this, qid));
        requestTask.setTag("验证密保");
        requestTask.setActivity(this);
        requestTask.resetPaymentPasswordByAnswer(null, qid, answer, null, true);
    }

    public void showProblem(String problemValue) {
        problemText.setText(problemValue);
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void showMessage(String message, ToastUtil.ToastStyle toastStyle) {
        runOnUiThread(new ShowSecurityMessageTask(this, message, toastStyle));
    }

    /**
     * Sends "finish", which both PersonSetPayPassword and PersonVerificationPwd register for, then
     * closes this screen.
     */
    public void returnToPayPassword() {
        Intent intent = new Intent();
        intent.setAction(PersonSetPayPassword.actionFinish);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter finishSetting = new IntentFilter();
        finishSetting.addAction(actionFinishSecurity);
        registerReceiver(finishReceiver, finishSetting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws once the receiver has unregistered itself on a finish
        // broadcast.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
