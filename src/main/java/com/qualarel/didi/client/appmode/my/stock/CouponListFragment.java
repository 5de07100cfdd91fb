package com.qualarel.didi.client.appmode.my.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.coupon.CouponRequest;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.adapter.CouponAdapter;
import com.qualarel.didi.client.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券的一个标签：当前用户的优惠券（type 随请求发出），行与店铺优惠券相同
 */
public class CouponListFragment extends BaseFragment {

    private ListView listView;
    private View emptyView;
    private List<Coupon> coupons = new ArrayList<>();
    private CouponAdapter adapter;
    private CouponRequest couponRequest;

    public static CouponListFragment newInstance(String type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon, null);
        listView = (ListView) view.findViewById(R.id.my_coupon_list);
        emptyView = view.findViewById(R.id.my_coupon_empty);
        return view;
    }

    @Override
    public void initViews() {
        if (adapter == null) {
            adapter = new CouponAdapter(getActivity(), coupons);
            loadCoupons();
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("type", getArguments() == null ? "" : getArguments().getString("type"));
        couponRequest = new CouponRequest(getActivity());
        couponRequest.getCouponList(new ResultCallback<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> result) {
                coupons.clear();
                coupons.addAll(result);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, params, null);
    }
}
