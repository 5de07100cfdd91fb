package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;

import com.qualarel.didi.client.appmode.my._beans.BalanceRecord;

import java.util.List;

/**
 * 零钱记录适配器 for PurseNew: the wallet page's "log" rows, in 元 (PurseListAdapter's change type).
 */
public class RecordAdapter extends PurseListAdapter {
	public RecordAdapter(Context context, List<BalanceRecord> records) {
		super(context, records, 2);
	}
}
