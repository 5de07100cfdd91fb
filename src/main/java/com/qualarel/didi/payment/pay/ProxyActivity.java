/*
 * Hosts a blank activity whose lifecycle is handed to one LifecycleListener supplied through
 * launch. The listener lives in a static field, so only one proxy runs at a time. launch stores
 * the listener and starts the activity, and each lifecycle callback forwards to it. onDestroy
 * reports onFinish and then clears the listener so the next launch can proceed.
 */
package com.qualarel.didi.payment.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ProxyActivity extends Activity {

	static final String TAG = ProxyActivity.class.getSimpleName();

	public interface LifecycleListener {
		void onCreate(ProxyActivity activity, Bundle savedInstanceState);

		void onStart(ProxyActivity activity);

		void onResume(ProxyActivity activity);

		void onPause(ProxyActivity activity);

		void onStop(ProxyActivity activity);

		void onFinish(ProxyActivity activity);

		void onResult(ProxyActivity activity, int requestCode, int resultCode, Intent data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An instance started other than through launch, or after the listener was cleared, has no
		// listener and fails here.
		if (listener == null) {
			throw new NullPointerException();
		}
		listener.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (listener != null) {
			listener.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null) {
			listener.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listener != null) {
			listener.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (listener != null) {
			listener.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			listener.onFinish(this);
			// Cleared only here; until this runs, further launch calls are silently ignored.
			listener = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (listener != null) {
			listener.onResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * 启动代理Activity；已有监听时不再启动
	 * 
	 * @param ctx
	 * @param listener
	 */
	public static synchronized void launch(Context ctx, LifecycleListener listener) {
		if (ProxyActivity.listener == null) {
			ProxyActivity.listener = listener;
			ctx.startActivity(new Intent(ctx, ProxyActivity.class));
		}
	}

	private static LifecycleListener listener;

}
