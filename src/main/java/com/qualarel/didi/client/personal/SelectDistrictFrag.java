/*
 * Fragment that lists cities as groups with their districts as children, builds an address from
 * the tapped district, and returns it as the host activity's result. startLoad clears the list and
 * shows the progress bar. notifyDataSet later binds the loaded cities on the UI thread and hides
 * the bar. A child tap updates the shared PersonalSelectAddr fields, puts the address and the
 * province, city and area ids into the result intent, and finishes the host. Both callbacks use
 * views that onCreateView sets, so they must come after it.
 */
package com.qualarel.didi.client.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

class SelectDistrictFrag extends Fragment implements OnDataSetListener {
    List<CityBean> groupList = new ArrayList<CityBean>();
    /**
     * The host activity, captured in onCreateView. notifyDataSet uses it to reach the UI thread
     * and to set the result.
     */
    Activity act;
    ExpandableListView list;
    ListAdapter adapter;
    ProgressBar bar;

    public SelectDistrictFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root does not take layout params from a
        // parent.
        View view = inflater.inflate(R.layout.personal_select_district_base, null);
        act = getActivity();
        list = (ExpandableListView) view.findViewById(R.id.list);
        // Removes the default expand arrow from group rows.
        list.setGroupIndicator(null);
        bar = (ProgressBar) view.findViewById(R.id.progressBar);

        return view;
    }


    @Override
    public void notifyDataSet(final List<CityBean> cityBeans) {
        // Posts all view work to the UI thread, so the caller need not be on it.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(View.GONE);
                // The adapter keeps cityBeans itself as its data and does not copy it.
                adapter = new ListAdapter(getActivity(), cityBeans);
                list.setAdapter(adapter);
                list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                        // The city name is appended only when addr is not already exactly that
                        // name. cityId is set either way.
                        if(!PersonalSelectAddr.addr.toString().equals(cityBeans.get(groupPosition).getAccept_name())){
                            PersonalSelectAddr.addr.append(cityBeans.get(groupPosition).getAccept_name());
                        }
                        PersonalSelectAddr.cityId=cityBeans.get(groupPosition).getArea_id();
                        // The district name is always appended with no separator: addr "A" with
                        // city "B" and district "C" gives "ABC".
                        PersonalSelectAddr.addr.append(((DistrictBean) cityBeans.get(groupPosition).getList().get(childPosition)).getAccept_name());
                        PersonalSelectAddr.areaId=((DistrictBean) cityBeans.get(groupPosition).getList().get(childPosition)).getArea_id();
                        Intent intent = new Intent();
                        intent.putExtra("addr",PersonalSelectAddr.addr.toString());
                        // provinceId is not set here; it is passed as PersonalSelectAddr already
                        // holds it.
                        intent.putExtra("provinceId", PersonalSelectAddr.provinceId);
                        intent.putExtra("cityId",PersonalSelectAddr.cityId);
                        intent.putExtra("areaId",PersonalSelectAddr.areaId);
                        // Returns RESULT_OK with the address and the three ids, then closes the
                        // host activity.
                        act.setResult(Activity.RESULT_OK, intent);
                        act.finish();
                        // Returns false, so the click is not reported as handled.
                        return false;
                    }
                });
            }
        });

    }

    @Override
    public void startLoad(List<CityBean> cityBeans) {
        // The argument is replaced by a new empty list, so no rows show while the bar is visible.
        cityBeans = new ArrayList<CityBean>();
        adapter = new ListAdapter(getActivity(), cityBeans);
        list.setAdapter(adapter);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new TextView for each row and ignores convertView. Group rows are gray with padding
     * based on 10dp, and child rows have 12dp of padding on every side.
     */
    class ListAdapter extends BaseExpandableListAdapter {

        private List<CityBean> groupList;
        private Context _context;
        ScreenScaler util;

        public ListAdapter(Context context, List<CityBean> groupList) {
            this._context = context;
            this.groupList = groupList;
            util = new ScreenScaler(_context);
        }

        @Override
        public int getGroupCount() {
            return this.groupList.size();
        }

        public int getChildrenCount(int groupPosition) {
            return this.groupList.get(groupPosition).getList().size();
        }

        public CityBean getGroup(int groupPosition) {
            return this.groupList.get(groupPosition);
        }

        @Override
        public DistrictBean getChild(int groupPosition, int childPosition) {
            return (DistrictBean) this.groupList.get(groupPosition).getList().get(childPosition);
        }

        /**
         * Ids are list positions, which is why hasStableIds returns false.
         */
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView tx = new TextView(_context);
            tx.setText(groupList.get(groupPosition).getAccept_name());
            int px1 = util.dpToPx(10);
            int px2 = util.spToPx(10);
            tx.setTextColor(_context.getResources().getColor(R.color.gray));
            // Left padding is half the others, so 10dp gives 5dp on the left and 10dp on the top,
            // right and bottom.
            tx.setPadding(px1 / 2, px1, px1, px1);
            return tx;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView tx = new TextView(_context);
            // Each child is cast to DistrictBean to read its name, the same cast getChild uses.
            tx.setText(((DistrictBean) groupList.get(groupPosition).getList().get(childPosition)).getAccept_name());
            int px1 = util.dpToPx(12);
            int px2 = util.spToPx(12);
            tx.setPadding(px1, px1, px1, px1);
            return tx;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
