package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FreightBean;

import java.util.ArrayList;
import java.util.List;

/** 选择运费模板：模板名称的列表，选中一项交给 OnFreightSelectListener 并关闭。 */
public class FreightPopup extends PopupWindow {

    public interface OnFreightSelectListener {
        void onFreightSelected(FreightBean bean);
    }

    public FreightPopup(Activity activity, final List<FreightBean> freights, final OnFreightSelectListener listener) {
        super(activity);
        List<String> names = new ArrayList<>();
        for (FreightBean bean : freights) {
            names.add(bean.getName());
        }
        ListView listView = (ListView) LayoutInflater.from(activity).inflate(R.layout.popup_freight, null);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onFreightSelected(freights.get(position));
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
