/*
 * Shows a pageable list of buy/sell car demands that match one demand. The list starts from a
 * parcelable list passed in the Intent and is extended from the server. initView reads sid and did
 * from the Intent and builds the title and the list view, initData binds the adapter to the passed
 * list, and initEvent wires item taps and pull events. A load-more asks DiDiOperateImpl for the
 * page after the publish time of the last row. Its callback updates mList and posts the redraw
 * through runOnUiThread, and tapping a row opens a sell or buy detail page chosen by sid.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.StringHelpUtil;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 买车匹配列表
 */
public class DiDiBuyAndSellCarWaitingGrabMap extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Category code from the Intent; the values 23 and 24 choose both the title text and the
     * detail page opened on tap.
     */
    private String mSid;
    /**
     * Demand id the match list is fetched for, passed unchanged to every getBuyOrSellCarMatchList
     * call.
     */
    private String did;
    private String mTitleStr;
    private XListView mXListView;// 主界面上listView
    /**
     * Adapter over mList; after a refresh it is handed the new list, so both point at the same
     * object.
     */
    private MyListAdapter<DiDiBuyAndSellCarWaitingBean> mListAdapter = null;
    private ArrayList<DiDiBuyAndSellCarWaitingBean> mList = null;

    private AsyncImageLoader mLoader = null;
    /**
     * Operation most recently started; replaced on each refresh or load-more and stopped in
     * onDestroy.
     */
    private DiDiOperate mOperate = null;
    /**
     * Checked before each refresh or load-more and set back to false when a callback finishes.
     */
    private boolean mLoading = false;
    /**
     * Paging cursor sent with each request: empty for the first page, otherwise the publish time
     * of the last row shown.
     */
    private String mReleaseTime = "";

    /**
     * 数据源集合Intent key
     */
    public static final String INTENT_SOURCELIST_KEY = "source";

    /**
     * sid传递Intent key
     */
    public static final String INTENT_SID_KEY = "sid";

    /**
     * did传递Intent key
     */
    public static final String INTENT_DID_KEY = "did";

    /**
     * 内部adapter实现类
     * 
     * @description 简单的适配器实现
     */
    private class MyListAdapter<T> extends CommAdapter<T> {

        /**
         * Kept here as well so refreshData can clear and swap the list it draws.
         */
        private List<T> mDatas = null;

        public MyListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            this.mDatas = mDatas;
        }

        @Override
        public void convert(CommViewHolder helper, T item) {
            // Items are always DiDiBuyAndSellCarWaitingBean in this activity, so the cast from T
            // holds.
            DiDiBuyAndSellCarWaitingBean bean = (DiDiBuyAndSellCarWaitingBean) item;
            helper.setText(R.id.tv_deal_buycar_information, bean.getUserName() + "于" + bean.getPublishTime() + "发布需求，想买一辆" + bean.getUserCarDesc());
            ImageView logo = (ImageView) helper.getView(R.id.cv_deal_item_icon);
            // Loads the avatar asynchronously into this row's ImageView through the activity's
            // shared loader.
            mLoader.addTask(bean.getUserIcon(), logo);
            // Only "0" is shown as a private user; any other value, null included, is shown as a
            // dealer.
            if ("0".equals(bean.getUserType())) {
                helper.setText(R.id.tv_deal_item_usertype, "个人");
            } else {
                helper.setText(R.id.tv_deal_item_usertype, "商家");
            }
        }

        public void refreshData() {
            this.notifyDataSetInvalidated();
        }

        /**
         * A null list is ignored; otherwise the old list is emptied, replaced by the new one and
         * the view invalidated.
         */
        public void refreshData(List<T> list) {
            if (list != null) {
                if (mDatas != null)
                    this.mDatas.clear();
                this.mDatas = list;
                this.notifyDataSetInvalidated();
            }
        }

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // sid is read before the layout is set because the title text is derived from it.
        this.mSid = getIntent().getStringExtra(INTENT_SID_KEY);
        did = getIntent().getStringExtra(INTENT_DID_KEY);
        this.mTitleStr = getTitleBarText(this.mSid);
        setContentView(R.layout.didi_buycar_waitingdemand);
        CommonTitleBar.addCommonTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, this.mTitleStr, true);
        // Must follow setContentView, since findView looks the list view up in that layout.
        findView();
    }

    @Override
    public void initData() {
        this.mLoader = AsyncImageLoader.getInstance();
        // Needs mXListView from initView, so initData must run after it; mList is null if the
        // extra is missing.
        this.mList = this.getIntent().getParcelableArrayListExtra(INTENT_SOURCELIST_KEY);
        this.mListAdapter = new MyListAdapter<DiDiBuyAndSellCarWaitingBean>(this, this.mList, R.layout.didi_buycar_waitingdemand_item);
        this.mXListView.setAdapter(this.mListAdapter);
    }

    @Override
    public void initEvent() {
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (!mLoading)
                    refreshLoad();
            }

            @Override
            public void onLoadMore() {
                if (!mLoading)
                    loadMore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps no target class when sid is neither 23 nor 24.
        Intent detailIntent = new Intent();
        DiDiBuyAndSellCarWaitingBean bean = (DiDiBuyAndSellCarWaitingBean) parent.getAdapter().getItem(position);
        String did = bean.getDemandId();
        // getIntString turns sid into a numeric string before Integer.valueOf compares it with 23
        // and then 24.
        if (23 == Integer.valueOf(StringHelpUtil.getIntString(mSid))) {
            detailIntent.setClass(getApplicationContext(), DiDiSellCarDetail.class);
            detailIntent.putExtra("did", did);
        } else if (24 == Integer.valueOf(StringHelpUtil.getIntString(mSid))) {
            detailIntent.setClass(getApplicationContext(), DiDiBuyCarDetail.class);
            detailIntent.putExtra(DiDiBuyCarDetail.EXTRA_DID_KEY, did);
        }
        startActivity(detailIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request so its callback does not work on views that are being torn
        // down.
        if (mOperate != null) {
            mOperate.stop();
            mOperate = null;
        }
        mLoader.release();
        mLoader = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        // Detaches the adapter before the references are dropped, so the list view no longer holds
        // the data.
        mXListView.setAdapter(null);
        mXListView = null;
        mListAdapter = null;
    }

    /**
     * 查找view
     */
    private void findView() {
        mXListView = (XListView) findViewById(R.id.lv_deal_information);
        // Pull-to-refresh is off and load-more is on, so with these settings new rows arrive
        // through loadMore.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
    }

    /**
     * 根据sid获得titlebar的text
     * 
     * @param sid
     */
    private String getTitleBarText(String sid) {
        String str = "";
        // A null or empty sid gives an empty title; a non-numeric sid makes Integer.valueOf throw
        // NumberFormatException.
        if (sid != null && !"".equals(sid)) {
            if (23 == Integer.valueOf(sid)) {
                str = getString(R.string.didi_buy_car_demandwaiting_title);
            } else if (24 == Integer.valueOf(sid)) {
                str = getString(R.string.didi_sell_car_demandwaiting_title);
            }
        }
        return str;
    }

    /**
     * 刷新加载
     */
    private void refreshLoad() {
        mOperate = new DiDiOperateImpl(this, new OperateCallBack() {

            @Override
            public void onSuccessful(final OperateCallBackBean bean) {
                // An empty result leaves mList and the list view unchanged.
                ArrayList<DiDiBuyAndSellCarWaitingBean> mTmpList = DiDiBuyAndSellCarWaitingBean.parseJson(bean.getInfo());
                if (mTmpList.size() > 0) {// 返回的resultlist集合大小大于0
                    if (mList != null) {
                        // The old list is emptied before mList points at the new page, which then
                        // replaces the adapter's data.
                        mList.clear();
                    }
                    mList = mTmpList;
                    // The callback may arrive off the UI thread, so the view calls are posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mXListView.stopRefresh();
                            mListAdapter.refreshData(mList);
                        }
                    });
                }
                // Reset whether or not the page had rows.
                mLoading = false;
            }

            @Override
            public void onFailure(final OperateCallBackBean bean) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mXListView.stopRefresh();
                        showTipToast(bean.getInfo(), 0, TipsToast.DialogType.LOAD_FAILURE);
                    }
                });
                mLoading = false;
            }
        });
        // A refresh always starts from the first page, so the cursor is reset to empty.
        mReleaseTime = "";
        mOperate.getBuyOrSellCarMatchList(did, mReleaseTime);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mOperate = new DiDiOperateImpl(this, new OperateCallBack() {

            @Override
            public void onSuccessful(final OperateCallBackBean bean) {
                ArrayList<DiDiBuyAndSellCarWaitingBean> mTmpList = DiDiBuyAndSellCarWaitingBean.parseJson(bean.getInfo());
                // Rows are appended in place, and the no-arg refreshData only invalidates the
                // view. They show where the adapter draws this same list object, as after initData
                // or a refresh.
                if (mTmpList.size() > 0) {
                    if (mList == null) {
                        // Created only when no list was passed in and no page has loaded yet.
                        mList = new ArrayList<DiDiBuyAndSellCarWaitingBean>();
                    }
                    mList.addAll(mTmpList);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mXListView.stopLoadMore();
                            mListAdapter.refreshData();
                        }
                    });
                }
                mLoading = false;
            }

            @Override
            public void onFailure(final OperateCallBackBean bean) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mXListView.stopLoadMore();
                        showTipToast(bean.getInfo(), 0, TipsToast.DialogType.LOAD_FAILURE);
                    }
                });
                mLoading = false;
            }
        });

        // Example: if the last shown row was published at time T, T is sent as the cursor. With no
        // rows the cursor keeps its previous value, which is empty at first.
        if (mList != null && mList.size() > 0) {
            DiDiBuyAndSellCarWaitingBean bean = mList.get(mList.size() - 1);
            mReleaseTime = bean.getPublishTime();
        }
        mOperate.getBuyOrSellCarMatchList(did, mReleaseTime);
    }

}
