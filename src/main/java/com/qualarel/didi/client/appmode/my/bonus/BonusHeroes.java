/*
 * Shows a list screen backed by the heroes list and two RedpacketRequester instances. initLayout
 * finds the views and sizes the header. initData binds BonusHeroAdapter to an empty heroes list
 * and sends two requests: one carries the current page and the top bar view, the other carries
 * neither. Each request adds the user id only for a logged-in user. refreshList and
 * updateEmptyView keep the empty background in step with the list, and initEvents hands the back
 * icon, share icon and list events to handler objects built on this activity.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.appmode.my.adapters.BonusHeroAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BonusHeroes extends BaseActivity {

    XListView listView;
    LinearLayout listLayout;
    private ImageView backPhoto, sharePhoto;
    List heroes;
    private LinearLayout listBg;
    private BonusHeroAdapter heroAdapter;
    private View topBar;
    private RedpacketRequester pageLoader, heroesLoader;
    InfoBean heroesBean;
    ShareManager shareManager;
    private RelativeLayout listTopLayout;
    boolean loading = false;
    /**
     * Page number sent by loadPage; starts at 1.
     */
    int currentPage = 1;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.bonus_heroes);

        topBar = findViewById(R.id.topBarLayout);
        listBg = (LinearLayout) findViewById(R.id.bonus_heroes_list_bg);
        listLayout = (LinearLayout) findViewById(R.id.bonus_heroes_list_ll);
        listView = (XListView) findViewById(R.id.bonus_heroes_list);
        listTopLayout = (RelativeLayout) findViewById(R.id.bonus_heroes_list_top_rl);
        backPhoto = (ImageView) findViewById(R.id.back_photo);
        sharePhoto = (ImageView) findViewById(R.id.share_phot);
        // Header height keeps a 1242:476 width-to-height ratio, and multiplying before dividing
        // matters because 476 / 1242 is 0 in integer math; on a 1080 px wide screen, 1080 * 476 =
        // 514080, and 514080 / 1242 = 413 px.
        listTopLayout.getLayoutParams().height = (ScreenScale.screenWidth * 476) / 1242;
    }

    @Override
    public void initData() {
        listLayout.setVisibility(View.GONE);
        heroes = new ArrayList();
        // The adapter is built over heroes itself, so refreshList only has to notify it after the
        // list changes.
        heroAdapter = new BonusHeroAdapter(this, heroes);
        listView.setAdapter(heroAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        pageLoader = new RedpacketRequester(this);
        heroesLoader = new RedpacketRequester(this);
        loadPage(topBar);
        loadHeroes();
        // Runs while heroes is still the empty list created above, so the empty background shows
        // at first.
        updateEmptyView();
    }

    final void loadPage(View topView) {
        HashMap map = new HashMap();
        // The page goes out as a string, e.g. "1" for currentPage 1.
        map.put("page", currentPage + "");
        // userid is added only for a logged-in user; otherwise the map holds the page alone.
        if (LoginJudge.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        pageLoader.sendGiftWithView(new HeroesCallback(this), map, topView);
    }


    final void loadHeroes() {
        HashMap maps = new HashMap();

        if (LoginJudge.isLoggedIn()) {
            maps.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        // Unlike loadPage, this sends no page number and no view.
        heroesLoader.sendGift(new BonusHeroesCallback(this), maps);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BonusHeroes.class);
        context.startActivity(intent);
    }

    /**
     * Call after heroes changes: redraws the rows, then re-checks the empty background.
     */
    public void refreshList() {
        heroAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView() {
        // The background is visible exactly when heroes has no entries.
        if (heroes.size() == 0) {
            listBg.setVisibility(View.VISIBLE);
        } else {
            listBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        backPhoto.setOnClickListener(new CloseClickHandler(this));
        sharePhoto.setOnClickListener(new ShareClickHandler(this));
        listView.setXListViewListener(new HeroesListListener(this));
    }
}
