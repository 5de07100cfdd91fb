package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ConfirmOrderBean;
import com.qualarel.didi.client.appmode.my.my.PersonalAddressManagement;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.text.DecimalFormat;

/**
 * 确认订单（购买商品）：收货地址、商品、优惠、应付金额、提交订单
 */
public class ProductConfirmFragment extends Fragment implements ConfirmOrderCallback {

    protected ConfirmOrderActivity activity;
    protected View view;
    private ConfirmOrderBean orderBean;
    private CouponInfo coupon;
    private TextView consigneeView, mobileView, addressView, privilegeView, totalView;
    private LinearLayout goodsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ConfirmOrderActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_confirm_order, container, false);
        consigneeView = (TextView) view.findViewById(R.id.confirm_consignee);
        mobileView = (TextView) view.findViewById(R.id.confirm_mobile);
        addressView = (TextView) view.findViewById(R.id.confirm_address);
        goodsLayout = (LinearLayout) view.findViewById(R.id.confirm_goods);
        privilegeView = (TextView) view.findViewById(R.id.confirm_privilege);
        totalView = (TextView) view.findViewById(R.id.confirm_total);
        // 收货地址：打开地址列表选择，选中的地址由 onActivityResult 带回
        view.findViewById(R.id.confirm_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean != null) {
                    Intent intent = new Intent(activity, PersonalAddressManagement.class);
                    intent.putExtra("useraddress_id", orderBean.getAddressId());
                    startActivityForResult(intent, 1);
                }
            }
        });
        view.findViewById(R.id.confirm_privilege_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean != null && !activity.showPrivilegeList()) {
                    ToastUtil.show(activity, "暂无可用优惠", Toast.LENGTH_SHORT);
                }
            }
        });
        view.findViewById(R.id.confirm_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean != null) {
                    activity.submitOrder(orderBean);
                }
            }
        });
        activity.loadOrder(this);
        return view;
    }

    @Override
    public void onOrderLoaded(ConfirmOrderBean order) {
        orderBean = order;
        consigneeView.setText(order.getConsignee());
        mobileView.setText(order.getMobile());
        addressView.setText(order.getAddress());
        goodsLayout.removeAllViews();
        goodsLayout.addView(activity.getItemsView());
        showPrice();
    }

    /** 地址列表选中的地址（"address"），与当前的不同时换上，提交时随订单发出 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("address") instanceof AddressInfo) {
            AddressInfo address = (AddressInfo) data.getSerializableExtra("address");
            if (activity.checkAddressChanged(address)) {
                orderBean.setAddress(address.getId(), address.getContact(), address.getMobile(),
                        address.getProviceName() + address.getCityName() + address.getAreaName() + address.getDetail());
                consigneeView.setText(orderBean.getConsignee());
                mobileView.setText(orderBean.getMobile());
                addressView.setText(orderBean.getAddress());
            }
        }
    }

    public void reload() {
        activity.loadOrder(this);
    }

    /** 选用优惠（null 为不使用），按它重新加载订单 */
    public void setPrivilege(CouponInfo couponInfo) {
        coupon = couponInfo;
        activity.fetchOrder(couponInfo == null ? "" : couponInfo.getId(), "", false, this);
    }

    /** 把优惠计入显示的应付金额 */
    public void applyPrivilege(CouponInfo couponInfo) {
        coupon = couponInfo;
        showPrice();
    }

    // 应付金额：商品总价减优惠金额，最低为 0
    private void showPrice() {
        if (orderBean == null) {
            return;
        }
        double total = activity.getItemsView().getTotalPrice();
        if (coupon != null) {
            privilegeView.setText(coupon.getName());
            try {
                total = Math.max(0.0, total - Double.parseDouble(coupon.getAmount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            privilegeView.setText(orderBean.getPrivileges().isEmpty() ? "暂无可用优惠" : "不使用优惠");
        }
        totalView.setText("￥" + new DecimalFormat("#####0.00").format(total));
    }
}
