/*
 * Reply screen with a single text box and a submit label. updateSubmitState enables submit with a
 * red background only when the trimmed text is non-empty, and greys it out otherwise; it runs once
 * in initData and again after each edit. ContentLengthWatcher rewrites the text on each change. It
 * strips characters rejected by ChatEditText.filterInvalidChars and cuts the text at 70, using
 * isTextUpdating to ignore the change events its own setText calls raise.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 评论的回复
 * */
public class EvaluationRecovery extends BaseActivity{
    private TextView submitButton ;
    private EditText contentEdit ;

    @Override
    public void initLayout() {
        setContentView(R.layout.evaluation_recovery);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.evaluation_article_list_item_show_toast3), new RecoveryBackClickListener(this));
        contentEdit = (EditText)findViewById(R.id.evaluation_recovery_ed) ;
        submitButton = (TextView)findViewById(R.id.evaluation_recovery_tv) ;
    }

    @Override
    public void initData() {
        // Moves the cursor to the end of any existing text before the first submit check.
        contentEdit.setSelection(contentEdit.length());
        updateSubmitState() ;
    }

    private void updateSubmitState(){
        String content = contentEdit.getText().toString().trim();
        if(!content.equals("")){
            submitButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid) ;

            submitButton.setEnabled(true);
        }else {
            submitButton.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner) ;
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void initEvents() {
        submitButton.setOnClickListener(new RecoveryConfirmClickListener(this));
        contentEdit.addTextChangedListener(new ContentLengthWatcher());
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Re-entrancy guard: setText inside onTextChanged fires onTextChanged again, and the false
     * value makes that nested call skip its work.
     */
    private boolean isTextUpdating = true;
    private class ContentLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            //限制最大输入字数
            if (isTextUpdating){
                isTextUpdating=false;
                String value=ChatEditText.filterInvalidChars(contentEdit.getText().toString());
                // The text is rewritten only when it has reached 70 characters or filtering
                // removed something; otherwise it is left as typed.
                if (contentEdit.getText().length()>=70 || value.length()!=contentEdit.getText().toString().length()) {
                    // Moves the cursor left by the number of removed characters. For example, a
                    // 12-character text that filters to 10, with the cursor at 10, gives 8.
                    int selectIndex = contentEdit.getSelectionStart()- (contentEdit.getText().toString().length()- value.length());
                    if (contentEdit.getText().length()>=70) {
                        // Truncation and the toast happen only if the filtered text is still 70 or
                        // longer. A long text that filtering shrinks below 70 is simply replaced.
                        if (value.length()>=70) {
                            value=value.substring(0,70);
                            // Clamps the cursor to the new end so that setSelection stays within
                            // the 70-character text.
                            if (selectIndex>value.length()) {
                                selectIndex=value.length();
                            }
                            ToastUtil.show(EvaluationRecovery.this,getResources().getString(R.string.personal_info_update_toast12), 0, ToastUtil.ToastStyle.LOAD_FAILURE);
                        }
                        contentEdit.setText(value);
                        contentEdit.setSelection(selectIndex);
                    }else {
                        contentEdit.setText(value);
                        contentEdit.setSelection(selectIndex);
                    }

                }
                isTextUpdating=true;
                updateSubmitState();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
