/*
 * Lets the user ask the platform to step in on an order by collecting a text statement of up to
 * 100 characters and up to five photos, then posting them with the order's rid. Photos come from a
 * picker activity started with the "didi.getphoto" action. onActivityResult hands each returned
 * path to uploadImage, which compresses and uploads it and, on success, appends the full image URL
 * to imagePaths. All uploads of one batch share uploadedCount, uploadCancelled and imagePaths, and
 * refreshImagesDelayed redraws the strip and hint once the batch ends. A successful submit sends
 * the URLs as one comma-separated string and returns RESULT_OK to the caller.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapter.ImageAdapter;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.shop.start.GridSpacingDecoration;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformJoin extends BaseActivity {
    private RecyclerView uploadRecycler;
    private LinearLayout uploadLayout;
    private TextView uploadTips;
    private EditText contentEdit;
    private TextView submitButton;
    private OrderApi orderApi;
    private ImageAdapter imageAdapter;
    /**
     * Path of the last single photo returned by the camera option. It is overwritten on each pick.
     */
    private String photoPath = "";
    private ActionSheet actionSheet;
    /**
     * Server path from the latest successful upload, after cleanup. It is overwritten by every
     * success.
     */
    private String uploadedUrl = "";
    /**
     * Successful uploads in the current batch. Each tap on the upload area resets it to 0, and
     * uploadImage compares it to the batch size.
     */
    private int uploadedCount = 0;
    /**
     * Full URLs of uploaded images in completion order. The same list is given to the adapter,
     * sent as the image parameter, and checked against the five-image cap.
     */
    private ArrayList<String> imagePaths;
    /**
     * Set when an upload fails or returns an unexpected status. While set, onActivityResult starts
     * no further uploads and every later success triggers a refresh. The next tap on the upload
     * area clears it.
     */
    private boolean uploadCancelled = false;

    @Override
    public void initView() {
        setContentView(R.layout.platform_join_layout);
        TitleBarHelper.setTitle(this, "申请平台介入");
        submitButton = (TextView) findViewById(R.id.tv_submit);
        uploadRecycler = (RecyclerView) findViewById(R.id.upload_recycle);
        uploadLayout = (LinearLayout) findViewById(R.id.ll_upload);
        uploadTips = (TextView) findViewById(R.id.upload_tips);
        contentEdit = (EditText) findViewById(R.id.et_suggest);
        // Caps the statement at 100 characters. The submit listener only checks that it is not
        // blank.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        // Uploaded images are laid out as one horizontal, scrollable strip.
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        llManager.setSmoothScrollbarEnabled(true);
        uploadRecycler.setLayoutManager(llManager);
        uploadRecycler.addItemDecoration(new GridSpacingDecoration(5, this));
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Opens the screen for the order given by rid. Request code 3 lets the caller receive the
     * RESULT_OK that submitApplication sets before finishing.
     */
    public static void start(Activity activity, String rid) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.setClass(activity, PlatformJoin.class);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public void initData() {
        // The list must exist before the adapter is built from it.
        imagePaths = new ArrayList<>();
        orderApi = new OrderApi(this);
        imageAdapter = new ImageAdapter(this, imagePaths);
        uploadRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnImageRemoveListener(new ImageAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int index) {
                imageAdapter.removeItem(index);
                // The hint is re-evaluated after the adapter drops the item, so removing the last
                // photo shows the upload hint again.
                updateTipsVisibility(imagePaths);
            }
        });
    }

    /**
     * Compresses and uploads one image. count is the size of the batch it belongs to. The strip is
     * refreshed only once uploadedCount reaches count, or once any upload of the batch fails. Each call opens
     * its own loading dialog.
     */
    private void uploadImage(String path, final int count) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ImageUploader imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                try {
                    // The body is parsed before the status is checked, so success and failure
                    // responses alike are read as JSON with an info field.
                    JsonWrapper www = new JsonWrapper(new JSONObject(response.getBody()));
                    String info = www.getString("info");
                    switch (response.getStatus()) {
                        // A failure ends the batch. The refresh delay uses the number of successes
                        // so far, so 2 successes give a 400 ms delay.
                        case FAILED:
                            loadingDialog.dismiss();
                            uploadCancelled = true;
                            refreshImagesDelayed(imagePaths, uploadedCount);
                            ToastUtil.show(PlatformJoin.this, info, 0);
                            break;
                        case OK:
                            loadingDialog.dismiss();
                            uploadedUrl = www.getString("data");
                            // strip the JSON array quoting around the returned path
                            uploadedUrl = uploadedUrl.replace("\"", "");
                            // Example: the data ["\/up\/a.jpg"] loses its quotes, then its
                            // backslashes, then its brackets, and becomes /up/a.jpg.
                            uploadedUrl = uploadedUrl.replace("\\", "");
                            uploadedUrl = uploadedUrl.replace("[", "");
                            uploadedUrl = uploadedUrl.replace("]", "");
                            // A relative path gets the fixed files host prefix. A value that
                            // already contains that prefix is kept as is.
                            String imageUrl = uploadedUrl.contains("https://src.shop.example/files") ? uploadedUrl : "https://src.shop.example/files" + uploadedUrl;
                            imagePaths.add(imageUrl);
                            uploadedCount++;
                            // Example: in a batch of 3, only the third success refreshes, 600 ms
                            // later. After a failure has set the flag, every later success
                            // refreshes as well.
                            if (uploadedCount == count || uploadCancelled) {
                                refreshImagesDelayed(imagePaths, count);
                            }
                            break;
                        // Any other status is handled like a failure, but without a toast.
                        default:
                            loadingDialog.dismiss();
                            uploadCancelled = true;
                            refreshImagesDelayed(imagePaths, uploadedCount);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The compressed bytes are uploaded, not the file itself. The callback is already attached
        // before the upload call is made.
        byte[] photo = ImageCompressor.compress(path, 25, 128, 128);
        imageUploader.setContext(this);
        imageUploader.upload("1", photo);
    }

    /**
     * Shows the upload hint only while no image has been added.
     */
    private void updateTipsVisibility(List<String> paths) {
        if (paths.size() == 0) {
            uploadTips.setVisibility(View.VISIBLE);
        } else {
            uploadTips.setVisibility(View.GONE);
        }
    }

    /**
     * The submit listener has already checked that the content is not blank. The image list may
     * still be empty.
     */
    private void submitApplication() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", getIntent().getStringExtra("rid"));
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("content", contentEdit.getText().toString().trim());
        // The list's toString gives "[a, b]". Dropping the brackets yields "a, b", and an empty
        // list yields an empty string.
        params.put("image", imagePaths.toString().replace("[", "").replace("]", ""));
        orderApi.submitPlatformJoin(params, new DataCallback() {
            @Override
            public void onSuccess(final Object info) {
                ToastUtil.show(PlatformJoin.this, "您的申诉已提交，将在一个工作日内受理", 0);
                // Handler() binds to the looper of the thread running this callback. The 2000 ms
                // delay keeps the screen up while the confirmation toast shows, and only then are
                // the result set and the activity closed.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                handler.postDelayed(runnable, 2000);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(PlatformJoin.this, error, 0);
            }
        });
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Only the statement is required. Photos are optional.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.show(PlatformJoin.this, "请输入退款说明", 0);
                } else {
                    submitApplication();
                }
            }
        });
        uploadLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                final Intent intent = new Intent();
                // Each tap starts a new batch, so the previous batch's counters are cleared before
                // the picker opens, even when the tap ends in the five-image toast.
                uploadCancelled = false;
                uploadedCount = 0;
                // Five images is the cap. The album option also tells the picker how many slots
                // remain.
                if (imagePaths.size() == 5) {
                    ToastUtil.show(PlatformJoin.this, "最多上传5张图片", 0);
                } else {
                    // Both picker options fill and launch the single intent created above, each
                    // with its own extras.
                    actionSheet = new ActionSheet(PlatformJoin.this, 0, findViewById(R.id.ll_quanju));
                    actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera),
                            new ActionSheetItem.ActionSheetItemListener() {
                                public void onItemClick(View view) {
                                    String photoname = "me" + ClientApplication.getInstance().getUserInfo().getUserId();
                                    intent.setAction("didi.getphoto");
                                    intent.putExtra("getphoto.key", 0);
                                    intent.putExtra("getphoto.type", 1);
                                    intent.putExtra("photo.name", photoname);
                                    // Request code 3 routes the single returned path to the
                                    // one-image branch of onActivityResult.
                                    startActivityForResult(intent, 3);
                                    actionSheet.dismiss();
                                }
                            }, false);
                    actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                            new ActionSheetItem.ActionSheetItemListener() {
                                public void onItemClick(View view) {
                                    String photoname = "me" + ClientApplication.getInstance().getUserInfo().getUserId();
                                    intent.setAction("didi.getphoto");
                                    intent.putExtra("getphoto.key", 1);
                                    // Remaining slots: with 2 images already added this passes 3.
                                    intent.putExtra("pictrue_number", 5 - imagePaths.size());
                                    intent.putExtra("getphoto.type", 2);
                                    intent.putExtra("photo.name", photoname);
                                    // Request code 1 routes the returned list of paths to the
                                    // multi-image branch of onActivityResult.
                                    startActivityForResult(intent, 1);
                                    actionSheet.dismiss();
                                }
                            }, false);
                    actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                            new ActionSheetItem.ActionSheetItemListener() {
                                public void onItemClick(View view) {
                                    actionSheet.dismiss();
                                }
                            }, true);
                    actionSheet.show();
                }
            }
        });
    }

    private void refreshImagesDelayed(final List<String> paths, final int count) {
        // Bound to the main looper, so the redraw runs on the UI thread whichever thread calls
        // this.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            public void run() {
                updateTipsVisibility(paths);
                imageAdapter.notifyDataSetChanged();
            }
        };
        // The delay grows by 200 ms per counted image, so 5 gives 1 s and a count of 0 redraws at
        // once.
        handler.postDelayed(runnable, 200 * count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:  //添加多个图片
                    if (data != null) {
                        ArrayList<String> uploadPaths = data.getStringArrayListExtra("getphoto.pathkey");
                        if (uploadPaths != null) {
                            // Each path is uploaded separately with the list size as the batch
                            // size, so the batch refresh waits for that many successes.
                            for (int i = 0; i < uploadPaths.size(); i++) {
                                // Paths are skipped only while uploadCancelled is set, which
                                // happens when an upload of this batch fails.
                                if (!uploadCancelled) {
                                    uploadImage(uploadPaths.get(i), uploadPaths.size());
                                }
                            }
                        }
                    }
                    break;
                case 3:  //添加一个图片
                    if (data != null) {
                        // The single path is kept in photoPath, then uploaded as a batch of one.
                        photoPath = data.getStringExtra("getphoto.pathkey");
                        uploadImage(photoPath, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
