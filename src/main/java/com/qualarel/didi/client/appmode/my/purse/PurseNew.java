/*
 * Shows the wallet screen: three amounts read from the server response (balance, mt and recharge)
 * above a paged list of balance records, plus rows that lead to ChangeDkMt, bank card binding, pay
 * password setup and recharge. initData creates the empty record list and calls loadBalance, and
 * the list's pull-to-refresh and load-more gestures call it again. Each call sends the current
 * page number, and the reply is handled on the UI thread: it replaces the amounts and appends the
 * new records to the shared records list that the adapter shows. The loading flag blocks a second
 * request while one is outstanding, and page advances only after a page of exactly 10 records.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.BalanceRecord;
import com.qualarel.didi.client.appmode.my.adapter.RecordAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包界面
 */
public class PurseNew extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PurseNew.class.getSimpleName();

    /**
     * The three tappable amount rows; onClick opens ChangeDkMt from each one with a different
     * argument.
     */
    private LinearLayout matiLayout, dkLayout, changeLayout;
    private TextView matiText, dkText;
    /**
     * Last values read from the response's data object; mt is shown in matiText and recharge in
     * dkText.
     */
    private String mt, recharge;
    /**
     * 零钱金额
     */
    private String balance;
    /**
     * 设置密码 和 绑定银行卡
     */
    private LinearLayout setLayout, bindLayout;
    /**
     * 充值
     */
    private LinearLayout rechargeLayout;
    /**
     * 零钱余额
     */
    private TextView balanceText;
    /**
     * 明细列表
     */
    private LinearLayout sportListBg;
    /**
     * Pull-to-refresh stays on; pull-to-load is switched on only after a reply with exactly 10
     * records and off after any other count.
     */
    private XListView purseList;
    /**
     * The same list object is passed to RecordAdapter; loadBalance appends to it and a refresh
     * clears it, each followed by notifyDataSetChanged.
     */
    private List<BalanceRecord> records;
    private String mtText = "", cardText = "";
    /**
     * 防止重复加载
     */
    private boolean loading = false;
    private BalanceRequest balanceRequest;
    /**
     * One-based page number sent with each request; a refresh resets it to 1 and each full reply
     * raises it by one.
     */
    private int page = 1;
    private RecordAdapter adapter;
    private boolean canLoadMore = true;
    /**
     * Set once in initData; the bank card and pay password checks in onClick use this reference,
     * while loadBalance asks ClientApplication for the login user again.
     */
    MemberModel loginUser;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_purse_new);
        TitleBarHelper.initTitle(this, "钱 包");
        findViews();
    }

    /**
     * 外部跳转到本Activity的统一引入方法
     */
    public static void start(Context context) {
        // Builds an explicit intent with no extras, so callers pass nothing but a context.
        Intent launcher = new Intent();
        launcher.setClass(context, PurseNew.class);
        context.startActivity(launcher);
    }

    /**
     * Must run before initData and setListeners, because both use the views it looks up.
     */
    public void findViews() {
        balanceText = (TextView) findViewById(R.id.purse_change);
        changeLayout = (LinearLayout) findViewById(R.id.ll_change);
        matiText = (TextView) findViewById(R.id.purse_mati);
        matiLayout = (LinearLayout) findViewById(R.id.ll_mati);
        dkText = (TextView) findViewById(R.id.purse_dk);
        dkLayout = (LinearLayout) findViewById(R.id.ll_dk);
        bindLayout = (LinearLayout) findViewById(R.id.ll_bind);//绑定银行卡
        setLayout = (LinearLayout) findViewById(R.id.ll_set);//设置支付密码
        rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
        purseList = (XListView) findViewById(R.id.purse_list);
        sportListBg = (LinearLayout) findViewById(R.id.sport_list_bg);

    }

    @Override
    public void initData() {
        records = new ArrayList<BalanceRecord>();
        loginUser = ClientApplication.getInstance().getLoginUser();
        purseList.setPullLoadEnable(false);
        purseList.setPullRefreshEnable(true);
        // Set before the first request, so a refresh or load-more gesture made while it is in
        // flight is ignored.
        loading = true;
        adapter = new RecordAdapter(this, records);
        purseList.setAdapter(adapter);
        loadBalance();
    }

    @Override
    public void setListeners() {
        changeLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        dkLayout.setOnClickListener(this);
        matiLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);

        purseList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {

                    loading = true;
                    // Load-more is turned off and the list emptied before the request, so the
                    // reply rebuilds the list starting from page 1.
                    purseList.setPullLoadEnable(false);
                    page = 1;
                        records.clear();
                        adapter.notifyDataSetChanged();
                        loadBalance();


                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                        // Keeps records and page as they are; the previous full reply already
                        // advanced page, so this fetches the next one and its entries are
                        // appended.
                        loadBalance();
                    }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each detail row opens ChangeDkMt with "1", "2" or "3" depending on which row was tapped.
        switch (v.getId()) {
            case R.id.ll_change:
                ChangeDkMt.start(this,"1");
                break;
            case R.id.ll_mati:
                ChangeDkMt.start(this,"2");
                break;
            case R.id.ll_dk:
                ChangeDkMt.start(this,"3");
                break;
            //绑定银行卡
            case R.id.ll_bind:
                // Without a bound card, the user is asked to set a pay password first; if one
                // exists, PersonVerificationPwd opens with fromSetSecurity. With a card already
                // bound, the card list opens instead.
                if(!loginUser.isBankCardBound()){
                    if(!loginUser.isPayPasswordSet()){
                        ToastUtil.show(this, "请先设置支付密码", Toast.LENGTH_SHORT);
                    }else{
                        Intent intent = new Intent(this, PersonVerificationPwd.class);
                        intent.putExtra("from", PersonVerificationPwd.fromSetSecurity);
                        startActivity(intent);
                    }
                }else{
                    startActivity(new Intent(this, PersonBankList.class));
                }

                break;
            //设置支付密码
            case R.id.ll_set:
                //判断是否设置过支付密码，未设置过则进入设置流程
                if (!loginUser.isPayPasswordSet()) {
                    // When no pay password exists, PersonSetPayPassword opens with fromReset; when
                    // one exists, PassWordSet.start takes over.
                    Intent intent = new Intent(this, PersonSetPayPassword.class);
                    intent.putExtra("from", PersonSetPayPassword.fromReset);
                    startActivity(intent);
                } else {
                    PassWordSet.start(this);
                }
                break;
            //充值
            case R.id.ll_recharge:
                //判断用户是否登陆
                if(LoginHelper.isLoggedIn()){
                    Intent intent = new Intent(this, Recharge.class);
                    // Recharge reads this empty "Recharge" extra in initData and stores it as its
                    // rechargeFrom.
                    intent.putExtra("Recharge", "");
                    startActivity(intent);
                }else {
                    LoginNavigator.toLogin(this);
                }

                break;
        }
    }

    public void loadBalance() {
        // Each call builds a new BalanceRequest and overwrites the stored reference.
        balanceRequest = new BalanceRequest(new ResponseCallback() {
            @Override
            public void onResponse(final ResponseCallback.Response response) {
                // The reply is posted with runOnUiThread so the views and the adapter's list are
                // changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before parsing, so a non-OK status or a parse failure still lets
                        // the next gesture start a request.
                        loading = false;
                        // Only an OK status updates the data. Any other status only stops the
                        // indicators.
                        switch (response.getStatus()) {
                            case OK:
                                try {
                                    JsonWrapper jsonObject = new JsonWrapper(new JSONObject(response.getBody()));
                                    // Expected body: an object whose "data" object holds the
                                    // balance, mt and recharge strings and a "log" array of
                                    // records.
                                    JsonWrapper data = new JsonWrapper(jsonObject.getJSONObject("data"));
                                    //零钱余额
                                    balance = data.getString("balance");
                                    mt = data.getString("mt");
                                    recharge = data.getString("recharge");
                                    balanceText.setText(balance);
                                    matiText.setText(mt);
                                    dkText.setText(recharge);
                                    JSONArray array = data.getJSONArray("log");
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each log entry becomes one BalanceRecord appended after
                                        // the ones already held, so a load-more reply extends the
                                        // list.
                                        JsonWrapper wrapper = new JsonWrapper(array.getJSONObject(i));
                                        BalanceRecord record = new BalanceRecord();
                                        record.setAddTime(wrapper.getString("addtime"));
                                        record.setUserId(wrapper.getString("userid"));
                                        record.setId(wrapper.getString("id"));
                                        record.setRid(wrapper.getString("rid"));
                                        record.setAmount(wrapper.getString("amount"));
                                        record.setNote(wrapper.getString("note"));
                                        record.setCategoryName(wrapper.getString("categoryname"));
                                        record.setType(wrapper.getString("type"));
                                        records.add(record);
                                    }
                                    if (records.size() > 0) {
                                        // The empty-state background is shown only when no records
                                        // are held; INVISIBLE keeps its layout space.
                                        sportListBg.setVisibility(View.INVISIBLE);
                                    } else {
                                        sportListBg.setVisibility(View.VISIBLE);
                                    }
                                    // 本页满 10 条时允许加载下一页
                                    if (array.length() == 10) {
                                        // Example: a first reply with 10 entries moves page from 1
                                        // to 2 and enables load-more; if page 2 then returns 4,
                                        // the list holds 14 and load-more is switched off.
                                        page++;
                                        purseList.setPullLoadEnable(true);
                                    }else {
                                        purseList.setPullLoadEnable(false);
                                    }
                                        adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    // On a JSONException the rest of this case is skipped: amounts
                                    // or records set before the failing key stay, page is not
                                    // advanced and the adapter is not notified.
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // Both indicators are stopped whichever gesture started the load,
                        // and also when parsing fails or the request does.
                        purseList.stopRefresh();
                        purseList.stopLoadMore();
                    }
                });
            }
        });
        balanceRequest.setContext(this);
        // Page is sent as a decimal string, e.g. "2"; the user id comes from the application's
        // current login user.
        balanceRequest.requestBalance(ClientApplication.getInstance().getLoginUser().getUserId(), page + "");
    }

}
