/*
 * Shows a shop's statistics. initData starts a GET request through a listener that holds this
 * activity, and showStatistics copies the returned summary's fields into the text views and loads
 * its logo into the round icon. The order count view is the only one given a click listener.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShopSummaryBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RoundedImageView;

/**
 * 统计数据
 * File StatisticsDataActivity.java
 * 
 */

public class StatisticsDataActivity extends BaseActivity{
    private TextView shopNameView;

    private TextView watchYesView;

    private TextView watchTotalView;

    private TextView careView;

    private TextView supportView;

    private TextView orderView;

    private RoundedImageView shopIconView;
    
    private ShopApi dataLoader;
    
    private ImageLoader imageLoader;

    /**
     * Static forwarder to the instance showStatistics, for callers holding an activity reference.
     */
    static void showStatistics(StatisticsDataActivity activity, ShopSummaryBean bean) {
        activity.showStatistics(bean);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_statistics_data);
        CommonTitleBar.addSimpleTitle(this, "\u6570\u636e\u7edf\u8ba1");
        shopNameView=(TextView)findViewById(R.id.tv_statistics_shopname);
        watchYesView=(TextView)findViewById(R.id.tv_statistics_yes_watchnum);
        watchTotalView=(TextView)findViewById(R.id.tv_statistics_total_watchnum);
        careView=(TextView)findViewById(R.id.tv_statistics_carenum);
        supportView=(TextView)findViewById(R.id.tv_statistics_supportnum);
        orderView=(TextView)findViewById(R.id.tv_statistics_getorder);
        shopIconView=(RoundedImageView)findViewById(R.id.riv_statistics_shopicon);
    }

    @Override
    public void initData() {
        // The loader is given this activity before the GET is launched.
        dataLoader=new ShopApi(new StatisticsResponseListener(this));
        dataLoader.setActivity(this);
        dataLoader.launchGet();
    }

    @Override
    public void initEvents() {
        orderView.setOnClickListener(new ClassroomClickListener(this));
    }
    
    /**
     * Requires a non-null bean; each text view takes one getter, for example watchTotalView shows
     * getHotNum and supportView shows getLikeIt.
     */
    void showStatistics(ShopSummaryBean bean) {
        shopNameView.setText(bean.getName());
        supportView.setText(bean.getLikeIt());
        careView.setText(bean.getFocus());
        watchYesView.setText(bean.getYesterday());
        watchTotalView.setText(bean.getHotNum());
        // The shared ImageLoader instance loads the logo address into the icon view.
        imageLoader=ImageLoader.getInstance();
        imageLoader.displayImage(bean.getLogo(), shopIconView);
    }


}
