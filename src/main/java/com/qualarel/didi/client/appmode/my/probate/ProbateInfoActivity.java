/*
 * Collects player-account certification data and submits it, or shows data already submitted when
 * opened with a status. initData picks the path: with a status it calls loadDetail, which fills
 * the fixed fields and then fillFromDetail; otherwise loadOptions fetches the options for the
 * chosen type and fillOptions inflates one row per text or file option. The inflated rows set
 * shared fields (optionEd, cardImage, textOptionTitle, fileOptionTitle) that the submit listener
 * validates. photoPath, set by the detail and by the camera, gallery and crop results, decides
 * whether an image upload runs before submitForm. A successful submit opens ProbateSuccess and
 * finishes this screen.
 */
package com.qualarel.didi.client.appmode.my.probate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProbateDetail;
import com.qualarel.didi.client.appmode.my._beans.ProbateInfoResponse;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 玩家号认证：填写或回显认证资料
 */
public class ProbateInfoActivity extends BaseActivity {

    /**
     * Row that opens the type picker; loadDetail disables it when the status is "0".
     */
    private LinearLayout typeLayout;
    private TextView typeText;
    private EditText nicknameEd;
    private EditText introduceEd;
    private EditText operatorNameEd;
    private EditText operatorPhoneEd;
    private TextView submitButton;
    private TextView aboutButton; // 查看协议
    private TextView checkButton; // 同意协议
    private LinearLayout optionContainer;

    /**
     * Editor of the inflated text option row. It stays null until fillOptions or fillFromDetail
     * inflates a text row. When several text options exist, only the last one is kept here, so
     * submitForm sends just its value as cardnumber.
     */
    private EditText optionEd;
    /**
     * Image view of the inflated file option row; the gallery and crop results draw the chosen
     * picture into it.
     */
    private ImageView cardImage;

    private ActionSheet actionSheet;
    /**
     * Used for the options, detail, upload and submit requests. It is built in initData, so every
     * load and submit method relies on initData having run first.
     */
    private FollowApi repository;
    private LoadingDialog loadingDialog;

    /**
     * Certification type id. It starts from the ID extra, is replaced by the type from the detail
     * response or from the type picker result, and is sent as the type parameter on submit.
     */
    private String id;
    private String name;
    private List<ProbateInfoResponse.ProbateOption> options; // 选项
    private String status; // 不为空：加载详情回显

    /**
     * Titles of the last inflated text and file options. They feed the validation toasts, and the
     * text title also switches on the 18-character ID number check.
     */
    private String textOptionTitle;
    private String fileOptionTitle;

    /**
     * A value starting with http is treated as an image already on the server and is submitted
     * without uploading; any other non-empty value is a local file that must be uploaded first.
     */
    private String photoPath = ""; // 图片路径
    private String cardId = ""; // 上传后的图片 ID

    /**
     * Passed to the type picker as from_tag.
     */
    private String fromTag = "1";

    // 判断协议是否同意
    private int clickCount = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_probate_info);
        TitleBarHelper.setTitle(this, "玩家号认证");

        typeLayout = findViewById(R.id.type_ll);
        typeText = findViewById(R.id.type);
        nicknameEd = findViewById(R.id.nickname_ed);
        introduceEd = findViewById(R.id.describe_ed);
        operatorNameEd = findViewById(R.id.name_ed);
        operatorPhoneEd = findViewById(R.id.phone_ed);
        submitButton = findViewById(R.id.submit);
        aboutButton = findViewById(R.id.about);
        checkButton = findViewById(R.id.check);
        optionContainer = findViewById(R.id.option_ll);
    }

    @Override
    public void initData() {
        // startWithIdAndName sets only ID and NAME, and startWithStatus sets only STATUS, so after
        // either helper the extras it did not set read as null.
        id = getIntent().getStringExtra("ID");
        name = getIntent().getStringExtra("NAME");
        status = getIntent().getStringExtra("STATUS");

        // Starts empty so options is non-null before any response arrives.
        options = new ArrayList<>();

        repository = new FollowApi(this);

        loadingDialog = new LoadingDialog(this);

        // 判断 App 处于什么状态：获取所需资料 还是 获取详情用于回显
        if(!TextUtils.isEmpty(status)) {
            loadDetail();
        } else {
            loadOptions();
        }
    }

    public void loadOptions() {
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("id", id);

        // On success the response's list replaces options and the rows are rebuilt. On failure
        // only a toast is shown and any existing rows stay as they were.
        repository.getProbateOptions(new ResultCallback<ProbateInfoResponse>() {
            @Override
            public void onSuccess(ProbateInfoResponse entity) {
                options = entity.getOptions();
                fillOptions();
            }
            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ProbateInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    public void loadDetail() {
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);

        // The request carries only userid, with no type id, unlike loadOptions.
        repository.getProbateDetail(new ResultCallback<ProbateDetail>() {
            @Override
            public void onSuccess(ProbateDetail entity) {
                // 填充基本信息
                typeText.setText(entity.getTypeName());
                nicknameEd.setText(entity.getName());
                introduceEd.setText(entity.getIntroduce());
                operatorNameEd.setText(entity.getOperatorName());
                operatorPhoneEd.setText(entity.getOperatorPhone());
                // Keeps the stored type, so a later submit sends this type unless the user picks
                // another one.
                id = entity.getType();
                // Status "0" locks every fixed field and the submit button and relabels the button
                // as under review; any other status leaves the form editable.
                if ("0".equals(entity.getStatus())) {
                    typeLayout.setEnabled(false);
                    nicknameEd.setEnabled(false);
                    introduceEd.setEnabled(false);
                    operatorNameEd.setEnabled(false);
                    operatorPhoneEd.setEnabled(false);
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.probate_bg_gray);
                    submitButton.setText("认证审核中");
                }

                // 填充各种选项
                fillFromDetail(entity);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ProbateInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    /**
     * Uploads the local file at photoPath; the caller shows loadingDialog first, and both outcomes
     * dismiss it. A non-empty returned id is stored in cardId and then submitForm runs, so the
     * form goes out only after the image id exists.
     */
    public void uploadCardImage() {
        repository.uploadImage(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleUploadResult((String) data);
            }

            public void handleUploadResult(String data) {
                loadingDialog.dismiss();
                cardId = data;
                if(!TextUtils.isEmpty(cardId)) {
                    submitForm();
                } else {
                    ToastUtil.show(ProbateInfoActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(ProbateInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, "1", photoPath);
    }

    /**
     * Builds the request from the current editor text. cardnumber is empty when no text option row
     * exists. card_id is whatever cardId holds, which stays empty when the image was already
     * remote and no upload ran.
     */
    public void submitForm() {
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("name", nicknameEd.getText().toString().trim());
        params.put("type", id);
        params.put("introduce", introduceEd.getText().toString().trim());
        params.put("cardnumber", optionEd == null ? "" : optionEd.getText().toString().trim());
        params.put("card_id", cardId);
        params.put("operator_name", operatorNameEd.getText().toString().trim());
        params.put("operator_phone", operatorPhoneEd.getText().toString().trim());

        repository.submitProbate(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSubmitResult((String) data);
            }

            public void handleSubmitResult(String data) {
                // Success opens the confirmation screen and finishes this one, so going back does
                // not return to the filled form.
                ProbateSuccess.start(ProbateInfoActivity.this);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ProbateInfoActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    @Override
    public void initListener() {
        // Opens the type picker with request code 0; its result is handled in onActivityResult.
        typeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ProbateInfoActivity.this, ProbateTypeActivity.class);
                intent.putExtra("from_tag", fromTag);
                startActivityForResult(intent, 0);
            }
        });

        aboutButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ProbateInfoActivity.this, CommonWebview.class);
                intent.putExtra("url","https://www.app.example/home/config/preview?code=CARNIVAL_SERVICE");
                startActivity(intent);
            }
        });

        // With status "0" a tap just locks both buttons in the unchecked look. Otherwise the
        // parity of clickCount decides. It starts at 1, so the first tap takes the odd branch: the
        // icon shows unchecked and submit is disabled. The second tap (count 2) shows the checked
        // icon and enables submit again, and the counter grows on every tap.
        checkButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if ("0".equals(status)) {
                    checkButton.setEnabled(false);
                    submitButton.setEnabled(false);
                    checkButton.setBackgroundResource(R.drawable.xx_icon_multiple);
                    submitButton.setBackgroundResource(R.drawable.shape_release_commint_no);
                } else {
                    if (clickCount%2 == 0) {
                        checkButton.setBackgroundResource(R.drawable.xx_icon_multiple_td);
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.shape_release_commint);
                    } else {
                        checkButton.setBackgroundResource(R.drawable.xx_icon_multiple);
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.shape_release_commint_no);
                    }
                    clickCount++;
                }
            }
        });

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Checks run in form order. The first one that fails shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(nicknameEd.getText().toString().trim())) {
                    ToastUtil.show(ProbateInfoActivity.this, "请填写玩家号名称", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(introduceEd.getText().toString().trim())) {
                    ToastUtil.show(ProbateInfoActivity.this, "请填写玩家号介绍", Toast.LENGTH_SHORT);
                    return;
                }

                // optionEd is assigned only when a "text" option has been inflated, so this check
                // is skipped while it is null.
                if (optionEd != null && TextUtils.isEmpty(optionEd.getText().toString().trim())) {
                    ToastUtil.show(ProbateInfoActivity.this, "请填写" + textOptionTitle, Toast.LENGTH_SHORT);
                    return;
                }

                // Applies only when the text option's title is the ID number title. The value must
                // be exactly 18 characters and match idCardPattern: six, four, two, two and three
                // digits, then a final digit or X.
                if ("身份证号".equals(textOptionTitle)) {
                    if (optionEd.getText().toString().trim().length() != 18
                            || !optionEd.getText().toString().trim().matches(idCardPattern)) {
                        ToastUtil.show(ProbateInfoActivity.this, "身份证号码有误", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // photoPath is empty until an image is chosen or loaded from the detail. In that
                // case the file option's title itself is shown as the toast.
                if (TextUtils.isEmpty(photoPath)) {
                    ToastUtil.show(ProbateInfoActivity.this, fileOptionTitle, Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(operatorNameEd.getText().toString().trim())) {
                    ToastUtil.show(ProbateInfoActivity.this, "请填写运营者姓名", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(operatorPhoneEd.getText().toString().trim())) {
                    ToastUtil.show(ProbateInfoActivity.this, "请填写运营者电话", Toast.LENGTH_SHORT);
                    return;
                }

                // Accepts 11 characters that start with 1 but not with 11. For example,
                // 13800000000 passes, while 11000000000 (starts with 11) and 1380000000 (10
                // characters) fail.
                if (operatorPhoneEd.getText().toString().trim().startsWith("1")
                        && operatorPhoneEd.getText().toString().trim().length() == 11
                        && !operatorPhoneEd.getText().toString().trim().startsWith("11")) {
                    // 已上传的图片直接提交，否则先上传图片
                    if(photoPath.startsWith("http")) {
                        submitForm();
                    } else {
                        // The dialog stays up during the upload and is dismissed in both upload
                        // callbacks.
                        loadingDialog.show();
                        uploadCardImage();
                    }
                } else {
                    ToastUtil.show(ProbateInfoActivity.this, "电话号码有误", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Rebuilds the option rows from options and shows name as the type label. An empty list leaves
     * the old rows untouched. Text rows get the option's hint. File rows show photoPath when it is
     * already an http address, otherwise the option's image appended to a fixed base address.
     * Tapping the image offers taking a photo or picking one from the gallery.
     */
    private void fillOptions() {
        // 插入布局
        typeText.setText(name);

        if(options.size()>0) {
            // Clears the previous rows so that switching type does not stack duplicate rows.
            optionContainer.removeAllViews();

            for (int i = 0; i < options.size(); i++) {
                ProbateInfoResponse.ProbateOption option = options.get(i);
                if ("text".equals(option.getType())) {
                    View view = LayoutInflater.from(this).inflate(R.layout.probate_info_type_for_text, null, false);
                    optionContainer.addView(view);

                    TextView optionTv = view.findViewById(R.id.option_tv);
                    optionEd = view.findViewById(R.id.option_ed);
                    textOptionTitle = option.getTitle();

                    optionTv.setText("• " + textOptionTitle);
                    optionEd.setHint(option.getHint());
                } else if ("file".equals(option.getType())) {
                    View view = LayoutInflater.from(this).inflate(R.layout.probate_info_type_for_file, null, false);
                    optionContainer.addView(view);

                    TextView nameTv = view.findViewById(R.id.card_name);
                    TextView optionTv = view.findViewById(R.id.option_card);
                    cardImage = view.findViewById(R.id.card_img);
                    fileOptionTitle = option.getTitle();

                    nameTv.setText("• " + fileOptionTitle);
                    // Only the two known upload titles get a warning line; any other title leaves
                    // that text as the layout sets it.
                    if(!TextUtils.isEmpty(fileOptionTitle)) {
                        if("请上传身份证".equals(fileOptionTitle)) {
                            optionTv.setText("*身份证照片真实，严禁经过PS处理");
                        } else if("请上传营业执照".equals(fileOptionTitle)) {
                            optionTv.setText("*营业执照照片真实，严禁经过PS处理");
                        }
                    }

                    if(photoPath.startsWith("http")) {
                        ImageLoader2.displayWithPlaceholder(ProbateInfoActivity.this, photoPath,
                                cardImage, R.drawable.smdd_site, R.drawable.smdd_site);
                    } else {
                        ImageLoader2.displayWithPlaceholder(ProbateInfoActivity.this, "https://src.app.example/files" + option.getImage(),
                                cardImage, R.drawable.smdd_site, R.drawable.smdd_site);
                    }

                    cardImage.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // A new sheet is built on each tap and kept in actionSheet so that the
                            // cancel item can dismiss it.
                            actionSheet = new ActionSheet(ProbateInfoActivity.this, 0, v);
                            actionSheet.addItem("拍照", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    takePhoto();
                                }
                            }, false);

                            actionSheet.addItem("从相册选择", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    pickFromGallery();
                                }
                            }, false);

                            actionSheet.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    actionSheet.dismiss();
                                }
                            }, true);
                            actionSheet.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the same rows as fillOptions but fills them from the saved detail. The text row shows
     * the stored card number, and the file row loads the stored image. With status "0" the text
     * editor and the image are disabled as well.
     */
    private void fillFromDetail(ProbateDetail detail) {
        options = detail.getOptions();
        if(options.size()>0) {
            optionContainer.removeAllViews();

            for (int i = 0; i < options.size(); i++) {
                ProbateInfoResponse.ProbateOption option = options.get(i);
                if ("text".equals(option.getType())) {
                    View view = LayoutInflater.from(this).inflate(R.layout.probate_info_type_for_text, null, false);
                    optionContainer.addView(view);

                    TextView optionTv = view.findViewById(R.id.option_tv);
                    optionEd = view.findViewById(R.id.option_ed);
                    textOptionTitle = option.getTitle();

                    optionTv.setText("• " + textOptionTitle);
                    optionEd.setText(detail.getCardNumber());

                    if ("0".equals(detail.getStatus())) {
                        optionEd.setEnabled(false);
                    }
                } else if ("file".equals(option.getType())) {
                    View view = LayoutInflater.from(this).inflate(R.layout.probate_info_type_for_file, null, false);
                    optionContainer.addView(view);

                    TextView nameTv = view.findViewById(R.id.card_name);
                    TextView optionTv = view.findViewById(R.id.option_card);
                    cardImage = view.findViewById(R.id.card_img);
                    fileOptionTitle = option.getTitle();

                    nameTv.setText("• " + fileOptionTitle);
                    if(!TextUtils.isEmpty(fileOptionTitle)) {
                        if("请上传身份证".equals(fileOptionTitle)) {
                            optionTv.setText("*身份证照片真实，严禁经过PS处理");
                        } else if("请上传营业执照".equals(fileOptionTitle)) {
                            optionTv.setText("*营业执照照片真实，严禁经过PS处理");
                        }
                    }

                    // Setting photoPath here satisfies the image check in the submit listener.
                    // When the address starts with http, submit then calls submitForm directly
                    // with no upload.
                    photoPath = detail.getCardImage();

                    ImageLoader2.displayWithPlaceholder(ProbateInfoActivity.this, detail.getCardImage(),
                            cardImage, R.drawable.smdd_site, R.drawable.smdd_site);
                    if ("0".equals(detail.getStatus())) {
                        cardImage.setEnabled(false);
                    }

                    cardImage.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            actionSheet = new ActionSheet(ProbateInfoActivity.this, 0, v);
                            actionSheet.addItem("拍照", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    takePhoto();
                                }
                            }, false);

                            actionSheet.addItem("从相册选择", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    pickFromGallery();
                                }
                            }, false);

                            actionSheet.addItem("取消", new ActionSheetItem.ActionSheetItemListener() {
                                @Override
                                public void onItemClick(View v) {
                                    actionSheet.dismiss();
                                }
                            }, true);
                            actionSheet.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the form for a chosen type; with no STATUS extra, initData takes the loadOptions path.
     */
    public static void startWithIdAndName(Context context, String id, String name) {
        Intent intent = new Intent(context, ProbateInfoActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("NAME", name);
        context.startActivity(intent);
    }

    /**
     * Opens the form to show saved data; any non-empty status makes initData call loadDetail.
     */
    public static void startWithStatus(Context context, String status) {
        Intent intent = new Intent(context, ProbateInfoActivity.class);
        intent.putExtra("STATUS", status);
        context.startActivity(intent);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code reads extras from data, so a result without data is ignored.
        if (data == null) return; // 回传数据为空

        switch (requestCode) {
            // The camera path is not shown directly but sent to PreclipActivity with request code
            // 3, so only the cropped output reaches cardImage.
            case 1: // 拍照
                String cameraPath = data.getStringExtra("getphoto.pathkey");

                if (cameraPath != null) {
                    photoPath = cameraPath;
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", photoPath);
                    startActivityForResult(intent, 3);
                }
                break;
            case 2: // 从相册选择
                ArrayList<String> getstringlist = data.getStringArrayListExtra("getphoto.pathkey");
                if (getstringlist != null) {
                    // Only the first returned path is used, matching the one-picture limit set in
                    // launchGallery.
                    photoPath = getstringlist.get(0);
                    ImageLoader2.display(ProbateInfoActivity.this, photoPath, cardImage);
                }
                break;
            case 3: // 裁剪结果
                String newFileUri = data.getStringExtra("BACK_PATH");
                if (newFileUri != null) {
                    photoPath = newFileUri;
                    ImageLoader2.display(ProbateInfoActivity.this, photoPath, cardImage);
                }
                break;
            // The new id and name are stored. loadOptions requests the new rows asynchronously,
            // while fillOptions redraws at once with the current options list and the new name.
            case 0: // 选择类型
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                loadOptions();
                fillOptions();
                break;
            default:
                break;
        }
    }

    /**
     * 启动相机
     */
    private void launchCamera() {
        // Starts the photo screen through the didi.getphoto action with key 0 and passes photoPath
        // as TO_PATH; the result comes back with request code 1.
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 0);
        intent.putExtra("getphoto.type", 1);
        intent.putExtra("TO_PATH", photoPath);
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册选择
     */
    private void launchGallery() {
        // Same action with key 2 and a limit of one picture; the result comes back with request
        // code 2.
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1);
        intent.putExtra("getphoto.type", 1);

        startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // 检查并申请权限
        if (ContextCompat.checkSelfPermission(ProbateInfoActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) { // 权限还没有授予
            // When the camera permission is missing, it is only requested and the camera is not
            // opened on this tap.
            ActivityCompat.requestPermissions(ProbateInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 7);
        } else {
            launchCamera();
        }
    }

    /**
     * 从相册选择
     */
    private void pickFromGallery() {
        // Both storage permissions must be granted. If either is missing, both are requested
        // together and the gallery is not opened on this tap.
        if (ContextCompat.checkSelfPermission(ProbateInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ProbateInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) { // 权限还没有授予
            ActivityCompat.requestPermissions(ProbateInfoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        } else {
            launchGallery();
        }
    }

    // 使用正则表达式验证身份证号
    public static String idCardPattern = "^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$";
}
