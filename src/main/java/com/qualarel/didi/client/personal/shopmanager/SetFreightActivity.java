/*
 * Lists the shop's freight templates in a pull-to-refresh XListView backed by FreightAdapter over
 * the freights list, and shows an empty-state layout whenever that list is empty. initData binds
 * the adapter, enables pull refresh but not load-more, and fills the list through getDataList.
 * getDataList adds ten FrightBean entries built from the loop counter and then calls refreshList.
 * The add-model row gets AddFreightModelListener, and openNewFreightModel opens
 * NewFreightModulActivity.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置运费模版
 * */
public class SetFreightActivity extends BaseActivity{
	XListView listView;
	private LinearLayout emptyLayout;
	private LinearLayout addModelLayout;
	private Button addButton;
	private FreightAdapter adapter;
	private List freights;
	private ImageLoader dataManager;
    private View titleView;
    private boolean pullLoadEnabled = false;
    boolean loading = false;

    String tag = "SetFreightActivity";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_setfreight);
        TitleBarHelper.setTitleBar(this, getResources().getString(R.string.activity_setfreight_title), new SetFreightBackListener(this));
        titleView =   findViewById(R.id.setfreight_common_title);
        listView = (XListView) findViewById(R.id.activity_setfreight_list);
        emptyLayout = (LinearLayout) findViewById(R.id.activity_setfreight_list_bg);
        addModelLayout= (LinearLayout) findViewById(R.id.activity_setfreight_addmodel_ll);
        addButton = (Button) findViewById(R.id.activity_setfreight_addmodel_bt);

        // Kept hidden until updateEmptyView decides from the list size.
        emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
        // freights must exist before the adapter is built, because it is passed to the adapter.
        freights=new ArrayList();
        adapter=new FreightAdapter(freights,this);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(pullLoadEnabled);
        listView.setVerticalScrollBarEnabled(false);
        dataManager = ImageLoader.getInstance();
        // The list is still empty here, so the empty layout becomes visible; refreshList hides it
        // again once getDataList has added entries.
        updateEmptyView();

        getDataList(titleView);

	}

    public void updateEmptyView() {

        if (freights.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

	@Override
	public void initListener() {
		listView.setXListViewListener(new FreightRefreshListener(this));
		addModelLayout.setOnClickListener( new AddFreightModelListener(this));
	}
	
	public void openNewFreightModel(){
        Intent intent = new Intent(this,NewFreightModulActivity.class);
        startActivity(intent);
	}
	
	public void getDataList(View view){
		// Each call appends ten entries numbered 0 to 9 without clearing the list first.
		for(int i = 0; i<10;i++){
			FrightBean fb = new FrightBean();
			fb.setAddress("广东深圳宝安中心"+i);
			fb.setName("番茄炒蛋>>"+i);
			freights.add(fb);
		}
		refreshList();

	}

    private void refreshList() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

}
