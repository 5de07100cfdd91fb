/*
 * Shows the user's wallet balance with a paged list of wallet log entries, and opens the
 * withdrawal screen. initView starts the first load. Refresh, load-more and onResume (when the
 * static reload flag is set) call getRequest, which sends the user id and lastid to
 * PersonPurseRequestImpl.getWallet. The response callback stores balance and needknow, then on the
 * UI thread appends the page, moves lastid and sets load-more. updateAdapter then redraws and
 * clears isLoading. Each request remembers the list it was started for, so a response that arrives
 * after a refresh has swapped lists is dropped.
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
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的零钱
 *
 */
public class PersonMyChange extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private final static String TAG = "PersonMyChange";
    private XListView xListView;
    private TextView lingqian_tv;
    private RelativeLayout tiqucrash;
    private PersonPurseRequestImpl request;
    private List<PersonPurseLogBean> listBean;
    private PersonPurseXListViewAdapter adapter;
    /**
     * Set before each request and cleared only in updateAdapter; initView and onLoadMore start no
     * load while it is true.
     */
    private boolean isLoading = false;
    private LinearLayout llMsgBg;
    /**
     * Paging cursor holding the id of the last log entry received; "0" asks for the first page.
     */
    private String lastid="0";
    /**
     * Static so another screen can ask for a fresh load on the next resume; this class clears it
     * only in onDestroy, so every resume while it is true reloads from the start.
     */
    public static boolean reload=false;
    private ClientApplication bean;
    private String needknow="";//提现参数
    /**
     * Raw balance string from the latest parsed response, passed on to the withdrawal screen;
     * empty until a response parses.
     */
    private String balanceNum="";
    @Override
    public void initView() {
        setContentView(R.layout.activity_person_mychange);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "我的零钱", false);
        lingqian_tv = (TextView) findViewById(R.id.lingqian_tv);
        tiqucrash = (RelativeLayout) findViewById(R.id.tiqucrash);
        llMsgBg=(LinearLayout) findViewById(R.id.ll_purse_no);
        xListView = (XListView) findViewById(R.id.purse_list);
        xListView.setPullLoadEnable(false);
        // The list exists only after the first initView, so only that call creates it and starts
        // the first page request with lastid still "0".
        if(listBean==null){
            listBean= new ArrayList<PersonPurseLogBean>();
            adapter = new PersonPurseXListViewAdapter(this,listBean,2);
            adapter.notifyDataSetChanged();
            if (!isLoading) {
                isLoading = true;
                getRequest(false);
            }
        }
        xListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }


    @Override
    public void initEvent() {


        // Withdrawal needs a wallet password and then a bound bank card; if either is missing a
        // toast names it and nothing opens.
        tiqucrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
                Debug.d(TAG, "loginInfo=" + loginInfo);
                if(loginInfo.getIsSetWalletPsw()) {
                    Debug.d(TAG, "设置了支付密码");
                    if(loginInfo.getIsBindCard()) {
                        Debug.d(TAG, "绑定了银行卡");
                        Intent i=new Intent();
                        i.setClass(PersonMyChange.this,PersonalWithdraw.class);
                        i.putExtra("needknow",needknow);
                        i.putExtra("balance",balanceNum);
                        startActivity(i);
                    }else{
                        NormalToast.showToast(PersonMyChange.this, "抱歉，你还没有绑定银行卡帐号，请绑定银行卡号重试", 0);

                    }
                }else{
                    NormalToast.showToast(PersonMyChange.this, "抱歉，你还没有设置支付密码，请设置支付密码后重试", 0);
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                Debug.d(TAG, "onRefresh is run");
                // Unlike onLoadMore this ignores isLoading and always requests from "0"; a request
                // still in flight is dropped because its target list is no longer listBean.
                lastid = "0";
                listBean =new ArrayList<PersonPurseLogBean>();
                adapter = new PersonPurseXListViewAdapter(PersonMyChange.this,listBean,2);
                xListView.setAdapter(adapter);
                Debug.d(TAG, "onRefresh getData");
                isLoading = true;
                getRequest(false);
            }

            @Override
            public void onLoadMore() {
                Debug.d(TAG, "onLoadMore is run");
                if (!isLoading) {
                    isLoading = true;
                    getRequest(false);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        // Restarts from an empty list and a new adapter; getRequest(true) asks for id "0" whatever
        // lastid holds.
        if(reload){
            listBean.clear();
            lastid="0";
            listBean=new ArrayList<PersonPurseLogBean>();
            adapter=new PersonPurseXListViewAdapter(this,listBean,2);
            xListView.setAdapter(adapter);
            isLoading = true;
            getRequest(true);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        reload=false;
        super.onDestroy();
    }

    public void getRequest(final boolean isChange) {
        // Captures the list this request fills; both UI-thread runnables compare it with the
        // current listBean and do nothing once a refresh or reload has replaced it.
        final List<PersonPurseLogBean> target = listBean;
        request = new PersonPurseRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {

                    try {
                        Debug.d(TAG, "json=" + receiveInfo.getJsonStr());
                        final JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
                        final JSONHelpUtil helpUtil = new JSONHelpUtil(obj);
                        // balance and needknow are read before the message type is checked; if
                        // data or a key is missing, JSONException skips the rest, but the
                        // updateAdapter runnable below still runs.
                        JSONObject dataObj =obj.getJSONObject("data");
                        balanceNum=dataObj.getString("balance");
                        needknow=dataObj.getString("needknow");
                        String info = receiveInfo.getInfo();
                        switch (receiveInfo.getMsgType()) {
                            case OK:
                                runOnUiThread(new Runnable() {//切换到主线程中更新视图
                                    public void run() {
                                        if (target != listBean) {
                                            return;
                                        }
                                        PersonPurseRecordBean mt = PersonPurseRecordBean.getMt(helpUtil.getJSONObject("data"));
                                        setViewData(mt);
                                        Debug.d(TAG, "零钱=" + mt.toString());
                                        List<PersonPurseLogBean> listBeanTemp = mt.getLog();
                                        // Moves the cursor to the last entry's id, e.g. a page
                                        // ending with id 345 makes the next load-more ask after
                                        // 345; an empty or null page leaves lastid unchanged.
                                        if(listBeanTemp!=null&&listBeanTemp.size()>0){
                                            lastid = listBeanTemp.get(listBeanTemp.size()-1).getId();
                                        }
                                        if(listBeanTemp!=null){
                                            listBean.addAll(listBeanTemp);
                                        }
                                        // Exactly 10 entries is a full page, so more may exist and
                                        // load-more is enabled; a page of 7 or 0 disables it.
                                        if(listBeanTemp!=null&&listBeanTemp.size()==10){
                                            xListView.setPullLoadEnable(true);
                                        }else{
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
                    // Posted after the OK runnable, so the list is appended before the redraw; it
                    // runs for every outcome, including FAILED and parse errors, so the loading
                    // indicators always stop.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (target == listBean) {
                                updateAdapter();
                            }
                        }
                    });

            }
        });
        request.setActivity(this);
        request.setDialogTitle("加载中");
        if(!isChange){
            request.getWallet(ClientApplication.getApplication().getLoginInfo().getUserId(),lastid);
        }else{
            request.getWallet(ClientApplication.getApplication().getLoginInfo().getUserId(),"0");
        }
    }

    private void updateAdapter() {
        if (adapter != null) {
            Debug.d(TAG, "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }
        if(listBean.size()==0){
            llMsgBg.setVisibility(View.VISIBLE);
        }else{
            llMsgBg.setVisibility(View.GONE);
        }
        xListView.stopLoadMore();
        xListView.stopRefresh();
        // Releases the guard so the next load-more can start a request.
        isLoading = false;
    }

    public void setViewData(PersonPurseRecordBean mt) {
        // Formats the balance as yuan, e.g. 12.50 shows as ¥12.50元.
        lingqian_tv.setText("¥" + mt.getBalance() + "元");
    }
}
