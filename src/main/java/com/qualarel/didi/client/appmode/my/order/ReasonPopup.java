package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderRefundBean;
import com.qualarel.didi.client.appmode.my._beans.RefundInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款理由选择框。A chosen row is sent to the handler as message 1 with its text under "type"
 * and its id under "id". Kind 1 lists RefundInfoBean.RefundType rows, the default
 * OrderRefundBean.ReasonItem rows.
 */
public class ReasonPopup extends PopupWindow {

    private List<String> names = new ArrayList<>();
    private List<String> ids = new ArrayList<>();

    public ReasonPopup(Context context, List<OrderRefundBean.ReasonItem> reasons, Handler handler, int width, int height) {
        this(context, handler, width, height);
        for (int i = 0; reasons != null && i < reasons.size(); i++) {
            names.add(reasons.get(i).getReason());
            ids.add(reasons.get(i).getId());
        }
    }

    public ReasonPopup(Context context, List<RefundInfoBean.RefundType> types, Handler handler, int width, int height, int kind) {
        this(context, handler, width, height);
        for (int i = 0; types != null && i < types.size(); i++) {
            names.add(types.get(i).getName());
            ids.add(types.get(i).getId());
        }
    }

    private ReasonPopup(Context context, final Handler handler, int width, int height) {
        super();
        View contentView = View.inflate(context, R.layout.pop_selector_problem, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_sort);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_selector_problem_list, R.id.problem, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putString("type", names.get(position));
                data.putString("id", ids.get(position));
                msg.setData(data);
                handler.sendMessage(msg);
                dismiss();
            }
        });
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
