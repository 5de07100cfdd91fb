/*
 * Shows and edits the logged-in member's profile (avatar, nickname, sex, car) and links to address
 * management. initData fills the views and the cached car ids and names from the stored
 * MemberModel. Row clicks start child screens by request code, and onActivityResult writes their
 * results back into the views, iconPath, the car fields and the infoChanged/iconChanged flags. On
 * back, the trimmed nickname is compared with the one loaded at start, and submitProfile sends
 * either the profile map (mode 1) or the avatar bytes (mode 3) through PersonalRequest with an
 * UploadResultCallback. The activity is a MsgManager listener from initLayout until onDestroy and
 * reloads user info on some system messages.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener.MsgEventType;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料页面
 * 
 */
public class PersonalInfo extends BaseActivity implements View.OnClickListener, MsgListener {
    private String nickname;
    private RelativeLayout nicknameRow;
    private ImageLoader imageLoader;
    private View iconView;
    private TextView nicknameView;
    private TextView carView;
    private TextView userIdView;
    TextView userLevelView;
    private TextView sexView;
    private RelativeLayout carRow;
    private RelativeLayout addressRow;
    private RelativeLayout sexRow;
    private CircleImageView userIcon;
    /**
     * Path of the current avatar: the member's photo value after initData, then a local file path
     * after an album pick (request 1) or a crop (request 5); submitProfile(3) compresses the file
     * at this path.
     */
    private String iconPath = "";
    ImageView levelImage;
    BottomPopupWindow actionSheet;
    /**
     * Only submitProfile mode 2 reads and rewrites this in this class.
     */
    String photoUrl = "";
    String pendingValue = "";
    private String nicknameText = "";
    private String brandId = "";
    private String modelId = "";
    private String detailId = "";

    private String carBrand = "";
    private String carSeries = "";
    private String carDetail = "";
    /**
     * Nickname as loaded in initData; onBackPressed compares the trimmed nickname view with it to
     * decide whether the nickname changed.
     */
    private String originalNickname = "";
    private String nicknameDraft = "";
    /**
     * Set by an avatar pick or crop, a non-null car result, or a nickname that differs on back;
     * decides whether onBackPressed submits or just finishes.
     */
    private boolean infoChanged = false;
    /**
     * Set only by an album pick or crop; picks the avatar upload branch in onBackPressed and is
     * returned to the caller as "ischangedIcon".
     */
    boolean iconChanged = false;
    LoadingDialog loadingDialog;
    private PersonalRequest profileTask;

    Handler userHandler = new RankInfoHandler(this);
    Handler updateHandler = new PersonalInfoUpdateHandler(this);

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_info_base);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_info_title),
                new PersonalInfoBackListener(this));
        iconView = findView(R.id.icon_view);
        userIcon = (CircleImageView) findView(R.id.user_icon);
        nicknameView = (TextView) findView(R.id.name_ed);
        carView = (TextView) findView(R.id.select_car_type);
        imageLoader = ImageLoader.getInstance();
        userIdView = (TextView) findView(R.id.userId);
        userLevelView = (TextView) findView(R.id.userLevel);
        levelImage = (ImageView) findView(R.id.level_img);
        nicknameRow = (RelativeLayout) findView(R.id.nickname_rl);
        sexView = (TextView) findViewById(R.id.sex);
        sexRow = (RelativeLayout) findViewById(R.id.sex_rl);
        carRow = (RelativeLayout) findView(R.id.select_car_rl);
        addressRow = (RelativeLayout) findView(R.id.address_manager_rl);
        loadingDialog = new LoadingDialog(this);
        // Paired with removeListener in onDestroy, so onMsgEvent is received for the activity's
        // lifetime.
        MsgManager.getInstance().addListener(this);
    }

    @Override
    public void initData() {
        // With no stored login info nothing is filled, and the car ids keep their empty-string
        // defaults, which submitProfile would then send.
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        if (memberModel != null) {
            originalNickname = memberModel.getNickName();
            nickname = memberModel.getNickName();
            iconPath = memberModel.getPhoto();
            imageLoader.displayImage(iconPath, userIcon);
            userIdView.setText(memberModel.getUserId());
            userLevelView.setText(memberModel.getRankname());
            // Rank ids "1" to "5" each pick a badge drawable; any other id leaves the image as
            // laid out.
            if (memberModel.getRankId().equals("1")) {
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_putong));
            } else if (memberModel.getRankId().equals("2")) {
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_baiyin));
            } else if (memberModel.getRankId().equals("3")) {
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_huangjin));
            } else if (memberModel.getRankId().equals("4")) {
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_baijin));
            } else if (memberModel.getRankId().equals("5")) {
                levelImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_zuanshi));
            }
            // Sex codes "1" and "2" map to the male and female labels and "0" clears the text; any
            // other code leaves the label unchanged.
            if (memberModel.getSex().equals("1")) {
                sexView.setText("男");
            } else if (memberModel.getSex().equals("2")) {
                sexView.setText("女");
            } else if (memberModel.getSex().equals("0")) {
                sexView.setText("");
            }
            nicknameView.setText(memberModel.getNickName());
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(memberModel.getBrandname() + " ");
            sBuilder.append(memberModel.getModelName() + " ");
            sBuilder.append(memberModel.getDetailName() + " ");
            // Each of the three names gets a trailing space, so exactly three spaces means all
            // three are empty and the choose-car prompt is shown; e.g. brand "A" with empty model
            // and detail gives "A  ", which is shown as is.
            if (sBuilder.toString().equals("   ")) {
                carView.setText(getResources().getString(R.string.personal_info_choose_car));
            } else {
                carView.setText(sBuilder.toString());
            }
            nicknameText = nicknameView.getText().toString().trim();

            // Ids and names are kept so submitProfile resends the current car even when the user
            // did not pick a new one.
            brandId = memberModel.getBrandId();
            modelId = memberModel.getModelId();
            detailId = memberModel.getDetailId();

            carBrand = memberModel.getBrandname();
            carSeries = memberModel.getModelName();
            carDetail = memberModel.getDetailName();
        }
    }

    /**
     * Builds a new PersonalRequest with a PersonalInfoResultCallback on each call, replacing
     * profileTask, and asks for user info with a null argument; called from onMsgEvent.
     */
    private void refreshUserInfo() {
        profileTask = new PersonalRequest(new PersonalInfoResultCallback(this));
        profileTask.bindActivity(this);
        profileTask.loadUserInfo(null);
    }

    @Override
    public void initEvents() {
        iconView.setOnClickListener(this);
        carRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // One Intent is shared by the sex, car and address cases; in the avatar case it is handed
        // to the camera and album listeners instead of being started here.
        Intent intent = new Intent();
        switch (viewId) {
        case R.id.sex_rl:
            intent.setClass(this, PersonalSex.class);
            intent.putExtra("sex", sexView.getText().toString());
            startActivityForResult(intent, 0);
            break;

        case R.id.icon_view:
            // Action sheet anchored to the personal_info root view with camera, album and cancel
            // items; results come back to onActivityResult, which handles codes 1, 3 and 5 besides
            // 0, 2 and 4.
            actionSheet = new BottomPopupWindow(this, 0, findViewById(R.id.personal_info));
            actionSheet.addItem(getResources()
                    .getString(R.string.personal_info_choose_camera), new TakePhotoClickListener(this, intent), false);
            actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                    new PickPhotoClickListener(this, intent), false);
            actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                    new DismissClickListener(this), true);
            actionSheet.show();
            break;

        case R.id.nickname_rl:
            Intent nicknameIntent = new Intent(this, PersonalEditActivity.class);
            nicknameIntent.putExtra("editactivity.key", nicknameView.getText().toString().trim());
            nicknameIntent.putExtra("title", getResources().getString(R.string.personal_info_edit_name_title));
            // The edited text comes back under the same "editactivity.key" extra for request 4.
            nicknameIntent.putExtra("limit", 10);
            startActivityForResult(nicknameIntent, 4);
            break;

        case R.id.select_car_rl:
            intent.setClass(this, PersonalCarManagement.class);
            startActivityForResult(intent, 2);
            break;

        case R.id.address_manager_rl:
            intent.setClass(this, PersonalAddressManagement.class);
            intent.putExtra("from", 3);
            // Started without a result, so nothing on this screen changes when the address screen
            // closes.
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored; each case reads data directly, so an OK reply is expected to
        // carry an intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                String sex = data.getStringExtra("sex");
                // An empty or missing sex keeps the old label; only the view changes, infoChanged
                // is not set and submitProfile sends no sex field.
                if (sex != null && sex.length() > 0) {
                    sexView.setText(sex);
                }
                break;
            case 1:
                ArrayList<String> pickPicPaths = data.getStringArrayListExtra("getphoto.pathkey");
                if (pickPicPaths != null) {
                    // Only the first picked path is used.
                    iconPath = pickPicPaths.get(0);
                    // Decoded near 128x128 just for the preview; the upload re-reads the file from
                    // iconPath.
                    Bitmap bm = BitmapUtils2.decodeBitmap(iconPath, 128, 128);
                    userIcon.setImageBitmap(bm);
                    iconChanged = true;
                    infoChanged = true;
                }
                break;
            case 2:
                SelectCarInfo info = (SelectCarInfo) data.getSerializableExtra("result_key");
                if (info != null) {
                    String brandString = info.getBrandName() + " ";
                    String seriesString = info.getModelName() + " ";
                    String detailString = info.getDetailName() + " ";
                    carBrand = info.getBrandName();
                    carSeries = info.getModelName();
                    carDetail = info.getDetailName();
                    brandId = info.getBrandId();
                    modelId = info.getModelId();
                    detailId = info.getDetailId();
                    infoChanged = true;
                    carView.setText(brandString + seriesString + detailString);
                } else {
                    carView.setText(getResources().getString(R.string.personal_info_choose_car));
                }
                break;
            case 3:
                // No preview here: the path goes to PreclipActivity, whose result returns as
                // request 5 with "BACK_PATH".
                iconPath = data.getStringExtra("getphoto.pathkey");
                Intent intent = new Intent(this, PreclipActivity.class);
                intent.putExtra("TO_PATH", iconPath);
                startActivityForResult(intent, 5);
                break;
            case 4:
                String nickname = data.getStringExtra("editactivity.key");
                // Only the view changes; onBackPressed decides whether this counts as a change by
                // comparing with originalNickname.
                if (nickname != null && nickname.length() > 0) {
                    nicknameView.setText(nickname);
                }
                break;
            case 5: {
                // The cropped file replaces iconPath and gets the same preview and flags as an
                // album pick.
                iconPath = data.getStringExtra("BACK_PATH");
                Bitmap bm = BitmapUtils2.decodeBitmap(iconPath, 128, 128);
                userIcon.setImageBitmap(bm);
                iconChanged = true;
                infoChanged = true;
                break;
            }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        String nicknameString = nicknameView.getText().toString().trim();
        // Surrounding spaces are trimmed, so they alone are not a change; a changed nickname is
        // written to the stored login info at once, before any request is sent.
        if (!originalNickname.equals(nicknameString)) {
            infoChanged = true;
            MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
            memberModel.setNickName(nicknameString);
            ClientApplication.getInstance().saveLoginInfo(memberModel);
        }
        // Put before the branch so the flag is in the result intent either way.
        data.putExtra("ischangedIcon", iconChanged);
        if (infoChanged) {
            // Avatar branch: re-decodes at 150x150, saves the avatar from the image view, uploads
            // the bytes with mode 3 and shows the loading dialog; otherwise mode 1 sends the
            // profile map. Neither branch calls finish here, only setResult.
            if (iconChanged) {
                Bitmap bm = BitmapUtils2.decodeBitmap(iconPath, 150, 150);
                userIcon.setImageBitmap(bm);
                ClientApplication.getInstance().saveAvatar(userIcon);
                submitProfile(3); // 上传头像
                loadingDialog.show();
            } else {
                submitProfile(1);
            }
            setResult(RESULT_OK, data);
        } else {
            finish();
        }
        // Set on every back press, whether or not anything changed.
        DiDiIndex.setCarOnResume = true;
    }

    /**
     * 提交个人信息
     * 
     */
    final void submitProfile(int downlodIcon) {
        // Each call makes a fresh request whose callback carries the mode; the map of trimmed
        // nickname and car ids is built for every mode but only sent by modes 1 and 2.
        UploadResultCallback r = new UploadResultCallback(this, downlodIcon);
        PersonalRequest uploadTask = new PersonalRequest(r);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("nickname", nicknameView.getText().toString().trim());
        maps.put("brandid", brandId);
        maps.put("modelid", modelId);
        maps.put("detailid", detailId);
        uploadTask.bindActivity(this);

        switch (downlodIcon) {
        case 1:
            uploadTask.updateUserInfo(maps);
            break;

        // Mode 2 strips quotes, backslashes and brackets, e.g. ["a\/b"] becomes a/b, and puts that
        // value in the map as "photo" before the rewrite below.
        case 2:
            // 上传头像
            photoUrl = photoUrl.replace("\"", "");
            photoUrl = photoUrl.replace("\\", "");
            photoUrl = photoUrl.replace("[", "");
            photoUrl = photoUrl.replace("]", "");

            maps.put("photo", photoUrl);
            String temp = photoUrl;
            // A value containing "temp" is split on "/" and rejoined without segments 2 and 3,
            // e.g. x/y/temp/z/f.jpg gives x/y/f.jpg; if segment 2 or 3 is the last one, the result
            // ends with "/".
            if (temp.contains("temp")) {
                String[] parts = temp.split("/");
                temp = "";
                for (int i = 0; i < parts.length; i++) {
                    if (i == 2 || i == 3) {

                    } else {
                        if (i != parts.length - 1) {
                            temp = temp + parts[i] + "/";
                        } else if (i == parts.length - 1) {
                            temp = temp + parts[i];
                        }
                    }
                }
            }
            // The rewritten value is stored after the map was filled, so only later reads of
            // photoUrl see it.
            photoUrl = temp;
            uploadTask.updateUserInfo(maps);
            break;

        case 3:
            uploadTask.uploadImage("1", BitmapUtils.compressFileToBytes(iconPath, 25, 128, 128));
            break;
        }
    }

    void saveNickname() {
        // Unlike onBackPressed, this persists the trimmed nickname without comparing it with
        // originalNickname.
        nicknameText = nicknameView.getText().toString().trim();
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        memberModel.setNickName(nicknameText);
        ClientApplication.getInstance().saveLoginInfo(memberModel);
    }

    @Override
    protected void onDestroy() {
        MsgManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMsgEvent(Msg msg, MsgEventType type) {
        if (MsgEventType.RECEIVE_MSG == type) {
            if (MsgEventType.RECEIVE_MSG == type && msg instanceof SystemMsgBean) {// 收到系统消息
                SystemMsgBean systemMsgBean = (SystemMsgBean) msg;
                // System types 400, 313 and 314 reload user info; any other type, or a non-system
                // message, is ignored.
                switch (systemMsgBean.getSystemType()) {
                case 400:
                case 313:
                case 314:
                    refreshUserInfo();
                    break;
                default:
                    break;
                }
            }
        }
    }

}
