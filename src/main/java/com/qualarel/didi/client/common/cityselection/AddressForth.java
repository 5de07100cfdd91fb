/*
 * Shows the areas one level below the area picked on the previous screen and returns the user's
 * choice. initView must run before initData, because initData writes into the views that initView
 * looks up. initData reads the incoming address from the "backcity" extra, uses its area id as the
 * parent code, and has the presenter fetch the child areas into the list the adapter shows.
 * Tapping a row copies that child's id and name onto the incoming address and hands it back under
 * "backforth". When the static addSiteMode flag is set, the address goes to AddSiteActivity
 * instead, and that screen's result is passed back under the same key.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.AddSiteActivity;
import com.qualarel.didi.client.appmode.my.my.GaragePresenter;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  城市-第四级城市选择
 *
 */
public class AddressForth extends BaseActivity{

    private TextView addressText;
    private ListView cityList;
    private GaragePresenter addressApi;
    private AddressAdapter addressAdapter;
    private List<AddressInfo> addresses;
    private String parentId;
    private AddressInfo selectedAddress;
    /**
     * Static, so the flag is shared by every instance and keeps its value after this screen
     * closes; this class only reads it.
     */
    public static Boolean addSiteMode = false;

    @Override
    public void initView() {
        setContentView(R.layout.city_list);
        TitleBarHelper.initTitleBarWithBack(this, getResources().getString(R.string.personal_info_select_addr), new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        addressText = (TextView) findViewById(R.id.pro_name);
        cityList = (ListView) findViewById(R.id.clist);
    }

    @Override
    public void initData() {
        addressApi = new GaragePresenter(this);
        // The same object is later filled in with the tapped child and sent back, so its province,
        // city and area names survive into the result.
        selectedAddress = (AddressInfo) getIntent().getSerializableExtra("backcity");
        parentId = selectedAddress.getAreaId();
        addressText.setText(selectedAddress.getProvinceName()+" "+selectedAddress.getCityName()+" "+selectedAddress.getAreaName());
        addresses = new ArrayList<AddressInfo>();
        // The adapter holds a reference to this same list, so adding to it in the load callback
        // and notifying the adapter is enough to show new rows.
        addressAdapter = new AddressAdapter(this, addresses);
        cityList.setAdapter(addressAdapter);
        loadAddresses(parentId);
    }

    private void loadAddresses(String parentCode){
        addressApi.getChildAreas(new DataCallback<List<AddressInfo>>() {
            @Override
            public void onSuccess(List<AddressInfo> infoList){
                // Rows are appended rather than replaced; the list starts empty and is loaded once
                // per screen, so it ends up holding exactly one response.
                addresses.addAll(infoList);
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg){
                Toast.makeText(AddressForth.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, parentCode);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from AddSiteActivity is passed on; any other result leaves this screen
        // open. Its "address" extra is re-sent under "backforth", the key the direct path uses, so
        // the caller reads one key either way.
        if(resultCode == RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("backforth", data.getSerializableExtra("address"));
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class AddressAdapter extends BaseAdapter {
        Context context;
        private List<AddressInfo> addresses;

        public AddressAdapter(Context context, List<AddressInfo> addresses) {
            this.context = context;
            this.addresses = addresses;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing instead of failing.
            return addresses == null ? 0 : addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id because the areas carry no separate numeric id
            // for the list.
            return position;
        }

        class ViewHolder {
            TextView nameText;
            LinearLayout container;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once
            // for each inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.province_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.province_name);
                holder.container = (LinearLayout) convertView.findViewById(R.id.llname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(addresses.get(position).getName());

            // A new listener is set on every bind, so a recycled row reacts with its current
            // position rather than the one it was first built for.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Only the id and name are overwritten. For example, an address with area "A"
                    // and a tapped child "B" keeps its province, city and area "A" and gains the
                    // id and name of "B".
                    selectedAddress.setId(addresses.get(position).getId());
                    selectedAddress.setName(addresses.get(position).getName());
                    intent.putExtra("backforth", selectedAddress);
                    if(addSiteMode) {
                        intent.setClass(AddressForth.this, AddSiteActivity.class);
                        startActivityForResult(intent, 3010);
                    } else {
                        AddressForth.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return convertView;
        }
    }
}
