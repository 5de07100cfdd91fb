/*
 * Collects a new convoy's badge image, name, location and slogan, and submits them through
 * GaragePresenter. Each field row opens a picker or editor activity, and onActivityResult copies
 * the returned value into a view or field. A badge is uploaded as soon as it is picked, and the
 * address from the server reply fills logoUrl. The complete button checks every field before it
 * sends the request with the id from the launching intent. On success the activity returns
 * RESULT_OK with an "iscreate" extra and finishes.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.BitmapLoader;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateConvoy extends BaseActivity {

    private RelativeLayout signLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout sloganLayout;

    private TextView nameText;
    private TextView addressText;
    private TextView sloganText;
    private TextView completeText;

    private CircleImageView convoySign;

    /**
     * Replaced with a fresh AddressInfo on every activity result, and filled only when an address
     * result arrives.
     */
    private AddressInfo selectedAddress;

    private ActionSheet photoMenu;

    /**
     * Empty until an upload reply is parsed. The complete button treats empty as a failed upload,
     * even when logoPath is set.
     */
    private String logoUrl = "";
    private String logoPath;
    /**
     * Filled from getCity and getProvince of the chosen address. These values are sent to the
     * server, while the text shown comes from the separate name getters.
     */
    private String cityName = "";
    private String provinceName = "";
    /**
     * Taken from the "id" extra in initData and passed through unchanged as the request's "id"
     * parameter.
     */
    private String convoyId = "";

    /**
     * Never reassigned here; it is sent to the address picker as "isFromPeccancy".
     */
    private boolean fromPeccancy = true;

    private GaragePresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_create_convoy_layout);
        TitleBarHelper.initTitle(this, "创建车队");
        bindViews();
    }

    /**
     * initListener dereferences these views, so this must have run before listeners are attached.
     */
    private void bindViews() {
        convoySign = (CircleImageView) findViewById(R.id.convoy_sign);
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        sloganLayout = (RelativeLayout) findViewById(R.id.rl_slogan);
        nameText = (TextView) findViewById(R.id.convoy_name);
        addressText = (TextView) findViewById(R.id.convoy_address);
        sloganText = (TextView) findViewById(R.id.convoy_slogan);
        completeText = (TextView) findViewById(R.id.complete);
    }

    @Override
    public void initData() {
        presenter = new GaragePresenter(this);
        // Set by start(); when the activity is launched some other way without that extra, this is
        // null and the null goes into the request map.
        convoyId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent resultdata) {
        selectedAddress = new AddressInfo();
        StringBuilder ressb = new StringBuilder();
        // Picker and editor results arrive with RESULT_OK (-1). The address picker's result is
        // matched on result code 1 instead, so it is handled in the separate branch below.
        if (resultcode == Activity.RESULT_OK) {
            switch (requestcode) {
                case 1:// 选择相册数据返回
                    if (resultdata != null) {
                        ArrayList<String> paths = resultdata.getStringArrayListExtra("getphoto.pathkey");
                        if (paths != null) {
                            // Only the first path is used. The badge preview is shown and the
                            // upload starts right away, before the user presses complete.
                            logoPath = paths.get(0);
                            Bitmap bitmap = BitmapLoader.loadBitmap(logoPath, 128, 128);
                            convoySign.setImageBitmap(bitmap);
                            uploadLogo(logoPath);
                        }
                    }
                    break;
                case 3:// 拍照数据返回
                    if (resultdata != null) {
                        // A photo is not uploaded directly. Its path goes to PreclipActivity, and
                        // the path that comes back under "BACK_PATH" with request code 5 is what
                        // gets shown and uploaded.
                        logoPath = resultdata.getStringExtra("getphoto.pathkey");
                        Intent intent = new Intent(this, PreclipActivity.class);
                        intent.putExtra("TO_PATH", logoPath);
                        startActivityForResult(intent, 5);
                    }
                    break;
                case 5:
                    if (resultdata != null) {
                        logoPath = resultdata.getStringExtra("BACK_PATH");
                        Bitmap bitmap = BitmapLoader.loadBitmap(logoPath, 128, 128);
                        convoySign.setImageBitmap(bitmap);
                        uploadLogo(logoPath);
                    }
                    break;
                case 10:
                    // Codes 10 and 11 are the requests started from the name and slogan rows, and
                    // the edited text comes back under the same key that was sent.
                    nameText.setText(resultdata.getStringExtra("editactivity.key"));
                    break;
                case 11:
                    sloganText.setText(resultdata.getStringExtra("editactivity.key"));
                    break;
            }
        } else if (resultcode == 1) {
            switch (requestcode) {
                case 101:
                    if (resultdata != null) {
                        selectedAddress = (AddressInfo) resultdata
                                .getSerializableExtra("backADD1");

                        // The shown text is built from the name getters, e.g. province name P and
                        // city name C give "P C " with a trailing space. That space keeps the
                        // address check non-empty once anything is chosen.
                        ressb.append(selectedAddress.getProvinceName() + " ");
                        ressb.append(selectedAddress.getCityName() + " ");
                        addressText.setText(ressb);

                        provinceName = selectedAddress.getProvince();
                        cityName = selectedAddress.getCity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 创建车队
    private void createConvoy(String cityName, String provinceName, String slogan, String logourl, String id, String name) {

        // HashMap accepts null values, so a null id or user id is put into the map as-is.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        parms.put("name", name);
        parms.put("slogan", slogan);
        parms.put("city", cityName);
        parms.put("province", provinceName);
        parms.put("id", id);
        parms.put("logo", logourl);

        presenter.createConvoy(new DataCallback() {

            @Override
            public void onSuccess(Object result) {
                // Expects the presenter to hand back the success message as a String, which is
                // shown before returning.
                showSuccess((String) result);
            }

            @Override
            public void onFailure(String json) {
                // Failure and error messages are shown as toasts, and the screen stays open so the
                // user can retry.
                Toast.makeText(CreateConvoy.this, json, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String json) {
                Toast.makeText(CreateConvoy.this, json, Toast.LENGTH_SHORT).show();
            }

            public void showSuccess(String data) {
                Toast.makeText(CreateConvoy.this, data, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("iscreate", true);
                // The caller that used start() sees request code 1 with RESULT_OK and can read
                // "iscreate" to know a convoy was made.
                setResult(RESULT_OK, intent);
                finish();
            }
        }, parms);
    }

    private void uploadLogo(String path) {
        // Clearing first means a new upload that fails, or a tap on complete before the reply
        // arrives, leaves logoUrl empty. The complete button then reports the upload as failed
        // instead of sending an older address.
        logoUrl = "";
        final ImageUploader uploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                switch (response.getState()) {
                    case OK:
                        try {
                            JSONObject jsObject = new JSONObject(response.getBody());
                            // strip quotes, escapes and array brackets from the returned logo address
                            logoUrl = jsObject.getString("data");
                            logoUrl = logoUrl.replace("\"", "");
                            logoUrl = logoUrl.replace("\\", "");
                            logoUrl = logoUrl.replace("[", "");
                            logoUrl = logoUrl.replace("]", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // The toast is posted through runOnUiThread so it can be shown even when
                        // this callback runs off the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreateConvoy.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            }
        });
        uploader.bindActivity(this);
        // The compressed image, not the original file at path, is what gets uploaded.
        uploader.upload("1", ImageCompressor.compress(path, 25, 128, 128));
    }

    @Override
    public void initListener() {
        completeText.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {

                // Checks run in a fixed order and only the first missing item is reported: badge
                // chosen, badge uploaded, name, location, slogan.
                if (TextUtils.isEmpty(logoPath)) {
                    Toast.makeText(CreateConvoy.this, "请设置队徽", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(logoUrl)) {
                    Toast.makeText(CreateConvoy.this, "队徽上传失败", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(nameText.getText().toString())) {
                    Toast.makeText(CreateConvoy.this, "请设置车队名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(addressText.getText().toString())) {
                    Toast.makeText(CreateConvoy.this, "请设置车队所在地", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(sloganText.getText().toString())) {
                    Toast.makeText(CreateConvoy.this, "请设置车队口号", Toast.LENGTH_SHORT).show();
                } else {
                    createConvoy(cityName, provinceName, sloganText.getText().toString(), logoUrl, convoyId, nameText.getText().toString());
                }
            }
        });
        nameLayout.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(CreateConvoy.this, PersonalEditActivity.class);
                intent.putExtra("editactivity.key", nameText.getText().toString().trim());
                intent.putExtra("title", "车队名称");
                // The name editor gets a "limit" of 10 and the slogan editor one of 20. Both
                // return on the request codes handled in onActivityResult.
                intent.putExtra("limit", 10);

                startActivityForResult(intent, 10);
            }
        });
        sloganLayout.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(CreateConvoy.this, PersonalEditActivity.class);
                intent.putExtra("editactivity.key", sloganText.getText().toString().trim());
                intent.putExtra("title", "车队口号");
                intent.putExtra("limit", 20);

                startActivityForResult(intent, 11);
            }
        });
        addressLayout.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent();
                // An empty AddressInfo is passed in, so the picker starts with no preselection;
                // its choice returns on request code 101.
                intent.putExtra("address", new AddressInfo());
                intent.putExtra("isFromPeccancy", fromPeccancy);
                intent.setClass(CreateConvoy.this, AddManagement.class);
                startActivityForResult(intent, 101);

            }
        });
        signLayout.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                // A new sheet is built on each tap and anchored to the view with id top. The
                // cancel item dismisses it through the photoMenu field, so that field must hold
                // the sheet being shown.
                photoMenu = new ActionSheet(CreateConvoy.this, 0,
                        findViewById(R.id.top));
                photoMenu.addItem(getResources().getString(R.string.personal_info_choose_camera),
                        new ActionSheetItem.ActionSheetItemListener() {

                            @Override
                            public void onItemClick(View view) {
                                CameraHelper.getInstance(CreateConvoy.this).requestCamera();
                            }
                        }, false);
                photoMenu.addItem(getResources().getString(R.string.personal_info_choose_album),
                        new ActionSheetItem.ActionSheetItemListener() {

                            @Override
                            public void onItemClick(View view) {
                                CameraHelper.getInstance(CreateConvoy.this).requestAlbum(true, 1);
                            }
                        }, false);
                photoMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                        new ActionSheetItem.ActionSheetItemListener() {

                            @Override
                            public void onItemClick(View view) {
                                photoMenu.dismiss();
                            }
                        }, true);
                photoMenu.show();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 7:
                // Code 7 needs one granted result before the camera opens. Code 8 needs two, both
                // granted, before the album opens with the same arguments requestAlbum uses. Any
                // denial shows a permission tip instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(this).openCamera();
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                }
                break;
            case 8:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(this).openAlbum(true, 1);
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                }
                break;
        }
        // Called after the local handling so BaseActivity still sees every permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    public static void start(Activity activity, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(activity, CreateConvoy.class);
        // Request code 1 is the code the caller should match when reading this screen's result.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release runs on every pause. Each later use goes back through CameraHelper.getInstance
        // with this activity.
        CameraHelper.release();
    }
}
