/*
 * Screen for filling in and publishing a request to sell a car: the user picks a car model, a
 * city, a registration date, mileage, an expected price, up to two photos and a typed or recorded
 * remark. Results with request code 0 carry a SelectCarInfo, code 1 a CitySelectReturnBean from
 * selectCity and code 2 photo paths from openCameraOrAlbum, all handled in onActivityResult. The
 * chosen model, city and date are also saved in ShareLastProperty, so initData can restore them on
 * the next visit. A publish tap runs canPublish, the location check, the remark check and the two
 * empty-field tips before publishNow builds the request map.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.photomanage.PhotoChoose;
import com.qualarel.didi.client.common.ShareLastProperty;
import com.qualarel.didi.client.common.cityselection.CitySelectList;
import com.qualarel.didi.client.common.cityselection.CitySelectReturnBean;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.Carpopupwindow;
import com.qualarel.didi.client.view.DatePickerPopupWindow;
import com.qualarel.didi.client.view.DiDiSupplementEditText;
import com.qualarel.didi.client.view.PopupWindowSelectPhoto;
import com.qualarel.didi.client.view.ResizeLinearLayout;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖车需求
 */
public class DidiSellCar extends DiDiOther implements View.OnClickListener{
    private LinearLayout llDSCCarType;

    private LinearLayout registrationBtn;
    private LinearLayout mileageBtn;
    private LinearLayout placeBtn;
    private TextView cartype_textview;
    private TextView location_textview;
    private EditText editText;
    private EditText mExpectPricesEditText;
    private DiDiSupplementEditText mSupplementEditText;
    private TextView shan_textview;
    private PopupWindowSelectPhoto popwindow;
    private DatePickerPopupWindow dPickerPopupWindow;
    private RoundedImageView photo1;
    private RoundedImageView photo2;
    private TextView mexpectpriceTip;
    private TextView shijin_textview;
    private Carpopupwindow carpopupwindow;


    /**
     * Current model and city choices; canPublish needs both non-null, and publishNow reads the
     * model ids and the city name from them.
     */
    SelectCarInfo carInfo = null;
    LocationBean locationBean = null;
    CitySelectReturnBean cityInfo = null;

    //照片选择标记
    int picflag = 0;

    private View mBottomLayout;
    private Button mBottomPublishBtn;
    private LinearLayout mBottomRecordView;

    ShareLastProperty property;

    /**
     * Decoded thumbnails of the two photo slots, index 0 for photo1 and 1 for photo2, held so
     * onDestroy can recycle them.
     */
    Bitmap [] bitmaps = new Bitmap[2];

    boolean isSelectPhoto = false;

    /**
     * Paths of the two photo slots in the same order; the whole list is passed to the inherited
     * publish call, so a slot never filled goes out as an empty string.
     */
    List<String> list = new ArrayList<>();

    /**
     * Written by the root layout's resize listener; the tip methods read it to decide whether to
     * refocus a field and raise the keyboard.
     */
    boolean isOpenSoftKeyBoard = false;

    /**
     * Sets the layout, adds a title bar whose back button finishes the screen, then binds the
     * views in init; click and text listeners are attached separately in initEvent.
     */
    @Override
    public void initView() {
        setContentView(R.layout.didi_sell_car);
        CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.didi_sell_car_title));

        init();
    }

    private void init(){
        // The publish button and the record area are looked up inside the bottom layout rather
        // than the whole window.
        mBottomLayout = (View)findViewById(R.id.llDSCBottom);
        mBottomRecordView = (LinearLayout) mBottomLayout.findViewById(R.id.linear_commondemand_record);
        mBottomPublishBtn = (Button) mBottomLayout.findViewById(R.id.btn_commondemand_publish);

        //车型选择
        llDSCCarType = (LinearLayout) findViewById(R.id.llDSCCarType);
        //初次注册
        registrationBtn = (LinearLayout)this.findViewById(R.id.registrationBtn);
        //里程提示
        mileageBtn = (LinearLayout)findViewById(R.id.mileageBtn);//里程
        placeBtn = (LinearLayout)findViewById(R.id.placeBtn);//地点

        cartype_textview = (TextView)findViewById(R.id.cartype_textview);
        placeBtn = (LinearLayout)findViewById(R.id.placeBtn);//地点
        location_textview = (TextView)findViewById(R.id.location_textview);
        editText = (EditText)findViewById(R.id.editText);
        mExpectPricesEditText = (EditText)findViewById(R.id.expectPricesEditText);
        mSupplementEditText = (DiDiSupplementEditText)findViewById(R.id.didibaicar_text);
        shan_textview = (TextView)findViewById(R.id.shan_textview);
        shijin_textview = (TextView)findViewById(R.id.shijin_textview);
        mexpectpriceTip = (TextView) findViewById(R.id.tv_expectprices_tip);

        //相片
        photo1 = (RoundedImageView)findViewById(R.id.photo1);
        photo2 = (RoundedImageView)findViewById(R.id.photo2);

        photo1.setCornerRadius(10);
        photo2.setCornerRadius(10);

        //键盘监听
        ResizeLinearLayout ll = (ResizeLinearLayout)findViewById(R.id.linear_sellcar_root);
        // A drop in height is read as the keyboard opening; an equal or larger height clears the
        // flag, e.g. 1200 to 700 sets true and 700 to 1200 sets false.
        ll.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh){
                    isOpenSoftKeyBoard = true;
                }else{
                    isOpenSoftKeyBoard = false;
                }
            }
        });
    }

    @Override
    public void initData() {

        // Two empty placeholders, one per photo slot, so onActivityResult can replace entries by
        // index 0 or 1 without going out of bounds.
        list.add("");
        list.add("");

        // Restores the last city, model and registration date saved under the didi_s_* keys; each
        // label is set only when its value is present.
        property = new ShareLastProperty(getApplicationContext());
        cityInfo = (CitySelectReturnBean)property.getObject("didi_s_city_key");
        carInfo = (SelectCarInfo) property.getObject("didi_s_carinfo_key");
        String strTime = (String)property.getObject("didi_s_time_key");

        if(cityInfo != null)
            location_textview.setText(cityInfo.getCityname());

        if(carInfo != null)
            cartype_textview.setText(carInfo.getDetailName());

        if(strTime != null)
            shijin_textview.setText(strTime);

    }

    @Override
    public void initEvent() {
        llDSCCarType.setOnClickListener(this);
        placeBtn.setOnClickListener(this);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        registrationBtn.setOnClickListener(this);
        mileageBtn.setOnClickListener(this);
        mBottomPublishBtn.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is rejected only once the text has more than one character: "0"
                // alone is kept, while "05" shows a toast and clears the field.
                if(s.toString().length() > 1) {
                    String firstLetter = s.toString().substring(0, 1);
                    if ("0".equals(firstLetter)) {
                        showToast(getApplicationContext(),"输入不合法", Toast.LENGTH_SHORT);
                        editText.setText("");
                    }
                }
            }
        });
    }

    /**
     * 选择照片的popwindow
     */
    private void initPhotoPopupWindow(){
        // Built once and reused: the first item passes 0 to openCameraOrAlbum, the second passes
        // 1, and the cancel item runs no code of its own.
        if (popwindow == null) {
            popwindow = new PopupWindowSelectPhoto(this, 0, this.getContainerView());
            popwindow.addItem(
                    getString(R.string.common_photo_getphoto_openalum),
                    new APopupWindow.onClickItemListener() {
                        @Override
                        public void clickItem(View view) {
                            openCameraOrAlbum(0);
                        }
                    });
            popwindow.addItem(
                    getString(R.string.common_photo_getphoto_opencarmer),
                    new APopupWindow.onClickItemListener() {

                        @Override
                        public void clickItem(View view) {
                            openCameraOrAlbum(1);
                        }
                    });
            popwindow.addCancelItem(
                    getString(R.string.common_photo_getphoto_cancel),
                    new APopupWindow.onClickItemListener() {
                        @Override
                        public void clickItem(View view) {
                        }
                    });
        }
    }

    private void openCameraOrAlbum(int getType){
        Intent photo = new Intent();
        photo.setClass(this, PhotoChoose.class);
        // getType is swapped into the getphoto.key extra, 0 becomes 1 and 1 becomes 0; any other
        // value sends no extra. Request code 2 routes the result to the photo branch of
        // onActivityResult.
        if (getType == 0) {
            photo.putExtra("getphoto.key", 1);
        }else if (getType == 1) {
            photo.putExtra("getphoto.key", 0);
        }
        startActivityForResult(photo, 2);
    }

    /**
     * Makes the mileage field focusable, focuses it and forces the soft keyboard up through both
     * showSoftInput and toggleSoftInput.
     */
    private void openMileageInput(){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Same steps as openMileageInput, applied to the expected price field.
     */
    private void openExpectpriceInput(){
        mExpectPricesEditText.setFocusable(true);
        mExpectPricesEditText.setFocusableInTouchMode(true);
        mExpectPricesEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mExpectPricesEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The date picker is created once; a picked date is shown and saved under didi_s_time_key,
     * which initData reads back. Calling again while it shows dismisses it, so the registration
     * row toggles the picker.
     */
    private void openCardTimePopupWindow(){
        if (dPickerPopupWindow == null){
            dPickerPopupWindow = new DatePickerPopupWindow(this, new DatePickerPopupWindow.OnDatePickerInfoListener() {

                @Override
                public void onDateReceiver(String mDate) {
                    shijin_textview.setText(mDate);
                    property.putObject("didi_s_time_key",mDate);
                }
            });
            dPickerPopupWindow.setAutoScrollDirect(1);
        }
        if (!dPickerPopupWindow.isShowing()){
            dPickerPopupWindow.showAtLocation(findViewById(R.id.frame_sellcar), Gravity.BOTTOM, 0, 0);
        }else{
            dPickerPopupWindow.dismiss();
        }
    }

    /**
     * The photo menu is shown only when hidden; the slot that receives the result is picflag,
     * which onClick sets before calling here.
     */
    private void openPhotoSelctPopupWindow(){
        //调出popwindow选择图片
        initPhotoPopupWindow();
        if (!popwindow.isShowing())
        {
            popwindow.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Each call creates a new tip and replaces carpopupwindow. x is the anchor's screen left minus
     * the popup width plus 70 and y is its top plus 10, e.g. left 600 and width 300 give x 370.
     */
    private void openMileageTipPopupWindow(){
        int [] location = new int[2];
        shan_textview.getLocationOnScreen(location);
        carpopupwindow = new Carpopupwindow(this,getString(R.string.didi_sell_car_milleage_inputhint));
        carpopupwindow.showAtLocation(shan_textview, 0, location[0] - carpopupwindow.getWidth()+70, location[1]+10);
    }

    /**
     * Same placement rule as openMileageTipPopupWindow, anchored on the expected price tip label.
     */
    private void openExpectpriceTipPopupWindow(){
        int [] location = new int[2];
        mexpectpriceTip.getLocationOnScreen(location);
        carpopupwindow = new Carpopupwindow(this,getString(R.string.didi_sell_car_expectprice_inputhint));
        carpopupwindow.showAtLocation(mexpectpriceTip, 0, location[0] - carpopupwindow.getWidth() + 70, location[1] + 10);
    }

    /**
     * The flag goes out as the only_show_city extra, and request code 1 brings the chosen city
     * back to onActivityResult.
     */
    private void selectCity(boolean mCrossProvinceCity){
        Intent i = new Intent(this,CitySelectList.class);
        i.putExtra("only_show_city", mCrossProvinceCity);
        startActivityForResult(i,1);
    }

    /**
     * Needs a city, a car model and a non-empty registration date label; mileage, price and remark
     * are checked separately in publish.
     */
    private boolean canPublish(){
        if (cityInfo == null || carInfo == null || "".equals(shijin_textview.getText().toString())){
            return false;
        }
        return true;
    }

    @Override
    protected void hideCarHelpTypeLayout(boolean mneedshow){

    }

    /**
     * Returns true and shows a tip when mileage is empty, which stops publish. After 50 ms the
     * field is refocused only if the keyboard counts as open.
     */
    private boolean needShowMileageTip(){
        boolean b = false;
        if ((editText.getText().toString()).equals("")){
            openMileageTipPopupWindow();
            // Held in a final local so the delayed dismiss closes this popup even if another tip
            // replaces carpopupwindow first.
            final Carpopupwindow tip = carpopupwindow;

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //抬起键盘
                    if (isOpenSoftKeyBoard) {
                        openMileageInput();
                    }
                }
            }, 50);

            // Dismisses the tip opened above 2000 ms later.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip.dismiss();
                }
            }, 2000);
            b = true;
        }

        return b;
    }

    /**
     * Same flow as needShowMileageTip, for the expected price field and its tip.
     */
    private boolean needShowExpectpriceTip(){
        boolean b = false;
        if ((mExpectPricesEditText.getText().toString()).equals("")){
            openExpectpriceTipPopupWindow();
            final Carpopupwindow tip = carpopupwindow;

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //抬起键盘
                    if (isOpenSoftKeyBoard) {
                        openExpectpriceInput();
                    }
                }
            }, 50);

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip.dismiss();
                }
            }, 2000);
            b = true;
        }

        return b;
    }

    /**
     * Checks run in order and stop at the first failure: required choices, then a known device
     * location, then a remark. Only the first two failures also hide the keyboard.
     */
    private void publish(){
        //校验
        if (!canPublish()){
            showIncompletelyInfo();
            hideSoftInput();
            return;
        }

        //检查定位信息
        if (ClientApplication.getLocationBean() == null){
            showlocationFaliuer();
            hideSoftInput();
            return;
        }

        // Incomplete only when both the typed remark and the recording path are empty; either one
        // alone is enough.
        if ("".equals(mSupplementEditText.getEditableText().toString())&&"".equals(getRecordFilePath())) {
            showIncompletelyInfo();
            return;
        }

        // The && short-circuits, so the price tip is checked only when mileage is filled; a tap
        // shows at most one tip, and mileage comes first.
        if (!needShowMileageTip() && !needShowExpectpriceTip()){
            hideSoftInput();

            //防止过快点击
            mBottomPublishBtn.setClickable(false);
            // The button stays unclickable for 500 ms to absorb repeat taps while the request is
            // sent.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomPublishBtn.setClickable(true);
                }
            }, 500);

            //发布需求
            publishNow();
        }
    }

    /**
     * Copies the form values and the app-wide device location into the request map. The expected
     * price goes under budget and the chosen city under belong, while city and location come from
     * the device. This relies on publish having already checked carInfo, cityInfo and the location
     * for null.
     */
    private void publishNow(){

        Map<String, String> params = new HashMap<>();
        String sid = DidiRule.getSid(DidiSellCar.class.getSimpleName());
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        String remark = mSupplementEditText.getEditableText().toString();
        String mileage = editText.getText().toString();
        String brandid = carInfo.getBrandId();
        String modelid = carInfo.getModelId();
        String detailid = carInfo.getDetailId();
        String belong = cityInfo.getCityname();
        String demandtime = shijin_textview.getText().toString();
        String expectprice = mExpectPricesEditText.getText().toString();

        LocationBean locationBean = ClientApplication.getLocationBean();
        String longitude = String.valueOf(locationBean.longitude);
        String latitude = String.valueOf(locationBean.latitude);
        String city = locationBean.getCity();
        String location = locationBean.getAddStr();

        params.put("sid", sid);
        params.put("userid", userid);
        params.put("remark", remark);
        params.put("city", city);
        params.put("location", location);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("mileage", mileage);
        params.put("belong", belong);
        params.put("demandtime", demandtime);
        params.put("brandid", brandid);
        params.put("modelid", modelid);
        params.put("detailid", detailid);
        params.put("budget", expectprice);

        //调用发布接口
        publish(true, params, true, list);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, and request codes other than 0, 1 and 2 are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    SelectCarInfo selectcarinfo = (SelectCarInfo) data
                            .getSerializableExtra("result_key");
                    if (selectcarinfo != null) {
                        // The label falls back to the brand name when the model name is empty.
                        cartype_textview.setText(selectcarinfo.getModelName().equals("") ? selectcarinfo.getBrandName() : selectcarinfo.getModelName());
                    }
                    // The field and its saved value take the result as it came, so a null result
                    // clears the choice and makes canPublish fail.
                    carInfo = selectcarinfo;
                    property.putObject("didi_s_carinfo_key",carInfo);
                    break;
                case 1:
                    CitySelectReturnBean cityName = (CitySelectReturnBean)data
                            .getSerializableExtra("didizengshilist_result");
                    if (cityName != null) {
                        location_textview.setText(cityName.getCityname());
                    }
                    cityInfo = cityName;
                    property.putObject("didi_s_city_key",cityInfo);
                    break;
                case 2:
                    isSelectPhoto = true;
                    ArrayList<String> stringArrayList = data.getStringArrayListExtra("getphoto.pathkey");
                    // 获取截图的路径
                    String path = null;
                    // A list extra wins and its first path is used; otherwise the same key is read
                    // as a single string.
                    if (stringArrayList == null) {
                        path = data.getStringExtra("getphoto.pathkey");
                    } else {
                        path = stringArrayList.get(0);
                    }
                    // Decodes a thumbnail with ImageHelper using 150, 150 and stores it by
                    // picflag: 0 fills photo1, any other value fills photo2. The path replaces
                    // that slot's entry in list.
                    Bitmap temp = ImageHelper.getBitmapFromPath(path, 150, 150);
                    if (picflag == 0){
                        bitmaps[0] = temp;
                        photo1.setImageBitmap(temp);
                        list.set(0,path);
                    }else {
                        bitmaps[1] = temp;
                        photo2.setImageBitmap(temp);
                        list.set(1,path);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each thumbnail not already recycled is recycled and its slot cleared.
        if (bitmaps[0] != null){
            if (!bitmaps[0].isRecycled()){
                bitmaps[0].recycle();
                bitmaps[0] = null;
            }
        }

        if (bitmaps[1] != null){
            if (!bitmaps[1].isRecycled()){
                bitmaps[1].recycle();
                bitmaps[1] = null;
            }
        }
    }

    @Override
    protected ViewGroup getContainerView() {
        return (ViewGroup)findViewById(R.id.relative_sellcar_contianer);//必须传入RelactiveLayout作为总的容器，否则popupwindow无法正确显示
    }

    @Override
    protected void hideSendLL() {
        //这里不需要，什么都不做
    }

    /**
     * A finished recording hides the record layout and shows the reback layout; onRecordStarted
     * hides the reback layout again.
     */
    @Override
    protected void onRecordFinished() {
        hideRecordLayout();
        showRebackLayout();
    }

    @Override
    protected void onRecordStarted() {
        hideRebackLayout();
    }

    @Override
    protected View getRecordBtnView() {
        return mBottomRecordView;
    }

    @Override
    protected boolean isOneToOneDemand() {
        return false;
    }

    @Override
    protected String getMid() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // picflag is set before the photo menu opens so the result lands in the tapped slot. The
        // mileage row only focuses its field, while the registration row toggles the date picker.
        switch (v.getId())
        {
            case R.id.btn_commondemand_publish:
                publish();
                break;
            case R.id.photo1:
                picflag = 0;
                openPhotoSelctPopupWindow();
                break;
            case R.id.photo2:
                picflag = 1;
                openPhotoSelctPopupWindow();
                break;
            case R.id.llDSCCarType:
                selectModel(true);
                break;
            case R.id.registrationBtn:
                openCardTimePopupWindow();
                break;
            case R.id.mileageBtn:
                openMileageInput();
                break;
            case R.id.placeBtn:
                selectCity(true);
                break;
        }
    }
}
