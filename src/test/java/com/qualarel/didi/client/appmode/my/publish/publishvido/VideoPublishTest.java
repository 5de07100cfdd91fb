package com.qualarel.didi.client.appmode.my.publish.publishvido;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Recording a clip, choosing its cover frame and the checks before publishing it. */
@RunWith(StandInRunner.class)
public class VideoPublishTest {
    private static final String CLIP = "/sdcard/recordtest/clip.mp4";

    @Before
    public void clipsArePlayable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaMetadataRetriever.addMetadata(CLIP, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        EditVidoActivity.frameList = null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecordVideoActivity recordScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceView surface = screen.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        return screen;
    }

    private static EditVidoActivity editScreen() throws InterruptedException {
        EditVidoActivity screen = Robolectric.buildActivity(EditVidoActivity.class,
                new Intent().putExtra("path", CLIP)).setup().get();
        Dialog capturing = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && capturing.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void recordingRunsTheClockAndAFinishedClipGoesToTheEditor() {
        RecordVideoActivity screen = recordScreen();
        View startStop = screen.findViewById(R.id.btnStartStop);

        startStop.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.load_vido).getVisibility());
        assertEquals(R.drawable.xx_zanting, shadowOf(((ImageView) startStop).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("00:07", text(screen, R.id.text));

        startStop.performClick();
        assertEquals(R.drawable.xx_luzhi, shadowOf(((ImageView) startStop).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finish).getVisibility());
        screen.findViewById(R.id.finish).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditVidoActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("path").matches(".*/recordtest/\\d+\\.mp4"));

        // A clip chosen from the device's list opens the editor too; a publish there closes this screen.
        screen.findViewById(R.id.load_vido).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", CLIP));
        assertEquals(CLIP, shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.finish).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("status", 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClipUnderSixSecondsCanOnlyBeDeletedAndRecordingStopsItselfAtTwoMinutes() {
        RecordVideoActivity screen = recordScreen();
        View startStop = screen.findViewById(R.id.btnStartStop);

        startStop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startStop.performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.finish).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete).getVisibility());

        startStop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("录制时间已经达到上限", ShadowToast.getTextOfLatestToast());
        assertEquals("01:59", text(screen, R.id.text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finish).getVisibility());
        assertTrue(screen.findViewById(R.id.cut_camera).isClickable());
    }

    @Test
    public void theFramePickedOnTheStripBecomesTheCover() throws Exception {
        EditVidoActivity editor = editScreen();
        assertEquals(5, EditVidoActivity.frameList.size());
        assertEquals("00:10", text(editor, R.id.time));

        editor.findViewById(R.id.edit_vido).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(FrameImgActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<FrameImgActivity> controller = Robolectric.buildActivity(FrameImgActivity.class, pick).setup();
        controller.windowFocusChanged(true);
        FrameImgActivity frames = controller.get();
        View strip = frames.findViewById(R.id.ll);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 190, 10, 0));
        frames.findViewById(R.id.submit).performClick();

        Intent chosen = shadowOf(frames).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        int time = chosen.getIntExtra("time", -1);
        assertNotEquals(100, time);
        ShadowMediaMetadataRetriever.addFrame(CLIP, time * 1000L, Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals(7, EditVidoActivity.selectedFrame.getWidth());
        assertEquals(7, ((ImageView) editor.findViewById(R.id.frame_img)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void publishingWantsATitleAndACover() throws Exception {
        EditVidoActivity editor = editScreen();
        View publish = editor.findViewById(R.id.publish_vido);

        publish.performClick();
        assertEquals("请完善标题和封面内容", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.title)).setText("周末自驾");
        publish.performClick();
        assertEquals("请完善封面内容", ShadowToast.getTextOfLatestToast());
    }
}
