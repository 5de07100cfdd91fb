/*
 * Collects a cash-withdrawal amount and hands it to the password dialog activity. initData fills
 * the notice text and the balance hint from the "needknow" and "balance" extras. A click on the
 * confirm button checks the network, then checks that the amount is not empty, and only then
 * starts DialogForTiXianMima with the amount. A static context field tracks the most recently
 * constructed instance.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

/**
 * 钱包——提现
 */
public class PersonalWithdraw extends BaseActivity implements View.OnClickListener {
	

    EditText moneyEdit;
    Button confirmButton;
    private TextView needKnowText;
    private String needKnow;
    /**
     * This flag starts true, and nothing in this class reads it.
     */
    boolean initialized = true;
    String balance = "";
    
    @Override
	public boolean isDebugEnabled() {
		return false;
	}
    
    @Override
    public void initView() {
        setContentView(R.layout.personal_withdraw_base);
        confirmButton = (Button) findView(R.id.confirmBtn);
        TitleBarHelper.setTitle(this, "提取现金", new TitleBackListener(this));
        moneyEdit = (EditText) findView(R.id.moneyEd);
        needKnowText = (TextView) findView(R.id.needknowTxt);
    }

    @Override
    public void initData() {
    	needKnow = getIntent().getStringExtra("needknow");
        needKnowText.setText(needKnow);
        balance = getIntent().getStringExtra("balance");
        // If the balance extra is missing, string concatenation puts the text "null" into the
        // hint.
        moneyEdit.setHint("当前零钱余额"+ balance +"元");
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
        moneyEdit.addTextChangedListener(new MoneyWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirmBtn:
        	// The network check comes first, so an empty amount only triggers its own toast while
        	// the device is online.
        	if(ClientApplication.getInstance().isNetworkAvailable()){
        		String yuan = moneyEdit.getText().toString().trim();
        		Logger.debug("PersonalWithdraw", "num=" + yuan);
        		// Only emptiness is checked after trimming: "  " becomes "" and triggers the
        		// toast, while any non-empty text is passed on unparsed.
        		if(yuan.length()>0){
        			Intent intent = new Intent(this, DialogForTiXianMima.class);
                    // The amount is passed as the raw trimmed string under the key "yuan".
                    intent.putExtra("yuan", yuan);
                    startActivity(intent);
        		}else{
        			ToastUtil2.showToast(this, "请输入提现金额", 0, ToastType.LOAD_NOIMG);
        		}
        	}else{
        		ToastUtil2.showToast(this, "网络异常,请检查网络重试", 0, ToastType.LOAD_NOIMG);
        	}
            break;
        default:
            break;
        }
    }
   /**
    * Each constructor call overwrites this, so it holds the most recently created instance
    * until that instance is destroyed.
    */
   public static Context context;
   public  PersonalWithdraw(){
	   context = this;
   }

   @Override
   protected void onDestroy() {
	   // Comparing against this stops an older instance's destruction from clearing a newer
	   // instance's reference.
	   if (context == this) {
		   context = null;
	   }
	   super.onDestroy();
   }
}
