package com.qualarel.didi.client.appmode.my.purchasemanager.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpecItem;
import com.qualarel.didi.client.appmode.shop._beans.SpecValue;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 规格选择的一页：列出一个大规格取值下的小规格（或唯一一级规格的取值），每行选数量。
 * 数量写入 SpecSelectActivity 的已选列表，本页的总个数、总价交给 OnSpecChangeListener。
 */
public class SpecFragmentFactory extends Fragment {

    public interface OnSpecChangeListener {
        void onSpecCountChanged(int count, int position);

        void onSpecPriceChanged(double price, int position);
    }

    private int position;
    private String bigValueId;
    private List<SpecValue> values;
    private List<GoodsSpecItem> items;
    private List<GoodsSpecItem> rowItems = new ArrayList<>();
    private List<Integer> counts = new ArrayList<>();

    /**
     * @param single true when the page's values are the only spec level (no big value id)
     */
    public static Fragment newInstance(int position, String bigValueId, List<SpecValue> values,
                                       List<GoodsSpecItem> items, boolean single) {
        SpecFragmentFactory fragment = new SpecFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("bigValueId", single ? "" : bigValueId);
        bundle.putSerializable("values", (Serializable) values);
        bundle.putSerializable("items", (Serializable) items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        bigValueId = getArguments().getString("bigValueId");
        values = (List<SpecValue>) getArguments().getSerializable("values");
        items = (List<GoodsSpecItem>) getArguments().getSerializable("items");
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_spec_list, container, false);
        rowItems.clear();
        if (counts.size() != (values != null ? values.size() : 0)) {
            counts.clear();
        }
        for (int i = 0; values != null && i < values.size(); i++) {
            final int row = i;
            final GoodsSpecItem item = findItem(values.get(i).getId());
            rowItems.add(item);
            if (counts.size() <= i) {
                counts.add(0);
            }
            View view = inflater.inflate(R.layout.item_spec_count, layout, false);
            ((TextView) view.findViewById(R.id.spec_name)).setText(values.get(i).getName());
            ((TextView) view.findViewById(R.id.spec_price)).setText(item != null ? "￥" + item.getPrice() : "");
            ((TextView) view.findViewById(R.id.spec_stock)).setText(item != null ? "库存" + item.getStock() : "无货");
            final TextView countView = (TextView) view.findViewById(R.id.spec_count);
            countView.setText(String.valueOf(counts.get(row)));
            view.findViewById(R.id.spec_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null && counts.get(row) > 0) {
                        setCount(row, counts.get(row) - 1, countView);
                    }
                }
            });
            view.findViewById(R.id.spec_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(item.getStock()) && counts.get(row) >= toInt(item.getStock())) {
                        ToastUtil.show(getActivity(), "库存不足", Toast.LENGTH_SHORT);
                    } else {
                        setCount(row, counts.get(row) + 1, countView);
                    }
                }
            });
            layout.addView(view);
        }
        return layout;
    }

    // 该行的货品：spec_key 为 取值 id，或 大规格取值 id 与该取值 id 以逗号连接（两种顺序）；没有规格的默认商品只有一个货品
    private GoodsSpecItem findItem(String valueId) {
        for (GoodsSpecItem item : items) {
            String key = item.getSpecKey();
            if (TextUtils.isEmpty(bigValueId) ? valueId.equals(key)
                    : (bigValueId + "," + valueId).equals(key) || (valueId + "," + bigValueId).equals(key)) {
                return item;
            }
        }
        return items.size() == 1 && TextUtils.isEmpty(items.get(0).getSpecKey()) ? items.get(0) : null;
    }

    private void setCount(int row, int count, TextView countView) {
        counts.set(row, count);
        countView.setText(String.valueOf(count));
        List<SelectedSpec> selectedSpecs = ((SpecSelectActivity) getActivity()).getSelectedSpecs();
        for (SelectedSpec spec : selectedSpecs) {
            if (spec.getSpecId().equals(rowItems.get(row).getId())) {
                spec.setCount(String.valueOf(count));
            }
        }
        int total = 0;
        double price = 0;
        for (int i = 0; i < counts.size(); i++) {
            if (rowItems.get(i) != null) {
                total += counts.get(i);
                price += counts.get(i) * toDouble(rowItems.get(i).getPrice());
            }
        }
        OnSpecChangeListener listener = (OnSpecChangeListener) getActivity();
        listener.onSpecCountChanged(total, position);
        listener.onSpecPriceChanged(price, position);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
