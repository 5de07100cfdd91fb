package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CommentAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.CommentInfo;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论页：参数 "type" 与 "article_id"（没有时用 "id"）所指的评论列表，底部输入框发评论；showInput/hideInput 弹出、收起输入法
 */
public class CommentFragment extends Fragment {
    private ListView listView;
    private EditText inputEdit;
    private final List<CommentInfo> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private CarnivalApi api;
    private String type;
    private String rid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_comment, container, false);
        listView = (ListView) view.findViewById(R.id.holiday_comment_list);
        inputEdit = (EditText) view.findViewById(R.id.holiday_comment_input);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        type = args.getString("type");
        rid = TextUtils.isEmpty(args.getString("article_id")) ? args.getString("id") : args.getString("article_id");
        adapter = new CommentAdapter(getActivity(), comments, type, rid);
        listView.setAdapter(adapter);
        view.findViewById(R.id.holiday_comment_send).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                sendComment();
            }
        });
        api = new CarnivalApi(getActivity());
        refresh();
        return view;
    }

    public void refresh() {
        if (api == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("rid", rid);
        api.getCommentList(params, false, new ResultCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(List<CommentInfo> result) {
                comments.clear();
                comments.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void sendComment() {
        if (!LoginHelper.isLoggedIn()) {
            LoginNavigator.toLogin(getActivity());
            return;
        }
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("rid", rid);
        params.put("comment", content);
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        api.addComment(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                inputEdit.setText("");
                hideInput();
                refresh();
            }
        }, params, true);
    }

    public void showInput() {
        if (inputEdit == null) {
            return;
        }
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInput() {
        if (inputEdit == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
    }
}
