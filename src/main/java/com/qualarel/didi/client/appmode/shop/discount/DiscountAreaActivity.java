/*
 * Hosts one DiscountFragment inside the R.id.discount_area_fragment_ll container and sets up a
 * title bar whose menu button opens an ActionMenu. initData creates the fragment and attaches it.
 * The menu handler later asks that same fragment for share data, so the share entry appears only
 * once the fragment returns a non-null ShareInfo. A second menu entry opens GoodsCarActivity.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.shop.shop.GoodsCarActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;

public class DiscountAreaActivity extends BaseActivity {

    private LinearLayout fragmentContainer;
    private DiscountFragment discountFragment;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_new_area);
        fragmentContainer = (LinearLayout) findViewById(R.id.discount_area_fragment_ll);

        // The back arrow calls onBackPressed. The menu button, drawn with selector_bt_more, builds
        // a new ActionMenu on each press and anchors it to the title bar view.
        TitleBarHelper.initTitleBarWithMenu(this, "神马D价购", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu actionMenu = ActionMenu.create(DiscountAreaActivity.this, findViewById(R.id.title_bar));
                // Share info is read when the menu opens, not when the item is tapped, so the
                // dialog uses the values from that moment.
                if (discountFragment.getShareInfo() != null) {
                    final DiscountBeans.ShareInfo shareInfo = discountFragment.getShareInfo();
                    actionMenu.addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View anchor) {
                            // Login is checked at tap time. A user who is not logged in goes to
                            // the login screen instead of the share dialog.
                            if (LoginHelper.isLoggedIn()) {
                                if (shareInfo != null) {
                                    new ShareDialog(DiscountAreaActivity.this, anchor).share(shareInfo.getTitle(),shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getLinkUrl());
                                }
                            } else {
                                LoginNavigator.toLogin(DiscountAreaActivity.this);
                            }
                        }
                    });
                }
                // The cart entry is added whether or not share data exists, so the menu always has
                // at least this item.
                actionMenu.addItem(R.drawable.lipinche_ico, "礼品车", new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemClick(View anchor) {
                        Intent it_cart = new Intent(DiscountAreaActivity.this, GoodsCarActivity.class);
                        startActivity(it_cart);
                    }
                });
                actionMenu.show();

            }
        });

    }

    @Override
    public void initData() {
        // The menu click handler in initView dereferences this field, so it must be set before the
        // menu can be used.
        discountFragment = DiscountFragment.newInstance(true);
        addFragment(discountFragment);
    }

    @Override
    public void initListener() {

    }

    /**
     * 加载fragment
     */
    private void addFragment(Fragment fragment) {
        // The isAdded guard keeps the same fragment instance from being added a second time if
        // addFragment runs again.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.discount_area_fragment_ll, fragment).commit();
        }
    }

}
