/*
 * Shows one garage's photo list in a pull-to-refresh RecyclerView and lets the user delete photos
 * or upload new ones. initData needs the views bound by initView. It reads the garage id from the
 * launching intent, builds the presenter and adapter over the images list, loads page 1, and
 * subscribes to an "isnotice" event that reloads page 1; onDestroy unregisters that subscription.
 * loadDetail is the single path for list data: page 1 replaces the images, later pages append, and
 * the header fields are updated on each success. Picked photos come back through onActivityResult
 * and are uploaded one by one; when the batch counter reaches the total, the collected ids are
 * submitted and page 1 is reloaded.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my._beans.GarageInfo;
import com.qualarel.didi.client.appmode.my.adapter.GarageAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import rx.Observable;
import rx.functions.Action1;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队详情
 */

public class GarageDetail extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Created once in initData and handed to the adapter; later code only clears and appends to
     * this same list and never reassigns it.
     */
    private List<GarageInfo.GarageImage> images;
    private GarageAdapter adapter;

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText,rightTitleText,inviteFriendsView;
    private LinearLayout emptyLayout;
    private PullToRefreshLayout refreshLayout;

    /**
     * Holds the value of the "tid" intent extra from initData on, and is passed to every presenter
     * call; it becomes null if the extra is absent.
     */
    private String garageId = "";

    public String getGarageId() {
        return garageId;
    }

    private String shareLink = "";
    /**
     * Copied from each successful load; "1" shows the invite bar, and the value is forwarded to
     * ConvoyInfo.
     */
    private String inviteEnabled = "";
    /**
     * The same instance must be passed to EventBus.unregister in onDestroy, so it is kept as a
     * field rather than a local.
     */
    private Observable<Boolean> noticeFlag;


    public String getShareLink() {
        return shareLink;
    }

    public String getInviteEnabled() {
        return inviteEnabled;
    }

    /**
     * Set to the id of a tapped photo before it is deleted; each successful load also overwrites
     * it with the garage code.
     */
    private String selectedImageId = "";
    /**
     * 1-based number of the last requested page: reset to 1 on pull-down and incremented on
     * load-more.
     */
    private int pageNumber = 1;

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_garage_detail_layout);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        recyclerView = (RecyclerView) findViewById(R.id.gd_recycle);
        inviteFriendsView = (TextView) findViewById(R.id.invite_friends);
        backButton = (ImageView)findViewById(R.id.img_back);
        titleText = (TextView)findViewById(R.id.title);
        rightTitleText = (TextView)findViewById(R.id.right_title);
        emptyLayout = (LinearLayout) findViewById(R.id.common_list_bg);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.garage_list_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Called after every change to images so that the placeholder matches the list size before the
     * adapter redraws.
     */
    private void refreshEmptyState() {
        if (images.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.refresh();
    }

    private String garageCode = "";
    /**
     * When true, back returns RESULT_OK with the "isout" extra instead of the default back
     * behaviour.
     */
    private boolean finishWithResult = false;

    @Override
    public void onBackPressed() {
        if (finishWithResult) {
            Intent result = new Intent();
            result.putExtra("isout",finishWithResult);
            setResult(RESULT_OK, result);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the id under "tid", the key that initData reads back; it uses startActivity, so no
     * result code is requested.
     */
    public static void launch(Activity activity, String garageId) {
        Intent i = new Intent();
        i.putExtra("tid", garageId);
        i.setClass(activity, GarageDetail.class);
        activity.startActivity(i);
    }

    private GaragePresenter presenter;

    @Override
    public void initData() {

        garageId = getIntent().getStringExtra("tid");

        presenter = new GaragePresenter(this);
        // Registered before the subscribe call below and before any load can finish.
        noticeFlag = EventBus.getInstance().register("isnotice");

        rightTitleText.setText("车队信息");
        images = new ArrayList<GarageInfo.GarageImage>();
        adapter = new GarageAdapter(this, images);

        recyclerView.setAdapter(adapter);

        // Tapping a photo deletes it at once if it has a non-empty id; the same position is used
        // to read the id and later to remove the item on success.
        adapter.setOnItemClickListener(new GarageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedImageId = images.get(position).getId();
                if (!TextUtils.isEmpty(selectedImageId)) {
                    deletePhoto(selectedImageId, position);
                }
            }
        });

        // pageNumber is still 1 here; the title bar is given to the presenter as the anchor view.
        loadDetail(garageId, pageNumber, findViewById(R.id.rl_title));

        // Only true values trigger a reload; page 1 replaces the list, and pageNumber itself is
        // left unchanged.
        noticeFlag.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean refreshList) {
                if (refreshList) {
                    loadDetail(garageId, 1, findViewById(R.id.rl_title));
                }
            }
        });

    }


    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is off for this screen.
        return false;
    }


    private void deletePhoto(String imageId, final int position) {

        // On success the adapter removes the item at the tapped position; on failure the list is
        // only redrawn, and the server message is toasted in both cases.
        presenter.deletePhoto(new DataCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                Toast.makeText(GarageDetail.this, msg, Toast.LENGTH_SHORT).show();
                adapter.removeItem(position);
            }

            @Override
            public void onFailure(String s) {
                Toast.makeText(GarageDetail.this, s, Toast.LENGTH_SHORT).show();
                refreshEmptyState();
            }
        }, imageId);

    }


    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler is created on the UI thread inside onRefresh. After 1000 ms it
                // reloads page 1 and closes the refresh header at once, without waiting for the
                // load to return.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pageNumber = 1;
                        loadDetail(garageId, pageNumber, null);
                        pullToRefreshLayout.refreshComplete(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // For example, with 12 images listed, pageNumber goes from 1 to 2 and page 2 is
                // appended; with 7 images no request is made. loadMoreComplete runs in both cases
                // so the footer closes.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A next page is requested only once at least 10 images are listed. Below
                        // that, no page is requested.
                        if (images.size() >= 10) {
                            pullToRefreshLayout.setCanLoadmore(true);
                            pageNumber++;
                            loadDetail(garageId, pageNumber, null);
                        }
                        pullToRefreshLayout.loadMoreComplete(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConvoyInfo opens only for a logged-in user, with the invite flag from the last
                // load; otherwise the login screen opens.
                if(LoginHelper.isLoggedIn()){
                    ConvoyInfo.start(GarageDetail.this, garageId, inviteEnabled);
                }else{
                    LoginNavigator.startLogin(GarageDetail.this);
                }
            }
        });

        inviteFriendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriends.start(GarageDetail.this,garageId);
            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister("isnotice", noticeFlag);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera helper is released on every pause, not only when the activity is destroyed.
        CameraHelper.release();
    }

    /**
     * anchor is forwarded to the presenter: the title bar for the first load and event reloads,
     * null for pull-down and post-upload reloads.
     */
    private void loadDetail(final String garageId, final int page, final View anchor) {

        presenter.getGarageDetail(new DataCallback<GarageInfo>() {
            @Override
            public void onSuccess(GarageInfo result) {

                // on the first page, start from an empty list
                if (page == 1) {
                    images.clear();
                }

                garageCode = result.getGarageCode();

                titleText.setText(result.getTitle());

                shareLink = result.getShareLink();
                inviteEnabled = result.getInviteEnabled();
                // New params are built on each load; with the invite bar shown, the refresh layout
                // gets a bottom margin equal to that dimension, otherwise zero.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if("1".equals(inviteEnabled)){
                    params.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.garage_album_width_and_height));
                    refreshLayout.setLayoutParams(params);
                    findViewById(R.id.fl_invite_friends).setVisibility(View.VISIBLE);
                    inviteFriendsView.setVisibility(View.VISIBLE);
                }else{
                    params.setMargins(0,0,0,0);
                    refreshLayout.setLayoutParams(params);
                    inviteFriendsView.setVisibility(View.GONE);
                    findViewById(R.id.fl_invite_friends).setVisibility(View.GONE);
                }

                // get list
                selectedImageId = result.getGarageCode();
                // On the first page the list is cleared again here, so the result's images replace
                // the current contents; later pages are appended.
                if (page == 1) {
                    images.clear();
                }
                images.addAll(result.getImages());
                refreshEmptyState();

            }

            @Override
            public void onFailure(String e) {
                // A failed first page empties the list so the placeholder shows; a failed later
                // page keeps the pages already loaded.
                if (page == 1) {
                    images.clear();
                }
                refreshEmptyState();
                Toast.makeText(GarageDetail.this, e, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRetry(String token) {
                // A retry repeats the same page but always uses the title bar as anchor, whatever
                // anchor the first call had.
                loadDetail(garageId, page, findViewById(R.id.rl_title));
            }
        }, garageId, page, anchor);
    }

    // counters for the current batch of photo uploads
    public int finishedUploads = 0;
    /**
     * Set from the picked-photo count in onActivityResult; compared with finishedUploads to detect
     * the end of a batch.
     */
    public int totalUploads = 0;

    // photo id from each successful upload
    private String uploadedId = "";
    /**
     * Comma-joined ids with a trailing comma, e.g. "a,b,"; the comma is trimmed before submitting
     * and the string is cleared afterwards.
     */
    public String uploadedIds = "";

    private void submitPhotos(String ids) {
        // Sends the joined ids together with garageId; on success page 1 is reloaded, and
        // refreshEmptyState runs right after that load starts, not after it returns.
        presenter.addPhotos(null, new ResultCallback() {
            public void handleSuccess(String msg) {
                // refresh list
                loadDetail(garageId, 1, null);
                refreshEmptyState();
            }

            @Override
            public void onSuccess(Object msg) {
                handleSuccess((String) msg);
            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(GarageDetail.this, e, Toast.LENGTH_SHORT).show();
            }
        }, ids, garageId);

    }

    // uploads one photo; position is its 1-based index in the batch
    private void uploadPhoto(String imgPath, final int position) {

        ImageUploader uploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(final ResponseCallback.Response response) {

                switch (response.getStatus()) {

                    case OK:
                        // Successes and failures both count toward finishedUploads, so a batch
                        // still completes when some uploads fail.
                        finishedUploads++;
                        try {
                            JSONObject json = new JSONObject(response.getBody());
                            uploadedId = json.getString("data");
                            // Strips quotes, backslashes and brackets from the "data" string, so a
                            // value like ["abc"] becomes abc.
                            uploadedId = uploadedId.replace("\"", "");
                            uploadedId = uploadedId.replace("\\", "");
                            uploadedId = uploadedId.replace("[", "");
                            uploadedId = uploadedId.replace("]", "");
                            uploadedIds += uploadedId + ",";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        finishedUploads++;
                        // Toasts are posted through runOnUiThread; the success branch above
                        // touches no views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With several photos, the failing one's index prefixes the
                                // message; the first photo shows the message alone.
                                if (position > 1) {
                                    Toast.makeText(GarageDetail.this, "第" + position + "张" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(GarageDetail.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }

                // nothing to submit when every upload failed
                if (finishedUploads == totalUploads && uploadedIds.length() > 0) {
                    submitPhotos(uploadedIds.substring(0, uploadedIds.length() - 1));
                    uploadedIds = "";
                }
            }

        });
        uploader.setContext(this);
        // The "11" argument is passed as given, along with the photo re-encoded as JPEG bytes.
        uploader.upload("11", toJpegBytes(imgPath));
    }


    private byte[] toJpegBytes(String path) {
        // Decodes the whole file at full size, then re-encodes it as JPEG at quality 100; a null
        // bitmap yields an empty array instead of an exception.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] data = bos.toByteArray();
        return data;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 1 brings a list of paths under "getphoto.pathkey",
        // and request 3 brings a single path under the same key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        ArrayList<String> pathlist = data.getStringArrayListExtra("getphoto.pathkey");
                        // Both counters are reset before the first upload starts, so responses
                        // from this batch are compared against its own size.
                        finishedUploads = 0;
                        totalUploads = pathlist.size();
                        for (int i = 0; i < pathlist.size(); i++) {
                            uploadPhoto(pathlist.get(i), i + 1);
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        finishedUploads = 0;
                        uploadPhoto(data.getStringExtra("getphoto.pathkey"), 1);
                        totalUploads = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7:
                // Request 7 needs one granted result before the camera opens; otherwise a settings
                // tip is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.with(GarageDetail.this).openCamera();
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                }
                break;
            case 8:
                // Request 8 needs the first two results granted before the album opens with the
                // arguments false and 9.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.with(GarageDetail.this).openAlbum(false, 9);
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
