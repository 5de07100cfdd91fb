/*
 * Shows one violation record passed in by launch and places a map at the spot named in its
 * address. initData fills the text views from the record, cuts a place key out of the address and
 * asks queryLocation to resolve it. On success the coordinates go into a MapFragment's arguments
 * before that fragment is added to the map frame. On failure the server's message is shown as a
 * toast.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PeccancyResponse;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.HashMap;
import java.util.List;

public class PeccancyQueryDetail extends BaseActivity {

    private PeccancyResponse.PeccancyItem peccancyItem;
    private TextView timeText;
    private TextView addressText;
    private TextView contentText;
    private TextView pointsText;
    private TextView moneyText;
    private TextView statusText;
    private GaragePresenter api;
    private MapFragment mapFragment;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Holds the bracketed part of the address, brackets included, when one is found. Otherwise it
     * keeps its initial value, and that value is what locateAddress sends.
     */
    private String addressKey = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_peccancy_query_detail);
        TitleBarHelper.initTitle(this, "违章查询详情");
        timeText = (TextView) findViewById(R.id.time);
        addressText = (TextView) findViewById(R.id.address);
        contentText = (TextView) findViewById(R.id.content);
        pointsText = (TextView) findViewById(R.id.kou_fen);
        moneyText = (TextView) findViewById(R.id.money);
        statusText = (TextView) findViewById(R.id.attitude);
    }

    public static void launch(Context ctx, PeccancyResponse.PeccancyItem peccancyItem) {
        Intent i = new Intent();
        i.putExtra("list", peccancyItem);
        i.setClass(ctx, PeccancyQueryDetail.class);
        ctx.startActivity(i);
    }

    @Override
    public void initData() {
        api = new GaragePresenter(this);
        peccancyItem = (PeccancyResponse.PeccancyItem) getIntent().getSerializableExtra("list");
        // A missing extra falls back to a record built with the no-argument constructor.
        if (peccancyItem == null) {
            peccancyItem = new PeccancyResponse.PeccancyItem();
        }

        timeText.setText(peccancyItem.getTime());
        addressText.setText(peccancyItem.getAddress());
        contentText.setText(peccancyItem.getContent());
        pointsText.setText("扣 " + peccancyItem.getPoints() + " 分");
        moneyText.setText("￥ " + peccancyItem.getMoney());
        // Only the status string "0" counts as unhandled and is shown in the highlight color. Any
        // other value, null included, is shown as handled.
        if ("0".equals(peccancyItem.getStatus())) {
            statusText.setText("未处理");
            statusText.setTextColor(getResources().getColor(R.color.color_f5b617));
        } else {
            statusText.setText("已处理");
            statusText.setTextColor(getResources().getColor(R.color.color_333333));
        }
        int startIndex =  peccancyItem.getAddress().indexOf("【");
        int endIndex = peccancyItem.getAddress().indexOf("】");
        // 取地址中【】括起的部分用于定位
        if (startIndex >= 0 && endIndex > startIndex) {
            addressKey = peccancyItem.getAddress().substring(startIndex, endIndex + (1));
        }
        mapFragment = new MapFragment();
        locateAddress();
    }


    private void locateAddress() {
        HashMap<String, String> position = new HashMap<>();
        position.put("address", addressKey);
        api.queryLocation(new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> location) {
                // The reply holds latitude at index 0 and longitude at index 1. Each is parsed as
                // a float and then widened to double.
                longitude = Float.valueOf(location.get(1));
                latitude = Float.valueOf(location.get(0));
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                // The coordinates are set as arguments before the fragment is added, so the
                // fragment has them when it is created.
                mapFragment.setArguments(bundle);
                showFragment(mapFragment);
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(PeccancyQueryDetail.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, position);
    }


    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The fragment is added to map_frame without removing anything already there.
            fragmentTransaction.add(R.id.map_frame, fragment);
            fragmentTransaction.commit();
        }
    }


    @Override
    public void setListeners() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
