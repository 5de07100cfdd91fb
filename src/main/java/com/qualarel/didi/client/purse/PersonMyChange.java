/*
 * Balance ("零钱") page: it shows the balance and a paged list of balance records loaded through
 * BalanceLoader. PayProductRefreshTask receives each response, and refreshAdapter resets the list
 * state afterwards. The first load is posted from initView only when the list has not been created
 * yet. The loading flag marks a request in flight until refreshAdapter clears it. Opening the page
 * sets PersonMyPurse.needRefresh, and this page's own static needRefresh flag, which other code
 * can set, makes onResume start over from the first page.
 */
package com.qualarel.didi.client.purse;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的零钱页面
 */
public class PersonMyChange extends BaseActivity {

    //提现事件点击
    private RelativeLayout withdrawLayout;
    private TextView balanceText;

    //无数据时显示的布局
    private LinearLayout emptyLayout;
    private View topView;
    //内容的ListView
    XListView listView;
    //列表适配器
    PurseAdapter adapter;
    //列表数据集合
    List items;
    //正在加载标记
    boolean loading = false;
    LinearLayout contentLayout;
    //分页参数
    String page = "0";
    String lastId = "";
    String lastName = "";
    //负责展示数据与网络访问的中间类
    BalanceLoader loadTask;
    //用于修改此页面显示
    public static boolean needRefresh = false;

    private Handler handler = new Handler();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_mychange);

        //标题栏
        TitleBarHelper.setupTitle(this, "我的零钱", new SupplierTrustClickListener(this));

        /*
         * 控件加载
         */
        balanceText = (TextView) findViewById(R.id.lingqian_tv);
        withdrawLayout = (RelativeLayout) findViewById(R.id.tiqucrash);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_purse_no);
        topView =findViewById(R.id.loPSCTop);
        contentLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        contentLayout.setVisibility(View.GONE);
        listView = (XListView)findViewById(R.id.purse_list);
        // Pull-to-load-more starts disabled.
        listView.setPullLoadEnable(false);

        // The item list and adapter are created only once. The 5 ms post runs the first load after
        // the current setup step instead of inline, and loading is set first so that a second
        // start is skipped.
        if(items == null){
            items = new ArrayList();
            adapter = new PurseAdapter(this,items,2);
            adapter.notifyDataSetChanged();
            /*
             * 只在页面第一次加载的时候
             * 加载数据
             */
            if(!loading){
                loading = true;
                handler.postDelayed(new LoadChangeRunnable(this), 5);
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        /*
        * 通知我的钱包页面刷新
        * */
        PersonMyPurse.needRefresh = true;
    }

    @Override
    public void initListener() {

        withdrawLayout.setOnClickListener(new PayBackListener(this));

        listView.setXListViewListener(new ChangeListListener(this));
    }

    @Override
    protected void onResume() {
        /*
         * 判断是否需要初始化参数(外部可以改变该值)
         */
        if(needRefresh){
            //移除原有items中的数据
            items.clear();
            //设置页面参数为0
            page = "0";
            // A new list and adapter replace the old ones, and the adapter is reattached so the
            // ListView drops its old rows; page goes back to "0". needRefresh is cleared only in
            // onDestroy, so every resume while it stays true repeats this reset.
            items = new ArrayList();
            adapter = new PurseAdapter(PersonMyChange.this,items,2);
            listView.setAdapter(adapter);
            loading = true;
            // refresh=true requests page "0", and topVisible=true passes topView.
            loadData(true,true);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        needRefresh = false;
        super.onDestroy();
    }

    //获取数据
    public void loadData(boolean refresh,boolean topVisible){
        // Each call builds a new BalanceLoader whose callback is told whether this load was a
        // refresh and whether topView was passed.
        loadTask = new BalanceLoader(new PayProductRefreshTask(this, refresh, topVisible));
        loadTask.attach(this);
        loadTask.setLoadingMessage("正努力加载中...");
        // refresh picks the page: false uses the current page field, while true always asks for
        // "0". topVisible picks whether topView or null is passed. Together they give four forms
        // of the same loadChangeList call for the logged-in user's id.
        if(!refresh){
            if(topVisible){
                //加载当前页数据并且显示主体内容
                loadTask.loadChangeList(ClientApplication.getInstance().getLoginInfo().getUserId(),page, topView, true);
            }else {
                //加载当前页数据但是不显示主体内容
                loadTask.loadChangeList(ClientApplication.getInstance().getLoginInfo().getUserId(),page, null, true);
            }
        }else {
            if(topVisible){
                //加载第一页数据并且显示主体内容
                loadTask.loadChangeList(ClientApplication.getInstance().getLoginInfo().getUserId(),"0", topView, true);
            }else {
                //加载第一页数据但是不显示主体内容
                loadTask.loadChangeList(ClientApplication.getInstance().getLoginInfo().getUserId(),"0", null, true);
            }
        }
    }

    /**
     * 刷新适配器
     */
    final void refreshAdapter(){
        if(adapter != null) {
            Logger.debug("PersonMyChange","updateAdapter is run");
            adapter.notifyDataSetChanged();
        }
        // The empty layout is shown exactly when items is empty after the update.
        if(items.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
        // Both the refresh and load-more indicators are stopped, whichever one started the load.
        // loading is cleared so that another load can start.
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    /**
     * 余额加载后的回调方法
     * @param result
     */
    public void showBalance(BalanceResult result){
        // Prefixes "¥" to the balance as returned, so "12.50" becomes "¥12.50".
        balanceText.setText("¥"+ result.getBalance());
    }

}
