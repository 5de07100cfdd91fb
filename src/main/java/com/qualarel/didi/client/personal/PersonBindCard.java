/*
 * Screen for adding a bank card: the user picks a bank in PersonSelectorBank, types the branch
 * name, the account holder's name and the card number, and then confirms. initData reads the
 * launch flags, initEvent attaches input filters and click handlers, and onActivityResult copies
 * the chosen bank's id, icon and name into the form. On confirm the fields are checked in a fixed
 * order, and addcard submits them through PersonalRequestImpl, whose callback posts its UI work
 * with runOnUiThread. Two TextWatchers rewrite their own EditText while the user types, each
 * guarded by an isChange flag so that their own setText does not recurse, and changeStr keeps the
 * card number in groups of four digits.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.xmpp.ChatEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class PersonBindCard extends BaseActivity {
    private static final String TAG = "PersonBindCard";
    /**
     * Request code used by both bank-picker launches and checked in onActivityResult, so a result
     * from either view is handled the same way.
     */
    public static final int REQUEST=1;
    private LinearLayout selectBank;//选择银行
    private EditText bankName;//开户行
    private EditText nameEdit;//开户名称
    private EditText bankNum;//银行卡号
    private TextView sure;//确认
    /**
     * Static, so one value is shared by every instance of this activity; initData overwrites it
     * from each launching intent, and the success handler reads it to decide whether to update the
     * saved login info.
     */
    private static boolean isBind=false;//是否是从绑定页面进来来的
    private ImageView bank_icon;//选择银行图标
    private TextView bank_name;//选择银行名称
    private TextView selectBank_no;//选择银行(未选择银行时显示）
    private PersonalRequestImpl request;
    private AsyncImageLoader loader =AsyncImageLoader.getInstance();//下载图片

    /**
     * Stays empty until a bank is returned from the picker; confirm checks it first, so nothing is
     * sent before a bank is chosen.
     */
    private String bid="";//银行编号
    /**
     * Compared with "fromlist" after a successful add; if the extra is absent this is null, the
     * comparison is false, and the bank list is opened.
     */
    private String from="";

    /**
     * Type codes passed to EditChangeWatcher to choose which characters survive filtering.
     */
    private static final int BANKNAME=1;//开户行
    private static final int USERNAME=2;//开户名称

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_bindcard);
        // The title bar's back action only finishes the activity, so nothing is returned to the
        // caller.
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "添加银行卡", false);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        selectBank=(LinearLayout)findViewById(R.id.selectBank);
        bankName=(EditText)findViewById(R.id.bankName);
        nameEdit=(EditText)findViewById(R.id.name);
        bankNum=(EditText)findViewById(R.id.bankNum);
        sure=(TextView)findViewById(R.id.sure);
        bank_icon=(ImageView)findViewById(R.id.bank_icon);
        bank_name=(TextView)findViewById(R.id.bank_name);
        selectBank_no=(TextView)findViewById(R.id.selectBank_no);

    }

    @Override
    public void initData() {
        // Defaults to false when the extra is missing.
        isBind=getIntent().getBooleanExtra("isBind",false);
        from=getIntent().getStringExtra("from");
    }

    @Override
    public void initEvent() {

        // Both text fields are capped at 25 characters by their watcher, not by the layout.
        bankName.addTextChangedListener(new EditChangeWatcher(bankName,25,BANKNAME));
        nameEdit.addTextChangedListener(new EditChangeWatcher(nameEdit,25,USERNAME));
        bankNum.addTextChangedListener(new BankNumWatcher(bankNum));

        //选择银行
        selectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PersonBindCard.this,PersonSelectorBank.class);
                startActivityForResult(intent,REQUEST);
            }
        });
        //选择银行(未选择银行)
        selectBank_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PersonBindCard.this,PersonSelectorBank.class);
                startActivityForResult(intent,REQUEST);
            }
        });
        //确认
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d(TAG,"bid="+bid);
                // Checks run in order (bank, branch, holder name, card number, card length), and
                // only the first failing check shows a toast.
                if(bid!=null&&!"".equals(bid)){
                    if(bankName.getText().toString().trim()!=null&&!"".equals(bankName.getText().toString().trim())){
                        if(nameEdit.getText().toString().trim()!=null&&!"".equals(nameEdit.getText().toString().trim())){
                            if(bankNum.getText().toString().trim()!=null&&!"".equals(bankNum.getText().toString().trim())){
                                // Length is measured on the formatted text, spaces included: 15
                                // digits show as "dddd dddd dddd ddd", which is 18 characters and
                                // passes, while 14 digits give 17 and fail, so at least 15 digits
                                // are needed.
                                if(bankNum.getText().toString().trim().length()>=18){
                                    Debug.d(TAG,"mobile="+""+",bid="+bid+",银行卡号="+bankNum.getText().toString().trim()+",开户名称="+nameEdit.getText().toString().trim()+",开户行="+bankName.getText().toString().trim());
                                    // Spaces are stripped from the card number before sending;
                                    // mobile and verify are passed as null, and the branch name
                                    // goes in the address slot.
                                    addcard(null, bid, bankNum.getText().toString().trim().replaceAll("[^0-9]", ""),nameEdit.getText().toString().trim(),null,bankName.getText().toString().trim());
                                }else{
                                    Toast.makeText(PersonBindCard.this,"银行卡号不合法",Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(PersonBindCard.this,"银行卡号不能为空",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(PersonBindCard.this,"开户名称不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(PersonBindCard.this,"开户行不能为空",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(PersonBindCard.this,"请选择银行",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results from other request codes, or cancelled picks, leave the form unchanged.
        if(requestCode==REQUEST&&resultCode==RESULT_OK){
            Debug.d(TAG,"返回数据成功");
            // Swaps the "no bank chosen" placeholder for the row that shows the chosen bank.
            selectBank_no.setVisibility(View.GONE);
            selectBank.setVisibility(View.VISIBLE);

            // May be null if the picker omits the extra; the confirm check treats null like empty.
            bid=data.getStringExtra("bid");
            Debug.d(TAG,"bid="+bid);
            String icon=data.getStringExtra("icon");
            String name=data.getStringExtra("name");
            Debug.d(TAG,"icon="+icon);
            // An empty or missing icon URL hides the icon instead of loading it.
            if(icon!=null&&!"".equals(icon)){
                bank_icon.setVisibility(View.VISIBLE);
                loader.addTask(icon, bank_icon);
            }else{
                bank_icon.setVisibility(View.GONE);
            }
            bank_name.setText(name);
        }
        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     *添加银行卡
     */
    public void addcard(String mobile,String bid,String bankaccount,String accountname,String verify,String address){
        // A new request object is built for each confirm; the callback parses the response JSON
        // and reads "info" before branching, so the failure toast can show the server's message.
        request=new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                Debug.d(TAG,"receiveInfo="+receiveInfo.getJsonStr());
                try {
                    JSONHelpUtil json=new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    final String info=json.getString("info");
                    // Message types other than OK and FAILED are ignored.
                    switch (receiveInfo.getMsgType()){
                        case OK:
                            Debug.d(TAG,"添加银行卡成功");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Tells PersonBankList to refresh its data the next time it is
                                    // shown.
                                    PersonBankList.reload=true;
                                    // When this screen was opened for binding, the login info is
                                    // saved with the bound-card flag set; the list is opened
                                    // unless the caller passed "fromlist".
                                    if(isBind){
                                        ClientApplication myApp = ClientApplication.getApplication();
                                        MemberModel memberModel = myApp.getLoginInfo();
                                        memberModel.setIsBindCard(true);
                                        myApp.saveLoginInfo(memberModel);
                                        if(!"fromlist".equals(from)){
                                            Intent i=new Intent(PersonBindCard.this,PersonBankList.class);
                                            startActivity(i);
                                        }
                                        finish();
                                    }else{
                                        finish();
                                    }

                                }
                            });
                            break;
                        case FAILED:
                            Debug.d(TAG,"添加银行卡失败"+"info="+info);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PersonBindCard.this,info,Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks "info", only prints a stack
                    // trace, so the user sees no message.
                    e.printStackTrace();
                }
            }
        });
        // The card fields are submitted through verifyPhoneNum, in the same order addcard received
        // them.
        request.setActivity(this);
        request.setDialogTitle("添加中");
        request.verifyPhoneNum(mobile,bid ,bankaccount , accountname , verify,address);
    }


    /**
     * Filters a text field as it changes and caps its length, keeping the cursor in step with the
     * characters that were removed.
     */
    private class EditChangeWatcher implements TextWatcher{

        /**
         * Cleared while this watcher calls setText, so the onTextChanged that call triggers does
         * nothing.
         */
        private boolean isChange=true;
        private EditText editText;
        private int maxLength;//输入的总长度
        private int type;//1.开户行，2.开户名称

        public EditChangeWatcher(EditText editText,int maxLength,int type){
            this.editText=editText;
            this.maxLength=maxLength;
            this.type=type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Debug.d(TAG,"onTextChanged is run");
            if(isChange){
                isChange=false;

                // Works on the whole field text, not only on the inserted part.
                String str=ChatEditText.filterInvalidChars(editText.getText().toString());

                if(type==BANKNAME){
                    str=str.replaceAll("[^0-9\\u4e00-\\u9fa5]", "");
                }
                if(type==USERNAME){
                    str=str.replaceAll("[^\\u4e00-\\u9fa5]", "");
                }

                // Cursor moves back by the number of removed characters: typing "a" after "中国" in
                // the name field gives "中国a" with the cursor at 3, one character is removed, and
                // the cursor lands at 2.
                int sublength =editText.getText().toString().length()-str.length();
                int selection=editText.getSelectionStart()-sublength;

                // Only at or past the cap is the text cut to maxLength, with the cursor clamped to
                // the new end and a toast naming the limit.
                if(editText.getText().length()>=maxLength){
                    if(str.length()>=maxLength){
                        str=str.substring(0,maxLength);
                        if(selection>str.length()){
                            selection=str.length() ;
                        }
                        NormalToast.showToast(PersonBindCard.this,"最多输入"+maxLength+"位字符",1);
                    }
                    editText.setText(str);
                    editText.setSelection(selection);
                }else{
                    editText.setText(str);
                    editText.setSelection(selection);
                }
                isChange=true;

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Keeps the card-number field grouped as four digits, then a space, and repairs the cursor
     * after each edit.
     */
    private class BankNumWatcher implements TextWatcher{
        private boolean isChange=true;
        private EditText editText;
        /**
         * Set in beforeTextChanged when the pending edit deletes exactly one space, and read in
         * onTextChanged.
         */
        private boolean deletedSpace=false;

        public BankNumWatcher(EditText editText){
            this.editText=editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // True only for a single-character deletion of a space, and not during this watcher's
            // own setText.
            deletedSpace=isChange&&count==1&&after==0&&s.charAt(start)==' ';
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(isChange){
                isChange=false;
                String str=editText.getText().toString().trim();
                // For example, with "1234 5678", deleting the space at index 4 gives start 4 and
                // raw "12345678"; dropping index 3 leaves "1235678", which formats as "1235 678"
                // with the cursor at 3.
                boolean removeDigit=deletedSpace&&start>0;
                if(removeDigit){
                    // Backspace on a grouping space also removes the digit before it.
                    String raw=editText.getText().toString();
                    str=(raw.substring(0,start-1)+raw.substring(start)).trim();
                }
                String changeStr=changeStr(str);

                // Difference between the current and the formatted length: typing a fifth digit
                // into "1234" gives "12345" with the cursor at 5, which formats as "1234 5", so
                // sublength is -1 and the cursor moves to 6.
                int sublength =editText.getText().toString().length()-changeStr.length();
                int selection=editText.getSelectionStart()-sublength;
                if(removeDigit){
                    // After removing a digit, the cursor goes to where that digit was.
                    selection=start-1;
                }

                Debug.d(TAG,"changeStr.length()="+changeStr.length());
                Debug.d(TAG,"editText.getSelectionStart()="+editText.getSelectionStart());
                Debug.d(TAG,"sublength="+sublength);
                Debug.d(TAG,"selection="+selection);

                Debug.d(TAG,"changeStr="+changeStr);
                editText.setText(changeStr);
                // A cursor computed below zero is clamped to the start of the field.
                if(selection<0){
                    editText.setSelection(0);
                }else{
                    editText.setSelection(selection);
                }

                isChange=true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 只保留数字，四位一组加空格
     * @param str 输入的信息
     * @return
     */
    private String changeStr (String str){
        Debug.d(TAG,"str="+str);
        // Null or empty input returns "".
        if(str!=null&&!"".equals(str)){
            // Any non-digit, including the grouping spaces already present, is dropped before
            // regrouping, so each call rebuilds the groups from scratch.
            str=str.replaceAll("[^0-9]", "");
            int length =str.length();
            String temp="";
            // The length picks how many spaces are inserted: 1 to 4 digits get none, 5 to 8 get
            // one, and so on, so 19 digits become groups of 4, 4, 4, 4 and 3.
            if(length<5){
                temp=str;
            }else if(length>=5&&length<9){
                temp=str.substring(0, 4)+" "+str.substring(4);
            }else if(length>=9&&length<13){
                temp=str.substring(0, 4)+" "+str.substring(4,8)+" "+str.substring(8);
            }else if(length>=13&&length<17){
                temp=str.substring(0, 4)+" "+str.substring(4,8)+" "+str.substring(8,12)+" "+str.substring(12);
            }else if(length>=17&&length<21){
                temp=str.substring(0, 4)+" "+str.substring(4,8)+" "+str.substring(8,12)+" "+str.substring(12,16)+" "+str.substring(16);
            }else {
                // At 21 digits or more, everything after the 20th digit stays in one final group,
                // so 23 digits end with a group of 3 after five groups of 4.
                temp=str.substring(0, 4)+" "+str.substring(4,8)+" "+str.substring(8,12)+" "+str.substring(12,16)+" "+str.substring(16,20)+" "+str.substring(20);
            }
            return temp;
        }else{
            return "";
        }

    }

}
