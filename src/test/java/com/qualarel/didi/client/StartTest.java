package com.qualarel.didi.client;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void screenOpenedThroughTheStartShowsItsViews() {
        String screen = Start.open("com.qualarel.didi.client.appmode.tabhome.Welcome", null);
        assertTrue(screen, screen.contains("android.widget.ImageView #ivWelocomeImageview"));
    }
}
