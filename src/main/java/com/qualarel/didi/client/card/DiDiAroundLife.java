/*
 * Shows a pull-to-refresh list of nearby-life cards for the logged-in user, fetched page by page
 * through Card requests. onResume and pull-to-refresh both reset the last_time cursor, build a
 * fresh list and adapter, and call getRequest, while load-more calls it with the cursor left where
 * the previous page ended. Each response is applied on the UI thread only if its generation number
 * still matches requestGeneration, so answers to older requests are dropped. Tapping a row lowers
 * the shared unread count by that card's count and opens a detail screen with the card's tid, tag
 * name and shield flag.
 */
package com.qualarel.didi.client.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.xmpp.CouponIQ;
import com.qualarel.didi.client.xmpp.CouponManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as a message listener in initView and as a coupon listener in initEvent, and removes
 * both in onDestroy; both callbacks here only log or do nothing.
 */
public class DiDiAroundLife extends BaseActivity implements
		MsgCenterManager.OnMessageChangedListener {

	private static final String TAG = "DiDiAroundLife";
	private DiDiAroundLifeAdapter lifeListAdapter;
	private List<Card> didiAroundCouponBeanList;
	private XListView lvAroundLifeList;
	private LinearLayout llMsgBg;
	AsyncImageLoader imageLoader;
	/**
	 * Set to true before each request; onLoadMore starts nothing while it is true.
	 */
	private boolean isLoading = false;
	/**
	 * Paging cursor sent to the server. "0" asks for the first page; after a non-empty page it
	 * holds the updatetime of that page's last card.
	 */
	private String last_time = "0";
	/**
	 * Holds only the newest request object, because each getRequest call replaces it.
	 */
	private Card requestCard;
	/**
	 * Counts getRequest calls. Each response captures the number current when its request was
	 * made.
	 */
	private int requestGeneration = 0;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {
		Debug.d(TAG, "DiDiAroundLife = start");
		setContentView(R.layout.didi_aroundlife);
		lvAroundLifeList = (XListView) findViewById(R.id.lv_aroundlife);
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, "周边实时生活",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				}, "已领", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DiDiAroundLife.this,
								DiDiAroundGetCoupon.class);
						startActivity(intent);
					}
				}, false);
		llMsgBg = (LinearLayout) findViewById(R.id.ll_aroundlife_list_bg);
		imageLoader = AsyncImageLoader.getInstance();
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		// Load-more stays off until a page of exactly ten cards arrives.
		lvAroundLifeList.setPullLoadEnable(false);
		lvAroundLifeList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				last_time = "0";
				// The new list goes to a new adapter, so the adapter and this activity keep
				// sharing one list object.
				didiAroundCouponBeanList = new ArrayList<Card>();
				lifeListAdapter = new DiDiAroundLifeAdapter(
						DiDiAroundLife.this, didiAroundCouponBeanList);
				lvAroundLifeList.setAdapter(lifeListAdapter);
				// Set even if a load-more is still pending, so a refresh always starts. The
				// generation check then discards the older response. Only refresh sends
				// coordinates.
				isLoading = true;
				DiDiAroundLife.this.getRequest(true);

			}

			@Override
			public void onLoadMore() {
				// Ignores repeated load-more triggers until updateAdapter clears the flag.
				if (!isLoading) {
					isLoading = true;
					DiDiAroundLife.this.getRequest(false);

				}
			}

		});

	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		lvAroundLifeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Debug.d(TAG,
						"跳转到DiDiAroundLife"
								+ (position));
				
				// Each card is read at position - 1, so position 3 reads card 2. count must parse
				// as an int, or Integer.valueOf throws NumberFormatException. For example,
				// unReadNum 5 and count "2" give 3.
				String count=didiAroundCouponBeanList.get((position)-1).getCount();
				DiDiIndex.unReadNum=DiDiIndex.unReadNum-Integer.valueOf(count);
				// The stored context is cast to DiDiIndex, so it must be that activity whenever it
				// is not null.
				if(DiDiIndex.context!=null){
					((DiDiIndex)DiDiIndex.context).setUnReadNum(DiDiIndex.unReadNum);
				}
				
				Intent intent = new Intent(DiDiAroundLife.this,
						DiDiAroundLifeDetail.class);
				intent.putExtra("tid", didiAroundCouponBeanList.get((position)-1).getTid());
				intent.putExtra("tagName", didiAroundCouponBeanList.get((position)-1).getTagName());
				Debug.d(TAG, "isShield="+didiAroundCouponBeanList.get((position)-1).getIsShield());
				// A null or empty isShield is sent as "0", so the detail screen always gets a
				// value.
				if(didiAroundCouponBeanList.get((position)-1).getIsShield()!=null&&!""
						.equals(didiAroundCouponBeanList.get((position)-1).getIsShield())){
					intent.putExtra("isShield", didiAroundCouponBeanList.get((position)-1).getIsShield());
				}else{
					intent.putExtra("isShield", "0");
				}
				
				startActivity(intent);
			}
		});
		CouponManager.getInstance().addCouponManagerListener(onCouponListener);
	}

	/**
	 * Only logs, so coupon pushes do not change this list.
	 */
	private CouponManager.OnCouponListener onCouponListener = new CouponManager.OnCouponListener() {

		@Override
		public void onReceive(CouponIQ iq) {
			Debug.d(TAG, "onCouponListener is run");

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is fetched again from the first page.
		// No coordinates are sent on this path.
		last_time = "0";
		didiAroundCouponBeanList = new ArrayList<Card>();
		lifeListAdapter = new DiDiAroundLifeAdapter(
				DiDiAroundLife.this, didiAroundCouponBeanList);
		lvAroundLifeList.setAdapter(lifeListAdapter);
		isLoading = true;
		DiDiAroundLife.this.getRequest(false);
	}

	/**
	 * 更新list
	 */
	private void updateAdapter() {
		if (null != lifeListAdapter) {
			Debug.d(TAG, "lifeList");
			lifeListAdapter.notifyDataSetChanged();
		}
		// The empty-state background shows whenever no cards are held, for example after the first
		// request fails.
		if (didiAroundCouponBeanList.size() == 0) {
			llMsgBg.setVisibility(View.VISIBLE);
		} else {
			llMsgBg.setVisibility(View.GONE);
		}

		lvAroundLifeList.stopLoadMore();
		lvAroundLifeList.stopRefresh();
		// This is the only place isLoading goes back to false. Until then, load-more requests are
		// skipped.
		isLoading = false;
	}

	/**
	 * Reads the same list object that the activity appends to, so notifyDataSetChanged after
	 * addAll is enough to show new cards.
	 */
	private class DiDiAroundLifeAdapter extends BaseAdapter {

		private Context context;
		private List<Card> couponList;

		public DiDiAroundLifeAdapter(Context context, List<Card> couponList) {
			this.couponList = couponList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return couponList.size() > 0 && couponList != null ? couponList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			Card item = couponList != null ? couponList.get(position)
					: null;
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through a CouponListHolder stored in the view's tag, so the
			// findViewById lookups run only when a row is first inflated.
			Card card = couponList
					.get(position);
			CouponListHolder holder;
			if (convertView == null) {
				holder = new CouponListHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.didi_aroundlife_lv_item, null);
				holder.ivAroundLifePho = (ImageView) convertView
						.findViewById(R.id.civ_didiaroundlife_pho);
				holder.tvAroundLifeNum = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlife_num);
				holder.tvAroundLifeType = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlife_type);
				holder.tvAroundLifeHint = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlife_hint);
				holder.tvAroundLifeTime = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlife_time);
				holder.iv_didiaroundlife_ring = (ImageView) convertView
						.findViewById(R.id.iv_didiaroundlife_ring);
				convertView.setTag(holder);
			} else {
				holder = (CouponListHolder) convertView.getTag();
			}

				// Every field and visibility is set on each call, because a recycled row still
				// shows the previous card. A count of "0" hides the badge.
				if ("0".equals(card.getCount())) {
					holder.tvAroundLifeNum.setVisibility(View.GONE);
				} else {
					holder.tvAroundLifeNum.setVisibility(View.VISIBLE);
					holder.tvAroundLifeNum.setText(card.getCount());
				}

			holder.tvAroundLifeHint.setText(card.getTitle());
			holder.tvAroundLifeType.setText(card.getTagName());
			Debug.d(TAG, "card.getTime()" + card.getTime());
			holder.tvAroundLifeTime.setText(TimeHelper.friendly_time(card
					.getTime()));
			// Only isShield "1" shows the ring icon. Any other value, including null, hides it.
			if ("1".equals(card.getIsShield())) {
				holder.iv_didiaroundlife_ring.setVisibility(View.VISIBLE);
			} else {
				holder.iv_didiaroundlife_ring
						.setVisibility(View.GONE);
			}

			// tid values "1" to "4" each pick their own icon. Any other tid, including null, falls
			// back to qita_ico.
			if ("1".equals(card.getTid())) {
				holder.ivAroundLifePho.setImageResource(R.drawable.qcby_ico);
			} else if ("2".equals(card.getTid())) {
				holder.ivAroundLifePho.setImageResource(R.drawable.qcmr_ico2);
			} else if ("3".equals(card.getTid())) {
				holder.ivAroundLifePho.setImageResource(R.drawable.qcjy_ico2);
			} else if ("4".equals(card.getTid())) {
				holder.ivAroundLifePho.setImageResource(R.drawable.qcdb_ico2);
			} else {
				holder.ivAroundLifePho.setImageResource(R.drawable.qita_ico);
			}
			return convertView;
		}

		public class CouponListHolder {
			private ImageView ivAroundLifePho;// 图像
			private TextView tvAroundLifeNum;// 个数
			private TextView tvAroundLifeType;// 消息类型
			private TextView tvAroundLifeHint;// 消息提示
			private TextView tvAroundLifeTime;// 时间
			private ImageView iv_didiaroundlife_ring;// 免打扰

		}
	}

	/**
	 * Builds one list request from the user id and the current last_time cursor. Coordinates are
	 * added only when setLongLat is true. The response is applied only if no newer request has been
	 * made since.
	 */
	public void getRequest(boolean setLongLat) {
		// The incremented value is kept in a final local so both callbacks can compare it later.
		// If a refresh makes generation 4 while request 3 is pending, both of request 3's
		// runnables return early.
		final int generation = ++requestGeneration;
		requestCard = new Card(
				new IInfoReceive() {

					@Override
					public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
						Debug.d(TAG, "传单列表" + receiveInfo.getJsonStr());
						String info = null;
						try {
							final JSONHelpUtil jsonHelp = new JSONHelpUtil(
									new JSONObject(receiveInfo.getJsonStr()));
							// info is read for every parsed response but used only in the FAILED
							// log.
							info = jsonHelp.getString("info");

							switch (receiveInfo.getMsgType()) {
							case OK:
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (generation != requestGeneration) {
											return;
										}
										// Cards are parsed after the generation check, so a stale
										// page is never added. Because the cursor moves only on a
										// non-empty page, an empty page keeps the previous
										// last_time.
										List<Card> didiAroundCouponBeanListTemp = Card
												.getCarCenterInfo(jsonHelp);
										didiAroundCouponBeanList
												.addAll(didiAroundCouponBeanListTemp);
										if (!didiAroundCouponBeanListTemp.isEmpty()) {
											last_time = didiAroundCouponBeanListTemp.get(
													didiAroundCouponBeanListTemp.size() - 1)
													.getUpdatetime();
										}
										// A full page of ten turns load-more on because more may
										// follow. A page of seven turns it off.
										if(didiAroundCouponBeanListTemp.size()==10){
											lvAroundLifeList.setPullLoadEnable(true);
										}else{
											lvAroundLifeList.setPullLoadEnable(false);
										}
									}
								});

								break;
							case FAILED:
								// A failure leaves the list unchanged. The update posted below
								// still stops the spinners.
								Debug.d(TAG, "info=" + info);
								break;

							default:
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// This runs after every response to the latest request, whether OK, FAILED
						// or unparseable JSON, so the spinners always stop and isLoading is cleared.
						// It is posted after the OK runnable, so the list is already filled when the
						// adapter is notified.
						DiDiAroundLife.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (generation != requestGeneration) {
									return;
								}
								DiDiAroundLife.this.updateAdapter();
							}
						});

					}
				});
		Map<String, String> params = new HashMap<String, String>();

		params.put("userid", ClientApplication.getApplication().getLoginInfo()

		.getUserId());
		Debug.i(TAG, "last_time=" + last_time);
		params.put("last_time", last_time);
		// Longitude and latitude are turned into strings by concatenation with an empty string.
		if(setLongLat){
			params.put("longitude",""+ ClientApplication.getLocationInfo().getLongitude());
			params.put("latitude", ""+ClientApplication.getLocationInfo().getLatitude());
		}
		// The activity is set on the request before getList sends it.
		requestCard.setActivity(DiDiAroundLife.this);
		requestCard.getList(params, true);

	}

	@Override
	public void onMessageChanged(Msg msg, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the two listeners that were registered in initView and initEvent.
		CouponManager.getInstance().removeCouponManagerListener(
				onCouponListener);
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
	}

}
