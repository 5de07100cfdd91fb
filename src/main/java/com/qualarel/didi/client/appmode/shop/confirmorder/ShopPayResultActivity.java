/*
 * Shows the outcome of a shop payment. initData shows the waiting layout and starts a Handler loop
 * that checks the pay status every 5 seconds. Each successful check reloads the two notices and
 * the order detail, and the first successful detail stops the loop and swaps in the result layout.
 * The notice and detail loads fill jumpType and orderBean, which the link click and onBackPressed
 * read later. The title back button, the complete button and the system back key all go through
 * onBackPressed, which stops polling and routes by orderType and type.
 */
package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.appmode.my.gift.SendOutGiftActivity;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.appmode.shop._beans.PayOrderBean;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterSuccessActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

public class ShopPayResultActivity extends BaseActivity {

    private LinearLayout resultLayout,resultIngLayout;
    private TextView noText,timeText,statusText,moneyText,completeText,noticeUpText,noticeDownText,gotoWhereText;
    private ImageView resultIcon,wenhaoIcon;
    /**
     * Empty until the lower notice loads, so a tap on the link before then does nothing.
     */
    private String jumpType="";
    private String orderId,type,orderType;
    private PayOrderBean orderBean;
    private Runnable refreshTask;
    /**
     * Running sum of scheduled delays. It is never reset, and initData starts polling once.
     */
    private int elapsedMs;
    private Handler handler;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_result);

        TitleBarHelper.initTitleBar(this, "支付结果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        resultLayout = (LinearLayout)findViewById(R.id.pay_result_ll);
        resultIngLayout = (LinearLayout)findViewById(R.id.pay_result_ing_ll);
        noText = (TextView)findViewById(R.id.pay_result_no);
        timeText = (TextView)findViewById(R.id.pay_result_time);
        statusText = (TextView)findViewById(R.id.pay_result_status);
        moneyText = (TextView)findViewById(R.id.pay_result_money);
        completeText = (TextView)findViewById(R.id.pay_result_complete);
        resultIcon = (ImageView)findViewById(R.id.pay_result_ico);
        noticeUpText = (TextView)findViewById(R.id.pay_result_notice_up);
        noticeDownText = (TextView)findViewById(R.id.pay_result_notice_down);
        gotoWhereText = (TextView)findViewById(R.id.pay_result_goto_where);
        wenhaoIcon = (ImageView)findViewById(R.id.pay_result_wenhao);

    }

    @Override
    public void initData() {
        resultLayout.setVisibility(View.GONE);
        resultIngLayout.setVisibility(View.VISIBLE);
        noticeUpText.setText("");
        noticeDownText.setText("");
        gotoWhereText.setText("");

        orderId = getIntent().getStringExtra("ORDER_ID");
        type = getIntent().getStringExtra("TYPE");
        orderType = getIntent().getStringExtra("ORDER_TYPE");

        // Type "2" hides both notices, the help icon and the link, so their later loads fill views
        // that stay hidden.
        if("2".equals(type)){
            noticeUpText.setVisibility(View.GONE);
            wenhaoIcon.setVisibility(View.GONE);
            noticeDownText.setVisibility(View.GONE);
            gotoWhereText.setVisibility(View.GONE);
        }




        startPolling();
    }

    @Override
    public void initListener() {

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gotoWhereText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only "0" stops polling and finishes here; "1" opens MyBountNew on top while the
                // ticks keep running.
                if("0".equals(jumpType)){
                    TabHomeActivity.start(ShopPayResultActivity.this);
                    stopPolling();
                    finish();
                }else if("1".equals(jumpType)){
                    Intent intent = new Intent(ShopPayResultActivity.this,MyBountNew.class);
                    startActivity(intent);
                }
            }
        });

        wenhaoIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String url = "https://www.mall.example/web/wechat/whathl.html#m";
                openUrl(CommonNetWebview.class, url);
            }
        });

    }

    @Override
    public void onBackPressed() {
        stopPolling();
        // orderType "2" is checked before type, so that order goes to the send-gift screen
        // whatever its type, but only once the detail has loaded. If orderBean is still null, or
        // the type is outside "0", "1" and "2", the screen just finishes.
        if ("2".equals(orderType)) {
            if(orderBean != null){
                SendOutGiftActivity.start(this,orderBean.getOrderId(),orderBean.getGiftId());
            }
        }else if("0".equals(type) || "1".equals(type)){
            Intent intent = new Intent();
            // Type "0" opens the order list at tab 0, type "1" at tab 2 (Order reads isformMallOrder: 1, the serve tab).
            if("0".equals(type)){
                intent.setClass(this, Order.class);
                intent.putExtra("index", 0);
            }else{
                intent.setClass(this, Order.class);
                intent.putExtra("index", 2);
            }
            intent.putExtra("isformMallOrder", type);
            intent.putExtra("is_from_pay",true);
            startActivity(intent);
        }else if("2".equals(type)){
            if(orderBean != null){
                RegisterSuccessActivity.start(this,orderBean.getCatId(),orderBean.getCatId());
            }
        }
        finish();
    }


    private void loadOrderStatus() {
        OrderApi api = new OrderApi(this);
        // The returned status string is not read, so any successful check starts the three loads.
        // Only success is handled here, which leaves a failed check to the next tick.
        api.checkPayStatus(orderId, new DataCallback<String>() {

            @Override
            public void onSuccess(String t) {
                onStatusLoaded(t);
            }

            public void onStatusLoaded(String status) {
                loadNoticeUp();
                loadNoticeDown();
                loadOrderDetail();
            }

        });
    }

    private void loadNoticeUp() {
        OrderApi api = new OrderApi(this);
        api.getNoticeUp(new DataCallback<String[]>() {

            @Override
            public void onSuccess(String[] t) {
                // Spaces in the text become line breaks, so "Paid Thanks" shows on two lines. t[1]
                // is a color string such as "#FF3300"; Color.parseColor throws
                // IllegalArgumentException if it cannot parse it.
                noticeUpText.setText(t[0].replace(" ", "\n"));
                noticeUpText.setTextColor(Color.parseColor(t[1]));
            }
        });
    }

    private void loadNoticeDown() {
        OrderApi api = new OrderApi(this);
        api.getNoticeDown(new DataCallback<String[]>() {

            @Override
            public void onSuccess(String[] t) {
                // Expects three entries: jump type, text, and one color that is applied to both
                // the notice and the link. A jump type other than "0" or "1" leaves the link text
                // as it was.
                jumpType = t[0];
                noticeDownText.setText(t[1]);
                noticeDownText.setTextColor(Color.parseColor(t[2]));

                if("0".equals(jumpType)){
                    gotoWhereText.setText("前往商城");
                }else if("1".equals(jumpType)){
                    gotoWhereText.setText("查看我的福袋");
                }
                gotoWhereText.setTextColor(Color.parseColor(t[2]));
            }
        });
    }

    private void loadOrderDetail(){
        OrderApi api = new OrderApi(this);
        api.getOrderDetail(orderId,new DataCallback<PayOrderBean>(){
            @Override
            public void onSuccess(PayOrderBean t) {
                // Stops further ticks. Status checks already sent can still succeed and call this
                // again, which only redraws the same fields.
                stopPolling();
                resultLayout.setVisibility(View.VISIBLE);
                resultIngLayout.setVisibility(View.GONE);
                resultIcon.setImageResource(R.drawable.pay_ok_ico);
                orderBean = t;
                noText.setText("交易编号："+orderBean.getTradeNo());
                timeText.setText("交易时间："+orderBean.getTradeTime());
                moneyText.setText("￥"+orderBean.getMoney());
                statusText.setText("支付成功");
            }
        });
    }


    private void startPolling () {
        // new Handler() binds to the Looper of the thread running initData, so every tick and each
        // repost run there.
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                loadOrderStatus();
                // Each delay is 5 s.
                // Reposting stops once the total reaches 180000: 36 checks, spread over roughly 3
                // minutes of wall time.
                elapsedMs += 5000; // 5秒
                if (elapsedMs < 3 * 60 * 1000) { // 没刷到3分钟
                    handler.postDelayed(this, 5000);
                }
            }
        };
        // The first check runs after 20 ms instead of waiting a full period.
        handler.postDelayed(refreshTask, 20);
    }

    private void stopPolling(){
        // Also works before startPolling has run. Removing the pending tick does not cancel
        // requests already sent.
        if(handler !=null && refreshTask !=null){
            handler.removeCallbacks(refreshTask);
        }
    }

    private void openUrl(Class clazz, String href) {
        // Moves any '#' fragment after the added query. Example: the help URL ending
        // "whathl.html#m" becomes "whathl.html?userid=<id>#m", with "0" as the id when no one is
        // logged in.
        int hashIndex = href.indexOf('#');
        String fragment = hashIndex >= 0 ? href.substring(hashIndex) : "";
        if (hashIndex >= 0) {
            href = href.substring(0, hashIndex);
        }
        String Url = href + "?userid="+ (LoginHelper.isLoggedIn() ? ClientApplication.getInstance().getLoginInfo().getUserId() : "0") + fragment;
        Intent webIntent = new Intent(this, clazz);
        webIntent.putExtra("url", Url);
        startActivity(webIntent);
    }

    /**
     * Puts the extras under the keys initData reads; type and orderType decide where onBackPressed
     * goes.
     */
    public static void start(Context context, String orderId, String type, String orderType) {
        Intent starter = new Intent(context, ShopPayResultActivity.class);
        starter.putExtra("ORDER_ID", orderId);
        starter.putExtra("TYPE", type);
        starter.putExtra("ORDER_TYPE", orderType);
        context.startActivity(starter);
    }
}
