/*
 * Builds a new freight template. initView binds the form and puts a finish listener and a save
 * listener in the title bar. initData and initListeners then attach price watchers, the switch and
 * click listeners, and a 10-character limit on the name, all using the views initView bound. When
 * a picked city comes back with RESULT_OK, onActivityResult appends a city row with its own four
 * price fields to showLayout. start opens this screen with request code 0.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.views.SlipButton;

import java.util.List;

/**
 * @descripe 新建运费模板页面
 */
public class NewFreightModulActivity extends BaseActivity {
	String tag = "NewFreightModulActivity";
	LinearLayout unifiedLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout noSupportLayout;
	private TextView addressText;
	private TextView noSupportText;
	private LinearLayout addLayout;
	private SlipButton unifiedSwitch;
	private SlipButton definedSwitch;
	private LinearLayout deleteLayout;
	LinearLayout freightLayout;
	List freightList;
	// 统一运费编辑框
	private EditText unifiedGoodsEdit;
	private EditText unifiedYuanEdit;
	private EditText unifiedAddGoodsEdit;
	private EditText unifiedAddYuanEdit;
	// 运费模板名称编辑框
	private EditText nameEdit;
	LinearLayout showLayout;
	/**
	 * Incremented once for each city row that addCityItem adds to a layout.
	 */
	int definedCount = 0;
	/**
	 * Replaced on every activity result, so it holds an empty AddressInfo whenever the result is
	 * not RESULT_OK.
	 */
	private AddressInfo selectedCity;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_newfreightmodul);
		// The left action gets FinishClickListener2 and the right action, labelled with the finish
		// string, gets SaveDefinedFreightClick; both hold this activity.
		TitleBarHelper.addTitleWithLabel(this, getResources().getString(R.string.activity_newfreightmodul_title),
				new FinishClickListener2(this), getResources().getString(R.string.finish), new SaveDefinedFreightClick(
						this));
		nameEdit = (EditText) findViewById(R.id.freightmodul_name_et);
		addressLayout = (RelativeLayout) findViewById(R.id.freightmodul_adress_rl);
		addressText = (TextView) findViewById(R.id.freightmodul_adress_tv);
		unifiedSwitch = (SlipButton) findViewById(R.id.newfreightmodul_unified_sb);
		unifiedLayout = (LinearLayout) findViewById(R.id.newfreightmodul_unified_ll);
		unifiedGoodsEdit = (EditText) findViewById(R.id.unified_goods_et);
		unifiedYuanEdit = (EditText) findViewById(R.id.unified_yuan_et);
		unifiedAddGoodsEdit = (EditText) findViewById(R.id.unified_addgoods_et);
		unifiedAddYuanEdit = (EditText) findViewById(R.id.unified_addyuan_et);
		noSupportText = (TextView) findViewById(R.id.newfreightmodul_nosupport_tv);
		definedSwitch = (SlipButton) findViewById(R.id.newfreightmodul_defined_sb);
		noSupportLayout = (RelativeLayout) findViewById(R.id.newfreightmodul_nosupport_rl);
		deleteLayout = (LinearLayout) findViewById(R.id.newfreightmodul_del_ll);
		freightLayout = (LinearLayout) findViewById(R.id.newfreightmodul_ll);
		showLayout = (LinearLayout) findViewById(R.id.newfreightmodul_show_ll);

		addLayout = (LinearLayout) findViewById(R.id.newfreightmodul_add_ll);

	}

	@Override
	public void initData() {
		// Each unified-fee field gets its own PriceTextWatcher bound to that field, the same way
		// the per-city fields are handled in addCityItem.
		watchText(unifiedGoodsEdit);
		watchText(unifiedYuanEdit);
		watchText(unifiedAddGoodsEdit);
		watchText(unifiedAddYuanEdit);
	}

	@Override
	public void initListeners() {
		unifiedSwitch.setOnChangedListener(new PrimarySlipListener(this));
		definedSwitch.setOnChangedListener(new SecondarySlipListener(this));
		noSupportLayout.setOnClickListener(new NoOpClickListener(this));
		addressLayout.setOnClickListener(new AddressSelectClick(this));
		// Adds a MaxLengthTextWatcher with a limit of 10 to the template name field.
		limitLength(nameEdit, 10);
		addLayout.setOnClickListener(new NoOpClickListener2(this));
		deleteLayout.setOnClickListener(new NoOpClickListener3(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The field is reset before the result code is checked, so a cancelled pick leaves no
		// earlier city in it.
		selectedCity = new AddressInfo();
		new Intent();
		if (resultCode == RESULT_OK) {
			// 做更新操作
			selectedCity = (AddressInfo) data.getSerializableExtra("backADD");
			// Nothing checks for repeats, so picking the same city twice appends two separate rows
			// to showLayout.
			addCityItem(showLayout, selectedCity.getProviceName(), selectedCity.getCityName());

		}
		// The superclass hook runs only after the row has been added.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void addCityItem(LinearLayout layout, String proviceName, String CityName) {
		View view = LayoutInflater.from(this).inflate(R.layout.freight_linerlayout, null);
		TextView producetName = (TextView) view.findViewById(R.id.freight_procivename);
		TextView cityName = (TextView) view.findViewById(R.id.freight_cityname);
		ImageView delete = (ImageView) view.findViewById(R.id.freight_delbt);
		EditText goodsEdit = (EditText) view.findViewById(R.id.defined_goods_et);
		EditText yuanEdit = (EditText) view.findViewById(R.id.defined_yuan_et);
		EditText addGoodsEdit = (EditText) view.findViewById(R.id.defined_addgoods_et);
		EditText addYuanEdit = (EditText) view.findViewById(R.id.defined_addyuan_et);
		// Each row's four fees get their own price watchers, so input rules match the unified
		// fields.
		watchText(goodsEdit);
		watchText(yuanEdit);
		watchText(addGoodsEdit);
		watchText(addYuanEdit);
		layout.addView(view);
		definedCount++;
		producetName.setText(proviceName);
		// The city is wrapped in parentheses, so a city name "Y" is shown as "(Y)" next to the
		// province.
		cityName.setText("(" + CityName + ")");
		// The delete listener gets both the parent layout and this row's view, so it can target
		// exactly this row.
		delete.setOnClickListener(new RemoveGoodsRowClick(this, layout, view));
	}

	/**
	 * 为输入框添加价格输入监听
	 * 
	 * @param et
	 */
	public void watchText(EditText et) {
		// Each call adds a new watcher, so calling it twice on one field stacks two
		// PriceTextWatchers.
		et.addTextChangedListener(new PriceTextWatcher(this, et));
	}

	/**
	 * Passes type and id as extras and uses request code 0, so the result comes back to the
	 * caller's onActivityResult.
	 */
	public static void start(android.app.Activity activity, String type, String id) {
		Intent intent = new Intent(activity, NewFreightModulActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Like watchText, each call stacks another watcher on the field rather than replacing one.
	 */
	public void limitLength(EditText et, int maxLength) {
		et.addTextChangedListener(new MaxLengthTextWatcher(this, et, maxLength));
	}
}
