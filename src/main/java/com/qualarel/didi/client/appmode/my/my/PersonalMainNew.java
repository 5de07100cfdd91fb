/*
 * Drives the personal home tab, which has a header with avatar, nickname, points, level, gender
 * and verification state, plus a set of rows that open other screens. initView inflates the layout
 * and collects the views. initData creates the GaragePresenter and registers with MsgManager.
 * initListener wires the clicks and the pull-to-refresh. Each onResume switches the header between
 * its logged-in and logged-out form, then calls loadProfile, whose callback fills the header and
 * caches the result in profile and levelCode. Every row except settings and the login prompt
 * checks LoginHelper.isLoggedIn() first and sends a logged-out user to LoginNavigator.startLogin;
 * some rows also read the cached profile to pick or guard their target.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.MyActivities;
import com.qualarel.didi.client.appmode.carnival.PersonalEntryInfoActivity;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my._beans.UserProfile2;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.appmode.my.concern.ConcernActivity;
import com.qualarel.didi.client.appmode.my.gift.MyGift;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.my.probate.ProbateInfoActivity;
import com.qualarel.didi.client.appmode.my.probate.ProbateTypeActivity;
import com.qualarel.didi.client.appmode.my.probate.ProbateUpdateActivity;
import com.qualarel.didi.client.appmode.my.publish.PublishNotesManagerActivity;
import com.qualarel.didi.client.appmode.my.purse.PurseNew;
import com.qualarel.didi.client.appmode.my.setting.SettingNewActivity;
import com.qualarel.didi.client.appmode.my.stock.MyCouponActivity;
import com.qualarel.didi.client.appmode.my.trunk.OpenTrunkActivity;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.chat.chat.MessageListActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.MessageDialog;

/**
 * Keeps view references found once in findViews, together with the profile state that the load
 * callback writes and the click handlers read.
 */
public class PersonalMainNew extends BaseTabActivity {
    private Toolbar toolbar;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout infoLayout;
    private LinearLayout scrollLayout;
    private TextView nickName;
    private TextView ddNumber;
    private TextView totalPoint;
    private TextView entryCount;
    private TextView achievement;
    private ImageView genderIcon;
    private ImageView levelIcon;
    private ImageView photo;
    private ImageView backgroundImage;
    private TextView authStatus;
    private LinearLayout introLayout;
    private LinearLayout purseLayout;
    private View concernLayout;
    private View messageLayout;
    private RelativeLayout garageLayout;
    private RelativeLayout entryRecordLayout;
    private RelativeLayout storageLayout;
    private RelativeLayout eventLayout;
    private RelativeLayout trunkLayout;
    private RelativeLayout publishLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout cashCouponLayout;
    private RelativeLayout fudaiLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout settingLayout;

    private ImageView authBadge;
    private TextView introText;
    private LinearLayout nameLayout;
    private FrameLayout photoFrame;
    private TextView loginText;

    /**
     * Created in initData. loadProfile dereferences it, so initData must have run before onResume
     * reaches loadProfile.
     */
    private GaragePresenter profileLoader;

    /**
     * Last profile delivered by a successful load. It stays null until then, and onFailure does
     * not clear it, so handlers can act on an older copy. The info row, auth status, events and
     * trunk handlers do nothing while it is null.
     */
    private UserProfile2 profile;
    /**
     * Level code from the last successful load, handed to SettingNewActivity. It is null if
     * settings is opened before any load has succeeded.
     */
    private String levelCode;
    private String accountId;
    private TextView teamCount;

    @Override
    public void initView() {
        setContentView(R.layout.personal_main_layout_new1);
        findViews();

        // The scroll content gets a minimum height of the screen height minus the theme's action
        // bar size. For example, 1920 px minus 56 dp at density 3 (168 px) gives 1752 px, so short
        // content still fills the area below the bar.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int actionBarHeight = 0;
        TypedValue typedValue = new TypedValue();
        // If the theme does not resolve actionBarSize, actionBarHeight stays 0 and the full screen
        // height is used. complexToDimensionPixelSize turns the dp value into whole pixels with
        // the current density.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        scrollLayout.setMinimumHeight(screenHeight - actionBarHeight);
    }



    private void findViews() {


        // msgNumView and msgIcon are not declared in this class, so these lines fill fields of
        // BaseTabActivity. bindMsgIcon is later called with this activity from both initData and
        // onResume.
        msgNumView = (TextView) findViewById(R.id.msg_num);
        msgIcon = (ImageView) findViewById(R.id.guanzhu);
        photoFrame = (FrameLayout) findViewById(R.id.fl_photo);
        loginText = (TextView) findViewById(R.id.tv_login);

        toolbar = (Toolbar) findViewById(R.id.main_tb_toolbar);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_main);
        infoLayout = (LinearLayout) findViewById(R.id.ll_to_info);
        scrollLayout = (LinearLayout) findViewById(R.id.ll_scroll);
        nickName = (TextView) findViewById(R.id.nick_name);
        ddNumber = (TextView) findViewById(R.id.dd_name);
        totalPoint = (TextView) findViewById(R.id.total_point);
        entryCount = (TextView) findViewById(R.id.entry_num);
        achievement = (TextView) findViewById(R.id.achievement);
        authStatus = (TextView) findViewById(R.id.is_authentication);
        teamCount = (TextView) findViewById(R.id.join_num);

        genderIcon = (ImageView) findViewById(R.id.img_sex);
        levelIcon = (ImageView) findViewById(R.id.dd_lever);
        photo = (ImageView) findViewById(R.id.photo);
        backgroundImage = (ImageView) findViewById(R.id.img_back);

        purseLayout = (LinearLayout) findViewById(R.id.ll_purse);
        concernLayout = findViewById(R.id.ll_concern);
        messageLayout = findViewById(R.id.rl_msg);
        introLayout = (LinearLayout) findViewById(R.id.ll_intro);

        garageLayout = (RelativeLayout) findViewById(R.id.rl_garage);
        entryRecordLayout = (RelativeLayout) findViewById(R.id.rl_entry_record);
        storageLayout = (RelativeLayout) findViewById(R.id.rl_storage);
        eventLayout = (RelativeLayout) findViewById(R.id.rl_event);
        trunkLayout = (RelativeLayout) findViewById(R.id.rl_trunk);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish)	;
        orderLayout = (RelativeLayout) findViewById(R.id.rl_order);
        giftLayout = (RelativeLayout) findViewById(R.id.rl_gift);
        cashCouponLayout = (RelativeLayout) findViewById(R.id.rl_cash_coupon);
        fudaiLayout = (RelativeLayout) findViewById(R.id.rl_fudai);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_addr);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_set);

        authBadge = (ImageView) findViewById(R.id.img_renzheng);
        introText = (TextView) findViewById(R.id.introduce);


    }



    @Override
    protected void onResume() {
        super.onResume();

        // The message icon is rebound each time the screen comes to the front, in addition to the
        // call in initData.
        bindMsgIcon(this);
        // Login state is re-read on every resume, so coming back from the login screen switches
        // the header without recreating the activity. Logged in shows the info row, auth text,
        // name, toolbar and avatar and hides the login prompt; logged out does the reverse.
        if (LoginHelper.isLoggedIn()) {
            infoLayout.setVisibility(View.VISIBLE);
            authStatus.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            photoFrame.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);

        } else {
            infoLayout.setVisibility(View.GONE);
            authStatus.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            photoFrame.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        }
        // The profile request is sent whether or not the user is logged in.
        loadProfile();
    }

    @Override
    public void initData() {
        bindMsgIcon(this);
        // Must come before any loadProfile call from onResume. The activity is also added to
        // MsgManager as a listener.
        profileLoader = new GaragePresenter(this);
        MsgManager.getInstance().addListener(this);
    }


    /**
     * Requests the user profile through profileLoader and applies the answer in the callback. On
     * success with a non-null profile it fills every header field and caches profile, accountId
     * and levelCode; a null profile leaves the screen as it was. onFailure hides the level,
     * gender, badge and intro views and shows the message as a toast. onError only shows the toast
     * and keeps the data already on screen.
     */
    private void loadProfile() {
        profileLoader.getUserInfo(new DataCallback<UserProfile2>() {
                            @Override
                            public void onSuccess(UserProfile2 profile) {
                                if (profile != null) {
                                    // The callback parameter has the same name as the field and
                                    // hides it, so the qualified this is needed to store into the
                                    // activity field.
                                    PersonalMainNew.this.profile = profile;
                                    introLayout.setVisibility(View.VISIBLE);
                                    nickName.setText(profile.getNickName());
                                    ddNumber.setText("嘀嘀号 " + profile.getDdNumber());
                                    introText.setText(profile.getIntroduce());
                                    totalPoint.setText("总积分  " + profile.getTotalPoint());
                                    // Each value is shown with a fixed label around it; for
                                    // example, an entry count of 5 gives "参赛 5 次".
                                    entryCount.setText("参赛 " + profile.getEntryNum() + " 次");
                                    achievement.setText("成就 " + profile.getAchievement());
                                    accountId = profile.getAccountId();
                                    // A code other than 0, 1 or 2 matches no case and leaves the
                                    // gender icon as the previous load left it.
                                    switch (profile.getSex()) {  // 0 保密, 1 男, 2 女
                                        case "0":
                                            genderIcon.setVisibility(View.GONE);

                                            break;
                                        case "1":
                                            genderIcon.setVisibility(View.VISIBLE);
                                            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.man_ico));
                                            break;
                                        case "2":
                                            genderIcon.setVisibility(View.VISIBLE);
                                            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.women_ico));
                                            break;
                                    }
                                    // The icon is made visible before the code is checked, so an
                                    // unknown level code keeps whatever drawable the view already
                                    // held. Codes run one ahead of the drawable names: level "3"
                                    // selects v2, and "5" selects v4.
                                    levelIcon.setVisibility(View.VISIBLE);
                                    levelCode = profile.getLevel();
                                    switch (levelCode) {
                                        case "1":
                                            levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.v0));

                                            break;
                                        case "2":
                                            levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.v1));
                                            break;
                                        case "3":
                                            levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.v2));
                                            break;
                                        case "4":
                                            levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.v3));
                                            break;
                                        case "5":
                                            levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.v4));
                                            break;
                                    }

                                    //如果是认证用户,昵称旁边显示已认证的标志
                                    switch (profile.getAuthStatus()) {
                                        // Codes 2 and 3 show the same label. A code outside 0–3
                                        // keeps the previous text.
                                        case "0":
                                            authStatus.setText("认证审核中");
                                            break;
                                        case "1":
                                            authStatus.setText("已认证玩家号");
                                            break;
                                        case "2":
                                            authStatus.setText("认证玩家号");
                                            break;
                                        case "3":
                                            authStatus.setText("认证玩家号");
                                            break;
                                    }
                                    // The badge is shown only for status "1", the one labelled as
                                    // already verified. Every other status, unknown ones included,
                                    // hides it.
                                    if (profile.getAuthStatus().equals("1")) {
                                        authBadge.setVisibility(View.VISIBLE);
                                    } else {
                                        authBadge.setVisibility(View.GONE);
                                    }
                                    //车队相关，拼接文字

                                    if (TextUtils.isEmpty(profile.getJoinNum())) {
                                        // TextUtils.isEmpty treats null as empty, so a missing
                                        // join count shows a literal "x" in place of a number.
                                        teamCount.setText("已加入x个车队");
                                    } else {
                                        // For example, a join count of "2" gives "已加入2个车队".
                                        teamCount.setText("已加入" + profile.getJoinNum() + "个车队");
                                    }
                                    // Avatar and header background are each loaded by URL, with a
                                    // bundled default drawable passed as the last argument.
                                    ImageLoader2.load(PersonalMainNew.this, profile.getPhoto(), photo, R.drawable.morentouxiang_ico);
                                    ImageLoader2.load(PersonalMainNew.this, profile.getBackImage(), backgroundImage, R.drawable.dingcengbeijing_xx);


                                }


                            }

                            @Override
                            public void onFailure(String e) {
                                levelIcon.setVisibility(View.GONE);
                                genderIcon.setVisibility(View.GONE);
                                authBadge.setVisibility(View.GONE);
                                introLayout.setVisibility(View.GONE);
                                Toast.makeText(PersonalMainNew.this, e, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String e) {
                                Toast.makeText(PersonalMainNew.this, e, Toast.LENGTH_SHORT).show();

                            }

                        }
        );


    }

    @Override
    public void initListener() {

        // Opens login with no state check. onResume makes this prompt visible only while the user
        // is logged out.
        loginText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // new Handler() binds to the looper of the thread that runs onRefresh, so
                // handleMessage runs there after a 1000 ms delay. refreshComplete(0) is called
                // right after loadProfile starts the request, so the refresh indicator closes
                // before the response arrives and the views update later in the callback.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        loadProfile();
                        pullToRefreshLayout.refreshComplete(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            // Only pull-down refresh is handled on this screen.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        //跳转到个人信息页面
        infoLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the info screen with the cached profile. If the user is logged in but no
                // load has succeeded yet, the tap does nothing.
                if (LoginHelper.isLoggedIn()) {
                    if (profile != null) PersonalInfoNew.start(PersonalMainNew.this, profile);
                } else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //跳到我的等级
        levelIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The level icon opens the rank screen directly, without reading any profile data.
                if (LoginHelper.isLoggedIn()) startActivity(new Intent(PersonalMainNew.this, PersonalMyRank.class));
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });


            /*--------------- 账户管理Top Area----------------*/
        //我的快豆
        purseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) PurseNew.start(PersonalMainNew.this);
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //认证玩家号、认证确认、认证失败界面
        authStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // Routing by status: 0 and 2 both open ProbateInfoActivity with the status
                    // passed on, 1 opens ProbateUpdateActivity, and 3 opens ProbateTypeActivity. A
                    // missing profile, an empty status or any other code makes the tap do nothing.
                    if (profile == null || TextUtils.isEmpty(profile.getAuthStatus()))
                        return;
                    if ("0".equals(profile.getAuthStatus())) {
                        //认证审核中：跳转到玩家号情况确认界面
                        ProbateInfoActivity

                                .startWithStatus(PersonalMainNew.this, profile.getAuthStatus());
                    } else if ("1".equals(profile.getAuthStatus())) {
                        //已认证：显示已认证状态，跳到玩家号重新提交页面
                        ProbateUpdateActivity
                                .start(PersonalMainNew.this);
                    } else if ("2".equals(profile.getAuthStatus())) {
                        //认证失败：认证界面
                        ProbateInfoActivity
                                .startWithStatus(PersonalMainNew.this, profile.getAuthStatus());
                    } else if ("3".equals(profile.getAuthStatus())) {
                        //认证资料填写界面
                        ProbateTypeActivity
                                .start(PersonalMainNew.this);
                    }
                } else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
                /*----我的车库  ---*/
        garageLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) PersonalMyGarage.start(PersonalMainNew.this);
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //参赛记录
        entryRecordLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Uses the user id held by ClientApplication rather than the loaded profile, so
                // this row works even before loadProfile has succeeded.
                if (LoginHelper.isLoggedIn())
                    PersonalEntryInfoActivity.launch(PersonalMainNew.this, ClientApplication.getInstance().getUserInfo().getUserId());
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //我的关注
        concernLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) ConcernActivity.start(PersonalMainNew.this);
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //收藏
        storageLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn())

                    PersonStoreActivity.launch(PersonalMainNew.this);
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //我的活动
        eventLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // MyActivities receives the auth status code, so the tap is ignored until a
                    // profile with a non-empty status has loaded.
                    if (profile == null || TextUtils.isEmpty(profile.getAuthStatus()))
                        return;
                    MyActivities.start(PersonalMainNew.this, profile.getAuthStatus());
                } else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
//开启尾箱
        trunkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the user is logged in but there is no profile yet, nothing happens. Shop
                // status "1" blocks the trunk with a dialog. Any other value, null included, opens
                // OpenTrunkActivity, because "1".equals(null) is false.
                if (LoginHelper.isLoggedIn()) {
                    if (profile != null) {
                        if ("1".equals(profile.getShopStatus())) {
                            //显示对话框
                            MessageDialog dialog = new MessageDialog(PersonalMainNew.this, "您已在神马汇开通店铺了,暂时不能开通尾箱", "", "确定", new MessageDialog.DialogListener() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                            // The cancel option is hidden and the dialog is made non-cancelable,
                            // so the user leaves it through the confirm button, whose listener
                            // takes no action of its own.
                            dialog.setCancelVisible(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            //进入开启尾箱页面
                            Intent intent = new Intent();
                            intent.setClass(PersonalMainNew.this, OpenTrunkActivity.class);
                            PersonalMainNew.this.startActivity(intent);
                        }
                    }

                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }

            }
        });
//发布随手拍
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginHelper.isLoggedIn()) {
                    //进入发布记录页面
                    startActivity(new Intent(PersonalMainNew.this, PublishNotesManagerActivity.class));
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }

            }
        });
//我的订单
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginHelper.isLoggedIn()) {
                    OrderNew.start(PersonalMainNew.this);
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }

            }
        });
//我的礼券
        giftLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
//                    跳转到我的礼券页面
                    startActivity(new Intent(PersonalMainNew.this, MyGift.class));
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }

            }
        });
//我的现金券
        cashCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginHelper.isLoggedIn()) {
//                    跳转到我的现金券页面
                    startActivity(new Intent(PersonalMainNew.this, MyCouponActivity.class));
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }
            }
        });
//我的福袋
        fudaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginHelper.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(PersonalMainNew.this, MyBountNew.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }

            }
        });
        addressLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.putExtra("from", 3);
                    intent.setClass(PersonalMainNew.this, PersonalAddressManagement.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.startLogin(PersonalMainNew.this);
                }
            }
        });
        //消息
        messageLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) startActivity(new Intent(PersonalMainNew.this, MessageListActivity.class));
                else LoginNavigator.startLogin(PersonalMainNew.this);
            }
        });
        //设置界面
        settingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Settings is the only row opened without a login check. levelCode is null until a
                // profile has loaded.
                SettingNewActivity.start(PersonalMainNew.this, levelCode);

            }
        });

    }

    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is off for this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
