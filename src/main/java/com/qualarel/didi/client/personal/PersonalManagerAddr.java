/*
 * Lists the user's delivery addresses fetched from the server and lets the user open one to edit
 * or add a new one. The callback in fetchData parses the response into the shared beans list,
 * records which entry is the default, then posts a status code to messageHandler. The handler then
 * builds the list adapter or shows a toast. Results from the edit screen are applied to beans in
 * place, and defaultAddrIndex is kept pointing at the flagged bean. A successful add clears the
 * list and fetches it again.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalManagerAddr extends BaseActivity implements View.OnClickListener{

	private XListView list;
	private View addNewAddrBtn;
	private View noDataView;
	/**
	 * Filled by the response callback, read by the item click handler and changed by
	 * onActivityResult; index and defaultAddrIndex are positions in this list.
	 */
	List<AddrInfoBean> beans = new ArrayList<AddrInfoBean>();
	private static final int CHANGE_ADDR = 1;
	private static final int ADD_ADDR = 2;
	private CommAdapter<AddrInfoBean> adapter;
	/**
	 * Set from the server's info field when status is not 1, and shown by the handler's case 0.
	 */
	private String failedMsg = "";
	/**
	 * 选中的那个地址
	 */
	private int index = 0;
	/**
	 * 默认收货地址在集合中的索引
	 */
	private int defaultAddrIndex = 0;
	@Override
	public void initView() {
		setContentView(R.layout.personal_manager_addr_base);
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "管理收货地址");
		list=(XListView) findView(R.id.manager_addr_list);
		list.setPullLoadEnable(false);
		list.setVerticalScrollBarEnabled(false);
		list.setPullRefreshEnable(false);
		addNewAddrBtn=findView(R.id.add_new_addr);
		noDataView = findView(R.id.no_view);
		
	}

	@Override
	public void initData() {
		fetchData();	   
	}
	private void fetchData(){
		PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
			 // The message is sent at the end whatever happens. On success what is 1. When status
			 // is not 1 it is 0 and failedMsg is set. On a JSON error it is -2, which matches no
			 // case in the handler.
			 Message msg = messageHandler.obtainMessage();
			 JSONObject obj;
			try {
			obj = new JSONObject(receiveInfo.getJsonStr());
			int status = obj.getInt("status");
			if(status == 1){
				msg.what=1;
				JSONArray array = obj.getJSONArray("data");
				for(int i=0;i<array.length();i++){
					JSONHelpUtil util = new JSONHelpUtil(array.getJSONObject(i));
					String address = util.getString("address");
					// The location joins the province, city and area names with no separator, and
					// the row text puts it directly before the street address.
					String location = util.getString("provincename")+util.getString("cityname")+util.getString("areaname");
					String name = util.getString("accept_name");
					String phoneNum = util.getString("mobile");
					String email = util.getString("zip");
					String province = util.getString("province");
					String city = util.getString("city");
					String area = util.getString("area");
					int isDefaultAddr = util.getInt("default");
					// If several entries are flagged the last one wins; if none is,
					// defaultAddrIndex keeps the value it had before.
					if(isDefaultAddr == 1){
						defaultAddrIndex = i;
					}
					String addrId = util.getString("id");
					AddrInfoBean bean = new AddrInfoBean(name, address, phoneNum, email, isDefaultAddr, addrId, location,province,city,area);
					beans.add(bean);
					
				}
				

			}else{
				msg.what = 0;
				failedMsg = obj.getString("info");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = -2;
		}
		messageHandler.sendMessage(msg);
				
			}
		});
		request.setActivity(this);
		request.getAddress("");
	}
	@Override
	public void initEvent() {
		addNewAddrBtn.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.putExtra("type", "change");
				// Click positions run one ahead of beans, so position 1 opens beans[0]; index
				// remembers that slot so the edit result can be written back to it.
				i.putExtra("data", beans.get(position-1));
				index = position-1;
				i.setClass(PersonalManagerAddr.this, PersonalAddNewAddr.class);
				startActivityForResult(i, CHANGE_ADDR);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHANGE_ADDR){
			switch (resultCode) {
			case 1:
				//删除
				beans.remove(index);
				if(index < defaultAddrIndex){
					defaultAddrIndex--;
				}else if(index == defaultAddrIndex){
					defaultAddrIndex = -1;
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:
				//更新
				AddrInfoBean changedBean = (AddrInfoBean) data.getSerializableExtra("data");
				beans.set(index, changedBean);
				// When the edited bean is now the default, the old default's flag is cleared so
				// only one row shows the tag; -1 means there is no old default to clear.
				if(changedBean.getIsDefaultAddr() == 1){//设置为当前默认收货地址
					if(defaultAddrIndex != index){//说明当前默认收货地址不是在指定的默认收货地址下
						if(defaultAddrIndex >= 0){
							beans.get(defaultAddrIndex).setIsDefaultAddr(0);//重置当前默认收货地址
						}
						defaultAddrIndex = index;//把当前收货地址设置为默认地址
					}
				}
				adapter.notifyDataSetChanged();
			default:
				break;
			}
		}else if(requestCode == ADD_ADDR){
			if(resultCode == 2){
				// Cleared first because fetchData appends to beans rather than replacing its
				// contents.
				beans.clear();
				fetchData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.add_new_addr:
			Intent i = new Intent(this,PersonalAddNewAddr.class);
			i.putExtra("type", "add");
			startActivityForResult(i, ADD_ADDR);
			break;

		default:
			break;
		}
		
	}
	
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 当获取后台的数据成功之后，把数据更新到UI界面上
			switch (msg.what) {
			case 1:
				// A new adapter is built on each successful fetch and kept in the field that
				// onActivityResult notifies after changing beans.
				if(beans.size()>0){
					list.setVisibility(View.VISIBLE);
					list.setAdapter(adapter = new CommAdapter<AddrInfoBean>(PersonalManagerAddr.this,
							beans, R.layout.personal_manager_addr_list_item) {

						@Override
						public void convert(CommViewHolder helper, AddrInfoBean item) {
							helper.setText(R.id.name, " "+item.getName());
							helper.setText(R.id.addr, item.getLocation() + item.getAddr());
							helper.setText(R.id.phone_num, " "+item.getPhoneNum());
							helper.setText(R.id.email, "邮政编码："+item.getEmail());
							TextView tag = (TextView) helper.getView(R.id.tag);
							if(item.getIsDefaultAddr() == 1){
								tag.setVisibility(View.VISIBLE);
							}else{
								tag.setVisibility(View.GONE);
							}
						}
					});
				}else{
					noDataView.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				NormalToast.showToast(PersonalManagerAddr.this, failedMsg,0);
				break;
			default:
			}
		}// end of method handleMessage
	};
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
