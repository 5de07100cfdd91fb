/*
 * Shows another member's trunk: a header with their avatar, name, sex icon, rank icon and
 * introduction, above a paged list of trunk members. initView builds the layout and attaches the
 * header, initData reads the member id from the "mid" extra and starts the first load, and
 * initListener wires pull-to-refresh and load-more. Every request goes through loadTrunk. A
 * successful result refills the header and passes the members to appendTrunkMembers, which uses
 * the shared page counter to decide whether to replace or append. The loading flag keeps a second
 * request from starting until onFinish of the current one clears it.
 */
package com.qualarel.didi.client.appmode.my.trunk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.TrunkInfo;
import com.qualarel.didi.client.appmode.my.adapter.TrunkListAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TA的尾箱
 */
public class TATrunkActivity extends BaseActivity {

    private static final String TAG = TATrunkActivity.class.getSimpleName();
    private XListView trunkList;
    private LinearLayout siXinLayout;
    private CircleImageView headIcon;
    private TextView trunkNameView;
    private ImageView sexIcon, rankIcon;
    private TextView introduceView;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<TrunkInfo.TrunkMember> trunkMembers;
    private TrunkListAdapter adapter;
    private String memberId;
    private TrunkApi trunkApi;

    /**
     * Next page to request, starting at 1; it only advances after a full page arrives, and 1 makes
     * appendTrunkMembers clear the list first.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in onFinish, so refresh and load-more gestures made
     * while a request is running are ignored.
     */
    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_ta_trunk);
        //标题栏
        TitleBarHelper.setTitleBar(this, "TA的尾箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(TATrunkActivity.this, v).show();
            }
        });

        trunkList = (XListView) findViewById(R.id.xListView);
        // initData uses trunkList, so it relies on initView having run first; the header is
        // therefore attached here, before initData sets the adapter.
        View headTrunk = LayoutInflater.from(this).inflate(R.layout.head_ta_trunk, null);
        siXinLayout = (LinearLayout) headTrunk.findViewById(R.id.siXinLL);
        headIcon = (CircleImageView) headTrunk.findViewById(R.id.headIcon);
        trunkNameView = (TextView) headTrunk.findViewById(R.id.trunkName);
        sexIcon = (ImageView) headTrunk.findViewById(R.id.sexIcon);
        rankIcon = (ImageView) headTrunk.findViewById(R.id.rankIcon);
        introduceView = (TextView) headTrunk.findViewById(R.id.introduce);

        trunkList.addHeaderView(headTrunk);
    }

    @Override
    public void initData() {
        memberId = getIntent().getStringExtra("mid");
        trunkApi = new TrunkApi(this);
        trunkMembers = new ArrayList<>();

        // Load-more stays off until a page with at least 10 members has arrived.
        trunkList.setPullLoadEnable(false);
        adapter = new TrunkListAdapter(this, trunkMembers);
        trunkList.setAdapter(adapter);

        if (!loading) {
            loading = true;
            // startRefresh only shows the pull-down indicator; the onFinish callback of loadTrunk
            // hides it again.
            trunkList.startRefresh();
            loadTrunk();
        }
    }

    @Override
    public void initListener() {
        trunkList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {//下拉刷新
                if (!loading) {
                    loading = true;
                    // Resetting to 1 makes the next result replace the list instead of appending
                    // to it.
                    page = 1;
                    loadTrunk();
                }
            }

            @Override
            public void onLoadMore() {//加载更多
                if (!loading) {
                    loading = true;
                    // Page is not changed here because appendTrunkMembers already advanced it
                    // after the last full page.
                    loadTrunk();
                }
            }
        });
        siXinLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });
    }

    private void loadTrunk() {//加载TA的尾箱
        HashMap<String, String> paras = new HashMap<>();
        paras.put("mid", memberId);
        paras.put("page", String.valueOf(page));

        trunkApi.getTrunkInfo(paras, new ResultCallback<TrunkInfo>() {
            @Override
            public void onSuccess(TrunkInfo trunkInfo) {
                // A null result leaves the header and the list as they were.
                if (trunkInfo != null) {
                    showTrunkInfo(trunkInfo);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more requests.
                loading = false;
                trunkList.stopRefresh();
                trunkList.stopLoadMore();
            }
        });
    }

    /**
     * Runs for every page, so the header is rewritten on load-more as well as on refresh.
     */
    private void showTrunkInfo(TrunkInfo trunkInfo) {
        ImageLoader2.loadWithSize(this, trunkInfo.getHeadImage(), headIcon, 64, 64);
        trunkNameView.setText(trunkInfo.getName());
        String sex = trunkInfo.getSex();
        // Sex "1" shows the male icon and "2" the female icon; any other value, including null,
        // hides the icon.
        if ("1".equals(sex)) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.xx_sex_man);
        } else if ("2".equals(sex)) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.xx_sex_woman);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        String rank = trunkInfo.getRank();
        // Ranks "1" to "5" pick one of five drawables; any other value leaves the icon as it
        // already was.
        if ("1".equals(rank)) {
            rankIcon.setImageResource(R.drawable.rank_zero_xx);
        } else if ("2".equals(rank)) {
            rankIcon.setImageResource(R.drawable.rank_one_xx);
        } else if ("3".equals(rank)) {
            rankIcon.setImageResource(R.drawable.rank_two_xx);
        } else if ("4".equals(rank)) {
            rankIcon.setImageResource(R.drawable.rank_three_xx);
        } else if ("5".equals(rank)) {
            rankIcon.setImageResource(R.drawable.rank_four_xx);
        }
        introduceView.setText(trunkInfo.getIntroduce());

        // appendTrunkMembers calls size() on this list, so the result must carry a non-null member
        // list.
        appendTrunkMembers(trunkInfo.getMembers());
    }

    private void appendTrunkMembers(List<TrunkInfo.TrunkMember> members) {
        if (page == 1) {
            trunkMembers.clear();
        }
        trunkMembers.addAll(members);
        // Ten or more members counts as a full page. For example, page 1 returns 10 items, so page
        // becomes 2 and load-more turns on; page 2 then returns 4, so page stays 2 and load-more
        // turns off.
        if (members.size() >= 10) {
            page++;
            trunkList.setPullLoadEnable(true);
        } else {
            trunkList.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }
}
