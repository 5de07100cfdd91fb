/*
 * Shows the signed-in user's coupon claim record as a pull-to-refresh list that is loaded page by
 * page, using the last card id as the cursor. getRequest sends a page request through Card. Its
 * callback adds the page on the UI thread, moves lastId forward and turns on load-more only when a
 * full page of 10 arrives. It then calls updateAdapter, which clears isLoading, as long as the
 * list is still the current one. Tapping a row fetches that card's detail and shows it in a popup
 * that dims the window, and the popup's contact button opens an XMPP chat with the shop.
 */
package com.qualarel.didi.client.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取记录
 */
public class DiDiAroundGetCoupon extends BaseActivity {

	private static final String TAG = "DiDiAroundGetCoupon";

	/**
	 * Set before each list request and cleared only in updateAdapter, so at most one load-more
	 * request is outstanding. A refresh is sent even while another request is pending.
	 */
	private boolean isLoading = false;
	private boolean isEnd = false;
	private XListView lvAroundLifeDetaillist;
	private LinearLayout llMsgBg;
	/**
	 * The adapter holds this same list object, so rows added here or removed by the delete button
	 * show up after notifyDataSetChanged. A refresh replaces both the list and the adapter.
	 */
	private List<Card> didiAroundCouponBeanList;
	private DiDiAroundLifeDetailAdapter lifeListAdapter;
	/**
	 * Holds the most recent request object. Each of getRequest, deleteRequest and hasCouponRequest
	 * overwrites it.
	 */
	private Card requestCard;
	/**
	 * Paging cursor sent as "lastid". "0" asks for the first page; after each non-empty page it
	 * becomes the id of that page's last card.
	 */
	private String lastId = "0";
	private String tid;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {
		setContentView(R.layout.didi_aroundgetcoupon);
		CommonTitleBar.addTitle(this, "领取记录", new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "", new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		lvAroundLifeDetaillist = (XListView) findViewById(R.id.lv_aroundgetcoupon);
		llMsgBg = (LinearLayout) findViewById(R.id.ll_aroundlife_list_bg);
		
		
		// The list is null only on the first initView call, so the first page is requested from
		// here once and later pages come from pull events.
		if (didiAroundCouponBeanList == null) {
			Debug.d(TAG, "didiaroundbeanlist");
			didiAroundCouponBeanList = new ArrayList<Card>();
			lifeListAdapter = new DiDiAroundLifeDetailAdapter(this,
					didiAroundCouponBeanList);
			lifeListAdapter.notifyDataSetChanged();
			if (!isLoading) {
				isLoading = true;
				getRequest();
			}
		}
		// Load-more stays off until a response brings exactly 10 cards.
		lvAroundLifeDetaillist.setPullLoadEnable(false);
		lvAroundLifeDetaillist.setAdapter(lifeListAdapter);
		lvAroundLifeDetaillist.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh starts over from the first page with a new, empty list and adapter. A
				// response is used only if the list it was requested for is still the current one.
				lastId = "0";
				didiAroundCouponBeanList = new ArrayList<Card>();
				lifeListAdapter = new DiDiAroundLifeDetailAdapter(
						DiDiAroundGetCoupon.this, didiAroundCouponBeanList);
				lvAroundLifeDetaillist.setAdapter(lifeListAdapter);
				isLoading = true;
				getRequest();
			}

			@Override
			public void onLoadMore() {
				// While any list request is pending, pulls to load more are dropped rather than
				// queued.
				if (!isLoading) {
					isLoading = true;
					getRequest();
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	public void getRequest() {
		// Keeps the list this request was made for. If a refresh swaps in a new list before the
		// response arrives, both runnables below see the mismatch and drop the stale page. For
		// example, a load-more is sent for list A and the user then refreshes to list B: A's late
		// page is not added to B and does not reset isLoading while B's request is still pending.
		final List<Card> targetList = didiAroundCouponBeanList;
		requestCard = new Card(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				Debug.d(TAG, "json=" + receiveInfo.getJsonStr());
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						// List and view changes are posted with runOnUiThread so they run on the
						// UI thread. This runnable is posted before the updateAdapter runnable
						// below, so the page is added before the list is redrawn.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (targetList != didiAroundCouponBeanList) {
									return;
								}
								List<Card> didiAroundCouponBeanListTemp = Card
										.getCardDetail(jsonHelp);
								didiAroundCouponBeanList
										.addAll(didiAroundCouponBeanListTemp);
								if (!didiAroundCouponBeanListTemp.isEmpty()) {
									// Example: a page whose cards have ids 31 to 22 sets lastId to
									// "22", and the next load-more sends lastid=22. An empty page
									// leaves lastId unchanged.
									lastId = didiAroundCouponBeanListTemp.get(didiAroundCouponBeanListTemp.size()-1).getId();
								}
								// A page of exactly 10 means more may follow. A page of 7, for
								// example, turns load-more off.
								if (didiAroundCouponBeanListTemp.size()==10) {
									lvAroundLifeDetaillist.setPullLoadEnable(true);
								}else {
									lvAroundLifeDetaillist.setPullLoadEnable(false);
								}
							}
						});
						break;
					// A failed response only logs the server's info text. The list is unchanged,
					// but updateAdapter still runs below and stops the pull indicators.
					case FAILED:
						Debug.d(TAG, "info=" + info);
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Posted on OK, on FAILED, on any other type and after a JSONException, so the
				// refresh and load-more spinners stop and isLoading is reset whatever the result,
				// provided the list is still current.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (targetList == didiAroundCouponBeanList) {
							updateAdapter();
						}
					}
				});
			}
		});

		// The request sends the logged-in user id plus the cursor. A refresh has just set the
		// cursor to "0", so it always starts from the first page.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication().getLoginInfo()
				.getUserId());
		Debug.d(TAG, "lastId=" + lastId);
		params.put("lastid", lastId);
		requestCard.setActivity(this);
		requestCard.showRecord(params, true);
	}

	/**
	 * Sends a delete for one card by its lid. The response is only logged: the row is removed
	 * locally by the caller right after sending, without waiting for the result.
	 */
	public void deleteRequest(final Card card) {
		requestCard = new Card(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				Debug.i(TAG, "删除过期卡卷="+receiveInfo.getJsonStr());
			}
		});

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication().getLoginInfo()
				.getUserId());
		params.put("lid", card.getLid());
		requestCard.setActivity(this);
		requestCard.deleteCard(params, true);
	}
	
	/**
	 * Fetches the claimed card's detail by lid. On OK, Card.receiveCardDetail combines the
	 * original card with the response, and the result is shown in a popup centred over the list.
	 * Any other response only logs the info text.
	 */
	public void hasCouponRequest(final Card card) {
		requestCard = new Card(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				Debug.d(TAG, "CouponRequest=" + receiveInfo.getJsonStr());
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final Card thisCard = Card.receiveCardDetail(card, jsonHelp);
								getPopupWindow(thisCard,1);
								// getPopupWindow builds a new popup only when the field is null.
								// If one already exists, it dismisses that one instead, and the
								// field is checked here before showing.
								if (popupWindow != null) {//创建成功
									popupWindow.showAtLocation(lvAroundLifeDetaillist, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
								}
							}
						});
						break;
					default:
							Debug.d(TAG, "info=" + info);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication().getLoginInfo().getUserId());
		params.put("lid", card.getLid());
		requestCard.setActivity(this);
		requestCard.getHasCoupon(params, true);
	}

	/**
	 * 删除过期卡卷，或下一次加载数据，更新界面
	 */
	private void updateAdapter() {
		if (lifeListAdapter != null) {
			Debug.d(TAG, "lifeList");
			lifeListAdapter.notifyDataSetChanged();
		}
		// Shows the empty-state background when no cards are left, for example when the first page
		// is empty or the last row has been deleted.
		if(didiAroundCouponBeanList.size() == 0){
			llMsgBg.setVisibility(View.VISIBLE);
		}else{
			llMsgBg.setVisibility(View.GONE);
		}
		lvAroundLifeDetaillist.stopLoadMore();
		lvAroundLifeDetaillist.stopRefresh();
		// This must run last. It is the only place isLoading is reset, and until it runs every
		// load-more call is ignored.
		this.isLoading = false;
	}
	
	private DiDiAroundPopupWindow popupWindow;
	
	/**
	 * Works as a toggle on the field: an existing popup is dismissed, otherwise a new one is built
	 * for this card and flag.
	 */
	private void getPopupWindow(Card card,int flag) {
        if(null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow(card,flag);
        }
    }
	
	//关闭pop
	private void closePopupWindow(){
		// Does nothing unless a popup is showing. It restores full window opacity and clears the
		// field so the next tap builds a fresh popup.
		if(popupWindow!=null&&popupWindow.isShowing()){
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	
	//popupwindow动作监听
	private void initPopuptWindow(final Card card,int flag) {
		// The dismiss listener restores window alpha and clears the field. This covers dismissals
		// that do not go through closePopupWindow.
		popupWindow = new DiDiAroundPopupWindow(this, card, flag, null, new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityAlpha(1.0f);
				popupWindow = null;
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(DiDiAroundGetCoupon.this, "咨询商户", 0).show();
				XmppIntentBean bean=new XmppIntentBean();
				XmppMsg msg = new XmppMsg();
				msg.setMsgtype(Msg.MsgType.XMPP);
				msg.setReadstate(0);
				msg.setStatus(0);
				msg.setUserlogo(card.getShopIcon());
				msg.setContentType(11);
				msg.setMid(card.getShopDidiID());
				msg.setUid(ClientApplication.getApplication().getLoginInfo().getUserId());
				msg.setDid(ClientApplication.getApplication().getLoginInfo().getUserId());
				// Chat addresses are built as id plus a role suffix at the XMPP service name:
				// "_2_dd" for the shop and "_1_dd" for the user. For example, shop id 88 becomes
				// "88_2_dd@" followed by the service name.
				msg.setFromSubJid(card.getShopDidiID()+"_2_dd"+"@"+XmppPropetity.getXmppServiceName(DiDiAroundGetCoupon.this));
				msg.setToSubJid(ClientApplication.getApplication().getLoginInfo().getUserId()+"_1_dd"+"@"+XmppPropetity.getXmppServiceName(DiDiAroundGetCoupon.this));
				msg.setFromname(card.getShopName());
				// Types up to 4 are the active, coloured cards in the list and are sent labelled
				// as claimed; higher types are labelled expired. parseInt throws
				// NumberFormatException if the type is not numeric.
				if(Integer.parseInt(card.getCardType())<=4){
					msg.setContent(card.getContent()+"\n（已领取）");
				}else{
					msg.setContent(card.getContent()+"\n（已过期）");
				}
				bean.setMsg(msg);
				bean.setUserJid(card.getShopDidiID()+"_2_dd"+"@"+XmppPropetity.getXmppServiceName(DiDiAroundGetCoupon.this));
				bean.setUserLogo(card.getShopIcon());
				bean.setUserName(card.getShopName());
				bean.setType("2");
			   	JumpUtil.callXmppChat(DiDiAroundGetCoupon.this,bean,card.getMobile(),"-2");
				closePopupWindow();
			}
		});
		popupWindow.setSearchLayoutVisible(false);
		// Dims the activity to 60% while the popup is open. The dismiss listener and
		// closePopupWindow set it back to 1.0.
		setActivityAlpha(0.6f);
	}

	/**
	 * Changes the alpha of the whole activity window through its layout attributes. The attributes
	 * must be set again for the change to take effect.
	 */
	private void setActivityAlpha(float fAloha) {
		WindowManager.LayoutParams paramsActivity = getWindow().getAttributes();
		paramsActivity.alpha = fAloha;
		getWindow().setAttributes(paramsActivity);
	}

	private class DiDiAroundLifeDetailAdapter extends BaseAdapter {

		private List<Card> couponList;
		private Context context;

		public DiDiAroundLifeDetailAdapter(Context context, List<Card> couponList) {
			this.couponList = couponList;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns the list size, which is 0 for an empty list.
			return couponList.size() > 0 && couponList != null ? couponList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return couponList != null ? couponList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Listeners are set again on every call because a reused convertView can be bound to a
			// different position and card.
			final Card card = couponList.get(position);
			CouponListHolder holder;
			if (convertView == null) {
				holder = new CouponListHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.didi_aroundlifedetail_lv_item, null);
				holder.ivAroundLifeDetailPho = (ImageView) convertView.findViewById(R.id.iv_didiaroundlifedetail_pho);
				holder.tvAroundLifeDetailTitle = (TextView) convertView.findViewById(R.id.tv_didiaroundlifedetail_title);
				holder.tvAroundLifeDetailGet = (TextView) convertView.findViewById(R.id.tv_didiaroundlifedetail_get);
				holder.tvAroundLifeDetailShopName = (TextView) convertView.findViewById(R.id.tv_didi_aroundlifegetdetail_shopname);
				holder.tvAroundLifeDetailTime = (TextView) convertView.findViewById(R.id.tv_didi_aroundlifegetdetail_time);
				holder.llCard = (LinearLayout) convertView.findViewById(R.id.ll_didiaroundlifedetail_card);
				holder.ivAroundLifeDetailDel = (ImageView) convertView.findViewById(R.id.iv_aroundlife_delete);
				convertView.setTag(holder);
			} else {
				holder = (CouponListHolder) convertView.getTag();
			}
			holder.llCard.setOnClickListener(new OnClickListener() { // 查看领取之后的卡卷

						@Override
						public void onClick(View v) {
							hasCouponRequest(card);
						}
					});
			
			holder.tvAroundLifeDetailTime.setText(TimeHelper.friendly_time(card.getTime()));
			holder.tvAroundLifeDetailTitle.setText(card.getTitle());
			// 删除已经过期的卡卷
			holder.ivAroundLifeDetailDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteRequest(card);
					// Removes by the position captured when this row was bound, then redraws the
					// list and updates the empty-state background through updateAdapter.
					didiAroundCouponBeanList.remove(position);
					updateAdapter();
				}
			});
			// Types 1 to 4 get a coloured card, the shop name and the expiry date, with no delete
			// button. Types 5 to 7 and any other value get a grey card marked expired, with the
			// shop name hidden and the delete button shown. Any value outside 1 to 7 falls to the
			// grey green style.
			if ("1".equals(card.getCardType())) {	
				holder.llCard.setBackgroundResource(R.drawable.red_card);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.VISIBLE);
				holder.ivAroundLifeDetailDel.setVisibility(View.GONE);
				holder.tvAroundLifeDetailGet.setText("有效期至" + card.getExpireTime());
			} else if ("2".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.orange_card);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.VISIBLE);
				holder.ivAroundLifeDetailDel.setVisibility(View.GONE);
				holder.tvAroundLifeDetailGet.setText("有效期至" + card.getExpireTime());
			} else if ("3".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.yellow_card);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.VISIBLE);
				holder.ivAroundLifeDetailDel.setVisibility(View.GONE);
				holder.tvAroundLifeDetailGet.setText("有效期至" + card.getExpireTime());
			} else if ("4".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.green_card);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.VISIBLE);
				holder.ivAroundLifeDetailDel.setVisibility(View.GONE);
				holder.tvAroundLifeDetailGet.setText("有效期至" + card.getExpireTime());
			} else if ("5".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.red_card_gray);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_gray_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.GONE);
				holder.ivAroundLifeDetailDel.setVisibility(View.VISIBLE);
				holder.tvAroundLifeDetailGet.setText("已过期");
			} else if ("6".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.orange_card_gray);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_gray_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.GONE);
				holder.ivAroundLifeDetailDel.setVisibility(View.VISIBLE);
				holder.tvAroundLifeDetailGet.setText("已过期");
			} else if ("7".equals(card.getCardType())) {
				holder.llCard.setBackgroundResource(R.drawable.yellow_card_gray);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_gray_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.GONE);
				holder.ivAroundLifeDetailDel.setVisibility(View.VISIBLE);
				holder.tvAroundLifeDetailGet.setText("已过期");
			} else {
				holder.llCard.setBackgroundResource(R.drawable.green_card_gray);
				holder.ivAroundLifeDetailPho.setImageResource(R.drawable.hongbao_gray_ico);
				holder.tvAroundLifeDetailShopName.setVisibility(View.GONE);
				holder.ivAroundLifeDetailDel.setVisibility(View.VISIBLE);
				holder.tvAroundLifeDetailGet.setText("已过期");
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the view tag, so a reused row skips the findViewById
		 * lookups.
		 */
		public class CouponListHolder {
			private ImageView ivAroundLifeDetailDel;
			private ImageView ivAroundLifeDetailPho;
			private TextView tvAroundLifeDetailTitle;
			private TextView tvAroundLifeDetailGet;
			private TextView tvAroundLifeDetailTime;
			private TextView tvAroundLifeDetailShopName;
			private LinearLayout llCard;
		}
	}
}
