/*
 * Shows the bank-transfer payment instructions in a web view, with a progress bar that follows the
 * page load. The title-bar back action and the confirm button both go through onBackPressed.
 * Unless the screen was opened from an order detail, that method brings the purchase order list
 * forward with is_from_pay set, and it always finishes this screen.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.MyWebView;

public class OfflinePaySuccess extends BaseActivity {

    private TextView sureButton;
    private MyWebView webView;
    private ProgressBar progressBar;
    private boolean fromOrderDetail = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_offline_pay_success);
        TitleBarHelper.setup(this, "银行转账支付说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView=(MyWebView)findViewById(R.id.webView);
        sureButton=(TextView)findViewById(R.id.sure);
        progressBar=(ProgressBar)findViewById(R.id.myProgress);
    }

    @Override
    public void initData() {
        // The extra defaults to false when absent, so leaving this screen then redirects to the
        // order list.
        fromOrderDetail = getIntent().getBooleanExtra("IS_FROM_ORDER_DETAIL", false);
        webView.loadUrl("https://www.shop.example/home/config/preview?code=DOT_PAY_DECLARE");
    }

    @Override
    public void initListener() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100. Any lower value shows it again and sets its progress, so a
                // reload makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!fromOrderDetail) {
            Intent intent=new Intent(this, PurchaseOrderActivity.class);
            intent.putExtra("is_from_pay", true);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing PurchaseOrderActivity in the
            // task. Activities above it are closed, and the intent is delivered to onNewIntent
            // instead of creating a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Runs on both paths, so this screen never stays on the stack.
        finish();
    }
}
