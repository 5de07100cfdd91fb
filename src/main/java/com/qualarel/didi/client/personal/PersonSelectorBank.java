/*
 * Lets the user pick a bank from a list loaded from the server and returns the choice to the
 * calling activity. initData calls getbank. Its response callback posts the "data" array to
 * mHandler with arg1 1. The handler builds Bank objects into listBeans and installs a
 * BankListAdapter over that same list. A row click puts the bank's bid, icon and name into the
 * result intent with RESULT_OK and finishes. A failed response posts arg1 0, which the handler
 * ignores, so the list stays empty.
 */
package com.qualarel.didi.client.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonSelectorBank extends BaseActivity {
	
	private static final String TAG="PersonSelectorBank";
	private PersonalRequestImpl request;
	private ListView listView;
	/**
	 * Filled by the handler and read by the click listener. The adapter is given this same list,
	 * so a clicked position indexes the bank shown in that row.
	 */
	private List<Bank> listBeans=null;
	
	/**
	 * Built as a field while the activity is constructed, so it is tied to the main thread's
	 * looper and can update listView from handleMessage.
	 */
	private Handler mHandler=new Handler() {
		public void handleMessage(Message msg) {
			// Dispatches on arg1, not what. Only 1 (success) does anything; the 0 that getbank
			// sends on failure falls to default.
			switch (msg.arg1) {
			case 1:
				JSONArray mArray=(JSONArray) msg.obj;
				try {
					// A fresh list is built for every response. If an object lacks one of the four
					// keys, getString throws, the exception is swallowed, and the banks added
					// before it are still shown. For example, a missing "code" in the third object
					// leaves the first two banks listed.
					listBeans=new ArrayList<Bank>();
					for(int i=0;i<mArray.length();i++){
						JSONObject mObjects=mArray.getJSONObject(i);
						Bank bean=new Bank();
						bean.setBid(mObjects.getString("bid"));
						bean.setName(mObjects.getString("name"));
						bean.setCode(mObjects.getString("code"));
						bean.setIcon(mObjects.getString("icon"));
						listBeans.add(bean);
					}
				} catch (Exception e) {
				}
				
				// The adapter is created only after parsing, so an empty or partial list is shown
				// as it stands.
				BankListAdapter adapter=new BankListAdapter(PersonSelectorBank.this, listBeans);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		// The layout must be set before the title bar is added and before findViewById, or the
		// listView lookup has nothing to search.
		setContentView(R.layout.activity_person_selectorbank);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, "选择银行", false);
		CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));
		
		listView=(ListView) findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		getbank();
	}

	@Override
	public void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads listBeans at the clicked position; this works because the adapter holds
				// the same list instance.
				Debug.d(TAG, "你选择了"+listBeans.get(position).getName());
				Intent intent=new Intent();
				intent.putExtra("bid", listBeans.get(position).getBid());
				Debug.d(TAG, "icon="+listBeans.get(position).getIcon());
				intent.putExtra("icon", listBeans.get(position).getIcon());
				intent.putExtra("name", listBeans.get(position).getName());
				// The result is set before finish so the caller's onActivityResult receives the
				// bid, icon and name extras.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * 获取银行列表
	 */
	public void getbank(){
		// A new request and callback are created on each call. The callback only parses the reply
		// and hands the outcome to mHandler, which performs the list update.
		request=new PersonalRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo="+receiveInfo.getJsonStr());
				// If the reply is not valid JSON, the JSONException is caught below and no message
				// is sent, so the list never gets an adapter.
				try {
					JSONHelpUtil mHelpUtil=new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info=mHelpUtil.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "获取数据成功");
						Message msgSuc=new Message();
						msgSuc.arg1=1;
						// The "data" array travels in msg.obj; the handler casts it back to
						// JSONArray.
						msgSuc.obj=mHelpUtil.getJSONArray("data");
						mHandler.sendMessage(msgSuc);
						
						break;
					case FAILED:
						Debug.d(TAG, "获取数据失败info="+info);
						Message msgFld=new Message();
						msgFld.arg1=0;
						mHandler.sendMessage(msgFld);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		request.getbank();
	}
	
	class BankListAdapter extends BaseAdapter{
		private Context context;
		private List<Bank> lists;
		/**
		 * A single loader instance, obtained from getInstance, serves every row of this adapter.
		 */
		private AsyncImageLoader imgLoader = AsyncImageLoader.getInstance();
		
		public BankListAdapter(Context context ,List<Bank> lists) {
			this.context = context;
			this.lists = lists;
		}
		@Override
		public int getCount() {
			return lists == null ? 0:lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder myHolder;
			if (convertView == null) {
				myHolder=new MyHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
				
				myHolder.bank_name=(TextView) convertView.findViewById(R.id.bank_name);
				myHolder.bank_icon=(ImageView) convertView.findViewById(R.id.bank_icon);
				convertView.setTag(myHolder);
			}else {
				myHolder=(MyHolder) convertView.getTag();
			}
			
			
			myHolder.bank_name.setText(lists.get(position).getName());
			// A null or empty icon hides the image. Otherwise the view is made visible again
			// before loading, because a recycled row may have been hidden by an earlier bank with
			// no icon.
			if (null != lists.get(position).getIcon() && !"".equals(lists.get(position).getIcon())) {
				myHolder.bank_icon.setVisibility(View.VISIBLE);
				imgLoader.addTask(lists.get(position).getIcon(), myHolder.bank_icon);
			} else {
				myHolder.bank_icon.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}
		
		class MyHolder{
			TextView bank_name;
			ImageView bank_icon;
		}
		
	}
	/**
	 * Holds the four string fields copied from each bank object in the server's "data" array.
	 */
	class Bank{
		private String bid;
		private String name;
		private String code;
		private String icon;
		public String getBid() {
			return bid;
		}
		public void setBid(String bid) {
			this.bid = bid;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
		
	}
}
