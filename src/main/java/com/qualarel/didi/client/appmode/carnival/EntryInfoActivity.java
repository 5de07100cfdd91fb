/*
 * Shows one entrant's profile, car and paged entry records for the "userid" extra, with sharing
 * and pull-to-refresh. initView puts two headers on the list: the profile block, and a hidden "no
 * entries" block with a sign-up button. initData and both pull gestures call loadEntryInfo. Its
 * callbacks switch to the UI thread and pass the result, or null on error, to bindEntryInfo.
 * bindEntryInfo fills the headers and replaces or appends records. It moves pageIndex forward and
 * enables load-more only after a full page. In every case it clears loading and stops the pull
 * animations. The last good response is kept for the share button.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.EntryAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.EntryInfo;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntryInfoActivity extends BaseActivity {
    private XListView entryListView;
    private View titleBar;
    private CircleImageView personIcon;
    private TextView personName, scoreText, carNameText, titleText,signUpButton;
    private ImageView carIcon, carTypeIcon, sexIcon;
    private LinearLayout headView1, headView2,emptyView;
    private String userId;
    private List<EntryInfo.Record> entries;
    private EntryAdapter entryAdapter;
    private CarnivalApi entryApi;
    /**
     * The latest successful response; null until one arrives, which the share button checks.
     */
    private EntryInfo entryInfo;
    /**
     * Page number sent with the next request; bindEntryInfo advances it after a page of 15 or more
     * records, so it already points at the next page when onLoadMore fires.
     */
    private int pageIndex = 1;
    /**
     * Set by the pull listeners and cleared in bindEntryInfo on both success and error, so
     * overlapping pulls are ignored.
     */
    private boolean loading = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_entry_info);
        TitleBarHelper.init(this, "", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        },R.drawable.selector_share_btn_shop,new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Sharing needs login first, then a loaded response that carries share data;
                // otherwise the 稍后才能分享 toast appears.
                if (LoginHelper.isLogin()) {
                    if (entryInfo != null && entryInfo.getShare() != null) {
                        shareEntry(entryInfo.getShare()); // 调用分享dialog
                    } else {
                        ToastUtil.show(EntryInfoActivity.this, "稍后才能分享", Toast.LENGTH_SHORT);
                    }
                } else {
                    LoginNavigator.startLogin(EntryInfoActivity.this);
                }
            }
        });
        titleBar = findViewById(R.id.titleBar);
        entryListView = (XListView) findViewById(R.id.entryXListView);
        // The title bar's text view; bindEntryInfo writes the nickname here as well as in the
        // header.
        titleText = (TextView) findViewById(R.id.txt_titlebar_back);
        // 在ListView中添加两个HeadView
        View headView = LayoutInflater.from(this).inflate(R.layout.head_entry_info, null);
        personIcon = (CircleImageView) headView.findViewById(R.id.personInfoIcon);
        personName = (TextView) headView.findViewById(R.id.personName);
        sexIcon = (ImageView) headView.findViewById(R.id.sexIcon);
        scoreText = (TextView) headView.findViewById(R.id.score);
        carIcon = (ImageView) headView.findViewById(R.id.carIcon);
        carTypeIcon = (ImageView) headView.findViewById(R.id.carTypeIcon);
        carNameText = (TextView) headView.findViewById(R.id.carName);
        headView1 = (LinearLayout) headView.findViewById(R.id.headView1);
        headView2 = (LinearLayout) headView.findViewById(R.id.headView2);
        entryListView.addHeaderView(headView);

        // The empty state is a second list header rather than the list's empty view, so
        // bindEntryInfo toggles it by hand.
        View noCanSai = LayoutInflater.from(this).inflate(R.layout.foot_entry_info_no, null);
        emptyView = (LinearLayout) noCanSai.findViewById(R.id.noCanSaiInfo);
        signUpButton = (TextView) noCanSai.findViewById(R.id.baoMing);
        // Hidden until bindEntryInfo finds no records or the request fails.
        emptyView.setVisibility(View.GONE);
        entryListView.addHeaderView(noCanSai);
    }

    @Override
    public void initData() {
        entryApi = new CarnivalApi(this);
        entries = new ArrayList<>();
        // 获取参赛者ID
        userId = getIntent().getStringExtra("userid");
        // Load-more stays off until bindEntryInfo receives a full page.
        entryListView.setPullLoadEnable(false);
        entryListView.setPullRefreshEnable(true);
        // Only this first load passes titleBar as the loading view; refreshes pass null.
        loadEntryInfo(titleBar, userId);
    }

    @Override
    public void initListener() {
        entryListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    // Back to page 1 so bindEntryInfo clears the old records before adding;
                    // load-more is off until a full first page arrives again.
                    pageIndex = 1;
                    entryListView.setPullLoadEnable(false);
                    loadEntryInfo(null, userId);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    // pageIndex is not changed here because it was already advanced when the
                    // previous full page was bound; load-more stays off until the next page also
                    // proves full.
                    loading = true;
                    entryListView.setPullLoadEnable(false);
                    loadEntryInfo(null, userId);
                }
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sign-up button goes to the home tab and closes this screen.
                TabHomeActivity.backToHome(EntryInfoActivity.this);
                finish();
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 加载参赛者的参赛信息
     */
    private void loadEntryInfo(View loadingSubView, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        // The page number is sent as a decimal string, e.g. "2".
        params.put("page", pageIndex + "");
        entryApi.getEntryInfo(params, loadingSubView, new ResultCallback<EntryInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final EntryInfo entryInfo) {
                // Both callbacks post to the UI thread before touching views or the records list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 封装参赛者信息
                        EntryInfoActivity.this.entryInfo = entryInfo;
                        bindEntryInfo(entryInfo);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure takes the null branch of bindEntryInfo, which shows the empty
                        // block and resets loading and the animations but leaves the current
                        // records in place.
                        bindEntryInfo((EntryInfo) null);
                        ToastUtil.show(EntryInfoActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 绑定参赛者信息
     */
    private void bindEntryInfo(EntryInfo entryInfo) {
        if (entryInfo != null) {
            // getUser() here and getCar() below are used without null checks, so a response must
            // carry both.
            final EntryInfo.User user = entryInfo.getUser();
            // 封装参赛者基本信息
            ImageLoader2.loadResized(this, user.getAvatar(), personIcon,
                    108, 108, R.drawable.smdd_place_180);
            titleText.setText(user.getNickname());
            personName.setText(user.getNickname());
            // An empty or null score is shown as "0".
            if (!TextUtils.isEmpty(user.getScore())) {
                scoreText.setText(user.getScore());
            } else {
                scoreText.setText("0");
            }
            String sex = entryInfo.getUser().getSex();
            // sex "1" shows the man icon and "2" the woman icon; null, empty or any other value
            // hides it.
            if (!TextUtils.isEmpty(sex)) {
                sexIcon.setVisibility(View.VISIBLE);
                if ("1".equals(sex)) {
                    sexIcon.setImageResource(R.drawable.xx_sex_man);
                } else if ("2".equals(sex)) {
                    sexIcon.setImageResource(R.drawable.xx_sex_woman);
                } else {
                    sexIcon.setVisibility(View.GONE);
                }
            } else {
                sexIcon.setVisibility(View.GONE);
            }

            // 封装参赛者车辆信息
            EntryInfo.Car car = entryInfo.getCar();
            ImageLoader2.display(this, car.getCarImage(), carIcon, R.drawable.smdd_place_180,
                    R.drawable.smdd_place_180);
            ImageLoader2.display(this, car.getCarTypeImage(), carTypeIcon, R.drawable.smdd_place_120,
                    R.drawable.smdd_place_120);
            // The car name appears only when a car id is present; without one the text reads 暂无
            // even if a name exists.
            if (!TextUtils.isEmpty(car.getCarId())) {
                carNameText.setText(car.getCarName());
            } else {
                carNameText.setText("暂无");
            }

            // 封装参赛者参赛记录
            if (pageIndex == 1) {
                entries.clear();
                entries.addAll(entryInfo.getRecords());
            } else {
                entries.addAll(entryInfo.getRecords());
            }
            // 设置分页信息
            if (entryInfo.getRecords().size() >= 15) {
                entryListView.setPullLoadEnable(true);
                pageIndex += 1;
            }
            // The adapter is created on the first successful bind over the shared entries list;
            // later binds only notify it.
            if (entryAdapter != null) {
                entryAdapter.notifyDataSetChanged();
            } else {
                entryAdapter = new EntryAdapter(this, entries);
                entryListView.setAdapter(entryAdapter);
            }
            loading = false;
            entryListView.stopRefresh(); // 关闭下拉动画
            entryListView.stopLoadMore(); // 关闭上滑动画
            // With any record, both profile blocks show and the empty block hides; with zero
            // records it is the other way round.
            if (entries.size() > 0){
                emptyView.setVisibility(View.GONE);
                headView1.setVisibility(View.VISIBLE);
                headView2.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                headView1.setVisibility(View.GONE);
                headView2.setVisibility(View.GONE);
            }
        } else {
            // The error path does the same reset as the success path and shows the empty state.
            loading = false;
            entryListView.stopRefresh(); // 关闭下拉动画
            entryListView.stopLoadMore(); // 关闭上滑动画
            emptyView.setVisibility(View.VISIBLE);
            headView1.setVisibility(View.GONE);
            headView2.setVisibility(View.GONE);
        }
    }

    /**
     * 分享
     */
    private void shareEntry(EntryInfo.Share shareInfo) {
        // titleBar is passed to ShareDialog with the title, content, image and url from the
        // response.
        new ShareDialog(EntryInfoActivity.this, titleBar).share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImage(), shareInfo.getUrl());
    }
}
