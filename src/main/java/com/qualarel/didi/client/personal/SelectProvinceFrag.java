/*
 * Shows the top-level rows of the local "areas" table as a tappable list and hands the flow on to
 * the district fragment held in PersonalSelectAddr. A tap hides this fragment, shows that one,
 * stores the chosen area id in PersonalSelectAddr's static fields and appends its name to the
 * shared address builder. A worker thread then loads the rows whose parent_id is that id, attaches
 * to each of them the rows below it, and passes the result to the district fragment through
 * OnDataSetListener.
 */
package com.qualarel.didi.client.personal;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.database.FindDatabaseFactory;
import com.qualarel.didi.client.database.FindDatabaseOperation;

import java.util.ArrayList;
import java.util.List;

class SelectProvinceFrag extends Fragment{
	private List<ProvinceBean> beans;
	OnDataSetListener listener;
	ListView list;
	CommAdapter<ProvinceBean> adapter;
	List<CityBean> groupList = new ArrayList();
	List<DistrictBean> childList = new ArrayList();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = new ListView(getActivity());
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
		list.setLayoutParams(params);
		// Captured once per view creation, so if PersonalSelectAddr.districtFrag is still null at
		// that moment, later taps make no startLoad or notifyDataSet calls.
		listener=PersonalSelectAddr.districtFrag;
		beans = new ArrayList<>();
		FindDatabaseFactory factory = new FindDatabaseFactory();
		FindDatabaseOperation<ProvinceBean> provinceOperation = (FindDatabaseOperation) factory.createImpl();
		// Rows with parent_id "0" have no parent, so they form the first level shown here.
		beans = provinceOperation.findList(ProvinceBean.class, "areas", "parent_id = ?", new String[] { "0" }, null, null, null, null);
		list.setAdapter(adapter = new CommAdapter<ProvinceBean>(getActivity(), beans, R.layout.select_province_list_item) {
			@Override
			public void convert(CommViewHolder helper, ProvinceBean item) {
				helper.setText(R.id.name, item.getAccept_name());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				PersonalSelectAddr.currentPage = 1;
				transaction.hide(PersonalSelectAddr.provinceFrag);
				transaction.commit();
				transaction = getFragmentManager().beginTransaction();
				transaction.show(PersonalSelectAddr.districtFrag);
				transaction.commit();
				// Must be set before loadDataFromDb, whose worker thread reads parentid when it
				// runs instead of taking it as an argument.
				PersonalSelectAddr.parentid = beans.get(position).getArea_id();
				PersonalSelectAddr.provinceId=beans.get(position).getArea_id();
				PersonalSelectAddr.addr.append(beans.get(position).getAccept_name());
				if (listener!=null){
					// Receives the list object groupList holds at this moment; the worker thread
					// assigns a new list to the field instead of filling this one, so loaded rows
					// reach the listener only through notifyDataSet.
					listener.startLoad(groupList);
				}
				loadDataFromDb();
			}
		});
		return list;
	}
	/**
	 * Loads the cities of the selected province and the districts of each city on a worker thread.
	 */
	private void loadDataFromDb(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindDatabaseFactory factory = new FindDatabaseFactory();
				FindDatabaseOperation<CityBean> groupOperation = (FindDatabaseOperation) factory.createImpl();
				groupList = groupOperation.findList(CityBean.class, "areas", "parent_id = ?", new String[] { PersonalSelectAddr.parentid }, null, null, null, null);
				for (int i = 0;i<groupList.size();i++) {
					String parentid=groupList.get(i).getArea_id();
					FindDatabaseOperation<DistrictBean> childOperation = (FindDatabaseOperation) factory.createImpl();
					childList = childOperation.findList(DistrictBean.class, "areas", "parent_id = ?", new String[] { parentid}, null, null, null, null);
					groupList.get(i).setList(childList);
				}
				// Called on the worker thread, so the listener has to move any view updates onto
				// the main thread itself.
				if (listener!=null)
					listener.notifyDataSet(groupList);
			}
		}).start();
	}
}
