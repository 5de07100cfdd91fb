/*
 * Sets up or verifies the security question and answer tied to the payment password, in a mode
 * chosen by the "from" extra. FROM_SETUP reads the pending password from the intent, creates a
 * SecurityHelper and shows the tip. FROM_LOGIN shows the question already stored for the user,
 * found by its 1-based id in questions, and hides the stars, selector and tip. submitSecurity
 * sends a setup request and verifyAnswer sends a reset request without a password. This screen and
 * PersonSetPayPassword finish each other by broadcast: each registers a receiver in onResume for
 * the action the other sends.
 */
package com.qualarel.didi.client.personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.view.TipDialog.DialogType;

public class PersonSetSecurity extends BaseActivity {
    static String TAG = "PersonSetSecurity";
    /**
     * Values of the "from" extra. Any other value, including the -1 default, runs neither branch
     * of initData.
     */
    public static int FROM_LOGIN = 1;
    public static int FROM_SETUP = 2;
    View separatorView;
    EditText answerEdit;
    TextView problemView;
    TextView confirmButton;
    SecurityHelper securityHelper;
    int from = -1;
    /**
     * Starts as "2". Login mode overwrites it with the stored id, which may be null, and
     * setQuestionId changes it.
     */
    String questionId = "2";
    String pwd = "";
    private TextView tipView;
    private TextView starSecurityView;
    private TextView starAnswerView;
    private ImageView problemSelector;
    private ApiRequest request;
    public static String ACTION_FINISH_SECURITY = "finish_security";
    /**
     * Question texts indexed by id minus one; valid ids run from 1 to 11.
     */
    private String[] questions = {"您父亲的姓名是？", "您母亲的姓名是？", "您配偶的姓名是？",
            "您的出生地是？", "您高中班主任的姓名是？", "您初中班主任的姓名是？",
            "您小学班主任的姓名是？", "你的小学校名是？", "您父亲的生日是？", "您母亲的生日是？", "您配偶的生日是？"};
    private BroadcastReceiver receiver = new SecurityReceiver(this);

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_set_security);
        TitleBarHelper.initTitle(this, "设置支付密码");
        confirmButton = (TextView) findViewById(R.id.sure_security);
        problemView = (TextView) findViewById(R.id.problem);
        separatorView = findViewById(R.id.separate);
        answerEdit = (EditText) findViewById(R.id.answer_ed);
        tipView = (TextView) findViewById(R.id.tip);
        starSecurityView = (TextView) findViewById(R.id.star_security);
        starAnswerView = (TextView) findViewById(R.id.star_answer);
        problemSelector = (ImageView) findViewById(R.id.problem_selector);
    }

    @Override
    public void initData() {
        from = this.getIntent().getIntExtra("from", -1);
        if (from == FROM_SETUP) {
            pwd = this.getIntent().getStringExtra("pwd");
            // securityHelper is created only in setup mode and stays null otherwise.
            securityHelper = new SecurityHelper(this);
            tipView.setVisibility(View.VISIBLE);
        }
        if (from == FROM_LOGIN) { //登录信息
           AppLog.debug(TAG,"登入信息qid="+ClientApplication.getInstance().getUserInfo().getSecurityQuestionId());
            questionId=ClientApplication.getInstance().getUserInfo().getSecurityQuestionId();
            if (questionId!=null&& !"".equals(questionId)){
                 // A stored id of "0" shows a message instead of a question.
                 if ("0".equals(questionId)){
                     showMessage("没有设置过密保，请清除用户数据，重新设置支付密码！",DialogType.LOAD_NOIMG);
                 }else {
                    // Ids are 1-based, so "3" selects questions[2]. A non-numeric id, or one
                    // outside 1 to 11, throws here.
                    problemView.setText(questions[(Integer.parseInt(questionId)-1)]);
                 }
            }
            starSecurityView.setVisibility(View.GONE);
            starAnswerView.setVisibility(View.GONE);
            problemSelector.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }
        // In both modes the confirm button starts disabled, with the invalid background.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new SecurityConfirmListener(this));
        problemView.setOnClickListener(new QuestionClickListener(this));
        answerEdit.addTextChangedListener(new AnswerTextWatcher(this));
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 设置密保
     * @param password
     * @param qid
     * @param answer
     */
    public void submitSecurity(String password, String qid, String answer) {
        AppLog.debug(TAG,"请求参数password=***,qid=" + qid + ",answer=***");
        // The callback also receives qid along with the request result.
        ApiRequest request = new ApiRequest(new SetSecurityCallback(this,qid));
        this.request  = request;
        request.setProgressMessage("设置密码中");
        request.setContext(this);
        // Only the password is encrypted; qid and answer are sent as typed.
        String pwdString = CryptoUtils.encrypt(password);
        request.requestSecuritySetup(pwdString, qid,answer,null,true);
    }

     /**
      * 验证密保答案
      * @param qid
      * @param answer
      */
    public void verifyAnswer(String qid,String answer){
        AppLog.debug(TAG,"请求参数password=空,qid=" + qid + ",answer=***");
        ApiRequest request = new ApiRequest(new VerifyAnswerCallback(this, qid));
        this.request  = request;
        request.setProgressMessage("验证密保");
        request.setContext(this);
        // Verification reuses the reset request with a null password, sending only qid and answer.
        request.requestPayPasswordReset(null, qid, answer, null, true);
    }

     public void setProblemText(String question){
         problemView.setText(question);
     }

    public String getQuestionId(){
        return questionId;
    }

    public void setQuestionId(String qid){
        this.questionId=qid;
    }

    public void showMessage(String message,DialogType type){
        // runOnUiThread lets callers on any thread show the dialog; it runs at once on the UI
        // thread and posts otherwise.
        runOnUiThread(new SecurityMessageRunnable(this,message,type));
    }
    /**
     * Sends PersonSetPayPassword.ACTION_FINISH, which that screen's receiver registered in its
     * onResume listens for, then finishes this screen.
     */
    public void notifyPayPasswordFinish() {
       Intent i = new Intent();
       i.setAction(PersonSetPayPassword.ACTION_FINISH);
       sendBroadcast(i);
       finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Receives ACTION_FINISH_SECURITY, the broadcast sent by
        // PersonSetPayPassword.notifySecurityFinish.
        intentFilter.addAction(ACTION_FINISH_SECURITY);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is no longer registered.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }
}
