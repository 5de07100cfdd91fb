/*
 * Edits a saved car's details. The screen opens with a CarBean, loads the car's stored record
 * through GaragePresenter.requestGarageCar with status "0", and fills the form from it. The user
 * can change the owner name, the small or big type, the plate prefix through AreaPicker, the
 * plate, engine and frame suffixes, the query city through AddManagement (request 101) and the
 * model through CarSelectList (request 112). Saving validates the form and sends the same request
 * with status "1". If a new model was picked, it also calls updateCarModel. carType, cityId and
 * dealerId are shared by the loader, the click handlers and submitForm.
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
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

/*
 * 修改车辆信息
 * */
public class GarageEdit extends BaseActivity implements View.OnClickListener {
    private ImageView carImage, smallCheckImage, bigCheckImage, certImage, frameImage, carTypeImage;
    private TextView smallCarText, bigCarText, areaText, cityText, carModelText, saveText;
    private EditText nameEdit, carNumEdit, engineEdit, frameEdit;
    /**
     * carType holds "0" for small or "1" for big and stays empty until it is chosen or loaded.
     * cityId comes from the loaded record or from the city picker. dealerId is the car's did taken
     * from the intent bean. submitForm will not save while any of these is empty.
     */
    private String carType = "", cityId = "", dealerId = "";
    private GaragePresenter garagePresenter;
    private HashMap<String, String> formData;
    private RelativeLayout areaRow, cityRow, carRow;
    private CarBean garageBean;
    /**
     * changed is set only just before the result is returned. modelChanged marks that a new model
     * was picked since the last save, so updateCarModel is sent only then. fromPeccancy is passed
     * unchanged to the city picker.
     */
    private boolean changed = false, fromPeccancy = true, modelChanged = false;
    private AddressInfo selectedAddress;
    /**
     * Kept so onDestroy can clear its area list. certPicker, by contrast, is recreated on each
     * tap.
     */
    private AreaPicker areaPicker;
    private SelectCarInfo selectedModel;
    private CertPicker certPicker;


    /**
     * initData and initListener dereference these fields, so this binding must have run before
     * either of them.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_garage_edit_layout);
        TitleBarHelper.initTitle(this, "修改车辆信息");
        nameEdit = (EditText) findViewById(R.id.et_name);
        carNumEdit = (EditText) findViewById(R.id.et_car_num);
        engineEdit = (EditText) findViewById(R.id.et_motor);
        frameEdit = (EditText) findViewById(R.id.car_frame);
        smallCarText = (TextView) findViewById(R.id.small_car);
        bigCarText = (TextView) findViewById(R.id.big_car);
        areaText = (TextView) findViewById(R.id.area);
        cityText = (TextView) findViewById(R.id.query_city);
        carModelText = (TextView) findViewById(R.id.car_what);
        saveText = (TextView) findViewById(R.id.save);
        carImage = (ImageView) findViewById(R.id.img_car);
        smallCheckImage = (ImageView) findViewById(R.id.check_img_small);
        bigCheckImage = (ImageView) findViewById(R.id.check_img_big);
        certImage = (ImageView) findViewById(R.id.img_certification);
        frameImage = (ImageView) findViewById(R.id.img_frame);
        carTypeImage = (ImageView) findViewById(R.id.img_car_type);
        areaRow = (RelativeLayout) findViewById(R.id.rl_area);
        cityRow = (RelativeLayout) findViewById(R.id.rl_city);
        carRow = (RelativeLayout) findViewById(R.id.rl_car);
    }

    /**
     * Starts the editor for a result with request code 5. After a successful save, the caller
     * receives RESULT_OK and an "ischange" extra of true. The bean travels as a Serializable extra
     * under "bean", which initData reads back.
     */
    public static void start(Activity activity,CarBean gerageBean) {
        Intent intent = new Intent();
        intent.putExtra("bean",gerageBean);
        intent.setClass(activity, GarageEdit.class);
        activity.startActivityForResult(intent,5);
    }
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Shows the bean's brand and series on one line and its model name on the next, then asks the
     * server for the stored record. flag true makes the response fill the form. A logged-out user
     * is sent with an empty userid.
     */
    @Override
    public void initData() {
        // start must have supplied the "bean" extra, because dealerId and the header text both
        // come from it.
        garageBean = (CarBean) getIntent().getSerializableExtra("bean");
        garagePresenter = new GaragePresenter(this);
        dealerId = garageBean.getDid();
        carModelText.setText(garageBean.getBrandName()+garageBean.getSeriesName()+"\n"+garageBean.getModelName());
        HashMap<String, String> temp = new HashMap<>();
        temp.put("did", dealerId);
        if (LoginHelper.isLogin()) {
            temp.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            temp.put("userid", "");
        }
        temp.put("status", "0");
        requestCarInfo(temp, true);
    }

    /**
     * Every tappable view routes to onClick. The name field also passes each edit through
     * ContentFilterWatcher's defaultFilter.
     */
    @Override
    public void initListener() {
        smallCarText.setOnClickListener(this);
        bigCarText.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        certImage.setOnClickListener(this);
        frameImage.setOnClickListener(this);
        carTypeImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        carRow.setOnClickListener(this);
        nameEdit.addTextChangedListener(new ContentFilterWatcher(nameEdit) {
            @Override
            public String filter(String temp) {
                return defaultFilter(temp);
            }
        });

    }

    /**
     * Two result conventions are handled here. The city picker answers with resultCode 1 under
     * request 101, and the model list answers with RESULT_OK under request 112. Any other
     * combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            switch (requestCode) {
                case 101:
                    selectedAddress = new AddressInfo();
                    StringBuilder address = new StringBuilder();
                    selectedAddress = (AddressInfo) data.getSerializableExtra("backADD1");
                    // If the backADD1 extra is missing, cityId and the city label stay unchanged.
                    if (selectedAddress != null) {
                        // The label is the province then the city, each followed by a space; a
                        // province "A" and a city "B" give "A B ". Only cityId is sent on save.
                        address.append(selectedAddress.getProvinceName() + " ").append(selectedAddress.getCityName() + " ");
                        cityId = selectedAddress.getCityId();
                        cityText.setText(address);
                        cityText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    break;
            }

        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    // Makes the next successful call to submitForm also call submitCarModel. A
                    // repeated pick simply overwrites selectedModel.
                    modelChanged = true;
                    selectedModel = (SelectCarInfo) data.getSerializableExtra("result_key");
                    carModelText.setText(selectedModel.getBrandName() + selectedModel.getModelName() + selectedModel.getDetailName());
                    // Double quotes are stripped from the logo path before it is appended to a
                    // fixed image base URL. The same default drawable is passed for both fallback
                    // arguments.
                    String carImageUrl = "https://src.carclub.example/images" + selectedModel.getLogo().replace("\"", "");
                    ImageLoader2.load(this,carImageUrl, carImage, R.drawable.morenshangpin_144ico, R.drawable.morenshangpin_144ico);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                submitForm();
                break;
            // Sets carType and the matching highlight. requestCarInfo's load branch repeats this
            // exact styling, so a change to one should be mirrored in the other.
            case R.id.small_car:
                carType = "0";
                bigCheckImage.setVisibility(View.GONE);
                smallCheckImage.setVisibility(View.VISIBLE);
                smallCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_car_type_text));
                bigCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_gray_bg));
                smallCarText.setTextColor(getResources().getColor(R.color.color_ffd700));
                bigCarText.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case R.id.big_car:
                carType = "1";
                bigCheckImage.setVisibility(View.VISIBLE);
                smallCheckImage.setVisibility(View.GONE);
                smallCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_gray_bg));
                bigCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_car_type_text));
                smallCarText.setTextColor(getResources().getColor(R.color.color_666666));
                bigCarText.setTextColor(getResources().getColor(R.color.color_ffd700));
                break;
            case R.id.img_car_type:
                //车型说明
                new CarTypePopup(this).show(findViewById(R.id.title));
                break;
            // The chosen area text becomes the plate prefix, which submitForm joins in front of
            // the six-character plate suffix.
            case R.id.rl_area:
                areaPicker = new AreaPicker(this);
                areaPicker.show(findViewById(R.id.title));
                areaPicker.setOnAreaSelectListener(new AreaPicker.AreaSelectListener() {
                    @Override
                    public void onAreaSelected(String area) {
                        areaText.setText(area);
                    }
                });
                break;
            // The certificate icon and the frame icon both open the same CertPicker popup,
            // anchored to the title view.
            case R.id.img_certification:
                certPicker = new CertPicker(this);
                certPicker.show(findViewById(R.id.title));
                break;
            case R.id.img_frame:
                certPicker = new CertPicker(this);
                certPicker.show(findViewById(R.id.title));
                break;
            // The city picker is given an empty AddressInfo and the fromPeccancy flag. Its answer
            // returns to onActivityResult under request 101.
            case R.id.rl_city:
                Intent intent = new Intent();
                intent.putExtra("address", new AddressInfo());
                intent.putExtra("isFromPeccancy", fromPeccancy);
                intent.setClass(this, AddManagement.class);
                startActivityForResult(intent, 101);
                break;
            // The model list answers under request 112 with a SelectCarInfo stored in result_key.
            case R.id.rl_car:
                Intent carIntent = new Intent();
                carIntent.setClass(this, CarSelectList.class);
                startActivityForResult(carIntent,112);
                break;

        }
    }

    /**
     * Sends the new brand, model and detail ids for the car whose did is homeId. On success it
     * posts true on the "garageCarObservable" EventBus channel, and the response text itself is
     * not used. On failure the error is shown as a toast. This call runs alongside the form
     * request and does not wait for it.
     */
    private void submitCarModel(String homeId, String did, String sid, String mid) {
        garagePresenter.updateCarModel(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                notifyGarageChanged((String) response);
            }
            public void notifyGarageChanged(String response) {
                EventBus.getInstance().post("garageCarObservable",true);
            }
            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(GarageEdit.this,errorMsg,Toast.LENGTH_SHORT);
            }

        }, homeId, did, sid, mid);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. The order is
     * owner name, car type, then the plate, engine and frame fields, then city and car id. The
     * plate, engine and frame fields must each be exactly 6 characters after trimming. For
     * example, " AB1234 " trims to length 6 and passes, while "AB123" fails.
     */
    private void submitForm() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入车主姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(carType)) {
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(carNumEdit.getText().toString().trim()) || carNumEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入车牌号后6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(engineEdit.getText().toString().trim()) || engineEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入发动机号后6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(frameEdit.getText().toString().trim()) || frameEdit.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入车架号后6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "请输入查询城市", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dealerId)) {
            Toast.makeText(this, "请输入查询车型", Toast.LENGTH_SHORT).show();
            return;
        }

        // carnum is the area prefix plus the plate suffix; prefix "X" and "AB1234" give "XAB1234",
        // which the loader later splits back at index 1. Here sid carries the small or big type,
        // unlike the sid passed to updateCarModel.
        formData = new HashMap<>();
        formData.put("uname", nameEdit.getText().toString().trim());
        formData.put("sid", carType);
        formData.put("carnum", areaText.getText().toString() + carNumEdit.getText().toString().trim());
        formData.put("engineno", engineEdit.getText().toString().trim());
        formData.put("classno", frameEdit.getText().toString().trim());
        formData.put("cid", cityId);
        formData.put("did", dealerId);
        formData.put("status", "1");   //编辑，传个1
        if (LoginHelper.isLogin()) {
            formData.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            formData.put("userid", "");
        }
        // flag false makes a success return the result and finish the activity.
        requestCarInfo(formData, false);

        // The model update is sent right after the form request, before the form's outcome is
        // known.
        if (modelChanged && selectedModel != null && garageBean != null) {
            submitCarModel(garageBean.getDid(), selectedModel.getBrandId(), selectedModel.getModelId(), selectedModel.getDetailId());
        }
        // Reset here whatever the form request's outcome. Picking a model again sets it anew.
        modelChanged = false;

    }

    /**
     * @param paramsMap
     * @param flag      true：查询数据，flase：提交数据
     */
    private void requestCarInfo(HashMap<String, String> paramsMap, final boolean flag) {

        // Load and save share this one requestGarageCar call, and flag decides whether a success
        // fills the form or ends the activity.
        garagePresenter.requestGarageCar(new DataCallback<GarageDetailBean>() {

            @Override
            public void onSuccess(GarageDetailBean data) {
                if (flag) {
                    //查询信息
                    nameEdit.setText(data.getOwnerName());
                    // An empty type leaves carType as it was. "0" selects small, and any other
                    // value selects big.
                    if (!TextUtils.isEmpty(data.getCarType())) {
                        if ("0".equals(data.getCarType())) {
                            carType = "0";
                            bigCheckImage.setVisibility(View.GONE);
                            smallCheckImage.setVisibility(View.VISIBLE);
                            smallCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_car_type_text));
                            bigCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_gray_bg));
                            smallCarText.setTextColor(getResources().getColor(R.color.color_ffd700));
                            bigCarText.setTextColor(getResources().getColor(R.color.color_666666));
                        } else {
                            carType = "1";
                            bigCheckImage.setVisibility(View.VISIBLE);
                            smallCheckImage.setVisibility(View.GONE);
                            smallCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_gray_bg));
                            bigCarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_car_type_text));
                            smallCarText.setTextColor(getResources().getColor(R.color.color_666666));
                            bigCarText.setTextColor(getResources().getColor(R.color.color_ffd700));

                        }
                    }
                    // The plate is split after its first character, so "X123456" puts "X" in the
                    // area label and "123456" in the edit field. A plate of one character or less
                    // leaves both fields untouched.
                    if (data.getCarNum().length() > 1) {
                        areaText.setText(data.getCarNum().substring(0, 1));
                        carNumEdit.setText(data.getCarNum().substring(1, data.getCarNum().length()));
                    }
                    engineEdit.setText(data.getEngineNo());
                    frameEdit.setText(data.getClassNo());
                    cityText.setTextColor(getResources().getColor(R.color.color_333333));
                    cityText.setText(data.getCityName());
                    ImageLoader2.load(GarageEdit.this,data.getImageUrl(), carImage,R.drawable.morenshangpin_144ico,R.drawable.morenshangpin_144ico);
                    // Storing the loaded cityId lets an untouched form pass the city check on
                    // save.
                    cityId = data.getCityId();


                } else {
                    // 提交信息
                    changed = true;
                    // The caller learns of the save through RESULT_OK and the ischange extra,
                    // which is always true on this path.
                    Intent intent = new Intent();
                    intent.putExtra("ischange", changed);
                    setResult(RESULT_OK, intent);
                    finish();
                    Toast.makeText(GarageEdit.this, "编辑成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (flag) {
                    Toast.makeText(GarageEdit.this, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GarageEdit.this, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }

            // Errors are shown as a toast in the same way for load and save, and the form is left
            // as it was.
            @Override
            public void onError(String errorMsg) {
                Toast.makeText(GarageEdit.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, paramsMap);
    }

    /**
     * Empties the area picker's list when a picker was opened. The list returned by getAreaList is
     * cleared in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (areaPicker != null) {
            areaPicker.getAreaList().clear();
        }
    }
}
