package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;

/**
 * 报名页：参数 "id" 的活动详情（图片、标题、时间、地点），报名按钮进入门票的确认订单（再到报名信息页）；详情也是 SignUpActivity 第一页的分享数据
 */
public class SignUpFragment extends Fragment {
    private ImageView imageView;
    private TextView titleText;
    private TextView timeText;
    private TextView addressText;
    private String activityId;
    private ShopInfoBean detailBean;

    public ShopInfoBean getDetailBean() {
        return detailBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        imageView = (ImageView) view.findViewById(R.id.sign_up_image);
        titleText = (TextView) view.findViewById(R.id.sign_up_title);
        timeText = (TextView) view.findViewById(R.id.sign_up_time);
        addressText = (TextView) view.findViewById(R.id.sign_up_address);
        activityId = getArguments() == null ? null : getArguments().getString("id");
        view.findViewById(R.id.sign_up_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.toLogin(getActivity());
                } else if (detailBean != null) {
                    CarnivalConfirmOrderActivity.start(getActivity(), activityId, "1", detailBean.getPriceId(), activityId, null);
                }
            }
        });
        new CarnivalApi(getActivity()).getActivityDetail(activityId, new ResultCallback<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean result) {
                detailBean = result;
                if (getActivity() == null) {
                    return;
                }
                ImageLoader2.load(getActivity(), result.getImage(), imageView, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                titleText.setText(result.getTitle());
                timeText.setText(result.getTime());
                addressText.setText(result.getAddress());
            }
        });
        return view;
    }
}
