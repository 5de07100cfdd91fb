package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * Pull-to-refresh header of XListView. State 0: pull down, 1: release to refresh, 2: refreshing.
 * Its visible height is the height of its container, 0 while hidden.
 */
public class XListViewHeader extends LinearLayout {

    private LinearLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    private int state = 0;
    private Animation rotateUpAnim, rotateDownAnim;

    public XListViewHeader(Context context) {
        super(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(180);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(180);
        rotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        if (state == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 0:
                if (this.state == 1) {
                    arrowImage.startAnimation(rotateDownAnim);
                }
                if (this.state == 2) {
                    arrowImage.clearAnimation();
                }
                hintText.setText("下拉刷新");
                break;
            case 1:
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnim);
                    hintText.setText("松开刷新");
                }
                break;
            case 2:
                hintText.setText("正在刷新...");
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
