/*
 * Builds a multi-choice list dialog: the base class is given the items, then a MultiChoicAdapter
 * built from the checked flags is bound to the inherited list view as both adapter and click
 * listener, and getSelectItem reports the adapter's current flags.
 */
package com.qualarel.didi.client.view;

import android.content.Context;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.personal.MerchantDetailBean;

import java.util.List;

/**
 * 描述：自定义多选dialog
 *
 */
public class MultiChoicDialog extends AbstractChoickDialog
{
	private MultiChoicAdapter<String> mMultiChoicAdapter;

	public MultiChoicDialog(Context context, List<MerchantDetailBean> list, boolean[] checkItem)
	{
		super(context, list);
		initData(checkItem);
	}

	protected void initData(boolean[] checkItem)
	{
		// The raw List cast lets the MerchantDetailBean list pass to an adapter typed for String.
		mMultiChoicAdapter = new MultiChoicAdapter<String>(mContext, (List) mList, checkItem, R.drawable.selector_cb_didi_consultation);
		mListView.setAdapter(mMultiChoicAdapter);
		mListView.setOnItemClickListener(mMultiChoicAdapter);
	}

	public boolean[] getSelectItem()
	{
		return mMultiChoicAdapter.getSelectItem();
	}

}
