package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;

import java.util.ArrayList;

/**
 * 首页频道管理：点"我的频道"里的一项跳到该频道页，长按移出；点"更多频道"里的一项加入我的频道。
 * 关闭后 IndexNewActivity 按 getSelectedChannels / getUnselectedChannels 重建频道
 */
public class ChannelPopupWindow extends PopupWindow {
    /** 频道有改动 */
    public static boolean dirty = false;
    /** 关闭后要切到 pendingPosition 的频道页 */
    public static boolean pendingSelection = false;
    public static int pendingPosition = 0;

    private Activity activity;
    private View anchor;
    private ArrayList<ChannelInfo> selectedChannels;
    private ArrayList<ChannelInfo> unselectedChannels;
    private ChannelGridAdapter selectedAdapter;
    private ChannelGridAdapter unselectedAdapter;

    public ChannelPopupWindow(Activity activity, View anchor, ArrayList<ChannelInfo> selected,
                              ArrayList<ChannelInfo> unselected) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_index_channel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.anchor = anchor;
        selectedChannels = new ArrayList<>(selected);
        unselectedChannels = new ArrayList<>(unselected);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);

        View view = getContentView();
        GridView selectedGrid = (GridView) view.findViewById(R.id.index_channel_selected_grid);
        GridView unselectedGrid = (GridView) view.findViewById(R.id.index_channel_unselected_grid);
        selectedAdapter = new ChannelGridAdapter(selectedChannels);
        unselectedAdapter = new ChannelGridAdapter(unselectedChannels);
        selectedGrid.setAdapter(selectedAdapter);
        unselectedGrid.setAdapter(unselectedAdapter);

        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                pendingSelection = true;
                pendingPosition = position;
                dismiss();
            }
        });
        selectedGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                ChannelInfo channel = selectedChannels.remove(position);
                channel.setSelected(0);
                unselectedChannels.add(channel);
                dirty = true;
                refresh();
                return true;
            }
        });
        unselectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ChannelInfo channel = unselectedChannels.remove(position);
                channel.setSelected(1);
                selectedChannels.add(channel);
                dirty = true;
                refresh();
            }
        });
        view.findViewById(R.id.index_channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        showAsDropDown(anchor);
    }

    public ArrayList<ChannelInfo> getSelectedChannels() {
        return selectedChannels;
    }

    public ArrayList<ChannelInfo> getUnselectedChannels() {
        return unselectedChannels;
    }

    private void refresh() {
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();
    }

    private class ChannelGridAdapter extends BaseAdapter {
        private ArrayList<ChannelInfo> channels;

        ChannelGridAdapter(ArrayList<ChannelInfo> channels) {
            this.channels = channels;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_indexnew_head_flag, parent, false);
            }
            ((TextView) convertView).setText(channels.get(position).getChannelName());
            return convertView;
        }
    }
}
