/*
 * Shows a full-width notice popup with a loading state and a reconnect state, built from an
 * inflated layout. Each constructor stores its listener and message, then initViews inflates the
 * layout and reads the screen metrics, and initWindow sizes the window from those metrics, so that
 * order must hold. Tapping the top area forwards the tap to the click listener or, in the
 * reconnect form, reports a reconnect response to the callback; showLoading disables that tap and
 * showReconnect enables it again.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.view.MusicLoading;

/**
 * 通知提示
 *
 */
public class NoticePopupWindow extends PopupWindow implements View.OnClickListener {

	private String tag = "NoticePopupWindow";

	private DisplayMetrics metrics = new DisplayMetrics();

	private Context context;

	private MusicLoading loadingView;
	private TextView loadingText;
	private LinearLayout reconnectLayout;
	private RelativeLayout loadingLayout,topLayout;

	private View contentView;

	private String message;

	private View.OnClickListener clickListener;
	private ResponseListener reconnectCallback;

	public NoticePopupWindow(Context context, View.OnClickListener clickListener,
			String message) {
		// The message must be set before initViews, which writes it into the loading text.
		this.context = context;
		this.clickListener = clickListener;
		this.message = message;
		initViews();
		initWindow();
		setup();
	}
	
	public NoticePopupWindow(Context context, ResponseListener reconnectListener,
			String message) {
		this.context = context;
		this.reconnectCallback = reconnectListener;
		this.message = message;
		initViews();
		initWindow();
		setup();
	}

	public void showAt(View anchorView) {
		try {
			if (anchorView != null) {
				// Centers the popup when the screen is less than 200 pixels taller than the
				// anchor, and otherwise drops it below the anchor; e.g. a 1920-pixel screen and a
				// 1800-pixel anchor leave 120, so the popup is centered.
				if (metrics.heightPixels - anchorView.getHeight() < 200) {
					showAtLocation(anchorView, Gravity.CENTER, 0, 0);
				} else {
					showAsDropDown(anchorView);
				}
			}
		} catch (Exception e) {
		}
	}

	private void initViews() {
		// The context must be an Activity, since its window manager supplies the display metrics
		// used later for placement and width.
		contentView = View.inflate(context, R.layout.notice_acitvity, null);
		
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		setContentView(contentView);
		
		topLayout = (RelativeLayout)contentView.findViewById(R.id.top_layout);
		topLayout.setOnClickListener(this);
		loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
		loadingView = (MusicLoading) contentView
				.findViewById(R.id.ml_update_loading);
		loadingText = (TextView) contentView
				.findViewById(R.id.loading_tv);
		loadingText.setText(message);
		reconnectLayout = (LinearLayout) contentView
				.findViewById(R.id.ml_reconnect);
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		reconnectLayout.setVisibility(View.GONE);
		loadingView.startLoading();
		topLayout.setClickable(false);
	}

	public void stopLoading() {
		loadingView.stopLoading();
	}

	public void showReconnect() {
		stopLoading();
		loadingLayout.setVisibility(View.GONE);
		reconnectLayout.setVisibility(View.VISIBLE);
		topLayout.setClickable(true);
	}
	
	public void reconnect() {
		// Builds a synthetic reply with status 700 and the timeout text as info, marked RECONNECT;
		// it can be called only when the reconnect constructor supplied a callback.
		String response = "{\"data\":\"\",\"info\":\""+MessageTexts.getTimeoutText()+"\",\"status\":700}";
		ResponseListener.Response re = new ResponseListener.Response();
		re.setStatus(ResponseListener.ResponseStatus.RECONNECT);
		re.setJson(response);
		reconnectCallback.onResponse(re);
	}

	private void initWindow() {
		// 设置允许在外点击消失
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(metrics.widthPixels);
		setHeight(LayoutParams.MATCH_PARENT);
	}

	private void setup() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_layout:
			if (clickListener != null) {
				clickListener.onClick(view);
			}
			if (reconnectCallback != null) {
				reconnect();
			}
			break;
		}
	}

}
