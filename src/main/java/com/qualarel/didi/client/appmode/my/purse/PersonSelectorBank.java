/*
 * Lets the user pick a bank from a searchable list. initData hides the global layout and posts a
 * PersonSelectorBankRefreshTask through the handler. loadBanks fetches the banks through a
 * PersonalRequest whose answer goes to PersonSelectorBankResponseListener. The full list lives in
 * allBanks and the search result in filteredBanks, with filterBanks supplying the subset for a
 * key. BankAdapter renders BankInfo rows, and item clicks and search-text changes go to their own
 * listener classes.
 */
package com.qualarel.didi.client.appmode.my.purse;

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
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡界面
 */
public class PersonSelectorBank extends BaseActivity {

    // 请求对象
    PersonalRequest request;


    ListView listView;

    LinearLayout globalLayout;
    RelativeLayout emptyLayout;
    private View topView;

    /**
     * Holds BankInfo objects. filterBanks and BankAdapter cast each element, so nothing else may
     * be stored here.
     */
    List allBanks = new ArrayList(); // 所有的银行卡列表
    /**
     * Holds the same element type as allBanks, as a subset in its original order.
     */
    List filteredBanks = new ArrayList(); // 经过搜索过滤之后的银行卡列表

    EditText searchInput;

    /**
     * Built with this activity, so work posted to it can reach the activity's fields.
     */
    Handler handler = new PersonSelectorBankHandler(this);

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_selectorbank);
        CommonTitleBar.addSimpleTitle(this, "选择银行", new PersonSelectorBankCloseListener(this));
        listView = (ListView) findViewById(R.id.listView);
        searchInput = (EditText) findViewById(R.id.search_bank);
        topView = findViewById(R.id.loPSCTop);

        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        emptyLayout = (RelativeLayout) findViewById(R.id.search_no);
    }

    @Override
    public void initData() {
        // Hidden before the delayed load is posted. The task runs 5 ms later on this handler.
        globalLayout.setVisibility(View.GONE);
        // 初始化绑定数据
        handler.postDelayed(new PersonSelectorBankRefreshTask(this), 5);
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new PersonSelectorBankItemClickListener(this));
        searchInput.addTextChangedListener(new PersonSelectorBankSearchWatcher(this));
    }

    /**
     * Does a case-sensitive substring match on each bank's name and returns a new list in allBanks
     * order, leaving allBanks unchanged. For example, key "建设" keeps "中国建设银行" and drops "中国银行".
     */
    List filterBanks(String key) {
        List result = new ArrayList();
        for (int i = 0; i < allBanks.size(); ++i) {
            if (((BankInfo) allBanks.get(i)).getName().contains(key)) {
                result.add(allBanks.get(i));
            }
        }
        return result;
    }

    /**
     * Plain holder for one bank's id, name, code and icon URL.
     */
    class BankInfo {
        private String id;
        private String name;
        private String bankCode;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

    /**
     * 加载银行数据
     */
    public void loadBanks() {
        // topView is passed as the loading view, and setActivity ties the request to this
        // activity.
        request = new PersonalRequest(new PersonSelectorBankResponseListener(this));
        request.setActivity(PersonSelectorBank.this);
        request.loadBanks(topView, true);
    }

    class BankAdapter extends BaseAdapter {
        private Context context;
        private List banks;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public BankAdapter(Context context, List banks) {
            this.context = context;
            this.banks = banks;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return banks == null ? 0 : banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // New rows are inflated and their two child views cached in a ViewHolder. Recycled
            // rows reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_bank_list, null);
                holder.name = (TextView) convertView.findViewById(R.id.bank_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.bank_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(((BankInfo) banks.get(position)).getName());


            // A null or empty icon URL leaves the icon INVISIBLE, which keeps its space so names
            // stay aligned across rows.
            if (((BankInfo) banks.get(position)).getIcon() != null && !"".equals(((BankInfo) banks.get(position)).getIcon())) {
                holder.icon.setVisibility(View.VISIBLE);
                imageLoader.displayImage(((BankInfo) banks.get(position)).getIcon(), holder.icon);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView icon;  //银行图标
        }

    }

}
