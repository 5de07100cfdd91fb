/*
 * Builds a new freight template from a name, a unified rate with four price fields, and per-region
 * rates added at runtime. initView finds the views, and initData attaches price watchers to the
 * four unified fields. initListener wires the two switches, the no-support row, the address row,
 * the add and delete rows, and a length watcher on the name. When any activity returns RESULT_OK
 * with an Address under "backADD", onActivityResult inflates a region row into showLayout. Each
 * region row has its own four watched price fields and a delete button.
 */
package com.qualarel.didi.client.personal.shopmanager;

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
import com.qualarel.didi.client.common.cityselection.Address;
import com.qualarel.didi.client.view.SlipButton;

import java.util.List;

/**
 * 新建运费模板
 */
public class NewFreightModulActivity extends BaseActivity  {
	private EditText nameEdit;  //名称EditText
	private RelativeLayout addressLayout;  //地址布局
	private TextView addressView;   //地址view
	private SlipButton unifiedSwitch,definedSwitch;  //两个开关
	private EditText unifiedGoodsEdit,unifiedYuanEdit,unifiedAddGoodsEdit,unifiedAddYuanEdit;  //统一运费的四个EditText
	private TextView noSupportView;
	private RelativeLayout noSupportLayout;
	private Address cityPicker;
	private LinearLayout addContainer,delLayout;
	LinearLayout unifiedLayout,showLayout;
	
	LinearLayout containerLayout;
	String TAG =  "NewFreightModulActivity";
	List freightList;
	/**
	 * addFreight计数使用
	 */
	int freightCount=0;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_newfreightmodul);
		TitleBarHelper.setup(this, getResources().getString(R.string.activity_newfreightmodul_title),new TitleBackListener(this),getResources().getString(R.string.finish), new TitleFinishListener(this));
		
		nameEdit=(EditText) findViewById(R.id.freightmodul_name_et);
		addressLayout=(RelativeLayout) findViewById(R.id.freightmodul_adress_rl);
		addressView=(TextView) findViewById(R.id.freightmodul_adress_tv);
		unifiedSwitch=(SlipButton) findViewById(R.id.newfreightmodul_unified_sb);
		unifiedLayout=(LinearLayout) findViewById(R.id.newfreightmodul_unified_ll);
		unifiedGoodsEdit=(EditText) findViewById(R.id.unified_goods_et);
		unifiedYuanEdit=(EditText) findViewById(R.id.unified_yuan_et);
		unifiedAddGoodsEdit=(EditText) findViewById(R.id.unified_addgoods_et);
		unifiedAddYuanEdit=(EditText) findViewById(R.id.unified_addyuan_et);
		noSupportView=(TextView) findViewById(R.id.newfreightmodul_nosupport_tv);
		definedSwitch=(SlipButton) findViewById(R.id.newfreightmodul_defined_sb);
		noSupportLayout=(RelativeLayout) findViewById(R.id.newfreightmodul_nosupport_rl);
		delLayout=(LinearLayout) findViewById(R.id.newfreightmodul_del_ll);
		containerLayout=(LinearLayout) findViewById(R.id.newfreightmodul_ll);
		showLayout=(LinearLayout) findViewById(R.id.newfreightmodul_show_ll);
		addContainer=(LinearLayout) findViewById(R.id.newfreightmodul_add_ll);
		
	}

	@Override
	public void initData() {
		
		bindTextWatcher(unifiedGoodsEdit);
		bindTextWatcher(unifiedYuanEdit);
		bindTextWatcher(unifiedAddGoodsEdit);
		bindTextWatcher(unifiedAddYuanEdit);
	}

	@Override
	public void initListener() {
		unifiedSwitch.setOnCheckedChangeListener( new ResultBackListener(this));
		definedSwitch.setOnCheckedChangeListener(new ResultCompleteListener(this));
		noSupportLayout.setOnClickListener(new ResultStatusCallback(this));
		addressLayout.setOnClickListener(new AddressClickListener(this));
		// The name field gets a LimitTextWatcher with a limit of 10, bound to this field only.
		limitLength(nameEdit, 10);
		addContainer.setOnClickListener(new AddFreightListener(this));
		delLayout.setOnClickListener(new ResultPollTask(this));
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// cityPicker is replaced by a fresh Address on every result, and then by the returned one
		// when the result is OK. A cancelled result therefore leaves an empty Address in the
		// field.
		cityPicker=new Address();
		Intent intent=new Intent();
		// Only resultCode is tested, not requestCode, so every OK result is read as an address
		// from the backADD extra.
		switch (resultCode) {
		case RESULT_OK:
			cityPicker=(Address) data.getSerializableExtra("backADD");
			addFreightItem(showLayout, cityPicker.getProvince(), cityPicker.getCity());
			
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 动态的添加地址布局
	 * @param vg  所要加在的父控件
	 * @param address 显示的地名
	 * @param city  是县还是市
	 */
	public void addFreightItem(LinearLayout vg,String address,String city){
		
		// The row is inflated without a parent and only joins the container through the addView
		// call below.
		View view=LayoutInflater.from(this).inflate(R.layout.freight_linerlayout, null);
		TextView proCName=(TextView) view.findViewById(R.id.freight_procivename);
		TextView cityName=(TextView) view.findViewById(R.id.freight_cityname);
		ImageView delbt=(ImageView) view.findViewById(R.id.freight_delbt);
		
		EditText goods_et=(EditText) view.findViewById(R.id.defined_goods_et);
		EditText yuan_et=(EditText) view.findViewById(R.id.defined_yuan_et);
		EditText addgoods_et=(EditText) view.findViewById(R.id.defined_addgoods_et);
		EditText addyuan_et=(EditText) view.findViewById(R.id.defined_addyuan_et);
		// Each region row's four price fields get the same kind of PriceTextWatcher as the unified
		// fields.
		bindTextWatcher(goods_et);
		bindTextWatcher(yuan_et);
		bindTextWatcher(addgoods_et);
		bindTextWatcher(addyuan_et);
		vg.addView(view);
		
		// freightCount grows by one for every row added here.
		freightCount++;
		proCName.setText(address);
		// The city is wrapped in parentheses after the province. For example, a city value of
		// "abc" displays "(abc)", and a null city displays "(null)" through string concatenation.
		cityName.setText("("+city+")");
		// The delete listener receives both the container and this row's view.
		delbt.setOnClickListener(new FreightDeleteListener(this, vg, view));
	}

	/**
	 * 为输入框添加输入监听
	 * @param editname 控件内输入数据监听
	 */
public void bindTextWatcher(EditText editname) {
	// Each call adds a new PriceTextWatcher, so binding the same field twice stacks two watchers
	// on it.
	editname.addTextChangedListener(new PriceTextWatcher(this, editname));
		
}
public void limitLength(EditText editname,int length) {
	// Like bindTextWatcher, each call adds another LimitTextWatcher carrying the given length.
	editname.addTextChangedListener(new LimitTextWatcher(this, editname, length));
}
}
