/*
 * Settings hub screen. initView binds the rows, and initListener gives each row and the logout
 * text its own click handler. initData registers with MessageCenter, creates the ShareDialog on
 * the root layout and starts a background thread running SettingLoadRunnable. When getUserInfo()
 * returns null, the logout text is hidden. onPause dismisses the share dialog, and onDestroy
 * unregisters from MessageCenter.
 */
package com.qualarel.didi.client.setting;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

public class PersonalSettingCenter extends BaseActivity implements
        MessageCenter.MessageListener {

    private FrameLayout noticeLayout, shareLayout, cacheLayout, aboutLayout,
            accountLayout, feedbackLayout, appMarketLayout;
    Context context;
    TextView cacheText;
    private RelativeLayout rootLayout;
    private TextView logoutText;
    private ImageView updateNotice;
    private Thread loadThread;
    /**
     * Built with this activity during field initialization, before any lifecycle hook runs.
     */
    Handler handler = new SettingHandler(this);

    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is on for this screen.
        return true;
    }

    @Override
    public void initData() {
        MessageCenter.getInstance().addListener(this);
        // shareHelper must exist before onPause, which dismisses it without a null check.
        shareHelper = new ShareDialog(this, rootLayout);
        // The runnable runs on its own thread, not the UI thread. loadThread keeps the reference.
        loadThread = new Thread(new SettingLoadRunnable(this));
        loadThread.start();

        // No logged-in user info means no logout option.
        if (ClientApplication.getInstance().getUserInfo() == null) {
            logoutText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initListener() {
        noticeLayout.setOnClickListener(new NoticeSettingClickListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));
        cacheLayout.setOnClickListener(new ClearCacheClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
        logoutText.setOnClickListener(new LogoutClickListener(this));
        accountLayout.setOnClickListener(new AccountClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        appMarketLayout.setOnClickListener(new AppMarketClickListener(this));

    }

    @Override
    public void initView() {
        // showToast uses this context, which is the activity itself.
        context = this;
        setContentView(R.layout.personal_setting_center);
        TitleBarHelper.initTitleBar(this, getString(R.string.pop_main_setting),
                new CenterBackClickListener(this));

        feedbackLayout = (FrameLayout) findViewById(R.id.flFeedback);
        appMarketLayout = (FrameLayout) findViewById(R.id.flAppMarket);
        rootLayout = (RelativeLayout) findViewById(R.id.rlPersonalSettingCenter);
        noticeLayout = (FrameLayout) findViewById(R.id.flNoticeSetting);
        shareLayout = (FrameLayout) findViewById(R.id.flShareToFriends);
        cacheLayout = (FrameLayout) findViewById(R.id.flClearCache);
        aboutLayout = (FrameLayout) findViewById(R.id.flAbout);
        cacheText = (TextView) findViewById(R.id.tvPSCCache);
        logoutText = (TextView) findViewById(R.id.tvPSClogout);
        updateNotice = (ImageView) findViewById(R.id.ivPSCVersionUpdateNotice);
        accountLayout = (FrameLayout) findViewById(R.id.flMyAccount);
    }

    private void showToast(String str, ToastType type) {
        ToastUtil2.show(context, str, Toast.LENGTH_SHORT,
                type);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        // Relies on initData having created shareHelper. It is dismissed on every pause.
        shareHelper.dismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initData.
        MessageCenter.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Created in initData and dismissed in onPause.
     */
    ShareDialog shareHelper;

    @Override
    public void onMessage(Msg msg, MessageCenter.MessageListener.MessageType type) {

    }

}
