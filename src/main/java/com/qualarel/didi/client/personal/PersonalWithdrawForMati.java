/*
 * Shows the cash exchange screen: a notice, an amount field capped at the maximum given in the
 * "mati" extra, and up to two recent records. initData reads the notice and the maximum from the
 * launching intent and starts one record request. The callback parses the records into beans and
 * posts an outcome code to handler, which fills the list, shows the empty view or toasts the
 * server message. The amount watcher strips leading zeros and caps the value with a BigDecimal
 * comparison, so decimal amounts are accepted. Confirm opens a DialogForPassword with the amount,
 * and see-all passes every loaded record to the full record screen.
 */
package com.qualarel.didi.client.personal;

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
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.BottomPopupWindowForWallet;
import com.qualarel.didi.client.view.DialogForPassword;
import com.qualarel.didi.client.view.NormalToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 钱包提现
 */
public class PersonalWithdrawForMati extends BaseActivity implements View.OnClickListener {
    private ListView list;

    private View seeAllRecordBtn;
    private CommAdapter<WithDrawRecordBeanForMati> adapter;
    /**
     * Every record parsed from the reply. The handler shows the first two, and see-all passes the
     * whole list.
     */
    private ArrayList<WithDrawRecordBeanForMati> beans = new ArrayList<>();

    private BottomPopupWindowForWallet mPopupWindow;

    private EditText moneyTxt;
    private Button confirmBtn;
    /**
     * True only while afterTextChanged rewrites the field itself, so the watcher skips the edit
     * that its own setText causes.
     */
    private boolean isChanged=false;

    private String needknow;
    private TextView needknowTxt;
    /**
     * Maximum from the "mati" extra, kept as text. It appears in the hint and is parsed as a
     * BigDecimal for the cap.
     */
    private String maxMati="";

    private View noRecordView;

    /**
     * The server's info text, written by the callback before it posts what=0.
     */
    private String failedMsg="";

    /**
     * what=1 shows at most two records, what=0 toasts failedMsg, and what=-2 (a JSON error) shows
     * the empty view.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    ArrayList<WithDrawRecordBeanForMati> twoBeans = new ArrayList<>();
                    // Copies at most the first two records, so the list shows no more than two
                    // rows.
                    for (int i = 0; i < beans.size() && i < 2; i++) {
                        twoBeans.add(beans.get(i));
                    }
                    int size = twoBeans.size();
                    if (size > 0) {
                        //有记录
                        list.setVisibility(View.VISIBLE);
                        seeAllRecordBtn.setVisibility(View.VISIBLE);
                        adapter = new CommAdapter<WithDrawRecordBeanForMati>(PersonalWithdrawForMati.this, twoBeans, R.layout.personal_my_withdraw_record_list_item_for_mati) {
                            @Override
                            public void convert(CommViewHolder helper, WithDrawRecordBeanForMati item) {
                                helper.setText(R.id.time, item.getTime());
                                helper.setText(R.id.money, "¥" + item.getMoney() + "元");
                                // Shows the account value followed by the literal suffix "M&t".
                                // These records carry no bank name.
                                helper.setText(R.id.account, " "+item.getAccount()+"M&t");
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
                    NormalToast.showToast(PersonalWithdrawForMati.this, failedMsg, Toast.LENGTH_SHORT);
                    break;
                case -2:
                    noRecordView.setVisibility(View.VISIBLE);
                    seeAllRecordBtn.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_withdraw_for_mati_base);
        confirmBtn = (Button) findView(R.id.confirmBtn);

        // The first listener closes the screen, the second opens the bottom popup, and the third
        // does nothing. The two drawable ids are passed as the title bar's icons.
        CommonTitleBar.addRightImgToTitleBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "兑换现金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗
                if (mPopupWindow == null) {
                    mPopupWindow = new BottomPopupWindowForWallet(PersonalWithdrawForMati.this, 0, findViewById(R.id.personal_withdraw_mati));
                }
                mPopupWindow.show();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        },R.drawable.selector_common_password,R.drawable.selector_common_more,0);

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

        maxMati=getIntent().getStringExtra("mati");
        moneyTxt.setHint("最多可兑换" + maxMati + "个");

        // Starts the single record request with an empty lastId.
        fetchData("");
    }

    private void fetchData(String lastId){
        // Posts 1 when status is 1, 0 with failedMsg for any other status, and -2 when the JSON
        // cannot be parsed. The message is taken first, so one is always sent.
        PersonalRequestImpl request=new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                Message msg=handler.obtainMessage();
                try {
                    JSONObject obj=new JSONObject(receiveInfo.getJsonStr());
                    int status=obj.getInt("status");
                    if(status==1){
                        //获取成功
                        JSONArray array=obj.getJSONArray("data");
                        for(int i=0;i<array.length();i++){
                            JSONHelpUtil util=new JSONHelpUtil(array.getJSONObject(i));
                            String time=util.getString("addtime");
                            String  money=util.getString("amount");
                            // The account value is read from the "mt" field.
                            String account=util.getString("mt");
                            // The fourth bean value is read from the "fee" field.
                            String _status=util.getString("fee");
                            WithDrawRecordBeanForMati bean=new WithDrawRecordBeanForMati(time,money,account,_status);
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
        request.getAllWithdrawRecordForMati(lastId);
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
                // Skipped during the setText below, where isChanged is true, so the nested call
                // does not strip and cap again.
                if (!isChanged) {
                    String str = moneyTxt.getText().toString().trim();
                    if (str.length() > 0) {
                        isChanged = true;
                        // Removes every leading zero: "007" becomes "7", "0.5" becomes ".5", and a
                        // lone "0" becomes empty.
                        String newStr = str.replaceAll("^(0+)", "");
                        moneyTxt.setText(newStr);
                        isChanged = false;
                        // Moves the cursor to the end of the rewritten text.
                        moneyTxt.setSelection(newStr.length());

                        // Parses the text from before the zeros were stripped. BigDecimal
                        // ignores leading zeros, so the value is the same.
                        try {
                            BigDecimal num = new BigDecimal(str.trim());
                            // With maxMati "100", typing "150" sets the field to "100", while
                            // "99.5" stays. That setText runs with isChanged false, so the watcher
                            // runs again on "100" and stops because it is not above the maximum.
                            if(num.compareTo(new BigDecimal(maxMati))>0){
                                moneyTxt.setText(maxMati);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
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
                i.setClass(this, PersonalAllWithDrawRecordForMati.class);
                // Passes all loaded records, not only the two shown.
                i.putExtra("datas",beans);
                startActivity(i);
                break;
            case R.id.confirmBtn:
                String num=moneyTxt.getText().toString().trim();
                // Only checks that the field is not empty, because the cap was already applied
                // while typing.
                if(num.length()>0){
                    DialogForPassword dialog=new DialogForPassword(this,-2,num);
                    dialog.show();
                }else{
                    NormalToast.showToast(this, "请输入提现金额", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
