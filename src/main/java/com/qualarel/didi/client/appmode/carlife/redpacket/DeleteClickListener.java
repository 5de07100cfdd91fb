/*
 * Asks the user to confirm before one record row is deleted. It holds the row's position, project
 * type and id, which the adapter captures when it binds the row.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.common.utils.DialogFactory;

class DeleteClickListener implements View.OnClickListener {

    final PromoteRecordFragment.RecordAdapter adapter;
    final int position;
    final String type;
    final String id;

    DeleteClickListener(PromoteRecordFragment.RecordAdapter recordAdapter, int position1, String recordType, String recordId) {
        adapter = recordAdapter;
        position = position1;
        type = recordType;
        id = recordId;
    }

    @Override
    public void onClick(View view) {
        // The dialog uses the fragment's context. Confirming passes this listener to
        // DeleteConfirmListener, which calls deleteRecord with the stored values.
        DialogFactory.createMessageDialog(adapter.fragment.context,
                "删除后将不可找回，确定删除？",
                "取消",
                "确定",
                new DeleteConfirmListener(this)).show();
    }
}
