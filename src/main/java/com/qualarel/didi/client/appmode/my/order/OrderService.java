/*
 * Hosts the service-order screen: five radio tabs with a matching indicator row, a ViewPager, a
 * scrolling tab strip and a notice banner fetched from the server. Tapping a tab moves the pager,
 * swiping the pager checks tabs through selectTab, and every checked tab also scrolls the strip
 * toward the middle of the screen. The activity registers with MsgManager in initData and
 * unregisters in onDestroy. In between, some received system messages trigger refreshes of the
 * OrderServeFragment fields, each skipped while the fragments it needs are null.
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
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderService extends BaseActivity implements MsgManager.MsgListener {
    private RadioButton allButton;
    private RadioButton payButton;
    private RadioButton serveButton;
    private RadioButton evaluateButton;
    private RadioButton refundButton;
    /**
     * Each indicator mirrors the tab button at the same index, and selectTab always checks both.
     */
    private RadioButton allIndicator;
    private RadioButton payIndicator;
    private RadioButton serveIndicator;
    private RadioButton evaluateIndicator;
    private RadioButton refundIndicator;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioGroup indicatorGroup;
    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList = null;
    private TextView noticeText;
    private LinearLayout noticeLayout;
    private boolean isFromPay = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.order_serve);
        TitleBarHelper.initTitle(this, "服务订单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        allButton = (RadioButton) findViewById(R.id.order_serve_all);
        payButton = (RadioButton) findViewById(R.id.order_serve_pay);
        serveButton = (RadioButton) findViewById(R.id.order_serve_serve);
        evaluateButton = (RadioButton) findViewById(R.id.order_serve_evaluate);
        refundButton = (RadioButton) findViewById(R.id.order_serve_refund);
        allIndicator = (RadioButton) findViewById(R.id.order_serve_all_v);
        payIndicator = (RadioButton) findViewById(R.id.order_serve_pay_v);
        serveIndicator = (RadioButton) findViewById(R.id.order_serve_serve_v);
        evaluateIndicator = (RadioButton) findViewById(R.id.order_serve_evaluate_v);
        refundIndicator = (RadioButton) findViewById(R.id.order_serve_refund_v);
        viewPager = (ViewPager) findViewById(R.id.order_serve_viewpager);
        tabGroup = (RadioGroup) findViewById(R.id.rg_select_item);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_select_buttom);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        noticeText = (TextView) findViewById(R.id.order_serve_reb_tv);
        noticeLayout = (LinearLayout) findViewById(R.id.order_serve_reb_layout);
    }

    @Override
    public void onBackPressed() {
        //是否是从支付页面跳转过来的，如果是，则跳转到首页
        if (isFromPay) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Half the display width in pixels, for example 540 on a 1080-pixel screen. The tab strip
     * scroll uses it as the target offset.
     */
    int halfScreenWidth;

    @Override
    public void initData() {
        isFromPay = getIntent().getBooleanExtra("is_from_pay", false);

        // Matched by removeListener in onDestroy, so messages stop arriving once the activity is
        // destroyed.
        MsgManager.getInstance().addListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        halfScreenWidth = display.getWidth() / 2;
        fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        // The page count follows the size of fragmentList.
        viewPager.setAdapter(new OrderServicePagerAdapter(fragmentManager, fragmentList));
        selectTab(0);
        loadNotice();
    }

    /**
     * Checks the tab and indicator for index ind and, if that tab's fragment exists, calls its
     * onSelected. Any index outside 0 to 4 behaves like 0. Checking a button that is already
     * checked fires no change event, so the loop from pager to tab and back to pager ends after
     * one pass.
     */
    public void selectTab(int ind) {
        switch (ind) {
            case 0:
                allButton.setChecked(true);
                allIndicator.setChecked(true);
                if (allFragment != null) {
                    allFragment.onSelected();
                }
                break;
            case 1:
                payButton.setChecked(true);
                payIndicator.setChecked(true);
                if (payFragment != null) {
                    payFragment.onSelected();
                }
                break;
            case 2:
                serveButton.setChecked(true);
                serveIndicator.setChecked(true);
                if (serveFragment != null) {
                    serveFragment.onSelected();
                }
                break;
            case 3:
                evaluateButton.setChecked(true);
                evaluateIndicator.setChecked(true);
                if (evaluateFragment != null) {
                    evaluateFragment.onSelected();
                }
                break;
            case 4:
                refundButton.setChecked(true);
                refundIndicator.setChecked(true);
                if (refundFragment != null) {
                    refundFragment.onSelected();
                }
                break;
            default:
                allButton.setChecked(true);
                allIndicator.setChecked(true);
                if (allFragment != null) {
                    allFragment.onSelected();
                }
                break;
        }
    }

    /**
     * Only an OK response is forwarded, as raw JSON, to noticeHandler; other states leave the
     * banner as it is. Nothing is requested when there is no user info.
     */
    public void loadNotice() {
        OrderRequest request = new OrderRequest(new ResponseListener() {
            @Override
            public void onResponse(ResponseListener.Response resp) {
                switch (resp.getState()) {
                    case OK:
                        Message message = Message.obtain();
                        message.obj = resp.getJson();
                        // The response is handed to the handler so the views are updated on the
                        // main thread.
                        noticeHandler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
        if (ClientApplication.getInstance().getUserInfo() != null) {
            request.requestNotice(ClientApplication.getInstance().getUserInfo().getUserId());
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch noticeText.
     */
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String parseInfo = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(parseInfo);
                JsonWrapper jsonWrapper = new JsonWrapper(object);
                JsonWrapper date = new JsonWrapper(jsonWrapper.getJSONObject("data"));
                {
                    // data.notice supplies the banner text and data.color its colour.
                    String notice = date.getString("notice");
                    String color = date.getString("color");
                    noticeText.setText(notice);
                    // A colour that Color.parseColor rejects, including a missing one, falls back
                    // to a fixed default, so the text set above still shows.
                    try {
                        noticeText.setTextColor(Color.parseColor(color));
                    } catch (Exception e) {
                        noticeText.setTextColor(Color.parseColor("#576B95"));
                    }
                }
            } catch (JSONException e) {
                // A JSONException leaves the banner unchanged.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void initListener() {
        // Tapping the notice opens a fixed web page in CommonNetWebview.
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rebateIntent = new Intent(OrderService.this, CommonNetWebview.class);
                rebateIntent.putExtra("url", "https://www.service.example/web/wechat/whathl.html");
                startActivity(rebateIntent);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab id to page index 0 to 4. The strip scrolls after the switch
                // whatever the id.
                switch (checkedId) {
                    case R.id.order_serve_all:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.order_serve_pay:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.order_serve_serve:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.order_serve_evaluate:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.order_serve_refund:
                        viewPager.setCurrentItem(4);
                        break;
                }
                // Puts the checked button's left edge at the middle of the screen. For example,
                // left 900, scrollX 100 and half width 540 give dx 800 and a scroll of 260,
                // leaving the edge at 900 − 360 = 540.
                int scrollX = scrollView.getScrollX();
                int dx = ((RadioButton) findViewById(checkedId)).getLeft() - scrollX;
                scrollView.smoothScrollBy(dx - halfScreenWidth, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgManager.getInstance().removeListener(this);
    }

    @Override
    public void onMsgEvent(final Msg msg, MsgManager.MsgListener.MsgEventType event) {
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == event) {
            if (msg instanceof SystemMsgBean) {
                final SystemMsgBean sysMsg = (SystemMsgBean) msg;
                switch (sysMsg.getSystemType()) {
                    case 125:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshPayStatus(sysMsg.getExtId());
                            }
                        });
                        break;
                    case 128:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateServeStatus(sysMsg.getExtId());
                            }
                        });
                        break;
                    case 129:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadAllFragments(sysMsg.getExtId());
                            }
                        });
                        break;
                    case 311:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshServeStatus(sysMsg.getExtId());
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * 更改服务状态
     */
    public void refreshServeStatus(String id) {
        if (allFragment == null || serveFragment == null || refundFragment == null) {
            return;
        }
        // Looks the order up by id in allFragment with status "7" and falls back to
        // serveFragment's lookup. The result, which may be null, goes to refundFragment with the
        // same status.
        ServeBean ty2orderList = allFragment.findServe(id, "7");
        ServeBean ty1orderList = serveFragment.findServe(id);
        if (ty2orderList == null) {
            if (ty1orderList != null) {
                ty2orderList = ty1orderList;
            } else {
                ty2orderList = null;
            }
        }
        refundFragment.refreshServe(ty2orderList, "7");
    }

    /**
     * 更改服务状态
     */
    public void refreshPayStatus(String id) {
        if (allFragment == null || serveFragment == null || evaluateFragment == null) {
            return;
        }
        // Same pattern with status "3": the lookup in allFragment, or else in serveFragment, is
        // passed, possibly null, to evaluateFragment.
        ServeBean allorderList = allFragment.findServe(id, "3");
        ServeBean ty1orderList = serveFragment.findServe(id);
        if (allorderList == null) {
            if (ty1orderList != null) {
                allorderList = ty1orderList;
            } else {
                allorderList = null;
            }
        }
        evaluateFragment.refreshServe(allorderList, "3");
    }

    /**
     * 更改服务状态
     */
    public void updateServeStatus(String id) {
        // Returns without any lookup unless the all, refund and serve fragments all exist.
        if (allFragment == null || refundFragment == null || serveFragment == null) {
            return;
        }
        ServeBean ty2orderList = allFragment.findServe(id, "7");
        ty2orderList = refundFragment.findServe(id, "7");
        ServeBean ty1orderList = serveFragment.findServe(id);
    }

    /**
     * 刷新所有页面
     */
    public void reloadAllFragments(String id) {
        if (allFragment == null || refundFragment == null || serveFragment == null) {
            return;
        }
        // Only the all, refund and serve fragments are refreshed; the pay and evaluate fragments
        // keep their content.
        allFragment.refresh();
        refundFragment.refresh();
        serveFragment.refresh();
    }

    /**
     * A null list gives zero pages; otherwise each page is taken from the list by position.
     */
    class OrderServicePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public OrderServicePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragments = list;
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

    /**
     * Fragments for tabs 0 to 4 in tab order. Every use in this class checks for null first.
     */
    OrderServeFragment allFragment;
    OrderServeFragment payFragment;
    OrderServeFragment serveFragment;
    OrderServeFragment evaluateFragment;
    OrderServeFragment refundFragment;
    /**
     * The horizontal strip that holds the tab buttons. The tab listener scrolls it to centre the
     * checked tab.
     */
    HorizontalScrollView scrollView;
}
