package com.qualarel.didi.client.appmode.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.my.order.OrderMalladdEvaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单追加评价：商品行同 OrderEvaluateAdapter，末尾一行（view type 1）是提交按钮。
 */
public class MallAddEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OrderMalladdEvaluate activity;
    private List<ServeListBean> serveList;

    public MallAddEvaluateAdapter(OrderMalladdEvaluate activity, List<ServeListBean> serveList) {
        this.activity = activity;
        this.serveList = serveList;
    }

    @Override
    public int getItemViewType(int position) {
        return serveList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new OrderEvaluateAdapter.SubmitHolder(LayoutInflater.from(activity).inflate(R.layout.item_evaluate_submit, parent, false));
        }
        return new OrderEvaluateAdapter.GoodsHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_mall_evalute, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof OrderEvaluateAdapter.SubmitHolder) {
            ((OrderEvaluateAdapter.SubmitHolder) viewHolder).submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getLoadingDialog().show();
                    activity.submitEvaluate();
                }
            });
            return;
        }
        final ServeListBean bean = serveList.get(position);
        ((OrderEvaluateAdapter.GoodsHolder) viewHolder).bind(bean, position, new OrderEvaluateAdapter.PictureActions() {
            public void add(int count) {
                activity.showPhotoChooser(position, count);
            }

            public void show(int index) {
                activity.showImages(new ArrayList<>(bean.getPicList()), index, position);
            }
        }, this);
    }

    @Override
    public int getItemCount() {
        return serveList == null ? 0 : serveList.size();
    }
}
