/*
 * Base fragment that wraps a subclass's content in a shared frame holding a loading overlay and a
 * reconnect panel. onCreateView inflates the frame once and inserts the subclass view at index 0,
 * below the overlays. It then calls initViews and loadData each time the view is created.
 * Subclasses switch states with showLoading, hideContent and showReconnect. A tap on the reconnect
 * panel goes through RetryClickListener2, which acts only when retryClickListener has been set.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.view.MusicLoading;

/**
 * 显示 加载状态、断线状态 的 Fragment
 */
public abstract class BaseLoadingFragment extends Fragment{

	// 宿主Activity
    protected Activity activity;
    // 父容器
    protected FrameLayout contentView;
    // 内容容器
    private LinearLayout contentContainer;

    // 加载状态
    LinearLayout loadingLayout;
    private MusicLoading loadingView;

    // 断线状态
    LinearLayout reconnectLayout;

    // 子类可以在此直接赋值控件的 OnClick 监听
    View.OnClickListener retryClickListener;

    public abstract void initViews();
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated frame is kept across view recreation. On a repeat call it is detached from
        // its old parent, because Android refuses to add a view that still has a parent.
        if( contentView == null ) {
            activity = getActivity();
            contentView = (FrameLayout) inflater.inflate(R.layout.base_loading_fragment, container, false);
            contentContainer = (LinearLayout) contentView.findViewById(R.id.base_ll);
            loadingLayout = (LinearLayout) contentView.findViewById(R.id.base_loading_ll);
            loadingView = (MusicLoading) contentView.findViewById(R.id.base_musicloading);
            reconnectLayout = (LinearLayout) contentView.findViewById(R.id.base_reconnect);
            View child = createContentView(inflater, container, savedInstanceState);
            contentView.addView(child, 0);
        }
        else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if( parent != null )
                parent.removeView(contentView);
        }
        // Runs on every onCreateView, including when the cached frame is reused, so subclasses get
        // initViews and loadData again each time.
        initViews();
        loadData();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 点击重新加载
        reconnectLayout.setOnClickListener(new RetryClickListener2(this));
    }

    /**
     * Shows the content and the loading overlay, hides the reconnect panel and starts the
     * animation.
     */
    public void showLoading() {
        contentContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        reconnectLayout.setVisibility(View.GONE);
        loadingView.startLoading();
    }

    /**
     * Hides only the content container and stops the animation. The visibility of loadingLayout
     * and reconnectLayout is left as it was.
     */
    public void hideContent() {
        contentContainer.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Swaps the loading overlay for the reconnect panel. The content container's visibility is not
     * changed.
     */
    public void showReconnect() {
        loadingLayout.setVisibility(View.GONE);
        reconnectLayout.setVisibility(View.VISIBLE);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

}
