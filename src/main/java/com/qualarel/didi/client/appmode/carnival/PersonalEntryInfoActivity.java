/*
 * Shows one user's contest record: a header with avatar, name, sex icon, id and point, join and
 * achievement counts, a horizontal strip of car logos, and a ViewPager with one CarLogoFragment
 * per logo. loadEntries is the only network path. Its callback moves onto the UI thread, ends any
 * pull gesture, hands data to a target fragment if one is given, and, while needsRefresh is set,
 * merges new logos and rebinds the header through bindPageData. The logo list and the fragment
 * list grow together, so logo i matches page i. Selection is kept in step both ways between the
 * strip and the pager.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CarLogoAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.CarLogo;
import com.qualarel.didi.client.appmode.carnival.bean.PersonalInfo;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullableScrollView;
import com.qualarel.didi.client.appmode.shop.start.GridSpacingDecoration;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalEntryInfoActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage;
    private ImageView shareImage;

    private CircleImageView headImage;
    private TextView nameText;
    private ImageView sexImage;
    private TextView didiText;

    private TextView totalText;
    private TextView joinText;
    private TextView successText;
    private RecyclerView logoList;

    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;
    private ViewPager viewPager;
    private LinearLayout emptyView;
    private TextView homeButton;

    private EntryPagerAdapter pagerAdapter;
    public List<CarLogoFragment> fragments;
    private CarLogoAdapter logoAdapter;

    private android.support.v4.app.FragmentManager fragmentManager;
    private CarnivalApi dataLoader;
    private List<CarLogo> carLogos;
    private ShareInfo shareInfo;

    private String userId;
    /**
     * When true, the next successful reply is merged into logos, pages and header. It is set on
     * create and by each page-1 pull refresh, and cleared at the end of bindPageData, so load-more
     * or target-page replies leave the logo strip and header alone.
     */
    private Boolean needsRefresh;
    /**
     * Lets bindPageData jump to the last logo only once, the first time more than one logo is
     * bound; later binds keep whatever page the user is on.
     */
    private Boolean autoSelectLast = true;


    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public PullableScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // Set before any load so that the first reply from initData is bound.
        needsRefresh = true;
        setContentView(R.layout.personal_entryinfo_headview);

        titleText = (TextView) findViewById(R.id.layout_mid);
        backImage = (ImageView) findViewById(R.id.image_left);
        shareImage = (ImageView) findViewById(R.id.image_right);

        headImage = (CircleImageView) findViewById(R.id.entryinfo_head_iv);
        nameText = (TextView) findViewById(R.id.entryinfo_head_name_tv);
        sexImage = (ImageView) findViewById(R.id.entryinfo_head_sex_iv);
        didiText = (TextView) findViewById(R.id.entryinfo_head_didi_tv);

        totalText = (TextView) findViewById(R.id.entryinfo_head_total_tv);
        joinText = (TextView) findViewById(R.id.entryinfo_head_join_tv);
        successText = (TextView) findViewById(R.id.entryinfo_head_sucess_tv);
        logoList = (RecyclerView) findViewById(R.id.entryinfo_head_recyclerview);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.entry_refresh);
        scrollView = (PullableScrollView) findViewById(R.id.entry_scrollview);
        viewPager = (ViewPager) findViewById(R.id.entryinfo_viewpage);
        emptyView = (LinearLayout) findViewById(R.id.list_bg);

        homeButton = (TextView) findViewById(R.id.list_back);

        // Horizontal manager so the logos scroll sideways; the decoration gets a spacing value of
        // 10.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        logoList.setLayoutManager(layoutManager);
        logoList.addItemDecoration(new GridSpacingDecoration(10, this));
    }

    @Override
    public void initData() {
        refreshLayout.setCanLoadmore(true);
        refreshLayout.setCanRefresh(true);

        // The "userid" extra is the one written by launch.
        userId = getIntent().getStringExtra("userid");
        // The "my record" title is shown only when someone is logged in and the requested id
        // equals the signed-in user's id; otherwise the "TA" title is used.
        if (LoginHelper.isLogin() && userId.equals(ClientApplication.getInstance().getUserInfo().getUserId())) {
            titleText.setText("我的参赛记录");
        } else {
            titleText.setText("TA的参赛记录");
        }

        dataLoader = new CarnivalApi(this);

        carLogos = new ArrayList<>();
        // This list starts empty. bindPageData appends to it and then calls notifyDataSetChanged
        // on this adapter.
        logoAdapter = new CarLogoAdapter(this, carLogos);
        logoList.setAdapter(logoAdapter);

        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // The adapter stores this same list reference, so fragments appended later by bindPageData
        // appear after pagerAdapter.notifyDataSetChanged.
        pagerAdapter = new EntryPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // First load: back image as sender view, no logo (so no brand or page parameters), page 1,
        // no layout to finish, no target fragment; needsRefresh is true, so the reply builds
        // logos, pages and header.
        loadEntries(backImage, null, 1, null, null);
    }

    /**
     * Emptiness follows the number of logo pages, not the entry count, so a user with no logos
     * sees the empty view even after the header is bound.
     */
    public void updateEmptyView() {
        if (fragments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabHomeActivity.backToHome(PersonalEntryInfoActivity.this);
            }
        });

        // refresh data
        if (fragments.size() == 0) {
            // Registered only if no pages exist when listeners are set up. A pull refresh reloads
            // page 1 with no logo and passes the layout, so loadEntries ends the gesture and sets
            // needsRefresh to rebind; pull-up load-more does nothing here.
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout layout) {
                    PersonalEntryInfoActivity.this.loadEntries(null,
                            null, 1, layout, null);
                }


                @Override
                public void onLoadMore(PullToRefreshLayout layout) {

                }
            });
        }

        logoAdapter.setOnLogoSelectedListener(new CarLogoAdapter.OnLogoSelectedListener() {
            @Override
            public void onLogoSelected(int position) {
                // Tapping logo i shows page i, which relies on carLogos and fragments having the
                // same order.
                viewPager.setCurrentItem(position);
            }
        });

        // go back
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // share
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs login; when logged in, nothing happens until a successful reply
                // has set shareInfo.
                if (LoginHelper.isLogin()) {
                    if (shareInfo != null) {
                        new ShareDialog(PersonalEntryInfoActivity.this, v)
                                .share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getUrl());
                    }
                } else {
                    LoginNavigator.toLogin(PersonalEntryInfoActivity.this);
                }

            }
        });

        // page changed
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // change select
                logoAdapter.setSelectedPosition(position);
                // Mirrors the pager into the logo strip, the reverse of onLogoSelected, so swiping
                // and tapping stay in step.
                logoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * @param a_sender   view handed on to the request
     * @param logo       current logo
     * @param page       page no, used for loading data
     * @param layout     used to refresh refreshlayout
     * @param targetPage if not null, then set data directly to fragment
     */
    public void loadEntries(View a_sender, CarLogo logo,
                            int page, final PullToRefreshLayout layout, final CarLogoFragment targetPage) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userid", userId);
        // Logo fields and the page number are sent only when a logo is given, so a logo-less call
        // sends just the user id.
        if (logo != null) {
            parameters.put("brandid", logo.getBrandName());
            parameters.put("modelid", logo.getLogoUrl());
            parameters.put("detailid", logo.getLinkUrl());
            parameters.put("page", "" + page);
        }
        dataLoader.getEntryInfo(parameters, a_sender, new DataCallback<PersonalInfo>() {
            @Override
            public void onSuccess(final PersonalInfo result) {
                super.onSuccess(result);

                // All view and field updates run through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (layout != null) {
                            // Page 1 ends the refresh and sets needsRefresh so this same reply is
                            // rebound; any other page ends load-more and nudges the scroll view
                            // down 180 px to show the new content.
                            if (1 == page) {
                                needsRefresh = true;
                                layout.refreshComplete(0);
                            } else {
                                layout.loadMoreComplete(0);
                                scrollView.smoothScrollBy(0, 180);
                            }
                        }

                        // set fragment data
                        if (targetPage != null) {
                            // The target fragment gets the whole reply whatever needsRefresh is.
                            targetPage.setData(result);
                        }

                        // bind data
                        if (needsRefresh) {
                            bindPageData(result);
                        }

                        // Fewer than 10 entries is taken as the last page: a reply with 7 entries
                        // turns load-more off, one with 10 leaves it on.
                        if (result.getEntries().size() < 10) {
                            refreshLayout.setCanLoadmore(false);
                        } else {
                            refreshLayout.setCanLoadmore(true);
                        }

                        // refresh share info
                        shareInfo = result.getShareInfo();

                        updateEmptyView();
                    }
                });

            }

            @Override
            public void onFailure(final String message) {
                // On failure the gesture is still closed and load-more is turned off before the
                // message is shown as a short toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (layout != null) {
                            if (1 == page) {
                                layout.refreshComplete(0);
                            } else {
                                layout.loadMoreComplete(0);
                            }
                        }

                        refreshLayout.setCanLoadmore(false);

                        updateEmptyView();
                        ToastUtil.show(PersonalEntryInfoActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Merges the reply's logos into the strip without duplicates, adding a page for each new one,
     * then selects a page and binds the header.
     */
    private void bindPageData(PersonalInfo result) {
        Boolean updated = false;
        List<String> logoKeys = new ArrayList<>();
        for (int i = 0; i < carLogos.size(); i++) {
            CarLogo logo = carLogos.get(i);
            // A logo's key is its brand name, link url and logo url joined with no separator: "A"
            // + "x" + "y" gives "Axy".
            logoKeys.add(logo.getBrandName() + logo.getLinkUrl() + logo.getLogoUrl());
        }
        List<CarLogo> newLogos = result.getCarLogos();
        for (int i = 0; i < newLogos.size(); i++) {
            CarLogo logo = newLogos.get(i);
            // if not exists, then insert into fragment too
            if (!logoKeys.contains(logo.getBrandName() + logo.getLinkUrl() + logo.getLogoUrl())) {
                carLogos.add(logo);
                updated = true;

                CarLogoFragment fragment = new CarLogoFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("carLogo", logo);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        if (updated) {
            pagerAdapter.notifyDataSetChanged();
        }

        // scroll last one
        if (carLogos.size() > 1 && autoSelectLast) {
            int last = carLogos.size() - 1;
            viewPager.setCurrentItem(last);
            logoList.scrollToPosition(last);
            autoSelectLast = false;
        }
        // Syncs the strip to whatever page the pager now shows, whether or not the jump above
        // happened.
        logoAdapter.setSelectedPosition(viewPager.getCurrentItem());
        logoAdapter.notifyDataSetChanged();

        bindHeader(result);

        // Cleared so later replies that do not come from a page-1 refresh skip this merge.
        needsRefresh = false;
    }

    private void bindHeader(PersonalInfo result) {
        ImageLoader2.loadAvatar(this, result.getHeadImage(), headImage, R.drawable.user_head, R.drawable.user_head);
        nameText.setText(result.getName());
        // "0" hides the icon, "1" and "2" pick the man and woman icons, and any other value keeps
        // it visible with its current image.
        if (!"0".equals(result.getSex())) {
            sexImage.setVisibility(View.VISIBLE);
            if ("1".equals(result.getSex())) {
                sexImage.setImageResource(R.drawable.man_ico);
            } else if ("2".equals(result.getSex())) {
                sexImage.setImageResource(R.drawable.women_ico);
            }
        } else {
            sexImage.setVisibility(View.GONE);
        }
        didiText.setText("嘀嘀号 " + result.getDidiId());

        totalText.setText("总积分" + result.getTotalPoints());
        joinText.setText("参赛 " + result.getJoinCount() + " 次");
        successText.setText("成就 " + result.getSuccessCount());
    }

    /**
     * Entry point used by other screens; the id is read back in initData.
     */
    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, PersonalEntryInfoActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    class EntryPagerAdapter extends FragmentPagerAdapter {

        private List<CarLogoFragment> fragments;

        public EntryPagerAdapter(android.support.v4.app.FragmentManager supportFragmentManager, List<CarLogoFragment> fragments) {
            super(supportFragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the shared fragment list directly, so it must stay within getCount.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

}
