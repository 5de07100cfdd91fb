/*
 * Confirmation screen shown after a gift is shared. It shows the step header, sets MyGift's static
 * status to "0", and offers two ways out: one to the order screen and one back to the home tab.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class SendOutSuessActivity extends BaseActivity {

    private String orderId;
    private String mergeNo;
    private ImageView successImage;
    private TextView goDetailText, goFirstText;
    private SendGiftHeadView headerView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sendout_suess);
        TitleBarHelper.initTitle(this, "赠送成功", new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is shown without any items added.
                ActionMenu.create(SendOutSuessActivity.this, v).show();
            }
        });
        successImage = (ImageView) findViewById(R.id.send_out_suess_iv);
        goDetailText = (TextView) findViewById(R.id.go_gift_detail);
        goFirstText = (TextView) findViewById(R.id.go_first);
        headerView = (SendGiftHeadView) findViewById(R.id.headView);
    }

    @Override
    public void initData() {
        // Same icons as the send screen except the fifth one.
        headerView.setIconResources(R.drawable.querenzhifu_td, R.drawable.jiantou_td, R.drawable.xiezhufu_td, R.drawable.jiantou_td,
                R.drawable.songli_td, R.drawable.xx_jiantou, R.drawable.tiandizhi);
        // Writes a static field on MyGift, so MyGift sees the new value after this screen opens.
        MyGift.giftStatus = "0";
        orderId = getIntent().getStringExtra("orderid");
        mergeNo = getIntent().getStringExtra("merge_no");
        // Missing ids fall back to "0".
        if (orderId == null) {
            orderId = "0";
        }
        if (mergeNo == null) {
            mergeNo = "0";
        }
    }

    @Override
    public void initListener() {
        goDetailText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens OrderNew with index 1, then closes this screen.
                intent.putExtra("index", 1);
                intent.setClass(SendOutSuessActivity.this, OrderNew.class);
                startActivity(intent);
                finish();
            }
        });

        goFirstText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves through the home helper, without calling finish here.
                TabHomeActivity.backToHome(SendOutSuessActivity.this);
            }
        });
    }

}
