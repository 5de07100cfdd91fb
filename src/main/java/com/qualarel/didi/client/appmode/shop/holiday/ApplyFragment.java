package com.qualarel.didi.client.appmode.shop.holiday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.List;

/**
 * 报名表：参数 "article_id" 的活动由服务器给的报名表（RegisterFormLayout），提交前必填项不能为空
 * （提示用表项的 hint），提交成功后关闭页面
 */
public class ApplyFragment extends Fragment {
    private RegisterFormLayout formLayout;
    private RegisterPresenter presenter;
    private String articleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        formLayout = (RegisterFormLayout) view.findViewById(R.id.apply_form);
        articleId = getArguments() == null ? null : getArguments().getString("article_id");
        presenter = new RegisterPresenter(getActivity());
        presenter.getRegisterForm(articleId, new ResultCallback<List<RegisterFormBean.FormItem>>() {
            @Override
            public void onSuccess(List<RegisterFormBean.FormItem> form) {
                formLayout.setListBean(form);
            }
        });
        view.findViewById(R.id.apply_submit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        if (!LoginHelper.isLoggedIn()) {
            LoginNavigator.toLogin(getActivity());
            return;
        }
        List<RegisterFormBean.FormItem> form = formLayout.getListBean();
        for (int i = 0; form != null && i < form.size(); i++) {
            if ("1".equals(form.get(i).getRequired()) && TextUtils.isEmpty(form.get(i).getValue())) {
                ToastUtil.show(getActivity(), form.get(i).getHint(), Toast.LENGTH_SHORT);
                return;
            }
        }
        presenter.submitRegisterInfo(articleId, "", "", "", "", "", "", "", form, new ResultCallback() {
            @Override
            public void onSuccess(Object message) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity(), String.valueOf(message), Toast.LENGTH_SHORT);
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }
}
