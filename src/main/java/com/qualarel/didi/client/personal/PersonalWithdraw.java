/*
 * Shows the cash withdrawal screen: a notice text, an amount field with a balance hint, and up to
 * two recent withdrawal records. initData reads the notice and balance from the launching intent,
 * then fetchData sends one record request. Its callback parses the reply into beans and posts an
 * outcome code to handler, which builds the list, shows the empty view or toasts the server
 * message. A watcher on the amount field strips leading zeros and caps the value at the
 * whole-number balance. Confirm passes the amount to DialogForTiXianMima, and see-all passes every
 * loaded record to the full record screen.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.BottomPopupWindowForWallet;
import com.qualarel.didi.client.view.DialogForTiXianMima;
import com.qualarel.didi.client.view.NormalToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 钱包提现
 */
public class PersonalWithdraw extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the raw record response.
     */
    private static final String TAG = "PersonalWithdraw";
    private ListView list;

    private View seeAllRecordBtn;
    private CommAdapter<WithDrawRecordBean> adapter;
    /**
     * Every record parsed from the reply, in reply order. The handler shows only the first two,
     * while see-all passes the whole list.
     */
    private ArrayList<WithDrawRecordBean> beans = new ArrayList<>();

    private BottomPopupWindowForWallet mPopupWindow;

    /**
     * Set to the newest instance by the constructor and cleared in onDestroy only while it still
     * points to this one, so other classes can reach the live screen through it.
     */
    public static Context context;
    private EditText moneyTxt;
    private Button confirmBtn;
    /**
     * True only while afterTextChanged rewrites the field itself, so the watcher ignores the edit
     * that its own setText causes.
     */
    private boolean isChanged=false;

    private String needknow;
    private TextView needknowTxt;
    /**
     * Balance as whole-number text. A null or empty value turns off the cap in the amount watcher.
     */
    private String balanceNum="";

    private View noRecordView;

    /**
     * The server's info text from a failed reply. The callback writes it before it posts what=0,
     * and the handler reads it.
     */
    private String failedMsg="";

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper, and the
     * callback posts to it so view changes happen there. Only what=1 and what=0 have a case.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    ArrayList<WithDrawRecordBean> twoBeans = new ArrayList<>();
                    // Copies at most the first two records: five loaded records give two rows, and
                    // one gives one row.
                    for (int i = 0; i < beans.size() && i < 2; i++) {
                        twoBeans.add(beans.get(i));
                    }
                    int size = twoBeans.size();
                    if (size > 0) {
                        //有记录
                        list.setVisibility(View.VISIBLE);
                        seeAllRecordBtn.setVisibility(View.VISIBLE);
                        // A new adapter is built over the two-item copy, so the list never holds
                        // more than two rows.
                        adapter = new CommAdapter<WithDrawRecordBean>(PersonalWithdraw.this, twoBeans, R.layout.personal_my_withdraw_record_list_item) {
                            @Override
                            public void convert(CommViewHolder helper, WithDrawRecordBean item) {
                                helper.setText(R.id.time, item.getTime());
                                helper.setText(R.id.money, "¥" + item.getMoney() + "元");
                                helper.setText(R.id.account, item.getBankName()+" "+item.getAccount());
                                helper.setText(R.id.status, item.getStatus());
                            }
                        };
                        list.setAdapter(adapter);
                    } else {
                        //无记录
                        noRecordView.setVisibility(View.VISIBLE);
                        seeAllRecordBtn.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    NormalToast.showToast(PersonalWithdraw.this, failedMsg, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public PersonalWithdraw() {
        context=this;
    }

    @Override
    protected void onDestroy() {
        // Leaves the reference alone if a newer instance already replaced it in its own
        // constructor.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_withdraw_base);
        confirmBtn = (Button) findView(R.id.confirmBtn);

        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        },"提取现金",false);

        list = (ListView) findView(R.id.withdraw_list);
        list.setVerticalScrollBarEnabled(false);

        seeAllRecordBtn = findView(R.id.see_all_btn);

        moneyTxt=(EditText) findView(R.id.moneyEd);

        needknowTxt=(TextView) findView(R.id.needknowTxt);

        noRecordView=findView(R.id.no_record_view);
    }

    @Override
    public void initData() {
        needknow=getIntent().getStringExtra("needknow");
        needknowTxt.setText(needknow);

        balanceNum=getIntent().getStringExtra("balance");
        // Drops the fraction so the hint and the cap use whole units: "12.80" becomes "12". A null
        // or empty extra is left unchanged.
        if(balanceNum!=null&&!"".equals(balanceNum)) {
            balanceNum = (int) Float.parseFloat(balanceNum)+"";
        }
        moneyTxt.setHint("当前零钱余额" + balanceNum + "元");

        // Starts the single record request with an empty lastId.
        fetchData("");
    }

    private void fetchData(String lastId){
        // The callback reports its outcome to handler: 1 when status is 1, 0 with failedMsg for
        // any other status, and -2 when the JSON cannot be parsed.
        PersonalRequestImpl request=new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                Debug.d(TAG, "钱包提现记录receiveInfo=" + receiveInfo.getJsonStr());
                // The message is taken before parsing, so a message is sent for every outcome,
                // including a parse failure.
                Message msg=handler.obtainMessage();
                try {
                    JSONObject obj=new JSONObject(receiveInfo.getJsonStr());
                    if(obj.getInt("status")==1){
                        //获取成功
                        JSONArray array=obj.getJSONArray("data");
                        // Each array entry becomes one bean, appended after any records already
                        // held.
                        for(int i=0;i<array.length();i++){
                            JSONHelpUtil util=new JSONHelpUtil(array.getJSONObject(i));
                            String time=util.getString("addtime");
                            String  money=util.getString("amount");
                            String account=util.getString("bankaccount");
                            String _status=util.getString("status");
                            String bankname=util.getString("bankname");
                            WithDrawRecordBean bean=new WithDrawRecordBean(time,money,account,_status,bankname);
                            beans.add(bean);
                        }

                        msg.what=1;
                    }else{
                        msg.what=0;
                        failedMsg=obj.getString("info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what=-2;
                }
                handler.sendMessage(msg);
            }
        });
        request.setActivity(this);
        request.getAllWithdrawRecord(lastId);
    }

    @Override
    public void initEvent() {
        seeAllRecordBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        moneyTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!isChanged) {
                    String str = moneyTxt.getText().toString().trim();
                    if (str.equals("")) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped while isChanged is true, which holds during the setText below, so that
                // nested call does not strip and cap a second time.
                if (!isChanged) {
                    String str = moneyTxt.getText().toString().trim();
                    if (str.length() > 0) {
                        isChanged = true;
                        // Removes every leading zero: "007" becomes "7", and a lone "0" becomes
                        // empty.
                        String newStr = str.replaceAll("^(0+)", "");
                        moneyTxt.setText(newStr);
                        isChanged = false;
                        // Moves the cursor to the end of the rewritten text so typing continues
                        // after it.
                        moneyTxt.setSelection(newStr.length());

                        // Parses the text from before stripping. Leading zeros do not change an
                        // integer value.
                        int num = Integer.parseInt(str.trim());
                        if(balanceNum!=null&&!"".equals(balanceNum)) {
                            // With balance "50", typing "80" sets the field to "50". That setText
                            // runs with isChanged false, so the watcher runs again on "50", finds
                            // it not above the balance, and stops.
                            if (num > Integer.parseInt(balanceNum)) {
                                moneyTxt.setText(balanceNum);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch(id){
            case R.id.see_all_btn:
                Intent i=new Intent();
                i.setClass(this, PersonalAllWithDrawRecord.class);
                // Passes all loaded records, not only the two on screen.
                i.putExtra("datas",beans);
                startActivity(i);
                break;
            case R.id.confirmBtn:
                // Only checks that something was entered, because the cap was already applied
                // while typing.
                String num=moneyTxt.getText().toString().trim();
                Debug.d(TAG,"num="+num);
                if(num.length()>0){
                    // The trimmed amount goes to DialogForTiXianMima under the key "yuan".
                    Intent intent=new Intent(this,DialogForTiXianMima.class);
                    intent.putExtra("yuan",num);
                    startActivity(intent);
                }else{
                    NormalToast.showToast(this, "请输入提现金额", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
