/*
 * Shows a paged list of bonus records, fetched in one of two modes chosen from the launch extras.
 * A non-empty bonus id fetches that bonus's receive records by id; a null or empty id fetches the
 * logged-in user's records of the given type instead. Both loaders send the shared page number and
 * pass the result to callback objects that get this activity. onDataLoaded refreshes the adapter,
 * switches between the list and the empty background, and ends the list's refresh and load-more
 * states. initData uses the views and extras set in initLayout, so it must run after it.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapters.BonusDetailAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BounsDetails extends BaseActivity {

    XListView listView;
    /**
     * The same list object is handed to the adapter in initData, so whatever is added to it shows
     * once notifyDataSetChanged runs.
     */
    List dataList;
    String bonusId;
    /**
     * Sent as the "page" parameter by both loaders; it starts at 1 and nothing in this class
     * changes it.
     */
    int page = 1;
    /**
     * Cleared by onDataLoaded; this class never sets it to true.
     */
    boolean loading = false;
    private BonusDetailAdapter adapter;
    private String bonusType;
    private RelativeLayout titleLayout;
    LinearLayout contentLayout;
    TextView tipsText;
    private TextView receiveTimeText;
    private TextView numText;
    private TextView moneyText;
    private RedpacketRequester requester;
    private View bonusdetailsTitleBar;
    private LinearLayout buonsDetailsListBg;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bouns_details);
        // These keys must match the ones start writes, spelling included.
        bonusId = getIntent().getStringExtra("buouns_id");
        bonusType = getIntent().getStringExtra("type");
        // The title depends on bonusId and bonusType, so both extras are read before this call.
        CommonTitleBar.addSimpleTitle(this, getTitleText(), new BounsDetailsBackListener(this));
        initViews();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.bouns_details_list);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        buonsDetailsListBg = (LinearLayout) findViewById(R.id.buons_details_list_bg);
        bonusdetailsTitleBar = findViewById(R.id.title_v);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        receiveTimeText = (TextView) findViewById(R.id.receive_time);
        numText = (TextView) findViewById(R.id.num);
        moneyText = (TextView) findViewById(R.id.money);

        // Sizes are scaled from a 1080-pixel-wide design with integer math; on a 720-wide screen
        // the tips height is 720*74/1080 = 49 px and the title row 720*78/1080 = 52 px.
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(20));
        tipsText.getLayoutParams().height = ScreenScale.screenWidth * 74 / 1080;
        titleLayout.getLayoutParams().height = ScreenScale.screenWidth * 78 / 1080;
        receiveTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
        numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(24));
    }

    private String getTitleText() {
        // This is the same null-or-empty test initData uses to pick the loader, so the title
        // always matches the mode: type "0" gets the first title, any other type the second, and a
        // real id the generic one.
        if (bonusId == null || bonusId.equals("")) {
            if (bonusType.equals("0")) {
                return getString(R.string.bouns_detail_title1);
            } else {
                return getString(R.string.bouns_detail_title2);
            }
        }
        return getString(R.string.bouns_detail_title);
    }

    /**
     * Passing a null or empty id launches the screen in by-type mode.
     */
    public static void start(Context content, String type, String buonsId) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("buouns_id", buonsId);
        intent.setClass(content, BounsDetails.class);
        content.startActivity(intent);
    }

    final void updateEmptyView() {
        // An empty list hides the content and shows the background; any item does the reverse.
        if (dataList.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            DebugLog.logDebug("jl","GONE: ");
            buonsDetailsListBg.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            buonsDetailsListBg.setVisibility(View.GONE);
            DebugLog.logDebug("jl","VISIBLE: ");
        }
    }

    @Override
    public void initData() {
        // Kept hidden until the first onDataLoaded decides through updateEmptyView.
        contentLayout.setVisibility(View.GONE);
        requester = new RedpacketRequester();
        dataList = new ArrayList<>();
        adapter = new BonusDetailAdapter(dataList, this, bonusId);
        listView.setAdapter(adapter);
        if (bonusId != null && !bonusId.equals("")) {
            loadDetails(bonusdetailsTitleBar);
            // Count and tips rows are only used in by-type mode, and tips only for types other
            // than "0".
            numText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        } else {
            loadByType(bonusdetailsTitleBar);
            numText.setVisibility(View.VISIBLE);
            if (bonusType.equals("0")) {
                tipsText.setVisibility(View.GONE);
            } else {
                tipsText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onDataLoaded() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
        // Both are stopped because either a pull-to-refresh or a load-more may have started this
        // load.
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    final void loadDetails(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", bonusId);
        params.put("page", String.valueOf(page));
        // The callback receives this activity; the title bar view and the activity are passed
        // along with the request.
        requester.loadReceiveRecords(params, new BounsDetailsCallback(this), view, this);
    }

    void loadByType(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The user id is read only after the login check. When not logged in, the login screen
        // opens and no request is sent.
        if (LoginJudge.isLoggedIn()) {
            String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
            params.put("userid", userId);
        } else {
            IntentHelper.openLogin(BounsDetails.this);
            // Called even though nothing was fetched, so the empty background shows and the list's
            // refresh state ends.
            onDataLoaded();
            return;
        }
        params.put("type", bonusType);
        params.put("page", String.valueOf(page));
        requester.loadQuotaRecords(params, new BounsDetailsListCallback(this), view, this);
    }

    @Override
    public void initEvents() {
        listView.setXListViewListener(new BounsDetailsListener(this));
    }
}
