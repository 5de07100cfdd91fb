/*
 * A paged, searchable list of the shop's goods for one shelf type, each row with edit, shelve,
 * delete, share and preview actions. initViews loads page one, and ListViewListener and the search
 * listeners request further pages through requestGoodsList. GoodsResponseListener posts
 * SuccessTask to merge the results and FinishTask to redraw them. The loading flag stops
 * overlapping requests: it is set before a request and cleared only by refreshList. beans, page,
 * keyword and status are shared with the callback classes in this package.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.BaseLoadingFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageFragment extends BaseLoadingFragment {
	
	private View rootView;
	/**
	 * Hidden while the first request runs and shown again by every response task.
	 */
	FrameLayout listContainer;
	private LinearLayout emptyView;
	/**
	 * Custom list view that supplies pull-to-refresh and load-more callbacks.
	 */
	XListView listView;
	private ImageLoader imageLoader;
	/**
	 * Reads the outer beans field, so it sees a list that ListViewListener swaps in.
	 */
	GoodsAdapter adapter;
	/**
	 * Raw list of ProductBean items in display order. It stays null until the first
	 * createContentView.
	 */
	List beans;
	
	/**
	 * "1" selects the list whose status is "3" and the up hint. Any other value keeps status "2"
	 * with the down hint.
	 */
	String type;
	Context context;
	private ShopApi goodsRequest;
	ShareManager shareHelper;
	
	ShopGoodsManager managerActivity;
	
	/**
	 * Turned on by SuccessTask only when a page returns exactly 10 items.
	 */
	boolean pullLoadEnabled = false;
	
	/**
	 * True until the first request is started, so later calls to initViews do not reload.
	 */
	private boolean firstLoad = true;
	/**
	 * Guards against overlapping requests. Set to true before a request, and set back to false
	 * only in refreshList.
	 */
	boolean loading = false;
	
	/**
	 * One-based page number, sent to the server as a string.
	 */
	int page = 1;
	/**
	 * Compared with "3" in getView to choose the label of the shelve button.
	 */
	String status = "2";
	String hint = "";
	String tag = "GoodsManageFragment";
	
	private String keyword = "";
	private Boolean keywordEmpty = false;
	EditText searchEdit;
	private TextView confirmView;
	private TextView cancelView;
	/**
	 * Replaced each time showEditDialog runs. Other classes in the package read it, for example to
	 * dismiss it.
	 */
	Dialog editDialog;
	EditText editText;

	/**
	 * No-argument constructor for fragment recreation. It leaves type and context null.
	 */
	public GoodsManageFragment() {
		super();
	}

	/**
	 * Takes the shelf type and the context used to inflate rows and build dialogs.
	 */
	@SuppressLint("ValidFragment")
	public GoodsManageFragment(String type, Context context) {
		this.type = type;
		this.context = context;
	}

	/**
	 * Inflates the layout, wires the list and shows the empty placeholder when there are no goods.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shopgoods_manage, null);
		listContainer = (FrameLayout) rootView
				.findViewById(R.id.goods_manage_list_fl);
		emptyView = (LinearLayout) rootView
				.findViewById(R.id.goods_manage_list_bg);
		listView = (XListView) rootView.findViewById(R.id.goods_manage_xlist);
		searchEdit = (EditText) rootView.findViewById(R.id.research_goods);
		
		listContainer.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(pullLoadEnabled);
		
		// A list and adapter that already exist are kept when the view is rebuilt, so goods loaded
		// before stay visible.
		if (beans == null) {
			beans = new ArrayList();
			adapter = new GoodsAdapter();
		}
		listView.setAdapter(adapter);
		updateEmptyView();
		
		return rootView;
	}

	/**
	 * Shows the placeholder only when beans has zero items. It must run after beans changes.
	 */
	public void updateEmptyView() {
		if (beans.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the host activity, sets status and hint from type, and starts the first load.
	 */
	@Override
	public void initViews() {
		managerActivity = (ShopGoodsManager) getActivity();
		imageLoader = ImageLoader.getInstance();
		
		if ("1".equals(type)) {
			status = "3";
			hint = getResources().getString(R.string.shop_manage_list_up_hint);
			status = "3";
		} else {
			hint = getResources().getString(R.string.shop_manage_list_down_hint);
		}
		if (firstLoad) {
			// If the content view is not inflated yet, DelayedLoadTask calls this method again
			// after 50 ms. firstLoad stays true, so the check repeats until the view exists.
			if (listContainer == null) {
				Handler handler = new Handler();
				handler.postDelayed(new DelayedLoadTask(this), 50);
			} else {
				showLoading();
				firstLoad = false;
				// Skipped when a request is already in flight, for example one started by
				// pull-to-refresh.
				if (!loading) {
					loading = true;
					listContainer.setVisibility(View.GONE);
					requestGoodsList();
				}
			}
		}
	}

	/**
	 * Sends the request with the current keyword, page and type. GoodsResponseListener handles the
	 * result.
	 */
	public void requestGoodsList() {
		goodsRequest = new ShopApi(new GoodsResponseListener(this));
		// With no login info, no request is sent and no response callback follows.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			goodsRequest.setActivity(managerActivity);
			goodsRequest.loadGoodsList(keyword, page + "", type, null,
					keywordEmpty);
		}
	}

	/**
	 * Wires the retry, search-key, search-text and list listeners. initViews must have run before
	 * this, because searchEdit is used here.
	 */
	@Override
	public void loadData() {
		setRetryClickListener(new RefreshClickListener(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView.setXListViewListener(new ListViewListener(this));
	}

	/**
	 * Starts a new search from page 1 with the given keyword, clearing the goods already shown.
	 */
	void search(String kw) {
		keywordEmpty = false;
		page = 1;
		this.keyword = kw;
		
		// The list is cleared before the request, so the results replace the old goods instead of
		// being appended.
		this.beans.clear();
		requestGoodsList();
		if ("".equals(keyword)) {
			keywordEmpty = false;
		} else {
			keywordEmpty = false;
		}
		
		// Redraws the now-empty list at once and clears loading. Results arrive later through
		// SuccessTask and FinishTask.
		this.refreshList();
	}
	
	/**
	 * The single place that sets loading back to false. This lets the next refresh, load-more or
	 * first load start.
	 */
	final void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}

	/**
	 * Puts a newly added product at the top and redraws at once, without asking the server again.
	 */
	public void addGoods(ProductBean bean) {
		beans.add(0, bean);
		refreshList();
	}

	/**
	 * Binds beans to rows and holds the per-row actions: stock edit, shelf change and delete
	 * confirmation.
	 */
	class GoodsAdapter extends BaseAdapter {
		/**
		 * Caches the row's child views in the row's tag, so recycled rows skip repeated lookups.
		 */
		class ViewHolder {
			private ImageView photo;
			private TextView desc;
			private TextView price;
			private TextView stock;

			private TextView salesNum;
			private TextView downText;
			private LinearLayout editButton;
			private LinearLayout downButton;
			private LinearLayout deleteButton;
			private LinearLayout shareButton;
			private LinearLayout itemLayout;
		}

		// 外部片段，供同包的回调类使用
		final GoodsManageFragment fragment = GoodsManageFragment.this, outer = fragment;

		public GoodsAdapter() {
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when the list supplies one, then fills the row from the bean at this
		 * position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Logger.logDebug(tag, "listBean.size():" + beans.size());
			ViewHolder viewHolder;
			// A new row is inflated only when the list has no recycled view to offer.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.goodsmanage_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.goods_pho);
				viewHolder.desc = (TextView) convertView.findViewById(R.id.goods_des);
				viewHolder.price = (TextView) convertView.findViewById(R.id.goods_price);
				viewHolder.stock = (TextView) convertView.findViewById(R.id.inventory);
				viewHolder.salesNum = (TextView) convertView.findViewById(R.id.sale_num);
				viewHolder.downText = (TextView) convertView.findViewById(R.id.down_text);
				viewHolder.editButton = (LinearLayout) convertView.findViewById(R.id.shop_manager_edit);
				viewHolder.downButton = (LinearLayout) convertView.findViewById(R.id.shop_manager_down);
				viewHolder.deleteButton = (LinearLayout) convertView.findViewById(R.id.shop_manager_del);
				viewHolder.shareButton = (LinearLayout) convertView.findViewById(R.id.shop_manager_share);
				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goods_manage_list_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The cast assumes every entry in beans is a ProductBean, as ProductBean.parseList and
			// addGoods put there.
			ProductBean pb = (ProductBean) beans.get(position);
			imageLoader.displayImage(pb.getShareDesc(), viewHolder.photo);
            viewHolder.desc.setText(pb.getShareImgLink());
            viewHolder.price.setText(pb.getIsDel());

            viewHolder.stock.setText("" + pb.getId());
            viewHolder.salesNum.setText("" + pb.getDescription());
			// Only the list with status "3" relabels the button. Its action still goes through
			// ModifyClickListener.
			if ("3".equals(status)) {
				viewHolder.downText.setText(getResources().getString(R.string.shop_manage_list_up));
			}
			
			// The value used as the goods id in the row actions comes from getShareLink.
			final String goodsId = pb.getShareLink();
			// New listeners are made on every bind, so a recycled row acts on its current position
			// and bean.
			viewHolder.editButton.setOnClickListener(new EditClickListener(this, position, pb));

			viewHolder.downButton.setOnClickListener(new ModifyClickListener(this, position, goodsId));
			viewHolder.deleteButton.setOnClickListener(new DeleteConfirmClickListener(this, position, goodsId));
			viewHolder.shareButton.setOnClickListener(new ShareClickListener2(this, pb));
			viewHolder.itemLayout.setOnClickListener(new PreviewClickListener(this, goodsId, pb));
			
			return convertView;
		}

		/**
		 * Sends a stock update for one goods item. EditResultCallback receives the row position
		 * and the new stock.
		 */
		final void shelveGoods(final int position, final String goodsId, final String stock) {
			goodsRequest = new ShopApi(new EditResultCallback(this, position, stock));
			goodsRequest.setActivity(managerActivity);
			goodsRequest.editGoodsStock(goodsId, stock);
		}

		/**
		 * Sends a shelf-state change. DeleteResponseListener handles the reply and keeps the row
		 * position.
		 */
		final void unshelveGoods(final int position, final String shelfState, final String goodsId) {
			goodsRequest = new ShopApi(new DeleteResponseListener(this, goodsId, position));
			// With no login info, no request is sent.
			if (ClientApplication.getInstance().getLoginInfo() != null) {
				goodsRequest.setActivity(getActivity());
				goodsRequest.changeGoodsShelf(shelfState, goodsId);
			}
		}

		/**
		 * Builds a dialog from the screen width, with an edit field and confirm and cancel
		 * buttons.
		 */
		final void showEditDialog(final int position, final String goodsId, String num) {
			int width = 0;

			editDialog = new Dialog(context, R.style.ShopDialogStyle);
			
			// The dialog is shown first, and then its window gets a transparent background, the
			// content view and a size.
			editDialog.show();
			
			DisplayMetrics dm = new DisplayMetrics();
			managerActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			width = dm.widthPixels;
			
			Window dialogWindow = editDialog.getWindow();
			// Colour 0 is fully transparent, so only the inflated layout's own background shows.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			
			View view = managerActivity.getLayoutInflater().inflate(
					R.layout.dialog_shop_manage_edit, null, false);
			dialogWindow.setContentView(view);

			
			// The width is the screen width less 64 pixels. On a 1080-pixel-wide screen the dialog
			// is 1016 pixels wide.
			dialogWindow.setLayout(width - 64,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			editText = (EditText) view.findViewById(R.id.dialog_shop_manage_modify_edit);
			confirmView = (TextView) view.findViewById(R.id.dialog_shop_manage_modify_confim_tv);
			cancelView = (TextView) view.findViewById(R.id.dialog_shop_manage_modify_cancle_tv);
			editText.requestFocus();
			Logger.logDebug(tag, "why no edit<<");

			
			confirmView.setOnClickListener(new StockConfirmClickListener(this, position, goodsId));
			cancelView.setOnClickListener(new DismissDialogClickListener(this));
		}

		/**
		 * Shows a confirm dialog with the given message. ConfirmDialogListener receives the row
		 * position, goods id and shelf state.
		 */
		final void showDeleteDialog(final int position, String message,
				final String goodsId, String shelfState) {
			RemindDialog dialogModify = new RemindDialog(managerActivity,
					message, getResources().getString(R.string.didi_consultation_dialog_lv_cancle), getResources().getString(R.string.didi_consultation_dialog_lv_ok),
					new ConfirmDialogListener(this, position, goodsId, shelfState));
			dialogModify.show();
		}

	}

}
