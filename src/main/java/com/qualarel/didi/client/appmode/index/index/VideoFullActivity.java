package com.qualarel.didi.client.appmode.index.index;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.superplayer.library.SuperPlayer;

/**
 * Plays the "url" extra from the "position" extra (default 0) with the "title" extra. Nothing is
 * set up without a url.
 */
public class VideoFullActivity extends BaseActivity implements SuperPlayer.d_2 {
    private SuperPlayer player;
    private String url;
    private String title;
    private int position = 0;

    @Override
    public boolean needsFullScreen() {
        return false;
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_full_video);
        url = getIntent().getStringExtra("url");
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void setUpViews() {
        initPlayer();
    }

    private void initPlayer() {
        // With a null or empty url, player stays null, which is why every lifecycle method checks
        // it before use.
        if (!TextUtils.isEmpty(url)) {
            player = (SuperPlayer) findViewById(R.id.view_super_player);
            player.setFullScreenOnly(true);
            player.setShowTop(true);
            player.e(true)
                    .a(this)
                    .a(new SuperPlayer.e() {
                        @Override
                        public void a() {
                        }
                    })
                    .a(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })
                    .a(new SuperPlayer.c_2() {
                        @Override
                        public void a(int state, int w) {
                        }
                    })
                    .a(new SuperPlayer.b_2() {
                        @Override
                        public void a(int state, int id) {
                        }
                    })
                    .a((CharSequence) title)
                    .a(url, position);
            player.setScaleType("fitXY");
        }
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public void p() {

    }

    @Override
    public void q() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.e();
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly, without the base class back handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.f();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.g();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
