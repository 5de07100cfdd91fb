/*
 * Lets the user choose a cover position in a video. The SelectorFrameImgView reports a fraction of
 * the video length, which is turned into a millisecond position that the player seeks to, so the
 * matching frame shows on the surface. The player is created at the first window focus, once the
 * surface has its size. Submit returns the position as the "time" extra with RESULT_OK, while back
 * finishes with no result.
 */
package com.qualarel.didi.client.appmode.my.publish.publishvido;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.publish.publishvido.views.SelectorFrameImgView;

//选择封面图片界面
public class FrameImgActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private SelectorFrameImgView selector; // 选择框
    private TextView submitButton;//提交
    private ImageView frameView; // 封面
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * The video length in milliseconds, taken from the player in preparePlayer; it stays zero
     * until then.
     */
    private int duration;
    private int surfaceWidth = 0; //surfaceView的宽度
    private int surfaceHeight = 0;//surfaceView的高度
    /**
     * The position in milliseconds that is shown and returned. It starts at 100, so submitting
     * without moving the selector returns 100.
     */
    private int seekPosition = 100;
    private String videoPath;
    private boolean firstFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_img);
        initViews();
        // Runs after initViews because it uses the selector view found there.
        setupSelector();
        bindClick();
    }

    private void bindClick() {
        submitButton.setOnClickListener(this);
    }

    private void setupSelector() {
        videoPath = this.getIntent().getStringExtra("path");

        selector.loadVideo(videoPath, new SelectorFrameImgView.FrameOffsetListener() { //设置滑动器
            @Override
            public void onOffsetChanged(double percentage) {
                // Example: a 60000 ms duration and a percentage of 0.25 give seekPosition 15000.
                // The seek needs player, which exists only after preparePlayer has run at first
                // focus.
                seekPosition = (int) (FrameImgActivity.this.duration * percentage); //定位到所选位置的画面
                player.seekTo(seekPosition);
            }
        });
    }

    private void initViews() {
        selector = (SelectorFrameImgView) findViewById(R.id.selectorframeimgview);
        frameView = (ImageView) findViewById(R.id.imageview);
        submitButton = (TextView) findViewById(R.id.submit);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        //设置surfaceHolder
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this); //注册回调
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 首次获得焦点时记录surfaceView尺寸并准备播放器
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for the first focus so the surface size has been measured before it is recorded
        // and the player is prepared.
        if (firstFocus) {
            firstFocus = false;
            surfaceWidth = surfaceView.getWidth(); //surfaceView的宽
            surfaceHeight = surfaceView.getHeight();//surfaceView的高
            preparePlayer();
        }
    }

    // 准备播放器
    private void preparePlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        player.reset();
        if (videoPath == null) {
            Toast.makeText(FrameImgActivity.this, "暂无视频资源", Toast.LENGTH_SHORT).show();
        } else {
            // The new player is created before the old one is released, so when create returns
            // null the existing player is kept and a toast is shown.
            MediaPlayer created = MediaPlayer.create(FrameImgActivity.this, Uri.parse(videoPath));
            if (created == null) {
                Toast.makeText(FrameImgActivity.this, "暂无视频资源", Toast.LENGTH_SHORT).show();
                return;
            }
            player.release(); //释放资源
            player = created;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC); //音乐流
            player.setDisplay(surfaceHolder);
            duration = player.getDuration();
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() { //播放器大小改变时监听
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    int realWidth = surfaceView.getWidth();
                    int realHeight = surfaceView.getHeight();
                    // The same aspect fit as in EditVidoActivity: a wide video keeps the surface
                    // width and scales its height, and a tall one keeps the height and scales its
                    // width.
                    if (width >= height) {
                        realHeight = (int) (realWidth * (height * 1.0 / width));
                    } else {
                        realWidth = (int) (realHeight * (width * 1.0 / height));
                    }
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(realWidth, realHeight);
                    ((FrameLayout.LayoutParams) params).setMargins((surfaceWidth - realWidth) / 2, (surfaceHeight - realHeight) / 2, 0, 0);
                    surfaceView.setLayoutParams(params);
                }
            });

            try {
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the frame at seekPosition, 100 ms at first, as a still image; playback is
            // never started on this screen.
            player.seekTo(seekPosition); //定位到指定时间的画面
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                player.release(); //释放资源
                FrameImgActivity.this.finish();
                break;
            case R.id.submit:
                Intent intent = new Intent();
                // EditVidoActivity's onActivityResult reads this value in milliseconds and grabs
                // the frame closest to it.
                intent.putExtra("time", seekPosition);
                setResult(RESULT_OK, intent);

                player.release()/*释放资源*/;
                FrameImgActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release(); //释放资源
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
}
