/*
 * Reads share title, image, text and link, plus a separate page link, from the launching Intent.
 * It hands the share values to the share layout and offers exits that close the screen, open the
 * page link in a web view, or go back to the home tab. initData uses shareLayout, so initView must
 * have bound it first.
 */
package com.qualarel.didi.client.appmode.my.trunk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.views.ShareFromLayout;
import com.qualarel.didi.client.web.webview.ShareNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

public class OpenSuccessActivity extends BaseActivity{

    private static final String TAG = OpenSuccessActivity.class.getSimpleName();

    private ImageView backImage;
    private TextView finishText;
    private ShareFromLayout shareLayout;
    private LinearLayout lookTrunkLayout;
    private LinearLayout backIndexLayout;

    private String shareTitle,shareContent,shareImage,shareLink;
    private String link;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_open_success);

        backImage = (ImageView) findViewById(R.id.backImg);
        finishText = (TextView) findViewById(R.id.finishTxt);
        shareLayout = (ShareFromLayout) findViewById(R.id.shareFromLayout);
        lookTrunkLayout = (LinearLayout) findViewById(R.id.lookTrunk);
        backIndexLayout = (LinearLayout) findViewById(R.id.backIndex);
    }

    @Override
    public void initData() {

        // Any of these extras is null when the launcher did not set it. Null values reach the
        // share layout as they are, except shareLink, which is wrapped next.
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareImage = getIntent().getStringExtra("shareImage");
        shareContent = getIntent().getStringExtra("shareContent");
        shareLink = getIntent().getStringExtra("shareLink");
        link = getIntent().getStringExtra("link");
        // Wraps the raw link into a JSON text whose web and wechat keys hold the same value. For a
        // link L the result is {"web":"L","wechat":"L"}. A missing extra becomes the text null in
        // both fields through string concatenation.
        shareLink="{\"web\":\""+shareLink+"\",\"wechat\":\""+shareLink+"\"}";
        shareLayout.setShareContent(shareTitle,shareContent,shareLink,shareImage,null);
    }

    @Override
    public void initListener() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back image and the finish text both only close this screen.
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lookTrunkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the link extra is missing or empty. Otherwise UrlRouter
                // appends login parameters before the web view gets the url.
                if (!TextUtils.isEmpty(link))
                {
                    Intent intent = new Intent(OpenSuccessActivity.this, ShareNetWebview.class);
                    intent.putExtra("url", UrlRouter.appendLoginParams(link));
                    startActivity(intent);
                }
            }
        });
        backIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back to the home tab is left to TabHomeActivity's static helper.
                TabHomeActivity.backToHome(OpenSuccessActivity.this);
            }
        });
    }

}
