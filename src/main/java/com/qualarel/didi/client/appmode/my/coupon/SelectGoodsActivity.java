/*
 * Lets the user pick goods from a server list and returns the chosen ids to the caller. The
 * caller's comma-separated "IDS" extra seeds selectedMap, and each accepted load applies those
 * flags to the fetched items. The load then clears the map, and updateCheckState refills it from
 * the current list, so selections carry into the next load. The "isFrom" extra picks which
 * CouponSubmitter query runs, and a response is applied only if its keyword still matches the
 * keyword field when it arrives. The confirm button returns the selected ids as a string list
 * under "IDS" with RESULT_OK.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GoodsItem;
import com.qualarel.didi.client.appmode.my.adapter.SelectGoodsAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsActivity extends BaseActivity {
	
	private EditText searchEdit;
	private XListView listView;
	private LinearLayout emptyLayout;
	private LinearLayout checkLayout;
	private ImageView checkImage;
	private TextView confirmButton;
	
	/**
	 * Whether every item of a non-empty list is selected; updateCheckState recomputes it after
	 * each accepted load and each toggle.
	 */
	private boolean allChecked;
	
	private List<GoodsItem> goodsList;
	/**
	 * Item id to selected flag, seeded with true for each passed id, e.g. "12,34" gives {12=true,
	 * 34=true}, then rebuilt from goodsList by updateCheckState.
	 */
	private Map<String,Boolean> selectedMap;
	private SelectGoodsAdapter adapter;
	
	/**
	 * Page number sent to the server as a string; onRefresh resets it to 1 and onLoadMore advances
	 * it.
	 */
	private int pageIndex = 1;
	/**
	 * Keyword of the latest accepted search; it starts empty so the first load, made with "",
	 * passes the match check in loadGoods.
	 */
	private String keyword = "";
	
	private CouponSubmitter service;
	
	private String fromType="";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_goods);
		TitleBarHelper.setTitleWithBack(this, "参与商品", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		searchEdit = (EditText) findViewById(R.id.select_goods_edittext);
		listView = (XListView) findViewById(R.id.select_goods_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.select_goods_list_bg);
		checkLayout = (LinearLayout) findViewById(R.id.select_goods_check_ll);
		checkImage = (ImageView) findViewById(R.id.select_goods_check_img);
		confirmButton = (TextView) findViewById(R.id.select_goods_sure);
	}

	@Override
	public void initData() {
		service = new CouponSubmitter(this);
		// Footer loading is turned off; reloads here come from pull-to-refresh and the search key.
		listView.setPullLoadEnable(false);
		
		fromType = getIntent().getStringExtra("isFrom");
		
		selectedMap = new HashMap<String, Boolean>();
		String ids = getIntent().getStringExtra("IDS");
		if (!TextUtils.isEmpty(ids)) {
			String[] strings = ids.split(",");
			for (String string : strings) {
				selectedMap.put(string, true);
			}
		}
		
		goodsList = new ArrayList<GoodsItem>();
		adapter = new SelectGoodsAdapter(this, goodsList);
		listView.setAdapter(adapter);
		
		loadGoods("");
		updateEmptyView();
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadGoods(keyword);
			}
			
			@Override
			public void onLoadMore() {
				pageIndex++;
				loadGoods(keyword);
			}
		});
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH :
						// The keyword field changes only for a non-blank entry; a blank one shows
						// a prompt and keeps the previous search. Returning true consumes every
						// editor action, not just search.
						String keyword = searchEdit.getText().toString().trim();
						if (!TextUtils.isEmpty(keyword)) {
							SelectGoodsActivity.this.keyword = keyword;
							loadGoods(keyword);
						} else {
							ToastUtil.showToast(SelectGoodsActivity.this, "请输入商品关键字", 1);
						}
						break;
				}
				return true;
			}
		});
		
		checkLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On an empty list this flips the flag to true, but updateCheckState sets it back
				// to false, so the box stays unchecked.
				allChecked = !allChecked;
				for (GoodsItem goods : goodsList) {
					goods.setSelected(allChecked);
				}
				adapter.notifyDataSetChanged();
				updateCheckState();
			}
		});
		
		confirmButton.setOnClickListener(new SafeClickListener() {
			
			@Override
			public void onSafeClick(View v) {
				// Ids are gathered in list order from the items currently shown; with none
				// selected the screen stays open and shows a prompt.
				ArrayList<String> ids = new ArrayList<String>();
				for (GoodsItem goods : goodsList) {
					if (goods.isSelected()) {
						ids.add(goods.getId());
					}
				}
				if (ids.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("IDS", ids);
					setResult(RESULT_OK, intent);
					SelectGoodsActivity.this.finish();
				} else {
					ToastUtil.showToast(SelectGoodsActivity.this, "请选择商品", 1);
				}
			}
		});
	}
	
	private void loadGoods(final String keyword) {
		// A type other than "1" or "2" sends no request.
		if (fromType.equals("1")) {
			service.getGoodsForFirstType(String.valueOf(pageIndex), keyword, new ResultCallback<List<GoodsItem>>() {
				@Override
				public void onSuccess(List<GoodsItem> result) {
					// 只处理与当前关键字对应的结果
					if (SelectGoodsActivity.this.keyword.equals(keyword)) {
						// The fetched page replaces the whole list rather than being appended.
						// Flags are restored before the map is emptied, e.g. a map of {12=true}
						// marks item 12 in the result, then the map is refilled from the new list.
						goodsList.clear();
						for (GoodsItem item : result) {
							Boolean isSelected = selectedMap.get(item.getId());
							if (isSelected != null) {
								item.setSelected(isSelected);
							}
						}
						selectedMap.clear();
						goodsList.addAll(result);
						adapter.notifyDataSetChanged();
						updateEmptyView();
						updateCheckState();
					}
				}
				@Override
				public void onComplete() {
					// Runs whatever the keyword check decided, so both indicators also stop for a
					// dropped response.
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			});
		}else if (fromType.equals("2")) {
			service.getGoodsForSecondType(String.valueOf(pageIndex), keyword, new ResultCallback<List<GoodsItem>>() {
				@Override
				public void onSuccess(List<GoodsItem> result) {
					// Same keyword check, flag restore and list replacement as the first-type
					// branch.
					if (SelectGoodsActivity.this.keyword.equals(keyword)) {
						goodsList.clear();
						for (GoodsItem item : result) {
							Boolean isSelected = selectedMap.get(item.getId());
							if (isSelected != null) {
								item.setSelected(isSelected);
							}
						}
						selectedMap.clear();
						goodsList.addAll(result);
						adapter.notifyDataSetChanged();
						updateEmptyView();
						updateCheckState();
					}
				}
				@Override
				public void onComplete() {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			});
		}
	}
	
	/**
	 * Walks goodsList once, counting selected items, noting any unselected one, and writing each
	 * item's flag into selectedMap. For example, 3 items with 2 selected give a count of 2,
	 * allChecked false, the gray image and the label "确定 选择商品(2)".
	 */
	public void updateCheckState() {
		boolean selectedAll = true;
		int selectedCount = 0;
		
		for (GoodsItem goods : goodsList) {
			if (goods.isSelected()) {
				selectedCount++;
			} else {
				selectedAll = false;
			}
			selectedMap.put(goods.getId(), goods.isSelected());
		}
		
		// An empty list counts as not all checked.
		if (goodsList.size() == 0) {
			selectedAll = false;
		}
		
		allChecked = selectedAll;
		
		if (allChecked) {
			checkImage.setImageResource(R.drawable.pay_sel_btn);
		} else {
			checkImage.setImageResource(R.drawable.pay_sel_btn_gray);
		}
		
		confirmButton.setText("确定 选择商品(" + selectedCount + ")");
	}
	
	/**
	 * The placeholder shows exactly when goodsList is empty.
	 */
	private void updateEmptyView() {
		if (goodsList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 以 requestCode 1001 启动，返回选中的商品 ID
	public static void start(Activity activity, String selectedIds,String type) {
		// selectedIds is the comma-separated string parsed in initData, while the result comes
		// back as a string list under the same key.
		Intent intent = new Intent(activity, SelectGoodsActivity.class);
		intent.putExtra("IDS", selectedIds);
		intent.putExtra("isFrom", type);
		activity.startActivityForResult(intent, 1001);
	}

}
