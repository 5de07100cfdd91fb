package com.qualarel.didi.client.common.views;

import android.view.View;

/**
 * 对话框按钮点击后要做的事
 */
public interface ViewCallback {
    void onViewAction(View v);
}
