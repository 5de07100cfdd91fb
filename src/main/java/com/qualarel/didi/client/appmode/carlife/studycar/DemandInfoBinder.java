/*
 * Copies the parsed demand, its merchant and its first comment from the activity's fields into its
 * views, choosing icons and condition text by service and gear codes. refreshUi posts it after
 * DemandInfoParser has stored demand, causeList and commentList. It ends by passing the demand's
 * status code to updateStatusView.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.ValueHolder;
import com.qualarel.didi.client.common.utils.DateUtils;

class DemandInfoBinder implements Runnable {

	final StudyCarInfoActivity activity;

	DemandInfoBinder(StudyCarInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The cancel-cause popup is rebuilt here so that it holds the causeList the parser just
		// refilled.
		activity.createCausePopup();
		activity.sendTimeText.setText("我在" + DateUtils.toChineseShortDateTime(activity.demand.getReleasetime()) + "发的");
		activity.demandCostText.setText("￥" + activity.demand.getBudget());
		// getLastMessage holds the response's validity field, as the parser set it.
		activity.demandEndTimeText.setText("该需求将于" + activity.demand.getLastMessage() + "自动结束");
		// Service id 38 selects the xueche icon and subject-plus-gear text; any other id, null
		// included, takes the peijia branch.
		if ("38".equals(activity.serviceId)) {
			activity.demandTypeIcon.setImageResource(R.drawable.xueche_lab);
			String conditionText = "";
			// An unknown subject leaves the text empty, so gears 2 alone gives a leading space
			// before the auto label; subject 2 with gears 1 gives type2, a space, then the hand
			// label.
			if ("2".equals(activity.demand.getSubject()))
				conditionText = (activity.getResources().getString(R.string.stucar_type2));
			else if ("3".equals(activity.demand.getSubject()))
				conditionText = (activity.getResources().getString(R.string.stucar_type3));
			if ("1".equals(activity.demand.getGearsType())) {
				conditionText = conditionText + " " + activity.getResources().getString(R.string.stucar_hand);
			} else if ("2".equals(activity.demand.getGearsType())) {
				conditionText = conditionText + " " + activity.getResources().getString(R.string.stucar_auto);
			}
			activity.demandConditionText.setText("" + conditionText);
		} else {
			activity.demandTypeIcon.setImageResource(R.drawable.peijia_lab);
			// In this branch a gear code other than 1 or 2 leaves the condition text as it was.
			if ("1".equals(activity.demand.getGearsType())) {
				activity.demandConditionText.setText("" + activity.getResources().getString(R.string.stucar_type2_1));
			} else if ("2".equals(activity.demand.getGearsType())) {
				activity.demandConditionText.setText("" + activity.getResources().getString(R.string.stucar_type3_1));
			}
		}
		// The duration string resource is a format pattern filled with demand.duration.
		activity.demandStartTimeText.setText(DateUtils.toChineseShortDateTime(activity.demand.getDemandtime())
				+ String.format(activity.getResources().getString(R.string.duration), activity.demand.duration));
		activity.locationText.setText("" + activity.demand.getLocation());
		activity.updateStatusView(activity.demand.getExtraName());
		activity.busNameText.setText("" + activity.demand.getBusinessname());
		activity.favorableText.setText("评分  " + activity.demand.getFavorable());
		// A null or empty photo falls back to the bundled head icon instead of a load.
		if (activity.demand.getPhoto() != null && !"".equals(activity.demand.getPhoto())) {
			activity.imageLoader.displayImage(activity.demand.getPhoto(), activity.busIcon);
		} else {
			activity.busIcon.setImageResource(R.drawable.head_store_128x128_ico);
		}
		activity.orderNumText.setText(String.format(activity.getResources().getString(R.string.allorder), activity.demand.ordernumber));
		activity.commentNumText.setText(String.format(activity.getResources().getString(R.string.allcomment), activity.demand.commentTotal));
		// Only the first comment is shown; the parser fills the ValueHolder slots with nickname
		// (value1), photo (value2), comment time (value3) and contents (value5).
		if (activity.commentList == null || activity.commentList.size() <= 0) {
			activity.commentLayout.setVisibility(View.GONE);// 都隐藏
		} else {
			activity.commentLayout.setVisibility(View.VISIBLE);// 显示评论
			if (((ValueHolder) activity.commentList.get(0)).value2 != null && !"".equals(((ValueHolder) activity.commentList.get(0)).value2))// 头像
			{
				activity.imageLoader.displayImage(((ValueHolder) activity.commentList.get(0)).value2, activity.commentUserIcon);
			}
			activity.commentTimeText.setText(((ValueHolder) activity.commentList.get(0)).value3 + "");
			activity.commentNameText.setText(((ValueHolder) activity.commentList.get(0)).value1 + "");
			activity.commentContentText.setText(((ValueHolder) activity.commentList.get(0)).value5 + "");

		}
	}
}
