/*
 * Adds a bank card from a form. The user picks a bank in PersonSelectorBank, which is started with
 * request code 1 and returns bid, icon and name. The form collects branch address, holder name and
 * card number, with the address and name fields filtered as the user types. Submit checks the
 * fields in a fixed order and sends the card through bindBankCard. The submit button stays
 * disabled until a response arrives.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.my.purse.PersonSelectorBank;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.TextInputHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.StatusToast;

import org.json.JSONException;
import org.json.JSONObject;

//添加银行卡
public class ShopBindCardActivity extends BaseActivity {
    private ImageUploader bindRequest;
    private EditText bankAddressEdt,holderNameEdt,cardNumEdt;
    private TextView bankNameText,submitBtn;
    private ImageView bankIcon;
    private RelativeLayout bankSelectLayout,noBankLayout;
    /**
     * Stays empty until a bank is picked; the submit handler refuses to send while it is null or
     * empty.
     */
    private String bankId="";//银行ID
    @Override
    public void initView() {
        this.setContentView(R.layout.activity_person_bindcard);
        TitleBarHelper.setup(this, "添加银行卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankSelectLayout = (RelativeLayout) findViewById(R.id.selectBank);
        bankAddressEdt = (EditText) findViewById(R.id.bankName);
        holderNameEdt = (EditText) findViewById(R.id.name);
        cardNumEdt = (EditText) findViewById(R.id.bankNum);
        submitBtn = (TextView) findViewById(R.id.sure);
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        noBankLayout = (RelativeLayout) findViewById(R.id.selectBank_no);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        // The address field (mode 1) keeps digits and Chinese characters, the name field (mode 2)
        // keeps only Chinese characters, and both are capped at 25 characters. The card number is
        // capped at 24 by the shared helper.
        bankAddressEdt.addTextChangedListener(new LengthLimitWatcher(bankAddressEdt,25,1));
        holderNameEdt.addTextChangedListener(new LengthLimitWatcher(holderNameEdt,25,2));
        TextInputHelper.addMaxLengthWatcher(this, cardNumEdt, 24);


        bankSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopBindCardActivity.this, PersonSelectorBank.class);
                // Both bank rows open the same picker with request code 1, which is the only code
                // onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        noBankLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ShopBindCardActivity.this, PersonSelectorBank.class);
                startActivityForResult(intent1, 1);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Logger.log("PersonBindCard", "mobile=,bid="+bankId);
                    // Checks run in order (bank, card number, holder name, card length), and only
                    // the first failure is shown as a toast; the address field is never checked
                    // and may be empty.
                    if(bankId != null && !"".equals(bankId)){
                        if(cardNumEdt.getText().toString().trim() != null && !"".equals(cardNumEdt.getText().toString().trim())){
                            if(holderNameEdt.getText().toString().trim() != null && !"".equals(holderNameEdt.getText().toString().trim())){
                                // The length is counted on the trimmed raw text, spaces included,
                                // before non-digits are removed. For example, "6222 0212" has
                                // length 9 and passes, then becomes "62220212".
                                if(cardNumEdt.getText().toString().trim().length() >= 7){
                                    String num = cardNumEdt.getText().toString().trim().replaceAll("[^0-9]", "");
                                    bindBankCard(bankId, num, holderNameEdt.getText().toString().trim(), bankAddressEdt.getText().toString().trim());
                                    // The button is disabled after the request is started and is
                                    // re-enabled in both the OK and the other response branch.
                                    submitBtn.setEnabled(false);
                                }else {
                                    StatusToast.show(ShopBindCardActivity.this, "卡号长度须在6～24之间", 0,StatusToast.ToastStyle.LOAD_NOIMG);
                                }
                            }else {
                                StatusToast.show(ShopBindCardActivity.this, "姓名不能为空", 0,StatusToast.ToastStyle.LOAD_NOIMG);
                            }
                        }else {
                            StatusToast.show(ShopBindCardActivity.this, "银行卡号不能为空", 0,StatusToast.ToastStyle.LOAD_NOIMG);
                        }
                    }else {
                        StatusToast.show(ShopBindCardActivity.this, "请选择银行", 0,StatusToast.ToastStyle.LOAD_NOIMG);
                    }
            }

        });

    }

    //获取银行列表返回银行图标及名称
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, leaves the current bank and layouts
        // unchanged.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                Logger.log("PersonBindCard", "返回数据成功");
                noBankLayout.setVisibility(View.GONE);
                // Once a bank is chosen, the empty-state row is hidden and the row showing the
                // chosen bank's icon and name replaces it.
                bankSelectLayout.setVisibility(View.VISIBLE);
                bankId = data.getStringExtra("bid");
                Logger.log("PersonBindCard", "bid="+bankId);
                String bankIconUrl = data.getStringExtra("icon");
                String bankName = data.getStringExtra("name");
                Logger.log("PersonBindCard", "icon="+bankIconUrl);
                // A null or empty icon URL hides the icon. Otherwise the icon is loaded with
                // smdd_place_120 passed for both drawable arguments.
                if(bankIconUrl==null||"".equals(bankIconUrl)){
                    bankIcon.setVisibility(View.GONE);
                }else {
                    bankIcon.setVisibility(View.VISIBLE);
                    // 使用ImageLoader加载logo
                    ImageLoader2.load(ShopBindCardActivity.this, bankIconUrl, bankIcon,
                            R.drawable.smdd_place_120, R.drawable.smdd_place_120);
                }
                bankNameText.setText(bankName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //开户姓名、开户行地址字数限制
    private class LengthLimitWatcher implements TextWatcher{
        /**
         * The flag blocks re-entry: calling setText inside onTextChanged fires this watcher again,
         * and while the flag is false that nested call does nothing.
         */
        private boolean processing = true;
        private EditText editText;
        private int maxLength;
        private int inputType;//编辑框输入类型 1-开户行地址,2-姓名
        public LengthLimitWatcher(EditText editText,int maxLength,int inputType) {
            this.editText = editText;
            this.maxLength = maxLength;
            this.inputType = inputType;
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
        }
        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            Logger.log("PersonBindCard","onTextChanged is run");
            if(processing == true){
                processing = false;

                String newStr = ChatEditText.filterInvalidChars(editText.getText().toString());
                if (inputType == 1) {
                    newStr = newStr.replaceAll("[^0-9\\u4e00-\\u9fa5]", ""); // 过滤非中文数字字符
                }
                if (inputType == 2) {
                    newStr = newStr.replaceAll("[^\\u4e00-\\u9fa5]", ""); // 过滤非中文字符
                }

                // The cursor moves back by the number of removed characters. For example, in mode
                // 2, "ab中" with the cursor at 3 filters to "中": lengthDiff is 2, so the cursor
                // goes to 1.
                int lengthDiff = editText.getText().toString().length() - newStr.length(); // 过滤字符总长度差
                int cursorPos = editText.getSelectionStart() - lengthDiff; // 重新设置光标位置

                // Truncation only happens when both the raw and the filtered text reach maxLength.
                // For example, 27 Chinese characters with the cursor at 27 and maxLength 25 become
                // the first 25, and the cursor is clamped to 25. A toast names the limit.
                if (editText.getText().length() >= maxLength) {
                    if (newStr.length() >= maxLength) {
                        newStr = newStr.substring(0, maxLength);
                        cursorPos = cursorPos <= newStr.length() ? cursorPos : newStr.length(); // 校验光标位置
                        StatusToast.show(ShopBindCardActivity.this, "不能超过" + maxLength + "个字", 0, StatusToast.ToastStyle.LOAD_NOIMG);// 提示用户
                    }
                    // The filtered text is written back on every change, even when nothing was
                    // removed, and the cursor is then restored.
                    editText.setText(newStr);
                    editText.setSelection(cursorPos);

                } else {
                    editText.setText(newStr);
                    editText.setSelection(cursorPos);
                }

                processing = true;
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //银行卡绑定
    public void bindBankCard(final String bid,final String cardNum,final String accountName,final String accountBank){
        // The response is parsed as JSON with an "info" message. OK shows the message, re-enables
        // submit and closes the screen. Every other status shows the message and re-enables
        // submit. All UI work is posted with runOnUiThread.
        bindRequest = new ImageUploader(new ResponseCallback() {

            @Override
            public void onResponse(Response response) {
                Logger.log("PersonBindCard", "receiveInfo=" + response.getBody());
                try {
                    JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = json.getString("info");
                    switch (response.getStatus()) {
                    case OK:
                        Logger.log("PersonBindCard", "添加银行卡成功");
                        ShopBindCardActivity.this.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                StatusToast.show(ShopBindCardActivity.this, info, 0,
                                        StatusToast.ToastStyle.LOAD_NOIMG);
                                submitBtn.setEnabled(true);
                                finish();
                            }
                        });
                        break;

                    default:
                        Logger.log("PersonBindCard", "添加银行卡失败info=" + info);
                        ShopBindCardActivity.this.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                submitBtn.setEnabled(true);
                                StatusToast.show(ShopBindCardActivity.this, info, 0,
                                        StatusToast.ToastStyle.LOAD_NOIMG);
                            }
                        });
                        break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bindRequest.setContext(this);
        bindRequest.setLoadingMessage("添加银行卡");
        // The bank id, digits-only card number, trimmed holder name and trimmed address are passed
        // in these positions, with null for the other arguments and true as the last one.
        bindRequest.addBankCard(null, bid, cardNum, accountName, null, accountBank, null, true);
    }
}
