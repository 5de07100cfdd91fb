package com.qualarel.didi.client.appmode.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ShowImagesPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布笔记的图片格: 已选图片 + 最后一格添加。拍照回调码 1, 相册回调码 2, 预览删除后回调码 3 (picList)。
 */
public class PublishImageAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> images;

    public PublishImageAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.commodity_grid_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_commodity_image);
        if (position < images.size()) {
            ImageLoader2.load(activity, images.get(position), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowImagesPop.class);
                    intent.putStringArrayListExtra("picList", new ArrayList<String>(images));
                    intent.putExtra("picPosition", position);
                    intent.putExtra("isDelete", true);
                    activity.startActivityForResult(intent, 3);
                }
            });
        } else {
            image.setImageResource(R.drawable.add_shopping);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoChooser(v);
                }
            });
        }
        return convertView;
    }

    private void showPhotoChooser(View anchor) {
        final ActionSheet actionSheet = new ActionSheet(activity, 0, anchor);
        actionSheet.addItem(activity.getResources().getString(R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 0);
                        activity.startActivityForResult(intent, 1);
                    }
                }, false);
        actionSheet.addItem(activity.getResources().getString(R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 2);
                        activity.startActivityForResult(intent, 2);
                    }
                }, false);
        actionSheet.addItem(activity.getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                    }
                }, true);
        actionSheet.show();
    }
}
