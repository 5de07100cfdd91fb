/*
 * Shows one convoy's details and lets a captain edit its name, slogan, notice, region and logo.
 * The tid and isCap extras, set by start, drive the screen: isCap "1" shows the edit icons and
 * attaches the row click handlers. loadDetail both fetches and submits, posting every edited field
 * that is non-empty. Each edit therefore goes from an editor result in onActivityResult, into a
 * field, and then into a new loadDetail call. The first successful response fills the views and
 * installs the quit and link handlers; later responses only show their message. Logo changes run
 * from camera or album, through an optional crop, to an upload, and then to loadDetail with the
 * returned URL.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.BitmapLoader;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.appmode.my._beans.ConvoyDetail;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队信息界面
 */
public class ConvoyInfo extends BaseActivity implements View.OnClickListener {

    private TextView editNameTv;
    private GaragePresenter convoyService;
    private TextView editAddressTv;
    private TextView arrangeTvt;
    private ImageView editBackgroundIv;
    private RelativeLayout nameInfoItem;
    private RelativeLayout addressInfoItem;
    private TextView combatPowerTvt;
    private ImageView back;
    /**
     * Holds the isCap extra after initData; "1" enables editing and switches the quit prompt to
     * the disband warning.
     */
    private String isCaptain = "";
    private TextView tittle;
    private TextView rightTittle;
    private TextView sloganTv;
    private TextView noticeTv;
    /**
     * Province and city ids from the address picker. They are sent as tad and ted, and only when
     * both are non-empty.
     */
    private String adCode = "";
    private String adExtraCode = "";
    private RelativeLayout sloganInfoItem;
    private RelativeLayout convoyNukeInfoItem;
    private FrameLayout linkFl;
    private String teamId = ""; // 保存车队id
    private ActionSheet actionSheet;
    private String photoPath;
    /**
     * Edited values waiting to be submitted. None of them is cleared after a request, so every
     * later loadDetail sends them again.
     */
    private String convoyName;
    private String convoySlogan;
    private String convoyNotice;
    /**
     * Set by the first successful response. After that, responses are treated as edit
     * confirmations and only their message is shown.
     */
    private boolean dataLoaded = false;
    /**
     * Forwarded to the address picker; nothing in this class changes it.
     */
    private boolean isFromPeccancy = true;
    /**
     * Server URL of an uploaded logo; empty until an upload succeeds, and then included in every
     * request.
     */
    private String logoUrl = "";
    private ImageView editNameIv;
    private ImageView editAddressIv;
    private ImageView editSloganIv;
    private ImageView editNokeIv;
    private AddressInfo address;

    @Override
    public void initView() {
        setContentView(R.layout.activity_convoy_info_layout);

        editNameTv = (TextView) findViewById(R.id.convoy_name);
        editAddressTv = (TextView) findViewById(R.id.convoy_address);
        sloganTv = (TextView) findViewById(R.id.convoy_slogan);
        combatPowerTvt = (TextView) findViewById(R.id.convoy_combat_power);
        arrangeTvt = (TextView) findViewById(R.id.convoy_arrange);
        noticeTv = (TextView) findViewById(R.id.convoy_notice);
        tittle = (TextView) findViewById(R.id.title);
        rightTittle = (TextView) findViewById(R.id.right_title);
        back = (ImageView) findViewById(R.id.img_back);
        editBackgroundIv = (ImageView) findViewById(R.id.img_bg);
        nameInfoItem = (RelativeLayout) findViewById(R.id.rl_name);
        addressInfoItem = (RelativeLayout) findViewById(R.id.rl_address);
        sloganInfoItem = (RelativeLayout) findViewById(R.id.rl_slogan);
        convoyNukeInfoItem = (RelativeLayout) findViewById(R.id.rl_notice);
        linkFl = (FrameLayout) findViewById(R.id.fl_link);
        editNameIv = (ImageView) findViewById(R.id.iv_name);
        editAddressIv = (ImageView) findViewById(R.id.iv_address);
        editSloganIv = (ImageView) findViewById(R.id.iv_slogan);
        editNokeIv = (ImageView) findViewById(R.id.iv_notice);
    }

    @Override
    public void initData() {
        tittle.setText("车队信息");
        rightTittle.setText("退出车队");

        // Both extras come from start; the same teamId is used for fetching, editing and quitting.
        teamId = getIntent().getStringExtra("tid");
        isCaptain = getIntent().getStringExtra("isCap");
        if ("1".equals(isCaptain)) {
            editNameIv.setVisibility(View.VISIBLE);
            editAddressIv.setVisibility(View.VISIBLE);
            editSloganIv.setVisibility(View.VISIBLE);
            editNokeIv.setVisibility(View.VISIBLE);
        } else {
            editNameIv.setVisibility(View.GONE);
            editAddressIv.setVisibility(View.GONE);
            editSloganIv.setVisibility(View.GONE);
            editNokeIv.setVisibility(View.GONE);
        }
        // The presenter must exist before loadDetail, which sends every request through it.
        convoyService = new GaragePresenter(ConvoyInfo.this);
        loadDetail();
    }

    // 请求车队信息，同时提交已修改的字段
    private void loadDetail() {
        // The tid and userid parameters are always sent; each optional field is added only when it
        // is non-empty. An initial load with no edits therefore sends just these two entries.
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", teamId);
        map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        if (!TextUtils.isEmpty(convoyName)) {
            map.put("tname", convoyName);
        }
        if (!TextUtils.isEmpty(convoyNotice)) {
            map.put("comment", convoyNotice);
        }
        // The region ids are sent only as a pair; if either id is empty, neither is sent.
        if (!TextUtils.isEmpty(adCode) && !TextUtils.isEmpty(adExtraCode)) {
            map.put("tad", adCode);
            map.put("ted", adExtraCode);
        }
        if (!TextUtils.isEmpty(convoySlogan)) {
            map.put("tasy", convoySlogan);
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            map.put("logo", logoUrl);
        }
        convoyService.requestConvoyInfo(new DataCallback<ConvoyDetail>() {
            @Override
            public void onSuccess(final ConvoyDetail data) {
                // Only the first response builds the screen; later ones come from edit
                // submissions.
                if (!dataLoaded) {
                    if (data != null) {
                        // The quit handler captures the response so that data.getUserId() is
                        // passed to confirmQuit. It does nothing until both isCaptain and teamId
                        // are non-empty.
                        rightTittle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(isCaptain) && !TextUtils.isEmpty(teamId)) {
                                    confirmQuit(isCaptain, teamId, data.getUserId());
                                }
                            }
                        });
                    }
                    noticeTv.setText(data.getComment());
                    editNameTv.setText(data.getName());
                    editAddressTv.setText(data.getAddress());
                    sloganTv.setText(data.getSlogan());
                    combatPowerTvt.setText(data.getCombatPower() + "分");
                    // A rank of "0" and an empty rank are shown with the same not-ranked label;
                    // any other rank text is shown as returned.
                    if ("0".equals(data.getRank())||TextUtils.isEmpty(data.getRank())) {
                        arrangeTvt.setText("未上榜");
                    } else {
                        arrangeTvt.setText(data.getRank());
                    }
                    // Loads the convoy logo into the header image, with a placeholder drawable.
                    ImageLoader2.load(ConvoyInfo.this, data.getLogo(), editBackgroundIv, R.drawable.morenshangpin_144ico);
                    // The link opens CommonNetWebview, which receives the response's link URL
                    // through the url extra.
                    linkFl.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("url", data.getLinkUrl());
                            intent.setClass(ConvoyInfo.this, CommonNetWebview.class);
                            startActivity(intent);
                        }
                    });
                    dataLoaded = true;
                } else {
                    // Confirmation for an edit submission; the views were already updated locally
                    // in onActivityResult.
                    Toast.makeText(ConvoyInfo.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Calls the base callback first, then shows the error text.
                super.onFailure(errorMessage);
                Toast.makeText(ConvoyInfo.this, errorMessage, Toast.LENGTH_SHORT)
                        .show();
            }
        }, map);
    }

    /**
     * Sends the exit request for the given team and user. On success it shows the server response,
     * returns to PersonalMyGarage and closes this screen.
     */
    private void quitConvoy(String teamId, String userId) {
        convoyService.exitConvoy(new DataCallback<String>() {

            @Override
            public void onSuccess(String response) {
                Toast.makeText(ConvoyInfo.this, response, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // CLEAR_TOP removes the activities above an existing PersonalMyGarage instead of
                // stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(ConvoyInfo.this, PersonalMyGarage.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(ConvoyInfo.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }, teamId, userId);
    }

    @Override
    public void initListener() {
        // Reads isCaptain, so this must run after initData; before that the field is "" and the
        // non-captain branch would be taken.
        if (isCaptain.equals("1")) {
            convoyNukeInfoItem.setOnClickListener(this);
            nameInfoItem.setOnClickListener(this);
            addressInfoItem.setOnClickListener(this);
            sloganInfoItem.setOnClickListener(this);
        } else {
            // Non-captains get no row handlers, so the rows cannot be clicked to edit.
            convoyNukeInfoItem.setOnClickListener(null);
            nameInfoItem.setOnClickListener(null);
            addressInfoItem.setOnClickListener(null);
            sloganInfoItem.setOnClickListener(null);
        }
        // Every user gets the logo action sheet, captain or not. It offers camera, album and
        // cancel, and the sheet is rebuilt on every tap.
        editBackgroundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet = new ActionSheet(ConvoyInfo.this, 0, findViewById(R.id.rl_title));
                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View itemView) {
                                // The camera and album requests are continued by
                                // onRequestPermissionsResult and onActivityResult.
                                CameraHelper.getInstance(ConvoyInfo.this).requestCamera();
                            }
                        }, false);

                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View itemView) {
                                CameraHelper.getInstance(ConvoyInfo.this).requestAlbum(true, 1);
                            }
                        }, false);

                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View itemView) {
                                actionSheet.dismiss();
                            }
                        }, true);
                actionSheet.show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Entry point for this screen; tid is the convoy id, and isCap "1" marks the caller as
     * captain.
     */
    public static void start(Activity a, String tid, String isCap) {

        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        intent.putExtra("isCap", isCap);
        intent.setClass(a, ConvoyInfo.class);
        a.startActivity(intent);
    }

    /**
     * Does nothing when isCaptain is empty. Otherwise it asks for confirmation and calls
     * quitConvoy only from the confirm button; cancel only closes the dialog.
     */
    private void confirmQuit(String isCaptain, final String teamId, final String userId) {

        if (!TextUtils.isEmpty(isCaptain)) {
            // A captain sees the warning that quitting disbands the convoy; other members see a
            // plain quit question.
            ConfirmDialog confirmDialog = new ConfirmDialog(ConvoyInfo.this,
                    isCaptain.equals("1") ? "退出后将解散车队" : "是否退出车队",
                    "再忍忍", "去意已决", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    quitConvoy(teamId, userId);
                }
            });
            confirmDialog.show();
        }
    }


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The text rows share this editor intent, which carries the current value, a title and a
        // length limit. Name uses request 10 with limit 10, slogan uses 11 with limit 20, and
        // notice uses 12 with limit 50.
        Intent intent = new Intent(this, PersonalEditActivity.class);
        switch (v.getId()) {
            case R.id.rl_notice:
                intent.putExtra("editactivity.key",
                        noticeTv.getText().toString().trim());
                intent.putExtra("title", "车队公告");
                intent.putExtra("limit", 50);
                startActivityForResult(intent, 12);
                break;
            case R.id.rl_name:
                intent.putExtra("editactivity.key",
                        editNameTv.getText().toString().trim());
                intent.putExtra("title", "车队名称");
                intent.putExtra("limit", 10);
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_address:

                // The address row uses the separate picker, starting from an empty AddressInfo,
                // under request 101; the picker's result is handled in the resultCode 1 branch.
                Intent addIntentActivity = new Intent();
                addIntentActivity.putExtra("address", new AddressInfo());
                addIntentActivity.putExtra("isFromPeccancy", isFromPeccancy);
                addIntentActivity.setClass(this, AddManagement.class);
                startActivityForResult(addIntentActivity, 101);
                break;
            case R.id.rl_slogan:
                intent.putExtra("editactivity.key",
                        sloganTv.getText().toString().trim());
                intent.putExtra("title", "车队口号");
                intent.putExtra("limit", 20);
                startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }

    private void uploadLogo(String path) {

        // On OK, the data string is stripped of quotes, backslashes and square brackets, so a
        // value of ["x.png"] becomes x.png. The result is stored as logoUrl and submitted through
        // loadDetail. A JSON parse failure is only printed, and logoUrl keeps its previous value.
        ImageUploader uploader = new ImageUploader(new ResponseCallback() {

            @Override
            public void onResponse(final ResponseCallback.Response response) {
                switch (response.getStatus()) {
                    case OK:
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.getBody());
                            logoUrl = jsonObject.getString("data");
                            logoUrl = logoUrl.replace("\"", "");
                            logoUrl = logoUrl.replace("\\", "");
                            logoUrl = logoUrl.replace("[", "");
                            logoUrl = logoUrl.replace("]", "");
                            loadDetail();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Error toasts are posted to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(ConvoyInfo.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            }

        });
        uploader.setActivity(ConvoyInfo.this);
        // The compressed copy of the image is uploaded, not the original file.
        uploader.upload("1", ImageCompressor.compress(path, 25, 128, 128));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset on every result; it is only filled from the address picker's reply.
        address = new AddressInfo();
        StringBuilder provinceCityDistrict = new StringBuilder(); // 省市地址的通用字符串容器
        // Photo and text-edit results arrive with RESULT_OK; the address picker replies with
        // result code 1, which is handled below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Takes the first returned path, previews it at 128x128, and uploads it at once
                // without cropping.
                case 1:
                    if (data != null) {
                        ArrayList<String> pathList = data.getStringArrayListExtra("getphoto.pathkey");
                        if (pathList != null) {
                            photoPath = pathList.get(0);
                            Bitmap bitmap = BitmapLoader.loadBitmap(photoPath, 128, 128);
                            editBackgroundIv.setImageBitmap(bitmap);
                            uploadLogo(photoPath);
                        }

                    }
                    break;

                // A single photo path is first sent to PreclipActivity; its cropped result comes
                // back as request 5.
                case 3:
                    if (data != null) {
                        photoPath = data.getStringExtra("getphoto.pathkey");
                        Intent intent = new Intent(ConvoyInfo.this, PreclipActivity.class);
                        intent.putExtra("TO_PATH", photoPath);
                        ConvoyInfo.this.startActivityForResult(intent, 5);
                    }
                    break;

                case 5: // PreclipActivity 裁剪后返回
                    if (data != null) {
                        photoPath = data.getStringExtra("BACK_PATH");
                        Bitmap bitmap = BitmapLoader.loadBitmap(photoPath, 128, 128);
                        editBackgroundIv.setImageBitmap(bitmap);
                        uploadLogo(photoPath);
                    }
                    break;
                // A new name is submitted only when it differs from the displayed text, and the
                // display is updated in both cases. The same pattern is used for requests 11 and
                // 12.
                case 10:
                    convoyName = data.getStringExtra("editactivity.key");
                    if (!convoyName.equals(editNameTv.getText().toString().trim())) {
                        loadDetail();
                    }
                    editNameTv.setText(convoyName);
                    break;
                case 11:
                    convoySlogan = data.getStringExtra("editactivity.key");
                    if (!convoySlogan.equals(sloganTv.getText().toString().trim())) {
                        loadDetail();
                    }
                    sloganTv.setText(convoySlogan);
                    break;
                case 12:
                    convoyNotice = data.getStringExtra("editactivity.key");
                    if (!convoyNotice.equals(noticeTv.getText().toString().trim())) {
                        loadDetail();
                        // A changed notice is also broadcast on the EventBus under the key
                        // isnotice.
                        EventBus.getInstance().post("isnotice", true);
                    }
                    noticeTv.setText(convoyNotice);
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1) {
            switch (requestCode) {
                case 101:// 拿到选择地址的信息
                    if (data != null) {
                        address = (AddressInfo) data.getSerializableExtra("backADD1");
                        // Builds "province city " with a trailing space, so a province A and city
                        // B give "A B ". That text is compared with the displayed address to
                        // decide whether to submit.
                        provinceCityDistrict.append(address.getProvince() + " ");
                        provinceCityDistrict.append(address.getCity() + " ");
                        adCode = address.getProviceId();
                        adExtraCode = address.getCityId();
                        if (!provinceCityDistrict.toString().equals(editAddressTv.getText().toString())) {
                            loadDetail();
                        }
                        editAddressTv.setText(provinceCityDistrict);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request 7 needs a single grant before it opens the camera. Request 8 needs the first two
     * grants before it opens the album with the same arguments as requestAlbum. Any other outcome
     * shows a permission tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(ConvoyInfo.this).openCamera();
                } else {
                    PermissionUtil.showPermissionTip(ConvoyInfo.this, "启用手机相机权限", false);
                }
                break;
            case 8:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(ConvoyInfo.this).openAlbum(true, 1);
                } else {
                    PermissionUtil.showPermissionTip(ConvoyInfo.this, "启用手机SDCard权限", false);
                }
                break;
            default:
                break;
        }
        // The superclass is still notified after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause; the action sheet and permission handlers call getInstance each
        // time they need it.
        CameraHelper.release();
    }
}
