package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车牌归属地选择：弹出省份简称，选中后回调并关闭
 */
public class AreaPicker extends PopupWindow {

    private static final String[] AREAS = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵",
            "粤", "青", "藏", "川", "宁", "琼"};

    private List<String> areaList = new ArrayList<>(Arrays.asList(AREAS));
    private AreaSelectListener listener;

    public interface AreaSelectListener {
        void onAreaSelected(String area);
    }

    public AreaPicker(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_area_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        GridView gridView = (GridView) contentView.findViewById(R.id.area_grid);
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, areaList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onAreaSelected(areaList.get(position));
                }
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setOnAreaSelectListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public List<String> getData() {
        return areaList;
    }
}
