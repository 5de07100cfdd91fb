/*
 * Collects and saves the owner name, vehicle size, plate, engine number, frame number and query
 * city for the car passed in a CarBean. initData first sends submitCarInfo with status "0" to
 * prefill the form. The save button validates the fields and sends the same call with status "1".
 * The city comes back from AddManagement through onActivityResult, and the plate prefix comes from
 * AreaPicker. After a save succeeds the screen either opens PeccancyQuery, when started from the
 * garage, or returns an "ischange" result and finishes.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my.model.GarageDetailBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;

import java.util.HashMap;

/**
 * 添加汽车
 *
 */
public class PeccancyAddCar extends BaseActivity implements View.OnClickListener {

    private TextView smallCarText, bigCarText;
    private ImageView smallCheckImage, bigCheckImage;

    private ImageView certImage, carTypeImage, frameImage;
    private ImageView carImage;
    private TextView carDescText;
    private TextView cityText;
    private TextView areaText;
    private TextView saveText;
    private RelativeLayout cityLayout;
    private AreaPicker areaPicker;

    private CarBean carBean;
    private AddressInfo selectedCity;
    private GaragePresenter networkApi;
    private HashMap<String, String> requestParams;
    /**
     * Shared by the certificate and frame image clicks; each click replaces it with a new
     * CertPicker.
     */
    private CertPicker popupWindow;

    private EditText nameEdit, carNumEdit, engineEdit, frameEdit;
    private RelativeLayout areaLayout;

    /**
     * Empty until a size is chosen or prefilled; "0" marks small and "1" big, and an empty value
     * blocks saving.
     */
    private String carTypeId = "";
    /**
     * Set from the prefill response or the city picker; saving is blocked while it is empty.
     */
    private String cityId = "";
    /**
     * Taken from the CarBean's model id and sent as "did" in both requests.
     */
    private String carModelId = "";

    private boolean isChanged = false;
    /**
     * Never changed here; passed to AddManagement as the "isFromPeccancy" extra.
     */
    private boolean isFromPeccancy = true;
    private boolean fromGarage = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_peccancy_add_layout);
        TitleBarHelper.setTitle(this, "违章查询");

        nameEdit = (EditText) findViewById(R.id.et_name);
        carNumEdit = (EditText) findViewById(R.id.et_car_num);
        engineEdit = (EditText) findViewById(R.id.et_motor);
        frameEdit = (EditText) findViewById(R.id.car_frame);
        smallCarText = (TextView) findViewById(R.id.small_car);
        bigCarText = (TextView) findViewById(R.id.big_car);
        areaText = (TextView) findViewById(R.id.area);
        cityText = (TextView) findViewById(R.id.query_city);
        carDescText = (TextView) findViewById(R.id.car_what);
        saveText = (TextView) findViewById(R.id.save);
        carImage = (ImageView) findViewById(R.id.img_car);
        smallCheckImage = (ImageView) findViewById(R.id.check_img_small);
        bigCheckImage = (ImageView) findViewById(R.id.check_img_big);
        certImage = (ImageView) findViewById(R.id.img_certification);
        frameImage = (ImageView) findViewById(R.id.img_frame);
        carTypeImage = (ImageView) findViewById(R.id.img_car_type);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
    }

    /**
     * Started for result with request code 1; the CarBean must be present, since initData calls
     * its getters directly.
     */
    public static void start(Activity from, CarBean carBean, boolean fromGarage) {
        Intent intent = new Intent();
        intent.putExtra("bean", carBean);
        intent.putExtra("fromgarage", fromGarage);
        intent.setClass(from, PeccancyAddCar.class);
        from.startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {
        // Reads the two extras written by start(); fromGarage defaults to false when absent.
        fromGarage = getIntent().getBooleanExtra("fromgarage", false);
        carBean = (CarBean) getIntent().getSerializableExtra("bean");
        networkApi = new GaragePresenter(this);
        carModelId = carBean.getModelId();
        carDescText.setText(carBean.getBrandName() + carBean.getSeriesName() + "\n" + carBean.getModelName());

        // The prefill request sends the model id, the user id (empty when logged out) and status
        // "0"; the true flag makes the response fill the form rather than leave the screen.
        HashMap<String, String> param = new HashMap<>();
        param.put("did", carModelId);
        if (LoginHelper.isLoggedIn()) {
            param.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            param.put("userid", "");
        }
        param.put("status", "0");
        queryPeccancyInfo(param, true);
    }

    @Override
    public void setListeners() {
        smallCarText.setOnClickListener(this);
        bigCarText.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        saveText.setOnClickListener(this);
        certImage.setOnClickListener(this);
        frameImage.setOnClickListener(this);
        carTypeImage.setOnClickListener(this);

        cityLayout.setOnClickListener(this);
        nameEdit.addTextChangedListener(new ContentFilterWatcher(nameEdit) {
            @Override
            public String filter(String content) {
                return defaultFilter(content);
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // selectedCity is replaced on every result, including ones not from the city picker,
        // before the city result overwrites it.
        selectedCity = new AddressInfo();
        StringBuilder citySb = new StringBuilder();
        // The city picker result is matched on resultCode 1, not RESULT_OK; data must be non-null
        // here because its extra is read directly.
        if (resultCode == 1) {// 从城市选择结果进行回调
            switch (requestCode) {
                case 101:
                    selectedCity = (AddressInfo) data
                            .getSerializableExtra("backADD1");
                    if (selectedCity != null) {
                        // Shown as province and city, each followed by a space; only the city id
                        // is kept for the request.
                        citySb.append(selectedCity.getProvince() + " ")
                                .append(selectedCity.getCity() + " ");
                        cityId = selectedCity.getCityId();
                        cityText.setText(citySb);
                        cityText.setTextColor(getResources().getColor(
                                R.color.color_333333));
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面元素点击事件派发器
     */
    @Override
    public void onClick(View v) {
        // Ids not listed below fall through with no action.
        switch (v.getId()) {

            case R.id.save:
                submitForm();
                break;

            case R.id.small_car:
                // This styling must stay in step with the prefill branch in queryPeccancyInfo,
                // which applies the same drawables and colours for "0".
                carTypeId = "0";
                bigCheckImage.setVisibility(View.GONE);
                smallCheckImage.setVisibility(View.VISIBLE);
                smallCarText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_car_type_text));
                bigCarText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.selector_gray_bg));
                smallCarText.setTextColor(getResources().getColor(
                        R.color.color_ffd700));
                bigCarText.setTextColor(getResources().getColor(
                        R.color.color_666666));
                break;

            case R.id.big_car:
                // Mirror of the small-car case; the same styling is repeated in the prefill's else
                // branch.
                carTypeId = "1";
                bigCheckImage.setVisibility(View.VISIBLE);
                smallCheckImage.setVisibility(View.GONE);
                smallCarText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.selector_gray_bg));
                bigCarText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_car_type_text));

                smallCarText.setTextColor(getResources().getColor(
                        R.color.color_666666));
                bigCarText.setTextColor(getResources().getColor(
                        R.color.color_ffd700));
                break;

            case R.id.img_car_type:
                // The popup is only shown, anchored to the title view; nothing from it is read
                // back here.
                CarTypePopup carTypePopup = new CarTypePopup(PeccancyAddCar.this);
                carTypePopup.show(findViewById(R.id.title));
                break;

            case R.id.rl_area:
                // A new picker is made on each click; the selected text becomes the prefix that
                // submitForm puts in front of the plate.
                areaPicker = new AreaPicker(this);
                areaPicker.show(findViewById(R.id.title));
                areaPicker.setOnAreaSelectListener(new AreaPicker.AreaSelectListener() {

                    @Override
                    public void onAreaSelected(String text) {
                        areaText.setText(text);
                    }
                });
                break;

            case R.id.img_certification:
                // The certificate and frame images both show the same picker type.
                popupWindow = new CertPicker(PeccancyAddCar.this);
                popupWindow.show(findViewById(R.id.title));
                break;

            case R.id.img_frame:
                popupWindow = new CertPicker(PeccancyAddCar.this);
                popupWindow.show(findViewById(R.id.title));
                break;
            case R.id.rl_city:
                // Request code 101 matches the case in onActivityResult; an empty AddressInfo is
                // passed as the starting address.
                Intent intent = new Intent();
                intent.putExtra("address", new AddressInfo());
                intent.putExtra("isFromPeccancy", isFromPeccancy);
                intent.setClass(this, AddManagement.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /***
     * 提交表单
     */
    private void submitForm() {
        // 车主姓名 输入不为空
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            // Checks run in this order, and the first one that fails shows its toast and stops; an
            // empty name is reported even if every other field is blank too.
            Toast.makeText(this, "请输入车主姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // 车的类型
        if (TextUtils.isEmpty(carTypeId)) {
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return;
        }

        // Plate, engine and frame inputs must each be exactly six characters after trimming, so 5
        // or 7 characters are rejected.
        if (TextUtils.isEmpty(carNumEdit.getText().toString().trim())
                || carNumEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入车牌号后6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(engineEdit.getText().toString().trim())
                || engineEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入发动机号后6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(frameEdit.getText().toString().trim())
                || frameEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入车架号后6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "请输入查询城市", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(carModelId)) {
            Toast.makeText(this, "请输入查询车型", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new map is built for each save; carnum joins whatever prefix areaText shows with the
        // six plate characters, so prefix "X" and "123456" give "X123456".
        requestParams = new HashMap<String, String>();
        requestParams.put("uname", nameEdit.getText().toString().trim());
        requestParams.put("sid", carTypeId);
        requestParams.put("carnum", areaText.getText().toString()
                + carNumEdit.getText().toString().trim());
        requestParams.put("engineno", engineEdit.getText().toString().trim());
        requestParams.put("classno", frameEdit.getText().toString().trim());
        requestParams.put("cid", cityId);
        requestParams.put("did", carModelId);
        // Status "1" with a false flag marks this as a save, whose success leaves the form instead
        // of filling it.
        requestParams.put("status", "1");
        if (LoginHelper.isLoggedIn()) {
            requestParams
                    .put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            requestParams.put("userid", "");
        }
        queryPeccancyInfo(requestParams, false);
    }

    /**
     * 请求车辆信息：firstPost 为 true 时回填表单，否则处理提交结果
     */
    private void queryPeccancyInfo(HashMap<String, String> requestParams, final boolean firstPost) {
        // Both modes call the same submitCarInfo method; only firstPost decides how onSuccess
        // treats the response.
        networkApi.submitCarInfo(new DataCallback<GarageDetailBean>() {

            @Override
            public void onSuccess(GarageDetailBean data) {
                if (firstPost) {
                    nameEdit.setText(data.getOwnerName());
                    // Size "0" selects small and any other non-empty value selects big; an empty
                    // size leaves the choice unset, so saving still asks for it.
                    if (!TextUtils.isEmpty(data.getCarType())) {
                        if ("0".equals(data.getCarType())) {
                            carTypeId = "0";
                            bigCheckImage.setVisibility(View.GONE);
                            smallCheckImage.setVisibility(View.VISIBLE);
                            smallCarText.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.select_car_type_text));
                            bigCarText.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.selector_gray_bg));
                            smallCarText.setTextColor(getResources().getColor(
                                    R.color.color_ffd700));
                            bigCarText.setTextColor(getResources().getColor(
                                    R.color.color_666666));
                        } else {
                            carTypeId = "1";
                            bigCheckImage.setVisibility(View.VISIBLE);
                            smallCheckImage.setVisibility(View.GONE);
                            smallCarText.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.selector_gray_bg));
                            bigCarText.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.select_car_type_text));

                            smallCarText.setTextColor(getResources().getColor(
                                    R.color.color_666666));
                            bigCarText.setTextColor(getResources().getColor(
                                    R.color.color_ffd700));
                        }
                    }
                    // The first character of the stored plate goes to the prefix and the rest to
                    // the plate field, reversing how submitForm joins them, so "X123456" gives "X"
                    // and "123456". Plates of one character or fewer leave both fields unchanged.
                    if (data.getCarNumber().length() > 1) {
                        areaText.setText(data.getCarNumber().substring(0, 1));
                        carNumEdit.setText(data.getCarNumber().substring(1, data.getCarNumber().length()));
                    }
                    engineEdit.setText(data.getEngineNo());
                    frameEdit.setText(data.getFrameNo());
                    cityText.setText(data.getCityName());
                    cityText.setTextColor(getResources().getColor(R.color.color_333333));
                    ImageLoader2.displayImage(PeccancyAddCar.this, data.getImageUrl(), carImage,
                            R.drawable.morenshangpin_144ico, R.drawable.morenshangpin_144ico);
                    // A prefilled cityId lets a save pass without opening the city picker again.
                    cityId = data.getCityId();
                } else {
                    // From the garage, this screen stays open beneath PeccancyQuery, which gets
                    // the original bean. Otherwise it returns RESULT_OK with "ischange" true to
                    // the caller of start, whose request code is 1.
                    if (fromGarage) {
                        Intent intent = new Intent();
                        intent.putExtra("fromgarage", fromGarage);
                        intent.putExtra("bean", getIntent().getSerializableExtra("bean"));
                        intent.setClass(PeccancyAddCar.this, PeccancyQuery.class);
                        startActivity(intent);
                    } else {
                        isChanged = true;
                        Intent intent = new Intent();
                        intent.putExtra("ischange", isChanged);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // The server message is shown only for a save, never for the prefill.
                if (!firstPost) {
                    Toast.makeText(PeccancyAddCar.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures and errors both show the given message and leave the form as it is.
                Toast.makeText(PeccancyAddCar.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(PeccancyAddCar.this, msg, Toast.LENGTH_SHORT).show();
            }

        }, requestParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker's data list only if the area row was ever clicked.
        if (areaPicker != null) {
            areaPicker.getData().clear();
        }
    }
}
