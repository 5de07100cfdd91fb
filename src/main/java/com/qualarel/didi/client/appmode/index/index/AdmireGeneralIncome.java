/*
 * Shows the user's income entries under a header that holds the total amount, and offers load more
 * only after a full page of ten. loadIncome sends the user id and pageIndex to ArticleDataLoader.
 * Its callback merges the page into incomeList, updates the total and the empty view, and ends any
 * pull action. The loading flag keeps refresh and load more from starting a second request while
 * one is running; each listener sets it before loading, and the callback clears it on success or
 * failure. The record button opens AdmireRecordActivity.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.AdmireIncomeAdapter;
import com.qualarel.didi.client.appmode.index.bean.AdmireIncome;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdmireGeneralIncome extends BaseActivity{
    private int pageIndex=1;
    /**
     * True while a request started by pull-to-refresh or load more is running. The first load from
     * initData does not set it.
     */
    private boolean loading=false;

    private ArticleDataLoader loader;

    private List<AdmireIncome.IncomeItem> incomeList;
    private AdmireIncomeAdapter adapter;

    private XListView listView;
    private LinearLayout emptyView;

    private ImageView backButton;
    private TextView recordButton;
    private TextView totalMoneyView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_admire_general_income);

        // The header is inflated on its own and totalMoneyView lives in it, so that view is found
        // through headView rather than the activity layout.
        View headView= LayoutInflater.from(this).inflate(R.layout.head_admire_income,null);

        listView=(XListView)findViewById(R.id.xListView);
        emptyView=(LinearLayout)findViewById(R.id.admire_income_noresult_ll);
        totalMoneyView=(TextView)headView.findViewById(R.id.admire_income_allMoney);
        recordButton=(TextView)findViewById(R.id.admire_record);
        backButton=(ImageView)findViewById(R.id.admire_back);

        listView.addHeaderView(headView);
    }

    @Override
    public void initData() {
        loader=new ArticleDataLoader(this);
        incomeList=new ArrayList<>();
        adapter=new AdmireIncomeAdapter(this,incomeList);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        // Load more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        MsgManager.getInstance().setCurrentChatId(-30);

        // Only this first load passes true for showDialog; the pull actions pass false.
        loadIncome(true);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        recordButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AdmireRecordActivity.start(AdmireGeneralIncome.this);
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if(!loading) {
                    loading=true;
                    // Turned off during refresh; the response decides whether to turn it back on.
                    listView.setPullLoadEnable(false);
                    pageIndex = 1;
                    loadIncome(false);
                }
            }

            @Override
            public void onLoadMore() {
                if(!loading) {
                    // Incremented before the request; onFailure steps it back.
                    pageIndex++;
                    loading=true;
                    loadIncome(false);
                }
            }
        });
    }

    private void loadIncome(boolean showDialog){
        Map<String,String> params=new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("page",String.valueOf(pageIndex));

        loader.loadIncome(params, showDialog, new DataCallback<AdmireIncome>() {
            @Override
            public void onSuccess(AdmireIncome admireIncome) {
                super.onSuccess(admireIncome);
                // Page 1 replaces the list, so a refresh does not duplicate rows. Later pages
                // append.
                if(pageIndex==1)
                    incomeList.clear();

                if(admireIncome.getItems()!=null)
                    incomeList.addAll(admireIncome.getItems());
                // The total is shown with the fullwidth currency sign U+FFE5 in front.
                totalMoneyView.setText("\uFFE5"+admireIncome.getTotalMoney());
                adapter.notifyDataSetChanged();

                // Exactly 10 items means another page may exist. 10 turns load more on; 3 items or
                // a null item list turns it off.
                if(admireIncome.getItems()!=null&&admireIncome.getItems().size()==10)
                    listView.setPullLoadEnable(true);
                else
                    listView.setPullLoadEnable(false);

                updateEmptyView();

                // Both stop calls run because the same callback serves refresh and load more.
                listView.stopRefresh();
                listView.stopLoadMore();

                loading=false;
            }

            @Override
            public void onFailure(final String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(AdmireGeneralIncome.this,msg,Toast.LENGTH_LONG);
                    }
                });

                listView.stopRefresh();
                listView.stopLoadMore();

                // A failed later page is requested again on the next load-more.
                if(pageIndex>1)
                    pageIndex--;

                loading=false;
            }
        });
    }

    public void updateEmptyView(){
        if(incomeList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    public static void start(Context context){
        Intent intent=new Intent(context,AdmireGeneralIncome.class);
        context.startActivity(intent);
    }
}
