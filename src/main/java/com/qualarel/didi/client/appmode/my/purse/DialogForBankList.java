/*
 * Bank-card picker screen. It reads a MyBankCard list from the "bank" parcelable extra and shows
 * each card's bank name and last four digits. Taps are handed to BankItemSelectListener. initData
 * and initEvents use listView, so they depend on initLayout having run first.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.DebugLog;

import java.util.ArrayList;

public class DialogForBankList extends BaseActivity {

	private ListView listView;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.dialog_for_bank_list);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		ArrayList<MyBankCard> listBeans = getIntent().getParcelableArrayListExtra("bank");
		DebugLog.logDebug("DialogForBankList", "listBeans="+listBeans.toString());
		listView.setAdapter(new DialogBankListAdapter(this,listBeans));
	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new BankItemSelectListener(this));
	}

	/**
	 * Adapter over the passed card list. Each row's id is simply its position.
	 */
	class  DialogBankListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList banks;
		
		public DialogBankListAdapter(Context context, ArrayList list) {
			this.context = context;
			this.banks = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return banks == null ? 0:banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final  BankItemHolder holder;
			// Rows are inflated once and then reused. The holder caches the two text views so
			// recycled rows skip findViewById.
			if(convertView==null){
				holder=new BankItemHolder();
				convertView= LayoutInflater.from(context).inflate(R.layout.dialog_for_select_bank_list_item,null);
				holder.bankNameView = (TextView) convertView.findViewById(R.id.bank);
				holder.cardNumView = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			}else{
				holder=(BankItemHolder)convertView.getTag();
			}
			holder.bankNameView.setText(((MyBankCard)banks.get(position)).getBankName());
			// Shows the last four characters, for example "尾号7890" for a number ending in 7890.
			// Card numbers must be at least four characters long.
			holder.cardNumView.setText("尾号" + ((MyBankCard)banks.get(position)).getCardNumber().substring(((MyBankCard)banks.get(position)).getCardNumber().length()-4));
			return  convertView;
		}

		class  BankItemHolder{
			TextView bankNameView;
			TextView cardNumView;
		}
	}


}
