/*
 * Shows a shop's home page with header details, a goods grid and buttons for editing, viewing, QR
 * and sharing. initData gives the grid adapter the intent's "type" extra and starts a POST request
 * through a listener holding this activity. bindShopData copies shopBean into the views and the
 * static shopId. Clicks do nothing while shopBean is null. Shop info edits come back with request
 * code 1000, and each non-null returned value is written into shopBean so later shares and edits
 * use it.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShopManagerBean;
import com.qualarel.didi.client.appmode.my.adapters.ShopManagerGridAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 店铺首页
 * File ShopManagerActivity.java
 */

public class ShopManagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout shopInfoLayout;

    private RoundedImageView shopIconView;

    private GridView goodsGridView;

    private TextView shopNameView;

    private TextView shopDetailView;
    private TextView incomeView;
    private TextView orderNumView;
    private TextView careNumView;
    private TextView watchView;
    private TextView qrView;
    private TextView shareView;

    /**
     * Package-visible, as is shopBean, so other classes in this package can use them.
     */
    ShopManagerGridAdapter goodsAdapter;

    private ShopApi dataLoader;

    /* Model数据 */
    ShopManagerBean shopBean;
    /**
     * Static, so it keeps the last bound shop's value across instances; it stays empty until
     * bindShopData runs.
     */
    public static String shopId = "";

    private ShareManager shareDialog;

    private ImageLoader imageLoader;

    private String imagePath;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shopmanager);
        CommonTitleBar.addSimpleTitle(this, getString(R.string.shopman));
        shopInfoLayout = (LinearLayout) findViewById(R.id.ll_shopman_shopmsg);
        shopIconView = (RoundedImageView) findViewById(R.id.riv_shopman_shopicon);
        goodsGridView = (GridView) findViewById(R.id.gv_shopman_item);
        shopNameView = (TextView) findViewById(R.id.tv_shopman_shopname);
        shopDetailView = (TextView) findViewById(R.id.tv_shopman_shopdetail);
        incomeView = (TextView) findViewById(R.id.tv_shopman_income);
        orderNumView = (TextView) findViewById(R.id.tv_shopman_ordernum);
        careNumView = (TextView) findViewById(R.id.tv_shopman_carenum);
        watchView = (TextView) findViewById(R.id.tv_shopman_watch);
        qrView = (TextView) findViewById(R.id.tv_shopman_erweima);
        shareView = (TextView) findViewById(R.id.tv_shopman_share);
    }

    @Override
    public void initData() {
        // The intent's "type" extra is null if the caller did not set it, and it is passed to the
        // adapter as is.
        goodsAdapter = new ShopManagerGridAdapter(this, getIntent().getStringExtra("type"));
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(new ShopManagerItemClickListener(this));
        dataLoader = new ShopApi(new ShopManagerResponseListener(this));
        dataLoader.setActivity(this);
        dataLoader.launchPost();

    }

    @Override
    public void initEvents() {
        shopInfoLayout.setOnClickListener(this);
        watchView.setOnClickListener(this);
        qrView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open share dialog when leaving the screen; the reference is null until the
        // share button has been pressed once.
        if (shareDialog != null) {
            shareDialog.close();
        }
    }

    /**
     * Requires shopBean to be non-null. Values follow the bean's getters as written: billboard
     * becomes the shop id, url becomes the edit key, and the bean's id is loaded as the icon
     * image.
     */
    final void bindShopData() {
        shopId = shopBean.getBillboard();
        goodsAdapter.setShopId(shopBean.getBillboard());
        goodsAdapter.setEditKey(shopBean.getUrl());
        shopNameView.setText(shopBean.getLogo());
        shopDetailView.setText(shopBean.getTelephone());
        incomeView.setText(shopBean.getOrderNum());
        orderNumView.setText(shopBean.getFocus());
        careNumView.setText(shopBean.getName());
        // imageLoader is first assigned here, and onActivityResult relies on it to show a new
        // icon.
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(shopBean.getId(), shopIconView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used when the shop info row opens ModifyShopInfo.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    imagePath = data.getStringExtra("path");
                    String message = data.getStringExtra("admessage");
                    String tel = data.getStringExtra("tel");
                    String key = data.getStringExtra("editactivity.key");
                    // A returned path is appended to a fixed base address, shown as the new icon,
                    // and stored as the bean's id, which the share action later uses as its click
                    // URL.
                    if (imagePath != null) {
                        imageLoader.displayImage("http://images.example/files" + imagePath, shopIconView);
                        shopBean.setId("http://images.example/files" + imagePath);
                    }
                    if (message != null) {
                        shopDetailView.setText(message);
                        shopBean.setTelephone(message);
                    }
                    if (tel != null) {
                        // The returned tel goes into the bean's income field only; no view is
                        // updated.
                        shopBean.setIncome(tel);
                    }
                    // A new edit key updates both the bean and the grid adapter so the two stay in
                    // step.
                    if (key != null) {
                        shopBean.setUrl(key);
                        goodsAdapter.setEditKey(key);
                    }

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // While shopBean is null, every click here is ignored.
        if (shopBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_shopman_shopmsg:
                Intent intent = new Intent(this, ModifyShopInfo.class);
                intent.putExtra("brandid", shopBean);
                // Started for result with code 1000 so the edits come back through
                // onActivityResult.
                startActivityForResult(intent, 1000);
                Logger.logDebug("ShopManagerActivity", "ll_shopman_shopmsg");
                break;
            case R.id.tv_shopman_watch:
                Logger.logDebug("ShopManagerActivity", "tv_shopman_watch");
                Intent webIntent = new Intent(this, CommonNetWebview.class);
                webIntent.putExtra("url", shopBean.getDescription());
                startActivity(webIntent);
                break;
            case R.id.tv_shopman_erweima:
                Logger.logDebug("ShopManagerActivity", "tv_shopman_erweima");
                // A new popup is built on each click, anchored to the shop info row.
                ShopShareMenuPopup morePopup = new ShopShareMenuPopup(this, shopBean, shopInfoLayout);
                morePopup.togglePopup();
                break;
            case R.id.tv_shopman_share:
                Logger.logDebug("ShopManagerActivity", "tv_shopman_share");
                // Each press replaces the previous dialog reference, so onPause only closes the
                // latest one.
                shareDialog = new ShareManager(this, shopInfoLayout);
                List shareItems = new ArrayList();
                shareItems.add(new ShareWechat());
                shareItems.add(new ShareWechatMoments());
                shareDialog.setShareItems(shareItems);
                // Empty or null text fields fall back to "."; for example, an empty telephone
                // value sends "." as the goods info.
                String title = TextUtils.isEmpty(shopBean.getLogo()) ? "." : shopBean.getLogo();
                String goodsInfo = TextUtils.isEmpty(shopBean.getTelephone()) ? "." : shopBean.getTelephone();
                String content = TextUtils.isEmpty(shopBean.getDescription()) ? "." : shopBean.getDescription();
                // An empty id gives a null click URL rather than ".".
                String clickUrl = TextUtils.isEmpty(shopBean.getId()) ? null : shopBean.getId();

                shareDialog.show(title, goodsInfo, content, clickUrl);
                break;

            default:
                break;
        }

    }
}
