package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.DeliveryAddress;
import com.qualarel.didi.client.appmode.my._beans.OrderItem;
import com.qualarel.didi.client.appmode.my.my.PersonalAddressManagement;
import com.qualarel.didi.client.appmode.my.purchasemanager.PayOrderPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the purchase cart's order (PayCarOrderActivity): the delivery address (type 0; a tap
 * picks another, handed back as "address"), a group title (1), a goods line (2) and the group's
 * foot row (3) with its price and the buyer's postscript. The foot rows are the ones submitted.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<OrderItem> items;
    private PayOrderPresenter presenter;
    private DecimalFormat priceFormat = new DecimalFormat("#####0.00");

    public OrderAdapter(Activity activity, List<OrderItem> items, PayOrderPresenter presenter) {
        this.activity = activity;
        this.items = items;
        this.presenter = presenter;
    }

    public List<OrderItem> getSelectedItems() {
        List<OrderItem> list = new ArrayList<>();
        for (OrderItem item : items) {
            if (item.getType() == 3) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_car_order_address
                : viewType == 1 ? R.layout.item_car_order_title
                : viewType == 2 ? R.layout.item_car_order_goods : R.layout.item_car_order_foot;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderItem item = items.get(position);
        View view = holder.itemView;
        if (item.getType() == 0) {
            DeliveryAddress address = item.getAddress();
            if (address != null) {
                ((TextView) view.findViewById(R.id.car_order_name)).setText(address.getName());
                ((TextView) view.findViewById(R.id.car_order_phone)).setText(address.getPhone());
                ((TextView) view.findViewById(R.id.car_order_address)).setText(address.getDetailAddress());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonalAddressManagement.class);
                    if (item.getAddress() != null) {
                        intent.putExtra("useraddress_id", item.getAddress().getId());
                    }
                    activity.startActivityForResult(intent, 10001);
                }
            });
        } else if (item.getType() == 1) {
            ((TextView) view.findViewById(R.id.car_order_group_name)).setText(item.getGroupName());
        } else if (item.getType() == 2) {
            ((TextView) view.findViewById(R.id.car_order_spec)).setText(item.getSpec() + " " + item.getColor() + " " + item.getSize());
            ((TextView) view.findViewById(R.id.car_order_count)).setText("x" + item.getCount());
        } else {
            ((TextView) view.findViewById(R.id.car_order_price)).setText("小计：￥"
                    + priceFormat.format(presenter.toDouble(item.getCount()).doubleValue() * item.getPrice()));
            EditText postscript = (EditText) view.findViewById(R.id.car_order_postscript);
            if (postscript.getTag() instanceof TextWatcher) {
                postscript.removeTextChangedListener((TextWatcher) postscript.getTag());
            }
            postscript.setText(item.getPostscript());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setPostscript(s.toString());
                }
            };
            postscript.addTextChangedListener(watcher);
            postscript.setTag(watcher);
        }
    }
}
