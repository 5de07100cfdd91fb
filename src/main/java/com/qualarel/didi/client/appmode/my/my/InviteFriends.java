/*
 * Shows the current user's invite code as six single-character boxes, plus a QR image and share
 * content, all filled from one GaragePresenter request keyed by the "tid" extra. initData sends
 * that request at once. A Handler message 100 ms later creates a Timer that repeats the same
 * request every two minutes on the Timer's own thread. onDestroy drops the pending message and
 * cancels the Timer so no refresh outlives the screen.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.InviteInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ShareFromLayout;

import java.util.Timer;
import java.util.TimerTask;

public class InviteFriends extends BaseActivity {
	private TextView digit1;
	private TextView digit2;
	private TextView digit3;
	private TextView digit4;
	private TextView digit5;
	private TextView digit6;
	private ImageView qrCodeView;

	private String inviteCode;
	private String inviteUrl;
	private String inviteDesc;

	/**
	 * Created only by CountdownTimerStarter and cancelled in onDestroy; initData sends a single
	 * start message, so one Timer is created per screen.
	 */
	private Timer countdownTimer;
	private Handler startHandler;
	private ShareFromLayout shareLayout;
	private GaragePresenter networkApi;

	@Override
	public void initView() {
		this.setContentView(R.layout.pop_invite_friends_layout);
		TitleBarHelper.setTitle(this, "邀请好友加入");
		qrCodeView = (ImageView) findViewById(R.id.qr_code);
		digit1 = (TextView) findViewById(R.id.tv1);
		digit2 = (TextView) findViewById(R.id.tv2);
		digit3 = (TextView) findViewById(R.id.tv3);
		digit4 = (TextView) findViewById(R.id.tv4);
		digit5 = (TextView) findViewById(R.id.tv5);
		digit6 = (TextView) findViewById(R.id.tv6);

		shareLayout = (ShareFromLayout) findViewById(R.id.share_from);
	}

	@Override
	public void initData() {
		networkApi = new GaragePresenter(this);
		loadInviteInfo(findViewById(R.id.top));

		// 启动定时器.每两分钟重新请求一次邀请码
		startHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				new CountdownTimerStarter(120);
			}
		};
		// Removing this delayed message in onDestroy keeps a Timer from being created after the
		// screen is gone.
		startHandler.sendEmptyMessageDelayed(0, 100);
	}

	private void loadInviteInfo(View loading) {
		networkApi.getInviteInfo(new DataCallback<InviteInfo>() {
			@Override
			public void onSuccess(InviteInfo data) {
				inviteCode = data.getInviteCode();
				inviteUrl = data.getInviteUrl();
				inviteDesc = data.getInviteDesc();

				// Boxes are filled only for a non-empty, exactly six-character code; any other
				// code leaves the boxes as they were, while the QR image and share content below
				// are still updated.
				if (!TextUtils.isEmpty(inviteCode) && inviteCode.length() == 6) {
					// The pieces at indexes 0 to 5 of the split result fill the boxes left to
					// right.
					String[] codes = inviteCode.split("");
					digit1.setText(codes[0]);
					digit2.setText(codes[1]);
					digit3.setText(codes[2]);
					digit4.setText(codes[3]);
					digit5.setText(codes[4]);
					digit6.setText(codes[5]);

				}
				ImageLoader2.displayImage(InviteFriends.this, data.getQrCodeUrl(), qrCodeView,
						R.drawable.noimg, R.drawable.noimg);
				shareLayout.setShareContent(data.getShareInfo().getTitle(), data.getShareInfo().getContent(), data
						.getShareInfo().getLink(), data.getShareInfo().getImage(), null);
			}

			@Override
			public void onFailure(String msg) {
				Toast.makeText(InviteFriends.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		}, getIntent().getStringExtra("tid"), loading);
	}

	@Override
	public void setListeners() {

	}

	/**
	 * The id goes into the "tid" extra, which every invite request, including the timed refreshes,
	 * reads back from the launching intent.
	 */
	public static void start(Context context, String id) {
		Intent intent = new Intent();
		intent.putExtra("tid", id);
		intent.setClass(context, InviteFriends.class);
		context.startActivity(intent);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 倒计时的内部类
	 */
	public class CountdownTimerStarter {
		public CountdownTimerStarter(int inteval) {
			countdownTimer = new Timer();
			// The first run waits 2 * 60 * 1000 = 120000 ms; the period is inteval seconds, so the
			// 120 passed in initData also gives 120000 ms between later requests.
			countdownTimer.schedule(new CountdownTask(), 2 * 60 * 1000,
					inteval * 1000);
		}

		/**
		 * 计时内容
		 */
		class CountdownTask extends TimerTask {
			@Override
			public void run() {
				System.out.println("Time's up!");
				// Runs on the Timer's thread and passes null rather than the top view that the
				// first request used as its loading view.
				loadInviteInfo(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (startHandler != null) {
			startHandler.removeCallbacksAndMessages(null);
		}
		if (countdownTimer != null) {
			// cancel drops all scheduled runs; a run already in progress is not interrupted.
			countdownTimer.cancel();
		}
	}
}
