package com.qualarel.didi.client.appmode.carnival;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;

import java.util.List;

/**
 * 确认订单的优惠选择（行同商城确认订单的优惠列表）：点选一项交给 CarnivalConfirmOrderActivity.applyCoupon 并关闭。
 * applyCoupon 只收一张优惠，页面没有不用优惠的写法，所以不显示“不使用优惠”
 */
public class PrivilegePopup extends PopupWindow {
    private View anchor;

    public PrivilegePopup(final CarnivalConfirmOrderActivity activity, View anchor, List<CouponInfo> coupons) {
        super(LayoutInflater.from(activity).inflate(R.layout.view_privilege_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout listLayout = (LinearLayout) getContentView().findViewById(R.id.privilege_list);
        for (final CouponInfo coupon : coupons) {
            View row = inflater.inflate(R.layout.item_privilege, listLayout, false);
            ((TextView) row.findViewById(R.id.privilege_name)).setText(coupon.getName());
            ((TextView) row.findViewById(R.id.privilege_amount)).setText("-￥" + coupon.getAmount());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    activity.applyCoupon(coupon);
                }
            });
            listLayout.addView(row);
        }
        getContentView().findViewById(R.id.privilege_none).setVisibility(View.GONE);
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
