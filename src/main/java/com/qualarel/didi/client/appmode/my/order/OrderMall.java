/*
 * Shows a user's mall orders as six pages in a ViewPager, where each page is paired with a tab
 * RadioButton and an indicator RadioButton. Tabs and pages drive each other. Checking a tab moves
 * the pager and scrolls the tab strip to center that tab. Selecting a page calls selectTab, which
 * checks the tab and its indicator and asks that page's list fragment, if it is set, to load.
 * initData registers the activity with MsgManager and onDestroy removes it, and received system
 * messages are routed to refresh methods that reload several order lists. A rebate notice is
 * fetched over the network and applied to the banner text through a Handler.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品订单
 */
public class OrderMall extends BaseActivity implements MsgManager.MsgListener {

    private RadioGroup bottomGroup;
    private RadioGroup selectItemGroup;

    /**
     * Tabs and indicators pair up by page position 0 to 5 in the order all, pay, shipments,
     * getgoods, evaluation, complete, and selectTab checks both members of a pair together.
     */
    private RadioButton allTab;
    private RadioButton payTab;
    private RadioButton shipmentsTab;
    private RadioButton getgoodsTab;
    private RadioButton evaluationTab;
    private RadioButton completeTab;
    private RadioButton allIndicator;
    private RadioButton payIndicator;
    private RadioButton shipmentsIndicator;
    private RadioButton getgoodsIndicator;
    private RadioButton evaluationIndicator;
    private RadioButton completeIndicator;
    private ViewPager viewPager;

    private List<Fragment> fragments = null;
    private FragmentManager fragmentManager;

    /**
     * One list fragment per page position. selectTab checks each one for null before loading, but
     * the refresh methods call them directly, so onMsgEvent only reaches those methods once
     * allOrderFragment is set.
     */
    OrderListFragment allOrderFragment, payOrderFragment;
    OrderListFragment shipmentsOrderFragment, getgoodsOrderFragment, evaluationOrderFragment, completeOrderFragment;
    //导航条滚动
    HorizontalScrollView scrollView;
    /**
     * Used to center the checked tab. For example, on a 1080 px wide screen this is 540, so a tab
     * whose left edge sits 800 px into the visible strip scrolls the strip by 800 - 540 = 260 px.
     */
    int halfScreenWidth;      //屏幕宽度的一半

    //是否从支付页面跳转而来
    private boolean isFromPay = false;

    private TextView rebateText;
    private LinearLayout rebateLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The all-orders list reloads only on a RESULT_OK reply to request code 2 whose isChange
        // extra is true. Any other result, a null intent or a missing extra leaves the lists as
        // they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        boolean isHandled = data.getBooleanExtra("isChange", false);
                        if (isHandled) {
                            allOrderFragment.needsLoad = true;
                            allOrderFragment.loadData();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.order_mall);

        TitleBarHelper.initTitle(this, "商品订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        allTab = (RadioButton) findViewById(R.id.order_mall_all);
        payTab = (RadioButton) findViewById(R.id.order_mall_pay);
        shipmentsTab = (RadioButton) findViewById(R.id.order_mall_shipments);
        getgoodsTab = (RadioButton) findViewById(R.id.order_mall_getgoods);
        evaluationTab = (RadioButton) findViewById(R.id.order_mall_evaluation);
        completeTab = (RadioButton) findViewById(R.id.order_mall_complete);

        allIndicator = (RadioButton) findViewById(R.id.order_mall_all_v);
        payIndicator = (RadioButton) findViewById(R.id.order_mall_pay_v);
        shipmentsIndicator = (RadioButton) findViewById(R.id.order_mall_shipments_v);
        getgoodsIndicator = (RadioButton) findViewById(R.id.order_mall_getgoods_v);
        evaluationIndicator = (RadioButton) findViewById(R.id.order_mall_evaluation_v);
        completeIndicator = (RadioButton) findViewById(R.id.order_mall_complete_v);
        viewPager = (ViewPager) findViewById(R.id.order_mall_viewpager);
        selectItemGroup = (RadioGroup) findViewById(R.id.rg_mall_select_item);
        bottomGroup = (RadioGroup) findViewById(R.id.rg_mall_select_buttom);
        scrollView = (HorizontalScrollView) findViewById(R.id.mall_scrollview);
        rebateText = (TextView) findViewById(R.id.order_mall_reb_tv);
        rebateLayout = (LinearLayout) findViewById(R.id.order_mall_reb_layout);
    }

    @Override
    public void initData() {
        // Read once here; it decides whether onBackPressed returns to the home tabs or pops
        // normally.
        isFromPay = getIntent().getBooleanExtra("is_from_pay", false);
        // Registration is undone in onDestroy, so messages only reach this activity while it
        // exists.
        MsgManager.getInstance().addListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Only the display width feeds the centering math. The metrics object is filled but not
        // read afterwards.
        halfScreenWidth = display.getWidth() / 2;
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // The adapter keeps this same list rather than a copy, and getCount reports its size, so
        // pages exist only for fragments present in it.
        viewPager.setAdapter(new OrderMallPagerAdapter(fragmentManager, fragments));
        int index = 0;
        // Starts on the all-orders page. This checks the first tab, which also triggers the tab
        // listener once it is attached.
        selectTab(index);
        loadRebateNotice();
    }

    @Override
    public void onBackPressed() {
        // When opened from a payment flow, back brings up TabHomeActivity. CLEAR_TOP removes the
        // activities above it, and SINGLE_TOP reuses its existing instance instead of creating a
        // new one. Otherwise the default back behavior runs.
        if (isFromPay) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else super.onBackPressed();
    }

    /**
     * The request is sent only while a user is logged in, so with no login user the banner keeps
     * its layout text. On OK, the raw body string is posted to handler so that parsing and view
     * changes happen there. Any other status is only logged.
     */
    public void loadRebateNotice() {
        OrderRequest loader = new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                switch (response.getStatus()) {
                    case OK:
                        Message massage = Message.obtain();
                        massage.obj = response.getBody();
                        handler.sendMessage(massage);
                        break;
                    default:
                        Logger.log("OrderMallFragment", response.getMessage());
                        break;
                }
            }
        });
        if (ClientApplication.getInstance().getLoginUser() != null)
            loader.requestNotice(ClientApplication.getInstance().getLoginUser().getUserId());
    }

    //从服务器端 获取数据
    private Handler handler = new Handler() {
        // Runs on the thread that created the Handler, which is the one constructing the activity.
        // It expects a body whose data object holds notice and color strings. A JSONException is
        // printed and leaves the banner unchanged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(result);
                JsonWrapper jo = new JsonWrapper(json);
                JsonWrapper jdata = new JsonWrapper(jo.getJsonObject("data"));
                String notice = jdata.getString("notice");
                String color = jdata.getString("color");
                rebateText.setText(notice);
                try {
                    // Color.parseColor throws on text it cannot parse, and then the fixed fallback
                    // color is applied instead, so a bad color from the server still shows the
                    // notice.
                    rebateText.setTextColor(Color.parseColor(color));
                } catch (Exception e1) {
                    rebateText.setTextColor(Color.parseColor("#576B95"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, MsgManager would keep calling onMsgEvent on a destroyed activity and its
        // fragments.
        MsgManager.getInstance().removeListener(this);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void initListener() {
        rebateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web view with a fixed page address passed in the url extra.
                Intent intent = new Intent(OrderMall.this,CommonNetWebview.class);
                intent.putExtra("url","https://www.mall.example/web/wechat/whathl.html");
                startActivity(intent);
            }
        });
        //ViewPager 添加滑动改变监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes. Checking the tab from here also fires
                // selectItemGroup's listener, which sets the pager to the page it is already on
                // and re-centers the strip.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //RadioGroup 添加选择改变监听
        selectItemGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps tab ids to page indices 0 to 5. Any other id leaves the pager where it is
                // but still runs the scroll step below.
                switch (checkedId) {
                    case R.id.order_mall_all:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.order_mall_pay:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.order_mall_shipments:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.order_mall_getgoods:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.order_mall_evaluation:
                        viewPager.setCurrentItem(4);
                        break;
                    case R.id.order_mall_complete:
                        viewPager.setCurrentItem(5);
                        break;
                }
                //控制 指示条
                int smoothX = scrollView.getScrollX();
                RadioButton temp = (RadioButton) findViewById(checkedId);
                //按钮在水平方向上的坐标
                int left = temp.getLeft() - smoothX;
                scrollView.smoothScrollBy(left - halfScreenWidth, 0);
            }
        });

    }

    /**
     * Any position outside 0 to 5 falls back to the all-orders tab, but it does not move the pager
     * itself.
     */
    public void selectTab(int position) {
        switch (position) {
            case 0:
                allTab.setChecked(true);
                allIndicator.setChecked(true);
                if (allOrderFragment != null)
                    allOrderFragment.loadData();
                break;
            case 1:
                payTab.setChecked(true);
                payIndicator.setChecked(true);
                if (payOrderFragment != null)
                    payOrderFragment.loadData();
                break;
            case 2:
                shipmentsTab.setChecked(true);
                shipmentsIndicator.setChecked(true);
                if (shipmentsOrderFragment != null)
                    shipmentsOrderFragment.loadData();
                break;
            case 3:
                getgoodsTab.setChecked(true);
                getgoodsIndicator.setChecked(true);
                if (getgoodsOrderFragment != null)
                    getgoodsOrderFragment.loadData();
                break;
            case 4:
                evaluationTab.setChecked(true);
                evaluationIndicator.setChecked(true);
                if (evaluationOrderFragment != null)
                    evaluationOrderFragment.loadData();
                break;
            case 5:
                completeTab.setChecked(true);
                completeIndicator.setChecked(true);
                if (completeOrderFragment != null)
                    completeOrderFragment.loadData();
                break;
            default:
                allTab.setChecked(true);
                allIndicator.setChecked(true);
                if (allOrderFragment != null)
                    allOrderFragment.loadData();
                break;
        }
    }

    /**
     * First reloads the all-orders list. It then marks the order with status "3" in the all list
     * and removes it from the pay list. The bean found in the all list is preferred, then the one
     * from the pay list. If neither list held the order, null is passed to the shipments list,
     * which receives the bean at its top with status "2".
     */
    public void refreshOrder(String orderId) {
        allOrderFragment.reloadOrders();
        ServeBean orderBean = allOrderFragment.updateOrderStatus(orderId, "3");
        ServeBean payOrderBean = payOrderFragment.removeOrder(orderId);
        ServeBean targetBean = null;
        if (orderBean != null)
            targetBean = orderBean;
        else if (payOrderBean != null)
            targetBean = payOrderBean;
        shipmentsOrderFragment.addOrderAtTop(targetBean, "2");
    }

    /**
     * Reloads only the all, getgoods and shipments lists. The order id is not used to pick out a
     * single order.
     */
    public void refreshReceiving(String orderId) {
        allOrderFragment.reloadOrders();
        getgoodsOrderFragment.reloadOrders();
        shipmentsOrderFragment.reloadOrders();
    }

    /**
     * Reloads five lists; the evaluation list is not among them.
     */
    public void refreshAllOrders(String orderId) {
        allOrderFragment.reloadOrders();
        payOrderFragment.reloadOrders();
        shipmentsOrderFragment.reloadOrders();
        getgoodsOrderFragment.reloadOrders();
        completeOrderFragment.reloadOrders();
    }

    /**
     * Reloads the same five lists as refreshAllOrders.
     */
    public void refreshCompletedOrders(String orderId) {
        allOrderFragment.reloadOrders();
        payOrderFragment.reloadOrders();
        shipmentsOrderFragment.reloadOrders();
        getgoodsOrderFragment.reloadOrders();
        completeOrderFragment.reloadOrders();
    }

    /**
     * Reloads four lists, leaving the evaluation and completed lists untouched.
     */
    public void refreshEvaluatedOrders(String orderId) {
        allOrderFragment.reloadOrders();
        payOrderFragment.reloadOrders();
        shipmentsOrderFragment.reloadOrders();
        getgoodsOrderFragment.reloadOrders();
    }

    /**
     * Serves pages straight from the shared list. A null list yields zero pages, and getItem is
     * only valid for positions below getCount.
     */
    class OrderMallPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public OrderMallPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType event) {
        // Only received system messages are handled, and only once the list fragments exist (the
        // refresh methods use them); every other event or message type is ignored.
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == event && msg instanceof SystemMsgBean
                && allOrderFragment != null) {
            final SystemMsgBean systemMsg = (SystemMsgBean) msg;

            // Each handled system type is posted with runOnUiThread, so the fragment updates run
            // on the main thread whichever thread MsgManager calls from. Types not listed are
            // ignored.
            switch (systemMsg.getSystemType()) {
                case 612:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message's ext id is passed on as the order id.
                            refreshOrder(systemMsg.getExtId());
                        }
                    });
                    break;
                case 614:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("OrderMallFrament", "614:" + systemMsg.getExtId());
                            refreshReceiving(systemMsg.getExtId());
                        }
                    });
                    break;
                case 617:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAllOrders(systemMsg.getExtId());
                        }
                    });
                    break;
                case 618:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshEvaluatedOrders(systemMsg.getExtId());
                        }
                    });
                case 619:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCompletedOrders(systemMsg.getExtId());
                        }
                    });
                    break;
            }
        }

    }
}
