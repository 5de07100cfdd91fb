package com.qualarel.didi.client.appmode.shop.holiday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 活动页：参数 "id" 的活动详情（图片、标题、时间、地点、通知、介绍）。点一条通知打开 InformActivity，
 * 看过的通知 id 记在 getInformList 里，由宿主带回列表页
 */
public class ActivityFragment extends Fragment {
    private ImageView imageView;
    private TextView titleText;
    private TextView timeText;
    private TextView addressText;
    private TextView contentText;
    private LinearLayout informLayout;
    private String activityId;
    private String itemType;
    private ShopInfoBean detail;
    private ArrayList<String> informList = new ArrayList<>();

    public ShopInfoBean getDetail() {
        return detail;
    }

    public ArrayList<String> getInformList() {
        return informList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_activity, container, false);
        imageView = (ImageView) view.findViewById(R.id.holiday_activity_image);
        titleText = (TextView) view.findViewById(R.id.holiday_activity_title);
        timeText = (TextView) view.findViewById(R.id.holiday_activity_time);
        addressText = (TextView) view.findViewById(R.id.holiday_activity_address);
        contentText = (TextView) view.findViewById(R.id.holiday_activity_content);
        informLayout = (LinearLayout) view.findViewById(R.id.holiday_activity_informs);
        activityId = getArguments() == null ? null : getArguments().getString("id");
        itemType = getArguments() == null ? null : getArguments().getString("itemType");
        new CarnivalApi(getActivity()).getActivityDetail(activityId, new ResultCallback<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean result) {
                detail = result;
                if (getActivity() == null) {
                    return;
                }
                ImageLoader2.load(getActivity(), result.getImage(), imageView, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                titleText.setText(result.getTitle());
                timeText.setText(result.getTime());
                addressText.setText(result.getAddress());
                contentText.setText(result.getContent());
                showInforms(result);
            }
        });
        return view;
    }

    private void showInforms(ShopInfoBean result) {
        informLayout.removeAllViews();
        for (final ShopInfoBean.Inform inform : result.getInforms()) {
            TextView row = new TextView(getActivity());
            row.setPadding(20, 20, 20, 20);
            row.setText(inform.title);
            row.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!informList.contains(inform.id)) {
                        informList.add(inform.id);
                    }
                    InformActivity.start(getActivity(), inform.id, activityId, itemType, "0");
                }
            });
            informLayout.addView(row);
        }
    }
}
