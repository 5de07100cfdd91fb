/*
 * Shows the details of one sent gift. initView binds and sizes the views. initData hides the
 * content and requests the gift by id or by merge number. The success callback then fills the
 * goods list, the sender details and a pager of one or two pages for receive and refund records.
 * Goods ids and SKUs copied from that response are shared by the goods-click handler and the
 * pay-again loop, which index them by position. selectTab keeps the tab row and the pager in step,
 * and both tab clicks and page swipes call it.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my.adapter.GiftGoodsAdapter;
import com.qualarel.didi.client.appmode.my.adapter.GiftInfoAdapter;
import com.qualarel.didi.client.appmode.my.adapter.ReceiveDetailAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.shop.shop.CartService;
import com.qualarel.didi.client.appmode.shop.shop.GoodsCarActivity;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendGiftDetails extends BaseActivity {

    private ListView goodsList;
    private LinearLayout deliveryLayout,regularLayout,titleLayout;
    private ImageView deliveryIcon;
    private TextView deliveryText;

    private ViewPager viewPager;

    private RelativeLayout contentLayout,receiveTabLayout,refundTabLayout,receiveLayout;//全局布局，收货选择卡布局，退货选择卡布局，收货列表（包括下标）
    private RelativeLayout voucherLayout,orderNoLayout,timeLayout;//代金券布局，订单编号布局，时间布局

    private View receiveTabIndicator,refundTabIndicator,dividerView;//收货选择卡下标，退货选择卡下标
    private TextView refundTab,receiveTab,voucherLabel,voucherValue,orderNoLabel,orderNoValue,timeLabel,
            timeValue,payAgainButton,sendNowButton;//退货选择卡文本，收货选择卡文本

    private CircleImageView avatarImage;//头像
    private TextView senderName,giftMessage;//发件人，寄语内容

    private GiftGoodsAdapter adapter;//商品列表适配器
    private GiftInfoAdapter infoAdapter;//信息列表适配器
    private ReceiveDetailAdapter recordAdapter;//记录列表适配器
    private View topTitleView;
    /**
     * Two instances of the same fragment class, told apart only by the tag that setPageArguments
     * stores: 0 for the receive page, 1 for the refund page.
     */
    private GiftDetailFragment refundFragment,receiveFragment;
    /**
     * The page list is handed by reference to GiftPagerAdapter, and setupPages fills it once the
     * detail arrives.
     */
    private List<Fragment> fragments;

    private boolean initSuccess = false;


    /**
     * Both values come from the launching intent extras "id" and "merge_no"; loadGiftDetail
     * queries by merge number unless that value is empty.
     */
    private String giftId,mergeNo;
    private GiftApi giftRequester;
    /**
     * Stays 0 until the detail arrives, so tapping pay again before then runs no cart additions.
     */
    private int goodsCount;
    /**
     * Filled in the order of the response goods list, so a list position or loop index picks the
     * matching id and SKU.
     */
    private List<String> goodsIds,goodsSkus;//商品ID,商品型号
    /**
     * Counts the successful cart additions made during one pay-again tap.
     */
    private int sum;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Sets the layout and the title bar, then binds the views. initData and setListeners use these
     * bound views, so they need this method to have run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_send_gift);

        // The back arrow calls onBackPressed, and the right-hand button opens the action menu
        // anchored to the tapped view.
        TitleBarHelper.setupTitle(this, getString(R.string.receive_gift_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(SendGiftDetails.this, v).show();
            }
        });
        bindViews();

    }

    /**
     * Serves pages straight from the list it was given, without copying it, so later changes to
     * that list change what getItem and getCount report.
     */
    class GiftPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public GiftPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();

        }
    }






    /**
     * Puts the page tag in a fresh Bundle under the key "GiftDetailFragment", replacing any
     * arguments set on that fragment before.
     */
    private void setPageArguments(Fragment fragment,int tag){
        Bundle bundle = new Bundle();
        bundle.putInt("GiftDetailFragment", tag);
        fragment.setArguments(bundle);
    }


    /**
     * Hides the content until the request succeeds and creates the lists and both fragments before
     * starting the request, because the success callback appends to those lists and hands data to
     * the fragments.
     */
    @Override
    public void initData() {
        contentLayout.setVisibility(View.GONE);

        goodsIds = new ArrayList<String>();
        goodsSkus = new ArrayList<String>();
        giftId = getIntent().getStringExtra("id");
        mergeNo = getIntent().getStringExtra("merge_no");
        giftRequester = new GiftApi();
        fragments = new ArrayList<Fragment>();
        refundFragment = new GiftDetailFragment();
        receiveFragment = new GiftDetailFragment();
        loadGiftDetail(topTitleView);

    }

    /**
     * Position 0 highlights the receive tab in color_ff5555, shows its indicator and greys the
     * refund tab with color_333333, and 1 does the reverse; any other position leaves the tabs
     * unchanged.
     */
    private void selectTab(int position){
        switch (position){
            case 0:
                receiveTab.setTextColor(getResources().getColor(R.color.color_ff5555));
                receiveTabIndicator.setVisibility(View.VISIBLE);
                refundTabIndicator.setVisibility(View.GONE);
                refundTab.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case 1:
                receiveTab.setTextColor(getResources().getColor(R.color.color_333333));
                receiveTabIndicator.setVisibility(View.GONE);
                refundTabIndicator.setVisibility(View.VISIBLE);
                refundTab.setTextColor(getResources().getColor(R.color.color_ff5555));
                break;
            default:
                break;
        }

    }


    /**
     * Wires the tab clicks, page swipes, goods clicks and the two bottom buttons; every handler
     * reads state that loadGiftDetail fills.
     */
    @Override
    public void setListeners() {
        // onPageSelected(position) receives a page position and re-highlights the matching tab, so swiping
        // keeps the tabs in step with the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The highlight is set directly before moving the pager, so it changes even when that page
        // is already current and no page-selected event fires.
        receiveTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        refundTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        // A list position maps to goodsIds because both follow the order of the response goods
        // list.
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsDetailsActivity.start(SendGiftDetails.this, goodsIds.get(position));
            }
        });

        // Passes the gift id and merge number to the send-out screen and closes this one.
        sendNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendOutGiftActivity.start(SendGiftDetails.this, giftId, mergeNo);
                finish();
            }
        });

        payAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartService cartService = new CartService(SendGiftDetails.this);
                // Reset on each tap so successes from an earlier tap don't count toward this one.
                sum = 0;
                for (int i = 0; i < goodsCount; i++) {
                    // Adds one cart entry per goods item, pairing each id with the SKU at the same
                    // index.
                    cartService.addToCart(goodsIds.get(i), goodsSkus.get(i),
                            new DataCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    handleCartAdded((String) data);
                                }

                                // With three goods, the third success makes sum 3, opens the cart
                                // screen and resets the count. A failure or error only shows a
                                // toast and isn't counted, so on that tap sum can't reach
                                // goodsCount and the cart screen doesn't open.
                                public void handleCartAdded(String msg) {
                                    sum = sum + 1;
                                    if (sum == goodsCount) {
                                        startActivity(new Intent(SendGiftDetails.this, GoodsCarActivity.class));
                                        sum = 0;
                                    }

                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtil.show(SendGiftDetails.this, msg, Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtil.show(SendGiftDetails.this, msg, Toast.LENGTH_SHORT);
                                }
                            }, null);
                }


            }
        });
    }



    /**
     * Builds the request params and fetches the detail, passing the given view and this activity
     * through to GiftApi. Example: when logged in with an empty mergeNo it sends userid and id;
     * with a non-empty mergeNo it sends userid and merge_no instead of id.
     */
    private void loadGiftDetail(View v){
        HashMap<String,String> params = new HashMap<String, String>();
        if(LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getLoginUser().getUserId());

        }
        if(mergeNo.equals("")){
            params.put("id", giftId);
        } else {
            params.put("merge_no",mergeNo);
        }


        giftRequester.getGiftDetail(params, v, this, new DataCallback<GiftDetailBean>() {
            @Override
            public void onSuccess(final GiftDetailBean data) {
                // The result is applied inside runOnUiThread, because the callback changes views.
                SendGiftDetails.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLayout.setVisibility(View.VISIBLE);
                        //数据设置
                        adapter = new GiftGoodsAdapter(data, SendGiftDetails.this);
                        // Both fragments receive the same bean, so only the tag from
                        // setPageArguments sets them apart.
                        refundFragment.setData(data);
                        receiveFragment.setData(data);
                        infoAdapter = new GiftInfoAdapter(data, SendGiftDetails.this);
                        recordAdapter = new ReceiveDetailAdapter(data, SendGiftDetails.this);
                        String goodsId;
                        String goodsSku;

                        goodsList.setAdapter(adapter);
                        // setupPages must run before showSenderInfo. With no receive records,
                        // setupPages gives the receive tab the refund label, and showSenderInfo
                        // then skips the receive label, so that relabel stays.
                        setupPages(data);
                        showSenderInfo(data);
                        // The ids and SKUs are copied out here so that later goods clicks and pay
                        // again can work without the bean.
                        goodsCount = data.getGoodsList().size();
                        for (int i = 0; i < goodsCount; i++) {
                            goodsId = data.getGoodsList().get(i).getGoodsId();
                            goodsSku = data.getGoodsList().get(i).getSku();
                            goodsIds.add(goodsId);
                            goodsSkus.add(goodsSku);
                        }

                        adapter.notifyDataSetChanged();
                        infoAdapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                SendGiftDetails.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SendGiftDetails.this,msg,Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }

    /**
     * Fills the avatar, the sender line, the message, the voucher amount, the order number and the
     * creation time, then sets the visibility and counts of the record tabs.
     */
    private void showSenderInfo(final GiftDetailBean data){
        // A null or empty URL shows the default avatar; otherwise the image is loaded at 114 by
        // 114.
        if(TextUtils.isEmpty(data.getAvatarUrl())){
            avatarImage.setImageResource(R.drawable.morentouxiang_ico);
        } else {
            ImageLoader2.loadWithSize(this, data.getAvatarUrl(), avatarImage, 114, 114);
        }
        //设置名称
        senderName.setText(data.getSenderName() + " 说：");
        //设置寄语
        giftMessage.setText(data.getMessage());
        //设置代金券金额
        voucherValue.setText(data.getVoucherAmount());
        //设置订单号
        orderNoValue.setText(data.getOrderNo());
        //设置创建时间
        timeValue.setText(data.getCreateTime());

        // The record row and the pager are hidden only when both lists are empty; one non-empty
        // list is enough to show them.
        if(data.getRefundList().size()==0 && data.getReceiveList().size()==0){
            receiveLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

        }
        // A non-empty list gets its size appended to the tab label; for example, three refunds
        // give the refund label followed by "(3)".
        if(data.getRefundList().size()!=0) {
            refundTab.setText(getString(R.string.seng_gift_refund_goods) + "(" + data.getRefundList().size() + ")");
        }

        if(data.getReceiveList()!=null && data.getReceiveList().size()>0) {
            receiveTab.setText(getString(R.string.receive_gift_detail_get) + "(" + data.getReceiveList().size() + ")");
        }


    }


    /**
     * Sets the voucher row, the button styles and the delivery count, then builds the pager pages
     * from which record lists are non-empty.
     */
    private void setupPages(final GiftDetailBean data) {
        // The amount is parsed as a float, so "0" and "0.00" both hide the voucher row.
        if(Float.valueOf(data.getVoucherAmount()) == 0){
            voucherLayout.setVisibility(View.GONE);
        } else {
            voucherLayout.setVisibility(View.VISIBLE);
        }
        // Send state "0" hides send now and shows pay again in white on red; any other state shows
        // send now and pay again in grey on white.
        if(data.getSendState().equals("0")){
            sendNowButton.setVisibility(View.GONE);
            payAgainButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            payAgainButton.setBackgroundColor(getResources().getColor(R.color.color_ff5555));

        } else {
            sendNowButton.setVisibility(View.VISIBLE);
            payAgainButton.setTextColor(getResources().getColor(R.color.color_666666));
            payAgainButton.setBackgroundColor(getResources().getColor(R.color.color_ffffff));


        }
        // Shows received over total; for example, 2 received out of 5 gives the label followed by
        // "(2/5)".
        deliveryText.setText(getString(R.string.receive_gift_detail_get)+ "(" + data.getReceivedCount() + "/" + data.getTotalCount()+")");

        // When both lists have entries, the receive page goes at position 0 and the refund page at
        // 1, and the pager starts on receive.
        if(data.getRefundList().size()!=0 && data.getReceiveList().size()!=0) {
            setPageArguments(receiveFragment, 0);
            setPageArguments(refundFragment, 1);
            fragments.add(receiveFragment);
            fragments.add(refundFragment);
            SendGiftDetails.GiftPagerAdapter pagerAdapter = new SendGiftDetails.GiftPagerAdapter(
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            selectTab(0);
            viewPager.setCurrentItem(0);
        }
        // With no refunds, the refund tab is hidden and only the receive page is added.
        if(data.getRefundList().size()==0){
            refundTabLayout.setVisibility(View.GONE);
            fragments.add(receiveFragment);
            SendGiftDetails.GiftPagerAdapter pagerAdapter = new SendGiftDetails.GiftPagerAdapter(
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            setPageArguments(receiveFragment, 0);
            selectTab(0);
        } else {
            refundTabLayout.setVisibility(View.VISIBLE);
        }
        // With no receive records, the refund page is the only page and sits under the left tab.
        // For that reason the receive tab takes the refund label and selectTab(0) highlights it.
        // The count shown is the refund list size when refundState is non-empty, otherwise a fixed
        // 1.
        if(data.getReceiveList().size()==0){
            if(!data.getRefundState().equals("")) {
                receiveTab.setText(getString(R.string.seng_gift_refund_goods) + "(" + data.getRefundList().size() + ")");
            } else {
                receiveTab.setText(getString(R.string.seng_gift_refund_goods) + "(" + 1 + ")");

            }
            refundTabLayout.setVisibility(View.GONE);
            fragments.add(refundFragment);
            SendGiftDetails.GiftPagerAdapter pagerAdapter = new SendGiftDetails.GiftPagerAdapter(
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            setPageArguments(refundFragment, 1);
            selectTab(0);
        } else {
            receiveTabLayout.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Finds each view in activity_send_gift, then sets row heights, icon sizes and text sizes
     * through ScreenUtils.scale.
     */
    private void bindViews(){
        viewPager = (ViewPager)findViewById(R.id.view_page);
        receiveTabIndicator = findViewById(R.id.view_shouhuo);
        refundTabIndicator = findViewById(R.id.view_tuihuo);
        receiveTab = (TextView)findViewById(R.id.tv_shouhuo);
        refundTab = (TextView)findViewById(R.id.tv_tuihuo);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_quanju);
        receiveTabLayout = (RelativeLayout)findViewById(R.id.rl_shouhuo);
        receiveLayout = (RelativeLayout)findViewById(R.id.rl_get);
        refundTabLayout = (RelativeLayout)findViewById(R.id.rl_tuihuo);
        topTitleView = findViewById(R.id.topTitle);
        goodsList = (ListView)findViewById(R.id.goods_list);
        deliveryLayout = (LinearLayout)findViewById(R.id.ll_daisong);
        titleLayout = (LinearLayout)findViewById(R.id.ll_title);
        regularLayout = (LinearLayout)findViewById(R.id.ll_changzhu);
        voucherLayout = (RelativeLayout)findViewById(R.id.rl_daijin);
        orderNoLayout = (RelativeLayout)findViewById(R.id.rl_bianhao);
        timeLayout = (RelativeLayout)findViewById(R.id.rl_time);


        deliveryIcon = (ImageView)findViewById(R.id.im_daisong);
        deliveryText = (TextView)findViewById(R.id.tv_daisong);
        avatarImage = (CircleImageView)findViewById(R.id.circle_img);
        senderName = (TextView)findViewById(R.id.tv_1);
        giftMessage = (TextView)findViewById(R.id.tv_2);
        voucherLabel= (TextView)findViewById(R.id.tv_daijin);
        voucherValue= (TextView)findViewById(R.id.tv_daijin1);
        orderNoLabel= (TextView)findViewById(R.id.tv_bianhao);
        orderNoValue= (TextView)findViewById(R.id.tv_bianhao1);
        timeLabel= (TextView)findViewById(R.id.tv_time);
        timeValue= (TextView)findViewById(R.id.tv_time1);
        payAgainButton = (TextView)findViewById(R.id.tv_payAgain);
        sendNowButton = (TextView)findViewById(R.id.tv_sendNow);
        dividerView = findViewById(R.id.view);



        deliveryLayout.getLayoutParams().height = ScreenUtils.scale(100);
        titleLayout.getLayoutParams().height = ScreenUtils.scale(158);
        regularLayout.getLayoutParams().height = ScreenUtils.scale(92);
        voucherLayout.getLayoutParams().height = ScreenUtils.scale(96);
        orderNoLayout.getLayoutParams().height = ScreenUtils.scale(96);
        timeLayout.getLayoutParams().height = ScreenUtils.scale(96);
        receiveLayout.getLayoutParams().height = ScreenUtils.scale(96);

        deliveryIcon.getLayoutParams().height = ScreenUtils.scale(26);
        deliveryIcon.getLayoutParams().width = ScreenUtils.scale(26);
        avatarImage.getLayoutParams().height = ScreenUtils.scale(110);
        avatarImage.getLayoutParams().width = ScreenUtils.scale(110);

        // Text sizes are given in pixels, so the value from ScreenUtils.scale is applied without
        // further unit conversion.
        deliveryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        senderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        giftMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        voucherLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        voucherValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        refundTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        receiveTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        orderNoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        orderNoValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        timeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
        payAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        sendNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));


    }
}
