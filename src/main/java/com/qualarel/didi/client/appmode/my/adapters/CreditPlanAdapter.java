/*
 * Backs a checkable list of credit plan options and tracks which ones are picked. The checked
 * array mirrors each row's checkbox by position, and the selected list holds the chosen
 * FieldOption objects. CreditCheckListener or selectAll updates both together. Every change
 * reaches the optional DataLoadedListener through notifyListener. getSelectedIds turns the current
 * selection into a comma-joined string of option names.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CategoryBean;
import com.qualarel.didi.client.appmode.my.listener.DataLoadedListener;

import java.util.ArrayList;

/**
 * 信用卡计画的适配器
 *
 */
public class CreditPlanAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList items;

    DataLoadedListener listener;
    /**
     * One flag per position, read by getView to restore each checkbox on a recycled row.
     */
    boolean[] checked;
    /**
     * Chosen options in the order they were checked, or in list order after selectAll(true).
     */
    ArrayList selected;


    public CreditPlanAdapter(Context context, ArrayList items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // The array is sized once from the constructor's list, so items added later have no flag
        // slot; a null list throws here.
        this.checked = new boolean[items.size()];
        this.selected = new ArrayList();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CreditHolder holder;
        if (convertView == null) {
            holder = new CreditHolder();
            convertView = inflater.inflate(R.layout.credit_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.goButton = (Button) convertView.findViewById(R.id.btGo);
            convertView.setTag(holder);
        } else {
            holder = (CreditHolder) convertView.getTag();
        }
        final CategoryBean.FieldOption item = (CategoryBean.FieldOption) this.items.get(position);
        //必须这么写下来; 否则选中的会变
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(this.checked[position]);
        holder.nameView.setText(item.getLabel());
        holder.timeView.setText(item.getHint());
        holder.moneyView.setText(item.getValue());
        // The new listener is attached only after the box shows this position's flag, so restoring
        // the state does not count as a user change.
        holder.checkBox.setOnCheckedChangeListener(new CreditCheckListener(this, position, item));

        return convertView;
    }

    @SuppressWarnings("unchecked")
    public void selectAll(boolean val) {
        // Sets every flag, then rebuilds selected from scratch so it holds either all items in
        // list order or none.
        for (int i = 0; i < this.checked.length; i++) {
            this.checked[i] = val;
        }
        this.selected.clear();
        if (val)
            this.selected.addAll(this.items);
        // notifyDataSetChanged redraws the visible checkboxes from the updated flags.
        notifyDataSetChanged();
        notifyListener();
    }

    /**
     * Hands the listener the adapter's own selected list, so later changes show through that same
     * reference.
     */
    final void notifyListener() {
        if (listener != null)
            listener.onDataLoaded(this.selected);

    }

    public void setListener(DataLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * With options named a, b and c selected, the loop builds "a,b,c," and the trim drops the last
     * comma to give "a,b,c"; no selection gives an empty string.
     */
    public String getSelectedIds() {
        String selectedIds = "";
        if (this.selected != null) {
            for (int i = 0; i < this.selected.size(); i++) {
                selectedIds += ((CategoryBean.FieldOption) this.selected.get(i)).getName() + ",";
            }
            if (selectedIds.length() > 1)
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }

        Log.d("CreditPlanActivity", selectedIds);
        return selectedIds;
    }

    class CreditHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView moneyView;
        TextView timeView;
        Button goButton;
    }
}
