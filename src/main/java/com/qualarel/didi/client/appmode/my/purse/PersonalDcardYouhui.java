/*
 * Screen where the user types a code and redeems it through PersonalRequest.exchangeCode, with
 * PersonalDcardStatusCallback receiving the reply. A watcher on the input and a submit listener on
 * the apply button are attached in initEvents. showSuccessDialog and showFailDialog use the title
 * and amount fields, which nothing in this class assigns, so they must be set before either dialog
 * is shown.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.RemindOneDialog;

public class PersonalDcardYouhui extends BaseActivity {
    EditText codeInput;
    TextView applyButton;
    String title, tipText, amount;
    private PersonalRequest requestTask;
    public boolean applied = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_mydcard_youhui);
        CommonTitleBar.addSimpleTitle(this,
                getString(R.string.person_myddb_preferential_code),
                new BackClickListener(this));
        codeInput = (EditText) findViewById(R.id.youhuicode);
        applyButton = (TextView) findViewById(R.id.apply);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears PersonMyDK.isNeedRefresh each time this screen resumes.
        PersonMyDK.isNeedRefresh = false;
    }

    @Override
    public void initEvents() {
        codeInput.addTextChangedListener(new LengthButtonStyleWatcher(this));
        applyButton.setOnClickListener(new SubmitClickListener(this));
    }

    public void applyCode(String code) {
        // Each call replaces requestTask with a new request.
        requestTask = new PersonalRequest(new PersonalDcardStatusCallback(
                this));
        requestTask.setActivity(this);
        requestTask.exchangeCode(code);
    }

    public void showSuccessDialog() {
        // The headline is amount with a "¥" prefix, followed by title, and FinishDialogListener
        // handles the button.
        RemindOneDialog successDialog = new RemindOneDialog(
                PersonalDcardYouhui.this, "¥" + amount,
                title, getString(R.string.personal_my_dcard_youhui_confirm),
                getResources().getColor(R.color.color_ff0000),
                getResources().getColor(R.color.color_000000),
                getResources().getColor(R.color.color_ffffff),
                R.drawable.selector_common_btn_bg_blue_solid,
                new FinishDialogListener(this));
        successDialog.show();
    }

    public void showFailDialog() {
        // Shows title with the fixed failure tip, and NoOpDialogListener handles the button.
        RemindOneDialog failDialog = new RemindOneDialog(
                PersonalDcardYouhui.this, title,
                getString(R.string.personal_my_dcard_youhui_falTip),
                getString(R.string.personal_my_dcard_youhui_confirm),
                getResources().getColor(R.color.color_000000),
                getResources().getColor(R.color.color_000000),
                getResources().getColor(R.color.color_ffffff),
                R.drawable.selector_common_btn_bg_blue_solid,
                new NoOpDialogListener(this));
        failDialog.show();
    }
}
