/*
 * Lets the user pick a verification type from a grid loaded from the server, then either hands the
 * choice back to the caller or moves on to the info form. loadTypes fills a list that the grid's
 * adapter shares, and the chosen id and name arrive through the public setters, which the next
 * button then reads. When the launching intent carries from_tag "1", the pick is returned as a
 * result with code 7 and the extras id and name; otherwise ProbateInfoActivity is opened with it.
 * Either way the screen finishes once a type has been picked.
 */
package com.qualarel.didi.client.appmode.my.probate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProbateType;
import com.qualarel.didi.client.appmode.my.adapter.ProbateTypeAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.GridViewForScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProbateTypeActivity extends BaseActivity {
    private GridViewForScrollView gridView;
    private TextView tipView,nextButton;
    /**
     * This is the same list instance the adapter was built with, so it must be filled in place,
     * not reassigned, for the grid to show new rows.
     */
    private List<ProbateType> items;
    private ProbateTypeAdapter adapter;
    private FollowApi probateApi;
    /**
     * selectedId stays null until setSelectedId is called, and while it is null or empty the next
     * button only shows a toast.
     */
    private String selectedId,selectedName,fromTag;

    @Override
    public void initView() {
        setContentView(R.layout.activity_probate_type);
        TitleBarHelper.setTitle(this, "玩家号认证");
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        tipView = (TextView) findViewById(R.id.tip);
        nextButton = (TextView) findViewById(R.id.next);
    }

    @Override
    public void initData() {
        // Uses gridView, so initView must already have run.
        items = new ArrayList<>();
        probateApi = new FollowApi(this);
        adapter = new ProbateTypeAdapter(this, items);
        gridView.setAdapter(adapter);
        // This is null when the screen is opened through start(), which sends no from_tag, so that
        // path opens the info form.
        fromTag = getIntent().getStringExtra("from_tag");
        loadTypes();
    }

    public void loadTypes(){
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();
        HashMap<String,String> map = new HashMap<>();
        map.put("userid",userId);
        probateApi.getProbateTypes(new ResultCallback<List<ProbateType>>() {
            @Override
            public void onSuccess(List<ProbateType> probateTypes) {
                // Appends to the shared list without clearing earlier rows, then tells the adapter
                // to redraw.
                items.addAll(probateTypes);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ProbateTypeActivity.this,msg,0);
            }
        },map);
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(TextUtils.isEmpty(selectedId)){
                    ToastUtil.show(ProbateTypeActivity.this, "请选择认证类型", 0);
                }else{
                    if("1".equals(fromTag)){
                        Intent in = new Intent();
                        in.putExtra("id",selectedId);
                        in.putExtra("name",selectedName);
                        // The caller reads result code 7 with the extras id and name; finish()
                        // below then returns control to it.
                        setResult(7,in);
                    }else{
                        ProbateInfoActivity.startWithIdAndName(ProbateTypeActivity.this, selectedId,selectedName);
                    }
                    finish();
                }
            }
        });
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,ProbateTypeActivity.class));
    }

    public void setTipText(String text){
        tipView.setText(text);
    }

    public void setSelectedName(String selectedName){
        this.selectedName = selectedName;
    }

    public void setSelectedId(String selectedId){
        this.selectedId = selectedId;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
