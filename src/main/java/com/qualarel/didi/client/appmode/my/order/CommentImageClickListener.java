package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ShowImagesPop;

import java.util.ArrayList;

/**
 * Opens the tapped comment image full screen, starting at its position.
 */
class CommentImageClickListener implements View.OnClickListener {
    final OrderMallChakanComment.ImageGridAdapter adapter;
    final int position;

    CommentImageClickListener(OrderMallChakanComment.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OrderMallChakanComment comment = (OrderMallChakanComment) v.getContext();
        Intent intent = new Intent(comment, ShowImagesPop.class);
        intent.putExtra("picList", new ArrayList<String>(adapter.images));
        intent.putExtra("picPosition", position);
        comment.startActivity(intent);
        comment.overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }
}
