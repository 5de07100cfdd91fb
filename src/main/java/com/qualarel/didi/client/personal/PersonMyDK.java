/*
 * Shows the user's card recharge amount with a paged list of its log entries, and opens a web page
 * for topping it up. getRequest sends the user id and the lastid cursor to
 * PersonPurseRequestImpl.getRecharge. An OK response updates the amount text, appends the page and
 * moves lastid, and updateAdapter then redraws and clears isLoading. The recharge button starts
 * DiCombo with a local HTML page and a JavaScript call that passes the page its settings.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiCombo;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的嘀卡
 *
 */
public class PersonMyDK extends BaseActivity {

    private final static String TAG = "PersonMyDK";
    private XListView xListView;
    private TextView ddb_tv;
    private RelativeLayout chongzhi;
    private PersonPurseRequestImpl request;
    private List<PersonPurseLogBean> listBean;
    private PersonPurseXListViewAdapter adapter;
    /**
     * Guards against overlapping requests; set before getRequest and cleared only in
     * updateAdapter.
     */
    private boolean isLoading = false;
    private LinearLayout llMsgBg;
    /**
     * Paging cursor holding the id of the last entry received; "0" asks for the first page.
     */
    private String lastid = "0";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_myddb);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "我的嘀卡", false);
        xListView = (XListView) findViewById(R.id.purse_list);
        ddb_tv = (TextView) findViewById(R.id.ddb_tv);
        chongzhi = (RelativeLayout) findViewById(R.id.chongzhi);
        llMsgBg = (LinearLayout) findViewById(R.id.ll_purse_no);
        xListView.setPullLoadEnable(false);
        // Only the first initView creates the list and its adapter (mode 3) and starts the first
        // page load.
        if (listBean == null) {
            listBean = new ArrayList<PersonPurseLogBean>();
            adapter = new PersonPurseXListViewAdapter(this, listBean, 3);
            adapter.notifyDataSetChanged();
            if (!isLoading) {
                isLoading = true;
                getRequest();
            }
        }
        xListView.setAdapter(adapter);
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {


    }


    @Override
    public void initEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                Debug.d(TAG, "onRefresh is run");
                // Swaps in a new empty list and adapter even while a load runs; then no request
                // starts here, and the running response appends to the new list because the
                // runnable reads listBean when it runs.
                lastid = "0";
                listBean = new ArrayList<PersonPurseLogBean>();
                adapter = new PersonPurseXListViewAdapter(PersonMyDK.this, listBean, 3);
                xListView.setAdapter(adapter);
                if (!isLoading) {
                    Debug.d(TAG, "onRefresh getData");
                    isLoading = true;
                    getRequest();
                }
            }

            @Override
            public void onLoadMore() {
                Debug.d(TAG, "onLoadMore is run");
                if (!isLoading) {
                    isLoading = true;
                    getRequest();
                }
            }

        });
        chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Falls back to user id 0 when nobody is logged in, so the page still gets a
                // numeric id.
                String userid = "0";
                if (LoginJudge.hasLogined()) {
                    userid = ClientApplication.getApplication().getLoginInfo().getUserId();
                }
                // Calls the page's set function with a JSON string holding fixed host and version
                // values, the current longitude and latitude, and the user id; the last three go
                // in unquoted as JSON numbers.
                String loadUrl = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/" +
                        "\",\"ver\":\"1.6.1" +
                        "\",\"longitude\":" + ClientApplication.getLocationBean().getLongitude() +
                        ",\"latitude\":" + ClientApplication.getLocationBean().getLatitude() +
                        ",\"userid\":" + userid + "}')";

                Intent combo = new Intent();
                combo.setClass(PersonMyDK.this, DiCombo.class);
                combo.putExtra("title", "嘀卡充值");
                // Loads assets/pay/recharge.html from the app's internal files directory, so the
                // file has to exist there.
                combo.putExtra("url","file://"+getFilesDir().toString() + File.separator + "assets/pay/recharge.html");
                combo.putExtra("loadurl", loadUrl);
                Debug.d(TAG, loadUrl);
                startActivity(combo);
            }
        });
    }

    public void getRequest() {
        request = new PersonPurseRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {

                try {
                    Debug.d(TAG, "json=" + receiveInfo.getJsonStr());
                    // A body that is not valid JSON throws here and skips straight to the
                    // updateAdapter runnable.
                    final JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    String info = receiveInfo.getInfo();
                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            runOnUiThread(new Runnable() {//切换到主线程中更新视图
                                public void run() {
                                    PersonPurseRecordBean mt = PersonPurseRecordBean.getMt(helpUtil.getJSONObject("data"));
                                    setViewData(mt);
                                    Debug.d(TAG, "mt=" + mt.toString());
                                    List<PersonPurseLogBean> listBeanTemp = mt.getLog();
                                    // A missing log list becomes an empty one, so addAll and the
                                    // size check below need no null test.
                                    if (listBeanTemp == null) {
                                        listBeanTemp = new ArrayList<PersonPurseLogBean>();
                                    }
                                    // Moves the cursor to the last entry's id, e.g. a page ending
                                    // with id 88 makes the next load ask after 88; an empty page
                                    // keeps the old cursor.
                                    if (listBeanTemp != null && listBeanTemp.size() > 0) {
                                        lastid = listBeanTemp.get(listBeanTemp.size() - 1).getId();
                                    }
                                    listBean.addAll(listBeanTemp);
                                    // Exactly 10 entries is a full page and enables load-more;
                                    // fewer disables it.
                                    if (listBeanTemp.size() == 10) {
                                        xListView.setPullLoadEnable(true);
                                    } else {
                                        xListView.setPullLoadEnable(false);
                                    }
                                }
                            });
                            break;
                        case FAILED:
                            Debug.d(TAG, "info=" + info);
                            break;
                        default:
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted after the OK runnable for every outcome, including FAILED and parse
                // errors, so the list is appended before the redraw and the indicators always
                // stop.
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateAdapter();
                    }
                });

            }
        });
        request.setActivity(this);
        request.setDialogTitle("加载中");
        request.getRecharge(ClientApplication.getApplication().getLoginInfo().getUserId(), lastid);
    }

    private void updateAdapter() {
        if (adapter != null) {
            Debug.d(TAG, "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }
        // The empty-state panel shows only while no entries are loaded.
        if (listBean.size() == 0) {
            llMsgBg.setVisibility(View.VISIBLE);
        } else {
            llMsgBg.setVisibility(View.GONE);
        }
        xListView.stopLoadMore();
        xListView.stopRefresh();
        isLoading = false;
    }

    public void setViewData(PersonPurseRecordBean mt) {
        // Shows the recharge amount as yuan, e.g. 50 becomes ¥50元.
        ddb_tv.setText("¥" + mt.getRecharge() + "元");
    }

}
