/*
 * Screen with two modes: scanning a code with the camera, or typing a six-digit code on an
 * on-screen keypad. Both modes start EnjoyConvoyInfo with the result and the "cid" extra passed to
 * launch. The camera runs from onResume to onPause and is released whenever the keypad tab is
 * shown. startCamera opens it at once if the preview surface exists, or waits for surfaceCreated.
 * Decoded text comes back through the DecodeManager callback set in initData, which onDestroy
 * clears. A screen-off broadcast finishes the activity.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapter.CommandAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.zbar.DecodeManager;
import com.qualarel.didi.client.common.zbar.camera.CameraManager;
import com.qualarel.didi.client.common.zbar.capture.CaptureManager;
import com.qualarel.didi.client.common.zbar.capture.ScanHandler;
import com.qualarel.didi.client.common.zbar.view.ViewfinderView;
import codec.util.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the preview surface's callback so the camera opens only once a surface exists, and as
 * the single click handler for every tab and keypad button.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set only by initCamera after the camera driver opens, and cleared by releaseCamera; while it
     * is null, getHandler returns null.
     */
    private ScanHandler scanHandler;
    private CaptureManager captureManager;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on every startCamera: true only when the ringer is in normal mode.
     */
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private ViewfinderView viewfinderView;
    /**
     * Torch state read by toggleLight; releaseCamera resets it to true because closing the camera
     * turns the light off.
     */
    private boolean isLightOff = true;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface = false;
    private ImageView flashlightIcon;
    private LinearLayout commandTab;
    private LinearLayout scanTab;
    private ImageView scanIcon;
    private ImageView commandIcon;
    private TextView scanText;
    private TextView commandText;
    private RelativeLayout commandLayout;
    private RecyclerView commandRecycler;
    private LinearLayout keyboardLayout;
    private Button digit0Button;
    private Button digit1Button;
    private Button digit2Button;
    private Button digit3Button;
    private Button digit4Button;
    private Button digit5Button;
    private Button digit6Button;
    private Button digit7Button;
    private Button digit8Button;
    private Button digit9Button;
    private Button confirmButton;
    private ImageButton deleteButton;
    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();
    private boolean scanEnabled = false;
    /**
     * Typed keypad digits in entry order, shared by reference with CommandAdapter so refresh()
     * shows the changes; digitCount always equals its size, from 0 to 6.
     */
    private List<String> digits = new ArrayList<>();
    private int digitCount = 0;

    private CommandAdapter commandAdapter;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the player at most once, from the raw beep resource at volume 0.2. If preparing
     * throws IOException the player is set back to null, and playBeepAndVibrate then plays no
     * sound.
     */
    private void initBeep() {
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.2f, 0.2f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Resets the decode mode, shuts down capture and detaches the callback registered in initData.
     * It also unregisters the receiver registered in initView, so it depends on initView having
     * run.
     */
    @Override
    protected void onDestroy() {
        DecodeManager.getInstance().setMode(0);
        captureManager.shutdown();
        DecodeManager.getInstance().setDecodeCallback(null);
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        this.unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    /**
     * If openDriver throws, the method returns without creating scanHandler, so no decode results
     * are routed. The handler is created only when none exists yet.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (scanHandler == null) {
            scanHandler = new ScanHandler(this);
        }
    }

    /**
     * Rewinds the beep after each play so the next start() plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Vibration lasts 200 ms; each part runs only if startCamera enabled it.
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * Registered for ACTION_SCREEN_OFF in initView; it closes the screen so the camera is not left
     * open behind a locked display.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("CaptureActivity", "CaptureActivity receive screen off command ++");
            ScanActivity.this.finish();
        }
    }

    /**
     * CameraManager.init runs here, before any CameraManager.getInstance() call in this class,
     * since onResume calls startCamera only after this setup. The title bar's back action finishes
     * the activity.
     */
    @Override
    public void initView() {
        setContentView(R.layout.capture_invite_friends);
        CameraManager.init(getApplication());
        TitleBarHelper.setup(this,"扫一扫",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        hasSurface = false;
        captureManager = new CaptureManager(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(screenOffReceiver, intentFilter);
    }

    /**
     * The "cid" extra is read back by both the scan path and the keypad path and forwarded to
     * EnjoyConvoyInfo.
     */
    public static void launch(Context context,String cid){
        Intent intent = new Intent();
        intent.putExtra("cid",cid);
        intent.setClass(context,ScanActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        DecodeManager.DecodeCallback callback = new DecodeManager.DecodeCallback() {
            @Override
            public void onDecoded(String value) {
                // The scanned text is '&'-separated; its "state" value decodes to another '&'-separated list holding "tid".
                final String[] r = value.split("&");
                // With fewer than two parts a toast is shown, but the loop below still checks the
                // single part.
                if (r.length <= 1 ){
                    ToastUtil.show(ScanActivity.this, "二维码有误！", 0);
                }
                for(String str : r){
                    if(str.startsWith("state=")){
                        // Strips the six characters of "state=", so "a=1&state=XYZ" yields "XYZ"
                        // for decoding.
                        str = str.substring(6,str.length());
                        StringDecoder decoder = new StringDecoder();
                        try {
                            byte[] decodeBytes = decoder.decode(str);
                            // The decoded bytes become a String in the platform default charset
                            // and are split again on '&'.
                            String s = new String(decodeBytes);
                            String[] split = s.split("&");
                            for(String item : split){
                                // Every "tid=" entry starts EnjoyConvoyInfo with an empty code,
                                // the tid, "1" and the cid; a decoded "tid=42&x=1" starts it with
                                // "42".
                                if(item.startsWith("tid=")){
                                    item = item.substring(4,item.length());
                                    EnjoyConvoyInfo.start(ScanActivity.this,"",item,"1",getIntent().getStringExtra("cid"));
                                }
                            }

                        } catch (IOException e) {
                            // A decode failure is logged and shown to the user, and no screen is opened.
                            e.printStackTrace();
                            ToastUtil.show(ScanActivity.this, "二维码有误！", 0);
                        }
                    }
                }

            }
        };
        // Registered on the shared DecodeManager instance; onDestroy sets it back to null.
        DecodeManager.getInstance().setDecodeCallback(callback);

        // Shows the typed digits in one horizontal row; the adapter holds the same digits list
        // that onClick changes.
        commandRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        commandAdapter = new CommandAdapter(this,digits);
        commandRecycler.setAdapter(commandAdapter);

    }

    @Override
    public void initListener() {
        // All these views are routed to onClick, which dispatches on the view id.
        flashlightIcon.setOnClickListener(this);
        scanTab.setOnClickListener(this);
        commandTab.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Stops the handler first so no further results are routed, then turns off the light and
     * resets its icon. It then pauses capture, stops the preview and closes the driver. If the
     * surface was never created it removes the callback, so a later surfaceCreated cannot open the
     * camera while the screen is paused or on the keypad tab.
     */
    private void releaseCamera(){
        if (scanHandler != null) {
            scanHandler.quit();
            scanHandler = null;
        }
        CameraManager.getInstance().turnOffLight();
        isLightOff = true;
        flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_light));
        captureManager.pauseCapture();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
        if(!hasSurface){
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Clears the handler reference so initCamera builds a fresh one. Beep is enabled only in
     * normal ringer mode; vibration is always enabled. Capture is started even when the camera is
     * still waiting for its surface.
     */
    private void startCamera() {
        this.scanHandler = null;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.beepEnabled = false;
        }
        this.initBeep();
        captureManager.startCapture();
        this.vibrateEnabled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    private void initViews() {
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        this.flashlightIcon = (ImageView) findViewById(R.id.iv_flashlight);
        this.commandTab = (LinearLayout) findViewById(R.id.ll_command);
        this.scanTab = (LinearLayout) findViewById(R.id.ll_scan);
        this.scanIcon = (ImageView) findViewById(R.id.img_scan);
        this.commandIcon = (ImageView) findViewById(R.id.img_command);
        this.scanText = (TextView) findViewById(R.id.tv_scan);
        this.commandText = (TextView) findViewById(R.id.tv_command);
        this.commandLayout = (RelativeLayout) findViewById(R.id.rl_command);
        this.commandRecycler = (RecyclerView) findViewById(R.id.command_recycle);
        this.keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard);
        digit0Button = (Button) findViewById(R.id.btn_0);
        digit1Button = (Button) findViewById(R.id.btn_1);
        digit2Button = (Button) findViewById(R.id.btn_2);
        digit3Button = (Button) findViewById(R.id.btn_3);
        digit4Button = (Button) findViewById(R.id.btn_4);
        digit5Button = (Button) findViewById(R.id.btn_5);
        digit6Button = (Button) findViewById(R.id.btn_6);
        digit7Button = (Button) findViewById(R.id.btn_7);
        digit8Button = (Button) findViewById(R.id.btn_8);
        digit9Button = (Button) findViewById(R.id.btn_9);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public Handler getHandler() {
        return this.scanHandler;
    }

    public void drawViewfinder() {
    	viewfinderView.drawViewfinder();
    }

    /**
     * Marks the capture done, gives beep and vibration feedback, and wraps the text under the
     * "result" extra. It posts the text to scanHandler as a return_scan_result message.
     */
    public void handleDecodeResult(String result) {
        this.captureManager.onCaptured();
        this.playBeepAndVibrate();
        Intent intentResult = new Intent();
        intentResult.putExtra("result", result);
        Message message = Message.obtain(this.getHandler(), R.id.return_scan_result, intentResult);
        message.sendToTarget();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Opens the camera only on the first creation after hasSurface was false, so repeated
     * callbacks do not open the driver twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            this.initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next startCamera wait for a new surface instead of using a destroyed one.
        hasSurface = false;
    }
    
    /**
     * Flips the torch and swaps the icon between the hover and normal drawables, keeping
     * isLightOff in step.
     */
    public void toggleLight() {
        if (isLightOff) {
        	CameraManager.getInstance().turnOnLight();
            isLightOff = false;
            flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_hover));
        } else {
        	CameraManager.getInstance().turnOffLight();
            isLightOff = true;
            flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_light));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_flashlight:
                toggleLight();
                break;
            case R.id.ll_scan:
                // Switching to scan discards any typed code, hides the keypad, restarts the camera
                // and highlights the scan tab. The preview is made transparent so the camera image
                // shows.
                digitCount = 0;
                digits.clear();
                keyboardLayout.setVisibility(View.GONE);
                commandLayout.setVisibility(View.GONE);
                viewfinderView.setVisibility(View.VISIBLE);
                flashlightIcon.setVisibility(View.VISIBLE);
                startCamera();
                scanIcon.setImageDrawable(getResources().getDrawable(R.drawable.saomahuang_xx));
                scanText.setTextColor(getResources().getColor(R.color.color_ffd700));
                commandIcon.setImageDrawable(getResources().getDrawable(R.drawable.koulinghui_xx));
                commandText.setTextColor(getResources().getColor(R.color.color_666666));
                SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
                preview.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Switching to the keypad releases the camera and paints the preview black so no stale
            // frame stays visible.
            case R.id.ll_command:
                commandAdapter.refresh();
                commandLayout.setVisibility(View.VISIBLE);
                flashlightIcon.setVisibility(View.GONE);
                viewfinderView.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.VISIBLE);
                releaseCamera();
                SurfaceView view = (SurfaceView) findViewById(R.id.preview_view);
                view.setBackgroundColor(getResources().getColor(R.color.color_000000));
                scanIcon.setImageDrawable(getResources().getDrawable(R.drawable.saomahui_xx));
                scanText.setTextColor(getResources().getColor(R.color.color_666666));
                commandIcon.setImageDrawable(getResources().getDrawable(R.drawable.koulinghuang_xx));
                commandText.setTextColor(getResources().getColor(R.color.color_ffd700));
                break;
            case R.id.btn_sure:
                // Submits only when exactly six digits were typed: ["1","2","3","4","5","6"]
                // becomes "123456", passed as the code with an empty tid.
                if(digitCount == 6){
                    EnjoyConvoyInfo.start(ScanActivity.this,joinDigits(digits),"","1",getIntent().getStringExtra("cid"));
                }
                break;
            case R.id.btn_1:
                // Each digit button appends only while fewer than six digits exist, keeping
                // digitCount equal to digits.size().
                if(digitCount != 6){
                    digitCount++;
                    digits.add("1");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_2:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("2");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_3:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("3");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_4:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("4");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_5:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("5");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_6:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("6");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_7:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("7");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_8:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("8");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_9:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("9");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_0:
                if(digitCount != 6){
                    digitCount++;
                    digits.add("0");
                    commandAdapter.refresh();
                }
                break;
            case R.id.btn_delete:
                if(digitCount != 0){
                    // Decrements first so the count becomes the last index: with three digits,
                    // index 2 is removed. digits.remove(int) removes by position, not by value.
                    digitCount--;
                    digits.remove(digitCount);
                    commandAdapter.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates the digits in entry order into a single string.
     */
    private String joinDigits(List<String> digits) {
        StringBuilder builder = new StringBuilder();
        for(String str : digits){
            str.replace(",","");
            builder.append(str);
        }
        return builder.toString();
    }

}
