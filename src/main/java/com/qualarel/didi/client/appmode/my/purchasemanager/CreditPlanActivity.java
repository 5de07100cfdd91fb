/*
 * Credit plan screen for one supplier. It loads credit entries through CreditPlanManager, filtered
 * by "month" or "all", and lets the user tick entries and submit them. The two tabs swap highlight
 * colours and reload with their filter, and each reply goes to CreditPlanListener. The select-all
 * box and the submit button use their own listeners, and sumCredits totals the ticked entries'
 * values.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CategoryBean;
import com.qualarel.didi.client.appmode.my.adapters.CreditPlanAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.view.LimitView;
import com.qualarel.didi.client.common.views.LoadingDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class CreditPlanActivity extends BaseActivity implements View.OnClickListener {
	/*	变量	*/
	private LinearLayout monthLayout;// 超过一月的授信布局
	TextView monthText;// 超过一月的授信文字
	private LinearLayout allLayout;//所有的授信布局
	TextView allText;// 所有的授信文字
	CheckBox checkAll;
	private Button submitButton;
	ListView creditList;
	LimitView limitView;
	RelativeLayout bottomLayout;
	private String supplierId;
	LoadingDialog loadingDialog;// 加载
	private CreditPlanManager creditService;
	CreditPlanAdapter creditAdapter;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		monthLayout = (LinearLayout) findViewById(R.id.ll_month);
		monthText = (TextView) findViewById(R.id.tv_month);
		allLayout = (LinearLayout) findViewById(R.id.ll_all);
		allText = (TextView) findViewById(R.id.tv_all);
		checkAll = (CheckBox) findViewById(R.id.cb_check_all);
		submitButton = (Button) findViewById(R.id.bt_submit);
		limitView = (LimitView) findViewById(R.id.ltv);
		creditList = (ListView) findViewById(R.id.lv_credits);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_buttom);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_creditplan);
		CommonTitleBar.addSimpleTitle(this, "授信计划");
		initViews();
		creditService = new CreditPlanManager();
	}

	@Override
	public void initData() {
		// A missing extra leaves this null, which loadCredits then sends as the text "null".
		supplierId = getIntent().getStringExtra("supplier_id");
		// Highlights the month tab to match the first load below.
		monthLayout.setBackgroundColor(0xfff5f5f5);
		loadCredits("month");
	}

	/**
	 * 动态显示credits列表
	 *
	 * @param time credit的滤选条件  "month" or "all"
	 */
	private void loadCredits(String time) {
		HashMap params = new HashMap();
		if (LoginJudge.isLoggedIn())
			params.put("userid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
		// Prefixing "" makes each value a String, so a null becomes "null".
		params.put("supplier_id", "" + supplierId);
		params.put("time", "" + time);
		creditService.loadCreditPlan(params, new CreditPlanListener(this));
	}

	@Override
	public void initEvents() {
		checkAll.setOnCheckedChangeListener(new CreditSwitchListener(this));//全选
		submitButton.setOnClickListener(new ConfirmClickListener(this));//确定提交
		allLayout.setOnClickListener(this);
		monthLayout.setOnClickListener(this);


	}

	/**
	 * 计算选中授信的金额总和，解析失败时返回"0.00"
	 */
	String sumCredits(ArrayList checked) {
		// BigDecimal keeps the decimal values exact, and the sum is then rounded half up to two
		// places. For example, "1.005" and "2" give 3.005, which returns "3.01". A null or empty
		// list returns "0.00", and any value that is not a number makes the whole result "0.00"
		// rather than a partial sum.
		String result = "0.00";
		if (checked != null) {
			BigDecimal sum = BigDecimal.ZERO;
			try {
				for (int i = 0; i < checked.size(); i++) {
					CategoryBean.FieldOption option = (CategoryBean.FieldOption) checked.get(i);
					// trim lets values with surrounding spaces parse.
					sum = sum.add(new BigDecimal(option.getValue().trim()));
				}
				result = sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
			} catch (NumberFormatException e) {
				result = "0.00";
			}
		}

		return result;
	}



	@Override
	public void onClick(View v) {
		// Each tab turns itself grey and the other white before reloading, so only the active
		// filter is highlighted.
		switch (v.getId()) {
			case R.id.ll_month:
				monthLayout.setBackgroundColor(0xfff5f5f5);
				allLayout.setBackgroundColor(0xffffffff);
				loadCredits("month");
				break;

			case R.id.ll_all:
				allLayout.setBackgroundColor(0xfff5f5f5);
				monthLayout.setBackgroundColor(0xffffffff);
				loadCredits("all");
				break;

			default:
				break;
		}
	}
}
