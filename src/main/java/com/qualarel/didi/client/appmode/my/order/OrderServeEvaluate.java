/*
 * Service order evaluation screen. It loads the order through OrderRequest, lets the user pick a
 * good, neutral or bad rating, takes a comment and submits them all. initLayout finds the views,
 * initData reads the intent extras and starts the load, and initEvents attaches the listeners. The
 * three sub-scores start at "0", and the comment box keeps at most 70 characters after invalid
 * characters are filtered out.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.TipsToast;

public class OrderServeEvaluate extends BaseActivity {

	private LinearLayout tipLayout;
	TextView nameView, totalView, numView;
	ImageView commentImage;
	EditText contentEdit;
	/** 判断能否进行编辑 true为可以编辑 false为不可以编辑 */
	private boolean updatingText = true;
	/** 标题栏和发表评论 */
	private TextView commentLabel;
	/**
	 * point holds the score string set by selectRating: "5", "3" or "1".
	 */
	String point, goodsId;
	String credibilityPoint = "0";
	String servicePoint = "0";
	String attitudePoint = "0";
	private String orderId;
	private ImageView praiseView, neutralView, badView;
	/** 是否为付款成功后过来的 */
	private boolean fromConfirm = false;

	/**
	 * Filters and caps the comment as it changes; the updatingText flag blocks the nested
	 * onTextChanged call that its own setText triggers.
	 */
	private class CommentLengthWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (updatingText) {
				updatingText = false;
				String str = contentEdit.getText().toString();
				str = ChatEditText.filterInvalidChars(str);
				// count1 is the number of characters the filter removed; the cursor moves back by
				// that many so it stays after the same kept text.
				int count1 = contentEdit.getText().toString().length()
						- str.length();
				int index = contentEdit.getSelectionStart() - count1;

				// Example: 75 valid characters with the cursor at the end give count1 0, str cut
				// to 70, index clamped from 75 to 70 and a max-length tip. If filtering alone
				// brings the text under 70, it is set back without the tip.
				if (contentEdit.getText().length() >= 70) {

					if (str.length() >= 70) {
						str = str.substring(0, 70);
						if (index > str.length()) {
							index = str.length();
						}
						TipsToast
								.showTips(
										OrderServeEvaluate.this,
										getResources()
												.getString(R.string.serve_evalute_input_max),
										1);
					}

					// setText runs on every change, even when nothing was removed, and that moves
					// the cursor, so setSelection puts it back at index.
					contentEdit.setText(str);
					contentEdit.setSelection(index);
				} else {
					contentEdit.setText(str);
					contentEdit.setSelection(index);
				}

				if (str.length() != 0) {
					tipLayout.setVisibility(View.GONE);
				} else {
					tipLayout.setVisibility(View.VISIBLE);
				}
				updatingText = true;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	LinearLayout serveLayout, starLayout;
	OrderMyRatingBar ratingBarOne, ratingBarTwo, ratingBarThree;
	OrderRequest request;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_serve_evalute);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(
				R.string.serve_evalute_title),
				new EvaluateBackClickListener(this));
		// 标题栏和模块一的提示文字，当信息框信息个数为0时就显示，不为0时就进行隐藏
		tipLayout = (LinearLayout) findViewById(R.id.order_txt_tishi);

		commentLabel = (TextView) findViewById(R.id.comment);

		nameView = (TextView) findViewById(R.id.com_name);
		totalView = (TextView) findViewById(R.id.com_total);
		numView = (TextView) findViewById(R.id.com_num);
		contentEdit = (EditText) findViewById(R.id.com_content);
		commentImage = (ImageView) findViewById(R.id.com_img);
		serveLayout = (LinearLayout) findViewById(R.id.serve_evalute_ll);

		starLayout = (LinearLayout) findViewById(R.id.order_evalute_star_ll);

		ratingBarOne = (OrderMyRatingBar) findViewById(R.id.rat_01);
		ratingBarTwo = (OrderMyRatingBar) findViewById(R.id.rat_02);
		ratingBarThree = (OrderMyRatingBar) findViewById(R.id.rat_03);

		praiseView = (ImageView) findViewById(R.id.evalute_hp);
		neutralView = (ImageView) findViewById(R.id.evalute_zp);
		badView = (ImageView) findViewById(R.id.evalute_cp);
	}

	@Override
	public void initData() {
		// INVISIBLE hides the service block but keeps its layout space.
		serveLayout.setVisibility(View.INVISIBLE);
		orderId = getIntent().getStringExtra("order_id");

		// 订单确认页面过来
		fromConfirm = getIntent().getBooleanExtra("is_from_confirm", false);
		isLogistic = getIntent().getBooleanExtra("is_logistic", false);
		loadOrderInfo();
	}


	@Override
	public void initEvents() {
		// 对编辑框中的内容长度进行限制，具体的限制方式是TextWatch监听器进行操作
		contentEdit.addTextChangedListener(new CommentLengthWatcher());

		// 给信息按钮增加的监听器，具体为切换按钮的状态
		praiseView.setOnClickListener(new EvaluateStarOneClickListener(this));

		neutralView.setOnClickListener(new EvaluateStarTwoClickListener(this));

		badView.setOnClickListener(new EvaluateStarThreeClickListener(this));

		commentLabel.setOnClickListener(new EvaluateSubmitClickListener(this));
	}

	/**
	 * 订单评价所选星级
	 * 
	 * @param num
	 *            1 好  2 中 3差
	 */
	final void selectRating(int num) {
		// 1 gives "5", 2 gives "3" and 3 gives "1"; any other number is treated like 1. Each case
		// leaves only the chosen icon selected.
		switch (num) {
		case 1:
			praiseView.setSelected(true);
			neutralView.setSelected(false);
			badView.setSelected(false);
			point = "5";
			break;
		case 2:
			praiseView.setSelected(false);
			neutralView.setSelected(true);
			badView.setSelected(false);
			point = "3";
			break;
		case 3:
			praiseView.setSelected(false);
			neutralView.setSelected(false);
			badView.setSelected(true);
			point = "1";
			break;
		default:
			point = "5";
			praiseView.setSelected(true);
			neutralView.setSelected(false);
			badView.setSelected(false);
			break;
		}

	}

	boolean isLogistic = false;

	// 根据先前传递的订单号，去通过异步请求订单的信息
	final void loadOrderInfo() {
		// A new OrderRequest with EvaluateSubmitCallback is built for each load and kept in
		// request; the activity is attached before requestOrderInfo sends the ids along with the
		// loPSCTop view.
		request = new OrderRequest(new EvaluateSubmitCallback(this));
		String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
		request.setActivity(OrderServeEvaluate.this);

		request.requestOrderInfo(userId, orderId, findViewById(R.id.loPSCTop));
	}

	/** 提交评论 */
	final void submitEvaluate() {
		// goodsId is set when the order info arrives; until then nothing is sent.
		if (goodsId == null) {
			TipsToast.showTips(this, "数据加载中，请稍候", 0);
			return;
		}
		// Each submit uses its own OrderRequest with EvaluateLoadCallback, separate from the load
		// request field; point, the comment text and the three sub-scores all go as strings.
		OrderRequest submitRequest = new OrderRequest(new EvaluateLoadCallback(this));
		String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
		submitRequest.setActivity(this);
		submitRequest.submitComment(userId, orderId, goodsId, point, contentEdit.getText()
				.toString(), credibilityPoint, servicePoint, attitudePoint);

		// Logs the same submitted values as a query string under the tag "tester".
		DebugLog.logError(
				"tester",
				"user_id=" + userId + "&order_id=" + orderId + "&goods_id="
						+ goodsId + "&point=" + point + "&content="
						+ contentEdit.getText().toString()
						+ "&chengxin_point=" + credibilityPoint
						+ "&service_point=" + servicePoint + "&taidu_point="
						+ attitudePoint);
	}

	@Override
	protected void onDestroy() {
		// The four image views are released before super.onDestroy runs.
		releaseImage(praiseView);
		releaseImage(neutralView);
		releaseImage(badView);
		releaseImage(commentImage);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from payment confirmation, back starts Order with CLEAR_TOP,
		// is_from_pay and isformMallOrder "1" instead of simply finishing.
		if (fromConfirm) {
			Intent intent = new Intent();
			intent.setClass(OrderServeEvaluate.this, Order.class);
			intent.putExtra("is_from_pay", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isformMallOrder", "1");
			startActivity(intent);
		} else {
			finish();
		}
	}
}
