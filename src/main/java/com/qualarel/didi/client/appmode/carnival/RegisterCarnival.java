/*
 * Runs the event registration screen: it loads a server form description, prefills name, phone and
 * sex, shows or hides the car picker and the competition group grid, checks the input, submits it,
 * then asks for the registration status and either starts payment or opens a success screen.
 * initView finds the views that initData and initListener then use, so it must run first. The load
 * callback sets carItems, carRequired and groupRequired; the click handlers set sexType,
 * selectedIndex and the car ids; the confirm check and submitRegister read all of them. The static
 * shouldFinish flag lets other code close this screen the next time it resumes.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my.my.PersonalMyGarage;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.confirmorder.ShopPayActivity;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterSuccessActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.LengthLimitWatcher;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.GridViewForScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名信息填写界面
 */
public class RegisterCarnival extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initData; every network call on this screen goes through this one instance.
     */
    private CarnivalApi carnivalApi;
    //用于控制该页面的finish显示：true-activity执行finish
    public static boolean shouldFinish = false;
    private String articleId;
    private String activityId;
    private String phone;
    private String name;
    /**
     * "0" means no sex chosen yet; the confirm check refuses to submit while it stays "0".
     */
    private String sexType = "0";//1-男 2-女
    private String remark;
    /**
     * carId, carModelId and carTypeId are set only when the garage screen returns a car, and are
     * sent unchanged on submit.
     */
    private String carId;
    private String carModelId;
    private String carTypeId;
    /**
     * Index into carItems of the tapped group, or -1 when none is chosen; the confirm check uses
     * -1 to block submit while the group grid is required.
     */
    private int selectedIndex = -1;
    /**
     * Filled from carItems at submit time; if no group is tapped it keeps its earlier value, null
     * at first.
     */
    private String selectedCarId;
    /**
     * Starts empty so the grid shows nothing until the form loads; it is then replaced by the
     * options of the last form item.
     */
    private List<RegisterFormBean.FormOption> carItems;
    private String priceId;
    private String couponId;
    private String carImageUrl;
    /**
     * Stays true when the server sends an empty needCar value, so the car check still applies in
     * that case.
     */
    private Boolean carRequired = true;
    /**
     * Decided by the type of the last form item during loading; it controls both the group check
     * and whether the last form item is skipped in the required-field loop.
     */
    private Boolean groupRequired = true;
    private TextView confirmButton;
    private TextView carText;
    private TextView womanView;
    private TextView manView;
    private ImageView manImage;
    private ImageView womanImage;
    private ImageView carImage;
    private EditText phoneEdit;
    private EditText nicknameEdit;
    private EditText messageEdit;
    private TextView wordCountText;
    private LinearLayout carLayout;
    private RegisterCarnivalLayout formLayout;
    private LinearLayout carGroupLayout;
    private GridViewForScrollView carGridView;
    private CarAdapter carAdapter;
    private View carBottomView;
    private LinearLayout registerCarLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_carnival_info);
        TitleBarHelper.initTitle(this, "报名信息",
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        onBackPressed();
                    }
                });
        confirmButton = (TextView) findViewById(R.id.register_info_confirm);
        carText = (TextView) findViewById(R.id.register_info_car);
        womanView = (TextView) findViewById(R.id.register_info_sex_woman);
        manView = (TextView) findViewById(R.id.register_info_sex_man);
        manImage = (ImageView) findViewById(R.id.register_info_sex_man_im);
        womanImage = (ImageView) findViewById(R.id.register_info_sex_woman_im);
        phoneEdit = (EditText) findViewById(R.id.register_info_phone);
        nicknameEdit = (EditText) findViewById(R.id.register_info_nickname);
        messageEdit = (EditText) findViewById(R.id.register_info_message);
        wordCountText = (TextView) findViewById(R.id.register_info_number);
        formLayout = (RegisterCarnivalLayout) findViewById(R.id.register_info_form_ll);
        carImage = (ImageView) findViewById(R.id.car_image);
        carGridView = (GridViewForScrollView) findViewById(R.id.gridView);
        carLayout = (LinearLayout) findViewById(R.id.car_ll);
        carBottomView = findViewById(R.id.car_bottom_view);
        carGroupLayout = (LinearLayout) findViewById(R.id.car_group_ll);
        registerCarLayout = (LinearLayout) findViewById(R.id.register_car_ll);
    }

    /**
     * The static flag is cleared first, because a value left over from an earlier screen would
     * close this one on its first resume.
     */
    @Override
    public void initData() {
        shouldFinish = false;
        Intent intent = getIntent();
        articleId = intent.getStringExtra("article_id");
        activityId = intent.getStringExtra("ID");
        remark = intent.getStringExtra("remark");
        priceId = intent.getStringExtra("price_id");
        couponId = intent.getStringExtra("coupon_id");
        carnivalApi = new CarnivalApi(this);
        carAdapter = new CarAdapter();
        carItems = new ArrayList<>();
        // The adapter reads carItems on every call, so later replacing the list and calling
        // notifyDataSetChanged is enough to refresh the grid.
        carGridView.setAdapter(carAdapter);
        loadRegisterInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finishing so that the next instance of this screen is not
        // closed as well.
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        }
    }

    /**
     * The extra keys written here must match the keys initData reads; price_id and coupon_id are
     * passed on later to the status and payment calls.
     */
    public static void launch(Context context, String activityId, String articleId, String type, String remark, String price_id, String coupon_id) {
        Intent intent = new Intent(context, RegisterCarnival.class);
        //活动ID
        intent.putExtra("ID", activityId);
        //文章id
        intent.putExtra("article_id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("remark", remark);
        intent.putExtra("price_id", price_id);
        intent.putExtra("coupon_id", coupon_id);
        context.startActivity(intent);
    }

    /**
     * 获取报名信息（填写报名表信息）
     */
    private void loadRegisterInfo() {
        carnivalApi.getRegisterInfo(activityId, priceId, new ResultCallback<RegisterFormBean>() {
            @Override
            public void onSuccess(RegisterFormBean registerFormBean) {
                // formLayout keeps this same list; the confirm check and submitRegister read it
                // back through getListBean, with the values the user entered.
                formLayout.setListBean(registerFormBean.getFormList());
                List<RegisterFormBean.FormItem> formList = registerFormBean.getFormList();
                int length = formList.size();
                if (length > 0) {
                    // Each item overwrites the group visibility and groupRequired, so the last
                    // item decides the final state. For example, types ["text", "other"] leave the
                    // grid shown and required, while ["other", "text"] leave it hidden and not
                    // required.
                    for (int i = 0; i < length; i++) {
                        //定义一个FormItem 来保存表单部分模式类
                        RegisterFormBean.FormItem formItem = formList.get(i);
                        String s = formItem.getType();
                        if (!TextUtils.isEmpty(s)) {
                            if ("other".equals(s)) {
                                carGroupLayout.setVisibility(View.VISIBLE);
                                carGridView.setVisibility(View.VISIBLE);
                                groupRequired = true;
                            } else {
                                carGroupLayout.setVisibility(View.GONE);
                                carGridView.setVisibility(View.GONE);
                                groupRequired = false;
                            }
                        } else {
                            carGroupLayout.setVisibility(View.GONE);
                            carGridView.setVisibility(View.GONE);
                            groupRequired = false;
                        }
                        // Any item with at least one option makes carItems point at the last
                        // item's options, not at its own. So with items A (two options) and B
                        // (three options), the grid shows B's three options.
                        int optionslength = formItem.getOptions().size();
                        if (optionslength >= 1) {
                            //赛车组选项取自表单的最后一项
                            RegisterFormBean.FormItem cartForm = formList.get(formList.size() - 1);
                            carItems = cartForm.getOptions();
                            carAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty form hides the group grid, so only the car, name, phone and sex
                    // checks apply.
                    carGroupLayout.setVisibility(View.GONE);
                    carGridView.setVisibility(View.GONE);
                    groupRequired = false;
                }
                // "1" shows the car picker and makes it required; any other non-empty value hides
                // it and drops the check. An empty value changes neither the layout nor
                // carRequired.
                if (!TextUtils.isEmpty(registerFormBean.getNeedCar())) {
                    if ("1".equals(registerFormBean.getNeedCar())) {
                        registerCarLayout.setVisibility(View.VISIBLE);
                        carLayout.setVisibility(View.VISIBLE);
                        carBottomView.setVisibility(View.VISIBLE);
                        carRequired = true;
                    } else {
                        registerCarLayout.setVisibility(View.GONE);
                        carLayout.setVisibility(View.GONE);
                        carBottomView.setVisibility(View.GONE);
                        carRequired = false;
                    }
                }
                // After prefilling, the cursor is placed after the trimmed text so typing
                // continues at the end of the name.
                if (!TextUtils.isEmpty(registerFormBean.getName())) {
                    nicknameEdit.setText(registerFormBean.getName());
                    String text = nicknameEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        nicknameEdit.setSelection(text.length());
                    }
                }
                if (!TextUtils.isEmpty(registerFormBean.getPhone())) {
                    phoneEdit.setText(registerFormBean.getPhone());
                }
                // Only "1" (man) and "2" (woman) are taken from the server; any other value leaves
                // sexType at "0", so the user must tap a choice.
                if (!TextUtils.isEmpty(registerFormBean.getSex())) {
                    if ("1".equals(registerFormBean.getSex())) {
                        manImage.setVisibility(View.VISIBLE);
                        womanImage.setVisibility(View.GONE);
                        sexType = registerFormBean.getSex();
                    } else if ("2".equals(registerFormBean.getSex())) {
                        manImage.setVisibility(View.GONE);
                        womanImage.setVisibility(View.VISIBLE);
                        sexType = registerFormBean.getSex();
                    }
                }
            }

        });
    }

    /**
     * 提交报名信息
     */
    private void submitRegister() {
        // The grid choice is turned into an option id only here, at submit time, so a later tap
        // before resubmitting is picked up.
        if (selectedIndex != -1) {
            selectedCarId = carItems.get(selectedIndex).getId();
        }
        name = nicknameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        // The response body is not used; on success the server is asked for the registration
        // status, and that answer decides what happens next.
        carnivalApi.submitRegisterInfo(activityId, name, sexType, phone, remark, carId, carModelId, carTypeId, formLayout.getListBean(), selectedCarId, priceId, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                String jsonString = (String) o;
                queryRegisterStatus();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterCarnival.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Maps the status: "1" starts payment, while "2" and "3" both open the success screen and
     * close this one. Any other value leaves the user on this screen with no message.
     */
    private void queryRegisterStatus() {
        carnivalApi.getRegisterStatus(activityId, priceId, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                String status = (String) o;
                if ("1".equals(status)) {
                    payRegister();
                } else if ("2".equals(status)) {
                    RegisterSuccessActivity.start(RegisterCarnival.this, activityId, articleId);
                    finish();
                } else if ("3".equals(status)) {
                    RegisterSuccessActivity.start(RegisterCarnival.this, activityId, articleId);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterCarnival.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 申请支付
     */
    private void payRegister() {
        // The two returned strings go to the payment screen in that order, along with "2". This
        // screen stays open; it closes on a later resume only if shouldFinish has been set.
        carnivalApi.applyPay(activityId, priceId, couponId, new ResultCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                ShopPayActivity.start(RegisterCarnival.this, result[0], result[1], "2");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(RegisterCarnival.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void initListener() {
        carText.setOnClickListener(this);
        womanView.setOnClickListener(this);
        manView.setOnClickListener(this);
        // The checks run in a fixed order, and only the first failure is shown as a toast: name,
        // phone present, phone format, sex, car, group, then the server's required fields.
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                //接下来是对所有输入信息数据的合法性的判断；
                if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
                    ToastUtil.show(RegisterCarnival.this, "请填写姓名", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(RegisterCarnival.this, "请填写电话号码", Toast.LENGTH_SHORT);
                } else if (!phoneEdit.getText().toString().trim().startsWith("1")
                        || phoneEdit.getText().toString().trim().length() != 11
                        || phoneEdit.getText().toString().trim().startsWith("11")) {
                    // The phone must be 11 characters long and start with "1", but not with "11".
                    // For example, "13800000000" passes, while "11234567890" and the 10-character
                    // "1380000000" fail.
                    ToastUtil.show(RegisterCarnival.this, "电话号码有误", Toast.LENGTH_SHORT);
                } else if ("0".equals(sexType)) {
                    ToastUtil.show(RegisterCarnival.this, "请选择性别", Toast.LENGTH_SHORT);
                } else if (carRequired == true && TextUtils.isEmpty(carText.getText().toString().trim())) {
                    // The check looks at the car label text, not at carId; the label is filled by
                    // onActivityResult.
                    ToastUtil.show(RegisterCarnival.this, "请选择车型", Toast.LENGTH_SHORT);
                } else if (groupRequired == true && selectedIndex == -1) {
                    ToastUtil.show(RegisterCarnival.this, "请选择参赛竞技组", Toast.LENGTH_SHORT);
                } else {
                    // Set when a required form item is empty, so that submitRegister is skipped
                    // after the toast.
                    boolean isNotFinish = false;
                    for (int i = 0; i < formLayout.getListBean().size(); i++) {
                        RegisterFormBean.FormItem formItem = formLayout.getListBean().get(i);
                        // When the group grid is required, the last form item is skipped here because
                        // its options fill the group grid. That choice is checked through selectedIndex
                        // above. The first required item with an empty value shows its hint and stops
                        // the submit.
                        if ("1".equals(formItem.getRequired()) && TextUtils.isEmpty(formItem.getValue()) && (i != formLayout.getListBean().size() - 1 || !groupRequired)) {
                            ToastUtil.show(RegisterCarnival.this, formItem.getHint(), Toast.LENGTH_SHORT);
                            isNotFinish = true;
                            break;
                        }
                    }
                    if (!isNotFinish) {
                        submitRegister();
                    }
                }
            }
        });
        nicknameEdit.addTextChangedListener(new LengthLimitWatcher(nicknameEdit, 7, ""));
        messageEdit.addTextChangedListener(new LengthLimitWatcher(messageEdit, 7, ",.，。?？!！") {
            @Override
            public void onInputChanged(String text) {
                // The counter shows the current length against a fixed 200; for example, 15
                // characters display "15/200".
                wordCountText.setText(text.length() + "/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two sex rows toggle: tapping the chosen one clears it back to "0", and tapping the
        // other switches to it. Either way the opposite icon is hidden. For example, with "1"
        // chosen, tapping man gives "0" and tapping woman gives "2".
        switch (v.getId()) {
            case R.id.register_info_sex_man:
                //男
                if ("1".equals(sexType)) {
                    sexType = "0";
                } else {
                    sexType = "1";
                }
                if ("1".equals(sexType)) {
                    manImage.setVisibility(View.VISIBLE);
                } else {
                    manImage.setVisibility(View.GONE);
                }
                womanImage.setVisibility(View.GONE);
                break;
            case R.id.register_info_sex_woman:
                //女
                if ("2".equals(sexType)) {
                    sexType = "0";
                } else {
                    sexType = "2";
                }
                if ("2".equals(sexType)) {
                    womanImage.setVisibility(View.VISIBLE);
                } else {
                    womanImage.setVisibility(View.GONE);
                }
                manImage.setVisibility(View.GONE);
                break;
            case R.id.register_info_car:
                // Picking a car needs a login. The garage screen is opened with a flag and request
                // code 2001, and onActivityResult matches that same code.
                if (LoginHelper.isLoggedIn()) {
                    Intent intent = new Intent();
                    //告诉我的车库是否是从活动报名中打开的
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
        // Only a successful result for request 2001 is handled; cancelling leaves the earlier car
        // choice unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                CarBean bean = (CarBean) data.getSerializableExtra("bean");
                //从我的车库回传回来的数据
                if (bean != null) {
                    carId = bean.getCarId();
                    carModelId = bean.getCarModelId();
                    carTypeId = bean.getCarTypeId();
                    carImageUrl = bean.getImage();

                    // Brand, model and type are each followed by a space, so brand X, model Y and
                    // type Z give the label "X Y Z ".
                    String brandName = bean.getBrandName() + " ";
                    String modelName = bean.getModelName() + " ";
                    String typeName = bean.getTypeName() + " ";
                    carText.setText(brandName + modelName + typeName);
                    ImageLoader2.loadImage(this, carImageUrl, carImage, R.drawable.smdd_place_120, R.drawable.smdd_place_120);
                } else {
                    // A result without a car resets only the label; carId, carModelId and
                    // carTypeId keep any earlier pick.
                    carText.setText(getResources().getString(R.string.personal_info_choose_car));
                }
            }
        }
    }

    /**
     * Backs the group grid with carItems. Each cell's checked state comes from comparing its
     * position with selectedIndex.
     */
    class CarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The null guard lets the grid report zero cells even if carItems was set to null from
            // the form response.
            return carItems == null ? 0 : carItems.size();
        }

        @Override
        public Object getItem(int position) {
            return carItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CarItemHolder carItemHolder = null;
            RegisterFormBean.FormOption carItem = carItems.get(position);
            // A recycled cell reuses the view references stored in its tag, so the views are
            // looked up only when a cell is first inflated.
            if (convertView == null) {
                carItemHolder = new CarItemHolder();
                convertView = LayoutInflater.from(RegisterCarnival.this).inflate(R.layout.activity_carnival_gradview_item, null);
                carItemHolder.carImage = (ImageView) convertView.findViewById(R.id.grad_car_img);
                carItemHolder.typeText = (TextView) convertView.findViewById(R.id.grad_type);
                carItemHolder.modelText = (TextView) convertView.findViewById(R.id.grad_model);
                carItemHolder.chooseImage = (ImageView) convertView.findViewById(R.id.grad_choose_img);
                carItemHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.grad_ll);
                convertView.setTag(carItemHolder);
            } else {
                carItemHolder = (CarItemHolder) convertView.getTag();
            }
            ImageLoader2.loadImage(RegisterCarnival.this, carItem.getImage(), carItemHolder.carImage, R.drawable.smdd_place_120, R.drawable.smdd_place_120);
            //设置 ImageView 的高度 = （ImageView 宽度 * 120/168)
            carItemHolder.carImage.getLayoutParams().height = carItemHolder.carImage.getLayoutParams().width * 120 / 168;
            carItemHolder.typeText.setText(carItem.getTypeName());
            carItemHolder.modelText.setText(carItem.getModelName());
            // This is set on every bind because recycled cells can carry the checked state of
            // another position.
            if (selectedIndex == position) {
                carItemHolder.chooseImage.setVisibility(View.VISIBLE);
                carItemHolder.itemLayout.setSelected(true);
            } else {
                carItemHolder.chooseImage.setVisibility(View.GONE);
                carItemHolder.itemLayout.setSelected(false);
            }
            // The listener captures this cell's position. A tap stores it and rebinds all cells,
            // so only one cell shows the check.
            carItemHolder.itemLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one grid cell's views; it is stored as that cell's tag.
     */
    class CarItemHolder {
        ImageView carImage;
        TextView typeText;
        TextView modelText;
        ImageView chooseImage;
        LinearLayout itemLayout;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden through the name field before the normal back handling closes the
        // screen.
        if (isKeyboardShown()) {
            KeyboardUtils.hideKeyboard(nicknameEdit);
        }
        super.onBackPressed();
    }

    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is off for this screen.
        return false;
    }
}
