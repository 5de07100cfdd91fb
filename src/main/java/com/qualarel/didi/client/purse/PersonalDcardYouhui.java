/*
 * Redeems a coupon code that the user types in. initView binds the code field and the apply
 * button, and initListener attaches ApplyTextWatcher and ApplyClickListener, each given this
 * activity. submitCode sends the code through a new ImageUploader with ApplyCallback, and the two
 * dialog methods show a confirmation or a failure dialog built from the package-visible amount and
 * title fields.
 */
package com.qualarel.didi.client.purse;

import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.views.ConfirmDialog;

/**
 * 优惠券使用界面
 */
public class PersonalDcardYouhui extends BaseActivity{
	
	/**
	 * This field is public and starts false, and nothing in this class reads or changes it.
	 */
	public boolean submitting = false;
	EditText codeEdit;
	TextView applyButton;
	/**
	 * amount, memo and title are not assigned in this class, so they are null until other code in
	 * the package sets them.
	 */
	String amount;
	String memo;
	String title;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_mydcard_youhui);
		TitleBarHelper.setTitle(this, getString(R.string.person_myddb_preferential_code),new BackClickListener(this));
		codeEdit = (EditText)findViewById(R.id.youhuicode);
		applyButton = (TextView)findViewById(R.id.apply);

	}

	@Override
	public void initData() {
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Every time this screen resumes, PersonMyDK's static refresh flag is cleared.
	    PersonMyDK.needRefresh = false;
	}
	
	@Override
	public void initListener() {
	    codeEdit.addTextChangedListener(new ApplyTextWatcher(this));
	    applyButton.setOnClickListener(new ApplyClickListener(this));
	}

	private ImageUploader request;
	public void submitCode(String code){
	    // Unlike the other purse screens, no loading message is shown before submitting.
	    request = new ImageUploader(new ApplyCallback(this));
	    request.attach(this);
	    request.submitCode(code);
	}
	
	public void showConfirmDialog(){
	    // The amount is prefixed with ¥ and shown in red, with the title as the body text and
	    // ConfirmDialogListener handling the button.
	    new ConfirmDialog(this, "¥"+amount, title, getString(R.string.personal_my_dcard_youhui_confirm), getResources().getColor(R.color.color_ff0000),
                                                       getResources().getColor(R.color.color_000000), getResources().getColor(R.color.color_ffffff), R.drawable.selector_common_btn_bg_blue_solid, new ConfirmDialogListener(this)).show();
	}
	public void showFailDialog(){
	    // The failure dialog uses the title as its heading and a fixed failure tip, and its button
	    // goes to FailDialogListener.
	    new ConfirmDialog(this, title,
	                                        getString(R.string.personal_my_dcard_youhui_falTip), getString(R.string.personal_my_dcard_youhui_confirm), getResources().getColor(R.color.color_000000),
                                                getResources().getColor(R.color.color_000000), getResources().getColor(R.color.color_ffffff), R.drawable.selector_common_btn_bg_blue_solid, new FailDialogListener(this)).show();
	}
}
