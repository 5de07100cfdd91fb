/*
 * Loads the user's mt balance and a paged list of mt log entries into a pull-to-refresh list.
 * initView creates the list and its adapter and starts the first request. initEvent registers the
 * message listener and the refresh, load-more and click handlers. Each request goes through
 * getRequest, whose callback parses the response on the UI thread, appends entries and moves the
 * lastid cursor. It then always runs updateAdapter. The isLoading flag, lastid and listBean are
 * shared by all of these paths, and updateAdapter is the one place that clears isLoading.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DuiHuanCommWebView;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForDuihuanYue;
import com.qualarel.didi.client.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMyMt extends BaseActivity implements
		OnMessageChangedListener {
	private static final String TAG = "PersonMyMt";
	private TextView mt_tv, exchange, whatIsMati;
	private XListView xListView;
	/**
	 * Set to the newest instance in the constructor and cleared in onDestroy only while it still
	 * points at this instance, so a newer instance's reference survives an older one's teardown.
	 */
	public static Context context;
	/**
	 * Balance text from the latest successful response; null until one has arrived, and handed as
	 * is to the exchange dialog.
	 */
	private String lastmt;
	private PopupWindow popupWindow;
	private List<PersonPurseLogBean> listBean;
	private PersonPurseRequestImpl request;
	private PersonPurseXListViewAdapter adapter;
	/**
	 * Blocks overlapping requests: the callers that check it set it before calling getRequest, and
	 * only updateAdapter sets it back to false.
	 */
	private boolean isLoading = false;
	/**
	 * Paging cursor sent as the lastid parameter: "0" for the first page, then the id of the last
	 * log entry received.
	 */
	private String lastid = "0";
	public static boolean reload = false;
	private LinearLayout llMsgBg;

	public PersonMyMt() {
		super();
		context = this;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_mymt);
		CommonTitleBar.setBgColor(this,
				this.getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "我的马蹄", false);
		xListView = (XListView) findViewById(R.id.purse_list);
		mt_tv = (TextView) findViewById(R.id.mt_tv);
		exchange = (TextView) findViewById(R.id.exchange);
		whatIsMati = (TextView) findViewById(R.id.WhatIsMt);
		llMsgBg = (LinearLayout) findViewById(R.id.ll_purse_no);

		xListView.setPullLoadEnable(false);
		// The list and adapter are built only on the first pass, and that pass also starts the
		// first page request.
		if (listBean == null) {
			listBean = new ArrayList<PersonPurseLogBean>();
			adapter = new PersonPurseXListViewAdapter(PersonMyMt.this, listBean,
					1);
			adapter.notifyDataSetChanged();
			if (!isLoading) {
				isLoading = true;
				getRequest(false);
			}
		}
		xListView.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		// Drops the registration made in initEvent so the shared message manager stops calling
		// back into a destroyed activity.
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	public void initEvent() {
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				Debug.d(TAG, "onRefresh is run");
				// Starts over from the first page with a fresh list and adapter. If a request is
				// already running, no new one starts; its response is appended to this new list,
				// because the callback reads the listBean field at the time it runs.
				lastid = "0";
				listBean = new ArrayList<PersonPurseLogBean>();
				adapter = new PersonPurseXListViewAdapter(PersonMyMt.this,
						listBean, 1);
				xListView.setAdapter(adapter);
				if (!isLoading) {
					Debug.d(TAG, "onRefresh getData");
					isLoading = true;
					getRequest(false);
				}
			}

			@Override
			public void onLoadMore() {
				Debug.d(TAG, "onLoadMore is run");
				// Sends the current lastid, and the response is appended after the entries already
				// in listBean.
				if (!isLoading) {
					isLoading = true;
					getRequest(false);
				}
			}
		});
		whatIsMati.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(PersonMyMt.this, PersonalWhatIsMati.class);
				startActivity(i);

			}
		});

		exchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// lastmt is null here until a response has filled it.
				DialogForDuihuanYue Dduihuanyue = new DialogForDuihuanYue(
						PersonMyMt.this, lastmt);
				Dduihuanyue.show();
			}
		});

	}

	/**
	 * Clears the shown entries and asks for the first page by passing "0" directly, without
	 * resetting the lastid field; that response then updates lastid as usual. It neither checks
	 * nor sets isLoading.
	 */
	public void updataData() {
		listBean.clear();
		getRequest(true);
	}

	public void getRequest(boolean isChange) {
		// The callback handles every response type. Only OK changes data, and updateAdapter is
		// posted afterwards in every case that reaches it, so spinners stop even on FAILED.
		request = new PersonPurseRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					Debug.d(TAG, "json=" + receiveInfo.getJsonStr());
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						// The list and views are changed on the UI thread. This runnable is posted
						// before the updateAdapter one, so the new entries are in listBean before
						// notifyDataSetChanged runs.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								PersonPurseRecordBean mt = PersonPurseRecordBean
										.getMt(helpUtil.getJSONObject("data"));
								setViewData(mt);
								Debug.d(TAG, "mt=" + mt.toString());
								List<PersonPurseLogBean> listBeanTemp = mt
										.getLog();
								if (listBeanTemp != null
										&& listBeanTemp.size() > 0) {
									// Example: a page ending with an entry whose id is "46" sets
									// lastid to "46", and the next load-more sends lastid=46.
									lastid = listBeanTemp.get(
											listBeanTemp.size() - 1).getId();
								}
								if (listBeanTemp != null) {
									listBean.addAll(listBeanTemp);
								}
								// A page of exactly 10 entries enables load-more because more may
								// follow. Nine or fewer entries, or a null log, turns it off.
								if (listBeanTemp != null
										&& listBeanTemp.size() == 10) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
							}
						});
						break;

					case FAILED:
						Debug.d(TAG, "info=" + info);
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Also reached when the body fails to parse as JSON. The view data is then left
				// unchanged, but the list spinners still stop and isLoading is cleared.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateAdapter();
					}
				});
			}
		});
		request.setActivity(this);
		request.setDialogTitle("加载中");
		// isChange only chooses the lastid sent, "0" or the cursor; the same callback handles
		// both.
		if (!isChange) {
			request.getMt(ClientApplication.getApplication().getLoginInfo()
					.getUserId(), lastid);
		} else {
			request.getMt(ClientApplication.getApplication().getLoginInfo()
					.getUserId(), "0");
		}

	}

	/**
	 * Refreshes the list, toggles the empty placeholder and stops both pull indicators. Until it
	 * runs, refresh and load-more start no new requests.
	 */
	private void updateAdapter() {
		if (adapter != null) {
			Debug.d(TAG, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}

		// Shows the placeholder when no entries have been collected, whether the response was
		// empty or failed.
		if (listBean.size() == 0) {
			llMsgBg.setVisibility(View.VISIBLE);
		} else {
			llMsgBg.setVisibility(View.GONE);
		}

		xListView.stopLoadMore();
		xListView.stopRefresh();
		isLoading = false;
	}

	public void setViewData(PersonPurseRecordBean mt) {
		lastmt = mt.getMt();
		// Shows the balance followed by a fixed suffix, e.g. "120" becomes "120M&t".
		mt_tv.setText(lastmt + "M&t");
	}

	private void getPopupWindow(View relyview) {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopupWindow(relyview);
		}

	}

	@SuppressWarnings("deprecation")
	private void initPopupWindow(View relyview) {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popupwindow_exchange, null, false);
		// 创建PopupWindow实例
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		popupWindow = new PopupWindow(popupWindow_view, screenWidth / 5 * 4,
				(int) (screenHeight / 5 * 2.2));

		setWindowAlpha(0.6f);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);

		initPopupWindowViewEvent(popupWindow_view);
	}

	private void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			setWindowAlpha(1.0f);
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void initPopupWindowViewEvent(View popupWindow_view) {

		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setWindowAlpha(1.0f);
				popupWindow = null;
			}
		});

		popupWindow_view.findViewById(R.id.duihuanyue).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DialogForDuihuanYue Dduihuanyue = new DialogForDuihuanYue(
								PersonMyMt.this, lastmt);
						Dduihuanyue.show();
						closePopupWindow();

					}
				});

		popupWindow_view.findViewById(R.id.go_exchange).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						String loadUrl = "javascript:set('"
								+ "{\"host\":\""
								+ "http://203.0.113.10:9997/api4/"
								+ "\",\"ver\":\""
								+ "1.6.1"
								+ "\",\"longitude\":"
								+ ClientApplication.getLocationBean()
										.getLongitude()
								+ ",\"latitude\":"
								+ ClientApplication.getLocationBean()
										.getLatitude()
								+ ",\"userid\":"
								+ ClientApplication.getApplication()
										.getLoginInfo().getUserId() + "}" + "')";
						intent.setClass(PersonMyMt.this,
								DuiHuanCommWebView.class);
						intent.putExtra("title", "兑换专区");
						intent.putExtra("url", "file://"
								+ getFilesDir().toString() + File.separator
								+ "assets/exchange/Mt.html");
						intent.putExtra("loadurl", loadUrl);
						startActivity(intent);
						closePopupWindow();
					}
				});

		popupWindow_view.findViewById(R.id.close_pop).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						closePopupWindow();
					}
				});
	}

	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		// Only received-message events that carry a SystemMsgBean are looked at.
		if (MessageEvent.RECEIVE_MSG == event
				&& message instanceof SystemMsgBean) {
			SystemMsgBean bean = ((SystemMsgBean) message);
			Debug.d(TAG, "推送=" + bean.getSystemType());
			switch (bean.getSystemType()) {
			case 316:// 马蹄数量发生变化
			case 317:
				Debug.d(TAG, "马蹄数量发生变化。。");

				break;
			default:
				break;
			}
		}
	}
}
