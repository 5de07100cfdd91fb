/*
 * Shows a dialog-style screen for one nearby merchant, built from a merchant bean, a flag and a
 * phone number that initView reads from the launching Intent. When the flag is true the merchant
 * card shows the name, address, formatted distance and stars; otherwise the card is hidden. Each
 * click target finishes this screen: the close icon returns to DiDiIndex, the card opens the
 * merchant detail web page, and the call row starts the system dialer.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.util.JumpUtil;

import java.text.DecimalFormat;

/**
 * 周边商户
 */
public class DiDiAroundBusinessDialogActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = "DiDiAroundBusinessDialogActivity";
	private ImageView ib_activitydialog_close;
	private LinearLayout rl_business_card;
	private RelativeLayout rl_callservice;
	DiDiAroundMerchantBean vipBean;
	private TextView tv_around_popovelay_businessname,
			tv_around_popovelay_grade;
	private TextView tv_around_popovelay_distance;
	private TextView tv_around_popovelay_addr;

	boolean isExits = false;
	String tel;
	/**
	 * Intent extra keys that callers must use; the bean under VIP_BEAN is read as a Serializable,
	 * EXITS defaults to false and TEL may come back null when absent.
	 */
	public static final String VIP_BEAN = "vipbusiness";
	public static final String EXITS = "exits";
	public static final String TEL = "tel";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {

		// Extras are read before setContentView. When EXITS is true, vipBean must be non-null,
		// because its getters are called below without a check.
		vipBean = (DiDiAroundMerchantBean) getIntent().getSerializableExtra(
				VIP_BEAN);
		isExits = getIntent().getBooleanExtra(EXITS, false);
		tel = getIntent().getStringExtra(TEL);
		Debug.d(tag, "------------" + isExits + ";" + tel + ";+" + vipBean);
		setContentView(R.layout.activity_dialog_aroundbusiness);
		ib_activitydialog_close = (ImageView) findViewById(R.id.ib_activitydialog_close);

		rl_business_card = (LinearLayout) findViewById(R.id.rl_business_card);
		rl_callservice = (RelativeLayout) findViewById(R.id.rl_callservice);

		tv_around_popovelay_businessname = (TextView) findViewById(R.id.tv_around_popovelay_businessname);
		tv_around_popovelay_grade = (TextView) findViewById(R.id.tv_around_popovelay_grade);
		tv_around_popovelay_distance = (TextView) findViewById(R.id.tv_around_popovelay_distance);
		tv_around_popovelay_addr = (TextView) findViewById(R.id.tv_around_popovelay_addr);

		// The card is filled only in the true branch, so with EXITS false the bean is never
		// touched and the card stays GONE.
		if (isExits) {
			rl_business_card.setVisibility(View.VISIBLE);
			tv_around_popovelay_businessname.setText(vipBean.getName());
			tv_around_popovelay_addr.setText(vipBean.getAddress());
			tv_around_popovelay_distance.setText(getTwoDouble(vipBean
					.getDistance()) + "");
			tv_around_popovelay_grade.setText(vipBean.getStars());
		} else {
			rl_business_card.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData() {

	}

	/** 距离保留一位小数并加上单位（米或公里） */
	protected String getTwoDouble(String doubleStr) {
		// Empty input, the text "null", or any value starting with "0" (so "0.8" as well) gives
		// "0" plus the metre unit. Non-numeric text makes Double.valueOf throw
		// NumberFormatException. Pattern "#.0" always yields one fractional digit, so a trailing
		// '0' means ".0" and the fraction is dropped. For example, "523.47" becomes "523.5" plus
		// metres, and "120" becomes "120.0" and then "120" plus metres.
		String mi=getString(R.string.around_map_mi);
		String s = "";
		if ("".equals(doubleStr) || "null".equals(doubleStr)
				|| doubleStr.startsWith("0")) {
			s = "0"+mi;
		} else {
			DecimalFormat df;
			df = new DecimalFormat("#.0");
			Double tmp = Double.valueOf(doubleStr);
			String danwei = mi;
			if (tmp < 1000) {
				s = df.format(tmp);
				if (s.charAt(s.length() - 1) == '0') {
					s = s.split("\\.")[0] + danwei;
				} else {
					s += danwei;
				}
			} else {
				// At 1000 or more, the value is divided by 1000 and the kilometre unit is used.
				// For example, "2000" becomes 2.0 and then "2" plus km, and "1500" becomes "1.5"
				// plus km.
				danwei = getString(R.string.around_map_kiler);
				tmp = tmp / 1000D;
				s = df.format(tmp);
				if (s.charAt(s.length() - 1) == '0') {
					s = s.split("\\.")[0] + danwei;
				} else {
					s += danwei;
				}
			}
		}
		return s;
	}

	@Override
	public void initEvent() {
		ib_activitydialog_close.setOnClickListener(this);

		rl_business_card.setOnClickListener(this);
		rl_callservice.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		Debug.d(tag, "onDestroy");
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// CLEAR_TOP with SINGLE_TOP removes the activities above an existing DiDiIndex and hands
		// it this Intent instead of creating a new instance.
		case R.id.ib_activitydialog_close:
			Debug.d(tag, "关闭");
			Intent i = new Intent(this, DiDiIndex.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			this.finish();
			break;
		case R.id.rl_business_card:
			Debug.d(tag, "点击商户卡");
			// The detail page receives the merchant id under the extra key "mid".
			Intent intent = new Intent(this, MerchantDetailWebView.class);
			intent.putExtra("mid", vipBean.getMid());
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.rl_callservice:
			Debug.d(tag, "call");
			// finish() only schedules the close, so the dialer is still started with this activity
			// as its context.
			this.finish();
			JumpUtil.callSystemPhone(this, tel);
			break;
		}
	}

}
