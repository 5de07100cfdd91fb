package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.index.index.ShowImageFromWebActivity;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒图列表：参数 "id" 的活动、"index" 的列表（0 假日活动、1 嘉年华活动、2 收藏的晒图、4 我的晒图）的图片，点一张看大图；
 * 分享数据是该活动的分享信息
 */
public class PhotoFragment extends Fragment {
    private GridView gridView;
    private View emptyView;
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    private ShareInfo shareInfo;
    private CarnivalApi api;
    private String activityId;
    private String index;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public List<String> getList() {
        return photos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carnival_photo, container, false);
        gridView = (GridView) view.findViewById(R.id.carnival_photo_grid);
        emptyView = view.findViewById(R.id.carnival_photo_empty);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ShowImageFromWebActivity.class);
                intent.putExtra("image", photos.get(position));
                intent.putStringArrayListExtra("images", photos);
                startActivity(intent);
            }
        });
        activityId = getArguments() == null ? null : getArguments().getString("id");
        index = getArguments() == null ? null : getArguments().getString("index");
        api = new CarnivalApi(getActivity());
        refresh();
        api.getActivityShareInfo(activityId, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo result) {
                shareInfo = result;
            }
        });
        return view;
    }

    public void refresh() {
        if (api == null) {
            return;
        }
        api.getPhotoList(activityId, index, 1, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                photos.clear();
                photos.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void share() {
        if (shareInfo != null) {
            new ShareDialog(getActivity(), gridView).share(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                    shareInfo.getShareImage(), shareInfo.getShareUrl());
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_carnival_photo, parent, false);
            }
            ImageLoader2.load(getActivity(), photos.get(position), (ImageView) convertView, R.drawable.smdd_place_350);
            return convertView;
        }
    }
}
