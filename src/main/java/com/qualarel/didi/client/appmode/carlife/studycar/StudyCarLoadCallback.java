/*
 * Handles a ResultListener outcome for StudyCarInfoActivity: success posts StudyCarRefreshRunnable
 * to reload the demand detail on the UI thread, and failure shows the result's info text through
 * showMessage.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.ResultInfo;
import com.qualarel.didi.client.common.ResultListener;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 加载完成
 */
class StudyCarLoadCallback implements ResultListener {
    final StudyCarInfoActivity activity;
    
    StudyCarLoadCallback(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(ResultInfo info) {
        activity.runOnUiThread(new StudyCarRefreshRunnable(this));
    }
    
    @Override
    public void onFailure(ResultInfo info) {
        activity.showMessage(info.getInfo() + "", 0,
                ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
