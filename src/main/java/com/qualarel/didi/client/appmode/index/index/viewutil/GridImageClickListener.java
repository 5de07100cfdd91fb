/*
 * Opens ShowImagesPop with the adapter's whole URL list and the tapped index, then applies a zoom
 * transition. The adapter's list must be an ArrayList of strings, and its context must be an
 * Activity that has a parent activity, because both are cast or dereferenced here.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ShowImagesPop;

import java.util.ArrayList;

class GridImageClickListener implements View.OnClickListener {
    final GridImageAdapter adapter;
    final int position;

    GridImageClickListener(GridImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowImagesPop.class);
        intent.putExtra("picPosition", position);
        intent.putStringArrayListExtra("picList", (ArrayList<String>) adapter.items);
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).getParent()
                .overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }
}
