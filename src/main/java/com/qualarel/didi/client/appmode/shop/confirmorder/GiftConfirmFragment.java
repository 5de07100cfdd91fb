package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;

/**
 * 确认订单（送礼、购物车结算）：同购买商品，另可选送礼卡或送红包（ConfirmOrderActivity.selectType）
 */
public class GiftConfirmFragment extends ProductConfirmFragment {

    private TextView cardView, moneyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.confirm_gift_type).setVisibility(View.VISIBLE);
        cardView = (TextView) view.findViewById(R.id.confirm_gift_card);
        moneyView = (TextView) view.findViewById(R.id.confirm_gift_money);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectType(0, cardView, moneyView);
            }
        });
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectType(1, cardView, moneyView);
            }
        });
        refreshGift();
        return view;
    }

    /** isHoliday: nothing says what it changes; the privilege is applied as for goods */
    public void applyPrivilege(CouponInfo couponInfo, String isHoliday) {
        applyPrivilege(couponInfo);
    }

    /** 按页面当前的送礼类型（"2" 红包，其余礼卡）显示选中项 */
    public void refreshGift() {
        if (cardView != null) {
            activity.selectType("2".equals(activity.getGiftType()) ? 1 : 0, cardView, moneyView);
        }
    }
}
