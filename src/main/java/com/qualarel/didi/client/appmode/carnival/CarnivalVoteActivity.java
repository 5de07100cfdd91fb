/*
 * Runs the carnival popularity-vote screen. Based on Intent extras, it shows a vote cover image
 * and puts either a voting-list fragment or a ranking fragment into a single container;
 * showRankList switches to the ranking later. Tapping the top image opens a take-or-pick photo
 * sheet when the current fragment reports upload status "1". Chosen photos come back through
 * onActivityResult and are uploaded by ImageUploader. The returned address is cleaned and
 * submitted with the user and activity ids through CarnivalApi, and on success the top image is
 * reloaded from the local path.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarnivalVoteActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage, ruleImage, sharpImage, topImage;
    /**
     * At most one of these two is set by initData. showRankList can later set rankFragment while
     * listFragment is still held.
     */
    private VoteListFragment listFragment;
    private VoteRankFragment rankFragment;
    // 页面参数
    private String activityId;
    // 投票图片
    private String voteImageUrl = "";
    // 是否投票
    private String isVote = "";
    // 活动状态
    private String activityStatus = "";
    // 规则页地址
    private String shareUrl = "";
    // api
    private CarnivalApi api;
    // 上传图片dialog
    private ActionSheet actionSheet;
    // 返回的图片地址
    private String photoPath;
    // 为"1"时点击顶部图片可上传
    private String selectedVote = "0";
    /**
     * Overwritten by each upload response, so several uploads running at once share it.
     */
    private String uploadedUrl = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_canival_vote);
        ruleImage = findViewById(R.id.vote_top_rule);
        topImage = findViewById(R.id.vote_top_img);
        backImage = findViewById(R.id.vote_back);
        sharpImage = findViewById(R.id.vote_sharp);
        titleText = findViewById(R.id.vote_title);
    }

    @Override
    public void initData() {
        activityId = getIntent().getStringExtra("aid");
        voteImageUrl = getIntent().getStringExtra("vote_img");
        isVote = getIntent().getStringExtra("is_vote");
        activityStatus = getIntent().getStringExtra("activity_status");
        api = new CarnivalApi(this);
        // smdd_no is passed as both of the loader's drawable arguments.
        ImageLoader2.load(
                this,
                voteImageUrl,
                topImage,
                R.drawable.smdd_no,
                R.drawable.smdd_no
        );
        // The voting list appears only when is_vote is exactly "0" and activity_status is not "3".
        // Any other combination, including missing extras, shows the ranking.
        if ("0".equals(isVote) && !"3".equals(activityStatus)) {
            // INVISIBLE rather than GONE keeps the title's space in the layout on the voting page.
            setTitleVisible(false);
            titleText.setText("人气选手投票");
            listFragment = new VoteListFragment();
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("aid", activityId);
            listFragment.setArguments(bundle);
            showFragment(listFragment);
        } else {
            titleText.setText("人气选手排行榜");
            rankFragment = new VoteRankFragment();
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("aid", activityId);
            rankFragment.setArguments(bundle);
            showFragment(rankFragment);
        }
    }

    /**
     * Makes the title visible and replaces the container's content with a new ranking fragment.
     * listFragment is left as it was, and the click handlers check it before rankFragment.
     */
    public void showRankList() {
        setTitleVisible(true);
        titleText.setText("人气选手排行榜");
        rankFragment = new VoteRankFragment();
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("aid", activityId);
        rankFragment.setArguments(bundle);
        showFragment(rankFragment);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        ruleImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                // 可能在投票页也可能在排行榜页
                if (listFragment != null) {
                    shareUrl = listFragment.getRuleUrl();
                } else if (rankFragment != null) {
                    shareUrl = rankFragment.getRuleUrl();
                }
                Intent share = new Intent();
                share.putExtra("url", shareUrl);
                share.setClass(CarnivalVoteActivity.this, CommonWebview.class);
                startActivity(share);
            }
        });

        topImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 可能在投票页也可能在排行榜页
                if (listFragment != null) {
                    selectedVote = listFragment.getUploadStatus();
                } else {
                    selectedVote = rankFragment.getUploadStatus();
                }
                // Any status other than "1", including null, leaves the tap with no effect.
                if ("1".equals(selectedVote)) {
                    showPhotoDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces whatever is in canival_vote_fl. commitAllowingStateLoss lets the commit go ahead
     * even after the state has been saved, and in that case the change can be lost when the screen
     * is restored.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.canival_vote_fl, fragment)
                .commitAllowingStateLoss();
    }

    private void showPhotoDialog() {
        // A new sheet is built on every tap and anchored at the vote title view. Only the cancel
        // item passes true as its last argument.
        actionSheet = new ActionSheet(CarnivalVoteActivity.this, 0, findViewById(R.id.vote_title));
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        CameraHelper.with(CarnivalVoteActivity.this).takePhoto();
                    }
                }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        CameraHelper.with(CarnivalVoteActivity.this).choosePhotos(false, 9);
                    }
                }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        actionSheet.dismiss();
                    }
                }, true);
        actionSheet.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 8 needs two results, and both must be granted. Code 7 checks only the first. An
        // empty result array counts as denied.
        switch (requestCode) {
            // 相机权限
            case 7: {
                // If request is canceled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    CameraHelper.with(this).openCamera();
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                }
                break;
            }
            // 存储权限
            case 8: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    CameraHelper.with(this).openAlbum(false, 9);
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                }
                break;
            }
            default:
                // do nothing
        }
        // The super call runs after the local handling, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        // Only RESULT_OK results are handled. Codes 3 and 5 carry one path under different extra
        // keys, while code 1 carries a list.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> pathList = null;
            switch (requestCode) {
                case 3: {
                    if (intentResult != null) {
                        photoPath = intentResult.getStringExtra("getphoto.pathkey");
                        uploadPhoto(photoPath, 1);
                    }
                }
                break;
                case 1: {
                    // 多图
                    if (intentResult != null) {
                        pathList = intentResult.getStringArrayListExtra("getphoto.pathkey");
                        if (pathList != null) {
                            photoPath = pathList.get(0);
                            // Each path is uploaded separately, with a 1-based position that
                            // failure messages use to say which photo failed.
                            for (int i = 0; i < pathList.size(); i++) {
                                uploadPhoto(pathList.get(i), i + 1);
                            }
                        }
                    }
                }
                break;
                case 5:
                    if (intentResult != null) {
                        photoPath = intentResult.getStringExtra("BACK_PATH");
                        uploadPhoto(photoPath, 1);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intentResult);
    }

    /**
     * order affects only the failure toast. Above 1, the server message gets a "第N张" prefix, for
     * example "第2张" plus the message for the second photo.
     */
    private void uploadPhoto(String imgPath, final int order) {
        ImageUploader imgUploader = null;
        imgUploader = new ImageUploader(new ResponseCallback() {

            @Override
            public void onResponse(final Response response) {
                switch (response.getState()) {
                    case OK:
                        try {
                            JSONObject jsonObject = new JSONObject(response.getBody());
                            // Strips quotes, backslashes and square brackets from the "data" text.
                            // Example: ["img\/a.jpg"] becomes img/a.jpg. Several entries would be
                            // left joined by commas.
                            uploadedUrl = jsonObject.getString("data");
                            uploadedUrl = uploadedUrl.replace("\"", "");
                            uploadedUrl = uploadedUrl.replace("\\", "");
                            uploadedUrl = uploadedUrl.replace("[", "");
                            uploadedUrl = uploadedUrl.replace("]", "");
                            // Each successful upload is submitted on its own. The submit callbacks
                            // switch to the UI thread before touching views.
                            submitVoteImage(uploadedUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(CarnivalVoteActivity.this, "上传失败", Toast.LENGTH_LONG);
                                }
                            });
                        }
                        break;
                    default:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (order > 1) {
                                    Toast.makeText(
                                            CarnivalVoteActivity.this,
                                            "第" + order + "张" + response.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            CarnivalVoteActivity.this,
                                            response.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
            }
        });
        imgUploader.bindActivity(this);
        imgUploader.upload("1", imgPath);
    }

    /**
     * Posts the cleaned image address together with the user id and activity id.
     */
    private void submitVoteImage(String uploadedUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("aid", activityId);
        params.put("image", uploadedUrl);
        api.uploadVoteImage(params, new DataCallback() {

            @Override
            public void onSuccess(Object result) {
                // Expects the success result to be a String, which it casts before passing it on.
                onUploaded((String) result);
            }

            public void onUploaded(String message) {
                super.onSuccess(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the local photoPath, not the uploaded address. After several
                        // uploads, each success reloads the same first-picked path.
                        ImageLoader2.load(CarnivalVoteActivity.this, photoPath, topImage, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                        ToastUtil.show(CarnivalVoteActivity.this, "上传成功", Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onFailure(String failedMessage) {
                super.onFailure(failedMessage);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CarnivalVoteActivity.this, "上传失败", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause. Later uses go back through CameraHelper.with(this).
        CameraHelper.release();
    }

    public TextView getTitleView() {
        return titleText;
    }

    public ImageView getSharpView() {
        return sharpImage;
    }

    /**
     * The extra keys here must match the ones initData reads: aid, vote_img, is_vote and
     * activity_status.
     */
    public static void start(Context context, String aid, String vote_img, String isVoteStatus, String activityStatus) {
        Intent i = new Intent();
        i.putExtra("aid", aid);
        i.putExtra("vote_img", vote_img);
        i.putExtra("is_vote", isVoteStatus);
        i.putExtra("activity_status", activityStatus);
        i.setClass(context, CarnivalVoteActivity.class);
        context.startActivity(i);
    }
}
