/*
 * Records a camera video with sound, up to 120 seconds, into an MP4 under the external storage
 * root, with a live preview and an elapsed-time counter. The surface callback opens the camera
 * when the preview surface appears and releases it when the surface goes away. The start/stop
 * button hands that camera to a MediaRecorder and later tears the recorder down. A one-second
 * Runnable on the main-thread Handler advances the counter and progress bar, and presses the stop
 * button itself at the limit. After recording, the clip can be deleted or sent to the edit screen,
 * or an existing video can be picked from a list and edited instead.
 */
package com.qualarel.didi.client.appmode.my.publish.publishvido;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.views.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start/stop toggle state; it becomes true only after mediaRecorder.start() returns, and
     * stopRecording resets it to false.
     */
    private boolean recording = false;
    /**
     * Whole seconds counted by tickRunnable; startRecording resets it to 0, it is checked against
     * 120 for the limit, and stopRecording checks it against 6 to decide whether the finish button
     * is shown.
     */
    private int recordSeconds = 0;
    private int videoWidth = 640;
    private int videoHeight = 480;
    private int frameRate = 30;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bits per second, passed to setVideoEncodingBitRate.
     */
    private int bitRate = 3 * 1024 * 1024;
    private int videoEncoder = MediaRecorder.VideoEncoder.H264;
    private int audioEncoder = MediaRecorder.AudioEncoder.AAC;
    private int outputFormat = MediaRecorder.OutputFormat.MPEG_4;

    /**
     * Fixed buffer size given to the preview surface holder in initData.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;

    private List<Camera.Size> previewSizes;

    private SurfaceView surfaceView;
    private ImageView switchCameraButton;
    private TextView backView;
    private TextView finishButton;
    private TextView deleteButton;
    private TextView loadVideoButton;
    private ImageView startStopButton;
    private TextView timeText;
    private ProgressBar progressBar;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private CameraSurfaceCallback surfaceCallback;

    private String videoPath;
    private Handler handler = new Handler();

    /**
     * Index passed to Camera.open and flipped between 0 and 1 by the switch button; being static,
     * it keeps the last choice for later instances of this activity; 0 gets a 90 degree
     * orientation hint and 1 gets 270.
     */
    private static int cameraIndex = 0;

    /**
     * Looks up every view that initData and setListeners use, so it must run before both.
     */
    @Override
    public void initView() {
        Window window = getWindow();
        // Fullscreen, and the screen is kept awake so it cannot sleep during a recording of up to
        // two minutes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_video);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        startStopButton = (ImageView) findViewById(R.id.btnStartStop);
        timeText = (TextView) findViewById(R.id.text);
        loadVideoButton = (TextView) findViewById(R.id.load_vido);
        finishButton = (TextView) findViewById(R.id.finish);
        deleteButton = (TextView) findViewById(R.id.delete);
        switchCameraButton = (ImageView) findViewById(R.id.cut_camera);
        backView = (TextView) findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Only registers the surface callback; the camera is not opened here but in surfaceCreated,
     * once the preview surface exists.
     */
    @Override
    public void initData() {
        SurfaceHolder holder = surfaceView.getHolder();
        surfaceCallback = new CameraSurfaceCallback();
        holder.setFixedSize(previewWidth, previewHeight);
        holder.addCallback(surfaceCallback);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void setListeners() {
        startStopButton.setOnClickListener(this);
        loadVideoButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Dispatches every button on this screen through one listener registered in setListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            case R.id.cut_camera: {
                // The current camera is released before the other index is opened, then set up the
                // same way as in surfaceCreated: portrait rotation, continuous-video focus where
                // supported, and the preview attached to the surface. startRecording makes this
                // button unclickable, so switching happens between recordings.
                camera.release();
                cameraIndex = (cameraIndex == 0 ? 1 : 0);
                camera = Camera.open(cameraIndex);
                Camera.Parameters parameters = camera.getParameters();
                previewSizes = parameters.getSupportedPreviewSizes();
                camera.setDisplayOrientation(90);
                if(parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                camera.setParameters(parameters);
                try {
                    camera.setPreviewDisplay(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
            break;

            case R.id.load_vido: {
                Intent intent = new Intent(this, VideoListActivity.class);
                startActivityForResult(intent, 0);
            }
            break;
            case R.id.delete: {
                // On confirm, the file at videoPath is deleted and the buttons go back to their
                // pre-recording state, showing the load button again. The camera is then
                // reattached to the saved surfaceHolder and preview is restarted.
                ConfirmDialog dialog = new ConfirmDialog(RecordVideoActivity.this,
                        "确定放弃编辑这段视频？", "取消", "确定",
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                new File(videoPath).delete();
                                finishButton.setVisibility(View.INVISIBLE);
                                deleteButton.setVisibility(View.INVISIBLE);
                                loadVideoButton.setVisibility(View.VISIBLE);
                                timeText.setText("00:00");
                                try {
                                    camera.setPreviewDisplay(surfaceHolder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Camera.Parameters parameters = camera.getParameters();
                                if(parameters.getSupportedFocusModes().contains(
                                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                                camera.setParameters(parameters);
                                camera.startPreview();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dialog.show();
            }
            break;
            case R.id.btnStartStop: {
                // The recording flag alone decides whether this press starts or stops;
                // tickRunnable also presses this button at the limit to stop.
                if (!recording) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
            break;
            case R.id.finish: {
                // Request code 1; onActivityResult closes this screen when the editor returns
                // RESULT_OK.
                Intent intent = new Intent(this, EditVidoActivity.class);
                intent.putExtra("path", videoPath);
                startActivityForResult(intent, 1);
            }
            break;
        }
    }

    /**
     * Code 0 is the video list: a RESULT_OK with a non-empty "path" opens the editor with
     * startActivity, so that editor's result does not close this screen. The local videoPath
     * shadows the field, so the recorded path stays unchanged. Code 1 is the editor started from
     * the finish button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String videoPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(videoPath)) {
                        Intent intent = new Intent(RecordVideoActivity.this, EditVidoActivity.class);
                        intent.putExtra("path", videoPath);
                        startActivity(intent);
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Posted first one second after recording starts, it reposts itself every second until the
     * count reaches 120. At that point it presses the start/stop button, whose stopRecording
     * removes any pending tick, and shows a toast instead of reposting.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            if (recordSeconds >= 120) {
                startStopButton.performClick();
                Toast.makeText(RecordVideoActivity.this, "录制时间已经达到上限", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setProgress(recordSeconds);
                // Formats mm:ss with zero padding; for example, 75 seconds gives seed 15 and min
                // 1, so the text is "01:15".
                int seed = recordSeconds % 60;
                int min = recordSeconds / 60;
                String secStr = seed < 10 ? "0" + seed : "" + seed;
                String minStr = min < 10 ? "0" + min : "" + min;
                timeText.setText(minStr + ":" + secStr);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Ties the camera's lifetime to the preview surface: it is opened on creation and released on
     * destruction.
     */
    class CameraSurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Saved so startRecording and the delete dialog can reach the current surface.
            surfaceHolder = holder;
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            camera.setDisplayOrientation(90);
            if(parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The null check lets a destroyed surface with no open camera pass without error;
            // clearing the field afterwards prevents a second release.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Concatenates year, month (the 0-based month index plus 1), day, HOUR (the 12-hour field, 0
     * to 11), minute and second with no padding or separators. For example, month index 2, day 5,
     * hour 9, minute 7 and second 30 append "3", "5", "9", "7", "30" after the year, so name
     * lengths vary.
     */
    public static String buildFileName() {
        Calendar calendar = Calendar.getInstance();
        String fileName = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) +
            calendar.get(Calendar.DATE) + calendar.get(Calendar.HOUR) +
            calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
        return fileName;
    }

    /**
     * Returns the external storage root as a string when the state is MEDIA_MOUNTED, otherwise
     * null; startRecording skips preparing and starting on null.
     */
    public String getStoragePath() {
        String path = null;
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString();
        }
        return path;
    }

    /**
     * Steps follow MediaRecorder's required order: unlock the camera and attach it, set sources
     * before the output format, set encoders and video parameters after it, then the output file,
     * prepare and start. Any exception is caught and printed, and since the flag is set last,
     * recording stays false on failure.
     */
    private void startRecording() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        camera.unlock();
        mediaRecorder.setCamera(camera);
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setVideoEncoder(videoEncoder);
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoFrameRate(frameRate);
            mediaRecorder.setVideoEncodingBitRate(bitRate);
            mediaRecorder.setOrientationHint((cameraIndex==0?90:270));
            // Limits the recorder itself to 120000 ms, matching the 120-second limit in
            // tickRunnable.
            mediaRecorder.setMaxDuration(120 * 1000);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            videoPath = getStoragePath();
            if (videoPath != null) {
                // The output goes to <root>/recordtest/<buildFileName()>.mp4; mkdir creates that
                // single directory level when it is missing.
                File videoFile = new File(videoPath + "/recordtest");
                if (!videoFile.exists()) {
                    videoFile.mkdir();
                }
                videoPath = videoFile + "/" + buildFileName() + ".mp4";
                mediaRecorder.setOutputFile(videoPath);
                mediaRecorder.prepare();

                // While recording, finish, delete, switch and back are made unclickable and the
                // load button is removed from the layout.
                handler.postDelayed(tickRunnable, 1000);
                finishButton.setVisibility(View.INVISIBLE);
                finishButton.setClickable(false);
                finishButton.setSelected(false);
                deleteButton.setVisibility(View.INVISIBLE);
                deleteButton.setClickable(false);
                deleteButton.setSelected(false);
                switchCameraButton.setClickable(false);
                recordSeconds = 0;
                backView.setClickable(false);
                timeText.setText("00:00");
                loadVideoButton.setVisibility(View.GONE);

                mediaRecorder.start();
                startStopButton.setImageResource(R.drawable.xx_zanting);
                recording = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the recorder, then nulls it so the next startRecording builds a
     * fresh one. The finish button becomes visible only for clips of 6 seconds or more (5 seconds
     * leaves it invisible), while delete always becomes visible. The flag is cleared even when
     * nothing was recording.
     */
    private void stopRecording() {
        if (recording) {
            handler.removeCallbacks(tickRunnable);
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            startStopButton.setImageResource(R.drawable.xx_luzhi);
            finishButton.setClickable(true);
            finishButton.setSelected(true);
            progressBar.setProgress(0);
            if (recordSeconds < 6) {
                finishButton.setVisibility(View.INVISIBLE);
                finishButton.setClickable(true);
                finishButton.setSelected(true);
            } else {
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setClickable(true);
                finishButton.setSelected(true);
            }
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setClickable(true);
            deleteButton.setSelected(true);
            switchCameraButton.setClickable(true);
            backView.setClickable(true);
        }
        recording = false;
    }

}
