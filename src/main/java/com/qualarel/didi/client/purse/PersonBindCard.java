/*
 * Form for binding a new bank card. The bank is chosen on another screen, and its result under
 * request code 1 switches the form from its no-bank layout to one showing the chosen bank's name
 * and icon; the bank's id is stored in bid. Two free-text fields are cleaned while being typed by
 * InputLimitWatcher, which strips invalid characters, keeps only allowed characters and caps the
 * length. The card number is capped at 24 by InputLengthLimiter. bindCard sends the request, and
 * returnToVerification broadcasts PersonVerificationPwd.ACTION_FINISH before closing this screen.
 */
package com.qualarel.didi.client.purse;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.InputLengthLimiter;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.xmpp.ChatEditText;

public class PersonBindCard extends BaseActivity {

    //控件
    private RelativeLayout selectBankLayout; //显示选择的银行卡
    private RelativeLayout selectBankNoLayout;
    EditText bankNameInput; //输入开户行
    EditText holderNameInput;//请输入开户人姓名
    EditText cardNumInput;//输入卡号
    TextView sureButton;//确定

    private ImageView bankIconView; //银行卡logo
    private TextView bankNameView;//银行名称

    //银行id
    String bid = "";

    //用户是否完成了验证操作
    boolean isBind = false;
    //上一级页面标识
    String from = "";

    private ImageUploader bindTask;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_bindcard);

        //标题
        TitleBarHelper.setupTitle(this, "添加银行卡", new SupplierBackListener(this));


        selectBankLayout = (RelativeLayout) findViewById(R.id.selectBank);
        bankNameInput = (EditText) findViewById(R.id.bankName);
        holderNameInput = (EditText) findViewById(R.id.name);
        cardNumInput = (EditText) findViewById(R.id.bankNum);
        sureButton = (TextView) findViewById(R.id.sure);

        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);

        selectBankNoLayout = (RelativeLayout) findViewById(R.id.selectBank_no);

    }

    @Override
    public void initData() {
        isBind = getIntent().getBooleanExtra("isBind", false);
        // getStringExtra yields null when the extra is absent, so from may be null; the "" default
        // is overwritten either way.
        from = getIntent().getStringExtra("from");

    }

    @Override
    public void initListener() {
        //银行卡开户行   只能输入数字和中文
        bankNameInput.addTextChangedListener(new InputLimitWatcher(bankNameInput, 25, 1));
        //持卡人姓名   只能输入中文
        holderNameInput.addTextChangedListener(new InputLimitWatcher(holderNameInput, 25, 2));
        //银行卡号的输入限制
        InputLengthLimiter.limit(this, cardNumInput, 24);

        //选中的银行卡点击进入选中模式
        selectBankLayout.setOnClickListener(new SupplierRefreshTask(this));

        //选择银行卡
        selectBankNoLayout.setOnClickListener(new SupplierPullListener(this));

        //绑定银行卡
        sureButton.setOnClickListener(new SupplierHandler(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the bank selection result (code 1) with RESULT_OK is handled. A cancelled selection
        // leaves the layouts and bid as they were.
        if(requestCode == 1 && resultCode == RESULT_OK){
            Logger.debug("PersonBindCard","返回数据成功");
            selectBankNoLayout.setVisibility(View.GONE);
            selectBankLayout.setVisibility(View.VISIBLE);
            bid = data.getStringExtra("bid");
            Logger.debug("PersonBindCard","bid=" + bid);
            String icon = data.getStringExtra("icon");
            String name = data.getStringExtra("name");
            Logger.debug("PersonBindCard","icon=" + icon);
            // The icon view is hidden when no icon URL comes back, so an icon from an earlier
            // selection does not stay visible.
            if(icon != null && !"".equals(icon)) {
                bankIconView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(icon, bankIconView);
            }else{
                bankIconView.setVisibility(View.GONE);
            }

            bankNameView.setText(name);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //绑定银行卡
    public void bindCard(String name_bank,String name,String cardNumber,String bid,String three_city,String bankHead){
        // Each call replaces bindTask with a new request. The response goes to
        // SupplierLoadCallback.
        bindTask = new ImageUploader(new SupplierLoadCallback(this));
        bindTask.setContext(this);
        bindTask.setLoadingText("添加银行卡");
        bindTask.requestBindCard(name_bank,name,cardNumber,bid,three_city,bankHead,null,true);
    }



    /*
    * 添加成功返回到验证界面
    * */
    public void returnToVerification(){
        // Sends ACTION_FINISH as a broadcast, then finishes this activity.
        Intent i = new Intent();
        i.setAction(PersonVerificationPwd.ACTION_FINISH);
        sendBroadcast(i);

        finish();
    }

    /**
     * 输入过滤器
     */
    private class InputLimitWatcher implements TextWatcher {
        /**
         * 传入的EditText
         */
        private EditText input;

        /**
         * 总共允许输入字符的长度
         */
        private int maxLength;

        /**
         * 中文过滤类型
         * 1.数字加汉字
         * 2.汉字
         */
        private int filterType;

        /**
         * 是否执行过滤
         */
        private boolean isFiltering = true;

        /**
         * 构造方法
         *
         * @param t
         */
        public InputLimitWatcher(EditText t, int maxLength, int filterType) {
            this.input = t;
            this.maxLength = maxLength;
            this.filterType = filterType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug("PersonBindCard", "onTextChanged is run");

            // 改变此值，以确保setText时此方法不被循环调用
            if (isFiltering) {
                // Cleared before setText because setText fires onTextChanged again on this same
                // watcher. The nested call sees false and does nothing, and the flag is restored
                // at the end.
                isFiltering = false;

                // Filtering works on the whole current text, not just the changed range, so pasted
                // text is cleaned the same way as typed text.
                String newStr = ChatEditText.filterInvalidChars(input.getText().toString());
                switch (filterType) {
                case 1:
                    // 只保留数字和中文
                    newStr = newStr.replaceAll("[^0-9\\u4e00-\\u9fa5]", "");
                    break;
                case 2:
                    // 只保留中文
                    newStr = newStr.replaceAll("[^\\u4e00-\\u9fa5]", "");
                    break;
                }

                // 被过滤掉的字符数
                int realLength = input.getText().toString().length() - newStr.length();
                // 设置新的光标所在位置
                int selectEnd = input.getSelectionStart() - realLength;
                // realLength counts the removed characters, and selectEnd moves the cursor back by
                // that count. For example, "ab中" with the cursor at 3 under type 1 becomes "中",
                // with realLength 2 and selectEnd 1.
                if (input.getText().length() >= maxLength) {
                    if (newStr.length() >= maxLength) {
                        // Truncation happens only when both the raw text and the filtered text
                        // reach maxLength. With maxLength 25 and 26 Chinese characters typed, the
                        // text is cut to 25, the cursor is clamped from 26 to 25, and a toast is
                        // shown.
                        newStr = newStr.substring(0, maxLength);
                        selectEnd = (selectEnd <= newStr.length()) ? selectEnd : newStr.length();
                        // 显示提示信息

                        ToastUtil2.show(PersonBindCard.this, "不能超过" + maxLength + "个字", 0, ToastUtil2.ToastType.LOAD_NOIMG);

                    }
                    // Both branches rewrite the text and the cursor on every change, even when
                    // nothing was removed.
                    input.setText(newStr);

                    // 设置新的光标所在位置
                    input.setSelection(selectEnd);
                } else {
                    input.setText(newStr);
                    // 设置新的光标所在位置
                    input.setSelection(selectEnd);
                }
                // Re-enabled only after setText and setSelection, so the watcher's own edits are
                // not filtered a second time.
                isFiltering = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
