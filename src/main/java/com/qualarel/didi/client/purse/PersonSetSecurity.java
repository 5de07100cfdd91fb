/*
 * Runs the security-question step of the payment-password flow, either collecting a question and
 * answer or checking the answer to the question already on record. initView binds the widgets, and
 * initData then reads the "from" extra to configure the screen: the password-set path keeps the
 * new password and shows the tip, while the login path shows the stored question and hides the
 * selector controls. requestSetPassword and verifySecurity each build a fresh ImageUploader with a
 * callback that carries qid, show a loading message, attach it to this activity and submit. A
 * finish receiver is registered in onResume and unregistered in onDestroy.
 */
package com.qualarel.didi.client.purse;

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
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

public class PersonSetSecurity extends BaseActivity{
	
	TextView problemText;
	EditText answerEdit;
	TextView sureButton;
	View separator;
	private TextView tipText,starSecurity,starAnswer;
	private ImageView problemSelector;
	
	static String TAG = "PersonSetSecurity";
	
	/**
	 * Defaults to -1, which matches neither FROM_ constant, so initData configures neither path
	 * when the extra is absent.
	 */
	int fromType = -1;
	public static int FROM_LOGIN = 1;
	public static int FROM_PWD_SET = 2;
	public static String ACTION_FINISH_SECURITY = "finish_security";
	
	/**
	 * The default of "2" stays in place unless the login path or setQid replaces it.
	 */
	String qid = "2";
	String pwd = "";
	
	/**
	 * Indexed by qid minus one: qid "1" shows the first entry and qid "11" the last.
	 */
	private String[] questions = new String[]{
			"您父亲的姓名是？",
			"您母亲的姓名是？",
			"您配偶的姓名是？",
			"您的出生地是？",
			"您高中班主任的姓名是？",
			"您初中班主任的姓名是？",
			"您小学班主任的姓名是？",
			"你的小学校名是？",
			"您父亲的生日是？",
			"您母亲的生日是？",
			"您配偶的生日是？"
	};
	
	/**
	 * Created at field initialisation with a reference to this activity and listens for
	 * ACTION_FINISH_SECURITY once onResume registers it.
	 */
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);
	
	PasswordHelper pwdHelper;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_set_security);
		TitleBarHelper.setTitle(this, "设置支付密码");
		sureButton = (TextView)findViewById(R.id.sure_security);
		problemText = (TextView)findViewById(R.id.problem);
		separator = findViewById(R.id.separate);
		answerEdit = (EditText)findViewById(R.id.answer_ed);
		tipText = (TextView)findViewById(R.id.tip);
		starSecurity = (TextView)findViewById(R.id.star_security);
		starAnswer = (TextView)findViewById(R.id.star_answer);
		problemSelector = (ImageView)findViewById(R.id.problem_selector);
	}

	@Override
	public void initData() {
		fromType = getIntent().getIntExtra("from", -1);
		if(fromType == FROM_PWD_SET){
			// pwd and pwdHelper are only set on this path, so on any other path pwd stays "" and
			// pwdHelper stays null.
			pwd = getIntent().getStringExtra("pwd");
			pwdHelper = new PasswordHelper(this);
			tipText.setVisibility(View.VISIBLE);
		}
		if(fromType == FROM_LOGIN){
			Logger.debug(TAG, "登入信息qid="+ClientApplication.getInstance().getLoginInfo().getQid());
			qid = ClientApplication.getInstance().getLoginInfo().getQid();
			// A null or empty qid leaves the problem text as the layout defines it.
			if(qid != null && !"".equals(qid)){
				// "0" means no question was ever set, so a message is shown instead of indexing,
				// since "0" minus one would be index -1.
				if("0".equals(qid)){
					showMessage("没有设置过密保，请清除用户数据，重新设置支付密码！", ToastType.LOAD_NOIMG);
				}else{
					// qid is 1-based
					problemText.setText(questions[Integer.parseInt(qid)-1]);
				}
			}
			// The question is fixed on the login path, so the required-field stars, the selector
			// icon and the tip are all hidden.
			starSecurity.setVisibility(View.GONE);
			starAnswer.setVisibility(View.GONE);
			problemSelector.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
		}
		
		// The confirm button starts disabled and uses the invalid background.
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
	}

	@Override
	public void initListener() {
		sureButton.setOnClickListener(new SureClickListener(this));
		problemText.setOnClickListener(new ProblemClickListener(this));
		answerEdit.addTextChangedListener(new AnswerWatcher(this));
	}
	
	public void requestSetPassword(String password, String qid, String answer){
		Logger.debug(TAG, "请求参数password=***,qid="+qid+",answer=***");
		// Each call replaces the request field with a new uploader, and the callback gets the qid
		// that was submitted.
		request = new ImageUploader(new RequestCallback(this, qid));
		request.showLoading("设置密码中");
		request.attach(this);
		// The password is encrypted with CryptoUtils before submission, while the answer is sent
		// as entered.
		request.submit(CryptoUtils.encrypt(password), qid, answer, null, true);
	}
	
	public void verifySecurity(String qid, String answer){
		Logger.debug(TAG, "请求参数password=空,qid="+qid+",answer=***");
		request = new ImageUploader(new VerifyCallback(this, qid));
		request.showLoading("验证密保");
		request.attach(this);
		// Verification sends null in the password position and submits only the question id and
		// the answer.
		request.submitVerify(null, qid, answer, null, true);
	}
	
	
    private ImageUploader request;
    /**
     * 提示，消息显示
     * @param message
     * @param toastType
     */
    public void showMessage(final String message, final ToastType toastType){

        // Posting to the UI thread lets callers on any thread show a toast safely.
        runOnUiThread(new Runnable(){
            public void run(){
                ToastUtil2.showToast(PersonSetSecurity.this, message, 0, toastType);
            }});

    }
    
    public void setProblemText(String content){
    	this.problemText.setText(content);
    }

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}
	
	
    public void finishWithBroadcast() {
        Intent intent = new Intent();
        // The broadcast action is PersonSetPayPassword.FROM_LOGIN rather than this class's
        // ACTION_FINISH_SECURITY, and finish runs after it is sent.
        intent.setAction(PersonSetPayPassword.FROM_LOGIN);
        sendBroadcast(intent);
        this.finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume, and onDestroy undoes it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_SECURITY);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is no longer registered.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

}
