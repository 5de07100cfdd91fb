/*
 * Hosts a holiday listing screen. It builds a title bar whose share button either fetches share
 * data or sends the user to login, and it places a HolidayFragment into the layout container with
 * the holiday type as its argument. The same type string goes into the fragment argument and into
 * the share request, so both refer to one category. Sharing runs through a HeadLineDetailLoader
 * created in initData. The loader's results are moved onto the UI thread before a ShareDialog or a
 * toast is shown.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.shop.shop.HeadLineDetailLoader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

public class ShenMaHolidayActivity extends BaseActivity {

    private LinearLayout holidayLayout;
    private HolidayFragment holidayFragment;
    private FragmentTransaction fragmentTransaction;
    private View titleView;
    /**
     * Fixed category, sent as the fragment's "TYPE" argument and as the "type" share parameter, so
     * changing it changes both.
     */
    private String holidayType = "3";
    private HeadLineDetailLoader shopRequest;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shenma_holiday);
        TitleBarHelper.setTitleBar(this, "神马假日", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenMaHolidayActivity.this.onBackPressed();
            }
        }, R.drawable.selector_share_btn_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first because shareHoliday reads the user id from the current
                // login info.
                if (LoginHelper.isLoggedIn()) {
                    shareHoliday();
                } else {
                    LoginNavigator.toLogin(ShenMaHolidayActivity.this);
                }
            }
        });
        holidayLayout = (LinearLayout) findViewById(R.id.sm_holiday_layout);
        titleView = findViewById(R.id.sm_holiday_title);
    }

    @Override
    public void initData() {
        holidayFragment = new HolidayFragment();
        Bundle bundle = new Bundle();
        // Passed under the key "TYPE", so the fragment receives the same category that
        // shareHoliday later sends.
        bundle.putString("TYPE", holidayType);
        holidayFragment.setArguments(bundle);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so any fragment already in the container is removed before the
        // holiday fragment is shown.
        fragmentTransaction.replace(R.id.sm_holiday_layout, holidayFragment);
        fragmentTransaction.commit();
        // Created only here, so the share button relies on initData having run before it is
        // tapped; until then shopRequest is null.
        shopRequest = new HeadLineDetailLoader(this);
    }

    @Override
    public void initListener() {

    }

    /**
     * Requests share content for the logged-in user and this category. A null result shows a toast
     * instead of the dialog, and a failure shows the loader's own message.
     */
    private void shareHoliday() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("type", holidayType);
        shopRequest.getShareInfo(params, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                final ShareInfo info = shareInfo;
                // Both outcomes go through runOnUiThread, so dialogs and toasts run on the main
                // thread whichever thread the loader calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            showShareDialog(info);
                        } else {
                            ToastUtil.show(ShenMaHolidayActivity.this, "暂无分享数据", Toast.LENGTH_LONG);
                        }
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                final String msg = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShenMaHolidayActivity.this, msg, Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    private void showShareDialog(ShareInfo info) {
        // The dialog is anchored on the title bar view, and the four ShareInfo fields are passed
        // through unchanged.
        ShareDialog dialog = new ShareDialog(this, titleView);
        dialog.showShare(info.getTitle(), info.getContent(), info.getUrl(), info.getImage());
    }

    /**
     * No extras are needed, because the category comes from holidayType.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShenMaHolidayActivity.class));
    }
}
