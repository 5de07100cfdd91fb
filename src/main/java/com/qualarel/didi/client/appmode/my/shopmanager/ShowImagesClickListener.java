/*
 * Opens the ShowImagesPop activity for a review's image grid. It copies the grid's images into an
 * ArrayList of strings, passes that list as picList and the tapped position as picPosition, and
 * starts the activity from the fragment reached through holder.adapter.fragment.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.ShowImagesPop;

import java.util.ArrayList;

class ShowImagesClickListener extends ThrottledClickListener {

    final EvaluationReviewsFragment.ReviewAdapter.ImageGridAdapter holder;
    final int position;

    ShowImagesClickListener(EvaluationReviewsFragment.ReviewAdapter.ImageGridAdapter holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        ArrayList<String> pic_arr = new ArrayList<String>();
        for (int index = 0; index < holder.images.size(); index++) {
            // Each entry is cast to String, so images must hold only strings, or a
            // ClassCastException is thrown.
            pic_arr.add((String) holder.images.get(index));
        }

        Intent intent = new Intent(holder.adapter.fragment.getActivity(), ShowImagesPop.class);
        intent.putExtra("picList", pic_arr);
        intent.putExtra("picPosition", position);
        holder.adapter.fragment.startActivity(intent);
        // The zoom enter and exit animations are applied only when the fragment still has an
        // activity.
        if (holder.adapter.fragment.getActivity() != null) {
            holder.adapter.fragment.getActivity().overridePendingTransition(R.anim.zoomscalein,
                    R.anim.zoomscaleout);
        }
    }
}
