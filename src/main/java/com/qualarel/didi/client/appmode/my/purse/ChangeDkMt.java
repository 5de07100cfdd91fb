/*
 * Shows one of three purse balances and its paged record list, chosen by the "type" extra: "1" is
 * change, "2" is MT and "3" is card. initView reads the type and sets the title and the top
 * button. Each onResume resets the cursor for its type and rebuilds the list. It then queues the
 * first load. Every load builds a BalanceRequest whose callback adds the next page, moves the
 * cursor to the last record id and ends in finishLoading. That last step clears the per-type
 * loading flag, which guards refresh and load-more against overlapping requests.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurseRecord;
import com.qualarel.didi.client.appmode.my._beans.PurseInfo;
import com.qualarel.didi.client.appmode.my.adapter.PurseListAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDkMt extends BaseActivity {
	private TextView balanceText, rechargeText;
	private RelativeLayout topLayout;
	private XListView listView;
	private PurseListAdapter adapter;

	private LinearLayout emptyView;

	/**
	 * Only the list matching purseType is created, so the other two stay null for the life of the
	 * screen.
	 */
	private List<PurseRecord> changeRecords;
	private List<PurseRecord> mtRecords;
	private List<PurseRecord> cardRecords;

	private String purseType;
	private String title;
	private MemberModel loginInfo;
	/**
	 * Each flag is set before a request starts and cleared in finishLoading, so refresh or
	 * load-more is ignored while a page is in flight.
	 */
	private boolean mtLoading = false, cardLoading = false,
			changeLoading = false;
	/**
	 * "0" asks the server for the first page; after each page the cursor holds the id of that
	 * page's last record.
	 */
	private String mtCursor = "0", cardCursor = "0", changeCursor = "0";
	private Handler handler = new Handler();// 用于延迟加载
	private String mtBalance, cashBalance;
	private View loadingView;
	/**
	 * Holds the request most recently started, which the RECONNECT branch uses; each load method
	 * overwrites it.
	 */
	private BalanceRequest request;
	/**
	 * Filled from the change wallet's data object and passed unchanged to the withdrawal screen.
	 */
	private String needKnow = "";
	private String balanceAmount = "";

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so the password and bank-card checks in the withdraw button see
		// changes made on the setup screens opened from here.
		loginInfo = ClientApplication.getInstance().getLoginUser();
		// All cursors go back to "0", so returning to this screen always reloads from the first
		// page into a fresh list.
		mtCursor = "0";
		cardCursor = "0";
		changeCursor = "0";

		switch (purseType) {
		case "1": // 零钱钱包
			listView.setPullLoadEnable(false);
			changeRecords = new ArrayList<>();
			adapter = new PurseListAdapter(this, changeRecords, 2);
			// The load is posted rather than called directly, so it runs on the main thread after
			// onResume returns and the adapter has been set below.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					changeLoading = true;
					loadChangeRecords(false, true);
				}
			}, 5);
			listView.setAdapter(adapter);

			break;
		case "2": // 马蹄钱包
			mtRecords = new ArrayList<>();
			adapter = new PurseListAdapter(this, mtRecords, 1);
			listView.setPullLoadEnable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mtLoading = true;
					loadMtRecords(false, true);
				}
			}, 5);
			listView.setAdapter(adapter);

			break;
		case "3": // 嘀卡钱包
			cardRecords = new ArrayList<>();
			adapter = new PurseListAdapter(this, cardRecords, 3);
			listView.setPullLoadEnable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					cardLoading = true;
					loadCardRecords(true);
				}
			}, 5);
			listView.setAdapter(adapter);

			break;
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.purse_3he1);
		balanceText = (TextView) findViewById(R.id.balance);
		rechargeText = (TextView) findViewById(R.id.recharge_money);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		listView = (XListView) findViewById(R.id.dk_mati_balance_list);
		emptyView = (LinearLayout) findViewById(R.id.ll_purse_no);
		purseType = getIntent().getStringExtra("type");

		// Type "2" hides the top layout, so its button is never reachable for MT; an unknown type
		// leaves the title null.
		switch (purseType) {
		case "1":
			title = "我的零钱";
			rechargeText.setText("我要提现");
			topLayout.setVisibility(View.VISIBLE);
			break;

		case "2":
			title = "我的马蹄";
			topLayout.setVisibility(View.GONE);
			break;

		case "3":
			title = "我的嘀卡";
			rechargeText.setText("我要充值");
			topLayout.setVisibility(View.VISIBLE);
			break;
		}

		TitleBarHelper.initTitle(this, title);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh discards the old records by giving the adapter a new empty list. It
				// then loads from cursor "0", and only if no load for this type is running.
				switch (purseType) {
				case "1": // 零钱钱包
					if (!changeLoading) {
						changeCursor = "0";
						changeRecords = new ArrayList<>();
						adapter = new PurseListAdapter(ChangeDkMt.this,
								changeRecords, 2);
						listView.setAdapter(adapter);

						changeLoading = true;
						loadChangeRecords(false, false);
					}
					break;

				case "2": // 马蹄钱包
					if (!mtLoading) {
						mtCursor = "0";
						mtRecords = new ArrayList<>();
						adapter = new PurseListAdapter(ChangeDkMt.this, mtRecords,
								1);
						listView.setAdapter(adapter);

						mtLoading = true;
						loadMtRecords(false, false);
					}
					break;

				case "3": // 嘀卡钱包
					if (!cardLoading) {
						cardCursor = "0";
						cardRecords = new ArrayList<>();
						adapter = new PurseListAdapter(ChangeDkMt.this,
								cardRecords, 3);
						listView.setAdapter(adapter);

						cardLoading = true;
						loadCardRecords(false);
					}
					break;

				}
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps the list and cursor, so the next page is requested after the
				// last record id already shown.
				switch (purseType) {
				case "1": // 零钱钱包
					if (!changeLoading) {
						changeLoading = true;
						loadChangeRecords(false, false);
					}
					break;

				case "2": // 马蹄钱包
					if (!mtLoading) {
						mtLoading = true;
						loadMtRecords(false, false);
					}
					break;

				case "3": // 嘀卡钱包
					if (!cardLoading) {
						cardLoading = true;
						loadCardRecords(false);
					}
					break;

				}
			}
		});

		rechargeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (purseType != null) {
					switch (purseType) {
					case "1": // 零钱钱包
						// Withdrawal needs both a pay password and a bound bank card; each missing
						// prerequisite opens a dialog that leads to its setup screen instead.
						if (loginInfo.isPayPasswordSet()) {
							if (loginInfo.isBankCardBound()) {
								Intent intent = new Intent();
								intent.setClass(ChangeDkMt.this,
										PersonalWithdraw.class);
								// The extras come from the most recent change-wallet response, and
								// stay empty strings if none has arrived yet.
								intent.putExtra("needknow", needKnow);
								intent.putExtra("balance", balanceAmount);
								startActivity(intent);
							} else {
								new ConfirmDialog(
										ChangeDkMt.this,
										"你还未绑定银行卡，暂不能提现",
										"取消",
										"现在绑定",
										new ConfirmDialog.ConfirmDialogListener() {

											@Override
											public void onConfirm() {
												Intent intent = new Intent(
														ChangeDkMt.this,
														PersonVerificationPwd.class);
												intent.putExtra("from",
														PersonVerificationPwd.fromSetSecurity);
												startActivity(intent);
											}

											@Override
											public void onCancel() {
											}
										}).show();
							}
						} else {
							new ConfirmDialog(
									ChangeDkMt.this,
									"你未设置支付密码,请到我的钱包设置支付密码",
									"取消",
									"现在设置",
									new ConfirmDialog.ConfirmDialogListener() {

										@Override
										public void onConfirm() {
											Intent intent = new Intent(
													ChangeDkMt.this,
													PersonSetPayPassword.class);
											intent.putExtra(
													"from",
													PersonSetPayPassword.fromReset);
											startActivity(intent);
										}

										@Override
										public void onCancel() {
										}
									}).show();
						}
						break;

					case "3": // 嘀卡钱包
						// Recharge opens only for a logged-in user; otherwise the login screen is
						// shown.
						if (LoginHelper.isLoggedIn()) {
							Intent intent = new Intent(ChangeDkMt.this,
									Recharge.class);
							intent.putExtra("Recharge", "");
							startActivity(intent);
						} else {
							LoginNavigator.startLogin(ChangeDkMt.this);
						}

						break;
					}
				}
			}
		});
	}

	/**
	 * 
	 * @param type
	 *            余额类型
	 */
	public static void start(Context context, String type) {
		// The type string selects the purse shown: "1" change, "2" MT, "3" card; the screen reads
		// it back in initView.
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(context, ChangeDkMt.class);
		context.startActivity(intent);
	}

	/**
	 * 加载马蹄余额
	 */
	public void loadMtRecords(final boolean refresh, final boolean showLoading) {
		// The callback parses the body and branches on status. OK appends the page on the UI
		// thread; RECONNECT calls reconnect and starts a new load; any other status shows the
		// server's info text as a toast.
		request = new BalanceRequest(new ResponseCallback() {
			@Override
			public void onResponse(ResponseCallback.Response response) {
				try {
					final JsonWrapper json = new JsonWrapper(new JSONObject(
							response.getBody()));
					final String info = json.getString("info");

					switch (response.getStatus()) {
					case OK:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PurseInfo pInfo = PurseInfo.parse(json
										.getJSONObject("data"));
								showMtBalance(pInfo);

								List<PurseRecord> data = pInfo.getRecords();
								if (data != null && data.size() > 0) {
									// The last record's id becomes the cursor, so the next
									// load-more starts after it; an empty page leaves the cursor
									// unchanged.
									mtCursor = data.get(data.size() - 1).getId();
								}

								mtRecords.addAll(data);

								// Exactly 10 records is taken as a full page, so more may exist.
								// For example, 10 rows enable pull-to-load while 7 disable it as
								// the last page.
								if (data.size() == 10) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
							}
						});

						break;
					case RECONNECT:
						// The recursive call builds a fresh request that replaces the field, and
						// resends with the same flags and current cursor.
						request.reconnect();
						loadMtRecords(refresh, showLoading);

						break;
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								StatusToast.show(ChangeDkMt.this, info, 0,
										StatusToast.ToastStyle.LOAD_NOIMG);
							}
						});

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after every response, whether OK, an error status or a JSON parse failure,
				// so the loading flag is cleared and the list indicators stop.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				});
			}
		});

		request.setActivity(this);
		request.setLoadingMessage("正努力加载中...");

		// With refresh false the current cursor is sent; with refresh true "0" is sent to fetch
		// the first page. showLoading only decides whether loadingView is passed.
		if (!refresh) {
			if (showLoading) {
				request.loadMt(
						ClientApplication.getInstance().getLoginUser().getUserId(), mtCursor, loadingView,
						true);
			} else {
				request.loadMt(
						ClientApplication.getInstance().getLoginUser().getUserId(), mtCursor, null, true);
			}
		} else {
			if (showLoading) {
				request.loadMt(
						ClientApplication.getInstance().getLoginUser().getUserId(), "0",
						loadingView, true);
			} else {
				request.loadMt(
						ClientApplication.getInstance().getLoginUser().getUserId(), "0", null, true);
			}
		}

	}

	/**
	 * 加载现金余额
	 */
	public void loadCardRecords(final boolean showLoading) {
		// Same flow as the MT loader for the card purse, with no refresh variant: it always sends
		// cardCursor, which the callers reset to "0" themselves.
		request = new BalanceRequest(new ResponseCallback() {
			@Override
			public void onResponse(ResponseCallback.Response response) {
				try {
					final JsonWrapper json = new JsonWrapper(new JSONObject(
							response.getBody()));
					final String info = json.getString("info");

					switch (response.getStatus()) {
					case OK:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PurseInfo pInfo = PurseInfo.parse(json
										.getJSONObject("data"));
								showCashBalance(pInfo);

								List<PurseRecord> data = pInfo.getRecords();
								if (data != null && data.size() > 0) {
									cardCursor = data.get(data.size() - 1)
											.getId();
								}

								cardRecords.addAll(data);

								if (data.size() == 10) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
							}
						});

						break;
					case RECONNECT:
						request.reconnect();
						loadCardRecords(showLoading);

						break;
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								StatusToast.show(ChangeDkMt.this, info, 0,
										StatusToast.ToastStyle.LOAD_NOIMG);
							}
						});

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				});
			}
		});

		request.setActivity(this);
		request.setLoadingMessage("正努力加载中...");

		// Unlike the other loaders, the silent branch passes false as the last argument where the
		// loading-view branch passes true.
		if (showLoading) {
			request.loadRecharge(
					ClientApplication.getInstance().getLoginUser().getUserId(), cardCursor,
					loadingView, true);
		} else {
			request.loadRecharge(
					ClientApplication.getInstance().getLoginUser().getUserId(), cardCursor, null,
					false);
		}
	}

	/**
	 * 加载零钱余额
	 */
	public void loadChangeRecords(final boolean refresh, final boolean showLoading) {
		// Same flow as the MT loader for the change purse. It also stores the balance and needknow
		// fields used by the withdraw button.
		request = new BalanceRequest(new ResponseCallback() {
			@Override
			public void onResponse(ResponseCallback.Response response) {
				try {
					final JsonWrapper json = new JsonWrapper(new JSONObject(
							response.getBody()));
					final JSONObject jsonObj = json.getJSONObject("data");
					JsonWrapper wrapper = new JsonWrapper(jsonObj);
					// These two values are stored before the status is checked, off the UI thread,
					// and later read when the withdraw button is tapped.
					balanceAmount = wrapper.getString("balance");
					needKnow = wrapper.getString("needknow");
					final String info = json.getString("info");

					switch (response.getStatus()) {
					case OK:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PurseInfo pInfo = PurseInfo.parse(json
										.getJSONObject("data"));
								// The change purse reads its figure through showCardBalance, which
								// displays getChangeBalance.
								showCardBalance(pInfo);

								List<PurseRecord> data = pInfo.getRecords();
								if (data != null && data.size() > 0) {
									changeCursor = data.get(data.size() - 1)
											.getId();
								}

								changeRecords.addAll(data);

								if (data.size() == 10) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
							}
						});

						break;
					case RECONNECT:
						request.reconnect();
						loadChangeRecords(refresh, showLoading);

						break;
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								StatusToast.show(ChangeDkMt.this, info, 0,
										StatusToast.ToastStyle.LOAD_NOIMG);
							}
						});

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				});
			}
		});

		request.setActivity(this);
		request.setLoadingMessage("正努力加载中...");

		if (!refresh) {
			if (showLoading) {
				request.loadWallet(
						ClientApplication.getInstance().getLoginUser().getUserId(),
						changeCursor, loadingView, true);
			} else {
				request.loadWallet(
						ClientApplication.getInstance().getLoginUser().getUserId(),
						changeCursor, null, true);
			}
		} else {
			if (showLoading) {
				request.loadWallet(
						ClientApplication.getInstance().getLoginUser().getUserId(), "0",
						loadingView, true);
			} else {
				request.loadWallet(
						ClientApplication.getInstance().getLoginUser().getUserId(), "0", null, true);
			}
		}

	}

	/**
	 * 显示马蹄余额
	 */
	public void showMtBalance(PurseInfo info) {
		// The MT balance is shown with an "MT" suffix, for example "30" becomes "30MT".
		mtBalance = info.getMtBalance();
		balanceText.setText(mtBalance + "MT");
	}

	/**
	 * 显示现金余额 赋值给现金text
	 */
	public void showCashBalance(PurseInfo info) {
		// Stores the card balance and shows it wrapped as yuan, for example "12.50" becomes
		// "¥12.50元".
		cashBalance = info.getCardBalance();
		balanceText.setText("¥" + info.getCardBalance() + "元");
	}

	/**
	 * 显示零钱余额
	 */
	public void showCardBalance(PurseInfo info) {
		balanceText.setText("¥" + info.getChangeBalance() + "元");
	}

	/**
	 * Must run on the UI thread because it touches views; every load callback posts it there.
	 */
	private void finishLoading() {
		if (adapter != null)
			adapter.notifyDataSetChanged();

		// The empty view is shown when the current type's list has no records after the load, and
		// hidden otherwise.
		switch (purseType) {
		case "1":
			if (changeRecords.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			changeLoading = false;
			break;

		case "2":
			if (mtRecords.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			mtLoading = false;
			break;

		case "3":
			if (cardRecords.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			cardLoading = false;
			break;
		}

		// Both indicators are stopped because the same method ends both refresh and load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
