/*
 * Shows, in a list, the bank cards handed over in the launching intent's "bank" extra, one row per
 * card with its bank name and the last four digits of its number. initView must run before
 * initData, because initData sets the adapter on the ListView that initView looks up. initListener
 * then attaches the row click handler to that same ListView.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

public class DialogForBankList extends BaseActivity {

    private ListView listView;



    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_for_bank_list);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        // The list arrives as parcelables under the "bank" key, and the adapter keeps a reference
        // to this same list object.
        ArrayList<MyBankCard> list = getIntent().getParcelableArrayListExtra("bank");

        Logger.debug("DialogForBankList","listBeans=" + list.toString());

        listView.setAdapter(new BankListAdapter(DialogForBankList.this,list));



    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new BankItemClickListener(this));
    }


    /**
     * Row adapter over the card list. Row ids are simply the row positions.
     */
    class BankListAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<MyBankCard> bankCards;

        public BankListAdapter(Context context,ArrayList<MyBankCard> bankCards){
            this.context = context;
            this.bankCards = bankCards;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing instead of failing in
            // getCount.
            return (bankCards == null) ? 0 : bankCards.size();
        }

        @Override
        public Object getItem(int position) {
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row is inflated, with its two text views cached in a ViewHolder tag, only when
            // there is no recycled view to reuse.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_for_select_bank_list_item,null);
                holder.bankNameView = (TextView) convertView.findViewById(R.id.bank);
                holder.bankNumView = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bankNameView.setText(bankCards.get(position).getBankName());
            // Shows only the last four characters after the "尾号" prefix. For the card number
            // 6222021234567890 the start index is 16 - 4 = 12, which gives "尾号7890".
            holder.bankNumView.setText("尾号"+bankCards.get(position).getCardNum().substring(bankCards.get(position).getCardNum().length() - 4));

            return convertView;
        }

        class ViewHolder{
            TextView bankNameView;
            TextView bankNumView;
        }
    }


}
