/*
 * Shows and edits the logged-in member's profile: avatar, nickname, user ID, rank and car type.
 * initView and initData fill the screen from the cached login info, and getRankData asks the
 * server for the rank. Picker and editor screens report back through onActivityResult, which
 * changes only local fields. Nothing is sent until onBackPressed, which calls fetchData;
 * resultHandler then updates the cached login info and finishes the screen. An avatar change is
 * two requests in order: the image upload (UPLOAD_ICON), then the profile update that carries the
 * returned path (UPDATE_INFO).
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.BitmapCompress;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.BottomPopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.MyAPopupWindow;
import com.qualarel.didi.client.view.NormalToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo extends BaseActivity implements View.OnClickListener,
        MsgCenterManager.OnMessageChangedListener {

    private BottomPopupWindow mPopupWindow;
    private TextView seeGrowPlan;    // 成长计划
    private TextView nameEd;    // 名字编辑框
    private View iconView;   // 头像Layout

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They are a separate
     * set from the fetchData types below, even where the numbers are equal.
     */
    private final static int CHOOSE_FROM_ALBUM = 1;   //  从相册中选择
    public final static int CHOOSE_CAR_TYPE = 2;   //  选择车型
    private final static int CHOOSE_FROM_CAMERA = 3;   // 从相机中选择
    private final static int EDIT_NAME = 4;    // 编辑名字
    private View managerAddr;

    private CircleImageView userIcon;     // 头像
    private AsyncImageLoader loader;
    private DialogLoading loadingDialog;

    /**
     * Starts as the cached photo URL from initData and becomes a local file path once a picture is
     * picked. UPLOAD_ICON compresses it and "查看大头像" shows it.
     */
    private String imgPath = "";      // 要上传的图片路径
    /**
     * Set from the "data" field of a successful UPLOAD_ICON reply, then cleaned and rewritten by
     * fetchData(UPDATE_INFO) before resultHandler stores it.
     */
    private String uploadPath = "";   // 上传的路径

    private TextView selectCarType;  // 选择车型
    private TextView carTip;  // 选择车型提示
    private TextView userIdView; // 用户ID
    private TextView userLevelView; // 用户级别

    private final static String TAG = "PersonalInfo";

    /**
     * Set by a name change in onBackPressed or by a new picture; it decides whether leaving the
     * screen sends a request at all.
     */
    private boolean isChangedInfo = false; // 是否修改资料
    private boolean isChangedIcon = false; // 是否修改头像

    /**
     * Filled from the reply's "info" field when status is not 1, and shown as a toast for a what
     * == 0 result.
     */
    private String failedMsg = ""; // 接口返回的错误信息

    private String nickname = "";
    private String brandid = "";
    private String modelid = "";
    private String detailid = "";
    private String brand = "";
    private String model = "";
    private String detail = "";
    private String oldNickName = "";
    private String oldPath = "";

    private TextView addrInfoNameTx;
    private TextView addrInfoMobileTx;
    private TextView addrInfoAddrTx;
    private TextView addrInfoZipTx;
    private View addrInfoView;
    private TextView addNewAddrBtn;
    private String morenCarId = "";

    /**
     * Values for fetchData's type argument, echoed back as msg.arg1 so resultHandler knows which
     * request finished.
     */
    private final static int UPDATE_INFO_NO_ICON = 1; // 更新用户信息(无图片)
    private final static int UPDATE_INFO = 2; // 更新用户信息(有图片)
    private final static int UPLOAD_ICON = 3; // 修改头像
    private String editName;

    /**
     * 初始个人信息的Activity
     */
    @Override
    public void initView() {
        setContentView(R.layout.personal_info_base);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // The title-bar back button goes through the same save-on-exit path as the system
                // back key.
                onBackPressed();
            }
        }, "个人信息", false);


        iconView = findView(R.id.icon_view);
        userIcon = (CircleImageView) findView(R.id.user_icon);
        seeGrowPlan = (TextView) findView(R.id.see_grow_plan);
        nameEd = (TextView) findView(R.id.name_ed);
        selectCarType = (TextView) findView(R.id.select_car_type);
        carTip = (TextView) findView(R.id.car_tip);
        managerAddr = findView(R.id.manager_addr);
        loader = AsyncImageLoader.getInstance();
        userIdView = (TextView) findView(R.id.userId);
        userLevelView = (TextView) findView(R.id.userLevel);

        // 地址
        addrInfoView = findView(R.id.addrInfoView);
        addrInfoNameTx = (TextView) findView(R.id.addrInfo_name);
        addrInfoMobileTx = (TextView) findView(R.id.addrInfo_mobile);
        addrInfoAddrTx = (TextView) findView(R.id.addrInfo_addr);
        addrInfoZipTx = (TextView) findView(R.id.addrInfo_zip);
        addNewAddrBtn = (TextView) findView(R.id.add_new_addr);
        loadingDialog = new DialogLoading(this);
        // Registration is paired with the removal in onDestroy, so rank-change messages reach this
        // screen only while it exists.
        MsgCenterManager.getInstance().addOnMessageChangedListener(this);

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 填充数据
     */
    @Override
    public void initData() {
        // Snapshot of the cached profile. oldNickName is what onBackPressed compares against to
        // detect a rename.
        MemberModel bean = ClientApplication.getApplication().getLoginInfo();
        oldNickName = bean.getNickName();
        editName = bean.getNickName();
        imgPath = bean.getPhoto();
        loader.addTask(imgPath, userIcon);
        userIdView.setText("嘀嘀号：" + bean.getUserId());
        nameEd.setText(bean.getNickName());

        StringBuilder sb = new StringBuilder();
        sb.append(bean.getBrandName()+" ");
        sb.append(bean.getModelName()+" ");
        sb.append(bean.getDetailName()+" ");

        // The three names are joined with trailing spaces, so a bean whose names are all empty
        // gives "   ". trim() makes that count as no car. A null brand also shows the prompt.
        if (bean.getBrandName() == null || sb.toString().trim().equals("")) {
            selectCarType.setText("请选择车型");
            carTip.setVisibility(View.VISIBLE);
        } else {
            carTip.setVisibility(View.GONE);
            selectCarType.setText(sb.toString());
        }
        this.nickname = nameEd.getText().toString().trim();
        this.brandid = bean.getBrandId();
        this.modelid = bean.getModelId();
        this.detailid = bean.getDetailId();
        this.brand = bean.getBrandName();
        this.model = bean.getModelName();
        this.detail = bean.getDetailName();
        // The rank label starts empty and is filled only when the reply reaches handler.
        getRankData();
        // 为成长计划添加下划线
        seeGrowPlan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void getRankData() {
        // The callback only forwards the response to handler, so the JSON parsing and view updates
        // run in handleMessage.
        PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {

            /**
             * 接收到消息
             *
             * @param receiveInfo 返回的消息实体
             */
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                handler.sendMessage(handler.obtainMessage(0, receiveInfo));
            }
        });

        request.getRankData();
        request.setActivity(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Rank replies are handled only for msg type OK and status 1. For rankid "1", "2" or
            // "3" the matching label and icon are set, and any other id leaves the view unchanged.
            IInfoReceive.ResponseObj receiveInfo = (IInfoReceive.ResponseObj) msg.obj;
            try {
                JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                String info = helpUtil.getString("info");
                int status = helpUtil.getInt("status");

                switch (receiveInfo.getMsgType()) {
                    case OK:
                        if (status == 1) {
                            JSONHelpUtil data = new JSONHelpUtil(helpUtil.getJSONObject("data"));

                            if (data.getString("rankid").equals("1")) {
                                userLevelView.setText(" 会员");
                                Drawable drawable = getResources().getDrawable(R.drawable.huiyuan);
                                // setCompoundDrawables draws nothing without bounds, so the
                                // drawable is sized to its own minimum width and height first.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                userLevelView.setCompoundDrawables(drawable, null, null, null);
                            } else if (data.getString("rankid").equals("2")) {
                                userLevelView.setText(" 马员");
                                Drawable drawable = getResources().getDrawable(R.drawable.mayuan);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                userLevelView.setCompoundDrawables(drawable, null, null, null);
                            } else if (data.getString("rankid").equals("3")) {
                                userLevelView.setText(" 马代");
                                Drawable drawable = getResources().getDrawable(R.drawable.madai);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                userLevelView.setCompoundDrawables(drawable, null, null, null);
                            }

                            // The received rankid, known or not, is written back into the cached
                            // login info so later screens see the current rank.
                            MemberModel bean = ClientApplication.getApplication().getLoginInfo();
                            bean.setRankId(data.getString("rankid"));
                            ClientApplication.getApplication().saveLoginInfo(bean);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the rank view keeps its previous content.
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册监听事件
     */
    @Override
    public void initEvent() {
        iconView.setOnClickListener(this);
        seeGrowPlan.setOnClickListener(this);
        selectCarType.setOnClickListener(this);
        managerAddr.setOnClickListener(this);
        nameEd.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                Intent editName = new Intent(PersonalInfo.this, PersonalEditActivity.class);
                // The current name goes to the editor under "editactivity.key". EDIT_NAME in
                // onActivityResult reads the edited name back under the same key.
                editName.putExtra("editactivity.key", nameEd.getText().toString().trim());
                startActivityForResult(editName, EDIT_NAME);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One Intent is shared by every branch and by the popup callbacks. Each branch sets its
        // own action or class before starting it.
        final Intent intent = new Intent();
        switch (id) {
            case R.id.icon_view:

                // The avatar tap opens a bottom menu with three entries: pick from the album, take
                // a photo, or view the current avatar full size.
                mPopupWindow = new BottomPopupWindow(this, 0, findViewById(R.id.personal_info));
                mPopupWindow.addItem("从相册中选择", new MyAPopupWindow.onClickItemListener() {

                    @Override
                    public void clickItem(View v) {
                        intent.setAction("didi.getphoto");
                        // Per these extras, getphoto.key 1 selects the album and 0 the camera, and
                        // pictrue_number limits the album to one picture. The two branches of
                        // onActivityResult read the chosen path in different shapes.
                        intent.putExtra("getphoto.key", 1);
                        intent.putExtra("pictrue_number", 1);
                        startActivityForResult(intent,
                                CHOOSE_FROM_ALBUM);

                    }
                }, false);
                mPopupWindow.addItem("拍照上传", new MyAPopupWindow.onClickItemListener() {

                    @Override
                    public void clickItem(View v) {
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 0);
                        startActivityForResult(intent, CHOOSE_FROM_CAMERA);
                        mPopupWindow.dismiss();
                    }
                }, false);
                mPopupWindow.addItem("查看大头像", new MyAPopupWindow.onClickItemListener() {

                    @Override
                    public void clickItem(View v) {
                        // The image browser takes an array of URLs and a start index. Here it gets
                        // the single current imgPath at index 0.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(imgPath);
                        String[] urls = new String[list.size()];
                        intent.setClass(PersonalInfo.this, ImageBrowserAct.class);
                        intent.putExtra("image_urls", list.toArray(urls));
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    }
                }, true);

                mPopupWindow.show();
                break;
            case R.id.see_grow_plan:
                intent.setClass(this, PersonalMyLevel.class);
                startActivity(intent);
                break;
            case R.id.select_car_type:
                intent.setClass(this, CarManagement.class);
                // The CarManagement result comes back as a SelectCarInfo under "result_key" and is
                // handled in onActivityResult.
                startActivityForResult(intent, CHOOSE_CAR_TYPE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户的更改信息
     */
    void saveInfo() {
        // Called only after a successful UPDATE_INFO_NO_ICON reply, so the cached nickname changes
        // only once the server has accepted it.
        nickname = nameEd.getText().toString().trim();
        MemberModel bean = ClientApplication.getApplication().getLoginInfo();
        bean.setNickName(nickname);
        ClientApplication.getApplication().saveLoginInfo(bean);
    }

    /**
     * 跟新用户信息
     *
     * @param type 更新类型
     */
    private void fetchData(final int type) {
        // The callback turns the JSON reply into a Message for resultHandler. what is 1 for status
        // 1, 0 for any other status (with failedMsg set), and -2 when parsing fails. arg1 carries
        // the request type.
        PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                Debug.d(TAG, "receiveInfo=" + receiveInfo.getJsonStr());
                Message msg = resultHandler.obtainMessage();

                try {
                    JSONObject obj = new JSONObject(receiveInfo.getJsonStr());
                    int status = obj.getInt("status");
                    if (status == 1) {
                        switch (type) {
                            case UPDATE_INFO_NO_ICON:
                                break;
                            case UPDATE_INFO:

                                break;
                            case UPLOAD_ICON:
                                // Only the image upload returns useful data: the stored path,
                                // which UPDATE_INFO needs next.
                                uploadPath = obj.getString("data");
                                break;
                            default:
                                break;
                        }

                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        failedMsg = obj.getString("info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -2;
                }
                msg.arg1 = type;

                resultHandler.sendMessage(msg);
            }
        });

        // Every update sends the nickname currently shown and the car ids last chosen. A car
        // change therefore reaches the server only with a profile update, which onBackPressed
        // starts only when the name or the avatar changed.
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", this.nameEd.getText().toString().trim());
        params.put("brandid", this.brandid);
        params.put("modelid", this.modelid);
        params.put("detailid", this.detailid);
        switch (type) {
            case UPDATE_INFO_NO_ICON:
                request.updateUserInfo(params);
                break;
            case UPDATE_INFO: {
                // 去掉上传接口返回路径中的引号、反斜杠和方括号
                uploadPath = uploadPath.replace("\"", "");
                uploadPath = uploadPath.replace("\\", "");
                uploadPath = uploadPath.replace("[", "");
                uploadPath = uploadPath.replace("]", "");
                // The server receives the cleaned path before the "temp" rewrite. Only the local
                // copy kept in uploadPath is rewritten.
                params.put("photo", uploadPath);
                String s = uploadPath;
                // 临时路径：去掉第2、3段
                if (s.contains("temp")) {
                    String[] strs = s.split("/");
                    s = "";
                    for (int j = 0; j < strs.length; j++) {
                        if (j != 2 && j != 3) {
                            if (j != strs.length - 1) {
                                s = s + strs[j] + "/";
                            } else if (j == strs.length - 1) {
                                s = s + strs[j];
                            }
                        }
                    }
                }
                uploadPath = s;
                request.updateUserInfo(params);
                break;
            }
            case UPLOAD_ICON:
                // The local image at imgPath is compressed into bytes and uploaded with type "1".
                // The reply's data path is kept by the callback above.
                byte[] bytes = BitmapCompress.compress(imgPath, 25, 128, 128);
                request.pictureUpload("1", bytes);
                break;
            default:
                break;
        }
    }

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed on every result, including what == -2, which has no case
            // here and so leaves the screen open.
            if (loadingDialog != null)
                loadingDialog.dismiss();
            switch (msg.what) {
                case 0:
                    NormalToast.showToast(PersonalInfo.this, failedMsg, Toast.LENGTH_SHORT);
                    break;
                case 1:
                    switch (msg.arg1) {
                        case UPDATE_INFO_NO_ICON:
                            saveInfo();
                            NormalToast.showToast(PersonalInfo.this, "修改成功", Toast.LENGTH_SHORT);
                            Intent intent = new Intent();
                            intent.putExtra("ischangedIcon", isChangedIcon);
                            setResult(RESULT_OK, intent);
                            break;
                        case UPDATE_INFO:
                            MemberModel bean = ClientApplication.getApplication().getLoginInfo();
                            // The cached photo becomes the fixed server prefix plus the rewritten
                            // uploadPath, so the avatar shown elsewhere points at the uploaded
                            // file.
                            bean.setPhoto("http://203.0.113.10:9997" + uploadPath);
                            ClientApplication.getApplication().saveLoginInfo(bean);
                            NormalToast.showToast(PersonalInfo.this, "修改成功！", Toast.LENGTH_SHORT);
                            Intent intent2 = new Intent();
                            intent2.putExtra("ischangedIcon", isChangedIcon);
                            PersonalInfo.this.setResult(RESULT_OK, intent2);
                            break;
                        case UPLOAD_ICON:
                            // 头像上传成功后再更新用户信息
                            fetchData(UPDATE_INFO);
                            if (loadingDialog != null)
                                loadingDialog.show();
                            return;
                        default:
                            break;
                    }
                    // Every successful reply ends the screen, except UPLOAD_ICON, which waits
                    // for the reply to the UPDATE_INFO request it sends.
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        final Intent i = new Intent();
        String newName = nameEd.getText().toString().trim();
        // A rename is written to the cached login info at once, before the server answers. A
        // successful reply then writes the same name again in saveInfo.
        if (!oldNickName.equals(newName)) {
            isChangedInfo = true;
            MemberModel bean = ClientApplication.getApplication().getLoginInfo();
            bean.setNickName(newName);
            ClientApplication.getApplication().saveLoginInfo(bean);
        }
        i.putExtra("ischangedIcon", isChangedIcon);
        // With changes, the screen does not finish here: it waits for resultHandler to finish it
        // on success. With none, it finishes at once.
        if (isChangedInfo) {
            if (isChangedIcon) {
                // 显示等待
                Bitmap pictureBitmap = ImageHelper.getBitmapFromPath(imgPath, 150, 150);
                userIcon.setImageBitmap(pictureBitmap);
                ClientApplication.getApplication().saveAvatar(userIcon);

                fetchData(UPLOAD_ICON);
                loadingDialog.show();
            } else
                fetchData(UPDATE_INFO_NO_ICON);
            // This result is set while the request is still running. A successful reply replaces
            // it with its own RESULT_OK intent.
            setResult(RESULT_OK, i);
        } else {
            finish();
        }
    }

    /**
     * 当从其它Activity返回时回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so the fields keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_ALBUM:// 从相册中选择
                    ArrayList<String> imgs = data.getStringArrayListExtra("getphoto.pathkey");
                    // The album returns a list of paths, and only the first is used; with
                    // pictrue_number 1 it should hold a single path. A new avatar sets both change
                    // flags, so leaving the screen will upload it.
                    imgPath = imgs.get(0);
                    Bitmap bitmap = ImageHelper.getBitmapFromPath(imgPath, 128, 128);
                    userIcon.setImageBitmap(bitmap);
                    isChangedIcon = true;
                    isChangedInfo = true;
                    break;
                case CHOOSE_FROM_CAMERA:// 相机拍照
                    // The camera returns one path as a plain string extra rather than a list.
                    String bus_img_path = data.getStringExtra("getphoto.pathkey");
                    imgPath = bus_img_path;
                    Bitmap bus_bitmap = ImageHelper.getBitmapFromPath(bus_img_path, 128, 128);
                    userIcon.setImageBitmap(bus_bitmap);
                    isChangedIcon = true;
                    isChangedInfo = true;
                    break;
                case CHOOSE_CAR_TYPE:
                    // A non-null result replaces the brand, model and detail names and ids. These
                    // are sent in the next profile update. A null result shows the prompt again
                    // but leaves the stored ids as they were.
                    SelectCarInfo info = (SelectCarInfo) data.getSerializableExtra("result_key");

                    if (info != null) {
                        String s1 = info.getBrandName() + " ";
                        String s2 = info.getModelName() + " ";
                        String s3 = info.getDetailName() + " ";
                        brand = info.getBrandName();
                        model = info.getModelName();
                        detail = info.getDetailName();
                        brandid = info.getBrandId();
                        modelid = info.getModelId();
                        detailid = info.getDetailId();
                        selectCarType.setText(s1 + s2 + s3);
                        carTip.setVisibility(View.INVISIBLE);
                    } else {
                        selectCarType.setText("请选择车型");
                        carTip.setVisibility(View.VISIBLE);
                    }
                    break;
                case EDIT_NAME:
                    String editName = data.getStringExtra("editactivity.key");
                    // An empty or missing name is ignored, so the old name stays. A real rename is
                    // noticed only when onBackPressed compares it with oldNickName.
                    if (editName != null && editName.length() > 0)
                        nameEd.setText(editName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMessageChanged(Msg message, MessageEvent event) {
        if (MessageEvent.RECEIVE_MSG == event) {
            if (MessageEvent.RECEIVE_MSG == event) {
                // Only received system messages of types 313, 314 and 400 trigger a new rank
                // request. Other messages and events are ignored.
                if (message instanceof SystemMsgBean) {
                    SystemMsgBean bean = (SystemMsgBean) message;
                    switch (bean.getSystemType()) {
                        case 313:
                            getRankData();
                            break;
                        case 314:
                            getRankData();
                            break;
                        case 400:
                            getRankData();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
