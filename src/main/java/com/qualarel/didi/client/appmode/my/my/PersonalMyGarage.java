/*
 * Shows the user's garage as a paged pull-to-refresh list and lets them add a car picked from a
 * model selector. Each load first fetches the user profile through GaragePresenter, builds a fresh
 * adapter over the shared cars list plus the profile's cars, then requests a page of cars that
 * either replaces the list (page 1) or extends it. The loadMorePending flag gates the list's
 * refresh and load-more gestures: it is set when a request finishes or fails and is consumed by
 * the next gesture. Adding a car, a returned edit result or a true value on the
 * "garageCarObservable" event each reload from page 1.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my._beans.UserProfile2;
import com.qualarel.didi.client.appmode.my.adapter.GarageCarAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.XListView;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的车库
 */

public class PersonalMyGarage extends BaseActivity{

    //车列表
    private List<CarBean> cars;
    //车库适配器
    private GarageCarAdapter garageAdapter;
    //车库列表
    private XListView garageList;
    //列表为空时的视图，包括图片和文本提示
    private LinearLayout emptyLayout;
    //标题栏
    private View titleView;
    //车系id
    private String brandId = "";
    //车系名称
    private String brandName = "";
    //车型id
    private String modelId = "";
    //车型名称
    private String modelName = "";
    //车款id
    private String detailId = "";
    //车款名称
    private String detailName = "";
    //車輛列表页
    private int pageIndex = 1;
    /**
     * Set from the "iscreate" extra of a request-code-1 result; true triggers a reload from page
     * 1.
     */
    private boolean created;
    /**
     * True once the last request has finished or failed. The refresh and load-more listeners act
     * only while it is true and clear it each time, so a gesture made while a request is still
     * running does nothing.
     */
    private boolean loadMorePending = false;
    //從注冊頁面進入車庫
    private boolean fromRegister = false;

    /**
     * Loads the profile and car pages and submits new cars; it is created in initData, so it is
     * null before then.
     */
    GaragePresenter garageLoader;

    private boolean loadFlag = false;

    /**
     * Stream of the "garageCarObservable" event, where a true value reloads the list from page 1;
     * it is unregistered in onDestroy.
     */
    private Observable<Boolean> carObservable;

    public boolean isFromRegister() {
        return fromRegister;
    }

    public View getTitleView() {
        return titleView;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_garage_layout);
        TitleBarHelper.setup(this, "我的车库",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }, R.drawable.add_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(PersonalMyGarage.this, CarSelectList.class);
                        // The add button opens the car selector for a result under request code 2,
                        // which onActivityResult turns into a submit.
                        startActivityForResult(intent, 2);
                    }
                });
        garageList = (XListView) findViewById(R.id.my_garage_list);
        emptyLayout = (LinearLayout) findViewById(R.id.no_list_bg);
        titleView = findViewById(R.id.top_title);
    }

    //車庫列表頁的開啟函數
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalMyGarage.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The selector returns a SelectCarInfo under "result_key". The chosen brand,
                    // model and detail ids are submitted with an empty car number and sid "0", and
                    // a successful submit reloads from page 1.
                    SelectCarInfo modelBean = (SelectCarInfo) data.getSerializableExtra("result_key");
                    if (modelBean != null) {
                        brandName = modelBean.getBrandName();
                        modelName = modelBean.getModelName();
                        detailName = modelBean.getDetailName();
                        brandId = modelBean.getBrandId();
                        modelId = modelBean.getModelId();
                        detailId = modelBean.getDetailId();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
                        map.put("brand_id", brandId);
                        map.put("model_id", modelId);
                        map.put("detail_id", detailId);
                        map.put("car_number", "");
                        map.put("sid", "0");
                        submitCar(map);
                    }
                    break;
                case 1: {
                    created = data.getBooleanExtra("iscreate", false);
                    if (created) loadCars(false, true);
                    break;
                }
                // Request code 5 reloads only when the returned "ischange" extra is true.
                case 5:
                    if (data != null){
                        boolean fresh = data.getBooleanExtra("ischange",false);
                        if(fresh) loadCars(false,true);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // The observable is obtained before the first load so that the subscription below can
        // reload the list on any later true event.
        carObservable = EventBus.getInstance().observe("garageCarObservable");
        fromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        // The empty view starts hidden and is shown only by updateEmptyView, after a page arrives
        // with no cars.
        emptyLayout.setVisibility(View.GONE);
        garageLoader = new GaragePresenter(this);
        cars = new ArrayList<>();
        // The first load passes the title view to the page request (top is true) and starts from
        // page 1.
        loadCars(true, true);
        carObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean){
                    loadCars(false, true);
                }
            }
        });
    }

    /**
     * top picks the view passed to loadCarPage: the title bar when true, otherwise null. resetPage
     * chooses between page 1 and the current pageIndex. For example, onLoadMore after page 2 sets
     * pageIndex to 3 and calls loadCars(false, false), which requests page 3.
     */
    private void loadCars(final boolean top, final boolean resetPage) {
        garageLoader.loadProfile(new DataCallback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 result) {
                if(result != null) {
                    // A new adapter is built on each successful profile load and shares the cars
                    // list, so later page results appear through notifyDataSetChanged.
                    garageAdapter = new GarageCarAdapter(PersonalMyGarage.this, cars, result.getCars());
                    garageList.setAdapter(garageAdapter);
                    // Load-more stays off until loadCarPage sees a full page.
                    garageList.setPullLoadEnable(false);
                    if (resetPage) pageIndex = 1;
                    if (top) loadCarPage(findViewById(R.id.top_title), 1);
                    else {
                        if (resetPage) loadCarPage(null, 1);
                        else loadCarPage(null, pageIndex);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(PersonalMyGarage.this, errorMsg, Toast.LENGTH_SHORT).show();
                // A failed profile load still re-arms the gestures and stops both list spinners,
                // so the user can pull again.
                loadMorePending = true;
                garageList.stopRefresh();
                garageList.stopLoadMore();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(PersonalMyGarage.this, msg, Toast.LENGTH_SHORT).show();
                loadMorePending = true;
                garageList.stopRefresh();
                garageList.stopLoadMore();
            }
        });
    }

    /**
     * Removes every car whose id equals uid. Matches are collected first so the list is not
     * changed while it is being iterated. uid must be non-null, and garageAdapter must already
     * exist.
     */
    public void removeCars(String uid) {
        List<CarBean> list = new ArrayList<>();
        if (cars != null) {
            for (CarBean bean : cars) {
                if (uid.equals(bean.getId())) {
                    list.add(bean);
                }
            }
            cars.removeAll(list);
            garageAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public void initListener() {
        garageList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from page 1 only when the previous request has ended. The flag
                // is cleared either way, until onFinish or an error sets it again.
                if (loadMorePending){
                    pageIndex = 1;
                    loadCars(false, true);
                }
                loadMorePending = false;
            }

            @Override
            public void onLoadMore() {
                if (loadMorePending) {
                    // The page number is advanced before the request; loadCarPage steps it back if
                    // that page fails.
                    pageIndex++;
                    loadCars(false, false);
                }
                loadMorePending = false;
            }
        });
    }

    private void updateEmptyView() {
        // Shows the empty image and text when the list holds no cars, and refreshes the adapter in
        // both cases.
        if (cars.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        garageAdapter.notifyDataSetChanged();
    }


    /**
     * The map carries userid, brand_id, model_id, detail_id, car_number and sid as built in
     * onActivityResult. The server's message is shown as a toast on success and on error.
     */
    private void submitCar(final HashMap<String, String> map) {
        garageLoader.submitCar(new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onSubmitted(result);
            }

            public void onSubmitted(String message) {
                loadCars(false, true);
                Toast.makeText(PersonalMyGarage.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(PersonalMyGarage.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, map);
    }

    public void loadCarPage(final View view, final int page) {
        garageLoader.loadCars(view, new ResultCallback<List<CarBean>>() {
            @Override
            public void onSuccess(List<CarBean> carBeanList) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) cars.clear();
                cars.addAll(carBeanList);
                // A page of 10 or more cars counts as full, so load-more is enabled; a shorter
                // page marks the end. For example, 10 results enable it and 7 disable it.
                if(carBeanList.size() >= 10){
                    garageList.setPullLoadEnable(true);
                }else{
                    garageList.setPullLoadEnable(false);
                }
                updateEmptyView();
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(PersonalMyGarage.this, errorMsg, Toast.LENGTH_SHORT).show();
                // Sets pageIndex to the page before the failed one, so the next load-more asks for
                // the same page again. For example, a failed page 3 leaves pageIndex at 2.
                if (page > 1) pageIndex = page - 1;
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(PersonalMyGarage.this, errorMsg, Toast.LENGTH_SHORT).show();
                if (page > 1) pageIndex = page - 1;
            }

            @Override
            public void onRetry(String msg) {
                // Retries the same page with the same view.
                loadCarPage(view, page);
            }

            @Override
            public void onFinish() {
                // Re-arms the refresh and load-more gestures and stops both spinners after every
                // page request.
                loadMorePending = true;
                garageList.stopRefresh();
                garageList.stopLoadMore();
            }
        }, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observable obtained in initData so the event bus stops delivering to
        // this closed activity.
        EventBus.getInstance().unregister("garageCarObservable", carObservable);
    }
}
