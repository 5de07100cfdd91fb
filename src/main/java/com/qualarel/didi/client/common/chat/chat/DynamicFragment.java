package com.qualarel.didi.client.common.chat.chat;

import android.view.View;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.DynamicListFragment;

/**
 * 动态: the second page of MessageListActivity, the notices kept by DynamicMsgManager, listed as
 * on the home page's dynamic tab (rows delete with their own delete button).
 */
public class DynamicFragment extends DynamicListFragment {
	boolean isEditMode = false;

	public boolean isEditing() {
		return isEditMode;
	}

	public void onEditClick(View view) {
		isEditMode = !isEditMode;
		((ImageView) view).setImageResource(isEditMode ? R.drawable.selector_bt_cancel : R.drawable.selector_bt_edit);
	}
}
