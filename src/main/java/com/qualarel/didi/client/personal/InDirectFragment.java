/*
 * Shows a paged, pull-to-refresh list of indirect recommendations, with counts per level and a
 * total. initData builds the row adapter over the shared beans list and asks for the first page.
 * The fetchData callback parses the reply, stores the counts in fields and posts a message to
 * mHand. handleMessage then appends the rows, updates the header texts and ends the refresh.
 * lastid holds the paging state: empty means start over, otherwise it is the id of the last row
 * received. isLoading keeps the pull listeners from starting a second request while one is
 * pending.
 */
package com.qualarel.didi.client.personal;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JSONHelpUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's fragment check is suppressed because the only constructor takes an argument.
 */
@SuppressLint("ValidFragment")
public class InDirectFragment  extends BaseFragment{
	
	public boolean debug() {
		return false;
	}
	private String fragmentName ; 
	public InDirectFragment(String fragmentName){
		this.fragmentName = fragmentName;
	}
	private XListView list;

	private AsyncImageLoader loader ;
	private TextView rank_1Num;
	private TextView rank_2Num;
	private TextView rank_3Num;
	private TextView totalPerson;
	private TextView totalNum;
	private CommAdapter<MyCommantListBean> adapter;
	private int rank_1;
	private int rank_2;
	private int rank_3;
	private int total;
	/**
	 * Id of the last row of the latest page; empty means the next reply replaces the list instead
	 * of extending it.
	 */
	private String lastid = "";
	private String failedMsg = "";
	private List<MyCommantListBean> beans = new ArrayList<InDirectFragment.MyCommantListBean>();
	/**
	 * Set by the pull listeners before a request and cleared at the end of handleMessage, whatever
	 * the message code.
	 */
	private boolean isLoading = false;
	private Handler mHand = new Handler(){
		public void handleMessage(Message msg) {
			JSONArray array = null;
			String str = "";
			// Only code 1 carries rows; codes 0 (server status not 1) and -2 (unparsable reply) go
			// straight to the cleanup after the switch.
			switch (msg.what) {
			case 1:
				array = (JSONArray)msg.obj;
				// An empty lastid marks a first page or a refresh, so old rows are dropped before
				// the new ones are added.
				if (lastid.equals("")) {
					beans.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONHelpUtil util = null ;
					try {
						util = new JSONHelpUtil(array.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MyCommantListBean bean = new MyCommantListBean();
					bean.setLevel(util.getString("rankid"));
					bean.setName(util.getString("nickname"));
					if (util.getString("photo") != null && !"".equals(util.getString("photo"))){
						bean.setPhoto(util.getString("photo"));
					}
					
					bean.setTime(util.getString("regtime"));
					beans.add(bean);
					// The last row's id becomes the cursor for the next load-more, e.g. if the
					// final row has id "40", the next request passes "40".
					if (i == array.length() - 1) {
						lastid = util.getString("id");
					}
				}
				adapter.notifyDataSetChanged();
				
				// A page of fewer than 10 rows is taken as the end, so pulling up stops loading;
				// onRefresh turns it back on.
				if (array.length() < 10) {
					list.setPullLoadEnable(false);
				}
				
				// The counts were stored by the fetchData callback before the message was sent, so
				// they belong to this same reply.
				str = getResources().getString(R.string.recommand_total);
				totalNum.setText(String.format(str, total));
				totalPerson.setText("已间接推荐"+String.format(str, total)+"人");
				str = getResources().getString(R.string.recommand_level_1);
				rank_1Num.setText(" "+String.format(str, rank_1));
				str = getResources().getString(R.string.recommand_level_2);
				rank_2Num.setText(" "+String.format(str, rank_2));
				str = getResources().getString(R.string.recommand_level_3);
				rank_3Num.setText(" "+String.format(str, rank_3));
				
				break;

			default:
				break;
			}
			// Runs for every message code, so a failed reply still stops the spinners and allows
			// another pull.
			isLoading = false ;
			list.stopRefresh();
			list.stopLoadMore();
		}
	};
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_my_recommanded_base, null, false);
		list = (XListView) view.findViewById(R.id.my_recommanded_list);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setVerticalScrollBarEnabled(false);
		rank_1Num = (TextView) view.findViewById(R.id.level_1_tx);
		rank_2Num = (TextView) view.findViewById(R.id.level_2_tx);
		rank_3Num = (TextView) view.findViewById(R.id.level_3_tx);
		totalPerson = (TextView) view.findViewById(R.id.total_tx);
		totalNum = (TextView) view.findViewById(R.id.total_num);
		return view;
	}

	@Override
	public void initData() {
		adapter = new CommAdapter<MyCommantListBean>(getActivity(), beans, R.layout.personal_my_recommanded_list_item) {
			
			@Override
			public void convert(CommViewHolder helper, MyCommantListBean item) {
				helper.setText(R.id.name, item.getName());
				
				String level = item.getLevel();
				Drawable d ;
				final TextView tx = (TextView) helper.getView(R.id.level);
				d = getResources().getDrawable(R.drawable.huiyuan);
				// Levels "1", "2" and "3" each get their own label and icon; any other value
				// clears both, so the row shows no badge.
				if (level.equals("1")) {
					helper.setText(R.id.level, " 会员");
					d = getResources().getDrawable(R.drawable.huiyuan);
					// setCompoundDrawables draws with the drawable's bounds, so they are set to
					// its minimum size first.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tx.setCompoundDrawables(d, null, null, null);
				}else if (level.equals("2")) {
					helper.setText(R.id.level, " 马员");
					d = getResources().getDrawable(R.drawable.mayuan);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tx.setCompoundDrawables(d, null, null, null);
				}else if (level.equals("3")) {
					helper.setText(R.id.level, " 马代");
					d = getResources().getDrawable(R.drawable.madai);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tx.setCompoundDrawables(d, null, null, null);
				}else {
					helper.setText(R.id.level, "");
					tx.setCompoundDrawables(null, null, null, null);
				}
				helper.setText(R.id.time, item.getTime());
				CircleImageView icon = (CircleImageView) helper.getView(R.id.icon);
				loader = AsyncImageLoader.getInstance();
				// The placeholder is set first, so a row with no photo, or one whose photo is
				// still loading, shows the default head.
				icon.setImageDrawable(getResources().getDrawable(R.drawable.nohead_default_ico));
				if (item.getPhoto() != null && !"".equals(item.getPhoto())) {
					loader.addTask(item.getPhoto(), icon);
				}
			}
		};
		
		list.setAdapter(adapter);
		// lastid is still empty here, so this loads the first page.
		fetchData(lastid);
		
	}
	
	/**
	 * Requests the page after the given id and turns the JSON reply into a message for mHand: what
	 * 1 with the list array on status 1, what 0 with the server info otherwise, and what -2 if
	 * parsing fails.
	 */
	private void fetchData(String lastid){
		PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Message msg = mHand.obtainMessage();
				JSONObject obj;
				try {
					obj = new JSONObject(receiveInfo.getJsonStr());
					int status = obj.getInt("status");
					if (status == 1) {
						msg.what = 1;
						obj = obj.getJSONObject("data");
						// The counts go into fields rather than the message and are read back by
						// handleMessage.
						rank_1 = obj.getInt("rank_1");
						rank_2 = obj.getInt("rank_2");
						rank_3 = obj.getInt("rank_3");
						total = obj.getInt("total");
						JSONArray array = obj.getJSONArray("list");
						msg.obj = array;
					}else {
						msg.what = 0;
						failedMsg = obj.getString("info");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = -2;
				}
				mHand.sendMessage(msg);
			}
		});
		request.setActivity(getActivity());
		request.getRecommadedList(lastid, "2");
	}
	@Override
	public void initViews() {
		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!isLoading) {
					isLoading = true ;
					// Clearing the cursor makes the reply replace the list; load-more is enabled
					// again because an earlier short page may have switched it off.
					lastid = "";
					fetchData(lastid);
					list.setPullLoadEnable(true);
				}
			}

			@Override
			public void onLoadMore() {
				if (!isLoading) {
					isLoading = true ;
					fetchData(lastid);
				}
			}
		});
	}
	/**
	 * One recommended user as shown in a row; photo stays null when the reply has none, and the
	 * binder then skips the avatar load.
	 */
	class MyCommantListBean {
		private String photo ;
		private String name ;//姓名
		private String level ;//等级
		private String time ;//推荐时间
		
		public MyCommantListBean(String name, String level, String time,String photo) {
			super();
			this.name = name;
			this.level = level;
			this.time = time;
		}
		public MyCommantListBean() {
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
