/*
 * Full-width filter popup offering car model, category and brand choices. The constructor inflates
 * the layout, reads the screen metrics, binds the views, fills the category and brand tag clouds
 * from the goods data, and attaches listeners. Each listener class receives this window, so it can
 * reach the package-visible views, lists and selection fields. Category and brand names are padded
 * with spaces before they become tags, so short names get wider labels.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.Brandlist;
import com.qualarel.didi.client.appmode.carlife._beans.Category;
import com.qualarel.didi.client.appmode.carlife._beans.CodeLabel;
import com.qualarel.didi.client.appmode.carlife._beans.GoodsBean;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

public class FilterPopupWindow extends PopupWindow {

	private View contentView;

	private RelativeLayout itemModelLayout;
	TextView modelSelector;

	private RelativeLayout itemCategoryLayout;
	TextView categorySelector;
	ImageView categoryImage;
	LinearLayout categoryTagLayout;
	TagCloudLinkView categoryTagCloud;

	private RelativeLayout itemBrandLayout;
	TextView brandSelector;
	ImageView brandImage;
	LinearLayout brandTagLayout;
	TagCloudLinkView brandTagCloud;

	private TextView resetButton;
	private TextView sureButton;

    ArrayList<Category> categories;
    ArrayList<Brandlist> brands;

	String TAG = FilterPopupWindow.class.getSimpleName();
	private DisplayMetrics metrics = new DisplayMetrics();
	Context context;
	Activity activity;
	private GoodsBean filterData;

	/**
	 * Both indexes start at -1, meaning no category or brand is picked; they are package-visible,
	 * so other classes in this package can read or change them.
	 */
	int selectedCategoryIndex = -1;
	int selectedBrandIndex = -1;
	/**
	 * Replaced by the constructor's argument, so the caller and this window hold the same list
	 * object.
	 */
	ArrayList selectedItems = new ArrayList();

    protected ArrayList models = new ArrayList();
    protected ArrayList brandFilters = new ArrayList();

    /**
     * The context is cast to Activity to read display metrics, so passing a non-Activity context
     * throws a ClassCastException.
     */
    public FilterPopupWindow(Context mContext, Activity activity, GoodsBean filterData, ArrayList brandFilters, ArrayList models, ArrayList selectedItems) {
		context = mContext;
		this.activity = activity;
		this.models = models;
		this.brandFilters = brandFilters;
		this.selectedItems = selectedItems;
		this.filterData = filterData;

		contentView = View.inflate(mContext, R.layout.popupwindow_filter, null);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		setContentView(contentView);

		// Order matters: views must be bound before initData adds tags and before initListeners
		// attaches handlers, or those fields are still null.
		bindViews();
		initData();
		initListeners();

		// A background drawable together with focusable and outside-touchable settings is the
		// usual way a PopupWindow gets dismissed by a touch outside it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// Width is the full screen width in pixels from the metrics read above, and height fills
		// the parent.
		setWidth(metrics.widthPixels);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void bindViews() {
		itemModelLayout = (RelativeLayout) contentView.findViewById(R.id.item_model);
		modelSelector = (TextView) contentView.findViewById(R.id.selector_model);

		itemCategoryLayout = (RelativeLayout) contentView.findViewById(R.id.item_category);
		categorySelector = (TextView) contentView.findViewById(R.id.selector_category);
		categoryImage = (ImageView) contentView.findViewById(R.id.category_img);
		categoryTagLayout = (LinearLayout) contentView.findViewById(R.id.category_tag_ll);
		categoryTagCloud = (TagCloudLinkView) contentView.findViewById(R.id.category_tag);

		itemBrandLayout = (RelativeLayout) contentView.findViewById(R.id.item_brandlist);
		brandSelector = (TextView) contentView.findViewById(R.id.selector_brandlist);
		brandImage = (ImageView) contentView.findViewById(R.id.brandlist_img);
		brandTagLayout = (LinearLayout) contentView.findViewById(R.id.brandlist_tag_ll);
		brandTagCloud = (TagCloudLinkView) contentView.findViewById(R.id.brandlist_tag);

		resetButton = (TextView) contentView.findViewById(R.id.reset);
		sureButton = (TextView) contentView.findViewById(R.id.sure);
	}

	private void initData() {
		// With null goods data, categories and brands stay null, so both sections fall through to
		// their disabled branches.
		if (filterData != null) {
			categories = filterData.getCategory();
            brands = filterData.getBrandlist();
		} else {
			Logger.logDebug(TAG, "传值数据为空");
		}

		if (categories != null && categories.size() > 0) {
			for (int i = 0; i < categories.size(); i++) {
				// Null or empty names are skipped, so there can be fewer tags than list entries;
				// every tag gets code 1.
				if (categories.get(i).getName() != null
						&& !"".equals(categories.get(i).getName())) {
					categoryTagCloud.addTag(new CodeLabel(1, formatTagText(categories.get(i).getName())));
				}
			}
			// Tags are laid out once, after all of them have been added.
			categoryTagCloud.layoutTags();
		} else {
			Logger.logDebug(TAG, "分类数据为空");
			// Only the container is disabled, and the tag cloud is left empty.
			categoryTagLayout.setEnabled(false);
		}

		if (brands != null && brands.size() > 0) {
			for (int j = 0; j < brands.size(); j++) {
				if (brands.get(j).getBrandname() != null
						&& !"".equals(brands.get(j).getBrandname())) {
					brandTagCloud.addTag(new CodeLabel(1, formatTagText(brands.get(j).getBrandname())));
				}
			}
			brandTagCloud.layoutTags();
		} else {
			Logger.logDebug(TAG, "品牌数据为空");
			brandTagLayout.setEnabled(false);
		}

		// Both images get the same drawable whether or not any data was present.
		brandImage.setBackgroundResource(R.drawable.collect);
		categoryImage.setBackgroundResource(R.drawable.collect);
	}

	/**
	 * Each listener is built with this window so it can reach the selectors, tag clouds and
	 * selection state.
	 */
	private void initListeners() {
		itemModelLayout
				.setOnClickListener(new OpenSelectorClickListener(this));

		itemCategoryLayout.setOnClickListener(new FirstPanelToggleListener(this));

		itemBrandLayout.setOnClickListener(new SecondPanelToggleListener(this));

		categoryTagCloud.setOnTagSelectListener(new CategorySelectListener(this));

        brandTagCloud.setOnTagSelectListener(new BrandSelectListener(this));

        resetButton.setOnClickListener(new ResetFilterClickListener(this));

        sureButton.setOnClickListener(new SearchClickListener(this));
		
	}
	
	/**
	 * 格式化分类标签，在标签字符串首尾用空白字符进行填充
	 */
	private String formatTagText(String srcText) {
		String result = "";
		if (srcText == null || "".equals(srcText)) {
			result = "";
			return result;
		} else {
			// Padding shrinks as the name grows: one character gets eight spaces on each side, two
			// get six, three get four, four get two, and five or more get none. For example, a
			// two-character name becomes six spaces, the name, and six spaces, 14 characters in
			// all. Null or empty input returns an empty string.
			if (srcText.length() == 1) {
				result = "        " + srcText + "        ";
			} else if (srcText.length() == 2) {
				result = "      " + srcText + "      ";
			} else if (srcText.length() == 3) {
				result = "    " + srcText + "    ";
			} else if (srcText.length() == 4) {
				result = "  " + srcText + "  ";
			} else if (srcText.length() >= 5) {
				result = srcText;
			}
			return result;
		}
	}

	/**
	 * Replaces the text of the model row's selector view bound in bindViews.
	 */
	public void setModelText(String modelText) {
		modelSelector.setText(modelText);
	}

}
