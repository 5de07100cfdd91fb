/*
 * Shows one goods item on two stacked pages inside a DragLayout: the info fragment on the first
 * and the comments fragment on the second, with a pull past the edge of either page switching
 * between them. onResume fetches the detail whenever needReload is set, then stores the bean and
 * updates the title and the bottom bar. needReload starts true and is set again when a button
 * sends the user to log in. The buy, cart and gift buttons share the static productId, quantity
 * and specPopup. If the goods has specs and none is chosen they open the spec popup; otherwise
 * they go on to the order page or add to the cart. initView must run before initData and
 * initListener, which use the views it finds.
 */
package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpec;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;
import com.qualarel.didi.client.appmode.shop.common.SpecSelectPopup;
import com.qualarel.didi.client.appmode.shop.confirmorder.ConfirmOrderActivity;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.appmode.shop.shop.GoodsCarActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity implements
		DragLayout.NextPageListener {

	public static boolean initialized = false;
	/**
	 * Empty means no spec product is chosen yet, and the buttons read it that way. Being static,
	 * it is shared by every instance of this activity, which is why initData and onDestroy reset
	 * it.
	 */
	public static String productId = "";
	/**
	 * Sent unchanged with both the add-to-cart request and the order page; it starts as "1".
	 */
	public static String quantity = "1";
	/**
	 * Built on the first tap that needs a spec and then reused by the buy, cart and gift buttons.
	 * It is cleared in initData, onDestroy and whenever the detail is loaded again.
	 */
	public static SpecSelectPopup specPopup; // 规格选择弹出框

	/**
	 * Read from the "goodsId" extra set by start(); it is sent as the "goodsid" request parameter
	 * and to CartService.
	 */
	private String goodsId; // 商品id
	private CartService cartService; // 调用Service

	/**
	 * Null until the first load succeeds. addToCart and goToConfirmOrder dereference it directly,
	 * so their callers check it first.
	 */
	public GoodsDetailBean goodsDetailBean; // 存放获取的商品详情
	public GoodsDetailLoader goodsLoader; // 获取商品详情

	// 判断是否要刷新(解决返回登陆页面后要重新刷新页面)
	private boolean needReload = true;

	private GoodsInfoFragment infoFragment; // 商品详情Fragment对象
	private GoodsCommentFragment commentFragment; // 商品评论Fragment对象

	private ImageView backButton; // 返回键
	private ImageView shareButton; //分享
	private ImageView moreButton; // 菜单
	private RelativeLayout cartLayout; // 购物车
	private TextView titleView; // 标题栏中间
	private Button buyButton; // 立即购买
	private RelativeLayout consultLayout; // 咨询
	private RelativeLayout addToCartLayout; // 添加购物车按钮
	private Button giftButton; // 赠送礼品
	private LinearLayout bottomLayout; // 底部layout

	// 详情页布局
	private DragLayout dragLayout;
	private RefreshFragmentLayout firstFragmentLayout;
	private RefreshFragmentLayout secondFragmentLayout;

	/**
	 * Set up in initData so that the first layout can only load more and the second can only
	 * refresh; each pull then acts as a page switch.
	 */
	private PullToRefreshLayout firstRefreshLayout;
	private PullToRefreshLayout secondRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		// Must come before the findViewById calls below, which search this layout.
		setContentView(R.layout.activity_goods_details_new);

		dragLayout = (DragLayout) findViewById(R.id.dragLayout);

		backButton = (ImageView) findViewById(R.id.iv_back);
		shareButton=(ImageView) findViewById(R.id.detailShare);
		moreButton = (ImageView) findViewById(R.id.iv_more);
		titleView = (TextView) findViewById(R.id.tv_title);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_buttom);
		buyButton = (Button) findViewById(R.id.bt_buy);
		consultLayout = (RelativeLayout) findViewById(R.id.zhiXun);
		addToCartLayout = (RelativeLayout) findViewById(R.id.addLiPingChe);
		cartLayout = (RelativeLayout) findViewById(R.id.liPingChe);
		giftButton = (Button) findViewById(R.id.weChatGift);

		firstRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_first_ll);
		secondRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_second_ll);
		firstFragmentLayout = (RefreshFragmentLayout) findViewById(R.id.first);
		secondFragmentLayout = (RefreshFragmentLayout) findViewById(R.id.second);
	}

	@Override
	public void initData() {
		// 设置上拉下拉使用功能
		firstRefreshLayout.setCanRefresh(false);
		// Pulling up at the end of the info page moves to the comments page, and pulling down on
		// the comments page moves back.
		firstRefreshLayout.setCanLoadmore(true);
		secondRefreshLayout.setCanRefresh(true);
		secondRefreshLayout.setCanLoadmore(false);

		// 设置商品详情页及评论页
		infoFragment = new GoodsInfoFragment();
		commentFragment = new GoodsCommentFragment();
		// Both fragments go in one transaction. commit schedules it rather than running it at
		// once.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.first, infoFragment)
				.add(R.id.second, commentFragment)
				.commit();

		// 设置拖动 自动监听
		dragLayout.setNextPageListener(this);
		// onResume uses the loader and the cart service, so initData has to run before the first
		// onResume.
		goodsLoader = new GoodsDetailLoader(this);
		cartService = new CartService(this);

		// 获取商品id
		goodsId = getIntent().getStringExtra("goodsId");

		// 重置已选规格
		productId = "";
		// Clears any selection left in the statics by an earlier instance, so a new page starts
		// with no spec, quantity 1 and no popup.
		quantity = "1";
		specPopup = null;
	}

	@Override
	public void initListener() {
		//初始化标题=================================================================================
		// 返回键
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailsActivity.this.finish();
			}
		});

		// 菜单
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionMenu.create(GoodsDetailsActivity.this, v).show();
			}
		});

		// 购物车
		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsDetailsActivity.this,
						GoodsCarActivity.class);
				startActivity(intent);
			}
		});

		//底部购物BUTTON================================================================================
		//立即购买BUTTON
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user must be logged in to buy. needReload makes the next onResume fetch the
				// detail again, this time with the user id.
				if (!LoginHelper.isLoggedIn()) {
					// 未登录，先去登录
                    LoginNavigator.toLogin(GoodsDetailsActivity.this);
					needReload = true;
				} else {
					if (goodsDetailBean != null
							&& goodsDetailBean.getGoodsInfo() != null) {
						// Example: specs has entries and productId is "", so the popup opens. With
						// a productId set, the tap goes straight to goToConfirmOrder(false).
						List<GoodsSpec> specs = goodsDetailBean.getGoodsInfo().getSpecs();
						// 判断此产品是否存在规格
						if (specs != null && specs.size() > 0) {
							// 此产品存在规格
							if (TextUtils.isEmpty(productId)) {
								// 没有选规格，弹出选择窗
								if (specPopup == null) {
									// The popup is built from the detail loaded at this moment.
									// A reload clears it so that it is built again from the new detail.
									specPopup = new SpecSelectPopup(
											GoodsDetailsActivity.this,
											goodsDetailBean.getGoodsInfo().getSpecs(),goodsDetailBean.getGoodsInfo().getSpecGroups(),
                                            goodsDetailBean.getGoodsInfo().getPrice(), goodsDetailBean.getGoodsInfo().getImage(),
                                            goodsDetailBean.getGoodsInfo()
                                                    .getStock(), goodsDetailBean.getGoodsInfo().getGoodsId());
									specPopup.setCallback(infoFragment);
								}
								// Anchored at the menu button. The last argument tells the buttons
								// apart: 2 here, 1 for the cart and 4 for the gift.
								specPopup.show(moreButton, false, 2);
							} else {
								// 已选择产品，直接去订单
								goToConfirmOrder(false);
							}
						} else {
							// 此产品没有规格，直接去订单
							goToConfirmOrder(false);
						}
					}
				}
			}
		});

		//咨询BUTTON
		consultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginHelper.isLoggedIn()) {
					// 未登录，先去登录
                    LoginNavigator.toLogin(GoodsDetailsActivity.this);
					needReload = true;
				} else {
					// 已登录
					if (goodsDetailBean != null
							&& goodsDetailBean.getGoodsInfo() != null
							&& goodsDetailBean.getGoodsInfo().getServiceInfo() != null) {
						GoodsDetailBean.ShopInfo.ServiceInfo shopInfo = goodsDetailBean
                                .getGoodsInfo().getServiceInfo();
						// 判断是否是自家的产品
						if (!TextUtils.isEmpty(shopInfo.getUserId())
								&& !shopInfo.getUserId()
										.equals(ClientApplication.getInstance().getUserInfo().getUserId())) {
							// 不是自家的产品，正常咨询
                            LoginNavigator.startConsult(GoodsDetailsActivity.this, shopInfo.getUserId(),
                                    shopInfo.getNickname(), shopInfo.getAvatar(),
                                    shopInfo.getShopId(), shopInfo.getShopName());
						} else {
							ToastUtil.show(GoodsDetailsActivity.this, "不支持咨询自家商品", Toast.LENGTH_SHORT);
						}

					}
				}
			}
		});

		//添加购物车BUTTON
		addToCartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the same spec rule as the buy button but finishes in addToCart, and it
				// opens the popup with 1.
				if (goodsDetailBean != null && goodsDetailBean.getGoodsInfo() != null) {
					List<GoodsSpec> specs = goodsDetailBean.getGoodsInfo().getSpecs();
					// 判断此产品是否存在规格
					if (specs != null && specs.size() > 0) {
						// 此产品存在规格
						if (TextUtils.isEmpty(productId)) {
							// 没有选规格，弹出选择窗
							if (specPopup == null) {
								specPopup = new SpecSelectPopup(
										GoodsDetailsActivity.this, goodsDetailBean
												.getGoodsInfo().getSpecs(),goodsDetailBean.getGoodsInfo().getSpecGroups(),
                                        goodsDetailBean.getGoodsInfo().getPrice(), goodsDetailBean.getGoodsInfo().getImage(),
                                        goodsDetailBean.getGoodsInfo()
                                                .getStock(), goodsDetailBean.getGoodsInfo().getGoodsId());
								specPopup.setCallback(infoFragment);
							}
							specPopup.show(moreButton, false, 1);
						} else {
							addToCart();
						}
					} else {
						// 此产品没有规格，直接加入购物车
						addToCart();
					}
				}
			}
		});

		//赠送礼品BUTTON
		giftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginHelper.isLoggedIn()) {
					// 未登陆，请先登录
					LoginNavigator.toLogin(GoodsDetailsActivity.this);
					needReload = true;
				} else {
					if (goodsDetailBean != null && goodsDetailBean.getGoodsInfo() != null) {
						List<GoodsSpec> specs = goodsDetailBean.getGoodsInfo().getSpecs();
						// 判断此产品是否存在规格
						if (specs != null && specs.size() > 0) {
							// 此产品存在规格
							if (TextUtils.isEmpty(productId)) {
								// 没有选规格，弹出选择窗
								if (specPopup == null) {
									specPopup = new SpecSelectPopup(
											GoodsDetailsActivity.this,
                                            goodsDetailBean.getGoodsInfo().getSpecs(),goodsDetailBean.getGoodsInfo().getSpecGroups(),
                                            goodsDetailBean.getGoodsInfo().getPrice(), goodsDetailBean.getGoodsInfo().getImage(),
                                            goodsDetailBean.getGoodsInfo()
                                                    .getStock(), goodsDetailBean.getGoodsInfo().getGoodsId());
									specPopup.setCallback(infoFragment);
								}
								// A gift goes to the order page with true; goToConfirmOrder turns
								// that into "1" where a plain purchase sends "3".
								specPopup.show(moreButton, false, 4);
							} else {
								// 已选择产品，直接去订单
								goToConfirmOrder(true);
							}
						} else {
							// 此产品没有规格，直接去订单
							goToConfirmOrder(true);
						}
					}
				}
			}
		});

		//右上角分享BUTTON
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginHelper.isLoggedIn() == false) {
					// This login redirect leaves needReload as it is.
					LoginNavigator.toLogin(GoodsDetailsActivity.this);
				} else {
					// 防空
					if (goodsDetailBean != null && goodsDetailBean.getShareInfo() != null) {
						GoodsDetailBean.ShareInfo data = goodsDetailBean
								.getShareInfo();
						// 调用分享弹出框
						new ShareDialog(GoodsDetailsActivity.this, v).share(
								data.getTitle(), data.getContent(),
								data.getImageUrl(), data.getUrl());
					} else {
						ToastUtil.show(GoodsDetailsActivity.this, "稍后才能分享", Toast.LENGTH_SHORT);
					}
				}
			}
		});


		// 第一个布局
		firstRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// Moves to the comments page, then completes the load-more so the first
						// layout leaves its pulling state.
						dragLayout.goToNextPage();
						pullToRefreshLayout.loadMoreComplete(0);
					}

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						pullToRefreshLayout.refreshComplete(0);
					}
				});
		// 第二个布局
		secondRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Moves back to the info page and ends the refresh right away; no data is
						// fetched here.
						dragLayout.goToPreviousPage();
						pullToRefreshLayout.refreshComplete(0);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume always loads. After that, a reload happens only when a login redirect
		// or setNeedReload has set the flag. The cart count is requested on every resume.
		if (needReload) {
			loadDetail();
			needReload = false;
		}
		refreshCartCount();
	}

	// 打开商品详情页
	public static void start(Context context, String goodsId) {
		// The extra key must match the one read in initData.
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goodsId);
		context.startActivity(intent);
	}

	@Override
	public void onPageReady() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so that a later instance does not see this page's spec or
		// popup; quantity is reset in initData instead.
		productId = "";
		specPopup = null;
	}

	// 添加到购物车
	public void addToCart() {
		// Adds only when paying is allowed ("1") and the shelf status is "0"; each other case
		// shows its own toast. The detail must already be loaded.
		if ("1".equals(goodsDetailBean.getAllowPay())) {
			if (goodsDetailBean.getGoodsInfo() != null
					&& "0".equals(goodsDetailBean.getGoodsInfo().getShelfStatus())) {
				// Sends goodsId, quantity and productId; productId is "" for goods without specs.
				cartService.addToCart(goodsId, quantity, productId,
						new DataCallback() {
							@Override
							public void onSuccess(Object result) {
								final String data = (String) result;
								super.onSuccess(data);
								// The result is switched to the UI thread before the toast is
								// shown.
								GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											// The result is read as a JSON object string, and its
											// "info" field becomes the toast text; a parse failure
											// is only printed.
											JsonWrapper json = new JsonWrapper(
													new JSONObject(data));
											ToastUtil
													.show(GoodsDetailsActivity.this,
															json.getString("info"), 0);
										
											if (new JsonWrapper(
													json.getJSONObject("data"))
													.getString(
															"totalNum")
													.equals("0")) {
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
							@Override
							public void onFailure(final String error) {
								super.onFailure(error);
								GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The error text from the service is shown as it is.
										ToastUtil.show(GoodsDetailsActivity.this, error, Toast.LENGTH_SHORT);
									}
								});
							}
						});
			} else {
				ToastUtil.show(GoodsDetailsActivity.this, "此商品已下架", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.show(this, getString(R.string.goods_detail_shop_not_allow_pay), Toast.LENGTH_SHORT);
		}
	}

	public void collapseDrawer() {
		// Moves to the comments page, the same as pulling up at the end of the info page.
		dragLayout.goToNextPage();
	}

	// 去下订单页
	public void goToConfirmOrder(boolean isStusume) {
		Logger.debug("GoodsDetailsActivity", "num=" + quantity + ",product_id="
				+ productId);
		// Needs the same checks as addToCart: paying allowed "1" and shelf status "0".
		if ("1".equals(goodsDetailBean.getAllowPay())) {
			if (goodsDetailBean.getGoodsInfo() != null
					&& "0".equals(goodsDetailBean.getGoodsInfo().getShelfStatus())) {
				// Both calls pass goods id, "0", quantity and productId; only the last argument
				// differs, "1" for a gift and "3" for a purchase.
				if (isStusume) {
					ConfirmOrderActivity.start(GoodsDetailsActivity.this, goodsDetailBean
                            .getGoodsInfo().getGoodsId(), "0", quantity, productId, "1");
				} else {
					ConfirmOrderActivity.start(GoodsDetailsActivity.this, goodsDetailBean
                            .getGoodsInfo().getGoodsId(), "0", quantity, productId, "3");
				}
			} else {
				ToastUtil.show(this, "此商品已下架", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.show(this, getString(R.string.goods_detail_shop_not_allow_pay), Toast.LENGTH_SHORT);
		}
	}

	private void loadDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id is added only when logged in, which is why a login redirect asks for a
		// reload.
		params.put("goodsid", goodsId);
		if (LoginHelper.isLoggedIn()) {
			params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
		}
		goodsLoader.requestDetail(params, moreButton, new ResultCallback<GoodsDetailBean>() {
					@Override
					public void onSuccess(final GoodsDetailBean bean) {
						Logger.debug("GoodsDetailsActivity", "goodsDetailsBean:"
								+ bean);
						GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null bean or one without goods info is ignored, which keeps the
								// previous detail and leaves the bottom bar hidden if nothing has loaded yet.
								if (bean != null && bean.getGoodsInfo() != null) {					
									goodsDetailBean = bean;
									specPopup = null;
									bottomLayout.setVisibility(View.VISIBLE);
									Logger.debug("GoodsDetailsActivity", "标题="
											+ bean.getGoodsInfo().getTitle());
									titleView.setText(bean.getGoodsInfo().getTitle());
									// Only the exact string "0" counts as sold out. It greys and
									// disables buy and hides the cart and gift buttons. Any other
									// value, even an empty one, restores them.
									if ("0".equals(goodsDetailBean.getGoodsInfo().getStock())) {
										buyButton.setBackgroundColor(0xffaaaaaa);
										buyButton.setClickable(false);
										addToCartLayout.setVisibility(View.GONE);
										giftButton.setVisibility(View.GONE);
										buyButton.setText("已售罄");
									} else {
										buyButton.setBackgroundColor(0xff_ff_55_55);
										buyButton.setClickable(true);
										buyButton.setText("立即购买");
										addToCartLayout.setVisibility(View.VISIBLE);
										giftButton.setVisibility(View.VISIBLE);
									}
									// Fragments that are not created yet are skipped; those that
									// exist refresh after the new bean is stored.
									if (infoFragment != null) {
										infoFragment.refresh();
									}
									if (commentFragment != null) {
										commentFragment.refresh();
									}
								}
							}
						});
					}
					@Override
					public void onFailure(String error) {
						final String errorInfo = error;
						// Failures only show the error; the earlier bean and the UI stay as they
						// were.
						GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(GoodsDetailsActivity.this,
										errorInfo, Toast.LENGTH_SHORT);
							}
						});
					}
					@Override
					public void onStart() {
					}
				});
	}

	private void refreshCartCount() {
		cartService.requestCartCount(new DataCallback() {
			@Override
			public void onSuccess(Object resultObject) {
				// The count comes back as a string and is read on the UI thread.
				final String result = (String) resultObject;
				super.onSuccess(result);
				GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.equals("0")) {
						}
					}
				});
			}
		});
	}

	/**
	 * Lets other code force a fetch of the detail on the next onResume.
	 */
	public void setNeedReload(boolean b) {
		needReload = b;
	}
}
