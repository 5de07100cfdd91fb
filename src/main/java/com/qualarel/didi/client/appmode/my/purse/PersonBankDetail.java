/*
 * Shows a single bank card from intent extras and offers set-default and unbind actions. Each
 * action makes a PersonalRequest whose result goes to a matching callback. The static
 * reloadOnResume flag lets other code ask for a refresh: onResume then posts
 * RefreshBankDetailRunnable one second later and clears the flag.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;

public class PersonBankDetail extends BaseActivity {

	
	private TextView bankNameView;
	private TextView bankNumView;
	private TextView ownerNameView;
	private TextView subBankNameView;
	private ImageView bankIconView;
	
	private TextView setDefaultButton;
	private TextView unbindButton;

	private com.qualarel.didi.client.appmode.my.my.PersonalRequest loadingDialog;

	/**
	 * Starts empty and is set from the "cid" extra in initData.
	 */
	String cardId = "";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static, so it is shared by every instance and can be set without a reference to this screen.
	 */
	public static boolean reloadOnResume = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(reloadOnResume) {
			Handler handler = new Handler();
			// The refresh runs 1000 ms later. The flag is cleared right away, so each request
			// causes only one refresh.
			handler.postDelayed(new RefreshBankDetailRunnable(this), 1000L);
			reloadOnResume = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so a later instance of the screen does not refresh because of a request made for
		// this one.
		reloadOnResume = false;
	}
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_person_bank_detail);

		TitleBarHelper.addSimpleTitle(this, "我的银行卡" ,new BankDetailBackListener(this));
		
		bankIconView = (ImageView) findViewById(R.id.bank_icon);
		bankNameView = (TextView) findViewById(R.id.bank_name);
		bankNumView = (TextView) findViewById(R.id.bank_num);
		ownerNameView = (TextView) findViewById(R.id.name);
		subBankNameView = (TextView) findViewById(R.id.bank_sub_name);
		setDefaultButton = (TextView) findViewById(R.id.set_isdefault);
		unbindButton = (TextView) findViewById(R.id.cancle_bind);
		
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The icon is loaded only when "bank_icon" is non-null and non-empty. Otherwise the view
		// keeps whatever the layout sets.
		if(intent.getStringExtra("bank_icon") != null && !"".equals(intent.getStringExtra("bank_icon"))) {
			imageLoader.displayImage(intent.getStringExtra("bank_icon"), bankIconView);
		}
		bankNameView.setText(intent.getStringExtra("bank_name")); 
		// "bank_num" must be present and at least four characters long. Only its last four are
		// shown, for example "尾号7890".
		bankNumView.setText("尾号" +  intent.getStringExtra("bank_num").substring(intent.getStringExtra("bank_num").length()-4));
		ownerNameView.setText(intent.getStringExtra("name"));
		subBankNameView.setText(intent.getStringExtra("bank_sub_name"));
		cardId = intent.getStringExtra("cid");
	}
	
	@Override
	public void initEvents() {
		setDefaultButton.setOnClickListener(new BankDetailActionListener(this));
		unbindButton.setOnClickListener(new UnbindBankCardListener(this));
		
	}
	
	/**
	 * 设置默认银行卡
	 * @param cardId
	 */
	public void setDefaultCard(String cardId) {
		// Uses the given id, not the cardId field. loadingDialog is replaced, and the result goes
		// to DefaultBankCallback.
		loadingDialog = new com.qualarel.didi.client.appmode.my.my.PersonalRequest(new DefaultBankCallback(this));
		
		loadingDialog.setActivity(this);
		loadingDialog.setLoadingMessage("设置中");
		loadingDialog.setDefaultCard(cardId , null, true);
	}
	
	/**
	 * 解绑银行卡
	 * @param cardId
	 */
	public void unbindCard(String cardId) {
		// Uses the given id, not the cardId field. loadingDialog is replaced, and the result goes
		// to DeleteBankCallback.
		loadingDialog = new com.qualarel.didi.client.appmode.my.my.PersonalRequest(new DeleteBankCallback(this));
		
		loadingDialog.setActivity(this);
		loadingDialog.setLoadingMessage("解绑中");
		loadingDialog.deleteCard(cardId , null, true);
	}
}
