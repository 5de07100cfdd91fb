/*
 * Lets the user pick a bank from a searchable list. initData hides the global layout and, through
 * BankHandler, schedules a runnable 5 ms later. loadBanks fetches the bank list through
 * ImageUploader and passes the result to BankLoadCallback. Search text changes go to
 * BankSearchWatcher and row taps go to BankItemClickListener. filterBanks builds a name-matched
 * subset of allBanks, and BankAdapter draws BankItem rows, each with a name and an optional icon
 * loaded by ImageLoader.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;

import java.util.ArrayList;
import java.util.List;

public class PersonSelectorBank extends BaseActivity {

    ListView bankList;
    RelativeLayout emptyLayout;

    /**
     * filterBanks scans only this list; searchResults is a separate list.
     */
    List allBanks=new ArrayList();
    List searchResults = new ArrayList();

    EditText searchInput;
    LinearLayout globalLayout;
    private View topView;

    Handler handler = new BankHandler(this);

    ImageUploader loader;

    @Override public boolean isDebugEnabled() { return false; }

    @Override
    public void initView(){
        setContentView(R.layout.activity_person_selectorbank);
        TitleBarHelper.initTitleBar(this,"选择银行",new BankTitleListener(this));

        bankList = (ListView) findViewById(R.id.listView);
        searchInput = (EditText) findViewById(R.id.search_bank);
        topView = findViewById(R.id.loPSCTop);
        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        emptyLayout = (RelativeLayout) findViewById(R.id.search_no);

    }

    @Override
    public void initData() {

        globalLayout.setVisibility(View.GONE);

        // The runnable runs 5 ms later on this handler's looper, after initData has returned.
        handler.postDelayed(new BankPostRunnable(this), 5);
    }

    @Override
    public void initListener(){

        bankList.setOnItemClickListener(new BankItemClickListener(this));
        searchInput.addTextChangedListener(new BankSearchWatcher(this));

    }

    /**
     * A case-sensitive substring match on each bank name, keeping list order. For example, key
     * "建设" keeps "中国建设银行", and an empty key keeps every bank because every string contains "".
     * Every element must be a BankItem with a non-null name.
     */
    private List filterBanks(String key) {
        List list = new ArrayList();
        for (int i=0; i<allBanks.size(); i++) {
            if (((BankItem)allBanks.get(i)).getName().contains(key)) {
                list.add(allBanks.get(i));
            }
        }
        return list;
    }


    public void loadBanks() {
        //查询所有的银行信息
        loader = new ImageUploader(new BankLoadCallback(this));
        loader.setActivity(this);
        // topView and true go to the loader, together with the activity set just before;
        // BankLoadCallback receives the result.
        loader.loadBankList(topView, true);
    }

    class BankAdapter extends BaseAdapter{

        private ImageLoader imageLoader = ImageLoader.getInstance();

        private Context context;
        private List banks;

        public BankAdapter(Context context,List banks){
            this.context = context;
            this.banks = banks;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of throwing.
            return banks == null ? 0 : banks.size();
        }

        @Override
        public Object getItem(int i) {
            return banks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BankViewHolder holder = null;
            // A new row is inflated and its child views are cached in a holder stored as the tag;
            // recycled rows reuse that holder and skip findViewById.
            if(view == null){
                holder = new BankViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_bank_list,null);
                holder.name = (TextView)view.findViewById(R.id.bank_name);
                holder.icon = (ImageView) view.findViewById(R.id.bank_icon);
                view.setTag(holder);
            }else {
                holder = (BankViewHolder)view.getTag();
            }
            holder.name.setText(((BankItem)banks.get(i)).getName());

            // Both branches set visibility because rows are recycled: a row whose icon was hidden
            // must show it again when reused for a bank with an icon. INVISIBLE keeps the icon's
            // space, so names stay aligned.
            if (((BankItem)banks.get(i)).getIconUrl() ==null || "".equals(((BankItem)banks.get(i)).getIconUrl())) {
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                imageLoader.displayImage(((BankItem)banks.get(i)).getIconUrl(),holder.icon);
            }

            return view;
        }

        class BankViewHolder{
            TextView name;
            ImageView icon;
        }
    }

    /**
     * Plain data holder for one bank; shortName can be set but has no getter here.
     */
    class BankItem{
        private String code;
        private String name;
        private String shortName;
        private String iconUrl;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

}
