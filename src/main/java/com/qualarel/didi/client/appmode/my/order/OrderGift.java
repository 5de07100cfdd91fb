/*
 * Hosts the gift-order screen: a ViewPager with five tabs, each page a GiftOrderFragment set up
 * only through its arguments, plus a notice banner fetched for the logged-in user. initData reads
 * whether the screen was opened from payment, builds the tabs, requests the notice and registers
 * for MsgManager events; onDestroy unregisters. The pager adapter keeps the shared fragments list
 * in step with the instances the FragmentManager actually attaches, so onMsgEvent refreshes the
 * live pages. Back navigation returns to TabHomeActivity by one of two paths chosen by the payment
 * flag.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.gift.GiftOrderFragment;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGift extends BaseActivity implements MsgManager.MsgListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    List<String> tabTitles;

    private LinearLayout rebateLayout;
    private TextView rebateText;

    /**
     * Pages in tab order, status 0 to 4; onMsgEvent refreshes indexes 0 and 1 directly, and the
     * adapter overwrites entries with the attached instances.
     */
    private List<Fragment> fragments;

    private GiftOrderFragment allFragment,unpaidFragment, pendingReceiveFragment, receivedFragment, refundFragment;
    private OrderGiftPagerAdapter pagerAdapter;
    /**
     * Set from the is_From_Pay extra; chooses how onBackPressed returns to TabHomeActivity.
     */
    private boolean isFromPay=false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_gift);
        TitleBarHelper.setupTitleBar(this, "礼物订单", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.order_gift_tab);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        rebateLayout=(LinearLayout) findViewById(R.id.order_mall_reb_layout);
        rebateText=(TextView)findViewById(R.id.order_mall_reb_tv);

        // Fixes the banner at 60dp, converted to pixels for the current screen.
        rebateLayout.getLayoutParams().height = ScreenUtils.dpToPx(60);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the home activity is then started and finish is
        // called explicitly.
        super.onBackPressed();
        if (!isFromPay) {
            Intent intent = new Intent();
            // CLEAR_TOP with SINGLE_TOP brings an existing TabHomeActivity forward and drops the
            // activities above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(OrderGift.this, TabHomeActivity.class);
            startActivity(intent);
        }else{
            TabHomeActivity.backToHome(OrderGift.this);
        }
        finish();
    }

    @Override
    public void initData() {
        // Defaults to false when the extra is absent.
        isFromPay = getIntent().getBooleanExtra("is_From_Pay", false);
        initTabs();
        loadNotice();
        MsgManager.getInstance().addListener(this);
    }

    /**
     * Same notice request as the all-orders screen: sent only when login info exists, with OK
     * bodies posted to noticeHandler.
     */
    public void loadNotice(){
        OrderRequest back=new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                switch (response.getStatus()) {
                    case OK:
                    {
                        Message m=Message.obtain();
                        m.obj=response.getBody();
                        noticeHandler.sendMessage(m);
                    }
                    break;
                }
            }
        });
        if (ClientApplication.getInstance().getLoginInfo()!=null) {
            back.requestNotice(ClientApplication.getInstance().getLoginInfo().getUserId());
        }
    }

    /**
     * Bound to the constructing thread's Looper; reads data.notice and data.color, falls back to a
     * fixed colour when the colour string cannot be parsed, and leaves the banner untouched on
     * JSON errors.
     */
    private Handler noticeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String res= (String) msg.obj;
            try {
                JsonWrapper jsonWrapper=new JsonWrapper(new JSONObject(res));
                JsonWrapper j=new JsonWrapper(jsonWrapper.getJSONObject("data"));
                final String not=j.getString("notice");
                String c=j.getString("color");
                rebateText.setText(not);
                try {
                    rebateText.setTextColor(Color.parseColor(c));
                }catch (Exception e){
                    rebateText.setTextColor(Color.parseColor("#576B95"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void initTabs() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待付款");
        tabTitles.add("待领取");
        tabTitles.add("已领完");
        tabTitles.add("有退款");

        allFragment = new GiftOrderFragment();
        unpaidFragment= new GiftOrderFragment();
        pendingReceiveFragment = new GiftOrderFragment();
        receivedFragment = new GiftOrderFragment();
        refundFragment = new GiftOrderFragment();

        // All five pages share type "1" and select_order 0 and differ only in status, from "0" for
        // the first tab to "4" for the last.
        setFragmentArgs(allFragment, 0, "1", "0");
        setFragmentArgs(unpaidFragment, 0, "1", "1");
        setFragmentArgs(pendingReceiveFragment, 0, "1", "2");
        setFragmentArgs(receivedFragment, 0, "1", "3");
        setFragmentArgs(refundFragment, 0, "1", "4");

        fragments.add(allFragment);
        fragments.add(unpaidFragment);
        fragments.add(pendingReceiveFragment);
        fragments.add(receivedFragment);
        fragments.add(refundFragment);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The bound 5 matches the five titles and fragments above; adding a tab means changing
        // this bound and both lists together.
        for (int i = 0; i < 5; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }

        pagerAdapter = new OrderGiftPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager links the tabs to page changes and takes labels from the adapter's
        // getPageTitle, so titles and fragments must stay index-aligned.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Packs the values into a fresh Bundle under the keys type, status and SendGiftGragment; it
     * has to run before the fragment is added, since setArguments is rejected on an active
     * fragment.
     */
    public void setFragmentArgs(Fragment fragment, int select_order, String type, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("status", status);
        bundle.putInt("SendGiftGragment", select_order);
        fragment.setArguments(bundle);
    }

    @Override
    public void initListeners() {
        rebateLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent i = new Intent(OrderGift.this, CommonNetWebview.class);
                i.putExtra("url", "https://www.orders.example/web/wechat/whathl.html");
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgManager.getInstance().removeListener(this);
    }

    @Override
    public boolean isDebugEnabled(){return false;}

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType messageEvent) {
        // Every event is logged, including the ones ignored below.
        Logger.log("OrderGift",messageEvent);
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == messageEvent && msg instanceof SystemMsgBean) {
            switch (((SystemMsgBean) msg).getSystemType()) {
                case 612:
                    // Type 612 refreshes the first two pages, index 1 and then index 0, on the UI
                    // thread; every other type is ignored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((GiftOrderFragment) fragments.get(1)).refresh();
                            ((GiftOrderFragment) fragments.get(0)).refresh();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * FragmentPagerAdapter over the activity's title and fragment lists, which it keeps as the
     * same list objects it was given.
     */
    class OrderGiftPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        public OrderGiftPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // super can return a fragment the FragmentManager restored, for example after the
            // activity is recreated, instead of the one from getItem; writing it back into the
            // shared list keeps onMsgEvent refreshing the fragment actually on screen.
            fragments.set(position, (Fragment) item);
            return item;
        }

        @Override
        public int getCount() {
            // The page count comes from fragments, so titles must hold at least as many entries
            // for getPageTitle.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
