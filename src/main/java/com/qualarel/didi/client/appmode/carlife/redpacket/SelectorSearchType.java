/*
 * Lets the user choose one of two red-packet scan types, each an image button with its own click
 * listener, under a "周边红包" title bar whose buttons close the screen or open a record list
 * listener. onDestroy releases both buttons' backgrounds and images before calling super.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 选择扫描类型的activity
 */
public class SelectorSearchType extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_selector_search_type);

        // The close listener and the right-hand list button's listener both receive this activity.
        CommonTitleBar.addTitleWithImage(this, "周边红包",new SelectorSearchTypeCloseClickListener(this), R.drawable.selector_red_card_list,new SelectorSearchTypeRecordClickListener(this));
        djqButton = (ImageView) findViewById(R.id.djqhongbao);
        cashButton = (ImageView) findViewById(R.id.xianjinghongbao);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The two buttons get separate listener classes, one for each scan type.
        djqButton.setOnClickListener(new SelectorSearchTypeNormalClickListener(this));
        cashButton.setOnClickListener(new SelectorSearchTypeGrabClickListener(this));
    }
    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy is run");
        releaseBackground(djqButton);
        releaseImage(djqButton);
        releaseBackground(cashButton);
        releaseImage(cashButton);
        super.onDestroy();
    }

    private String TAG = SelectorSearchType.class.getSimpleName();//标签

    private ImageView djqButton;
    private ImageView cashButton;
}
