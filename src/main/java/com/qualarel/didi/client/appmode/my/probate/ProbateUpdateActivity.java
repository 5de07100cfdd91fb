/*
 * Shows the signed-in user's verification record and offers follow-up actions from it. loadDetail
 * asks FollowApi for the record by user id and, on success, replaces the shared probateDetail and
 * fills in name, type, description, date, sex icon and team label. The click listeners read that
 * same field, so a tap before the request returns sees an empty ProbateDetail instead of null. Two
 * text links open CommonWebview pages through a url extra, and the other controls launch the info
 * form, the garage screens or ReleaseActivity.
 */
package com.qualarel.didi.client.appmode.my.probate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.ReleaseActivity;
import com.qualarel.didi.client.appmode.my._beans.ProbateDetail;
import com.qualarel.didi.client.appmode.my.my.GarageDetail;
import com.qualarel.didi.client.appmode.my.my.PersonalMyGarage;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 玩家号认证信息页面
 */
public class ProbateUpdateActivity extends BaseActivity {
    private TextView userNameView, typeNameView, describeView, timeView, updateView, createView, releaseView, teamView;
    private ImageView sexImage;
    private LinearLayout createLayout, releaseLayout;
    private FollowApi probateApi;
    /**
     * Starts as an empty object in initData so the listeners never dereference null, and is
     * replaced as a whole by the loaded record.
     */
    private ProbateDetail probateDetail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_probate_update);
        TitleBarHelper.setTitle(this, "玩家号认证");
        userNameView = (TextView) findViewById(R.id.user_name);
        sexImage = (ImageView) findViewById(R.id.sex_img);
        typeNameView = (TextView) findViewById(R.id.type_name);
        describeView = (TextView) findViewById(R.id.describe);
        timeView = (TextView) findViewById(R.id.time);
        updateView = (TextView) findViewById(R.id.update);
        createView = (TextView) findViewById(R.id.create);
        releaseView = (TextView) findViewById(R.id.release);
        teamView = (TextView) findViewById(R.id.team);
        createLayout = (LinearLayout) findViewById(R.id.create_ll);
        releaseLayout = (LinearLayout) findViewById(R.id.release_ll);
    }

    @Override
    public void initData() {
        probateDetail = new ProbateDetail();
        probateApi = new FollowApi(this);
        loadDetail();
    }

    public void loadDetail(){
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();
        HashMap<String,String> map = new HashMap<>();
        map.put("userid",userId);
        probateApi.getProbateDetail(new ResultCallback<ProbateDetail>() {
            @Override
            public void onSuccess(ProbateDetail detail) {
                probateDetail = detail;
                userNameView.setText(probateDetail.getUserName());
                typeNameView.setText(probateDetail.getTypeName());
                describeView.setText(probateDetail.getDescribe());
                // When the time is missing or empty, the date view keeps whatever it already
                // shows.
                if(!TextUtils.isEmpty(probateDetail.getTime())){
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy.MM.dd");
                    String  srr="";
                    try {
                        // Reformats a value in the pattern year-month-day hours:minutes:seconds
                        // into year.month.day with dots and no time part; if parsing fails, srr
                        // stays empty and the date view is cleared.
                        srr = sdf2.format(sdf.parse(probateDetail.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeView.setText(srr);
                }
                // Sex code "1" shows the male icon, "2" shows the female icon, and any other
                // value, including null, hides the icon.
                if("1".equals(probateDetail.getSex())){
                    sexImage.setVisibility(View.VISIBLE);
                    sexImage.setImageResource(R.drawable.xx_sex_man);
                }else if("2".equals(probateDetail.getSex())){
                    sexImage.setVisibility(View.VISIBLE);
                    sexImage.setImageResource(R.drawable.xx_sex_woman);
                }else{
                    sexImage.setVisibility(View.GONE);
                }
                // A team id that is present and not "0" means the user already has a team; the
                // createLayout listener applies the same test to decide where a tap goes, so the
                // two checks must stay in step with this label.
                if(!TextUtils.isEmpty(probateDetail.getTeamId())&&!"0".equals(probateDetail.getTeamId())){
                    teamView.setText("进入车队");
                }else{
                    teamView.setText("创建车队");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ProbateUpdateActivity.this,msg,0);
            }
        },map);
    }

    @Override
    public void initListener() {
        updateView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Passes the current status along; before the load completes, this is whatever an
                // empty ProbateDetail returns.
                ProbateInfoActivity.startWithStatus(ProbateUpdateActivity.this, probateDetail.getStatus());
            }
        });
        createLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // With a team, opens that team's detail by its id; otherwise opens
                // PersonalMyGarage.
                if(!TextUtils.isEmpty(probateDetail.getTeamId())&&!"0".equals(probateDetail.getTeamId())){
                    GarageDetail.launch(ProbateUpdateActivity.this,probateDetail.getTeamId());
                }else{
                    PersonalMyGarage.start(ProbateUpdateActivity.this);
                }
            }
        });
        createView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent in = new Intent(ProbateUpdateActivity.this, CommonWebview.class);
                // Opens a config preview page chosen by its code parameter, passed under the url
                // key that CommonWebview reads.
                in.putExtra("url", "https://www.app.example/home/config/preview?code=CREATE_TEAM_STRATEGY");
                startActivity(in);
            }
        });
        releaseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                ReleaseActivity.launch(ProbateUpdateActivity.this);
            }
        });
        releaseView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent in = new Intent(ProbateUpdateActivity.this, CommonWebview.class);
                // Same pattern as the create link, but with the release-activity code.
                in.putExtra("url", "https://www.app.example/home/config/preview?code=RELEASE_ACTIVITY_STRATEGY");
                startActivity(in);
            }
        });
    }

    /**
     * Needs no extras because the record is fetched with the current user's id.
     */
    public static void start(Context content){
        Intent in = new Intent();
        in.setClass(content,ProbateUpdateActivity.class);
        content.startActivity(in);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
