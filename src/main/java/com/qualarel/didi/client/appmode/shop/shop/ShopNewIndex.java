/*
 * Shows the shop index page. initData puts a ShopFragment into the frame and creates the
 * HeadLineDetailLoader that later fetches share data. The more button opens an ActionMenu whose
 * share item first checks login; loadShareData then requests share info for the current user. The
 * result is shown in a ShareDialog anchored to the more button, or a toast appears when nothing
 * comes back. Back just finishes the activity.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

/**
 * Shop index screen. It draws its own back and more buttons instead of the base title bar, and
 * hosts ShopFragment under the tag "shopIndex".
 */
public class ShopNewIndex extends BaseActivity {

    private ImageView backImage, moreImage;
    /**
     * Created in initData and used only by loadShareData.
     */
    private HeadLineDetailLoader presenter;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_index_new);
        backImage = (ImageView) findViewById(R.id.backImg);
        moreImage = (ImageView) findViewById(R.id.iv_more);
    }

    @Override
    public void initData() {
        presenter = new HeadLineDetailLoader(this);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ShopFragment shopIndexFragment = new ShopFragment();
        // replace removes whatever fragment already sits in the container before adding this one,
        // so the container holds at most this one fragment.
        transaction.replace(R.id.jiShiFrameLayout, shopIndexFragment, "shopIndex");
        transaction.commit();
    }


    @Override
    public void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(ShopNewIndex.this, v)
                        .addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemClick(View view) {
                                // Share info is requested per user, so a logged-out user is sent
                                // to login instead.
                                if (LoginHelper.isLoggedIn()) {
                                    loadShareData();
                                } else {
                                    LoginNavigator.toLogin(ShopNewIndex.this);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //请求分享连接
    private void loadShareData() {
        HashMap<String, String> params = new HashMap<>();
        // Reached only after the login check; the current user id is read from the application's
        // user info.
        params.put("user_id", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("type", "2");
        presenter.getShareInfo(params, new ResultCallback<ShareInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ShareInfo shareInfo) {
                // Both outcomes go through runOnUiThread before touching views; a null result
                // shows a long toast instead of the dialog.
                ShopNewIndex.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareInfo != null) {
                            showShareDialog(shareInfo);
                        } else {
                            ToastUtil.show(ShopNewIndex.this, "暂无分享数据", Toast.LENGTH_LONG);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                ShopNewIndex.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShopNewIndex.this, message, Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    private void showShareDialog(ShareInfo shareInfo) {
        // Anchored to moreImage rather than to the tapped menu item view.
        ShareDialog shareDialog = new ShareDialog(this, moreImage);
        shareDialog.showShare(shareInfo.getShareTitle(), shareInfo.getShareText(), shareInfo.getShareImage(), shareInfo.getShareLink());
    }
}
