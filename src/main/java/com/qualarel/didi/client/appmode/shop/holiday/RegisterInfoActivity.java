/*
 * Collects a user's registration for a holiday event. The fixed fields are name, sex, phone,
 * message and car, and a dynamic form is loaded from the presenter into RegisterFormLayout.
 * Confirm validates the fixed fields and the required form items, submits everything, then asks
 * for the registration status. That status either opens payment or moves on to
 * RegisterSuccessActivity. The car choice goes through the garage screen and comes back through
 * onActivityResult, and a static flag lets the success screen close this one the next time it
 * resumes.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my.my.PersonalMyGarage;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.appmode.shop.confirmorder.ShopPayActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LengthLimitWatcher;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.List;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {

    // Set once registration has succeeded so this screen closes itself when shown again
    public static boolean shouldFinish = false;

    private String articleId;
    private String holidayId;
    private RegisterPresenter presenter;

    private TextView confirmButton;
    private TextView carView;
    private TextView womanSexView;
    private TextView manSexView;
    private ImageView womanSexIcon;
    private ImageView manSexIcon;
    private EditText phoneEdit;
    private EditText nicknameEdit;
    private EditText messageEdit;
    private TextView numberView;

    private RegisterFormLayout formLayout;

    private String nickname;
    /**
     * "0" means nothing chosen, "1" the man option and "2" the woman option; confirm refuses to
     * submit while it is "0".
     */
    private String sex = "0";
    private String phone;
    private String message;
    /**
     * The car ids stay null until a car is picked in the garage screen, and are passed to submit
     * as they are.
     */
    private String carId;
    private String carBrandId;
    private String carModelId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_info);
        TitleBarHelper.initTitle(this, "报名信息");
        confirmButton = (TextView) findViewById(R.id.register_info_confirm);
        carView = (TextView) findViewById(R.id.register_info_car);
        womanSexView = (TextView) findViewById(R.id.register_info_sex_woman);
        manSexView = (TextView) findViewById(R.id.register_info_sex_man);
        manSexIcon = (ImageView) findViewById(R.id.register_info_sex_man_im);
        womanSexIcon = (ImageView) findViewById(R.id.register_info_sex_woman_im);
        phoneEdit = (EditText) findViewById(R.id.register_info_phone);
        nicknameEdit = (EditText) findViewById(R.id.register_info_nickname);
        messageEdit = (EditText) findViewById(R.id.register_info_message);
        numberView = (TextView) findViewById(R.id.register_info_number);
        formLayout = (RegisterFormLayout) findViewById(R.id.register_info_form_ll);
    }

    @Override
    public void initData() {
        // Reset on each creation so a flag left over from an earlier registration does not close
        // this new screen at once.
        shouldFinish = false;
        articleId = getIntent().getStringExtra("article_id");
        holidayId = getIntent().getStringExtra("ID");
        presenter = new RegisterPresenter(this);
        loadForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by RegisterSuccessActivity. Clearing it before finish() keeps the next instance from
        // closing itself.
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * The articleId argument goes into the "ID" extra, which is read back as holidayId, while
     * artId goes into "article_id".
     */
    public static void start(Context context, String articleId, String artId) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("ID", articleId);
        intent.putExtra("article_id", artId);
        context.startActivity(intent);
    }

    /**
     * Fetches the form description for this holiday and hands it to the form layout, which builds
     * its rows and keeps the list that confirm later checks.
     */
    private void loadForm() {
        presenter.getRegisterForm(holidayId, new com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback<List<RegisterFormBean.FormItem>>() {
            @Override
            public void onSuccess(List<RegisterFormBean.FormItem> listBeen) {
                formLayout.setListBean(listBeen);
            }
        });
    }

    /**
     * Reads the fixed fields fresh from the views, while the dynamic values come from items the
     * form rows have already filled in. A successful submit does not finish this screen; it leads
     * to a status check that picks the next step.
     */
    private void submitForm() {
        nickname = nicknameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        message = messageEdit.getText().toString().trim();
        presenter.submitRegisterInfo(holidayId, nickname, sex, phone, message, carId, carBrandId, carModelId, formLayout.getListBean(), new com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((String) obj);
            }

            public void handleSuccess(String str) {
                checkRegisterStatus();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void checkRegisterStatus() {
        presenter.getRegisterStatus(holidayId, new com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((String) obj);
            }

            // "1": payment still needed, "2": registration complete
            public void handleSuccess(String status) {
                // Any status other than "1" or "2" leaves the user on this screen with no message.
                if ("1".equals(status)) {
                    goToPay();
                } else if ("2".equals(status)) {
                    // holidayId goes into the success screen's "ID" extra, which that screen uses
                    // as the activity id for its share request.
                    RegisterSuccessActivity.start(RegisterInfoActivity.this, holidayId, articleId);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void goToPay() {
        // The result array holds the activity id at index 0 and the price at index 1; this screen
        // is not finished when payment opens.
        presenter.getPayInfo(holidayId, new com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback<String[]>() {
            @Override
            public void onSuccess(String[] title) {
                String actId = title[0];
                String price = title[1];
                ShopPayActivity.start(RegisterInfoActivity.this, actId, price, "2");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void initListener() {
        carView.setOnClickListener(this);
        womanSexView.setOnClickListener(this);
        manSexView.setOnClickListener(this);
        // The checks run in a fixed order and stop at the first failure, each with its own
        // message: name, sex, phone present, phone format, then the required form items.
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
                    ToastUtil.show(RegisterInfoActivity.this, "请填写姓名", Toast.LENGTH_SHORT);
                } else if ("0".equals(sex)) {
                    ToastUtil.show(RegisterInfoActivity.this, "请选择性别", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(RegisterInfoActivity.this, "请填写电话号码", Toast.LENGTH_SHORT);
                } else if (!(phoneEdit.getText().toString().trim().startsWith("1") && phoneEdit.getText().toString().trim().length() == 11 && !phoneEdit.getText().toString().trim().startsWith("11"))) {
                    ToastUtil.show(RegisterInfoActivity.this, "电话号码有误", Toast.LENGTH_SHORT);
                } else {
                    // Every required form field must have a value
                    boolean isReturn = false;
                    // Items are checked in form order, so the first required item with an empty
                    // value decides which prompt is shown; RegisterFormLayout stored that hint
                    // when it built the row.
                    for (int i = 0; i < formLayout.getListBean().size(); i++) {
                        RegisterFormBean.FormItem item = formLayout.getListBean().get(i);
                        if ("1".equals(item.getRequired())) {
                            if (TextUtils.isEmpty(item.getValue())) {
                                isReturn = true;
                                ToastUtil.show(RegisterInfoActivity.this, item.getHint(), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    if (!isReturn)
                        submitForm();
                }
            }
        });
        nicknameEdit.addTextChangedListener(new LengthLimitWatcher(nicknameEdit, 3));
        // The counter is refreshed from the watcher's callback, in the same "/200" format that the
        // form's textarea rows use.
        messageEdit.addTextChangedListener(new LengthLimitWatcher(messageEdit, 7, ",.，。?？!！") {
            @Override
            public void onInputChanged(String arg) {
                numberView.setText(arg.length() + "/200");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_info_sex_man:
                // The same toggle as the form's radio rows: tapping the chosen option again
                // returns sex to "0", and the other option's icon is always hidden.
                if ("1".equals(sex)) {
                    sex = "0";
                } else {
                    sex = "1";
                }
                if ("1".equals(sex)) {
                    manSexIcon.setVisibility(View.VISIBLE);
                } else {
                    manSexIcon.setVisibility(View.GONE);
                }
                womanSexIcon.setVisibility(View.GONE);
                break;
            case R.id.register_info_sex_woman:
                if ("2".equals(sex)) {
                    sex = "0";
                } else {
                    sex = "2";
                }
                if ("2".equals(sex)) {
                    womanSexIcon.setVisibility(View.VISIBLE);
                } else {
                    womanSexIcon.setVisibility(View.GONE);
                }
                manSexIcon.setVisibility(View.GONE);
                break;
            case R.id.register_info_car:
                // Picking a car requires login. The garage is opened with the isFromRegister flag
                // and request code 2001, which onActivityResult matches.
                if (LoginHelper.isLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("isFromRegister", true);
                    intent.setClass(this, PersonalMyGarage.class);
                    startActivityForResult(intent, 2001);
                } else {
                    LoginNavigator.toLogin(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 2001 is handled; other results leave the car label and
        // ids unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                CarBean bean = (CarBean) data.getSerializableExtra("bean");
                if (bean != null) {
                    // Each part gets a trailing space, so a bean with brand B, model M and style S
                    // shows "B M S ".
                    String brand = bean.getBrandName() + " ";
                    String model = bean.getModelName() + " ";
                    String payments = bean.getStyleName() + " ";
                    carId = bean.getCarId();
                    carBrandId = bean.getBrandId();
                    carModelId = bean.getModelId();
                    carView.setText(brand + model + payments);
                } else {
                    // With no bean returned, the label falls back to the default choose-car
                    // string.
                    carView.setText(getResources().getString(R.string.personal_info_choose_car));
                }
            }
        }
    }
}
