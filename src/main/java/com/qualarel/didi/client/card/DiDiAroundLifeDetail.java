/*
 * Shows the coupon cards under one tag, named by the tid and tagName extras of the starting
 * Intent, in a pull-to-refresh list that pages by the id of the last card received. Each server
 * call builds a new Card with an IInfoReceive callback, and the callbacks use runOnUiThread before
 * they touch views or the card list. Tapping a row claims that card and opens a
 * DiDiAroundPopupWindow for success or failure. Dismissing it after a success removes the claimed
 * card from the list. A title-bar listener toggles message shielding for the tag: it swaps an
 * ImageButton icon at once and restores it if the server call fails.
 */
package com.qualarel.didi.client.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券列表详情
 *
 */
public class DiDiAroundLifeDetail extends BaseActivity{
	private static final String TAG = "DiDiAroundLifeDetail";
	/**
	 * Bound to didiAroundCouponBeanList. Both are replaced together on refresh, so the adapter
	 * always wraps the list the callbacks append to.
	 */
	private DiDiAroundLifeDetailAdapter lifeListAdapter;
	/**
	 * Backing list for the adapter. It is only changed on the UI thread: appended in getRequest's
	 * callback and pruned in the popup's dismiss listener.
	 */
	private List<Card> didiAroundCouponBeanList;
	private XListView lvAroundLifeDetaillist;
	private LinearLayout llMsgBg;			//消息背景控制 ---- 无消息和有消息时切换
	private DiDiAroundPopupWindow popupWindow;  
	/**
	 * Holds whichever request was started last. Each of the three request methods overwrites it
	 * with a new Card.
	 */
	private Card requestCard;
	/**
	 * Blocks a second page request while one is in flight. updateAdapter clears it once a response
	 * for the current generation has been handled.
	 */
	private boolean isLoading = false;
	/**
	 * Bumped on each refresh. Every getRequest captures the value, and its callback drops the
	 * response if the value has changed since. This keeps a late page from an older load out of
	 * the fresh list.
	 */
	private int requestGeneration = 0;
	private boolean isEnd = false;
	/**
	 * Paging cursor sent as lastid: "0" asks for the first page, and afterwards it holds the id of
	 * the last card received.
	 */
	private String lastId = "0";
	private String tid;				//卡券对象
	private String tagName;			//卡券对象标签名
	private DisplayMetrics dm = new DisplayMetrics();
	private String isShield = null;	//是否屏蔽商家   0:没屏蔽       1：被屏蔽
	/**
	 * True while shielding is on for this tag. The title-bar click reads it to decide which way to
	 * toggle.
	 */
	private boolean isClickPingBi = false;	//是否点击屏蔽按钮
	/**
	 * Set when a claim succeeds so the popup's dismiss listener knows to drop the claimed card
	 * from the list.
	 */
	private boolean isGetCard = false;	//是否领取卡卷

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView() {
		// The extras must be read before addTitle below, which uses tagName as the title.
		Intent intent = getIntent();
		tid = intent.getStringExtra("tid");
		tagName = intent.getStringExtra("tagName");
		isShield = intent.getStringExtra("isShield");
		setContentView(R.layout.didi_aroundlifedetail);
		
		/*****************************初始化头部*****************************************/
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DiDiAroundLifeDetail.this.onBackPressed();
			}

		}, tagName, R.drawable.selector_btn_tongzhi,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The icon and flag change before the server answers. shieldMessageRequest
						// gets the old state and puts it back if the call fails.
						if(isClickPingBi){
							( (ImageButton) findViewById(3)).setImageResource(R.drawable.selector_btn_tongzhi);
							shieldMessageRequest(true);
							isClickPingBi = false;
						}else{
							( (ImageButton) findViewById(3)).setImageResource(R.drawable.selector_btn_pingbitongzhi);
							shieldMessageRequest(false);
							isClickPingBi = true;
						}
					}

				}, false);
		
		lvAroundLifeDetaillist = (XListView) findViewById(R.id.lv_aroundlifedetail);
		llMsgBg = (LinearLayout) findViewById(R.id.ll_aroundlife_list_bg);
		// The list is only built when absent, so the first page is requested once here, with
		// lastId still "0".
		if (null == didiAroundCouponBeanList) {
			Debug.d(TAG, "didiaroundbeanlist");
			didiAroundCouponBeanList = new ArrayList<Card>();
			lifeListAdapter = new DiDiAroundLifeDetailAdapter(DiDiAroundLifeDetail.this,didiAroundCouponBeanList);
			lifeListAdapter.notifyDataSetChanged();
			if (!isLoading) {
				isLoading = true;
				getRequest();
			}
		}
		lvAroundLifeDetaillist.setAdapter(lifeListAdapter);
		// 设置加载更多模式,true =显示,false = 不显示
		lvAroundLifeDetaillist.setPullLoadEnable(false);

		/***********************************下拉刷新和加载更多**************************************************/
		lvAroundLifeDetaillist.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh starts paging over from the first page. It builds a new list and
				// adapter instead of clearing the old ones, and bumps requestGeneration so any
				// page still in flight is ignored.
				lastId = "0";
				requestGeneration++;
				didiAroundCouponBeanList = new ArrayList<Card>();
				lifeListAdapter = new DiDiAroundLifeDetailAdapter(DiDiAroundLifeDetail.this,didiAroundCouponBeanList);
				lvAroundLifeDetaillist.setAdapter(lifeListAdapter);
				// Set without checking, because a request from the older generation may still hold
				// the flag. Its callback will no longer run updateAdapter to clear it.
				isLoading = true;
				getRequest();
			}
			
			@Override
			public void onLoadMore() {
				// Stops a second load-more from sending the same lastId again before the first
				// reply arrives.
				if (!isLoading) {
					isLoading = true;
					getRequest();
				}
			}
		});
		Debug.i(TAG, "isShield="+isShield);
		// Only "0" counts as not shielded. Any other value, including a missing extra (null),
		// starts in the shielded state.
		if("0".equals(isShield)){
			((ImageButton) findViewById(3)).setImageResource(R.drawable.selector_btn_tongzhi);
			isClickPingBi = false;
		}else{
			((ImageButton) findViewById(3)).setImageResource(R.drawable.selector_btn_pingbitongzhi);
			isClickPingBi = true;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * 获取卡券详情列表请求
	 */
	public void getRequest() {
		// Captured now so the callback can tell whether a refresh happened while this request was
		// pending.
		final int generation = requestGeneration;
		requestCard = new Card(new IInfoReceive() {
			@Override
			public void onMsgReceiver(
					final com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj receiveInfo) {
				Debug.d(TAG, "获取卡卷列表=" + receiveInfo.getJsonStr());
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK: // 成功
						// This runnable is posted before the updateAdapter one below, so the new
						// cards are in the list before the adapter is notified.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (generation != requestGeneration) {
									return;
								}
								List<Card> DidiAroundCouponInfo = Card
										.getCardDetail(jsonHelp);
								didiAroundCouponBeanList.addAll(DidiAroundCouponInfo);
								if (!DidiAroundCouponInfo.isEmpty()) {
									lastId = DidiAroundCouponInfo
											.get(DidiAroundCouponInfo.size() - 1).getId();
								}
								// A page of exactly 10 cards means more may follow, so load-more
								// is enabled. A page of 7, or an empty page, turns it off, which
								// ends paging.
								if (DidiAroundCouponInfo.size() == 10) {
									lvAroundLifeDetaillist.setPullLoadEnable(true);
								} else {
									lvAroundLifeDetaillist.setPullLoadEnable(false);
								}
							}
						});
						break;
					case FAILED: // 失败
						Debug.d(TAG, "info=" + info);

						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every outcome, including failure and a JSONException, so the loading
				// indicators stop and isLoading is cleared. Stale generations skip it and leave
				// the flag to the newer request.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (generation == requestGeneration) {
							updateAdapter();
						}
					}
				});
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication()
				.getLoginInfo().getUserId());
		params.put("tid", tid);
		Debug.d(TAG, "lastId=" + lastId);
		// The server returns cards after this id. On the first call or after a refresh it is "0".
		params.put("lastid", lastId);
		requestCard.setActivity(DiDiAroundLifeDetail.this);
		requestCard.getCardDetail(params, true);
	}

	/**
	 * 领取卡券请求
	 */
	public void receiveRequest(final Card card) {
		requestCard = new Card(new IInfoReceive() {
			@Override
			public void onMsgReceiver(
					final com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj receiveInfo) {
				Debug.d(TAG, "领取卡卷=" + receiveInfo.getJsonStr());
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK: // 成功
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Both branches build the popup's card from the original row card
								// plus the response. Flag 1 marks a successful claim and flag 0 a
								// failed one.
								Card thisCard = Card.receiveCardDetail(card, jsonHelp);
								// Must be set before the popup is built, so its dismiss listener
								// removes this card from the list.
								isGetCard = true;
								getPopupWindow(thisCard,1);
								if(popupWindow != null){
									popupWindow.showAtLocation(lvAroundLifeDetaillist, 
											Gravity.CENTER, 0, 0);
								}
							}
						});
						break;
					default:
						// Only a failure whose info text equals this string opens the failure
						// popup. Other failures and JSON errors show nothing.
						if(info.equals("领取失败")){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Card thisCard = Card.receiveCardDetail(card, jsonHelp);
									getPopupWindow(thisCard,0);
									if(popupWindow != null){
										popupWindow.showAtLocation(lvAroundLifeDetaillist, 
												Gravity.CENTER, 0, 0);
									}
								}
							});
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication()
				.getLoginInfo().getUserId());
		params.put("lid", card.getLid());
		requestCard.setActivity(DiDiAroundLifeDetail.this);
		requestCard.getCoupon(params, true);
	}
	/**
	 * 屏蔽消息请求
	 */
	public void shieldMessageRequest(boolean isShield) {
		// The parameter shadows the isShield field; here it is the state before the click. It is
		// captured so the failure path can restore the icon and isClickPingBi.
		final boolean wasShielded = isShield;
		requestCard = new Card(new IInfoReceive() {
			@Override
			public void onMsgReceiver(
					final com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj receiveInfo) {
				Debug.d(TAG, "屏蔽商家=" + receiveInfo.getJsonStr());
				switch (receiveInfo.getMsgType()) {
				case OK:
					break;
				default:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((ImageButton) findViewById(3)).setImageResource(wasShielded
									? R.drawable.selector_btn_pingbitongzhi : R.drawable.selector_btn_tongzhi);
							isClickPingBi = wasShielded;
						}
					});
					break;
				}
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", ClientApplication.getApplication()
				.getLoginInfo().getUserId());
		params.put("tid", tid);
		// The switch value is the state being requested. When shielding is currently on (true) it
		// sends "0" to turn it off, and when it is off it sends "1", matching the 0/1 meaning on
		// the isShield field.
		String s = (isShield ? "0" : "1");
		params.put("switch", new String(new StringBuilder().append(s).toString()));
		requestCard.setActivity(DiDiAroundLifeDetail.this);
		requestCard.shieldMessage(params, true);
	}
	
	/**
	 * 卡券列表Adapter
	 *
	 */
	private class DiDiAroundLifeDetailAdapter extends BaseAdapter {
		private Context context;
		private List<Card> couponList;
		/**
		 * 构造
		 * @param context 上下文
		 */
		public DiDiAroundLifeDetailAdapter(Context context,List<Card> couponList) {
			this.couponList = couponList;
			this.context = context;
		}

		@Override
		public int getCount() {
			/**
			 * 如果集合大于0,不为空,集合长度
			 */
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Looked up before the view is recycled, so the listeners below are bound to the card
			// at this position.
			final Card card = couponList.get(position);
			/********************************************缓存****************************************************/
			CouponListHolder holder;
				// 载入View
			if (convertView == null) {
				holder = new CouponListHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.didi_aroundlifedetail_lv_item, null);
				holder.ivAroundLifeDetailPho = (ImageView) convertView
						.findViewById(R.id.iv_didiaroundlifedetail_pho);
				holder.tvAroundLifeDetailTitle = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlifedetail_title);
				holder.tvAroundLifeDetailGet = (TextView) convertView
						.findViewById(R.id.tv_didiaroundlifedetail_get);
				holder.tvAroundLifeDetailShopName = (TextView) convertView
						.findViewById(R.id.tv_didi_aroundlifegetdetail_shopname);
				holder.tvAroundLifeDetailTime = (TextView) convertView
						.findViewById(R.id.tv_didi_aroundlifegetdetail_time);
				holder.llCard = (LinearLayout) convertView
						.findViewById(R.id.ll_didiaroundlifedetail_card);
				convertView.setTag(holder);
			} else {
				holder = (CouponListHolder) convertView.getTag();
			}

			/***************************设置data************************************************************/
			// 显示领取按钮
				holder.tvAroundLifeDetailGet.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(),
								"点击领取",Toast.LENGTH_SHORT).show();
						receiveRequest(card);
					}
				});
				// 点击整条,领取
				holder.llCard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						receiveRequest(card);
					}
				});
				
				//显示时间
				holder.tvAroundLifeDetailTime.setText(TimeHelper.friendly_time(card.getTime()));
				holder.tvAroundLifeDetailTitle.setText(card.getTitle());
				// Card type picks the background: "1", "2" and "3" each have their own drawable,
				// and any other value, including null, falls to the green one.
				if("1".equals(card.getCardType())){ //红色
					holder.llCard.setBackgroundResource(R.drawable.red_card);
				}else if("2".equals(card.getCardType())){ //橙色
					holder.llCard.setBackgroundResource(R.drawable.orange_card);
				}else if("3".equals(card.getCardType())){ //黄色
					holder.llCard.setBackgroundResource(R.drawable.yellow_card);
				}else{ //绿色
					holder.llCard.setBackgroundResource(R.drawable.green_card);
				} 
			
			return convertView;
		}
		/*******************************内部类***********************************************************/
		public class CouponListHolder{
			private ImageView ivAroundLifeDetailPho;
			private TextView tvAroundLifeDetailTitle;
			private TextView tvAroundLifeDetailGet;
			private TextView tvAroundLifeDetailShopName;
			private TextView tvAroundLifeDetailTime;
			private LinearLayout llCard;
		}

	}
	/**
	 * 刷新Adapter
	 */
	private void updateAdapter() {
		if (null != lifeListAdapter) {
			Debug.d(TAG, "updateAdapter");
			lifeListAdapter.notifyDataSetChanged();
		}
		// Shows the empty-state background when no cards remain, whether the first page came back
		// empty or every card was claimed.
		if (didiAroundCouponBeanList.size() == 0) {
			llMsgBg.setVisibility(View.VISIBLE);
		} else {
			llMsgBg.setVisibility(View.GONE);
		}
		lvAroundLifeDetaillist.stopLoadMore();
		lvAroundLifeDetaillist.stopRefresh();
		// Must come last. Clearing it earlier would let onLoadMore start a new page while the
		// indicators are still stopping.
		isLoading = false;
	}
	/**
	 * 获取PopupWindow
	 */
	private void getPopupWindow(Card card,int flag) {
		// Only builds a window when none is held. A held window is just dismissed; its dismiss
		// listener sets popupWindow to null, so the caller's null check then skips showing.
		if(null != popupWindow){
			popupWindow.dismiss();
		}else{
			initPopuptWindow(card,flag);
		}
	}
	/**
	 * 关闭PopupWindow
	 */
	private void closePopupWindow(){
		// Only acts on a window that is showing. Dismissing it also runs the dismiss listener set
		// in initPopuptWindow.
		if(null != popupWindow && popupWindow.isShowing()){
			setActivityAlpha(1.0f);
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * 初始化PopupWindow
	 */
	protected void initPopuptWindow(final Card card,int flag) {
		//PopupWindow 窗体
		popupWindow = new DiDiAroundPopupWindow(DiDiAroundLifeDetail.this, card,
				flag, 
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 跳转至卡券包页面
						Intent intent = new Intent(DiDiAroundLifeDetail.this,
								DiDiAroundGetCoupon.class);
						startActivity(intent);
						closePopupWindow();
					}
				}, new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Iterator removal avoids a ConcurrentModificationException while looping.
						// It drops every entry whose lid matches the claimed card, so duplicates
						// go too.
						if(isGetCard){
							Debug.d(TAG, "迭代前数组长度"+didiAroundCouponBeanList.size());
							//领取成功后移除该卡券的记录
							for(Iterator<Card> iterator = didiAroundCouponBeanList.iterator(); 
									iterator.hasNext(); )
							{
									Card currentCard = iterator.next();
									if(currentCard.getLid().equals(card.getLid())){
										iterator.remove();
									}
							}
							Debug.d(TAG, "迭代后数组长度"+didiAroundCouponBeanList.size());
							updateAdapter();
							isGetCard = false;
						}
						//关闭时恢复界面背景
						setActivityAlpha(1.0f);
						// Cleared on every dismiss so the next getPopupWindow call builds a fresh
						// window for the next card.
						popupWindow = null;
					}
				}, 
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						closePopupWindow();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(DiDiAroundLifeDetail.this, "咨询商户", Toast.LENGTH_SHORT).show(); 
						XmppIntentBean bean = new XmppIntentBean();
						XmppMsg msg = new XmppMsg();
						// Builds a chat message as if sent by the shop to the user. Shop JIDs end
						// in "_2_dd", user JIDs in "_1_dd", and both are under the XMPP service
						// name.
						msg.setMsgtype(Msg.MsgType.XMPP);
						msg.setReadstate(0);
						msg.setStatus(0);
						msg.setUserlogo(card.getShopIcon());
						msg.setContentType(11);
						msg.setMid(card.getShopDidiID());
						msg.setUid(ClientApplication.getApplication()
								.getLoginInfo().getUserId());
						msg.setDid(ClientApplication.getApplication()
								.getLoginInfo().getUserId());
						//发消息方
						msg.setFromSubJid(new StringBuilder()
								.append(card.getShopDidiID())
								.append("_2_dd")
								.append("@")
								.append(XmppPropetity.getXmppServiceName(DiDiAroundLifeDetail.this))
								.toString());
						//收到消息方
						msg.setToSubJid(new StringBuilder()
								.append(ClientApplication.getApplication()
										.getLoginInfo().getUserId())
								.append("_1_dd")
								.append("@")
								.append(XmppPropetity.getXmppServiceName(DiDiAroundLifeDetail.this))
								.toString());
						//发消息名字
						msg.setFromname(card.getShopName());
						msg.setContent(new StringBuilder()
								.append(card.getContent())
								.append("\n（已领取）")
								.toString());
						bean.setMsg(msg);
						bean.setUserJid(new StringBuilder()
								.append(card.getShopDidiID())
								.append("_2_dd")
								.append("@")
								.append(XmppPropetity.getXmppServiceName(DiDiAroundLifeDetail.this))
								.toString());
						bean.setUserLogo(card.getShopIcon());
						bean.setUserName(card.getShopName());
						bean.setType("2");
						JumpUtil.callXmppChat(DiDiAroundLifeDetail.this, bean, card.getMobile(), "-2");
						closePopupWindow();
					}
				});
		// Dims the activity behind the popup. Both close paths set alpha back to 1.0.
		setActivityAlpha(0.6f);
	}
	/**
	 * Writes the alpha into the activity window's attributes. 1.0 is fully opaque, and 0.6 lets
	 * 60% of the activity show through.
	 */
	private void setActivityAlpha(float fAloha){
		WindowManager.LayoutParams paramsActivity = getWindow().getAttributes();
		paramsActivity.alpha = fAloha;
		getWindow().setAttributes(paramsActivity);
	}
}
