/*
 * Loads a shop's statistics and shows them. initData starts a DataLoader whose result goes to
 * StatisticsCallback, and bindData copies a StatisticsBean into the text views and the shop icon.
 * orderText only serves as a click target handled by StatisticsClickListener: bindData writes no
 * value into it.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RoundedImageView;

public class StatisticsDataActivity extends BaseActivity {
	private TextView shopNameText;
	private TextView yesWatchNumText;
	private TextView totalWatchNumText;
	private TextView careNumText;
	private TextView supportNumText;
	private TextView orderText;
	private RoundedImageView shopIcon;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_statistics_data);
		TitleBarHelper.initTitleBar(this, "数据统计");
		
		shopNameText = (TextView) findViewById(R.id.tv_statistics_shopname);
		yesWatchNumText = (TextView) findViewById(R.id.tv_statistics_yes_watchnum);
		totalWatchNumText = (TextView) findViewById(R.id.tv_statistics_total_watchnum);
		careNumText = (TextView) findViewById(R.id.tv_statistics_carenum);
		supportNumText = (TextView) findViewById(R.id.tv_statistics_supportnum);
		orderText = (TextView) findViewById(R.id.tv_statistics_getorder);
		shopIcon = (RoundedImageView) findViewById(R.id.riv_statistics_shopicon);
	}

	@Override
	public void initData() {
		// The loader is created per activity, and its context is set before loadStatistics is
		// called.
		statisticsLoader = new DataLoader(new StatisticsCallback(this));
		statisticsLoader.setContext(this);
		statisticsLoader.loadStatistics();
	}

	@Override
	public void initListener() {
		orderText.setOnClickListener(new StatisticsClickListener(this));
	}



	private ImageLoader imageLoader;
	private DataLoader statisticsLoader;

	/**
	 * bindData fills only the name, the counts and the icon, each straight from the bean's getter
	 * with no formatting.
	 */
	private void bindData(StatisticsBean statisticsBean) {
		shopNameText.setText(statisticsBean.getShopName());
		supportNumText.setText(statisticsBean.getSupportNum());
		careNumText.setText(statisticsBean.getCareNum());
		yesWatchNumText.setText(statisticsBean.getYesterdayWatchNum());
		totalWatchNumText.setText(statisticsBean.getTotalWatchNum());
		imageLoader = ImageLoader.getInstance();
		// The singleton loader loads the icon in the background into shopIcon, so the image may
		// appear after the text.
		imageLoader.displayImage(statisticsBean.getShopIcon(), shopIcon);
	}


}
