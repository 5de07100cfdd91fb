/*
 * Copies the tapped search suggestion into the title field. The position indexes searchResults,
 * which TextEditHandler keeps in step with the list's adapter.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.AdapterView;

class TextEditItemClickListener implements AdapterView.OnItemClickListener {
    final DiDiTextEditActivity activity;

    TextEditItemClickListener(DiDiTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titleEdit.setText((String) activity.searchResults.get(position));
    }
}
