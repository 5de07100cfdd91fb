/*
 * Shows one user's photo album as a swipeable pager with page dots and a date label, and lets the
 * user add photos taken with the camera or chosen from the gallery. getData loads the album
 * through CouponRequest and rebuilds the image views, URL list and dots to match the photo list
 * before setting a new pager adapter. Uploading sends each picked image as JPEG bytes through
 * ImageUploader, counting responses in finishedCount against totalCount and collecting returned
 * URLs in uploadedUrlsText. Once every response is in and at least one URL came back, the joined
 * list is submitted to the album and the album reloads. A "deleteAlbult" event also triggers a
 * reload.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PhotoBean;
import com.qualarel.didi.client.appmode.my.adapter.PhotoPagerAdapter;
import com.qualarel.didi.client.appmode.my.coupon.CouponRequest;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.utils.PhotoPageTransformer;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;

import rx.Observable;
import rx.functions.Action1;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人相册
 */
public class PersonalPhotoActivity extends BaseActivity {

    /**
     * Responses received so far in the current upload batch, successful or not; reset to zero when
     * the upload menu is opened.
     */
    public int finishedCount = 0;
    /**
     * Number of images in the current batch, set in onActivityResult before the uploads start.
     */
    public int totalCount = 0;
    private String lastUploadedUrl = "";//存储JSON里面的图片地址进行上传图片地址集合拼接
    /**
     * Each successful upload appends its URL and a comma, giving for example "a,b,". The trailing
     * comma is cut off before submitting.
     */
    public String uploadedUrlsText = "";//存放上传图片地址集合的拼接结果
    //返回的title
    private ImageView backButton;
    private List<String> photoUrls;
    //标题的TextView
    private TextView titleText, rightTitle;
    private TextView dateText;
    //标题
    private String albumTitle;
    //标题栏的控件
    private RelativeLayout titleBar;
    private String albumTid;
    /**
     * photos, photoViews and photoUrls stay index-aligned, because getData clears and refills all
     * three together with one image view and one URL per photo.
     */
    private List<PhotoBean> photos;
    private List<ImageView> photoViews;
    private String ownerId;
    private PhotoPagerAdapter pagerAdapter;
    //显示小点的容器
    private LinearLayout dotsLayout;
    //圆点
    private List<View> dotViews;
    private ViewPager photoPager;
    /**
     * Raw "isUp" extra: "0" hides the upload button, any other non-empty value shows it, and an
     * empty or missing value leaves the layout's default.
     */
    private String rightTitleFlag;
    /**
     * Loads the album's photo list.
     */
    private CouponRequest albumLoader;
    private ActionSheet photoMenu;
    private int currentIndex;
    /**
     * Submits the uploaded URLs to the album.
     */
    private GaragePresenter photoUploader;
    private ImageView emptyView;

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public String getTid() {
        return albumTid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    protected void onPause() {
        // Releases the camera helper whenever the activity is paused.
        CameraHelper.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observable obtained in initData before the activity is torn down.
        EventBus.getInstance().unregister("deleteAlbult", deleteObservable);
        super.onDestroy();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private Observable<Integer> deleteObservable;

    @Override
    public void initView() {
        // The extras are read before setContentView. albumTid is null when the activity is opened
        // through start, which sets no "tid".
        rightTitleFlag = getIntent().getStringExtra("isUp");
        albumTitle = getIntent().getStringExtra("title");
        albumTid = getIntent().getStringExtra("tid");
        ownerId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_personal_photo);
        //获取返回主页的控件
        backButton = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        titleText.setText(albumTitle);
        //标题栏控件
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        //获取日期数字控件
        dateText = (TextView) findViewById(R.id.date);
        //获取VIEWPAGER的控件
        photoPager = (ViewPager) findViewById(R.id.photo_viewpager);
        //显示小点的容器
        dotsLayout = (LinearLayout) findViewById(R.id.photo_dot_ll);
        //显示空图片
        emptyView = (ImageView) findViewById(R.id.photo_back);
        if (!TextUtils.isEmpty(rightTitleFlag)) {
            if ("0".equals(rightTitleFlag)) {
                //隐藏顶部右边的
                rightTitle.setVisibility(View.GONE);
            } else {
                //显示顶部右边的
                rightTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    //点击显示上一个的图片
    public void showPreviousPhoto() {
        //获取当前显示的item
        currentIndex = photoPager.getCurrentItem();
        // At the first photo the index stays at 0; otherwise it steps back one, for example from
        // item 3 to item 2.
        if (currentIndex == 0) {
            currentIndex = 0;
        } else {
            currentIndex--;
        }
        photoPager.setCurrentItem(currentIndex);
    }

    //设置pager
    public void setupPager() {
        //设置适配器（数据源，上下文）
        pagerAdapter = new PhotoPagerAdapter(photos, this, photoUrls, photoViews);
        photoPager.setAdapter(pagerAdapter);
        //设置缓存页面的（默认1个）
        photoPager.setOffscreenPageLimit(2);
        photoPager.setPageTransformer(true, new PhotoPageTransformer());
    }


    private void buildDots() {
        dotsLayout.removeAllViews();
        // Dots are built only for two or more photos; with fewer, the container is just cleared.
        if (photos.size() >= 2) {
            //创建集合，封装小圆点
            dotViews = new ArrayList<>();
            dotViews.clear();
            //根据图片数量，建立小圆点
            for (int i = 0; i < photos.size(); i++) {
                //创建小圆点
                View view = new View(PersonalPhotoActivity.this);
                //设置小圆点的背景选择器，
                view.setBackgroundResource(R.drawable.selector_persnol_photo_dot);
                //默认第一个点被选中，给默认状态
                if (i == 0) {
                    view.setSelected(true);
                }
                //获取像素，像素和DP转换
                int pixel = getResources().getDimensionPixelSize(R.dimen.dimen_8);
                //设置点的参数，宽高
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixel, pixel);
                //设置点的左右间距
                layoutParams.setMargins(8, 0, 8, 0);
                //将参数加载到view
                view.setLayoutParams(layoutParams);
                //将圆点添加到布局容器
                dotsLayout.addView(view);

                dotViews.add(view);
            }
        }
    }

    @Override
    public void initData() {
        // The observable is obtained before loading so that any later "deleteAlbult" event reloads
        // the album without a progress view.
        deleteObservable = EventBus.getInstance().observe("deleteAlbult");
        photoUrls = new ArrayList<>();
        photos = new ArrayList<>();
        photoViews = new ArrayList<>();
        //相册上传请求类的实例化
        photoUploader = new GaragePresenter(this);
        //获取相册的详细信息
        albumLoader = new CouponRequest(PersonalPhotoActivity.this);
        // The first load passes the title bar as its view; later reloads pass null.
        getData(titleBar);

        deleteObservable.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                getData(null);
            }
        });
    }

    /**
     * Requests the photos of ownerId, adding tid only when albumTid is non-empty. On success the
     * photo, view and URL lists are cleared and refilled together, then the dots, date and pager
     * are rebuilt.
     */
    public void getData(View view) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", ownerId);
        if (!TextUtils.isEmpty(albumTid)) map.put("tid", albumTid);
        albumLoader.loadPhotos(map,view,new ResultCallback<List<PhotoBean>>() {
            @Override
            public void onSuccess(List<PhotoBean> photoBeen) {
                super.onSuccess(photoBeen);
                photos.clear();
                photoViews.clear();
                photoUrls.clear();
                photos.addAll(photoBeen);
                // The empty placeholder image is shown only when the album has no photos.
                if (photos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean mPhoto = photos.get(i);
                    ImageView imageView = new ImageView(PersonalPhotoActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader2.display(PersonalPhotoActivity.this, mPhoto.getUrl(), imageView, R.drawable.smdd_place_350,R.drawable.smdd_place_350);
                    photoViews.add(imageView);
                    photoUrls.add(mPhoto.getUrl());
                }
                buildDots();
                // The date label starts on the first photo's date, matching the pager's first
                // item.
                if (photos.size() > 0) {
                    dateText.setText(TimeUtils.formatDate(photos.get(0).getDate()));
                }
                //设置适配器
                setupPager();
            }
        });

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the menu starts a new batch, so the counters and collected URLs are
                // reset here.
                finishedCount = 0;
                totalCount = 0;
                uploadedUrlsText = "";
                showPhotoMenu();
            }
        });
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                photoPager.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot at the selected position and shows that photo's date.
                // dotViews and photos must both cover the position.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (position == i) {
                        dotViews.get(i).setSelected(true);
                    } else {
                        dotViews.get(i).setSelected(false);
                    }
                }
                dateText.setText(TimeUtils.formatDate(photos.get(position).getDate()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The title extra is name with "的相册" appended, sid becomes the album owner's "id", and isup
     * controls the upload button. No "tid" is passed.
     */
    public static void start(Context context, String name, String sid, String isup) {
        Intent intent = new Intent(context, PersonalPhotoActivity.class);
        intent.putExtra("title", name + "的相册");
        intent.putExtra("id", sid);
        intent.putExtra("isUp", isup);
        context.startActivity(intent);
    }

    /**
     * index is the image's 1-based place in the batch and is used only in the error toast. Every
     * response counts towards finishedCount, whether it succeeds or fails, so the batch completes
     * even when some uploads fail.
     */
    private void uploadPhoto(String src, final int index) {
        ImageUploader uploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                switch (response.getStatus()) {
                    case OK:
                        finishedCount++;
                        try {
                            JSONObject resultJson = new JSONObject(response.getBody());
                            //拿到上传图片的地址保存在变量中
                            lastUploadedUrl = resultJson.getString("data");
                            lastUploadedUrl = lastUploadedUrl.replace("\"", "");//去掉引号
                            lastUploadedUrl = lastUploadedUrl.replace("\\", "");//去掉斜杠
                            lastUploadedUrl = lastUploadedUrl.replace("[", "");//去掉括号
                            lastUploadedUrl = lastUploadedUrl.replace("]", "");//去掉括号
                            //将对应的图片地址保存在拼接结果中
                            uploadedUrlsText += lastUploadedUrl + ",";

                        } catch (JSONException e) {
                            // A body that fails to parse still counts as finished but adds no URL.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        finishedCount++;
                        // The error toast is posted through runOnUiThread. Index 1 shows the
                        // message alone; later indexes prefix it with "第N张".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (index > 1) {
                                    Toast.makeText(PersonalPhotoActivity.this, "第" + index + "张" + response.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PersonalPhotoActivity.this, response.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
                // Submits once, when the last response arrives and at least one URL was collected.
                // For example, totalCount 3 with two successes "a" and "b" gives "a,b,", and "a,b"
                // is submitted. If all three fail, nothing is submitted.
                if (finishedCount == totalCount && uploadedUrlsText.length() > 0) {
                    //上传完之后调用submitPhotos()方法，去掉末尾的逗号
                    submitPhotos(uploadedUrlsText.substring(0,uploadedUrlsText.length()-1));
                }
            }
        });
        uploader.setContext(PersonalPhotoActivity.this);
        // The image is sent with upload type "11" as the JPEG bytes from toJpegBytes.
        uploader.upload("11", toJpegBytes(src));
    }

    private byte[] toJpegBytes(String path) {
        // Decodes the whole file and re-encodes it in memory at JPEG quality 100.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //读取图片到ByteArrayOutputStream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    //上传相册
    private void submitPhotos(String resultStr) {
        // Submits the comma-joined URLs to albumTid, or to an empty id when it is null. Success
        // reloads the album, shows the server message and posts true on "isnotice".
        photoUploader.submitAlbum(null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                getData(null);
                Toast.makeText(PersonalPhotoActivity.this, result, Toast.LENGTH_SHORT).show();
                EventBus.getInstance().post("isnotice", true);
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(PersonalPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, resultStr, albumTid == null ? "" : albumTid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (data != null) {
                        // Request code 3 returns one path under "getphoto.pathkey", making a batch
                        // of one.
                        String localPath = data.getStringExtra("getphoto.pathkey");
                        totalCount = 1;
                        uploadPhoto(localPath, 1);
                    }
                    break;
                case 1:
                    if (data != null) {
                        // Request code 1 returns a list of paths under the same key. totalCount is
                        // set to its size before any upload starts, so the completion check in
                        // uploadPhoto sees the full count. Each image gets its 1-based position.
                        ArrayList<String> list = data.getStringArrayListExtra("getphoto.pathkey");
                        totalCount = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            uploadPhoto(list.get(i), i + 1);
                        }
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
            case 7: {
                // Code 7 opens the camera only when the first permission was granted; otherwise a
                // permission tip is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(this).openCamera();
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                }
                break;
            }
            case 8: {
                // Code 8 needs both requested permissions granted before it opens the album picker
                // with the same arguments as the menu item.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CameraHelper.getInstance(this).requestAlbum(false, 9);
                } else {
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //选择拍照或相册的菜单
    private void showPhotoMenu() {
        // A new sheet anchored to the title bar is built each time the upload button is tapped,
        // with camera, album and cancel items.
        photoMenu = new ActionSheet(this, 0, titleBar);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        CameraHelper.getInstance(PersonalPhotoActivity.this).takePhoto();
                    }
                }, false);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View view) {
                        CameraHelper.getInstance(PersonalPhotoActivity.this).openAlbum(false, 9);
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
}
