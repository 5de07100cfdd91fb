/*
 * Plays one video full screen with SuperPlayer, using the url, title and start position from the
 * intent. initView reads those extras, so it must run before initData, which builds the player
 * from them. With an empty url no player is created and player stays null. The lifecycle methods
 * check for that null before passing pause, resume and destroy on. The network callbacks and
 * player listeners are registered with empty bodies, so they have no effect here.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.superplayer.library.SuperPlayer;

public class VideoFullActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    private SuperPlayer player;
    private String url;
    private String title;
    private int position = 0;

    @Override
    public boolean isDebugEnabled() {
        // Returns false to turn off BaseActivity's debug option for this screen.
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_full_video);
        url = getIntent().getStringExtra("url");
        // The start offset handed to play; it is 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initData() {
        initPlayer();
    }

    private void initPlayer() {
        if (!TextUtils.isEmpty(url)) {
            player = (SuperPlayer) findViewById(R.id.view_super_player);
            // Full-screen-only mode with the top bar shown.
            player.setFullScreenOnly(true);
            player.setShowTop(true);
            // Turns on network-change monitoring and sends those events to this activity's empty
            // handlers.
            player.setNetChangeListener(true)
                    .setOnNetChangeListener(this)
                    .onPrepared(new SuperPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared() {
                        }
                    })
                    .onComplete(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })
                    .onInfo(new SuperPlayer.OnInfoListener() {
                        @Override
                        public void onInfo(int state, int w) {
                        }
                    })
                    .onError(new SuperPlayer.OnErrorListener() {
                        @Override
                        public void onError(int state, int id) {
                        }
                    })
                    .setTitle((CharSequence) title)
                    .play(url, position);
            // The scale type is set after play has already been requested.
            player.setScaleType("fitXY");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onNoAvailable() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
