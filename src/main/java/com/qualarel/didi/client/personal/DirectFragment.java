/*
 * Shows a paged list of the members the user recommended directly, with a total and a count for
 * each of levels 1 to 3 above it. fetchData asks PersonalRequestImpl.getRecommadedList for the
 * page after lastid. Its callback stores the counts in fields and posts the "list" array to mHand,
 * which appends the rows and updates the header texts. lastid is the "id" of the last row
 * received; pull-to-refresh resets it to "", which makes the handler clear beans before adding.
 * isLoading keeps a refresh and a load-more from overlapping, and the handler clears it after
 * every message.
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

@SuppressLint("ValidFragment")
public class DirectFragment extends BaseFragment {

	private XListView list;
	private TextView rank_1Num;
	private TextView rank_2Num;
	private TextView rank_3Num;
	private TextView totalPerson;
	private TextView totalNum;

	/**
	 * Written by the request callback and read by mHand when message 1 arrives.
	 */
	private int rank_1;
	private int rank_2;
	private int rank_3;
	private int total;

	/**
	 * Paging cursor: the id of the last row received, or "" for the first page.
	 */
	private String lastid = "";
	private String failedMsg = "";
	/**
	 * Backing list shared with the CommAdapter built in initData; mHand changes it and then
	 * notifies the adapter.
	 */
	private List<MyCommantListBean> beans = new ArrayList<MyCommantListBean>();

	private boolean isLoading = false;
	private AsyncImageLoader loader;

	private String fragmentName;

	public DirectFragment(String fragmentName) {
		this.fragmentName = fragmentName;
		
	}
    private CommAdapter<MyCommantListBean> adapter ;
	/**
	 * Built with no looper argument, so it handles messages on the thread that constructs the
	 * fragment.
	 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 carries the "list" JSONArray. Messages 0 (server status not 1) and -2
			// (JSON error) go to default and only end the loading state.
			case 1:
				JSONArray array = (JSONArray) msg.obj;
				// An empty lastid marks a fresh first page, so old rows are dropped; otherwise the
				// new page is appended.
				if (lastid.equals("")) {
					beans.clear();
				}

				for (int i = 0; i < array.length(); i++) {
					JSONHelpUtil help = null;

					try {
						help = new JSONHelpUtil(array.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MyCommantListBean bean = new MyCommantListBean();
					bean.setLevel(help.getString("rankid"));
					bean.setName(help.getString("nickname"));
					// A photo is stored only when it is non-empty, so the row keeps the default
					// head image for a blank photo.
					if (help.getString("photo") != null
							&& !help.getString("photo").equals("")) {
						bean.setPhoto(help.getString("photo"));
					}
					bean.setTime(help.getString("regtime"));

					beans.add(bean);
					// The last row's id becomes the cursor for the next page request.
					if (i == array.length() - 1) {
						lastid = help.getString("id");
					}
				}

				adapter.notifyDataSetChanged();
				// A page with fewer than 10 rows is treated as the last one, so load-more stays
				// off until onRefresh turns it back on.
				if (array.length() < 10) {
					list.setPullLoadEnable(false);
				}
				// recommand_total is a format string filled with total; totalNum shows it alone
				// and totalPerson shows it inside "已直接推荐…人".
				String str = getResources().getString(R.string.recommand_total);
				totalNum.setText(String.format(str,total));
				totalPerson.setText(	"已直接推荐"+String.format(str, total)+"人");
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
			// Runs after every message, so the spinners stop and a new request can start even
			// after a failure.
			isLoading = false;
			list.stopRefresh();
			list.stopLoadMore();
		}

	};

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_my_recommanded_base,
				null, false);
		list = (XListView) view.findViewById(R.id.my_recommanded_list);
		// Enabled here; the handler turns it off after a short page and onRefresh turns it back
		// on.
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setVerticalScrollBarEnabled(false);

		rank_1Num = (TextView) view.findViewById(R.id.level_1_tx);
		rank_2Num = (TextView) view.findViewById(R.id.level_2_tx);
		rank_3Num = (TextView) view.findViewById(R.id.level_3_tx);
		totalPerson =(TextView) view.findViewById(R.id.total_tx);
		totalNum =(TextView) view.findViewById(R.id.total_num);
		return view;
	}

	@Override
	public void initData() {
		
		// Each row shows the name, a level label with its icon, the registration time and an
		// avatar.
		adapter = new CommAdapter<MyCommantListBean>(getActivity(), beans, R.layout.personal_my_recommanded_list_item) {

			@Override
			public void convert(CommViewHolder helper, MyCommantListBean item) {
				
				helper.setText(R.id.name, item.getName());
				String level = item.getLevel();
				TextView tx = (TextView) helper.getView(R.id.level);
				Drawable drawable = getResources().getDrawable(R.drawable.huiyuan);
				
				// Only levels "1", "2" and "3" set a label and icon. Any other level clears the
				// level view, so a recycled row keeps nothing of the previous member.
				if(level.equals("1")){
					helper.setText(R.id.level," 会员");
					drawable = getResources().getDrawable(R.drawable.huiyuan);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tx.setCompoundDrawables( drawable, null, null, null);
				}else if(level.equals("2")){
					helper.setText(R.id.level," 马员");
					drawable = getResources().getDrawable(R.drawable.mayuan);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tx.setCompoundDrawables( drawable, null, null, null);
				}else if(level.equals("3")){
					helper.setText(R.id.level," 马代");
					drawable = getResources().getDrawable(R.drawable.madai);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tx.setCompoundDrawables( drawable, null, null, null);
				}else{
					helper.setText(R.id.level,"");
					tx.setCompoundDrawables(null, null, null, null);
				}
				helper.setText(R.id.time, item.getTime());
				CircleImageView icon = (CircleImageView) helper.getView(R.id.icon);
				loader = AsyncImageLoader.getInstance();
				// The default avatar is set first so a recycled row does not keep another member's
				// photo when this one has none.
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.nohead_default_ico));
				if (item.getPhoto() != null && !item.getPhoto().equals("")) {
					loader.addTask(item.getPhoto(),icon);
				}
			}
		};

		list.setAdapter(adapter);

		fetchData(lastid);

	}

	/**
	 * A "status" of 1 leads to message 1, with the counts stored in fields. Any other status leads
	 * to message 0, with "info" kept in failedMsg. A parsing error leads to -2. A message is sent
	 * in every case, so the handler always clears isLoading.
	 */
	private void fetchData(final String lastid) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {

					@Override
					public void onMsgReceiver(
							ResponseObj receiveInfo) {
						Message msg = mHand.obtainMessage();
						try {
							JSONObject obj = new JSONObject(
									receiveInfo.getJsonStr());
							int status = obj.getInt("status");
							if (status == 1) {
								msg.what = 1;
								// The counts come from "data" and the rows from its "list" array.
								obj = obj.getJSONObject("data");
								rank_1 =obj.getInt("rank_1");
								rank_2 =obj.getInt("rank_2");
								rank_3 =obj.getInt("rank_3");
								total =obj.getInt("total");
								JSONArray array = obj.getJSONArray("list");
								msg.obj = array;
							} else {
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
		request.getRecommadedList(lastid, "1");
	}

	/**
	 * Row model that mHand fills from each list element's rankid, nickname, photo and regtime.
	 */
	class MyCommantListBean {
		private String photo;
		private String name;
		private String level;
		private String time;

		public MyCommantListBean(String name, String level, String time,
				String photo) {
			this.name = name;
			this.level = level;
			this.time = time;
			this.photo = photo;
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

	@Override
	public void initViews() {
		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Ignored while a request is running; otherwise it resets the cursor and reloads
				// from the first page.
				if (!isLoading) {
					isLoading = true;
					lastid = "";
					fetchData(lastid);
					list.setPullLoadEnable(true);
				}
			}

			@Override
			public void onLoadMore() {
				if (!isLoading) {
					isLoading = true;
					// Requests the page after lastid, the last id the handler recorded.
					fetchData(lastid);
				}
			}
		});

	}

	
	public boolean debug() {
		return false;
	}

}
