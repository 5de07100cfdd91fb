/*
 * Shows a shop's dashboard and lets the owner edit, preview, share or get a QR code for the shop.
 * initData wires the grid and asks a DataLoader to load the shop info, and the result goes to
 * ShopDataCallback. updateShopInfo copies shopBean into the header views and the grid adapter.
 * Tapping the shop info opens ModifyShopInfo with request code 1000. onActivityResult then merges
 * only the returned non-null extras back into shopBean and the views. The share dialog is kept in
 * a field so that onPause can dismiss it.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.util.share.WechatShareItem;
import com.qualarel.didi.client.util.share.WechatMomentsShareItem;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	private LinearLayout shopInfoLayout;
	private RoundedImageView shopIcon;
	private GridView itemGrid;
	
	private TextView shopNameText;
	private TextView shopDetailText;
	private TextView incomeText;
	private TextView orderNumText;
	private TextView careNumText;
	private TextView watchText;
	private TextView qrCodeText;
	private TextView shareText;
	
	/**
	 * Built while the activity is constructed. It only learns the shop id and billboard later, in
	 * updateShopInfo and onActivityResult.
	 */
	ShopManagerGridAdapter gridAdapter = new ShopManagerGridAdapter(this);
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_shopmanager);
		TitleBarHelper.initTitleBar(this, this.getString(R.string.shopman));
		shopInfoLayout = (LinearLayout) findViewById(R.id.ll_shopman_shopmsg);
		shopIcon = (RoundedImageView) findViewById(R.id.riv_shopman_shopicon);
		itemGrid = (GridView) findViewById(R.id.gv_shopman_item);
		
		shopNameText = (TextView) findViewById(R.id.tv_shopman_shopname);
		shopDetailText = (TextView) findViewById(R.id.tv_shopman_shopdetail);
		incomeText = (TextView) findViewById(R.id.tv_shopman_income);
		orderNumText = (TextView) findViewById(R.id.tv_shopman_ordernum);
		careNumText = (TextView) findViewById(R.id.tv_shopman_carenum);
		watchText = (TextView) findViewById(R.id.tv_shopman_watch);
		qrCodeText = (TextView) findViewById(R.id.tv_shopman_erweima);
		shareText = (TextView) findViewById(R.id.tv_shopman_share);
	}
	
	@Override
	public void initData() {
		itemGrid.setAdapter(gridAdapter);
		itemGrid.setOnItemClickListener(new GridItemClickListener(this));
		
		// shopPresenter is declared further down. Whatever the loader fetches is handed to
		// ShopDataCallback, not returned here.
		shopPresenter = new DataLoader(new ShopDataCallback(this));
		shopPresenter.setContext(this);
		shopPresenter.loadShopInfo();
	}

	@Override
	public void initListener() {
		shopInfoLayout.setOnClickListener(this);
		watchText.setOnClickListener(this);
		qrCodeText.setOnClickListener(this);
		shareText.setOnClickListener(this);
	}


	private DataLoader shopPresenter;

	@Override
	protected void onPause() {
		super.onPause();
		// shareHelper stays null until the share text has been tapped at least once.
		if(shareHelper!=null){
        	shareHelper.dismiss();
        }
	}

	/**
	 * Must be set before updateShopInfo runs or any of the views handled in onClick is tapped,
	 * because all of them dereference it with no null check.
	 */
	ShopManagerBean shopBean;

	final void updateShopInfo() {
		gridAdapter.setShopId(shopBean.getId());
		gridAdapter.setBillboard(shopBean.getBillboard());
		shopNameText.setText(shopBean.getName());
		shopDetailText.setText(shopBean.getDescription());
		incomeText.setText(shopBean.getIncome());
		orderNumText.setText(shopBean.getOrderNum());
		careNumText.setText(shopBean.getFocus());
		// onActivityResult relies on this assignment: imageLoader is only set here, so
		// updateShopInfo must have run before an edited logo can be shown.
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(shopBean.getLogo(), shopIcon);
	}


	private String imagePath;
	private ImageLoader imageLoader;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 matches the request code used for ModifyShopInfo in onClick. Each extra is applied
        // only when it is present, so an edit that returns just "tel" leaves the logo, description
        // and billboard untouched.
        if(requestCode==1000 && resultCode==RESULT_OK && data!=null) {
            imagePath = data.getStringExtra("path");
            String admessage = data.getStringExtra("admessage");
            String tel = data.getStringExtra("tel");
            String editKey = data.getStringExtra("editactivity.key");
            if(imagePath!=null) {
                // The returned path is appended to a fixed image prefix. The same full string is
                // both displayed and stored, so the bean holds a complete image address.
                imageLoader.displayImage("http://src.mall.example/images"+imagePath, shopIcon);
                shopBean.setLogo("http://src.mall.example/images"+imagePath);
            }
            if(admessage!=null) {
                shopDetailText.setText(admessage);
                shopBean.setDescription(admessage);
            }
            if(tel!=null) {
                // Only the bean is updated here because no view on this screen shows the phone
                // number. It still travels with the bean the next time ModifyShopInfo is opened.
                shopBean.setTelephone(tel);
            }
            //添加广告语修改
            if(editKey!=null){
                // The billboard goes to both the bean and the grid adapter so that they stay the
                // same, as they are after updateShopInfo.
                shopBean.setBillboard(editKey);
                gridAdapter.setBillboard(editKey);
            }
        }
    }


	private ShareDialog shareHelper;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shopman_shopmsg:
			//店铺信息
			Intent intent= new Intent(this,ModifyShopInfo.class);//修改店铺基本信息
			// The whole bean is sent as a Parcelable under the "brandid" key, so the editor starts
			// from the values currently shown.
			intent.putExtra("brandid", shopBean);
			startActivityForResult(intent,1000);
			Logger.debug("ShopManagerActivity","ll_shopman_shopmsg");
			break;
		case R.id.tv_shopman_watch:
			//移动版浏览
			Logger.debug("ShopManagerActivity","tv_shopman_watch");
			Intent intent2 = new Intent(this,CommonNetWebview.class);
			intent2.putExtra("url",shopBean.getUrl());
			startActivity(intent2);
			break;
		case R.id.tv_shopman_erweima:
			//二维码
			Logger.debug("ShopManagerActivity","tv_shopman_erweima");
			QrCodeGenerator generator = new QrCodeGenerator(this, shopBean, shopInfoLayout);
            generator.show();
			break;
		case R.id.tv_shopman_share:
			//分享
			Logger.debug("ShopManagerActivity","tv_shopman_share");
			// Every tap builds a new dialog and replaces the reference that onPause dismisses.
			// Only the most recent dialog is dismissed there.
			shareHelper=new ShareDialog(this,shopInfoLayout);
	        List list=new ArrayList();
	        list.add(new WechatShareItem());
	        list.add(new WechatMomentsShareItem());
	        shareHelper.setShareItems(list);
	        // An empty or null name, description or url is replaced by "." (for example name ""
	        // becomes "."), but a missing logo is passed as null.
	        String shopName = TextUtils.isEmpty(shopBean.getName()) ? "." : shopBean.getName();
	        String description = TextUtils.isEmpty(shopBean.getDescription()) ? "." : shopBean.getDescription();
	        String url = TextUtils.isEmpty(shopBean.getUrl()) ? "." : shopBean.getUrl();
	        String logo = TextUtils.isEmpty(shopBean.getLogo()) ? null : shopBean.getLogo();

	        shareHelper.share(shopName, description, url, logo);
			break;

		default:
			break;
		}
	}


}
