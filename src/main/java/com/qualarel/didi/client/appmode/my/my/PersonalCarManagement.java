/*
 * Shows the member's cars in a pull-to-refresh list, adds a car picked in CarSelectList and, in
 * select mode, hands the chosen car back to the caller. initLayout and initData build the views
 * and an adapter over the shared carList, then post runnables that size the list and start the
 * first load. loadCars, addCar and editCar each build a fresh PersonalRequest whose callback
 * receives the server reply. The unlimited flag on SelectCarInfo marks the chosen car: selectCar
 * moves it, and onBackPressed copies it into the saved login info. adjustListHeight keeps the list
 * no taller than maxListHeight.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalCarManagement extends BaseActivity implements
		View.OnClickListener {

	XListView carListView;
	CarListAdapter carAdapter;
	/**
	 * Raw list of SelectCarInfo. The adapter is built over this same instance in initData, so flag
	 * changes made by selectCar appear after notifyDataSetChanged.
	 */
	List carList;
	LinearLayout carContentLayout;
	private LinearLayout carListInfoLayout;
	LinearLayout carManagementLayout;
	 private boolean firstLoad = true;

	int maxListHeight;
	PersonalRequest request;
	View titleView;
	SelectCarInfo selectedCar;
	boolean refreshing = false;
	boolean selectMode = false;

	/**
	 * Car id passed to every loadCarList call made here; it is not reassigned in this class.
	 */
	String carId = "0";

	@Override
	 public boolean isDebugEnabled() {
	  return false;
	 }
	@Override
	public void initLayout() {
		setContentView(R.layout.personal_carmanament_base);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_info_carmanagement_title),new BackClickListener(this));

		titleView = findViewById(R.id.personal_carmanagement_title);

		carListInfoLayout = (LinearLayout) findViewById(R.id.personal_car_list_info_ll);
		carListView = (XListView) findViewById(R.id.personal_car_list);
		carManagementLayout = (LinearLayout) findViewById(R.id.personal_carmanament_ll);
		carContentLayout = (LinearLayout) findViewById(R.id.carmanament_ll);

		// Posting makes the runnable run later on the UI thread rather than during initLayout,
		// when the layout has not been measured yet.
		carListInfoLayout.post(new LayoutHeightRunnable(this));

		 
	}

	@Override
	public void initData() {
		carListView.setPullLoadEnable(false);
		carListView.setPullRefreshEnable(true);
		carListView.setVerticalScrollBarEnabled(false);

		carManagementLayout.setVisibility(View.GONE);

		// The list must exist before the adapter is built, because the adapter keeps this
		// reference and the first load is only posted afterwards.
		carList = new ArrayList();

		carAdapter = new CarListAdapter(this, carList, carListView);
		carListView.setAdapter(carAdapter);

		 
	    titleView.post(new CarRefreshRunnable(this));
	      
		
	}

	@Override
	public void initEvents() {
		carListInfoLayout.setOnClickListener(this);
		carListView.setOnItemClickListener(new CarItemClickListener(this));
 
	    carListView.setXListViewListener(new CarListLoadListener(this));
	 
	}

	void editCar(SelectCarInfo car) {
		// Each call replaces request with a new PersonalRequest. Only the car id and the fixed
		// "edit" and "1" arguments are sent; the brand, model and detail slots are empty.
		request = new PersonalRequest(new CarSaveCallback(this, car));
		request.setActivity(this);
		request.saveCarForm("edit", "", "", "", "", car.getId(), "1", null);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.personal_car_list_info_ll:
			intent.setClass(PersonalCarManagement.this, CarSelectList.class);

			// Request code 2 is the one onActivityResult matches to read the chosen car.
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks return here, so data is only read after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 2:
			selectedCar = (SelectCarInfo) data
					.getSerializableExtra("result_key");
			addCar();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (selectMode) {
			SelectCarInfo unlimitedCar = null;
			// Takes the first car flagged unlimited; if several are flagged, only the first
			// counts.
			for (Iterator iterator = carList.iterator(); iterator.hasNext();) {
				SelectCarInfo car = (SelectCarInfo) iterator.next();
				if (car.isUnlimited()) {
					unlimitedCar = car;
					break;
				}

			}
			if (unlimitedCar != null) {
				MemberModel loginInfo = ClientApplication.getInstance()
						.getLoginInfo();
				loginInfo.setBrandname(unlimitedCar.getBrandName());
				loginInfo.setDetailName(unlimitedCar.getDetailName());
				loginInfo.setModelName(unlimitedCar.getModelName());
				loginInfo.setBrandId(unlimitedCar.getBrandId());
				loginInfo.setDetailId(unlimitedCar.getDetailId());
				loginInfo.setModelId(unlimitedCar.getModelId());
				ClientApplication.getInstance().saveLoginInfo(loginInfo);

			} else {
				// When no car is flagged, the saved car fields are cleared to empty strings and
				// the result below carries null.
				MemberModel loginInfo = ClientApplication.getInstance()
						.getLoginInfo();
				loginInfo.setBrandname("");
				loginInfo.setDetailName("");
				loginInfo.setModelName("");
				loginInfo.setBrandId("");
				loginInfo.setDetailId("");
				loginInfo.setModelId("");
				ClientApplication.getInstance().saveLoginInfo(loginInfo);

			}

			// Reuses the launching intent as the result, so the caller gets its own extras back
			// plus result_key.
			Intent result = getIntent();
			result.putExtra("result_key", unlimitedCar);
			this.setResult(RESULT_OK, result);
			finish();
			return;
		}
		finish();
	}

	void loadCars(boolean refreshFlag) {
		request = new PersonalRequest(new CarLoadCallback(this));
		request.setActivity(this);
		// A refresh passes titleView to loadCarList; a plain load passes null.
		if (refreshFlag) 
		{
			request.loadCarList(carId, titleView);
		} 
		else 
		{
			request.loadCarList(carId, null);
		}
	}

	private void addCar() {
		request = new PersonalRequest(new CarAddCallback(this));
		request.setActivity(this);
		request.saveCarForm("add", selectedCar.getBrandId(), selectedCar.getModelId(),
				selectedCar.getDetailId(), "", "", "", null);
	}



	// 选中切换卡片
	void selectCar(int index) {
		// Clears the flag on every car and then sets it on index alone, so exactly one car is
		// chosen. For example, three cars and index 1 give false, true, false. An index outside
		// the list throws from get before the adapter is notified.
		for (Iterator iterator = carList.iterator(); iterator.hasNext();) {
			SelectCarInfo carInfo = (SelectCarInfo) iterator.next();
			carInfo.setUnlimited(false);
		}
		((SelectCarInfo) carList.get(index)).setUnlimited(true);
		carAdapter.notifyDataSetChanged();
	}

	/**
	 * Sums the unspecified-size measured heights of the adapter's views from position 1 upward, so
	 * position 0 is not counted. A null adapter, or one with at most one item, gives 0.
	 */
	private int measureListHeight(ListView listView) {
		int listViewHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			for (int i = 1; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				listViewHeight += listItem.getMeasuredHeight();
			}
		}
		return listViewHeight;
	}

	public void adjustListHeight() {
		int listViewHeight = measureListHeight(carListView);
		ViewGroup.LayoutParams params = carListView.getLayoutParams();
		// Caps the height at maxListHeight. Items totalling 240 with a cap of 200 give 200; with a
		// cap of 300 they give 240.
		if (listViewHeight > maxListHeight) {
			params.height = maxListHeight;
		} else {
			params.height = listViewHeight;
		}
		carListView.setLayoutParams(params);
	}
}
