/*
 * Settings screen that shows the traffic-saving switch state, a logout area only when logged in,
 * and the htCache cache size, and sends each row to its own screen. The account, QR, bind, notice,
 * feedback, rating and about rows require login and send a logged-out user to
 * LoginNavigator.toLogin. The traffic switch and the cache row work without login. Cache measuring
 * and cache deletion both run on an RxJava io thread and deliver their result string to cacheText
 * on the main thread. Clearing the cache and logging out each ask for confirmation in an
 * ActionSheet first.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.MyQR;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.FileSizeUtil;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.SlipButton;
import com.qualarel.didi.client.common.views.StatusToast;

import java.io.File;

public class SettingNewActivity extends BaseActivity {

    public RelativeLayout accountLayout;               // 账户
    public RelativeLayout qrLayout;                    // 二维码
    public RelativeLayout bindLayout;                  // 绑定
    public RelativeLayout liuLayout;                   // 流量
    public RelativeLayout cleanLayout;                 // 清理缓存
    public RelativeLayout noticeLayout;                // 消息通知
    public RelativeLayout feedbackLayout;              // 意见反馈
    public RelativeLayout commentLayout;               // 评分
    public RelativeLayout aboutLayout;                 // 关于
    public TextView logoutText;                        // 退出登录
    /**
     * Holds the logout button. It is visible only when logged in, and bottomDivider always takes
     * the opposite visibility.
     */
    public LinearLayout logoutContainer;
    public SlipButton economizeSwitch;                 // 流量滑动按钮
    public TextView cacheText;
    public View bottomDivider;
    private LoadingDialog loadingDialog;                // 清理用提示Dialog

    /**
     * Filled from the "level" extra that start puts in the Intent. It is null when the launching
     * Intent carries no such extra.
     */
    private String level;                               // 传给二维码页面

    /**
     * Only inflates the layout, sets the title and looks up views. initData and setListeners
     * dereference these fields, so they depend on this having run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_setting_new_layout);
        TitleBarHelper.initTitle(this, "设置");
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qr);
        bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
        economizeSwitch = (SlipButton) findViewById(R.id.sbEconomizeNotice);
        liuLayout = (RelativeLayout) findViewById(R.id.rl_liu);
        cleanLayout = (RelativeLayout) findViewById(R.id.rl_clean);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feed_back);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_app_comment);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        logoutText = (TextView) findViewById(R.id.login_out);
        cacheText = (TextView) findViewById(R.id.tvPSCCache);
        bottomDivider = findViewById(R.id.v_bottom);
        logoutContainer = (LinearLayout) findViewById(R.id.ll_out);
    }

    @Override
    public void initData() {

        // Built once here and reused by every confirmed cache clear, which shows it and then
        // dismisses it when deletion reports back.
        loadingDialog = new LoadingDialog(this, "正在清理缓存");

        level = getIntent().getStringExtra("level");
        // The switch starts from the stored economize flag. Later toggles write straight back
        // through setEconomizeMode in setListeners.
        if (ClientApplication.getInstance().isEconomizeMode()) {
            economizeSwitch.setCheck(true);
        } else {
            economizeSwitch.setCheck(false);
        }

        // Logged in: logout area shown and bottom divider hidden. Logged out: the reverse.
        if (LoginHelper.isLoggedIn()) {
            bottomDivider.setVisibility(View.GONE);
            logoutContainer.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
            logoutContainer.setVisibility(View.GONE);
        }

        // 获取并显示缓存大小
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on Schedulers.io() because it walks files. The formatted size reaches
                // cacheText on the main thread. Only onNext is emitted, never onCompleted or
                // onError.
                String size = FileSizeUtil.getFormattedSize("htCache/");
                subscriber.onNext(size);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                cacheText.setText(s);
            }
        });
    }

    @Override
    public void setListeners() {

        accountLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A logged-in user goes to PersonalSettingModifyPassword; otherwise the tap opens
                // login instead. The other gated rows follow the same pattern.
                if (LoginHelper.isLoggedIn()) {
                    startActivity(new Intent(SettingNewActivity.this, PersonalSettingModifyPassword.class));
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }
            }
        });

        qrLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // Passes the level received through start on to the QR page. It may be null.
                    MyQR.start(SettingNewActivity.this, level);
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }

            }
        });

        bindLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    PersonSettingBindingThird.start(SettingNewActivity.this);
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }

            }
        });

        economizeSwitch.setOnChangedListener(new SlipButton.OnSlipChangeListener() {
            @Override
            public void onChanged(boolean checkState) {
                // Each toggle is saved at once, with no confirmation and no login check.
                ClientApplication.getInstance().setEconomizeMode(checkState);
            }
        });

        cleanLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The title and cancel entries have empty listeners; only the confirm entry does
                // any work.
                ActionSheet actionSheet = new ActionSheet(SettingNewActivity.this, 0, findViewById(R.id.title));
                actionSheet.addTitle("确定删除所有缓存？", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {

                    }
                }, false);
                actionSheet.addItem("确定", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        // The target is the htCache directory under the external storage root.
                        // Deletion runs on Schedulers.io() while loadingDialog is up, and the
                        // returned string reaches the UI on the main thread.
                        final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/htCache/");
                        loadingDialog.show();
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String fileSize = FileSizeUtil.deleteRecursively(cacheDir);
                                subscriber.onNext(fileSize);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                cacheText.setText(s);
                                // The dialog closes once the deletion is done; the text shows the
                                // size that remains, "0B" when everything was deleted.
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }, 0, R.color.color_f5b617, null, false);
                actionSheet.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {

                    }
                }, 0, R.color.color_f5b617, null, true);
                actionSheet.show();
            }
        });

        noticeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    startActivity(new Intent(SettingNewActivity.this, PersonalSettingNotice.class));
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }
            }
        });

        feedbackLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    Intent intent = new Intent(SettingNewActivity.this,
                            PersonalSettingFeedback.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }
            }
        });

        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // A market: URI built from getPackageName points the store page at this
                    // installed application's own package.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens market: links.
                    }
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }
            }
        });

        aboutLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    startActivity(new Intent(SettingNewActivity.this, PersonalSettingAbout.class));
                } else {
                    LoginNavigator.toLogin(SettingNewActivity.this);
                }
            }
        });

        logoutText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionSheet actionSheet = new ActionSheet(SettingNewActivity.this, 0, findViewById(R.id.title));
                actionSheet.addTitle("是否退出登录", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {

                    }
                }, false);
                actionSheet.addItem("确定", new ActionSheetItem.ActionSheetItemListener() {

                    @Override
                    public void onItemClick(View view) {
                        // With no cached login user there is nothing to log out, so the tap opens
                        // login instead.
                        if (ClientApplication.getInstance().getLoginUser() != null) {
                            // ActivityStack.logout runs first, then the stored login name, token
                            // and password are blanked. setResult must come before onBackPressed,
                            // because a result set after the activity finishes is not delivered to
                            // the caller.
                            ActivityStack.logout((Context) SettingNewActivity.this);
                            ClientApplication.getInstance().setLoginName("");
                            ClientApplication.getInstance().setLoginToken("");
                            ClientApplication.getInstance().setPassword("");
                            setResult(RESULT_OK);
                            onBackPressed();
                            showToast(getString(R.string.logout_text), StatusToast.ToastStyle.LOAD_NOIMG);
                        } else {
                            LoginNavigator.toLogin(SettingNewActivity.this);
                        }
                    }
                }, 0, R.color.color_f5b617, null, false);
                actionSheet.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {

                    }
                }, 0, R.color.color_f5b617, null, true);
                actionSheet.show();
            }
        });
    }

    private void showToast(String str, StatusToast.ToastStyle style) {
        StatusToast.show(SettingNewActivity.this, str, 0, style);
    }

    /**
     * Callers pass the level string that this screen later hands to MyQR.
     */
    public static void start(Context context, String level) {
        Intent starter = new Intent(context, SettingNewActivity.class);
        starter.putExtra("level", level);
        context.startActivity(starter);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
