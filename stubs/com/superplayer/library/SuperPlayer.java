// Stand-in for com.superplayer.library.SuperPlayer (SuperPlayer video view: a player device stand-in that shows nothing and reports ready when asked to play), written from this app's calls only.
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayer extends FrameLayout {
    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private OnPreparedListener preparedListener;
    private boolean playing;

    public SuperPlayer(Context context) {
        super(context);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayer setNetChangeListener(boolean listen) {
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public SuperPlayer setTitle(CharSequence title) {
        return this;
    }

    public void play(String url) {
        play(url, 0);
    }

    public void play(String url, int position) {
        playing = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void setScaleType(String scaleType) {
    }

    public SuperPlayer setPlayerWH(int width, int height) {
        return this;
    }

    public SuperPlayer setShowNavIcon(boolean show) {
        return this;
    }

    public SuperPlayer setFullScreenOnly(boolean fullScreenOnly) {
        return this;
    }

    public SuperPlayer setShowTop(boolean show) {
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
    }

    public void onDestroy() {
        playing = false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
