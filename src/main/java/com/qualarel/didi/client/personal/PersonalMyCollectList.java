/*
 * Shows a pull-to-refresh list of the user's saved entries, fetched from the server and removable
 * one at a time. collectType 1 is one kind of entry and any other value is a second kind with its
 * own layout. orderNetOperation starts every request. List responses go to refreshData, which
 * parses them into collectList on the UI thread and rebinds the adapter. Removal responses go
 * through CollectHandler, which drops the matching id. collectList is one list object shared by
 * the fragment and MyCollectAdapter, and updateCollectsAdapter creates it lazily.
 */
package com.qualarel.didi.client.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.merchant.MerchantDetail;
import com.qualarel.didi.client.order.OrderCenter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry type comes in through a constructor argument instead of a Bundle, and the annotation
 * silences Android lint's check for fragments without a default constructor.
 */
@SuppressLint("ValidFragment")
public class PersonalMyCollectList extends BaseFragment {
	/**
	 * Keeps the latest request so onDestroyView can stop it; each orderNetOperation call replaces
	 * it.
	 */
	private PersonalRequestImpl request = null;
	private CollectHandler mCollectHandler = null;
	private MyCollectAdapter mMyCollectAdapter = null;
	/**
	 * Cleared whenever a list response arrives; pull-to-refresh and load-more start a fetch only
	 * while it is false.
	 */
	private boolean isRefreshing = false;
	/**
	 * While true, onLoadMore only stops the footer animation instead of fetching.
	 */
	private boolean isEnd = false;
	private List<PersonalMyCollectBean> collectList = null;
	private AsyncImageLoader loader = null;
	/**
	 * Value 1 selects the store-item row layout and eager loading in initData; other values use
	 * the merchant layout and open MerchantDetail on tap. The value is also sent to the server as
	 * a string.
	 */
	private int collectType = 1;
	/**
	 * Index into collectList of the last tapped row, kept so onActivityResult can remove that row.
	 */
	private int positionCLick = -1;

	/**
	 * Operation codes, carried in Message.arg1; JUMP_TO_DETAIL also serves as the activity request
	 * code.
	 */
	private final int COLLECT_LIST_GET = 0;
	private final int COLLECT_REMOVE = 1;
	private final int JUMP_TO_DETAIL = 2;
	// Refresh or More
	RequestType requestType = RequestType.Refresh;

	private String lastId = "0";
	private View viewMain = null;
	private XListView lvCollects = null;

	public PersonalMyCollectList(int type) {
		this.collectType = type;
	}

	@Override
	public void initData() {
		// A no-argument Handler binds to the looper of the thread calling initData, so removal
		// results are handled on that thread.
		mCollectHandler = new CollectHandler();
		loader = AsyncImageLoader.getInstance();
		// Runs before any fetch so collectList is non-null and the list has an adapter before
		// refreshData touches them.
		updateCollectsAdapter();

		// Only type 1 loads here, and only if nothing is loaded yet; other types wait for
		// setPageIndex.
		if (collectType == 1 && (collectList == null || collectList.size() <= 0)) {
			orderNetOperation(COLLECT_LIST_GET, null, null);
		}
	}

	@Override
	public void initViews() {
		lvCollects.setPullLoadEnable(false);
		lvCollects.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!isRefreshing) {

					requestType = RequestType.Refresh;
					lastId = "0";
					orderNetOperation(COLLECT_LIST_GET, null, null);

				}
			}

			@Override
			public void onLoadMore() {
				if (!isRefreshing && !isEnd) {

					requestType = RequestType.More;
					orderNetOperation(COLLECT_LIST_GET, null, null);

				} else if (isEnd) {
					lvCollects.stopLoadMore();
				}
			}
		});

		lvCollects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is shifted by one before indexing, so the first entry reported
				// as position 1 maps to index 0.
				positionCLick = position - 1;
				Intent detail = null;

				// Type 1 rows open nothing: detail stays null and no activity is started.
				if (collectType != 1) {
					detail = new Intent(getActivity(), MerchantDetail.class);
					detail.putExtra("from_collect_list", true);
					detail.putExtra("merchant_id", collectList.get(positionCLick).getMid());
					detail.putExtra("delete_type", collectList.get(positionCLick).getType());
				}

				if (detail != null) {
					startActivityForResult(detail, JUMP_TO_DETAIL);
				}
			}
		});
	}

	@Override
	public void onResume() {
		if (mMyCollectAdapter != null && collectList.size() > 0) {
			mMyCollectAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case JUMP_TO_DETAIL:
				// RESULT_OK from the detail screen is taken to mean the entry was removed there,
				// so the stored index is dropped locally.
				collectList.remove(positionCLick);
				updateCollectsAdapter();
				break;
			default:
				break;
			}
		}
	}

	private void refreshData(final String jsonstr) {
		// The network callback may arrive off the main thread, so all list and view changes are
		// posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Refresh empties the list so the response replaces it; More appends to what
					// is already there.
					switch (requestType) {
					case Refresh:
						collectList.clear();
						break;
					default:
						break;
					}

					JSONObject jsonobj = new JSONObject(jsonstr);
					// If "data" is present but not an array, the placeholder is shown. If it is
					// missing, get throws JSONException and the failure branch below runs.
					if (jsonobj.get("data") instanceof JSONArray) {
						JSONArray jsonArray = jsonobj.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = (JSONObject) jsonArray.get(i);
							new PersonalMyCollectBean();
							PersonalMyCollectBean didiOrder = PersonalMyCollectBean.getCollect(temp, collectType);
							collectList.add(didiOrder);
						}
						// The placeholder depends on the total list size, so a load-more returning
						// no rows keeps earlier rows visible.
						if (collectList.size() > 0) {
							isShowNoneView(false);
						} else {
							isShowNoneView(true);
						}
					} else {
						isShowNoneView(true);
					}

					updateCollectsAdapter();
				} catch (JSONException e) {
					// The adapter is still rebound here, because a Refresh has already cleared the
					// list.
					showToast(getString(R.string.fail_get_out), DialogType.LOAD_FAILURE);
					isShowNoneView(true);
					updateCollectsAdapter();

				}
			}
		});
	}

	public void setPageIndex(int pageIndex) {
		// 加载列表
		if ((collectType - 1) == pageIndex && (collectList == null || collectList.size() <= 0)) {
			orderNetOperation(COLLECT_LIST_GET, null, null);
		}
	}

	private void isShowNoneView(boolean isShow) {
		if (isShow) {
			// Showing the placeholder is skipped when rows exist, so a failed fetch does not hide
			// loaded entries; hiding happens unconditionally.
			if (collectList == null || collectList.size() == 0) {
				CommonDataNone.showNoneView(viewMain, collectType == 1? R.drawable.no_collect_state : R.drawable.no_collect_bussiness_state, collectType == 1? "还没有收藏商品" : "还没有收藏商户");
			}
		} else {
			CommonDataNone.hideNoneView(viewMain);
		}
	}

	/**
	 * delId and delType are used only for COLLECT_REMOVE; list fetches pass null for both.
	 */
	private void orderNetOperation(final int type, final String delId, String delType) {
		request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// List responses are handled inside the callback with UI work posted; removal
				// results are forwarded to CollectHandler instead.
				if (type == COLLECT_LIST_GET) {
					isRefreshing = false;
					switch (receiveInfo.getMsgType()) {
					case OK:
						refreshData(receiveInfo.getJsonStr());
						break;
					case FAILED:
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToast(getString(R.string.fail_get_out), DialogType.LOAD_FAILURE);
								isShowNoneView(true);
							}
						});
						break;
					case TIMEOUT:
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
								isShowNoneView(true);
							}
						});
						break;
					default:
						break;
					}
					// Whatever the outcome, both the header and footer animations stop. The null
					// check covers a response arriving after onDestroyView cleared lvCollects.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (lvCollects != null) {
								lvCollects.stopRefresh();
								lvCollects.stopLoadMore();
							}

						}
					});
				} else {
					if (mCollectHandler != null) {
						Message msg = mCollectHandler.obtainMessage();
						msg.arg1 = type;
						msg.obj = receiveInfo;
						// The removed id travels in the message bundle so the handler can find the
						// matching entry.
						msg.getData().putString("del_id", delId);
						mCollectHandler.sendMessage(msg);
					}
				}
			}
		});
		request.setActivity(getActivity());
		if (type == COLLECT_LIST_GET) {
			request.setDialogTitle("获取列表中...");
			// The user id comes from the stored login info; the type is sent as its decimal
			// string, for example "1".
			request.getCollectList(ClientApplication.getApplication().getLoginInfo().getUserId(), String.valueOf(collectType));
		} else if (type == COLLECT_REMOVE) {
			request.setDialogTitle("移除中...");
			request.removeCollect(ClientApplication.getApplication().getLoginInfo().getUserId(), String.valueOf(collectType), delId, delType);
		}
	}

	private class CollectHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Only removal results are posted here; any other arg1 is ignored.
			switch (msg.arg1) {
			case COLLECT_REMOVE:
				ResponseObj responseObj = (ResponseObj) msg.obj;
				try {
					// The body is parsed before the outcome is checked, so an unparseable body
					// lands in the catch and shows the generic exception toast.
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						String delId = msg.getData().getString("del_id");
						// Removes at most the first entry whose id equals delId. If none match,
						// the list is unchanged but the success toast still shows.
						for (int i = 0; i < collectList.size(); i++) {
							if (delId != null && delId.equals(collectList.get(i).getId())) {
								collectList.remove(i);
								break;
							}
						}
						showToast("成功移除收藏", DialogType.LOAD_SUCCESS);
						updateCollectsAdapter();
					} else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {
						// The server's failure text is read from the "info" field.
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}

				} catch (Exception e) {
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The adapter is built once around the same list instance. Later calls pass that list again
	 * and notify, so in-place edits to collectList appear after each call.
	 */
	private void updateCollectsAdapter() {
		if (collectList == null) {
			collectList = new ArrayList<PersonalMyCollectBean>();
		}
		if (mMyCollectAdapter == null) {
			mMyCollectAdapter = new MyCollectAdapter(getActivity(), collectList);
			lvCollects.setAdapter(mMyCollectAdapter);
		} else {
			mMyCollectAdapter.setNew(collectList);
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewMain = inflater.inflate(R.layout.personal_service_record_vp_item, container, false);
		lvCollects = (XListView) viewMain.findViewById(R.id.lvMSRItemMyService);
		return viewMain;
	}

	private void showToast(String content, DialogType type) {
		TipsToast.showToast(getActivity(), content, 0, type);
	};

	
	public boolean debug() {
		return false;
	}

	@Override
	public void onDestroyView() {
		// 在每个页面的这个方法中释放一些对象
		if (request != null) {
			request.stop();
			request = null;
		}

		if (lvCollects != null) {
			lvCollects = null;
		}

		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}

		// With the adapter nulled, the next updateCollectsAdapter builds a new one and attaches it
		// to the newly inflated list view. collectList survives, so initData skips the refetch
		// when rows exist.
		mMyCollectAdapter = null;

		super.onDestroyView();
	}

	/**
	 * Selects whether refreshData replaces the list (Refresh) or appends to it (More).
	 */
	enum RequestType {
		Refresh, More
	}

	/**
	 * Holds its own reference to the row list; setNew swaps that reference and redraws.
	 */
	private class MyCollectAdapter extends BaseAdapter {
		private List<PersonalMyCollectBean> collectList = null;
		private Context mContext = null;

		public MyCollectAdapter(Context context, List<PersonalMyCollectBean> list) {
			mContext = context;
			collectList = list;
		}

		public void setNew(List<PersonalMyCollectBean> list) {
			collectList = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return collectList != null ? collectList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return collectList != null ? collectList.get(position) : null;
		}

		@Override
		public long getItemId(final int position) {
			// Row ids are just positions, so ids change whenever rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectHolder holder = null;
			// A new row view is inflated and its child views are looked up once, then cached in a
			// holder stored as the view's tag. Views missing from the chosen layout stay null;
			// getView reads them only under the same collectType test.
			if (convertView == null) {
				holder = new CollectHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				if (collectType == 1) {
					convertView = inflater.inflate(R.layout.personal_mycollects_store_lv_item, null);
					holder.ivCollectPicture = (ImageView) convertView.findViewById(R.id.ivCollectPicture);
					holder.tvCollectDate = (TextView) convertView.findViewById(R.id.tvCollectDate);
					holder.tvCollectTitle = (TextView) convertView.findViewById(R.id.tvCollectTitle);
					holder.tvCollectContent = (TextView) convertView.findViewById(R.id.tvCollectContent);
				} else {
					convertView = inflater.inflate(R.layout.personal_mycollects_merchant_lv_item_sec, null);
					holder.tvMerchantAddress = (TextView) convertView.findViewById(R.id.tvMerchantAddress);
				}

				// These three views exist in both row layouts.
				holder.ivMerchantAvatar = (CircleImageView) convertView.findViewById(R.id.ivMerchantAvatar);
				holder.tvBusinessName = (TextView) convertView.findViewById(R.id.tvBusinessName);
				holder.tvCollectDelete = (TextView) convertView.findViewById(R.id.tvCollectDelete);

				convertView.setTag(holder);
			} else {
				holder = (CollectHolder) convertView.getTag();
			}
			// 商家头像
			final PersonalMyCollectBean collect = collectList.get(position);
			// Both branches write the image view, so a recycled row never keeps the previous row's
			// avatar. An empty photo string uses the bundled default.
			if (!collect.getPhoto().equals("")) {
				loader.addTask(collect.getPhoto(), holder.ivMerchantAvatar);
			} else {
				holder.ivMerchantAvatar.setImageResource(R.drawable.nohead_ico2);
			}
			// 商家名称
			holder.tvBusinessName.setText(collect.getBusinessname());
			if (collectType == 1) {
				if (!collect.getImg().equals("")) {
					loader.addTask(collect.getImg(), holder.ivCollectPicture);
				} else {
					holder.ivCollectPicture.setImageResource(R.drawable.nopic1);
				}
				holder.tvCollectDate.setText(collect.getTime());
				holder.tvCollectTitle.setText(collect.getName());
				holder.tvCollectContent.setText(collect.getDetails());
			} else {
				holder.tvMerchantAddress.setText(collect.getAddress());
			}
			// 移除
			holder.tvCollectDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The negative button does nothing. The positive button sends a removal with
					// the bean's id and type; the list updates only when the server answers.
					OrderCenter.showDialogForNext(getActivity(), "确定删除订单？", "删除后将不可恢复!", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消按钮
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 确定按钮
							orderNetOperation(COLLECT_REMOVE, collect.getId(), collect.getType());
						}
					}, "确定");
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views; fields absent from the inflated layout remain null.
		 */
		public class CollectHolder {
			private ImageView ivCollectPicture; // 收藏图片
			private CircleImageView ivMerchantAvatar;
			private TextView tvCollectContent, // 收藏内容
					tvCollectDate, // 收藏日期
					tvCollectTitle, // 收藏标题
					tvCollectDelete, //取消收藏
					tvMerchantAddress, // 商家地址
					tvBusinessName;// 商家名称

		}

	}
}
