/*
 * Handles a row's complete button: order type "4" opens the receipt confirmation dialog with the
 * order id, and any other type opens the consume reminder with the whole serve bean.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;


class ServeActionClickListener implements View.OnClickListener
{

	final ServeAdapter adapter;
	final int position;

	ServeActionClickListener(ServeAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.serves.get(position).getOrder_type().equals("4"))
		{
			// 确认收货
			adapter.showReceiptDialog(adapter.serves.get(position).getOrder_id());
		} else
		{
			// 确认消费
			adapter.showConsumeReminder(adapter.serves.get(position));
		}
	}
}
