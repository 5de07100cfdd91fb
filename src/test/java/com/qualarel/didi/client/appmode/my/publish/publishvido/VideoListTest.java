package com.qualarel.didi.client.appmode.my.publish.publishvido;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.qualarel.didi.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a video to publish. */
@RunWith(StandInRunner.class)
public class VideoListTest {

    @Test
    public void deviceWithoutVideosListsNoneAndConfirmingNothingKeepsTheScreen() throws Exception {
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());

        screen.findViewById(R.id.accomplish).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
