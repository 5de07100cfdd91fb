/*
 * Settings hub screen with rows for notices, sharing, cache, about, account, feedback, app rating
 * and logout. initLayout finds every view, and initData and initEvents use those views, so
 * initLayout has to run before both. initData registers the screen with MsgManager, builds a
 * ShareManager on the root layout, starts a background thread running CacheLoadRunnable, and hides
 * logout when no one is signed in. Each row click goes to its own listener class. The MsgManager
 * registration is removed in onDestroy, and the ShareManager is closed in onPause.
 */
package com.qualarel.didi.client.appmode.my.setting;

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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.ToastUtil;


public class PersonalSettingCenter extends BaseActivity implements MsgManager.MsgListener {

    private RelativeLayout rootLayout;
    private FrameLayout noticeLayout;
    private FrameLayout shareLayout;
    private FrameLayout clearCacheLayout;
    private FrameLayout aboutLayout;
    private FrameLayout accountLayout;
    private FrameLayout feedbackLayout;
    private FrameLayout appMarketLayout;
    private TextView logoutText;
    /**
     * Created in initData and closed in onPause, so the close in onPause depends on initData
     * having run.
     */
    ShareManager shareHelper;

    TextView cacheText;
    private Thread loadThread;
    Context context;

    /**
     * Built during construction with a no-argument Handler constructor, so it is bound to the
     * looper of the thread that constructs the activity.
     */
    Handler handler = new TextUpdateHandler(this);

    private ImageView versionNoticeIcon;

    @Override
    public void initData() {
        MsgManager.getInstance().addListener(this);
        shareHelper = new ShareManager(this, rootLayout);
        // A new loading thread is started each time initData runs. Nothing in this class joins or
        // interrupts it.
        loadThread = new Thread(new CacheLoadRunnable(this));
        loadThread.start();

        // The logout entry is hidden when the stored login info is null.
        if (ClientApplication.getInstance().getLoginInfo() == null) {
            logoutText.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initEvents() {

        noticeLayout.setOnClickListener(new NoticeClickListener(this));
        shareLayout.setOnClickListener(new QrClickListener(this));
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
        logoutText.setOnClickListener(new LogoutClickListener(this));
        accountLayout.setOnClickListener(new AccountClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        appMarketLayout.setOnClickListener(new RateAppClickListener(this));
    }

    @Override
    public void initLayout() {
        // Stored here so that showToast has a Context to pass to ToastUtil.
        context = this;
        setContentView(R.layout.personal_setting_center);
        CommonTitleBar.addSimpleTitle(this, getString(R.string.pop_main_setting), new FinishClickListener(this));
        feedbackLayout = (FrameLayout) findViewById(R.id.flFeedback);
        appMarketLayout = (FrameLayout) findViewById(R.id.flAppMarket);
        rootLayout = (RelativeLayout) findViewById(R.id.rlPersonalSettingCenter);
        noticeLayout = (FrameLayout) findViewById(R.id.flNoticeSetting);
        shareLayout = (FrameLayout) findViewById(R.id.flShareToFriends);
        clearCacheLayout = (FrameLayout) findViewById(R.id.flClearCache);
        aboutLayout = (FrameLayout) findViewById(R.id.flAbout);
        cacheText = (TextView) findViewById(R.id.tvPSCCache);
        logoutText = (TextView) findViewById(R.id.tvPSClogout);
        versionNoticeIcon = (ImageView) findViewById(R.id.ivPSCVersionUpdateNotice);
        accountLayout = (FrameLayout) findViewById(R.id.flMyAccount);

    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }


    void showToast(String msg, ToastUtil.ToastStyle style) {
        ToastUtil.show(context, msg, Toast.LENGTH_SHORT, style);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        // The share helper is closed before the base class's onPause runs.
        shareHelper.close();
        super.onPause();
    }

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {

    }

    @Override
    protected void onDestroy() {
        // Balances the addListener call in initData, so that MsgManager holds no reference to a
        // destroyed activity.
        MsgManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
