/*
 * Lists the user's bound bank cards. Shortly after setup it requests the card list through
 * ImageUploader, and the response goes to LoadCardsCallback. BankAdapter draws each BankCardInfo
 * as a row with an icon, bank name, last four digits and a default marker. Other screens set the
 * static reload flag to make the next resume fetch the list again. Clicks on the title's add
 * action and on rows go to separate listener classes, each of which is given this activity.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;

import java.util.List;

public class PersonBankList extends BaseActivity {

    ListView listView;
    ImageUploader loadTask;
    List<BankCardInfo> cards = null;
    LinearLayout contentLayout;
    LinearLayout emptyLayout;
    private View topView;
    /**
     * Static flag that other screens can set. onResume consumes it once and then clears it.
     */
    public static boolean reload = false;

    @Override
    protected void onResume() {

        Logger.debug("PersonBankList","reload=" + reload);

        // The reload is requested before super.onResume. The flag is cleared right after the
        // request starts, so one set flag triggers exactly one reload.
        if(reload){
            loadCards();
            reload = false;
        }
        super.onResume();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_bank_list);
        /*
         * 标题栏
         */

        TitleBarHelper.setupTitleWithAction(this, "我的银行卡", new BankListBackListener(this),
                R.drawable.selector_icon_addserviceitem, new AddCardClickListener(this));

        listView = (ListView) findViewById(R.id.listView);
        topView = findViewById(R.id.loPSCTop);
        contentLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
    }

    @Override
    public void initData() {
        // The content layout is hidden before the first load is posted.
        contentLayout.setVisibility(View.GONE);

        // The first load is posted 5 ms later through handler rather than run inline. handler is a
        // field initializer, so it is already set here even though it is declared further down.
        handler.postDelayed(new LoadCardsRunnable(this),5);

    }

    @Override
    public void initListener() {

        listView.setOnItemClickListener(new BankCardItemClickListener(this));
    }
    /**
     * 核心的Handler
     */
    Handler handler = new BankListHandler(this);


    /*
    * 加载银行卡列表
    * */
    public void loadCards(){
        // Each call replaces loadTask with a new request whose response goes to LoadCardsCallback.
        // topView is passed to requestBankCards together with true.
        loadTask = new ImageUploader(new LoadCardsCallback(this));
        loadTask.setContext(this);
        loadTask.requestBankCards(topView, true);
    }

    /**
     * Plain holder for one card's fields, all stored as strings. accountName can be set but has no
     * getter here, and isDefault uses "1" to mark the default card.
     */
    class BankCardInfo {
        private String bankId;
        private String accountName;
        private String cardNum;
        private String cid;
        private String bankSubName;
        private String isDefault;
        private String bankName;
        private String iconUrl;

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getBankSubName() {
            return bankSubName;
        }

        public void setBankSubName(String bankSubName) {
            this.bankSubName = bankSubName;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }



    /**
     * Row adapter over a card list. Row ids are positions, and a null list gives zero rows.
     */
    class BankAdapter extends BaseAdapter{

        private Context context;
        private List<BankCardInfo> cards;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public BankAdapter(Context context,List<BankCardInfo> cards){
            this.context = context;
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return (cards == null) ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {

            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Rows are inflated, with their four child views cached in a ViewHolder, only when
            // there is no recycled view to reuse.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_bank_list,null);

                holder.iconView = (ImageView) convertView.findViewById(R.id.bank_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.bank_name);
                holder.numView = (TextView) convertView.findViewById(R.id.bank_num);
                holder.defaultView = (ImageView) convertView.findViewById(R.id.isDefault);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The else branch clears the image because a recycled row still holds the previous
            // card's icon. A null or empty URL therefore leaves the icon blank.
            if(cards.get(position).getIconUrl() != null
                    && !"".equals(cards.get(position).getIconUrl())){
                imageLoader.displayImage(cards.get(position).getIconUrl(), holder.iconView);
            }else{
                holder.iconView.setImageDrawable(null);
            }

            // The number line shows "尾号" plus the last four characters of the card number. A
            // 19-character number, for example, starts the substring at index 15.
            holder.nameView.setText(cards.get(position).getBankName());
            /*
            *
            * 银行卡  尾号
            *
            * */
            holder.numView.setText("尾号"+cards.get(position).getCardNum().substring(cards.get(position).getCardNum().length() - 4));

            /*
            * 是否默认银行卡
            *
            * */
            if("1".equals(cards.get(position).getIsDefault())){
                // Only the exact string "1" shows the default marker. Any other value, null
                // included, hides it, which also resets recycled rows.
                holder.defaultView.setVisibility(View.VISIBLE);
            }else{
                holder.defaultView.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder{
            ImageView iconView;
            TextView nameView;
            TextView numView;
            ImageView defaultView;
        }
    }
}
