/*
 * Shows one gift order. loadGifts fetches a GiftDetailBean for the id and merge number from the
 * intent and builds a fresh GiftOrderAdapter around it. It adds two header views once the order
 * has items and rebuilds giftKeys, the product keys used by the pay-again button. giftData holds
 * the last response, and it is the list that moveItemToEnd and removeItem edit in place before
 * notifying the adapter. isLoading makes pull-to-refresh start only one load at a time, and
 * initView must run first because the other methods use the views and header objects it creates.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my.adapter.GiftOrderAdapter;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.appmode.shop.shop.GoodsCarActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SGiftDetail extends BaseActivity{
// ------------------------------ FIELDS ------------------------------

    private GiftDetailBean giftData;
    private GiftOrderAdapter giftAdapter;
    private GiftHeaderView headerView;
    private SendGiftHeadView headView;
    private XListView listView;
    private GiftApi giftApi;
    private TextView sendButton;
    private TextView payAgainButton;
    private String giftId;
    private View loadingView;
    private LinearLayout emptyLayout;
    private int pageNo = 0;
    /**
     * Set true by onRefresh and cleared by finishRefresh or onFailure.
     */
    private boolean isLoading = false;
    private int giftCount = 0;
    /**
     * Holds one "goodsId_specId_count" key for each product of the last loaded response.
     */
    List<String> giftKeys;
    private List<String> pendingList;
    private List<String> shippedList;
    private List<String> paidList;
    private boolean initialized = false;
    private String mergeNo;
    private int itemCount;
    private boolean isEmpty = false;
    /**
     * Records whether the two header views are attached. loadGifts uses it to add them only once,
     * and resetHeaders clears it when it detaches them from an emptied list.
     */
    private boolean headersAdded = false;
// -------------------------- STATIC METHODS --------------------------

    public static void start(Context context, String giftId, String mergeNo) {
        Intent intent = new Intent(context, SGiftDetail.class);
        intent.putExtra("id", giftId);
        intent.putExtra("merge_no", mergeNo);
        context.startActivity(intent);
    }

    /**
     * Joins the elements' string forms with commas and no trailing comma. For example, ["12_3_2",
     * "7_1_1"] gives "12_3_2,7_1_1", and null or empty input gives "".
     */
    public static String joinList(List array) {
        StringBuilder s = new StringBuilder();
        if(array != null && array.size() > 0) {
            for(int i = 0; i < array.size(); ++i) {
                if(i < array.size() - 1) {
                    s.append(array.get(i) + ",");
                } else {
                    s.append(array.get(i));
                }
            }
        }

        return s.toString();
    }

    @Override
    public void initView() {
        setContentView(R.layout.s_gift_detail);
        TitleBarHelper.initTitleBar(this, "礼物详情");
        listView= (XListView)findViewById(R.id.s_gift_list);
        sendButton= (TextView)findViewById(R.id.tv_sendNow);
        payAgainButton=(TextView)findViewById(R.id.tv_payAgain);
        loadingView=findViewById(R.id.showView);
        emptyLayout= (LinearLayout)findViewById(R.id.none_gift_detail_bg);
        headerView=new GiftHeaderView(this);
        headView=new SendGiftHeadView(this);
        // Load-more is switched off here, which matches the empty onLoadMore in initListeners.
        listView.setPullLoadEnable(false);
    }   
    
    @Override
	protected void onResume() {
		super.onResume();

	}

    /**
     * Does nothing before the first successful load, because giftData stays null until then.
     */
    private void updateEmptyView(){
        if (giftData!=null) {
            if (giftData.getItems().size()==0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides toggling the empty layout, this detaches both headers when the list is empty and
     * clears headersAdded, so a later load with items adds them again.
     */
    private void resetHeaders() {

      if (giftData!=null) {
          if (giftData.getItems().size()==0) {
             emptyLayout.setVisibility(View.VISIBLE);
             listView.removeHeaderView(headerView);
             listView.removeHeaderView(headView);
             headersAdded = false;
             
          } else {
              emptyLayout.setVisibility(View.GONE);
          }
      }
    }
    
    /**
     * Requires giftAdapter to be set, which happens only in the success path of loadGifts.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        isLoading = false;
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first item whose id matches and sets its status to "3". It then removes the item
     * and re-inserts it at the index it had, so its position does not change. Returns the item, or
     * null when nothing matches or the item list is null.
     */
    public GiftDetailBean.GiftItem moveItemToEnd(String giftId) {
        if (giftData.getItems() != null) {
            Iterator<GiftDetailBean.GiftItem> iterator = giftData.getItems().iterator();
            GiftDetailBean.GiftItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                item = iterator.next();
            } while (!item.getId().equals(giftId));
            int index = giftData.getItems().indexOf(item);
            item.setStatus("3");
            giftData.getItems().remove(item);
            giftData.getItems().add(index, item);
            giftAdapter.notifyDataSetChanged();
            finishRefresh();
            return item;
        }
        return null;
    }

    /**
     * Removes the first item whose id matches and returns it, or returns null when nothing
     * matches; statusStr is not read. resetHeaders then drops the headers if this was the last
     * item.
     */
    public GiftDetailBean.GiftItem removeItem(String giftId, String statusStr) {
        if (giftData.getItems() != null) {
            Iterator<GiftDetailBean.GiftItem> iterator = giftData.getItems().iterator();
            GiftDetailBean.GiftItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                item = iterator.next();
            } while (!item.getId().equals(giftId));
            giftData.getItems().remove(item);
            giftAdapter.notifyDataSetChanged();
            resetHeaders();
            updateEmptyView();
            finishRefresh();
            return item;
        }
        return null;
    }

    @Override
    public void initData() {
        giftKeys = new ArrayList<String>();
        shippedList = new ArrayList<String>();
        pendingList = new ArrayList<String>();
        paidList = new ArrayList<String>();
        giftId=getIntent().getStringExtra("id");
        mergeNo=getIntent().getStringExtra("merge_no");
        giftApi=new GiftApi();
        //icon、直线、文字兑换图标的资源文件
        headView.setIconResources(R.drawable.querenzhifu_td,R.drawable.jiantou_td,R.drawable.xiezhufu_td,R.drawable.jiantou_td,R.drawable.songli_td,R.drawable.xx_jiantou,R.drawable.tiandizhi);
        headView.setTextColors(getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_444));
        //礼物首次加载时，loadingView不为空闪一下菊花
        if (!initialized) {
            initialized = true;
            loadGifts(loadingView);
        } else {
        	//不闪一下菊花直接刷新
            loadGifts(null); 
        }

    }
    
    private void updatePayButtons(GiftDetailBean response){
        // A sendStatus of "0" hides the send button and gives pay-again white text on a red
        // background. Any other value shows the send button and gives pay-again grey text on
        // white.
        if (response.getSendStatus().equals("0")){
            sendButton.setVisibility(View.GONE);
            payAgainButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            payAgainButton.setBackgroundColor(getResources().getColor(R.color.color_ff5555));
        } else {
            sendButton.setVisibility(View.VISIBLE);
            payAgainButton.setTextColor(getResources().getColor(R.color.color_666666));
            payAgainButton.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
    }
    
    //加载礼物详情数据
    private void loadGifts(final View loadingView) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        params.put("id",giftId);
        // A missing merge number is sent as an empty value rather than leaving the key out.
        if (mergeNo==null) {
            params.put("merge_no","");
        } else {
            params.put("merge_no",mergeNo);
        }
        // A null loadingView, as passed by refresh and by a repeated initData, loads without the
        // loading indicator.
        giftApi.getGiftDetail(params,loadingView,this,new DataCallback<GiftDetailBean>() {
            @Override
            public void onSuccess(final GiftDetailBean response) {
                // The success work is posted with runOnUiThread because it touches views and the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemCount = response.getItems().size();
                        if (itemCount == 0) {
                            isEmpty = true;
                        } else {
                            isEmpty = false;
                        }

                        // Headers are added only for a non-empty order and only while detached.
                        // For example, a second load with items skips this block because
                        // headersAdded is already true.
                        if (!isEmpty && !headersAdded) {
                            listView.addHeaderView(headerView);
                            listView.addHeaderView(headView);
                            headersAdded = true;
                        }

                        // Each load replaces the adapter and giftData with the new response
                        // instead of merging it into the old one.
                        giftAdapter = new GiftOrderAdapter(response,SGiftDetail.this);
                        listView.setAdapter(giftAdapter);
                        giftData = response;
                        updatePayButtons(response);
                        for (GiftDetailBean.GiftItem item : response.getItems()){
                            // Any item with state "1" switches the header to the alternate icon
                            // set and to all-green text colors. Without such an item, the icons
                            // and colors set in initData stay.
                            if ("1".equals(item.getState())) {
                                headView.setIconResources(R.drawable.querenzhifu_td,R.drawable.jiantou_td,R.drawable.xiezhufu_td,R.drawable.jiantou_td,R.drawable.songli_td,R.drawable.jiantou_td,R.drawable.tiandizhi_td);
                                headView.setTextColors(getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_76d17f),getResources().getColor(R.color.color_76d17f));
                            }
                        }
                        giftCount = 0;
                        giftKeys.clear();
                        for (int i=0; i<itemCount; i++) {
                            List<GiftDetailBean.GiftItem.GiftProduct> mlist=response.getItems().get(i).getProducts();
                            // giftCount and giftKeys are cleared before this loop, so every load,
                            // including a refresh, rebuilds them.
                            giftCount = giftCount + mlist.size();
                            for (int j=0; j<mlist.size(); j++) {
                                // For goods id 12, spec 3 and count 2, the key is "12_3_2"; these
                                // keys are what the pay-again button sends to the cart.
                                giftKeys.add(mlist.get(j).getGoodsId()+"_"+mlist.get(j).getSpecId()+"_"+mlist.get(j).getCount());
                            }
                        }
                    
                        // For example, 2 received out of 5 total shows "已领取：2/5".
                        headerView.setInfo("已领取："+response.getReceivedCount()+"/"+response.getTotalCount(),"下单时间："+response.getOrderTime());
                        updateEmptyView();
                        finishRefresh();
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SGiftDetail.this, msg, Toast.LENGTH_SHORT);
                        listView.stopRefresh();
                    }
                });
                // Cleared here, outside the runnable, so onRefresh can start another load after a
                // failure.
                isLoading = false;
            }

            @Override
            public void onRetry(String msg) {
                // Uses the field loadingView rather than the parameter, so a retry after a silent
                // refresh still shows the loading view.
                loadGifts(SGiftDetail.this.loadingView);
            }
        });
    }

    @Override
    public void initListeners() {
        // Opens the send screen with the same id and merge number, then closes this screen.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendOutGiftActivity.start(SGiftDetail.this,giftId,mergeNo);
                SGiftDetail.this.finish();
            }
        });
        payAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends all product keys as one comma-joined string. On success the returned
                // object is cast to String and the cart screen opens; failures and errors only
                // show a toast.
                new CartService(SGiftDetail.this).addToCart(SGiftDetail.joinList(giftKeys), new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        openCart((String)object);
                    }

                    public void openCart(String msg) {
                        SGiftDetail.this.startActivity(new Intent(SGiftDetail.this,GoodsCarActivity.class));
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.show(SGiftDetail.this, msg, Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.show(SGiftDetail.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Ignored while isLoading is true, so repeated pulls during a load start no extra
                // request.
                if(!isLoading) {
                    isLoading = true;
                    pageNo = 1;
                    loadGifts(null);
                    // Skipped until a completed earlier load, since giftAdapter is created only in
                    // loadGifts.
                    if (giftAdapter != null) {
                        giftAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
