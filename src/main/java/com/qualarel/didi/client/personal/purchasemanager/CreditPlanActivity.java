/*
 * Shows a supplier's credit plan. initView sets the layout, binds the views and creates the
 * CreditApi. initData reads the "supplier_id" extra and loads the "month" plan. loadCredits builds
 * the request map and passes the reply to CreditCallback, which is built with this activity.
 * CreditPlanData and its nested PlanItem hold one plan and its entries as plain string fields with
 * setters.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.view.LimitView;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditPlanActivity extends BaseActivity {

    /**
     * Taken from the "supplier_id" intent extra. If the extra is missing it is null, and the
     * request then sends the text "null".
     */
    private String supplierId;
    private LinearLayout monthLayout;
    TextView monthText;
    private LinearLayout allLayout;
    TextView allText;
    private CheckBox checkAll;
    private ListView creditList;
    private Button submitButton;
    LimitView limitView;


    private CreditApi api;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_creditplan);
        TitleBarHelper.setTitle(this, "\u6388\u4fe1\u8ba1\u5212");
        initViews();
        // loadCredits relies on api, so api must be created before the first load.
        api = new CreditApi();
    }

    private void initViews() {
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        monthText = (TextView) findViewById(R.id.tv_month);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        allText = (TextView) findViewById(R.id.tv_all);
        checkAll = (CheckBox) findViewById(R.id.cb_check_all);
        submitButton = (Button) findViewById(R.id.bt_submit);
        limitView = (LimitView) findViewById(R.id.ltv);

        creditList = (ListView) findViewById(R.id.lv_credits);

    }

    @Override
    public void initData() {
        supplierId = getIntent().getStringExtra("supplier_id");
        // The first load always asks for the "month" period.
        loadCredits("month");
    }

    /**
     * No listeners are attached here.
     */
    @Override
    public void initListener() {

    }

    /**
     * Sends the supplier id and the period type in the "time" parameter. The userid is added only
     * when a user is logged in. Every value is turned into a string with "" + value.
     */
    private void loadCredits(String type) {
        HashMap params = new HashMap();
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
        }

        params.put("supplier_id", "" + supplierId);
        params.put("time", "" + type);
        api.fetchCredits(params, new CreditCallback(this));

    }

    /**
     * One credit plan. name, period, rate and amount have getters and setters, while remark and
     * items have setters only.
     */
    public static class CreditPlanData {
        private String name;
        private String period;
        private String rate;
        private String amount;
        private String remark;
        private ArrayList items;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getPeriod() {

            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }


        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRate() {
            return rate;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setItems(ArrayList items) {
            this.items = items;
        }


        /**
         * One plan entry with the same string fields as the plan. It has setters only.
         */
        public static class PlanItem {
            private String name;
            private String period;
            private String rate;
            private String amount;
            private String remark;

            public void setName(String name) {
                this.name = name;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

    }


}
