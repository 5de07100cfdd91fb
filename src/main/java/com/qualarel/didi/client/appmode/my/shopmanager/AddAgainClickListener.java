/*
 * Reopens the note editor from the publish-success screen with an "again" flag set, then closes
 * the success screen.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class AddAgainClickListener extends ThrottledClickListener{
    final NotePublishSuccesss activity;
    AddAgainClickListener(NotePublishSuccesss activity){this.activity=activity;}
    @Override
    public void onSafeClick(View v) {
        Intent intent = new Intent(activity, PersonalCreateNote.class);
        // Clear-top with single-top closes any activities above an existing editor and hands it
        // this intent, instead of stacking a second editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("is_again_add", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
