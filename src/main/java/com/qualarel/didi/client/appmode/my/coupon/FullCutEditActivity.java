/*
 * Collects a 满减 campaign's name, start and end time, goods scope and one or more rules, checks
 * them, and submits them through CouponSubmitter.addCoupon. The basic fields sit in the XListView
 * header, each rule is a list row that RuleAdapter draws from ruleList, and the footer holds the
 * add-rule and complete buttons. startTime, endTime and goodsIds are shared state: the date
 * dialogs, the goods ActionSheet and the SelectGoodsActivity result fill them, and the complete
 * button reads them. On success the activity finishes with RESULT_OK, which FullCutListActivity
 * takes as its cue to reload page one.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.DateTimeDialog;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.adapter.RuleAdapter;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.StringUtils2;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺满减编辑界面(添加满减规则)
 */
public class FullCutEditActivity extends BaseActivity {
    private EditText nameEdit;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private LinearLayout endTimeLayout;
    private TextView endTimeText;
    private LinearLayout goodsLayout;
    private TextView goodsText;
    private LinearLayout addRuleLayout;
    private TextView completeText;
    private XListView listView;

    /**
     * Each of these stays empty until its date dialog reports a time, and the complete button
     * treats an empty value as not yet chosen.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * "0" is the value the 全部商品 option writes. After a partial selection it holds the comma-joined
     * ids from onActivityResult.
     */
    private String goodsIds = "0";

    /**
     * The adapter is built on this same list, so adding an element here and calling
     * notifyDataSetChanged adds a rule row.
     */
    private List<Coupon.Rule> ruleList;
    private RuleAdapter ruleAdapter;
    private CouponSubmitter couponSubmitter;
    /**
     * The dialogs are built on the first tap and kept, so later taps reopen the same dialog
     * instead of building a new one.
     */
    private AlertDialog startTimeDialog;
    private AlertDialog endTimeDialog;
    /**
     * A new ActionSheet is built on every tap of the goods row and replaces this reference.
     */
    private ActionSheet goodsDialog;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shop_fullcut_edit);
        TitleBarHelper.initTitle(this, "店铺满减设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //规则列表
        listView = (XListView) findViewById(R.id.shop_fullcut_edit_listview);

        //ListView的HeaderView(基本信息)
        View headerView = getLayoutInflater().inflate(R.layout.header_shop_fullcut_edit, null);
        // The header's views are looked up from the inflated header, not from the activity,
        // because they are not part of the content view until addHeaderView attaches them.
        nameEdit = (EditText) headerView.findViewById(R.id.fullcut_edit_name);
        startTimeLayout = (LinearLayout) headerView.findViewById(R.id.fullcut_edit_start_time_ll);
        startTimeText = (TextView) headerView.findViewById(R.id.fullcut_edit_start_time);
        endTimeLayout = (LinearLayout) headerView.findViewById(R.id.fullcut_edit_end_time_ll);
        endTimeText = (TextView) headerView.findViewById(R.id.fullcut_edit_end_time);
        goodsLayout = (LinearLayout) headerView.findViewById(R.id.shop_fullcut_select_goods);
        goodsText = (TextView) headerView.findViewById(R.id.shop_fullcut_select_text);
        listView.addHeaderView(headerView);

        //ListView的FooterView(完成编辑)
        View footerView = getLayoutInflater().inflate(R.layout.footer_shop_fullcut_edit, null);
        addRuleLayout = (LinearLayout) footerView.findViewById(R.id.fullcut_edit_add_ll);
        completeText = (TextView) footerView.findViewById(R.id.fullcut_edit_complete);
        listView.addFooterView(footerView);
    }

    @Override
    public void initData() {
        // Uses listView from initLayout, so initData has to run after initLayout.
        couponSubmitter = new CouponSubmitter(this);

        // Both pull gestures are turned off because the list is only an editing form, with no
        // paging.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        //初始化满减规则
        ruleList = new ArrayList<>();
        // Starts with one empty rule so the form opens with one rule row ready to fill in.
        ruleList.add(new Coupon.Rule());
        ruleAdapter = new RuleAdapter(this, ruleList);
        listView.setAdapter(ruleAdapter);
    }

    @Override
    public void initListener() {
        //选择商品
        goodsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                //ActionSheet
                goodsDialog = new ActionSheet(FullCutEditActivity.this, 0, FullCutEditActivity.this.findViewById(R.id.loPSCTop));
                goodsDialog.addItem("全部商品", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        goodsIds = "0";
                        goodsText.setText("全部");
                    }
                }, false);
                goodsDialog.addItem("部分商品", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        // Passes the current goodsIds and "1". The chosen ids come back through
                        // onActivityResult.
                        SelectGoodsActivity.start(FullCutEditActivity.this, goodsIds, "1");
                    }
                }, false);
                goodsDialog.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        goodsDialog.dismiss();
                    }
                }, true);
                goodsDialog.show();
            }
        });
        //完成编辑
        completeText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // An empty map means no rule produced parameters. An "error" key carries a message
                // to show in place of submitting.
                Map<String, String> ruleMap = ruleAdapter.getRuleParams();
                //验证数据
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(FullCutEditActivity.this, "请输入活动名称", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.show(FullCutEditActivity.this, "请选择开始时间", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(endTime)) {
                    ToastUtil.show(FullCutEditActivity.this, "请选择结束时间", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(goodsIds)) {
                    ToastUtil.show(FullCutEditActivity.this, "请选择参与商品", Toast.LENGTH_SHORT);
                } else if (ruleMap.size() == 0) {
                    ToastUtil.show(FullCutEditActivity.this, "请添加满减设置", Toast.LENGTH_SHORT);
                } else if (ruleMap.containsKey("error")) {
                    ToastUtil.show(FullCutEditActivity.this, ruleMap.get("error"), Toast.LENGTH_SHORT);
                } else {
                    Map<String, String> map = new HashMap<>();
                    // sid is only sent when a user is logged in.
                    if (LoginHelper.isLogin())
                        map.put("sid", ShopManagerActivity.shopId);
                    map.put("type", "2");
                    map.put("num", "0");
                    map.put("name", name);
                    map.put("starttime", startTime);
                    map.put("endtime", endTime);
                    map.put("goods", goodsIds);
                    // The rule entries are merged last, so a rule key that matches one of the
                    // fixed keys overrides it.
                    map.putAll(ruleMap);
                    couponSubmitter.addCoupon(map, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to String. showSuccess does not use the value
                            // beyond that cast.
                            showSuccess((String) result);
                        }

                        public void showSuccess(String s) {
                            ToastUtil.show(FullCutEditActivity.this, "添加成功", Toast.LENGTH_SHORT);
                            // RESULT_OK is what makes the list screen reload from page one.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String s) {
                            ToastUtil.show(FullCutEditActivity.this, s, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        //选择开始时间
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTimeDialog == null) {
                    // showDialog takes startTimeText, the view it is given to show the time, and
                    // returns the AlertDialog kept for later taps. The listener stores the parsed
                    // time string as startTime.
                    startTimeDialog = new DateTimeDialog(FullCutEditActivity.this, null).showDialog(
                            startTimeText, new DateTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String mParseTime) {
                            startTime = mParseTime;
                        }
                    });
                } else if (!startTimeDialog.isShowing()) {
                    startTimeDialog.show();
                }
            }
        });
        //选择结束时间
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimeDialog == null) {
                    // Mirrors the start-time dialog, but it fills endTimeText and endTime.
                    endTimeDialog = new DateTimeDialog(FullCutEditActivity.this, null).showDialog(
                            endTimeText, new DateTimeDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String mParseTime) {
                            endTime = mParseTime;
                        }
                    });
                } else if (!endTimeDialog.isShowing()) {
                    endTimeDialog.show();
                }
            }
        });
        //添加规则
        addRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加一条数据,并刷新适配器
                ruleList.add(new Coupon.Rule());
                ruleAdapter.notifyDataSetChanged();
            }
        });
        //限制输入
        nameEdit.addTextChangedListener(new ContentFilterWatcher(nameEdit) {
            @Override
            public String filter(String content) {
                content = defaultFilter(content);
                // defaultFilter runs first, then StringUtils2.truncate cuts the result with a
                // limit of 16.
                content = StringUtils2.truncate(content, 16);
                return content;
            }
        });
        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //重置规则列表记录的焦点位置
                ruleAdapter.focusIndex[0] = -1;
                // Returning false lets the EditText still handle the touch, so it gains focus as
                // normal.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result that comes back with RESULT_OK and data is
        // read as a goods selection.
        if (resultCode == RESULT_OK && data != null) {
            List<String> goodsIdList = data.getStringArrayListExtra("IDS");
            // A missing or empty IDS list keeps the previous goodsIds and label.
            if (goodsIdList != null && goodsIdList.size() > 0) {
                String ids = "";
                for (String id : goodsIdList) {
                    // For ids ["12","7","30"], ids goes from "12" to "12,7" to "12,7,30", and the
                    // label becomes 共3件.
                    ids = "".equals(ids) ? ids + id : ids + "," + id;
                }
                goodsIds = ids;
                goodsText.setText("共" + goodsIdList.size() + "件");
            }
        }
    }
}
