/*
 * Activity that lists the user's saved shipping addresses and lets the user add, select, edit or
 * delete them. loadAddresses sends a list request through PersonalRequest with
 * AddressManagementListListener. AddressAdapter builds each row from addresses and attaches
 * per-row select, delete and edit listeners that carry the adapter and the row's position. Adding
 * opens PersonalAddShippingAddress for a result, and any result with data reloads the list. The
 * intent extras from, order and useraddress_id decide whether selection marks are shown and what a
 * back press returns.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 * 
 */
public class PersonalAddressManagement extends BaseActivity implements
		View.OnClickListener {

	// 地址数据
	List addresses;
	// 父线性布局
	LinearLayout contentLayout;
	// 添加新地址布局
	private LinearLayout addNewLayout;
	// 地址管理的listView
	private XListView listView;
	// 适配器对象
	AddressAdapter adapter;
	private LinearLayout emptyLayout;
	private View titleView;

	// 请求对象
	PersonalRequest request;
	/**
	 * Read from the "order" extra, default 0. When it is 1, a back press sets a result before
	 * finishing.
	 */
	private int order = 0;
	/**
	 * Read from the "from" extra, default -1. The value 3 hides the selection mark on every row.
	 */
	int from = -1;
	/**
	 * The id of the caller's currently chosen address, used to mark its row and checked on back
	 * press.
	 */
	private String selectedAddressId = "";
	Handler handler = new AddressManagementHandler(this);

	/**
	 * Static forwarders to the instance methods of the same name.
	 */
	static void deleteAddress(PersonalAddressManagement management, int position) {
		management.deleteAddress(position);
	}

	static void loadAddresses(PersonalAddressManagement management, boolean isRequestTop) {
		management.loadAddresses(isRequestTop);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_address_management_list);
		CommonTitleBar
				.addSimpleTitle(
						this,
						getResources().getString(
								R.string.personal_address_management_list_title),
						new AddressManagementBackListener(this));
		titleView = findViewById(R.id.personal_address_management_list_title);
		addNewLayout = (LinearLayout) findViewById(R.id.personal_address_management_list_new_addr);
		listView = (XListView) findViewById(R.id.personal_address_management_list);
		contentLayout = (LinearLayout) findViewById(R.id.personal_address_management_ll);
		emptyLayout = (LinearLayout) findViewById(R.id.personal_address_management_list_bg);
	}

	@Override
	public void onBackPressed() {
		// If the chosen address is no longer in the list, for example after it was deleted, the
		// result carries an AddressInfo with id "0". Otherwise RESULT_OK is returned with no data.
		if (order == 1) {
			if (!containsAddressId(selectedAddressId)) {
				Intent data = new Intent();
				AddressInfo address = new AddressInfo();
				address.setId("0");
				data.putExtra("address", address);
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Scans the list in order and stops at the first id that matches. It returns false when the
	 * list is null or empty.
	 */
	private boolean containsAddressId(String addressId) {
		boolean result = false;
		if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				AddressInfo address = (AddressInfo) addresses.get(i);
				if (addressId.equals(address.getId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void initData() {
		from = getIntent().getIntExtra("from", -1);
		order = getIntent().getIntExtra("order", 0);
		selectedAddressId = getIntent().getStringExtra("useraddress_id");
		addresses = new ArrayList();
		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false); // 禁止上拉
		listView.setPullRefreshEnable(false); // 禁止下拉
		listView.setVerticalScrollBarEnabled(false); // 禁止滚动条
		// The request answers later, so at this point addresses is still empty and updateEmptyView
		// shows the empty layout. The content layout stays hidden from here on.
		loadAddresses(true);
		updateEmptyView();
		// 隐藏内容布局
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public void initEvents() {
		addNewLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.personal_address_management_list_new_addr:
			intent = new Intent(this, PersonalAddShippingAddress.class);
			// Request code 2; onActivityResult reloads on any returned data, whatever the code.
			startActivityForResult(intent, 2);
			break;
		}
	}

	/**
	 * 地址里的Item
	 * 
	 */
	class AddressViewHolder {
		TextView nicknameView;
		TextView phoneView;
		TextView defaultAddrView;
		TextView defaultTagView;
		TextView editView;
		ImageView barView;
		ImageView chooseView;
		LinearLayout itemLayout;
		TextView deleteView;
	}

	class AddressAdapter extends BaseAdapter {
		final PersonalAddressManagement activity = PersonalAddressManagement.this;

		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressInfo address = (AddressInfo) addresses.get(position);
			// Every call inflates a new row and a new holder and ignores convertView, so rows are
			// never reused. The tag set below is not read back here.
			AddressViewHolder holder = new AddressViewHolder();
			convertView = LayoutInflater.from(PersonalAddressManagement.this)
					.inflate(R.layout.personal_address_management_list_item,
							null);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_nickname);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_phone);
			holder.defaultAddrView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_default_addr);
			holder.defaultTagView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_moren);
			holder.editView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_edit_addr);
			holder.barView = (ImageView) convertView
					.findViewById(R.id.personal_address_management_list_item_bar);
			holder.chooseView = (ImageView) convertView
					.findViewById(R.id.personal_address_management_choose_im);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.personal_address_management_list_item_all);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.personal_address_management_list_item_del_addr);
			convertView.setTag(holder);

			holder.nicknameView.setText(address.getContact());
			holder.phoneView.setText(address.getMobile());
			// When getAddress is non-empty, the label is province, city, area and detail joined by
			// spaces; otherwise the area is left out.
			if (address.getAddress() != null
					&& !address.getAddress().equals("")) {
				holder.defaultAddrView.setText(address.getProviceName() + " "
						+ address.getCityName() + " " + address.getAreaName()
						+ " " + address.getDetail());
			} else {
				holder.defaultAddrView.setText(address.getProviceName() + " "
						+ address.getCityName() + " " + address.getDetail());
			}

			// The default tag and bar are shown only for the first row whose default id is "1",
			// and hidden for id "0". Any other case keeps the visibility set in the row layout.
			if (position == 0 && address.getDefaultId().equals("1")) {
				// 为默认地址
				holder.defaultTagView.setVisibility(View.VISIBLE);
				holder.barView.setVisibility(View.VISIBLE);
			} else if (address.getDefaultId().equals("0")) {
				// 不为默认地址
				holder.defaultTagView.setVisibility(View.GONE);
				holder.barView.setVisibility(View.GONE);
			}
			// 显示选中的地址
			if (from != 3) {
				holder.chooseView.setVisibility(View.VISIBLE);
				if (address.getId().equals(selectedAddressId)) {
					holder.chooseView
							.setBackgroundResource(R.drawable.radio_btn_sel);
				} else {
					holder.chooseView
							.setBackgroundResource(R.drawable.radio_btn);
				}
			}
			// Each row gets new listeners bound to its position, so they index into addresses as
			// it stood at bind time.
			holder.itemLayout.setOnClickListener(new AddressItemClickListener(
					this, position));
			holder.deleteView
					.setOnClickListener(new AddressDeleteClickListener(this,
							position));
			holder.editView.setOnClickListener(new AddressEditClickListener(
					this, position));
			return convertView;
		}

	}

	/**
	 * 删除当前地址
	 * 
	 * @param position
	 */
	void deleteAddress(int position) {
		// 设置监听事件
		request = new PersonalRequest(new AddressManagementRequestListener(
				this, position));
		request.setActivity(this);
		// 设置删除当前地址
		String isDefaultStr = position == 0 ? "1" : "0";
		// A "del" request sends only the row's id and the flag, with the other fields empty. Its
		// result goes to AddressManagementRequestListener with the position.
		request.saveAddress("del", ((AddressInfo) addresses.get(position))
				.getId(), "", "", "", "", "", "", isDefaultStr, null);
	}

	/**
	 * 加载地址列表
	 */
	void loadAddresses(boolean isRequestTop) {

		// 设置回调
		request = new PersonalRequest(new AddressManagementListListener(this));
		request.setActivity(this);
		// The first load passes the title view to the request; reloads pass a null view.
		if (isRequestTop) {
			request.loadAddressList(titleView);
		} else {
			request.loadAddressList((View) null);
		}
	}

	/**
	 * 当没有地址时显示
	 */
	public void updateEmptyView() {
		// Callers must run this after addresses changes so the empty layout matches the list.
		if (addresses.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data triggers a reload, using the null-view form of
		// loadAddresses.
		if (data != null) {
			loadAddresses(false);
		}
	}

}
