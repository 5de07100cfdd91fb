package com.qualarel.didi.client;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the microphone (a device): Robolectric's MediaRecorder records nothing and writes
 * no file, so a recording of the microphone in AMR narrowband, when stopped, leaves in the file
 * that the app named a silent recording as long as it lasted on the app's clock: the AMR header
 * and one empty (NO_DATA) frame for each 20 ms. Any other recording writes nothing, as before.
 * Registered for the start and the tests in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getAudioSource() != MediaRecorder.AudioSource.MIC || getOutputFormat() != MediaRecorder.OutputFormat.AMR_NB
                || getOutputPath() == null) {
            return;
        }
        byte[] silence = new byte[(int) ((SystemClock.uptimeMillis() - started) / 20)];
        java.util.Arrays.fill(silence, (byte) 0x7C);
        try (FileOutputStream file = new FileOutputStream(getOutputPath())) {
            file.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            file.write(silence);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
