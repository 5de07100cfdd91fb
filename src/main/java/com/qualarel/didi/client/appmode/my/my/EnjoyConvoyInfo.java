/*
 * Shows one team's profile screen with two swipeable pages, a team-info page and a rank page, and
 * lets the user join that team. The launching intent supplies the team id, type, arms and an extra
 * id, which are copied into both fragments' arguments. When the info fragment reports loaded team
 * data, a callback fills the header and enables or disables the join button. Pull-to-refresh and
 * load-more act on whichever page is current, tracked in currentPage, with a separate page counter
 * for each fragment. A successful join sets the joined flag, so that leaving the screen reopens
 * PersonalMyGarage.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are bound in initLayout and filled in initData before initListeners wires them, so that
 * order must hold.
 */
public class EnjoyConvoyInfo extends BaseActivity {
    private ImageView backButton;
    private RelativeLayout memberTab;
    private RelativeLayout rankTab;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private android.support.v4.app.FragmentManager fragmentManager;
    private TextView memberText;
    private TextView rankText;
    private TextView titleView;
    private RelativeLayout titleBar;
    private TextView joinButton;
    private TextView teamNameView;
    private TextView addressView;
    private TextView teamNumView;
    private ImageView memberIcon;
    private ImageView rankIcon;
    private View memberIndicator;
    private View rankIndicator;
    private TeamInfoFragment teamInfoFragment;
    private RankFragment rankFragment;
    /**
     * type, arms and teamId start empty, but initData overwrites them with getStringExtra, which
     * yields null when the launcher omitted a key.
     */
    private String type = "";
    private String arms = "";
    private String teamId = "";
    private CircleImageView logoImage;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set from the loaded team info and used as the first argument to joinTeam when no team id
     * came with the intent.
     */
    private String contact = "";
    /**
     * Stays null until the info fragment first reports loaded data.
     */
    private String captainId;
    /**
     * 0 is the info page and 1 is the rank page; refresh, load-more and the tab clicks all branch
     * on it.
     */
    private int currentPage = 0;
    private GaragePresenter teamJoinApi;
    /**
     * Page counters start at 1; refresh resets them to 1 and load-more increments them.
     */
    private int memberPageNo = 1;
    private int rankPageNo = 1;
    /**
     * Becomes true only after a successful join and changes how onBackPressed leaves the screen.
     */
    private boolean joined = false;
    /**
     * Passed unchanged as the second argument of every join request.
     */
    private String extraId = "";
    private String captainName;
    private String userId;

    public String getCaptainId() {
        return captainId;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void initLayout() {
        // Views must be bound here, because initData immediately uses viewPager and the header
        // views.
        setContentView(R.layout.activity_enjoy_convoy_info);
        bindViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After joining a team, go back to the garage list instead of the previous screen
        if (joined) {
            // CLEAR_TOP with an explicit class brings an existing PersonalMyGarage to the front
            // and removes the activities above it in the task.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, PersonalMyGarage.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * The keys written here must match the getStringExtra keys read in initData.
     */
    public static void start(Context context, String arms, String tid, String type, String id
    ) {
        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        intent.putExtra("arms", arms);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.setClass(context, EnjoyConvoyInfo.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The logged-in user id is read once per screen creation.
        userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        teamJoinApi = new GaragePresenter(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        arms = intent.getStringExtra("arms");
        teamId = intent.getStringExtra("tid");
        extraId = intent.getStringExtra("id");
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        teamInfoFragment = new TeamInfoFragment();
        rankFragment = new RankFragment();
        fragments.add(teamInfoFragment);
        fragments.add(rankFragment);
        // Page order follows list order, so index 0 is teamInfoFragment and index 1 is
        // rankFragment, matching the 0/1 cases in onPageSelected.
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);

        // Arguments are set while the fragments are still unattached, which Fragment.setArguments
        // requires.
        passArguments(teamInfoFragment, arms, teamId, type);
        passArguments(rankFragment, arms, teamId, type);

        teamInfoFragment.setTeamInfoListener(new TeamInfoFragment.TeamInfoListener() {
            @Override
            public void onTeamInfoLoaded(String title, String logo, String address, String teamNum, String contact, String isJoin, String leaderId, String leaderNickname) {
                // An empty title leaves the title bar text unchanged, but the team-name view below
                // is still set.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title + "-星河出行");
                }
                ImageLoader2.loadImage(EnjoyConvoyInfo.this, logo, logoImage, R.drawable.morenshangpin_144ico);
                teamNameView.setText(title);
                addressView.setText(address);
                // teamNum is shown as received, with a fixed unit suffix.
                teamNumView.setText(teamNum + " 人");
                EnjoyConvoyInfo.this.contact = contact;
                EnjoyConvoyInfo.this.captainName = leaderNickname;
                EnjoyConvoyInfo.this.captainId = leaderId;
                // Only the exact string "1" counts as already joined, which greys the button and
                // makes it unclickable; any other value, including null, re-enables it.
                if ("1".equals(isJoin)) {
                    joinButton.setClickable(false);
                    joinButton.setBackgroundResource(R.color.color_eeeeee);
                } else {
                    joinButton.setClickable(true);
                    joinButton.setBackgroundResource(R.color.color_f5b617);
                }
            }
        });
    }

    /**
     * Each fragment gets its own Bundle, so the two fragments do not share one arguments object.
     */
    private void passArguments(Fragment fragment, String arms, String teamId, String type) {
        Bundle args = new Bundle();
        args.putString("arms", arms);
        args.putString("tid", teamId);
        args.putString("type", type);
        fragment.setArguments(args);
    }

    /**
     * The presenter calls back with either onSuccess carrying the server message or onFailure;
     * either way the message is shown in a toast.
     */
    private void joinTeam(String teamId, String id) {
        teamJoinApi.joinTeam(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Assumes the success payload is a String; any other type would throw
                // ClassCastException here.
                onJoined((String) data);
            }

            public void onJoined(String data) {
                joined = true;
                joinButton.setVisibility(View.GONE);
                // After joining, the button is hidden and both lists are reloaded from page 1.
                // Their page counters are not reset.
                teamInfoFragment.loadData(null, 1);
                rankFragment.loadData(null, 1);
                Toast.makeText(EnjoyConvoyInfo.this, data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(EnjoyConvoyInfo.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, teamId, id);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler binds to the UI thread's looper, so the reload runs on that thread
                // after a fixed 1000 ms delay.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (currentPage == 0) {
                            memberPageNo = 1;
                            teamInfoFragment.loadData(null, memberPageNo);
                        } else {
                            rankPageNo = 1;
                            rankFragment.loadData(null, rankPageNo);
                        }
                        // Completion is signalled whether or not the load has finished, because
                        // loadData returns no result here.
                        pullToRefreshLayout.refreshComplete(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (currentPage == 0) {
                            // A fetch happens only when the current list holds at least 10
                            // entries. For example, 10 entries on page 1 advance memberPageNo to 2
                            // and request page 2. With 7 entries, nothing is requested and only
                            // the spinner is dismissed.
                            if (!(teamInfoFragment.getDataList().size() < 10)) {
                                refreshLayout.setCanLoadmore(true);
                                memberPageNo++;
                                teamInfoFragment.loadData(null, memberPageNo);
                            }
                        } else {
                            if (!(rankFragment.getDataList().size() < 10)) {
                                refreshLayout.setCanLoadmore(true);
                                rankPageNo++;
                                rankFragment.loadData(null, rankPageNo);
                            }
                        }
                        // Runs even when no page was requested, so the load-more spinner always
                        // closes.
                        pullToRefreshLayout.loadMoreComplete(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefer the team id from the intent, fall back to the one from the loaded team info
                if (!(TextUtils.isEmpty(contact) && TextUtils.isEmpty(teamId))) {
                    if (!TextUtils.isEmpty(teamId)) {
                        joinTeam(teamId, extraId);
                    } else {
                        joinTeam(contact, extraId);
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so that the back button also applies the joined
                // redirect.
                onBackPressed();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated on both swipes and tab clicks, so refresh and load-more always target
                // the visible page.
                currentPage = position;
                switch (currentPage) {
                    case 0:
                        // Each case swaps the icon, text colour and indicator colour of both tabs,
                        // so exactly one tab is highlighted.
                        memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.duiyuanhuang_xx));
                        rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.bangdanhui_xx));
                        memberText.setTextColor(getResources().getColor(R.color.color_f5b617));
                        rankText.setTextColor(getResources().getColor(R.color.color_778899));
                        memberIndicator.setBackgroundColor(getResources().getColor(R.color.color_f5b617));
                        rankIndicator.setBackgroundColor(getResources().getColor(R.color.color_778899));
                        break;
                    case 1:
                        memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.duiyuanhui_xx));
                        rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.bangdanhuang_xx));
                        memberText.setTextColor(getResources().getColor(R.color.color_778899));
                        rankText.setTextColor(getResources().getColor(R.color.color_f5b617));
                        memberIndicator.setBackgroundColor(getResources().getColor(R.color.color_778899));
                        rankIndicator.setBackgroundColor(getResources().getColor(R.color.color_f5b617));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        memberTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Tapping the tab that is already selected does nothing. Switching tabs reloads
                // page 1 of the target list without resetting its page counter.
                if (currentPage != 0) {
                    viewPager.setCurrentItem(0);
                    teamInfoFragment.loadData(null, 1);
                    currentPage = 0;
                }
            }
        });
        rankTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (currentPage != 1) {
                    viewPager.setCurrentItem(1);
                    rankFragment.loadData(null, 1);
                    currentPage = 1;
                }
            }
        });
    }

    /**
     * The casts must match the view types declared in activity_enjoy_convoy_info, or findViewById
     * results will throw ClassCastException.
     */
    private void bindViews() {
        rankTab = (RelativeLayout) findViewById(R.id.rl_bangdan);
        memberTab = (RelativeLayout) findViewById(R.id.rl_duiyuan);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.enjoy_convoy_refresh);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        memberIcon = (ImageView) findViewById(R.id.img_duiyuan);
        rankIcon = (ImageView) findViewById(R.id.img_bangdan);
        titleView = (TextView) findViewById(R.id.title);
        teamNameView = (TextView) findViewById(R.id.team_name);
        addressView = (TextView) findViewById(R.id.address);
        teamNumView = (TextView) findViewById(R.id.team_num);
        memberText = (TextView) findViewById(R.id.tv_duiyuan);
        rankText = (TextView) findViewById(R.id.tv_bangdan);
        joinButton = (TextView) findViewById(R.id.join_team);
        memberIndicator = findViewById(R.id.v_duiyuan);
        rankIndicator = findViewById(R.id.v_bangdan);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        logoImage = (CircleImageView) findViewById(R.id.logo);
    }

    /**
     * Serves the fragment list that initData built; FragmentPagerAdapter keeps the created
     * fragments in the FragmentManager and does not request them again.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The position comes from the ViewPager, so it always lies between 0 and getCount()
            // minus 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
