/*
 * Shows an animated dialog for a nearby merchant with three actions: close, open the merchant
 * card, or call a number. When isExits is true, the card is filled from the
 * DiDiAroundMerchantBean, and getTwoDouble formats the distance; otherwise the card is hidden.
 * Each of the three handled clicks starts its action, then dismisses the dialog and notifies the
 * caller through IClickCallBack.callfinish.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiAroundMerchantBean;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.util.JumpUtil;

import java.text.DecimalFormat;

/**
 * 周边商户弹框
 */
public class DiDiAroundBusinessDialog extends AnimationDialog implements
		android.view.View.OnClickListener {
	private static final String tag = "DiDiAroundBusinessDialogActivity";
	private ImageView ib_activitydialog_close;
	private LinearLayout rl_business_card;
	private RelativeLayout rl_callservice;
	private TextView tv_around_popovelay_businessname;
	private TextView tv_around_popovelay_grade;
	private TextView tv_around_popovelay_distance;
	private TextView tv_around_popovelay_addr;
	private Context context;
	DiDiAroundMerchantBean vipBean;
	public static final String VIP_BEAN = "vipbusiness";
	public static final String EXITS = "exits";
	public static final String TEL = "tel";
	/**
	 * Decides in findView whether the merchant card is shown and filled; when false, vipBean is
	 * not read there.
	 */
	boolean isExits = false;

	private View v;
	private IClickCallBack clickCallBack;
	String tel;

	public DiDiAroundBusinessDialog(Context context,
			DiDiAroundMerchantBean vipBean, boolean isExits, String tel,
			IClickCallBack clickCallBack) {
		super(context);
		this.context = context;
		this.vipBean = vipBean;
		v = View.inflate(context, R.layout.activity_dialog_aroundbusiness, null);
		setCanceledOnTouchOutside(false);
		this.clickCallBack = clickCallBack;
		// isExits and vipBean must be assigned before findView, which reads them to fill or hide
		// the card.
		this.isExits = isExits;
		this.tel = tel;
		findView(v);
		ib_activitydialog_close.setOnClickListener(this);
		rl_business_card.setOnClickListener(this);
		rl_callservice.setOnClickListener(this);

		setContentView(v);
	}

	private void findView(View v) {
		ib_activitydialog_close = (ImageView) v
				.findViewById(R.id.ib_activitydialog_close);
		rl_business_card = (LinearLayout) v.findViewById(R.id.rl_business_card);
		rl_callservice = (RelativeLayout) v.findViewById(R.id.rl_callservice);
		tv_around_popovelay_businessname = (TextView) v
				.findViewById(R.id.tv_around_popovelay_businessname);
		tv_around_popovelay_grade = (TextView) v
				.findViewById(R.id.tv_around_popovelay_grade);
		tv_around_popovelay_distance = (TextView) v
				.findViewById(R.id.tv_around_popovelay_distance);
		tv_around_popovelay_addr = (TextView) v
				.findViewById(R.id.tv_around_popovelay_addr);
		if (isExits) {
			rl_business_card.setVisibility(View.VISIBLE);
			tv_around_popovelay_businessname.setText(vipBean.getName());
			tv_around_popovelay_addr.setText(vipBean.getAddress());
			tv_around_popovelay_distance.setText(""
					+ getTwoDouble(vipBean.getDistance()));
			tv_around_popovelay_grade.setText(vipBean.getStars());

		} else {
			rl_business_card.setVisibility(View.GONE);
		}
	}

	@Override
	protected View getAnimationView() {
		return v;
	}

	/**
	 * Formats a distance string: "", "null" or anything starting with "0" gives "0" plus
	 * around_map_mi. Below 1000 the value is rounded to one decimal with around_map_mi; otherwise
	 * it is divided by 1000 and suffixed with around_map_kiler. A trailing ".0" is dropped, so
	 * "523.46" gives "523.5", "1500" gives "1.5" and "2000" gives "2", each with its suffix.
	 */
	protected String getTwoDouble(String doubleStr) {
		String mi = context.getString(R.string.around_map_mi);
		String s;
		if ("".equals(doubleStr) || "null".equals(doubleStr)
				|| doubleStr.startsWith("0")) {
			s = "0" + mi;
		} else {
			// The pattern "#.0" always prints one decimal, which is why results ending in ".0" are
			// cut back to the integer part below.
			DecimalFormat df = new DecimalFormat("#.0");
			Double tmp = Double.valueOf(doubleStr);
			String danwei = mi;
			if (tmp < 1000) {
				String distance = df.format(tmp);
				if (distance.endsWith(".0")) {
					s = distance.split("\\.")[0] + danwei;
				} else {
					s = distance + danwei;
				}
			} else {
				danwei = context.getString(R.string.around_map_kiler);
				tmp = tmp / 1000;
				String distance = df.format(tmp);
				if (distance.endsWith(".0")) {
					s = distance.split("\\.")[0] + danwei;
				} else {
					s = distance + danwei;
				}
			}
		}

		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_activitydialog_close:
			Debug.d(tag, "关闭");
			// CLEAR_TOP with SINGLE_TOP returns to an existing DiDiIndex in the task, finishing
			// the activities above it instead of stacking a new copy.
			Intent i = new Intent(context, DiDiIndex.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
			break;
		case R.id.rl_business_card:
			Debug.d(tag, "点击商户卡");
			Intent intent = new Intent(context, MerchantDetailWebView.class);
			// The merchant page receives the merchant id under the "mid" extra.
			intent.putExtra("mid", vipBean.getMid());
			context.startActivity(intent);
			break;
		case R.id.rl_callservice:
			Debug.d(tag, "call");
			JumpUtil.callSystemPhone(context, tel);
			break;
		}
		// Runs after any of the three actions, so each click both closes the dialog and then
		// informs the caller via callfinish.
		this.dismiss();
		clickCallBack.callfinish();
	}

	public interface IClickCallBack {
		void callfinish();

	}
}
