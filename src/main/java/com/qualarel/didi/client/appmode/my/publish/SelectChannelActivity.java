/*
 * Lets the user pick a channel for a note from a grid and returns the choice to the caller.
 * initData reads the current "channelId", builds the adapter over an empty list and starts an
 * asynchronous load. On success, only channels with no activity text are appended, and the grid is
 * refreshed. Confirm turns the adapter's selected id back into a channel and returns its id and
 * name under result code 19. The adapter and the load callback share one channels list.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;
import com.qualarel.didi.client.appmode.index.index.ChannelLoader;
import com.qualarel.didi.client.appmode.my.adapter.ChannelAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;

/**
 * 发布糖记--选择频道页面
 */

public class SelectChannelActivity extends BaseActivity {

    private static final String TAG = SelectChannelActivity.class.getSimpleName();
    private GridView gridView;
    private TextView confirmTxt;
    private ArrayList<ChannelInfo> channels;// 频道列表
    private ChannelAdapter channelAdapter;// 频道Adapter
    /**
     * -1 means no channel is selected; it is also the default when the caller passes no
     * "channelId".
     */
    private int selectedChannelId = -1;// 已经选中的频道（===-1没有选中频道）
    private ChannelLoader channelLoader;// 频道加载请求
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_channel);
        TitleBarHelper.initTitle(this, "选择频道");
        gridView = (GridView) findViewById(R.id.gridView);
        confirmTxt = (TextView) findViewById(R.id.sureTxt);
    }

    @Override
    public void initData() {
        channels = new ArrayList<ChannelInfo>();
        selectedChannelId = getIntent().getIntExtra("channelId", -1);
        channelLoader = new ChannelLoader(this);
        // The adapter gets the same list instance that loadChannels appends to, so new items
        // appear after notifyDataSetChanged without swapping adapters.
        channelAdapter = new ChannelAdapter(this, channels, selectedChannelId);
        gridView.setAdapter(channelAdapter);
        loadChannels();
    }

    @Override
    public void setListeners() {
        //确认
        confirmTxt.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent();
                // getSelectedId yields a channel id, not a position, so the loop finds its index.
                // For ids [3, 7, 9] with 7 selected, select becomes 1 and selectId is 7.
                int type = channelAdapter.getSelectedId();
                int select = -1;
                for (int i = 0; i < channels.size(); i++) {
                    if (type == (channels.get(i).getId())) {
                        select = i;
                        break;
                    }
                }
                // If nothing is selected, or the id is not in the loaded list, select stays -1: no
                // result is set and the screen stays open.
                if (select != -1) {
                    intent.putExtra("selectId", channels.get(select).getId());
                    intent.putExtra("selectName", channels.get(select).getName());
                    // Callers must check for result code 19, not RESULT_OK, to read selectId and
                    // selectName.
                    setResult(19, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 加载频道
     */
    private void loadChannels() {
        channelLoader.loadChannels(new ResultCallback<ArrayList<ChannelInfo>>() {

            @Override
            public void onSuccess(ArrayList<ChannelInfo> result) {
                // A null or empty result leaves the grid empty and shows no message.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        //只保留没有活动内容的频道
                        String activity = result.get(i).getActivity();
                        // TextUtils.isEmpty treats null and "" alike. Of three returned channels
                        // where one has non-empty activity text, two are added.
                        if (TextUtils.isEmpty(activity)) {
                            channels.add(result.get(i));
                        }
                    }
                    // The adapter is notified once, after the whole filtered batch has been
                    // appended.
                    channelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the error text is shown as a short toast, and the list keeps whatever
                // it already held.
                ToastUtil.show(SelectChannelActivity.this, error, Toast.LENGTH_SHORT);

            }
        });
    }
}
