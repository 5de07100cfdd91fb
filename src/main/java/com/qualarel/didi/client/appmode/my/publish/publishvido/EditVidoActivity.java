/*
 * Shows a picked video with its duration and file size, plays it on a SurfaceView, lets the user
 * choose a cover frame through FrameImgActivity, and publishes a title, the cover and the video.
 * initData reads the video's metadata and, while the static frame list is null, grabs five frames
 * on a background scheduler. The first window focus records the surface size and simulates a tap
 * on the play button. Publishing runs on a worker thread as a chain: upload the cover, then fetch
 * an upload token and send the video file to cloud storage, then submit the post record. Each step
 * starts only inside the success callback of the step before it, and every failure path closes the
 * progress dialog with a toast.
 */
package com.qualarel.didi.client.appmode.my.publish.publishvido;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.publish.PublishNotesManagerActivity;
import com.qualarel.didi.client.appmode.my.publish.request.PublishTask;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//编辑视频界面
public class EditVidoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView surfaceView; //展示视频
    private ImageView startButton; //播放按钮
    private TextView timeView; //时间
    private TextView sizeView; //视频大小
    private TextView editButton; // 编辑按钮
    /**
     * Holds null until surfaceCreated runs; it is refreshed by surfaceChanged and handed to the
     * player when playback starts.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private MediaMetadataRetriever retriever; // 多媒体管理类
    /**
     * Decides whether a tap starts or stops playback; it is cleared on completion, on stop and in
     * onPause.
     */
    private boolean playing = false; //是否播放中
    /**
     * Captured once at first focus, before any resizing, and used as the full area when centering
     * the fitted video.
     */
    private int surfaceWidth = 0; //surfaceView的宽度
    private int surfaceHeight = 0;//surfaceView的高度
    /**
     * Limits the size capture and the automatic play tap to the first time the window gains focus.
     */
    private boolean firstFocus = true;
    private String videoPath;
    /**
     * The mm:ss text built in initData, later sent as video_time when publishing.
     */
    private String durationText; //视频时间
    private ImageView frameImageView; //封面图片
    private ImageView backButton; // 返回
    private TextView publishButton; // 发布
    private EditText titleEdit; // 标题
    private String title; // 标题
    /**
     * Used first for frame extraction and then for the upload chain; a new dialog replaces it each
     * time.
     */
    private ProgressDialog progressDialog;
    private Thread uploadThread;
    /**
     * Written from upload callbacks off the UI thread and read by the next step of the chain.
     */
    private String coverUrl = ""; //封面图片地址
    private String videoUrl = "";//视频地址
    /**
     * Publishing requires this flag together with a non-empty title.
     */
    private boolean hasFrame = false; //是否已选择封面
    // 视频帧列表
    public static ArrayList<Bitmap> frameList;
    /**
     * Static, so it outlives this instance: it is set from the picker result and compressed for
     * the cover upload. onDestroy clears it together with frameList, and frameList being null is
     * what makes initData extract frames again.
     */
    public static Bitmap selectedFrame; // 封面

    /**
     * Routes the play button, video surface, cover image, edit, back and publish views to onClick,
     * which tells them apart by view id.
     */
    @Override
    public void initListener() {
        this.startButton.setOnClickListener(this);
        this.surfaceView.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);
        this.frameImageView.setOnClickListener(this);
    }

    /**
     * Needs the video path in the "path" extra, and the views from initView must already be bound.
     */
    @Override
    public void initData() {
        // 加载视频
        videoPath = getIntent().getStringExtra("path"); //视频地址
        // Kept in a field because the background frame extraction below reads from the same
        // retriever.
        retriever = new MediaMetadataRetriever(); // 多媒体操作类
        retriever.setDataSource(videoPath);
        // Duration metadata is in milliseconds, and integer division drops the partial second, so
        // 125400 ms becomes 125 s.
        int time = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000; // 获取视频时长
        String minText, secText; //视频分钟、秒文本
        // Worked example: 125 s gives sec 5 and min 2, zero-padded to "02:05". Minutes are never
        // folded into hours, so 3725 s shows as "62:05".
        int sec = time % 60; // 秒
        int min = time / 60; // 分钟
        minText = min < 10 ? "0" + min : min + "";
        secText = sec < 10 ? "0" + sec : sec + "";
        durationText = minText + ":" + secText; // 视频时间
        this.timeView.setText(minText + ":" + secText); // 设置界面视频时间
        // formatFileSize turns the raw byte count into a short text with units for the current
        // locale.
        String size = Formatter.formatFileSize(this, new File(videoPath).length());//获取视频文件的大小，并在sizeView展示
        this.sizeView.setText(size);
        //首次进入时截取视频帧
        if (frameList == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在处理...");
            progressDialog.show();
            //在子线程中截取5帧视频画面
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    // Reads the duration again, in milliseconds; per is one fifth of it, so a
                    // 10000 ms video gives per = 2000.
                    int time = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); //毫秒
                    int per = time / 5;
                    frameList = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        // getFrameAtTime takes microseconds. Frame 0 is taken at 1000 µs instead
                        // of 0, and the others at i * per ms, so the 10000 ms example yields 0.001
                        // s, 2 s, 4 s, 6 s and 8 s.
                        if (i == 0) {
                            Bitmap frame = retriever.getFrameAtTime(i * per * 1000 + 1000, MediaMetadataRetriever.OPTION_CLOSEST); //获取视频时间某一帧的画面
                            frameList.add(frame);
                        } else {
                            // The long literal makes the microsecond product a long, so positions
                            // in long videos do not overflow int.
                            Bitmap frame = retriever.getFrameAtTime(i * per * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                            frameList.add(frame);
                        }
                    }
                    // Each iteration adds an entry, even when the bitmap is null, so the emitted
                    // count is always 5. The frames themselves stay in the static list.
                    subscriber.onNext(frameList.size()); // 传递截取到的帧数
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()) // 子线程处理
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // 主线程接收
                    .subscribe(new rx.functions.Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (integer == 5) { // 5帧全部截取完成
                                // The field retriever is released here once extraction is done,
                                // which is why onActivityResult opens its own retriever.
                                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); } // 释放相应资源
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Sets full screen before setContentView, finds the views, and registers this activity as the
     * surface callback so that surfaceHolder gets filled in.
     */
    @Override
    public void initView() {
        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_vido);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        startButton = (ImageView) findViewById(R.id.start);
        timeView = (TextView) findViewById(R.id.time);
        sizeView = (TextView) findViewById(R.id.size);
        editButton = (TextView) findViewById(R.id.edit_vido);
        backButton = (ImageView) findViewById(R.id.back);
        publishButton = (TextView) findViewById(R.id.publish_vido);
        titleEdit = (EditText) findViewById(R.id.title);
        frameImageView = (ImageView) findViewById(R.id.frame_img);
        //设置surfaceHolder
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push-buffer type is what media playback needs on older platform versions; newer versions
        // set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 首次获得焦点时记录surfaceView尺寸并自动播放
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views measure zero before layout. At first focus the surface has been laid out, so its
        // full size is recorded here before any video resizing.
        if (firstFocus) {
            firstFocus = false;
            surfaceWidth = surfaceView.getWidth(); //surfaceView的宽
            surfaceHeight = surfaceView.getHeight();//surfaceView的高
            // Starts playback through onClick's play case, exactly as a user tap would.
            startButton.performClick(); //自动开始播放
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Dispatches by view id: back, publish, the three play/stop toggles, and the cover picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                EditVidoActivity.this.finish();
                break;

            case R.id.publish_vido: //发布
                // Read at click time into the field so the background chain submits the title as
                // it was when the button was pressed.
                title = this.titleEdit.getText().toString();
                // Checked in this order: both missing, then the title, then the cover. The upload
                // starts only when both are present.
                if (TextUtils.isEmpty(title) && !hasFrame) {
                    Toast.makeText(this, "请完善标题和封面内容", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "请完善标题", Toast.LENGTH_SHORT).show();
                } else if (!hasFrame) {
                    Toast.makeText(this, "请完善封面内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Not cancellable, so it stays up for the whole chain and is closed only by
                    // the success or failure paths.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在上传图片...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // The chain starts on this thread. Later steps run inside the callbacks of
                    // PublishTask and of the upload manager.
                    uploadThread = new Thread(new Runnable() { //创建子线程
                        @Override
                        public void run() {
                            //【1】上传封面图片
                            PublishTask task = new PublishTask(new ResponseCallback() {
                                @Override
                                public void onResponse(ResponseCallback.Response response) {
                                    switch (response.getState()) {
                                        case OK:
                                            try {
                                                // The data field holds the cover address, and the
                                                // replace calls strip quotes, backslashes and
                                                // brackets: a data value of ["a\/b.jpg"] becomes
                                                // a/b.jpg.
                                                JSONObject object = new JSONObject(response.getBody());
                                                coverUrl = object.getString("data"); // 封面地址
                                                coverUrl = coverUrl.replace("\"", "");
                                                coverUrl = coverUrl.replace("\\", "");
                                                coverUrl = coverUrl.replace("[", "");
                                                coverUrl = coverUrl.replace("]", "");

                                                //更改上传文本
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.setMessage("正在上传视频...");
                                                    }
                                                });
                                                //【2】上传原视频到七牛
                                                Configuration config = new Configuration.Builder()
                                                        .chunkSize(256 * 1024)  //分片上传时，每片的大小
                                                        .putThreshhold(512 * 1024)  // 启用分片上传阀值
                                                        .connectTimeout(10) // 链接超时，秒
                                                        .responseTimeout(60) // 服务器响应超时，秒
                                                        .zone(com.qiniu.android.common.AutoZone.autoZone)  //自动选择上传区域
                                                        .build();
                                                UploadManager uploadManager = new UploadManager(config);
                                                // 获取七牛的token
                                                Request request = new Request.Builder()
                                                        .url("https://www.example-app.example/api4/public/get_qiniu_token?bucket=example-app")
                                                        .get()
                                                        .build();
                                                OkHttpClient client = new OkHttpClient();
                                                okhttp3.Response callback = client.newCall(request).execute();
                                                // Expects JSON with data.qiniu_token. A missing
                                                // field throws JSONException, and a network error
                                                // from execute throws IOException; both are caught
                                                // below.
                                                JSONObject responseJson = new JSONObject(callback.body().string());
                                                String token = responseJson.getJSONObject("data").getString("qiniu_token");

                                                //开始上传
                                                uploadManager.put(videoPath, CryptoUtils.encrypt(TimeUtils.now() + ClientApplication.getInstance().getUserInfo().getUserId()) + ".MP4",
                                                        token, new UpCompletionHandler() { //token是上传视频到七牛云服务器要用到的令牌
                                                            @Override
                                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                // Step three runs only after the storage service
                                                                // reports success. The returned key is appended to
                                                                // the video base address.
                                                                if (info.isOK()) {
                                                                    videoUrl = "https://video.example-app.example/" + key;// 视频地址
                                                                    // The submitted post combines the user id, the title
                                                                    // taken at click time, both uploaded addresses, the
                                                                    // mm:ss duration and post_status "0".
                                                                    HashMap<String, String> params = new HashMap<>();
                                                                    params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId()); // 用户id
                                                                    params.put("title", title); // 视频标题
                                                                    params.put("video_url", videoUrl); // 视频地址
                                                                    params.put("image", coverUrl); // 封面地址
                                                                    params.put("video_time", durationText); //视频时长
                                                                    params.put("post_status", "0");  //发表的状态
                                                                    //【3】最后提交数据
                                                                    PublishTask commitTask = new PublishTask(new ResponseCallback() {
                                                                        @Override
                                                                        public void onResponse(ResponseCallback.Response response) {
                                                                            switch (response.getState()) {
                                                                                case OK:

                                                                                    try {
                                                                                        JSONObject edit = new JSONObject(response.getBody());
                                                                                        // Success means the status field equals the string
                                                                                        // "1"; any other value is reported as a network
                                                                                        // failure.
                                                                                        if ("1".equals(edit.getString("status"))) {// 1：发布成功
                                                                                            Intent intent = new Intent();
                                                                                            intent.putExtra("status", 1);
                                                                                            // setResult comes before finish so the calling
                                                                                            // screen receives status 1 with RESULT_OK.
                                                                                            setResult(RESULT_OK, intent);
                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    progressDialog.dismiss();
                                                                                                    Toast.makeText(EditVidoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            });
                                                                                            // Opens the manager screen before finishing this
                                                                                            // one, so the user lands on the list of published
                                                                                            // posts.
                                                                                            openPublishManager(); // 打开发布管理界面
                                                                                            finish();
                                                                                        } else {
                                                                                            showUploadFailed("上传失败,请检查网络!");
                                                                                        }

                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    break;
                                                                                // Every state other than OK, listed or not, shows
                                                                                // the server message through showUploadFailed.
                                                                                case FAILED:
                                                                                case TIMEOUT:
                                                                                case RECONNECT:
                                                                                case DISCONNECT:
                                                                                case NOT_FOUND:
                                                                                case VERSIONLOW:
                                                                                case OFFLINE:
                                                                                default:
                                                                                    showUploadFailed("上传失败" + response.getMessage());
                                                                                    break;
                                                                            }
                                                                        }
                                                                    });
                                                                    commitTask.setContext(EditVidoActivity.this);
                                                                    commitTask.submit(params);
                                                                } else {
                                                                    // A failed storage upload is logged under the qiniu
                                                                    // tag, and step three is skipped.
                                                                    Log.i("qiniu", "Upload Fail");
                                                                    showUploadFailed("上传失败,请检查网络!");
                                                                }
                                                            }
                                                        }, null);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                showUploadFailed("上传失败,请检查网络!");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                showUploadFailed("上传失败,请检查网络!");
                                            }
                                            break;
                                        // These states go through showUploadFailed, which switches
                                        // to the UI thread.
                                        case FAILED:
                                        case TIMEOUT:
                                        case RECONNECT:
                                        case DISCONNECT:
                                        case NOT_FOUND:
                                        case VERSIONLOW:
                                        case OFFLINE:
                                            showUploadFailed("上传失败" + response.getMessage());
                                            break;
                                        // Any other state dismisses the dialog and shows the toast
                                        // directly from this callback, not through runOnUiThread.
                                        default:
                                            progressDialog.dismiss();
                                            Toast.makeText(EditVidoActivity.this, "上传失败" + response.getMessage(), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });

                            task.setContext(EditVidoActivity.this);
                            // Uploads the cover chosen in the picker, passing 1024 * 1024 * 4 =
                            // 4194304 to the compressor.
                            task.uploadImage(ImageCompressor.compress(selectedFrame, 1024 * 1024 * 4)); // 上传封面图片
                        }
                    });
                    uploadThread.start();
                }
                break;

            // The play button, the surface and the cover image all toggle playback: they start it
            // when idle and stop it when playing.
            case R.id.start: //点第一下为播放，点第二下为停止
            case R.id.surfaceview:
            case R.id.frame_img:
                if (!playing) {
                    playing = true;
                    surfaceView.setVisibility(View.VISIBLE); //显示视频
                    // One player is kept across taps. It is reset and released here, then replaced
                    // by the instance MediaPlayer.create builds from the path.
                    if (player == null) {
                        player = new MediaPlayer();
                    }
                    player.reset();
                    if (videoPath == null) {
                        Toast.makeText(EditVidoActivity.this, "暂无视频资源", Toast.LENGTH_SHORT).show();
                    } else {
                        player.release();
                        player = MediaPlayer.create(EditVidoActivity.this, Uri.parse(videoPath));
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC); // 音乐流
                        // Video frames are drawn into the holder stored by surfaceCreated.
                        player.setDisplay(surfaceHolder);

                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { //监听播放完毕
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playing = false;
                            }
                        });

                        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() { //播放器大小改变时监听
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // Fits the video inside the surface while keeping its aspect
                                // ratio. For example, a 1080x1920 surface with a 1280x720 video is
                                // the wide case, so the height becomes 1080*720/1280 = 607 and the
                                // width stays 1080.
                                int realWidth = surfaceView.getWidth(); //真实的宽度
                                int realHeight = surfaceView.getHeight(); //真实的高度
                                if (width >= height) { //宽的视频，按宽度计算高度
                                    realHeight = (int) (realWidth * (height * 1.0 / width));
                                } else {
                                    realWidth = (int) (realHeight * (width * 1.0 / height)); //高的视频，按高度计算宽度
                                }
                                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(realWidth, realHeight);
                                ((FrameLayout.LayoutParams) params).setMargins((surfaceWidth - realWidth) / 2, (surfaceHeight - realHeight) / 2, 0, 0);
                                surfaceView.setLayoutParams(params);
                            }
                        });

                        try {
                            player.prepare(); //准备开始播放
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The surface shows the video only while the cover image and the play
                        // button are hidden.
                        startButton.setVisibility(View.INVISIBLE); //隐藏播放按钮
                        frameImageView.setVisibility(View.INVISIBLE); // 隐藏封面
                        player.start(); //开始播放

                        // A MediaPlayer keeps a single completion listener, so this replaces the
                        // one set above. Besides clearing playing, it restores the cover and the
                        // play button.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) { // 视频播放完毕时调用
                                surfaceView.setVisibility(View.INVISIBLE); //隐藏视频
                                frameImageView.setVisibility(View.VISIBLE); //显示封面
                                startButton.setVisibility(View.VISIBLE); //显示播放按钮
                                playing = false;
                            }
                        });
                    }
                } else {
                    // Stops and resets the kept player, so the next start tap can reset and
                    // release it before creating a new one.
                    playing = false;
                    player.stop(); // 停止播放
                    player.reset();
                    surfaceView.setVisibility(View.INVISIBLE); //隐藏视频
                    frameImageView.setVisibility(View.VISIBLE); // 显示封面
                    startButton.setVisibility(View.VISIBLE); //显示播放按钮
                }
                break;

            // 选择视频封面帧
            case R.id.edit_vido:
                // Request code 0x1 is matched in onActivityResult, and the picker is given the
                // same video path.
                Intent intent = new Intent(this, FrameImgActivity.class);
                intent.putExtra("path", videoPath);
                startActivityForResult(intent, 0x1);
                break;
        }
    }

    /**
     * CLEAR_TOP brings an existing manager screen to the front and closes any activities above it
     * in the task.
     */
    private void openPublishManager() {
        Intent intent = new Intent(this, PublishNotesManagerActivity.class); // 打开图文管理界面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Posts to the UI thread because callers run on the worker thread or in upload callbacks. It
     * closes the shared dialog and shows the message.
     */
    private void showUploadFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(EditVidoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The picker returns "time" in milliseconds, which is converted to microseconds for
     * getFrameAtTime: 15000 ms becomes 15000000 µs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x1:
                if (resultCode == RESULT_OK) {
                    int time = data.getIntExtra("time", -1);
                    // Set on any OK result, even without a time extra; in that case the cover
                    // image and selectedFrame stay as they were.
                    hasFrame = true;
                    if (time != -1) { //返回了时间时，截取该帧作为封面
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoPath);
                        Bitmap frame = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                        frameImageView.setImageBitmap(frame); // 设置视频封面
                        selectedFrame = frame;
                        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); } //释放资源
                    }
                }
                break;
        }
    }

    /**
     * Stops playback and restores the idle views, so returning to the screen shows the cover and
     * play button. The player object is kept for the next tap.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            playing = false;
            player.stop();
            surfaceView.setVisibility(View.INVISIBLE); //隐藏视频
            frameImageView.setVisibility(View.VISIBLE); // 显示封面
            startButton.setVisibility(View.VISIBLE); //显示播放按钮
        }
    }

    /**
     * Clearing the static frame list and cover lets the next instance extract frames again and
     * start without a cover. The player is released and set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        frameList = null;
        selectedFrame = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
