/*
 * A two-pane category browser: the left list shows sort types and the right list shows the
 * sections of the selected type. initData requests the types once. On a non-empty result it builds
 * TypeAdapter, highlights the first type and shows that type's sections. Tapping a type moves the
 * highlight and swaps in a new SectionAdapter. Each section row builds one equal-width view per
 * goods item, which opens the goods detail when tapped, and its "more" text opens ShopListActivity
 * for that section.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.shop._beans.ShopSortType;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.XListView;

import java.util.HashMap;
import java.util.List;

public class ShopSortActivity extends BaseActivity {
	ListView typeListView;
	XListView contentListView;
	/**
	 * Set only from a non-empty response; the item click listener indexes it by the same position
	 * the type adapter uses.
	 */
	private List<ShopSortType> types;
	private ImageView backButton, moreButton;
	private LinearLayout searchLayout;
	private TypeAdapter typeAdapter;
	private ShopSortLoader dataLoader;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.shop_sort_activity);
		typeListView = (ListView) findViewById(R.id.lv_type);
		contentListView = (XListView) findViewById(R.id.xlv_content);
		backButton = (ImageView) findViewById(R.id.shop_column_back_image);
		moreButton = (ImageView) findViewById(R.id.shop_column_more_image);
		searchLayout = (LinearLayout) findViewById(R.id.shop_column_search_ll);
		contentListView.setPullLoadEnable(false);
		contentListView.setPullRefreshEnable(false);
		dataLoader = new ShopSortLoader(this);
	}

	@Override
	public void initData() {
		// The request is sent with an empty parameter map.
		HashMap<String, String> params = new HashMap<String, String>();
		dataLoader.loadSortTypes(params, new ResultCallback<List<ShopSortType>>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(final List<ShopSortType> types) {
				// A null or empty result leaves both lists without adapters.
				if (null != types && !types.isEmpty()) {
					ShopSortActivity.this.types = types;
					// Adapter setup is posted to the UI thread because it touches views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							typeAdapter = new TypeAdapter(ShopSortActivity.this, types);
							typeListView.setAdapter(typeAdapter);
							// Highlighting type 0 matches the sections of type 0 shown on the
							// right.
							typeAdapter.select(0);
							contentListView.setAdapter(new SectionAdapter(
									ShopSortActivity.this,
									(ShopSortActivity.this.types.get(0))
											.getSections()));
						}
					});

				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});

	}

	@Override
	public void initListener() {
		typeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The highlight changes and the adapter is told to repaint; the right list
						// gets a fresh adapter for the tapped type.
						typeAdapter.select(position);
						typeAdapter.notifyDataSetChanged();
						contentListView.setAdapter(new SectionAdapter(ShopSortActivity.this,
								(types.get(position))
										.getSections()));
					}
				});

		backButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				finish();
			}
		});
		moreButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				ActionMenu.create(ShopSortActivity.this, moreButton).show();
			}
		});
		searchLayout.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				startActivity(new Intent(ShopSortActivity.this, GoodsSearchActivity.class));
			}
		});
	}


	class TypeAdapter extends BaseAdapter {
		private Context context;
		private List<ShopSortType> types;
		private LayoutInflater inflater;
		/**
		 * Holds one flag per type; select() leaves exactly one true for an in-range position and
		 * clears all of them otherwise.
		 */
		private boolean[] selected;

		public TypeAdapter(Context context, List<ShopSortType> types) {
			this.context = context;
			this.types = types;
			this.inflater = LayoutInflater.from(context);
			this.selected = new boolean[types.size()];
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int i) {
			return types.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TypeViewHolder holder;
			if (view == null) {
				holder = new TypeViewHolder();
				view = inflater.inflate(R.layout.shop_sort_type_layout, null);
				holder.nameText = (TextView) view.findViewById(R.id.textView);
				view.setTag(holder);
			} else {
				holder = (TypeViewHolder) view.getTag();
			}
			holder.nameText.setText(types.get(i).getName());

			// Rows are recycled, so both branches set colors and a reused row never keeps a stale
			// highlight.
			if (selected[i]) {
				view.setBackgroundColor(0xffeeeeee);
				holder.nameText.setTextColor(0xffff5555);
			} else {
				view.setBackgroundColor(0xffffffff);
				holder.nameText.setTextColor(0xff333333);
			}
			return view;
		}

		public void select(int position) {
			// For example, select(2) over 4 types gives false, false, true, false.
			for (int index = 0; index < selected.length; index++) {
				if (index == position) {
					selected[index] = true;
				} else {
					selected[index] = false;
				}
			}
		}

		class TypeViewHolder {
			TextView nameText;
		}
	}

	class SectionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<ShopSortType.Section> sections;

		public SectionAdapter(Context context,
							  List<ShopSortType.Section> sections) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.sections = sections;
		}

		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public Object getItem(int i) {
			return sections.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			SectionViewHolder holder;
			final ShopSortType.Section section = sections.get(i);
			if (view == null) {
				holder = new SectionViewHolder();
				view = inflater.inflate(R.layout.shop_sort_list_item, null);
				holder.titleLayout = (RelativeLayout) view
						.findViewById(R.id.rl_type_title);
				holder.titleText = (TextView) view.findViewById(R.id.tv_type);
				holder.contentLayout = (LinearLayout) view
						.findViewById(R.id.ll_content);
				holder.titleBg = (TextView) view.findViewById(R.id.tv1);
				holder.moreText = (TextView) view.findViewById(R.id.tv_more);
				// The title bar is one twelfth of the screen width, e.g. 90 px on a 1080 px
				// screen.
				holder.titleLayout.getLayoutParams().height = (int) (ScreenUtils.screenWidth * 0.5 / 6);
				holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				view.setTag(holder);
			} else {
				holder = (SectionViewHolder) view.getTag();
			}

			holder.titleText.setText(section.getTitle());

			holder.titleBg.setBackgroundColor(Color.parseColor((section
					.getColor())));
			// A recycled row still holds the previous section's goods views, so they are cleared
			// before new ones are added.
			holder.contentLayout.removeAllViews();
			if (null != section && section.getGoodsList().size() > 0) {
				holder.contentLayout.setVisibility(View.VISIBLE);
				// A row with goods is fixed at half the screen width in height, e.g. 540 px on
				// 1080; a row without goods hides its container and wraps its content.
				view.setLayoutParams(new AbsListView.LayoutParams(
						-1, (int) (0.5f * ScreenUtils.screenWidth)));
				for (int j = 0; j < section.getGoodsList().size(); j++) {
					final ShopSortType.Section.Goods goods = section
							.getGoodsList().get(j);
					View item = View.inflate(context,
							R.layout.shop_sort_list_item_sub, null);
					ImageView iv_shopimg = (ImageView) item
							.findViewById(R.id.iv_shopimg);
					TextView tv_shoptitle = (TextView) item
							.findViewById(R.id.tv_shoptitle);
					TextView tv_shopprice = (TextView) item
							.findViewById(R.id.tv_shopprice);
					TextView fuText = (TextView) item.findViewById(R.id.fuText);
					// Width 0 with weight 1 splits the row evenly, so three goods get a third
					// each.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							0, -1);
					layoutParams.weight = 1.0f;
					item.setLayoutParams(layoutParams);
					ImageLoader2.loadImage(context, goods.getImage(),
							iv_shopimg, R.drawable.smdd_place_180,
							R.drawable.smdd_place_180);
					// These are already-scaled pixel sizes.
					tv_shoptitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
					tv_shopprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
					tv_shoptitle.setText(goods.getTitle());
					tv_shopprice.setText("¥" + goods.getPrice());

					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoodsDetailsActivity.start(context, goods.getId());
						}
					});

					final String tag = goods.getFuFlag();
					// The label shows only when fuFlag is exactly "1"; any other value, including
					// null, hides it.
					if (!TextUtils.isEmpty(tag) && "1".equals(tag)) {
						fuText.setVisibility(View.VISIBLE);
					} else {
						fuText.setVisibility(View.GONE);
					}
					holder.contentLayout.addView(item);
				}
			} else {
				holder.contentLayout.setVisibility(View.GONE);
				view.setLayoutParams(new AbsListView.LayoutParams(
						-1, -2));
			}
			// The listener is set again on every call so that a recycled row's "more" button opens
			// the current section.
			holder.moreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShopListActivity.start(context, section.getId(), 1);
				}
			});
			return view;
		}

		class SectionViewHolder {
			RelativeLayout titleLayout;
			TextView titleText, titleBg, moreText;
			LinearLayout contentLayout;
		}
	}
}
