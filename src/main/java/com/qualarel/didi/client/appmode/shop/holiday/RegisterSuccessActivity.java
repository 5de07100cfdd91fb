/*
 * Shows the screen that follows a completed registration. On creation it raises static flags so
 * the earlier registration screens close themselves when resumed. It then requests share data for
 * the activity and fills the tip text and the share panel. Back and the back image both open
 * HolidayActivity, while the other buttons go home, open the ticket screen or open
 * HolidayActivity.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.RegisterCarnival;
import com.qualarel.didi.client.appmode.carnival.RegisterTicketActivity;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ShareFromLayout;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

public class RegisterSuccessActivity extends BaseActivity {

    /**
     * Both flags are set to true in initData and are not cleared anywhere in this class.
     */
    public static Boolean registerDone = false;
    public static Boolean holidayDone = false;

    private ImageView backImage;
    private TextView finishView;
    private TextView tipView;
    private ShareFromLayout shareLayout;
    private LinearLayout receiveLayout;
    private LinearLayout lookLayout;

    private String activityId;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;
    private RegisterPresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_success_new);
        backImage = (ImageView) findViewById(R.id.back_img);
        finishView = (TextView) findViewById(R.id.finish);
        tipView = (TextView) findViewById(R.id.tip);
        shareLayout = (ShareFromLayout) findViewById(R.id.shareLayout);
        receiveLayout = (LinearLayout) findViewById(R.id.register_receive);
        lookLayout = (LinearLayout) findViewById(R.id.register_look);
    }

    @Override
    public void initData() {
        activityId = getIntent().getStringExtra("ID");
        presenter = new RegisterPresenter(this);
        // Close the registration screens still on the back stack
        RegisterCarnival.shouldFinish = true;
        RegisterInfoActivity.shouldFinish = true;
        registerDone = true;
        holidayDone = true;
        loadShareInfo();
    }

    public void loadShareInfo() {
        // The request sends the current user's id under "userid" and the "ID" extra under "aid".
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("aid", activityId);
        presenter.getShareInfo(new com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo bean) {
                // The tip is shown before the share panel is filled; on failure only a toast
                // appears and the share fields stay null.
                tipView.setText(bean.getTip());
                showShareInfo(bean);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterSuccessActivity.this, msg, Toast.LENGTH_SHORT);
            }

        }, params);
    }

    /**
     * Keeps the share values on the activity and passes them to the share panel, with the last
     * argument left null.
     */
    private void showShareInfo(ShareInfo shareBean) {
        shareTitle = shareBean.getTitle();
        shareContent = shareBean.getContent();
        shareImage = shareBean.getImage();
        shareUrl = shareBean.getUrl();
        shareLayout.setShareContent(shareTitle, shareContent, shareUrl, shareImage, null);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the registration screens, which close themselves through their
        // flags; it opens HolidayActivity and finishes this one.
        startActivity(new Intent(RegisterSuccessActivity.this, HolidayActivity.class));
        finish();
    }

    public static void start(Context context, String articleId, String artId) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        intent.putExtra("ID", articleId);
        intent.putExtra("article_id", artId);
        context.startActivity(intent);
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Routes through onBackPressed so the back image and the system back key behave
                // the same.
                onBackPressed();
            }
        });
        finishView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabHomeActivity.backToHome(RegisterSuccessActivity.this);
            }
        });
        receiveLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the ticket screen for this activity id with false as its flag, and
                // finishes this screen so it leaves the back stack.
                RegisterTicketActivity.start(RegisterSuccessActivity.this, activityId, false);
                finish();
            }
        });
        lookLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(RegisterSuccessActivity.this, HolidayActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
