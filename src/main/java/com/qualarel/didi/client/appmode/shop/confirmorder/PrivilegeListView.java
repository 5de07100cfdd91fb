package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;

import java.util.List;

/**
 * 确认订单的可用优惠列表：盖在订单内容上，点一项即选用它（交给 ConfirmOrderActivity.setPrivilege），点“不使用优惠”则不选
 */
public class PrivilegeListView {

    private ConfirmOrderActivity activity;
    private LinearLayout parent;
    private List<CouponInfo> privileges;
    private View view;

    /** isCar: entered from the cart (ConfirmOrderActivity's isCar); nothing says what it changes in the list */
    public PrivilegeListView(ConfirmOrderActivity activity, LinearLayout parent, List<CouponInfo> privileges, Boolean isCar) {
        this.activity = activity;
        this.parent = parent;
        this.privileges = privileges;
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.view_privilege_list, parent, false);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.privilege_list);
        for (final CouponInfo coupon : privileges) {
            View row = inflater.inflate(R.layout.item_privilege, listLayout, false);
            ((TextView) row.findViewById(R.id.privilege_name)).setText(coupon.getName());
            ((TextView) row.findViewById(R.id.privilege_amount)).setText("-￥" + coupon.getAmount());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(coupon);
                }
            });
            listLayout.addView(row);
        }
        view.findViewById(R.id.privilege_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(null);
            }
        });
        // 盖在订单内容上
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
        parent.addView(view);
    }

    private void select(CouponInfo coupon) {
        parent.removeView(view);
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(View.VISIBLE);
        }
        activity.setPrivilege(coupon);
    }
}
