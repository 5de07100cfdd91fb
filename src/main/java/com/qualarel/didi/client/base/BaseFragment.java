/*
 * Builds the fragment's view through createContentView and keeps it in rootView. Once the host
 * activity is created, it calls initViews and then initData, so both can rely on rootView being
 * set. onResume and onPause report the fragment to StatisticsHelper and track the resumed flag,
 * and onPause also cancels any visible toast.
 */
package com.qualarel.didi.client.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.utils.StatisticsHelper;
import com.qualarel.didi.client.common.views.ToastUtil;

public abstract class BaseFragment extends Fragment {
	
	public static boolean sFragmentVisible = true;
	protected View rootView;
	/**
	 * True from construction until the first onPause, then follows each resume and pause.
	 */
	public boolean resumed = true;

	ClientApplication app;
	public BaseFragment() {
		app = ClientApplication.getInstance();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = createContentView(inflater, container, savedInstanceState);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatisticsHelper.onResumeFragment(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ToastUtil.cancel();
		resumed = false;
		StatisticsHelper.onPauseFragment(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.gc();
	}
	
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	public abstract void initViews();
	
	public abstract void initData(); 
	
	/**
	 * The cast assumes createContentView returned a ViewGroup; the result is null before
	 * onCreateView has run.
	 */
	public ViewGroup getRootGroup() {
		return (ViewGroup) rootView;
	}
	
	private void initialize() {
		initViews();
		initData();
	}
}
