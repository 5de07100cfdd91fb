/*
 * Displays a match page whose title and HTML body come from the launching intent, and renders the
 * body in an HtmlWebView; the back image closes the page.
 */
package com.qualarel.didi.client.appmode.site.site;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.web.utils.HtmlWebView;

public class SiteMatchActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private HtmlWebView webView;

    private String title;
    private String detail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_site_match);
        backImage = (ImageView) findViewById(R.id.backImg);
        titleText = (TextView) findViewById(R.id.title);
        webView = (HtmlWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // The keys match those written in start; the detail string is passed to loadHtml as
        // received.
        title = getIntent().getStringExtra("TITLE");
        detail = getIntent().getStringExtra("DETAIL");
        titleText.setText(title);
        webView.loadHtml(detail);
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both values travel as intent extras, so the full HTML detail is carried in the intent rather
     * than fetched here.
     */
    public static void start(Context context, String title, String detail) {
        Intent intent = new Intent(context, SiteMatchActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("DETAIL", detail);
        context.startActivity(intent);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
