/*
 * Lets a signed-in user edit their profile: nickname, signature, address, sex, avatar and
 * background image. The profile passed in through start fills the form in initData. Sex buttons,
 * the city picker and image picks update fields held on the activity, and saveProfile later sends
 * them all in one update request. Image picks flow through onActivityResult into uploadImage,
 * which counts finished uploads against totalCount, keeps the first returned URL as the new photo
 * or background, and once every upload has answered commits the collected IDs through
 * commitImageIds. isAvatarMode is set when the avatar or background is tapped, and it decides
 * which image, compression and upload type every later step uses.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.UserProfile2;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.imgloader.BitmapLoader;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData and initListener both use the views looked up in initView, so initView has to run
 * before either of them.
 */
public class PersonalInfoNew extends BaseActivity {

    private ImageView backImage;
    private TextView titleView;
    private TextView rightTitleView;
    private TextView sexManText, sexWomanText, sexNoneText;
    private TextView addressView;
    private TextView fromNameView;
    private EditText nickNameEdit;
    private TextView phoneView;
    private EditText describeEdit;
    private ImageView bgImage;
    private RelativeLayout cityLayout;
    private CircleImageView photoImage;
    /**
     * Profile handed over by start under the "bean" extra. When it is null the form stays empty
     * and the save callback never finishes the screen.
     */
    private UserProfile2 userProfile;
    private GaragePresenter profileRequest;//设置用户信息
    private View sexManView, sexWomanView, sexNoneView;
    /**
     * Stays empty until a sex button is tapped, and saveProfile then falls back to the profile's
     * own sex. Otherwise it holds "1", "2" or "0", the same codes the switch in initData reads.
     */
    private String selectedSex = "";
    private String regionCode = "";
    private String cityName = "";
    /**
     * URL from the latest successful upload response, after quotes, backslashes and square
     * brackets have been stripped from it.
     */
    private String uploadedUrl = "";
    /**
     * Set only when isAvatarMode is true and only by the first successful upload of a batch.
     * saveProfile sends it only when hasPhoto is true.
     */
    private String photoUrl = "";
    /**
     * Background counterpart of photoUrl. It is sent as "bgimg" only when hasBgImage is true.
     */
    private String bgImageUrl = "";
    /**
     * True after the avatar is tapped and false after the background is tapped. The permission,
     * menu, result and upload code all branch on it, so it must be set before the picker opens.
     */
    private boolean isAvatarMode = false;
    private boolean hasPhoto = false;
    private boolean hasBgImage = false;
    /**
     * Counts every finished upload response, failed ones included, so the batch closes when it
     * reaches totalCount.
     */
    public int successCount = 0;
    /**
     * Number of responses the current batch waits for: the size of the path list for album picks,
     * and 1 for a camera shot or a cropped image.
     */
    public int totalCount = 0;
    /**
     * Comma-terminated list of returned URLs, for example "a,b,". The trailing comma is cut off
     * before the list is committed.
     */
    public String uploadedIds = "";
    /**
     * Makes only the first successful response of a batch set the new photo or background URL.
     * showPhotoMenu resets it for each new pick.
     */
    private boolean firstUploadDone = false;
    private String picturePath;
    private ActionSheet photoMenu;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by an empty AddressInfo at the start of every onActivityResult call, and filled
     * only by an address result.
     */
    private AddressInfo selectedAddress;
    private GaragePresenter addressRequest;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_info_new);
        backImage = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.title);
        rightTitleView = (TextView) findViewById(R.id.right_title);
        sexManText = (TextView) findViewById(R.id.sex_man);
        sexWomanText = (TextView) findViewById(R.id.sex_woman);
        sexNoneText = (TextView) findViewById(R.id.sex_none);
        addressView = (TextView) findViewById(R.id.address);
        fromNameView = (TextView) findViewById(R.id.from_name);
        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        phoneView = (TextView) findViewById(R.id.phone);
        describeEdit = (EditText) findViewById(R.id.discribe);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        photoImage = (CircleImageView) findViewById(R.id.photo);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        sexManView = findViewById(R.id.v_man);
        sexWomanView = findViewById(R.id.v_woman);
        sexNoneView = findViewById(R.id.v_none);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(PersonalInfoNew.this, "图片正在上传");
        addressRequest = new GaragePresenter(this);
        titleView.setText("修改个人资料");
        rightTitleView.setText("保存");
        profileRequest = new GaragePresenter(this);
        // The profile arrives as a Serializable extra, which start puts under the same "bean" key.
        userProfile = (UserProfile2) getIntent().getSerializableExtra("bean");
        if (userProfile != null) {
            fromNameView.setText(userProfile.getNickname());
            nickNameEdit.setText(userProfile.getNickname());
            // Mask the middle digits of an 11-digit phone number
            if (!TextUtils.isEmpty(ClientApplication.getInstance().getUserInfo().getPhone()) && ClientApplication.getInstance().getUserInfo().getPhone().length() == 11) {
                String phone = ClientApplication.getInstance().getUserInfo().getPhone();
                String replacePhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                phoneView.setText(replacePhone);
            }
            describeEdit.setText(userProfile.getDescription());
            addressView.setText(userProfile.getAddress());
            // This overwrites the description set just above, so the field shows the signature,
            // which is also the value saveProfile sends back as "signature".
            describeEdit.setText(userProfile.getSignature());
            ImageLoader2.load(PersonalInfoNew.this, userProfile.getBgImg(), bgImage, R.drawable.dingcengbeijing_xx);
            ImageLoader2.load(PersonalInfoNew.this, userProfile.getPhoto(), photoImage, R.drawable.morentouxiang_ico);
            // 1男 2女 0无
            switch (userProfile.getSex()) {
                case "1":
                    sexManView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                    sexManView.setAlpha(0.2f);
                    sexManText.setTextColor(getResources().getColor(R.color.color_f5b617));
                    break;
                case "2":
                    sexWomanView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                    sexWomanView.setAlpha(0.2f);
                    sexWomanText.setTextColor(getResources().getColor(R.color.color_f5b617));
                    break;
                case "0":
                    sexNoneView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                    sexNoneView.setAlpha(0.2f);
                    sexNoneText.setTextColor(getResources().getColor(R.color.color_f5b617));
                    break;
            }

        }
    }

    /**
     * Builds the update map from the current form and sends it only when logged in. If not logged
     * in, nothing is sent and the screen does not finish.
     */
    private void saveProfile() {
        final HashMap<String, String> map = new HashMap<>();
        if (LoginHelper.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
            map.put("signature", describeEdit.getText().toString().trim());
            // The address text set by the city picker ends with a space, and trim removes it
            // before sending.
            map.put("address", addressView.getText().toString().trim());
            map.put("nickname", nickNameEdit.getText().toString().trim());
            if (TextUtils.isEmpty(selectedSex)) {
                map.put("sex", userProfile.getSex());
            } else {
                map.put("sex", selectedSex);
            }
            // Image fields are added only after an upload in this session succeeded. Otherwise the
            // server copy is left as it was.
            if (hasBgImage) {
                map.put("bgimg", bgImageUrl);
            }
            if (hasPhoto) {
                map.put("photo", photoUrl);
            }
            profileRequest.updateUserInfo(new DataCallback() {

                @Override
                public void onResult(Object object) {
                    // Adapts the generic result to the String-typed onSuccess below, so the server
                    // must answer with a String or the cast throws.
                    onSuccess((String) object);
                }

                public void onSuccess(String success) {
                    if (userProfile != null) {
                        // When nothing differs from the loaded profile (no sex, photo or
                        // background change and identical trimmed texts), the screen closes
                        // without a toast. Otherwise it shows the server message first. Both paths
                        // finish the activity.
                        if (TextUtils.isEmpty(selectedSex)
                                && TextUtils.isEmpty(bgImageUrl)
                                && TextUtils.isEmpty(photoUrl)
                                && userProfile.getNickname().equals(nickNameEdit.getText().toString().trim())
                                && userProfile.getAddress().equals(addressView.getText().toString().trim())
                                && userProfile.getSignature().equals(describeEdit.getText().toString().trim())) {
                            finish();
                        } else {
                            Toast.makeText(PersonalInfoNew.this, success, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onError(String failed) {
                    // On failure the activity stays open, so the user can retry with Save.
                    ToastUtil.show(PersonalInfoNew.this, failed, Toast.LENGTH_SHORT);
                }
            }, map);
        }
    }


    /**
     * Entry point that packs the profile under "bean" for initData to read.
     */
    public static void start(Context context, UserProfile2 bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.setClass(context, PersonalInfoNew.class);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Camera permission result. Only the first grant is checked before starting the
            // camera.
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(PersonalInfoNew.this).startCamera();
                } else {
                    PermissionUtil.showPermissionTip(PersonalInfoNew.this, "启用手机相机权限", false);
                }
                break;
            // Album permission result. It needs at least two entries, both granted, and then opens
            // the album with the same arguments the menu uses: (true, 1) for the avatar and
            // (false, 9) for the background.
            case 8:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (isAvatarMode) {
                        CameraHelper.getInstance(PersonalInfoNew.this).startAlbum(true, 1);
                    } else {
                        CameraHelper.getInstance(PersonalInfoNew.this).startAlbum(false, 9);
                    }
                } else {
                    PermissionUtil.showPermissionTip(PersonalInfoNew.this, "启用手机SDCard权限", false);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The save request is sent and the activity finishes straight away without waiting for the
        // response, so the success toast or error message may show after the screen is gone.
        saveProfile();
        finish();
    }

    @Override
    public void initListener() {
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // Switching to background mode also clears the batch counters and collected
                    // IDs, so the next batch is counted from zero.
                    isAvatarMode = false;
                    successCount = 0;
                    totalCount = 0;
                    uploadedIds = "";
                    showPhotoMenu();
                } else {
                    LoginNavigator.toLogin(PersonalInfoNew.this);
                }
            }
        });

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    // An avatar is always a single image, but the counters and collected IDs are
                    // still cleared so an earlier upload does not carry over.
                    isAvatarMode = true;
                    successCount = 0;
                    totalCount = 0;
                    uploadedIds = "";
                    showPhotoMenu();
                } else {
                    LoginNavigator.toLogin(PersonalInfoNew.this);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow and system back share one path: save, then finish.
                onBackPressed();
            }
        });
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        sexManText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sex button records its code, highlights its own view and resets the other
                // two to the unselected background and white text.
                selectedSex = "1";
                sexManView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                sexManView.setAlpha(0.2f);
                sexManText.setTextColor(getResources().getColor(R.color.color_f5b617));
                sexWomanView.setBackgroundResource(R.drawable.select_sex_bg);
                sexWomanText.setTextColor(getResources().getColor(R.color.color_ffffff));
                sexNoneView.setBackgroundResource(R.drawable.select_sex_bg);
                sexNoneText.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        });

        sexWomanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSex = "2";
                sexManView.setBackgroundResource(R.drawable.select_sex_bg);
                sexManText.setTextColor(getResources().getColor(R.color.color_ffffff));
                sexWomanView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                sexWomanView.setAlpha(0.2f);
                sexWomanText.setTextColor(getResources().getColor(R.color.color_f5b617));
                sexNoneView.setBackgroundResource(R.drawable.select_sex_bg);
                sexNoneText.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        });
        sexNoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSex = "0";
                sexManView.setBackgroundResource(R.drawable.select_sex_bg);
                sexManText.setTextColor(getResources().getColor(R.color.color_ffffff));
                sexNoneView.setBackgroundResource(R.drawable.select_sex_bg_btn);
                sexNoneView.setAlpha(0.2f);
                sexNoneText.setTextColor(getResources().getColor(R.color.color_f5b617));
                sexWomanView.setBackgroundResource(R.drawable.select_sex_bg);
                sexWomanText.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        });
        // The filter returns its input unchanged, so typed text passes through the watcher
        // unaltered.
        nickNameEdit.addTextChangedListener(new ContentFilterWatcher(nickNameEdit) {
            @Override
            public String filter(String result) {
                return result;
            }
        });
        describeEdit.addTextChangedListener(new ContentFilterWatcher(describeEdit) {
            @Override
            public String filter(String result) {
                return result;
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker with an empty AddressInfo. The answer is read in
                // onActivityResult under request code 101 with result code 1 and the "backADD1"
                // extra.
                AddressInfo addre = new AddressInfo();
                Intent intent = new Intent();
                intent.putExtra("address", addre);
                intent.putExtra("isFromPeccancy", true);
                intent.setClass(PersonalInfoNew.this, AddManagement.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    private void showPhotoMenu() {
        // A new menu starts a new batch, so the first successful upload again sets the photo or
        // background URL.
        firstUploadDone = false;
        photoMenu = new ActionSheet(PersonalInfoNew.this, 0, findViewById(R.id.rl_title));
        // Header row whose click does nothing. Its text names the image being changed.
        photoMenu.addStyledItem(isAvatarMode ? "修改头像" : "修改背景", new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
            }
        }, 0, R.color.color_666666, 12, null, false);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {

                    @Override
                    public void onItemClick(View view) {
                        // A camera shot comes back under request code 3, where avatar shots go
                        // through cropping first.
                        CameraHelper.getInstance(PersonalInfoNew.this).takePhoto();
                    }
                }, false);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {

                    @Override
                    public void onItemClick(View view) {
                        // Album picks come back under request code 1. The avatar takes (true, 1)
                        // and the background (false, 9).
                        if (isAvatarMode) {
                            CameraHelper.getInstance(PersonalInfoNew.this).pickFromAlbum(true, 1);
                        } else {
                            CameraHelper.getInstance(PersonalInfoNew.this).pickFromAlbum(false, 9);
                        }
                    }
                }, false);
        // The option to view the user's album is offered only for the background.
        if (!isAvatarMode) {
            photoMenu.addItem(getResources().getString(R.string.personal_info_look_album),
                    new ActionSheetItem.ActionSheetItemListener() {

                        @Override
                        public void onItemClick(View view) {
                            PersonalPhotoActivity.start(PersonalInfoNew.this, "我", ClientApplication.getInstance().getUserInfo().getUserId(), "1");
                        }
                    }, false);
        }
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {

                    @Override
                    public void onItemClick(View view) {
                        // Cancel only closes the menu and leaves the counters and mode as set by
                        // the tap.
                        photoMenu.dismiss();
                    }
                }, true);
        photoMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        selectedAddress = new AddressInfo();
        StringBuilder builder = new StringBuilder();
        // Image results require RESULT_OK, while the address picker reports with result code 1, so
        // the two groups are told apart by resultCode first.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 从相册中返回的图片
                    if (data != null) {
                        // The loading dialog is dismissed only once the batch closes in
                        // uploadImage or commitImageIds.
                        loadingDialog.show();
                        ArrayList<String> pathList = data.getStringArrayListExtra(
                                "getphoto.pathkey");
                        if (pathList != null) {
                            // The preview shows only the first picked image, decoded through
                            // BitmapLoader at 128 by 128. Every path is still uploaded.
                            picturePath = pathList.get(0);
                            Bitmap b = BitmapLoader.loadBitmap(picturePath, 128, 128);
                            if (isAvatarMode) {
                                photoImage.setImageBitmap(b);
                            } else {
                                bgImage.setImageBitmap(b);
                            }
                            totalCount = pathList.size();
                            for (int i = 0; i < pathList.size(); i++) {
                                // Indexes are 1-based and used only in error toasts. For example,
                                // a failing third image shows "第3张" before the server message.
                                uploadImage(pathList.get(i), i + 1);
                            }
                        }
                    }
                    break;
                case 3: // 相机拍照保存的图片
                    if (data != null) {
                        loadingDialog.show();
                        picturePath = data.getStringExtra("getphoto.pathkey");
                        if (isAvatarMode) {
                            // Avatar shots are sent to the crop screen first, and the cropped file
                            // comes back under request code 5 and is uploaded there.
                            Intent preClipIntent = new Intent(PersonalInfoNew.this,
                                    PreclipActivity.class);
                            preClipIntent.putExtra("TO_PATH", picturePath);
                            startActivityForResult(preClipIntent, 5);
                        } else {
                            totalCount = 1;
                            Bitmap b = BitmapLoader.loadBitmap(picturePath, 128, 128);
                            if (isAvatarMode) {
                                photoImage.setImageBitmap(b);
                            } else {
                                bgImage.setImageBitmap(b);
                            }
                            uploadImage(picturePath, 1);
                        }
                    }
                    break;
                case 5: // 剪切后的图片
                    if (data != null) {
                        // The cropped file path comes back under "BACK_PATH", and a single upload
                        // is expected.
                        picturePath = data.getStringExtra("BACK_PATH");
                        Bitmap b = BitmapLoader.loadBitmap(picturePath, 128, 128);
                        if (isAvatarMode) {
                            photoImage.setImageBitmap(b);
                        } else {
                            bgImage.setImageBitmap(b);
                        }
                        totalCount = 1;
                        uploadImage(picturePath, 1);
                    }
                    break;
            }

        } else if (resultCode == 1) {
            switch (requestCode) {

                case 101:
                    if (data != null) {
                        selectedAddress = (AddressInfo) data.getSerializableExtra("backADD1");
                        // Builds "Province City " with a trailing space, which saveProfile trims
                        // off before sending.
                        builder.append(selectedAddress.getProvince() + " ").append(selectedAddress.getCity() + " ");
                        addressView.setText(builder);
                        regionCode = selectedAddress.getCityId();
                        cityName = selectedAddress.getCity();
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends one image and handles its response. Every response, success or failure, advances
     * successCount, and the one that makes it equal totalCount closes the batch.
     */
    private void uploadImage(String picturePath, final int index) {
        ImageUploader uploader = new ImageUploader(new ResponseCallback() {

            @Override
            public void onResponse(Response response) {
                switch (response.getStatus()) {
                    case OK:
                        successCount++;
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response.getBody());
                            uploadedUrl = obj.getString("data");
                            // The "data" value is cleaned of quotes, backslashes and square
                            // brackets before use.
                            uploadedUrl = uploadedUrl.replace("\"", "");
                            uploadedUrl = uploadedUrl.replace("\\", "");
                            uploadedUrl = uploadedUrl.replace("[", "");
                            uploadedUrl = uploadedUrl.replace("]", "");

                            uploadedIds += uploadedUrl + ",";
                            // Only the first successful response of a batch becomes the saved
                            // photo or background. Later ones are only appended to uploadedIds.
                            if (!firstUploadDone) {
                                if (isAvatarMode) {
                                    hasPhoto = true;
                                    photoUrl = uploadedUrl;
                                } else {
                                    hasBgImage = true;
                                    bgImageUrl = uploadedUrl;
                                }
                                firstUploadDone = true;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    default:
                        // Failures are counted too, so a batch with a failed upload still reaches
                        // totalCount.
                        successCount++;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (index > 1) {
                                    Toast.makeText(PersonalInfoNew.this, "第" + index + "张"
                                            + response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PersonalInfoNew.this, response.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
                // Example: three uploads with two successes "a" and "b" give "a,b," once the third
                // response arrives, and "a,b" is committed. If none succeeded, the list is empty
                // and only the dialog is dismissed.
                if (successCount == totalCount) {
                    if(uploadedIds.length() > 0){
                        commitImageIds(uploadedIds.substring(0, uploadedIds.length() - 1));
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        uploader.setContext(PersonalInfoNew.this);
        // The background is sent at full JPEG quality under type "11". The avatar is compressed by
        // ImageCompressor with the arguments 25, 128, 128 and sent under type "1".
        if (!isAvatarMode) {
            byte[] bytes = compressToBytes(picturePath);
            uploader.upload("11", bytes);
        } else {
            byte[] bytes = ImageCompressor.compress(picturePath, 25, 128, 128);
            uploader.upload("1", bytes);
        }
    }

    /**
     * Decodes the whole file and re-encodes it as JPEG at quality 100. An unreadable file yields
     * an empty array, which is still uploaded.
     */
    private byte[] compressToBytes(String picturePath) {
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeFile(picturePath);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);

        return byteArray.toByteArray();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Sends the comma-separated IDs through addPhotos and closes the loading dialog on success or
     * error, showing the server text as a toast.
     */
    private void commitImageIds(String ids) {
        addressRequest.addPhotos(null, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Same String adaptation as in saveProfile, so a non-String result would throw at
                // the cast.
                onSuccess((String) object);
            }

            public void onSuccess(String result) {
                loadingDialog.dismiss();
                Toast.makeText(PersonalInfoNew.this, result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
                Toast.makeText(PersonalInfoNew.this, error, Toast.LENGTH_SHORT).show();
            }
        }, ids, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared CameraHelper whenever the screen leaves the foreground. Every use
        // above reaches it again through getInstance(this).
        CameraHelper.release();
    }
}
