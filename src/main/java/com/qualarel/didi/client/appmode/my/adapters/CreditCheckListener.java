/*
 * Per-row checkbox listener for CreditPlanAdapter. It writes the new state into the adapter's
 * checked array at its fixed position and adds or removes its option in the adapter's selected
 * list. Afterwards it has the adapter report the selection to its listener.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.widget.CompoundButton;

import com.qualarel.didi.client.appmode.my._beans.CategoryBean;

class CreditCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CategoryBean.FieldOption item;
	final int position;
	final CreditPlanAdapter adapter;

	CreditCheckListener(CreditPlanAdapter adapter, int position, CategoryBean.FieldOption item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

    @Override
    public void onCheckedChanged(CompoundButton chk, boolean checked) {
        // The position is captured when getView binds the row, so the flag lands on the item that
        // row showed at bind time.
        adapter.checked[position] = checked;
        if (adapter.checked[position]) {
        	adapter.selected.add(item);
        } else {
        	adapter.selected.remove(item);
        }
        adapter.notifyListener();
    }
}
