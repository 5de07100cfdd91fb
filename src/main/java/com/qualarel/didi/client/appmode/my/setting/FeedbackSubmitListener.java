package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 提交意见：内容为空或超过70字时提示，否则提交
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final PersonalSettingFeedback activity;

	FeedbackSubmitListener(PersonalSettingFeedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentInput.getText().toString().trim();
		if ("".equals(content)) {
			ToastUtil.show(activity, activity.getString(R.string.feedback), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
		} else if (content.length() > 70) {
			ToastUtil.show(activity, activity.getString(R.string.input_70), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
		} else {
			activity.submit(1);
		}
	}
}
