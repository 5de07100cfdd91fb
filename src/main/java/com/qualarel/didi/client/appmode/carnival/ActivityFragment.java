package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.common.listener.SafeClickListener;

/**
 * 活动页：参数 "id" 的活动介绍，按钮进入该活动的评论专区；分享数据是该活动的分享信息
 */
public class ActivityFragment extends Fragment {
    private TextView contentText;
    private String activityId;
    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carnival_activity, container, false);
        contentText = (TextView) view.findViewById(R.id.carnival_activity_content);
        activityId = getArguments() == null ? null : getArguments().getString("id");
        view.findViewById(R.id.carnival_activity_comment).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                CommentAreaActivity.start(getActivity(), "1", activityId);
            }
        });
        CarnivalApi api = new CarnivalApi(getActivity());
        api.getActivityDetail(activityId, new ResultCallback<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean result) {
                contentText.setText(result.getContent());
            }
        });
        api.getActivityShareInfo(activityId, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo result) {
                shareInfo = result;
            }
        });
        return view;
    }
}
