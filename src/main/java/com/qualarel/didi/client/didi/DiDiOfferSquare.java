/*
 * Shows a pull-to-refresh list of offers that can be narrowed first by a category and then by a
 * content item inside that category. At start only the category list is fetched. Its success
 * callback builds the type filter and then starts the first offer request. Choosing a dialog entry
 * updates mCurrCategoryId or mCurrCategoryContentId, stops the pending request and reloads from
 * lastid "0". Refresh and load-more reuse the same request with a reset or an advanced lastid.
 * Reply handling posts every view change with runOnUiThread, and mLoading blocks overlapping
 * refresh and load-more and the back key.
 */
package com.qualarel.didi.client.didi;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.ListNoBtnAnimationDialog;
import com.qualarel.didi.client.notice.ListNoBtnDialogFactoryBuilder;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiOfferSquare extends BaseActivity implements View.OnClickListener {
	private XListView xListView;
	private RelativeLayout mTypeFilterLayout; // 类型筛选框
	private RelativeLayout mContentFilterLayout; // 内容筛选框
	
	private TextView mCurrTypeText; // 当前类型
	private TextView mCurrContentText;// 当前内容
	
	private TextView mMsgCountText; // 顶部消息数
	/**
	 * Index of the selected entry in mTypefilterArray; 0 is the "全部" entry and any n > 0 maps to
	 * mCategoryList.get(n - 1).
	 */
	private int mCurrTypePosition = 0;
	/**
	 * Same scheme for mcontentfilterArray, where n > 0 maps to mCategoryContentList.get(n - 1).
	 */
	private int mCurrContentPosition = 0;
	
	// 0 代表类型、1 代表内容
	private int mCurrClickIndex = 0;
	
	/**
	 * Holds only the latest request, because each fetch replaces it; stop() in onDestroy and
	 * stopRequest reaches just that one.
	 */
	private DiDiRequestInterface requestInterface = null;
	
	/**
	 * Set at the start of each fetch and cleared in the callback's finally block or by
	 * stopRequest; refresh and load-more are ignored while it is true.
	 */
	private boolean mLoading = false;// 是否正在进行网络请求
	private boolean isloadMore = false;// 是否为加载更多
	
	/**
	 * Paging cursor sent with the offer request: "0" asks for the first page, otherwise it is the
	 * combleid of the last loaded bean.
	 */
	private String lastid = "0";
	
	private ArrayList<DiDiOfferSquareCategory> mCategoryList = null;
	private ArrayList<DiDiOfferSquareCategory.CategoryContent> mCategoryContentList = null;
	private ArrayList<DiDiOfferSquareBean> mBeanList = null;
	
	/**
	 * "0" means 全部 (no filter) at both levels; these ids are read each time getPrefrentialList
	 * builds a request.
	 */
	private String mCurrCategoryId = "0";
	private String mCurrCategoryContentId = "0";
	
	/**
	 * Dialog labels. Index 0 is always "全部", so each array is one longer than its source list.
	 * mcontentfilterArray stays null until a specific type is picked.
	 */
	private String[] mTypefilterArray;
	private String[] mcontentfilterArray;

	// 图片请求异步请求加载类
	private AsyncImageLoader mLoader = null;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	@Override
	public void initView() {
		setContentView(R.layout.didi_offersquare_park);
		CommonTitleBar.addOfferSquerTitle(DiDiOfferSquare.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiDiOfferSquare.this.finish();
			}
		}, getString(R.string.didi_offersquare_title), R.drawable.selector_common_shoppingcar, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, "3");
		findView();
	}
	
	@Override
	public void initData() {
		mLoader = AsyncImageLoader.getInstance();
		// Only categories are requested here; the first offer list is requested from that reply's
		// success path, after mTypefilterArray has been built.
		getPrefrentialCategoryList();
	}

	@Override
	public void initEvent() {
		mContentFilterLayout.setOnClickListener(this);
		mTypeFilterLayout.setOnClickListener(this);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts paging at "0", and with isloadMore false the reply
				// replaces the list instead of appending.
				if (!mLoading) {
					isloadMore = false;
					lastid = "0";
					getPrefrentialList();
				}
			}
			@Override
			public void onLoadMore() {
				if (!mLoading) {
					isloadMore = true;
					// Example: with three beans loaded, lastid becomes
					// mBeanList.get(2).getCombleid(). A null or empty list falls back to "0", so
					// the first page is fetched but appended, because isloadMore is true.
					lastid = (mBeanList == null || mBeanList.isEmpty()) ? "0" : mBeanList.get(mBeanList.size() - 1).getCombleid();
					getPrefrentialList();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_preferential_park_typefilter: // 展示筛选类型
			// Null until the category reply has been handled, so a tap before then does nothing.
			if (mTypefilterArray != null) {
				// The single dialog callback reads mCurrClickIndex to know which filter the chosen
				// position belongs to.
				mCurrClickIndex = 0;
				showFilterDialog(mTypefilterArray, mCurrTypePosition);
			}
			break;
		case R.id.relative_preferential_park_contentfilter: // 展示筛选内容
			// Null while type 全部 is selected, when the layout is also disabled.
			if (mcontentfilterArray != null) {
				mCurrClickIndex = 1;
				showFilterDialog(mcontentfilterArray, mCurrContentPosition);
			}
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestInterface != null) {
			requestInterface.stop();
			requestInterface = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a request is running the back key is consumed, so the screen cannot be left
			// until mLoading clears.
			if (mLoading) {
				return true;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	private void findView() {
		// 获取当前消息数（标题栏中 id 为 6 的视图）
		mMsgCountText = (TextView) findViewById(R.id.ct_preferential_park_title).findViewById(6);
		mMsgCountText.setText("5");
		mTypeFilterLayout = (RelativeLayout) findViewById(R.id.relative_preferential_park_typefilter);
		mContentFilterLayout = (RelativeLayout) findViewById(R.id.relative_preferential_park_contentfilter);
		mCurrTypeText = (TextView) findViewById(R.id.tv_preferential_park_buy);
		mCurrContentText = (TextView) findViewById(R.id.tv_preferential_park_sell);
		xListView = (XListView) findViewById(R.id.lv_preferential_park_list);
	}
	
	/**
	 * 展示过滤信息框
	 * @param items 内容
	 * @param currPosition 当前默认选中
	 */
	private void showFilterDialog(String[] items, int currPosition) {
		DialogFactoryBuilder builder = new ListNoBtnDialogFactoryBuilder();
		ListNoBtnAnimationDialog dialog = (ListNoBtnAnimationDialog) builder
				.build(this);
		dialog.setData(items);
		dialog.setChoicePosition(currPosition);
		dialog.setListItemListener(new AnimationDialogClickListener() {
			public void onAnimationDialogClick(Object object) {
				// Position 0 is 全部; other positions are shifted by one into the backing list, e.g.
				// position 2 picks mCategoryList.get(1).
				int position = (Integer) object;
				if (mCurrClickIndex == 0) {
					mCurrTypePosition = position;
					mCurrTypeText.setText(mTypefilterArray[position]);
					if (position == 0) {
						// Resets both filter ids to "0" and disables the content filter.
						initCategoryList();
					} else {
						// Sets the category id, resets the content selection to 全部 and rebuilds
						// the content labels.
						initCategoryContentList(mCategoryList.get(position - 1));
					}
				} else {
					mCurrContentPosition = position;
					mCurrContentText.setText(mcontentfilterArray[position]);
					if (position == 0) {
						mCurrCategoryContentId = "0";
					} else {
						mCurrCategoryContentId = mCategoryContentList.get(position - 1).id;
					}
				}
				// Any choice, even the one already selected, drops the pending request and loads
				// the first page for the current filters, replacing the list.
				stopRequest();
				isloadMore = false;
				lastid = "0";
				getPrefrentialList();
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds a new adapter over beans on every call instead of updating the old one; the load-more
	 * path therefore records and restores the scroll position around this call.
	 */
	private void refresh(ArrayList<DiDiOfferSquareBean> beans) {
		xListView.setAdapter(new CommAdapter<DiDiOfferSquareBean>(this,beans, R.layout.didi_offersquare_item) {
			@Override
			public void convert(CommViewHolder helper, DiDiOfferSquareBean item) {
				helper.setText(R.id.tv_preferential_park_name,item.getComblename());
				helper.setText(R.id.tv_preferential_park_information,item.getBusinessname() + "\n" + item.getAddress());
				helper.setText(R.id.tv_preferential_park_price, item.getSell_price());
				helper.setText(R.id.tv_preferential_category,item.getCategory());
				helper.setText(R.id.tv_preferential_usetime,item.getDiscount_date());
				// Displays e.g. "已售:12份" when sale is "12"; parseJSON has already passed sale
				// through StringHelpUtil.getIntString.
				helper.setText(R.id.tv_preferential_park_count,"已售:" + item.getSale() +"份");
				ImageView iv = (ImageView) helper.getView(R.id.iv_preferential_park_icon);
				//默认图片替换
				iv.setImageResource(R.drawable.home_logo_new);
				// The placeholder set just above stays on the view until the loader fills it from
				// item.getImg().
				mLoader.addTask(item.getImg(), iv);
				
			}
		});
	}
	
	// 获取当前优惠列表
	private void getPrefrentialList() {
		// Set before the request is built, so refresh and load-more gestures are ignored until the
		// reply is handled or stopRequest runs.
		mLoading = true;
		IInfoReceive receiver = new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					// The body is parsed before the status is checked, so a non-JSON body throws
					// JSONException and updates neither the list nor a toast; the finally block
					// still runs.
					JSONObject json = new JSONObject(receiveInfo.getJsonStr());
					if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
						final ArrayList<DiDiOfferSquareBean> tmpBeans = DiDiOfferSquareBean
								.parseJSON(json);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A refresh or filter change replaces the list with the new page.
								if (!isloadMore) {
									if (mBeanList != null) {
										mBeanList.clear();
									}
									mBeanList = tmpBeans;
									refresh(mBeanList);
								} else {
									if (mBeanList == null) {
										mBeanList = new ArrayList<DiDiOfferSquareBean>();
									}
									mBeanList.addAll(tmpBeans);
									// The first visible row and its pixel offset are captured
									// before refresh() swaps the adapter, then restored. For
									// example, row 10 sitting 30 px above the top comes back as
									// row 10 at -30, so appending keeps the user's place.
									int first = xListView.getFirstVisiblePosition();
									View top = xListView.getChildAt(0);
									int offset = (top == null) ? 0 : top.getTop();
									refresh(mBeanList);
									xListView.setSelectionFromTop(first, offset);
								}
							}
						});
					} else {
						// On a non-OK reply the server text under "info" is shown; if that key is
						// missing, getString throws and no toast appears.
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showTipToast(info, 0, TipsToast.DialogType.LOAD_FAILURE);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after success, failure and parse errors alike, so the XListView refresh
					// and load-more indicators are stopped in every case.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							xListView.stopRefresh();
							xListView.stopLoadMore();
						}
					});
					
					mLoading = false;
				}
			}
		};
		requestInterface = new DiDiRequestInterface(receiver);
		requestInterface.setActivity(this);
		// Sends the filter ids and lastid as they are at call time, so callers set them before
		// calling this.
		requestInterface.getPreferentialList("0", mCurrCategoryId, mCurrCategoryContentId, lastid, true);
	}
	
	// 获取当前优惠分类列表
	private void getPrefrentialCategoryList() {
		mLoading = true;
		IInfoReceive receiver = new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONObject json = new JSONObject(receiveInfo.getJsonStr());
					if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
						// Kept for the screen's life; both filter dialogs map their positions back
						// into this list.
						mCategoryList = DiDiOfferSquareCategory.parseJSON(json);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initCategoryList();
								// The offer list is first requested only here, so a failed or
								// unparsable category reply leaves the list empty and the type
								// filter unusable.
								getPrefrentialList();
							}
						});
					} else {
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showTipToast(info, 0, TipsToast.DialogType.LOAD_FAILURE);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					mLoading = false;
				}
			}
		};
		requestInterface = new DiDiRequestInterface(receiver);
		requestInterface.setActivity(this);
		// The reply lists each category together with its content items, which parseJSON reads
		// into the tree.
		requestInterface.getPreferentialTypeList(null, true);
	}
	
	private void initCategoryList() {
		mCurrCategoryId = "0"; // 全部
		mCurrCategoryContentId = "0";
		// Example: categories [A, B] give [全部, A, B], so dialog position 2 selects B.
		mTypefilterArray = new String[mCategoryList.size() + 1];
		mTypefilterArray[0] = "全部";
		for (int index = 0; index < mCategoryList.size(); index++) {
			mTypefilterArray[index + 1] = mCategoryList.get(index).category;
		}
		// With type 全部 there is no content to choose, so the content filter is disabled, its label
		// is reset and its array is nulled so onClick ignores it.
		mContentFilterLayout.setEnabled(false);
		mCurrContentText.setText("全部");
		mcontentfilterArray = null;
	}
	
	private void initCategoryContentList(DiDiOfferSquareCategory category) {
		// A null category leaves every filter field unchanged, although the caller still reloads
		// the list.
		if (category != null) {
			mCurrCategoryId = category.getId();
			mCurrCategoryContentId = "0"; // 全部
			mCurrContentPosition = 0;
			mCurrContentText.setText("全部");
			// parseJSON gives every category a non-null content list; an empty one yields just
			// [全部].
			mCategoryContentList = category.getContentList();
			mcontentfilterArray = new String[mCategoryContentList.size() + 1];
			mcontentfilterArray[0] = "全部";
			for (int index = 0; index < mCategoryContentList.size(); index++) {
				mcontentfilterArray[index + 1] = mCategoryContentList.get(index).contentname;
			}
			mContentFilterLayout.setEnabled(true);
		}
	}
	
	// 停止当前请求
	private void stopRequest() {
		if (requestInterface != null) {
			requestInterface.stop();
			requestInterface = null;
		}
		// Cleared here so pull-to-refresh and load-more are not left blocked by the stopped
		// request.
		mLoading = false;
	}
}
