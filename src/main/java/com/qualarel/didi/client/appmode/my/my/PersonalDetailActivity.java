/*
 * Shows another user's public profile, fetched from the server and laid out in one screen.
 * initData reads the viewed user id from the launching intent and the current login id, then
 * loadProfile requests the details and, in its success callback, fills the header, the first
 * contest entry card and the latest article. It also picks between the detail layout and the empty
 * layout. initListener wires the buttons for private messages, following, sharing and the photo,
 * article, shop or web pages. The fields profile and shareInfo stay null until the first
 * successful load, and several handlers read them. The views bound in initView must exist before
 * either method touches them.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.SignUpActivity;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalGameEntry;
import com.qualarel.didi.client.appmode.carnival.bean.GameRankItem;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.appmode.my._beans.UserProfile;
import com.qualarel.didi.client.appmode.my.article.PublishArticleActivity;
import com.qualarel.didi.client.appmode.my.coupon.CouponRequest;
import com.qualarel.didi.client.appmode.my.probate.FollowApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.PointGraybgView;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one user's profile; profile holds the last server response and drives both the
 * rendering and the click handlers.
 */
public class PersonalDetailActivity extends BaseActivity {
    private TextView className;
    private CircleImageView headImage;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView certifiedText;
    private TextView didiNumberText;
    private TextView fansText;
    private TextView followCountText;
    private TextView followButton;
    private TextView totalScoreText;
    private TextView joinCountText;
    private TextView achievementText;
    private ImageView achievementIcon;
    private TextView carNameText;
    private TextView getRewardText;
    private TextView getScoreText;
    private TextView scoreText;
    private LinearLayout scoreLayout;
    private PointGraybgView dotView;
    private LinearLayout entryLayout;
    private LinearLayout carLayout;
    private LinearLayout articleLayout;
    private LinearLayout articleItemLayout;
    private ImageView articleImage;
    private TextView articleDesc;
    /**
     * Only getUserDetail is called on this request object here.
     */
    private CouponRequest profileApi;
    private FollowApi followApi;
    /**
     * Null until the first successful load; each reload replaces it with the new response.
     */
    private UserProfile profile;
    /**
     * Id of the user being viewed, taken from the "userid" extra; it is null if the extra was not
     * supplied.
     */
    private String userId;
    /**
     * Id of the viewer, or "0" when logged out; the follow handler overwrites it from the login
     * state at click time.
     */
    private String loginId;
    private TextView endJoinText;
    private LinearLayout didiLayout;
    private RelativeLayout nameLayout;
    private TextView privateMsgButton;
    private LinearLayout headLayout;
    private ImageView videoIcon;
    private LinearLayout seeArticleLayout;
    /**
     * When non-empty, a successful follow or unfollow sets an activity result so the caller can
     * refresh.
     */
    private String fromTag;
    private ImageView levelIcon;
    private LinearLayout recordLayout;
    private LinearLayout haveDetailLayout, noDetailLayout;
    private Button addButton;
    private View titleView;
    /**
     * Filled from the profile response; sharing does nothing until it is set.
     */
    private ShareInfo shareInfo;

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_personal_detail);
        titleView = findViewById(R.id.title);
        // The left title button just closes the screen; the right one opens an action menu with a
        // single share entry.
        TitleBarHelper.setTitleBar(this, "查看个人详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(PersonalDetailActivity.this, v)
                        .addItem(R.drawable.fenxiang_ico, "分享",
                                new ActionMenu.ActionMenuListener() {
                                    @Override
                                    public void onItemClick(View titleView) {
                                        // This parameter shadows the titleView field; the view
                                        // handed over by the menu is what reaches the ShareDialog
                                        // constructor.
                                        shareProfile(titleView);
                                    }
                                }
                        )
                        .show();
            }
        });
        levelIcon = (ImageView) this.findViewById(R.id.leavel_iv);
        headImage = (CircleImageView) this.findViewById(R.id.entryinfo_head_iv);
        nameText = (TextView) this.findViewById(R.id.entryinfo_head_name_tv);
        sexIcon = (ImageView) this.findViewById(R.id.entryinfo_head_sex_iv);
        certifiedText = (TextView) this.findViewById(R.id.entryinfo_head_renzhen_tv);
        didiNumberText = (TextView) this.findViewById(R.id.entryinfo_head_didi_tv);
        fansText = (TextView) this.findViewById(R.id.entryinfo_head_fensi_tv);
        followCountText = (TextView) this.findViewById(R.id.entryinfo_head_guanzhu_tv);
        followButton = (TextView) this.findViewById(R.id.entryinfo_head_guanzhu_bt);
        privateMsgButton = (TextView) this.findViewById(R.id.entryinfo_head_sixing_bt);
        totalScoreText = (TextView) this.findViewById(R.id.entryinfo_head_total_tv);
        joinCountText = (TextView) this.findViewById(R.id.entryinfo_head_join_tv);
        achievementText = (TextView) this.findViewById(R.id.entryinfo_head_sucess_tv);
        achievementIcon = (ImageView) this.findViewById(R.id.entryinfo_head_sucess_iv);

        // The views from here on belong to the contest entry card, the article block and the
        // empty-state layouts.
        carNameText = (TextView) this.findViewById(R.id.adapter_car_name_tv);
        getRewardText = (TextView) this.findViewById(R.id.adapter_get_tv);
        getScoreText = (TextView) this.findViewById(R.id.adapter_get_fen_tv);
        scoreText = (TextView) this.findViewById(R.id.adapter_fen_tv);
        scoreLayout = (LinearLayout) this.findViewById(R.id.adapter_jifen_layout);
        dotView = (PointGraybgView) this.findViewById(R.id.img_dot2);
        className = (TextView) this.findViewById(R.id.apter_class_name);
        entryLayout = (LinearLayout) this.findViewById(R.id.adapter_entry_line_layout);
        articleImage = (ImageView) this.findViewById(R.id.arctil_iv);
        videoIcon = (ImageView) this.findViewById(R.id.video_iv);
        articleDesc = (TextView) this.findViewById(R.id.arctil_des);
        articleLayout = (LinearLayout) this.findViewById(R.id.arctil_layout);
        seeArticleLayout = (LinearLayout) this.findViewById(R.id.see_arctil_layout);
        articleItemLayout = (LinearLayout) this.findViewById(R.id.arctil_item_layout);
        carLayout = (LinearLayout) this.findViewById(R.id.adapter_car_layout);
        headLayout = (LinearLayout) this.findViewById(R.id.entryinfo_head_layout);
        endJoinText = (TextView) this.findViewById(R.id.end_join);
        didiLayout = (LinearLayout) this.findViewById(R.id.didi_layout);
        nameLayout = (RelativeLayout) this.findViewById(R.id.name_layout);
        recordLayout = (LinearLayout) this.findViewById(R.id.entryinfo_record_ll);
        haveDetailLayout = (LinearLayout) this.findViewById(R.id.have_detail_ll);
        noDetailLayout = (LinearLayout) this.findViewById(R.id.no_detail_ll);
        addButton = (Button) this.findViewById(R.id.add_bt);


    }

    @Override
    public void initData() {
        // The server request needs a login id even for guests, so "0" is sent when nobody is
        // logged in.
        if (LoginHelper.isLogin()) {
            loginId = ClientApplication.getInstance().getUserInfo().getUserId();
        } else {
            loginId = "0";
        }
        userId = getIntent().getStringExtra("userid");
        // Launching through start() never sets "from_tag", so fromTag is null on that path and no
        // result is ever returned.
        fromTag = getIntent().getStringExtra("from_tag");
        profileApi = new CouponRequest(this);
        followApi = new FollowApi(this);
        // Requests the profile as soon as the ids are known; the screen stays unfilled until the
        // callback succeeds.
        loadProfile(true);
    }


    /**
     * Sends the viewed and viewing ids to getUserDetail; isrefresh is passed through untouched and
     * only the request object interprets it.
     */
    private void loadProfile(boolean isrefresh){
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("loginid", loginId);
        profileApi.getUserDetail(params, isrefresh, new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile result) {
                super.onSuccess(result);
                // The stored profile lets the listeners act on the latest data; shareInfo is kept
                // separately for the share menu.
                profile = result;
                shareInfo = result.getShareInfo();
                // user_head serves as both the placeholder and the error image, so a missing
                // avatar still shows the default head.
                ImageLoader2.loadAvatar(PersonalDetailActivity.this, profile
                        .getAvatar(), headImage, R.drawable.user_head,
                        R.drawable.user_head );
                nameText.setText(profile.getNickname());
                // A sex of "0" hides the icon and "1" shows the male icon; any other value,
                // including null, shows the female icon.
                if ("0".equals(PersonalDetailActivity.this.profile.getSex())) {
                    sexIcon.setVisibility(View.GONE);
                } else {
                    sexIcon.setVisibility(View.VISIBLE);
                    if ("1".equals(PersonalDetailActivity.this.profile.getSex())) {
                        sexIcon.setImageResource(R.drawable.xx_sex_man);
                    } else {
                        sexIcon.setImageResource(R.drawable.xx_sex_woman);
                    }

                }
                //等级图标
                if ("1".equals(PersonalDetailActivity.this.profile.getLevel())) {
                    levelIcon.setImageResource(R.drawable.rank_zero_xx);
                } else if ("2".equals(PersonalDetailActivity.this.profile.getLevel())) {
                    levelIcon.setImageResource(R.drawable.rank_one_xx);
                } else if ("3".equals(PersonalDetailActivity.this.profile.getLevel())) {
                    levelIcon.setImageResource(R.drawable.rank_two_xx);
                } else if ("4".equals(PersonalDetailActivity.this.profile.getLevel())) {
                    levelIcon.setImageResource(R.drawable.rank_three_xx);
                } else if ("5".equals(PersonalDetailActivity.this.profile.getLevel())) {
                    levelIcon.setImageResource(R.drawable.rank_four_xx);
                }
                certifiedText.setText(PersonalDetailActivity.this.profile.getCertifyText());
                // The badge appears only when the status is exactly "1"; an empty, null or other
                // status clears any badge left from an earlier load.
                if (!TextUtils.isEmpty(profile.getCertifyStatus())) {

                    Drawable drawable = getResources().getDrawable(R.drawable.xx_renzheng);
                    if ("1".equals(profile.getCertifyStatus())) {
                        // setCompoundDrawables draws with the drawable's own bounds, so they must
                        // be set first or the icon would have no size.
                        drawable.setBounds(0, 0, 24, 30);
                        certifiedText.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        certifiedText.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    certifiedText.setCompoundDrawables(null, null, null, null);
                }
                if ("1".equals(PersonalDetailActivity.this.profile.getFollowState())) {

                    followButton.setText("已关注");

                } else {
                    followButton.setText("+ 关注");
                }
                // Repeats the label choice above and also sets the text colour for the current
                // follow state.
                refreshFollowState();
                didiNumberText.setText("嘀嘀号 " + PersonalDetailActivity.this.profile.getUserId());
                fansText.setText("粉丝  " + profile.getFansCount());
                followCountText.setText("关注 " + PersonalDetailActivity.this.profile.getFollowCount());
                totalScoreText.setText("总积分 " + PersonalDetailActivity.this.profile.getTotalScore());
                joinCountText.setText("参赛" + PersonalDetailActivity.this.profile.getJoinCount() + "次");
                achievementText.setText("成就 " + PersonalDetailActivity.this.profile.getAchievementCount());
                // Only the first entry in the list is shown on the card.
                if (profile.getEntries().size() > 0) {
                    carLayout.setVisibility(View.VISIBLE);
                    final CarnivalGameEntry entry = (CarnivalGameEntry) profile.getEntries().get(0);
                    carNameText.setText(entry.getCarName());
                    // Exactly "0" counts as no score; any other string, such as "120", shows 获得
                    // 120 积分 on the gold background.
                    if (!"0".equals(entry.getScore())) {
                        getRewardText.setText("获得");
                        getScoreText.setText(entry.getScore());
                        scoreText.setText("积分");
                        getRewardText.setTextColor(getResources().getColor(R.color.color_f5b617));
                        scoreLayout.setBackgroundResource(R.drawable.xx_jifeng);
                    } else {
                        getRewardText.setText("未获得积分");
                        getRewardText.setTextSize(15);
                        getRewardText.setTextColor(getResources().getColor(R.color.color_999999));
                        getScoreText.setVisibility(View.GONE);
                        scoreText.setVisibility(View.GONE);
                        scoreLayout.setBackgroundResource(R.drawable.xx_no_jifen);
                    }
                    // The entry is captured as final so the click opens the sign-up page for this
                    // entry's activity id.
                    carLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            SignUpActivity.startWithId(PersonalDetailActivity.this, entry.getActivityId());
                        }
                    });
                    className.setText(entry.getClassName());
                    List<GameRankItem> itemList = entry.getRankItems();
                    // Clearing first keeps a reload from appending a second copy of every rank
                    // row.
                    entryLayout.removeAllViews();
                    for (int i = 0; i < itemList.size(); i++) {
                        // Each rank item gets a freshly inflated row; with a null parent, the
                        // row's layout parameters come from the addView call below.
                        View entryLine = LayoutInflater.from(PersonalDetailActivity.this).inflate(R.layout.adapter_personal_entry_line, null);
                        final GameRankItem item = itemList.get(i);
                        TextView nameText = (TextView) entryLine.findViewById(R.id.apter_game_type_name);
                        TextView paiminText = (TextView) entryLine.findViewById(R.id.apter_game_type_paimin);
                        TextView timeText = (TextView) entryLine.findViewById(R.id.apter_game_type_time);
                        nameText.setText(item.getName());
                        // Empty parts are hidden rather than shown blank, so rank "3" shows as 第3名
                        // and time "12.5" shows as 12.5s.
                        if (TextUtils.isEmpty(item.getRank())) {
                            paiminText.setVisibility(View.GONE);
                        } else {
                            paiminText.setVisibility(View.VISIBLE);
                            paiminText.setText("第" + item.getRank() + "名");
                        }
                        if (TextUtils.isEmpty(item.getTime())) {
                            timeText.setVisibility(View.GONE);
                        } else {
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setText(item.getTime() + "s");
                        }
                        entryLayout.addView(entryLine);
                    }

                } else {
                    // The record section is hidden only in this branch, when there are no entries.
                    recordLayout.setVisibility(View.GONE);
                    carLayout.setVisibility(View.GONE);
                }
                // Users of type "2" never see this link; for the other types its click handler
                // decides where it leads.
                if ("2".equals(profile.getUserType())) {
                    endJoinText.setVisibility(View.GONE);
                } else {
                    endJoinText.setVisibility(View.VISIBLE);
                }
                // The article block depends only on whether a title is present; type "1" also
                // overlays the video icon on the cover image.
                if (TextUtils.isEmpty(profile.getArticleTitle())) {
                    articleLayout.setVisibility(View.GONE);
                } else {
                    articleLayout.setVisibility(View.VISIBLE);
                    if (profile.getArticleType().equals("1")) {
                        videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon.setVisibility(View.GONE);
                    }
                    ImageLoader2.loadImage(PersonalDetailActivity.this, profile.getArticleImage(), articleImage, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                    articleDesc.setText(profile.getArticleTitle());
                }
                // The empty-state layout appears only for a type "2" user with no entries and no
                // article; for example, a type "0" user with nothing still gets the detail layout.
                if (profile.getEntries().size() > 0 || !TextUtils.isEmpty(profile.getArticleTitle()) || !"2".equals(profile.getUserType())) {
                    haveDetailLayout.setVisibility(View.VISIBLE);
                    noDetailLayout.setVisibility(View.GONE);
                } else {
                    haveDetailLayout.setVisibility(View.GONE);
                    noDetailLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Failure is left to the base callback; the views keep whatever the last
                // successful load put in them.
                super.onFailure(errMsg);
            }
        });
    }


    //刷新关注或取关状态
    private void refreshFollowState() {
        if ("1".equals(profile.getFollowState())) {
            followButton.setTextColor(getResources().getColor(R.color.color_999999));
            followButton.setText("已关注");
        } else {
            followButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            followButton.setText("+ 关注");
        }

    }

    @Override
    public void initListener() {
        // The checks run in order: logged in, profile loaded, then not the viewer's own id. Only
        // then does a chat open.
        privateMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.toLogin(PersonalDetailActivity.this);
                    return;
                }
                if (profile == null) {
                    return;
                }
                if (ClientApplication.getInstance().getUserInfo().getUserId().equals(profile.getUserId())) {
                    ToastUtil.show(PersonalDetailActivity.this, "不支持私信自己", Toast.LENGTH_SHORT);
                } else {
                    // A type "0" profile opens the chat with "0" and its shop id; every other type
                    // passes empty strings for both.
                    if ("0".equals(profile.getUserType())) {
                        LoginNavigator.startChat(PersonalDetailActivity.this, profile.getUserId(), profile.getNickname(), profile.getAvatar(), "0", profile.getShopId());
                    } else {
                        LoginNavigator.startChat(PersonalDetailActivity.this, profile.getUserId(), profile.getNickname(), profile.getAvatar(), "", "");
                    }
                }
            }
        });
        didiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        certifiedText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Opens the photo page with the viewed id from the intent, not the id in the profile, and
        // does nothing before the first load.
        headLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (profile != null) {
                    PersonalPhotoActivity.start(PersonalDetailActivity.this, profile.getNickname(), userId, "0");
                }
            }
        });

        // An article type of "1" opens the video page with the video URL; any other type opens the
        // article page. The article id is passed twice in both cases.
        articleItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile.getArticleType().equals("1")) {
                    IndexVideoDetailActivity.launchWithUrl(PersonalDetailActivity.this, profile.getVideoUrl(), profile.getArticleId(), "0", "1", profile.getArticleId());
                } else {
                    IndexArticleDetailActivity.start(PersonalDetailActivity.this, profile.getArticleId(), "2", profile.getArticleId());
                }

            }
        });
        // Lists this user's published articles, again keyed by the intent's userId.
        seeArticleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishArticleActivity.start(PersonalDetailActivity.this, userId);
            }
        });
        // Follow flow: require a login, refuse a self-follow, require a loaded profile, then send
        // an action chosen from the current state.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> body = new HashMap<>();
                //判断登录
                if (LoginHelper.isLogin()) {
                    // The login id is re-read here because the user may have logged in after
                    // initData ran.
                    loginId = ClientApplication.getInstance().getUserInfo().getUserId();
                    if (loginId.equals(userId)) {
                        ToastUtil.show(PersonalDetailActivity.this, "亲,不可以关注自己哦!", Toast.LENGTH_SHORT);
                    } else {
                        body.put("userid", loginId);
                        body.put("other_id", userId);
                        if (profile == null) {
                            return;
                        }
                        // A state of "0" sends action "0" and anything else sends "1", so a null
                        // state is sent as "1".
                        if ("0".equals(profile.getFollowState())) {
                            body.put("action", "0");
                        } else {
                            body.put("action", "1");
                        }


                        followApi.follow(new ResultCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);

                                // The state change and reload touch the views, so they are posted
                                // to the UI thread rather than run on the callback's thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The local toggle flips the state at once, and the
                                        // following loadProfile then overwrites it with whatever
                                        // the server reports.
                                        if ("0".equals(profile.getFollowState())) {
                                            profile.setFollowState("1");
                                        } else {
                                            profile.setFollowState("0");
                                        }

                                        loadProfile(true);
                                    }
                                });


                                // Result code 1001 with operation "refresh" is set only when the
                                // screen was opened with a from_tag extra.
                                if(!TextUtils.isEmpty(fromTag)){
                                    Intent intent = new Intent();
                                    intent.putExtra("operation", "refresh");
                                    setResult(1001,intent);
                                }
                            }
                        }, body);

                    }

                } else {
                    LoginNavigator.toLogin(PersonalDetailActivity.this);
                }

            }
        });
        // Type "0" opens the shop page and type "1" opens the profile's web URL in the in-app web
        // view; other types do nothing.
        endJoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(profile.getUserType())) {
                    ShopMerchantActivity.start(PersonalDetailActivity.this, profile.getShopId(), "");
                } else if ("1".equals(profile.getUserType())) {
                    Intent intent = new Intent(PersonalDetailActivity.this, CommonWebview.class);
                    intent.putExtra("url", profile.getWebUrl());
                    startActivity(intent);
                }
            }
        });

        // The viewer gets a one-item list holding only the avatar URL, opened at position 0 with
        // deleting and the caption turned off.
        headImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (profile != null) {

                    Intent intent = new Intent(PersonalDetailActivity.this, ShowImagesPop.class);
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(profile.getAvatar());
                    intent.putExtra("picList", imgList);
                    intent.putExtra("picPosition", 0);
                    intent.putExtra("isLoad", 0);
                    intent.putExtra("isDelete", false);
                    intent.putExtra("tv_show", false);
                    startActivity(intent);
                    // Must run right after startActivity so the zoom animation applies to this
                    // transition.
                    overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
                }

            }
        });
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The button on the empty-state layout leads back to the home tabs.
                TabHomeActivity.backToHome(PersonalDetailActivity.this);
            }
        });

    }

    @Override
    public boolean isDebugEnabled() {
        // Always reports false to the base activity.
        return false;
    }

    /**
     * Launch helper that supplies only the viewed user's id.
     */
    public static void start(Context context, String userid) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }


    /**
     * Sharing requires a login; when logged in but the profile has not loaded yet, shareInfo is
     * null and nothing happens.
     */
    private void shareProfile(View titleView){

        if(LoginHelper.isLogin()){
            if(shareInfo != null){
                ShareDialog dialog = new ShareDialog(this, titleView);
                dialog.share(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getShareUrl(),shareInfo.getImageUrl());
            }
        }else{
            LoginNavigator.toLogin(this);
        }
    }

}
