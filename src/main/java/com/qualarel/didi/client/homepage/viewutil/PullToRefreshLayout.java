/*
 * Pull-to-refresh container for three children in order: header, content (which must implement
 * Pullable) and footer. dispatchTouchEvent turns vertical drags into a header or footer offset,
 * damped harder the farther it is pulled, and steps through numeric states that update the header
 * and footer text and icons. Releasing past a threshold calls the listener's onRefresh or
 * onLoadMore, and finishRefresh or finishLoadMore ends the work. onLayout shifts all three
 * children by the combined offset. A RefreshTimer posts ticks to a handler every 5 ms after each
 * release or finish.
 */
package com.qualarel.didi.client.homepage.viewutil;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.util.RecordFileUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义View
 * 复写dispatchTouchEvent、onLayout等方法实现触摸功能
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * 0 idle, 1 header pulled past its threshold, 2 refreshing, 3 footer pulled past its
	 * threshold, 4 loading, 5 finished; see setState.
	 */
	int state = 0;  // 状态
	/**
	 * The header pull is zero or positive and the footer pull zero or negative; dispatchTouchEvent
	 * clamps both to the view height.
	 */
	public float headerOffset = 0.0F;  // 垂直偏移量
	float footerOffset = 0.0F;  // 垂直偏移量
	/**
	 * Defaults that hold until the first layout replaces them with the height of the first child
	 * inside the header and the footer.
	 */
	float headerThreshold = 200.0F;  // 顶部阈值
	float footerThreshold = 200.0F;  // 底部阈值
	public float interceptThreshold = 8.0F;  // 拦截阈值
	private boolean initialized = false;  // 是否初始化了头尾组件
	boolean intercepted = false;  // 是否要拦截
	/**
	 * Recomputed on every move; at 2, the content moves half as far as the finger.
	 */
	private float dampingFactor = 2.0F;  // 阻尼因子

	private float downY;
	private float lastY;
	private View headerView; // 头部组件
	View pullIconView;  // 滚动图标
	private RotateAnimation flipAnimation; // 图标翻转动画
	private RotateAnimation reverseAnimation;  // 图标旋转动画
	private TextView refreshTimeView;  // 刷新时间
	private ProgressBar headerProgress;  // 刷新进展
	private TextView headerStateText;  // 刷新状态描述
	private View headerStateIcon; // 刷新时箭头
	private View contentView;  // 内容组件
	private View footerView; // 尾部组件
	private ProgressBar footerProgress;  // 加载进展
	private TextView footerStateText;  // 加载状态描述
	private View footerStateIcon; // 加载时箭头

	private boolean canPullDown = true;
	private boolean canPullUp = true;
	private Context context;

	private RefreshListener refreshListener;
	private boolean canRefresh = true;
	private boolean canLoadMore = false;
	/**
	 * Shown in the header whenever the state returns to 0; set to the current time on entering
	 * state 2.
	 */
	String refreshTime = RecordFileUtils.getCurrentTime();
	RefreshTimer timer;
	/**
	 * Set to -1 when a second finger goes down or up; the next move then only resyncs lastY and
	 * skips offset changes, so a change of pointer does not make the content jump.
	 */
	private int touchState;  // 触摸状态
	/**
	 * Field initializers run before the constructor body, so init already receives this handler.
	 */
	Handler handler = new ReboundHandler(this);

	public PullToRefreshLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attributeset, int layoutId) {
		super(context, attributeset, layoutId);
		init(context);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 定时器
	 */
	class RefreshTimer {
		private Handler handler;
		private Timer timer;
		private TickTask task;

		class TickTask extends TimerTask {
			private Handler handler;

			public TickTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				handler.obtainMessage().sendToTarget();
			}
		}

		public RefreshTimer(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Only one tick task exists at a time: the old one is cancelled and the Timer is reused.
		 * Ticks start at once and repeat every period milliseconds on the Timer's thread.
		 */
		public void schedule(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			if (timer == null) {
				timer = new Timer();
			}
			task = new TickTask(handler);
			timer.schedule(task, 0L, period);
		}

		public void cancel() {
			if (task != null) {
				task.cancel();
				task = null;
			}
			if (timer != null) {
				// A cancelled java.util.Timer cannot schedule again, so it is dropped, and
				// schedule creates a new one.
				timer.cancel();
				timer = null;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the ticks if the view is reattached while still pulled out.
		if (headerOffset > 0 || footerOffset < 0) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the Timer thread when the view leaves the window.
		timer.cancel();
		super.onDetachedFromWindow();
	}

	public void setOnRefreshListener(RefreshListener refreshlistener) {
		refreshListener = refreshlistener;
	}

	/**
	 * Pull action listener
	 */
	public interface RefreshListener {
		void onRefresh(PullToRefreshLayout pulltorefreshlayout);

		void onLoadMore(PullToRefreshLayout pulltorefreshlayout);
	}

	private void init(Context context) {
		this.context = context;
		timer = new RefreshTimer(handler);
		flipAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		LinearInterpolator linearinterpolator = new LinearInterpolator();
		flipAnimation.setInterpolator(linearinterpolator);
		reverseAnimation.setInterpolator(linearinterpolator);
	}

	/**
	 * 开始计时
	 */
	final void startTimer() {
		timer.schedule(5L);
	}

	/**
	 * The error code is never inspected, so every value takes the default branch. If the header is
	 * still out, a RefreshFinishHandler message is sent with no delay; otherwise the state becomes
	 * 5 and the ticks restart.
	 */
	public void finishRefresh(int errorCode) {
		headerProgress.setVisibility(View.GONE);
		switch (errorCode) {

			default:
				if (headerOffset > 0.0F) {
					(new RefreshFinishHandler(this)).sendEmptyMessageDelayed(0, 0L);
				} else {
					setState(5);
					startTimer();
				}
				return;
		}
	}

	/**
	 * 加载完成后复原
	 */
	public void finishLoadMore(int errorCode) {
		footerProgress.setVisibility(View.GONE);

		switch (errorCode) {

			default:
				if (footerOffset < 0.0F) {
					(new LoadFinishHandler(this)).sendEmptyMessageDelayed(0, 0L);
				} else {
					setState(5);
					startTimer();
				}
				return;
		}
	}

	/**
	 * 设置状态，并展示样式
	 */
	final void setState(int state) {
		this.state = state;
		switch (this.state) {
			case 0:
				// setRefreshTime needs the header views, so state 0 cannot be set before the first
				// onLayout.
				setRefreshTime(refreshTime);
				headerStateIcon.setVisibility(View.GONE);
				headerStateText.setText(R.string.home_pull_to_refresh);
				pullIconView.clearAnimation();
				pullIconView.setVisibility(View.VISIBLE);
				// 设置footer界面
				footerStateIcon.setVisibility(View.GONE);
				footerStateText.setText(R.string.home_pullup_to_load);
				break;
			case 1:
				headerStateText.setText(R.string.home_release_to_refresh);
				pullIconView.startAnimation(flipAnimation);
				break;
			case 2:
				pullIconView.clearAnimation();
				headerProgress.setVisibility(View.VISIBLE);
				pullIconView.setVisibility(View.INVISIBLE);
				headerStateText.setText(R.string.home_refreshing);
				refreshTime = RecordFileUtils.getCurrentTime();
				break;
			case 3:
				footerStateText.setText(R.string.home_release_to_load);
				break;
			case 4:
				footerProgress.setVisibility(View.VISIBLE);
				footerStateText.setText(R.string.home_loading);
				break;
			// State 5 only records the value and leaves the header and footer as they are.
			case 5:
				break;
		}
	}

	private void resetFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				lastY = downY;
				// A new touch stops any running ticks and resets both flags, so either direction
				// can be pulled again.
				timer.cancel();
				touchState = 0;
				resetFlags();
				break;

			case MotionEvent.ACTION_UP:
				if (headerOffset > headerThreshold || -footerOffset > footerThreshold) {
					intercepted = false;
				}
				// Only a release in state 1 or 3 starts work; the state is set before the listener
				// is called, so the busy text already shows. Ticks start on every release.
				if (state == 1) {
					setState(2);
					if (refreshListener != null) refreshListener.onRefresh(this);
				} else if (state == 3) {
					setState(4);
					if (refreshListener != null) refreshListener.onLoadMore(this);
				}
				startTimer();
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchState == 0) {
					// 下拉动作
					if (headerOffset > 0 || (((Pullable) contentView).canPullDown() && canPullDown && state != 4 && canRefresh)) {
						// Finger travel since the last event divided by the damping, e.g. a 30 px
						// move at factor 2 adds 15 px.
						headerOffset += (event.getY() - lastY) / dampingFactor;
						// Pushed back past zero: clamp it and block the header for the rest of the
						// gesture, so further upward moves go to the footer branch.
						if (headerOffset < 0) {
							headerOffset = 0;
							canPullDown = false;
							canPullUp = true;
						}

						if (headerOffset > getMeasuredHeight()) {
							headerOffset = getMeasuredHeight();
						}
						if (state == 2) {
							intercepted = true;
						}
					}

					else if (footerOffset >= 0 && (!((Pullable) contentView).canPullUp() || !canPullUp || state == 2 || !canLoadMore)){
						resetFlags();
					} else {
						footerOffset += (event.getY() - lastY) / dampingFactor;

						// Pulled back past zero: clamp it and block the footer, so the header
						// branch can take over.
						if (footerOffset > 0) {
							footerOffset = 0;
							canPullDown = true;
							canPullUp = false;
						}

						if (footerOffset < -getMeasuredHeight()) {
							footerOffset = -getMeasuredHeight();
						}
						if (state == 4) {
							intercepted = true;
						}
					}
				} else {
					touchState = 0;
				}
				lastY = event.getY();

				// 阻尼系统, 使界面下拉之后，image下拉渐慢
				dampingFactor = (float) (2.0D + 2D * Math.tan(1.5707963267948966D / getMeasuredHeight()
						* (headerOffset + Math.abs(footerOffset))));
				if (headerOffset > 0 || footerOffset < 0) {
					requestLayout();
				}

				if (headerOffset > 0) {
					// With a threshold of 200, for example, state 0 at 210 px becomes 1, and
					// dragging back to 190 px from state 1 returns to 0.
					if (headerOffset <= headerThreshold && (state == 1 || state == 5)) {
						setState(0);
					}
					if (headerOffset >= headerThreshold && state == 0) {
						setState(1);
					}
				} else if (footerOffset < 0) {
					if (-footerOffset <= footerThreshold && (state == 3 || state == 5)) {
						setState(0);
					}
					if (-footerOffset >= footerThreshold && state == 0) {
						setState(3);
					}
				}

				// Once the combined pull passes 8 px, children get a cancel instead of the move,
				// so the drag does not also act as a tap or a scroll inside the content.
				if (headerOffset + Math.abs(footerOffset) > 8.0F) {
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				touchState = -1;
				break;
		}
		// Children always get the event, sometimes rewritten as a cancel, and returning true keeps
		// the whole gesture coming to this layout.
		super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * 初始化，切割view
	 */
	private void initHeaderAndFooter() {
		pullIconView = headerView.findViewById(R.id.pull_icon);
		headerStateText = (TextView) headerView.findViewById(R.id.state_tv);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.refreshing_icon);
		headerStateIcon = headerView.findViewById(R.id.state_iv);
		refreshTimeView = (TextView) headerView.findViewById(R.id.refresh_header_time);
		setRefreshTime(refreshTime);
		footerStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.loading_icon);
		footerStateIcon = footerView.findViewById(R.id.loadstate_iv);
	}

	/**
	 * 布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.debug("Test", "Test");
		if (!initialized) {
			// Child order is fixed: index 0 is the header, 1 the content and 2 the footer, read
			// once.
			headerView = this.getChildAt(0);
			contentView = this.getChildAt(1);
			footerView = this.getChildAt(2);
			initialized = true;
			initHeaderAndFooter();
			headerThreshold = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
			footerThreshold = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
		}

		// All three children move by headerOffset + footerOffset, with the header just above the
		// content and the footer just below. For example, with an offset of 120 and a header
		// height of 300, the header spans -180 to 120 and the content starts at 120.
		headerView.layout(0, (int) (headerOffset + footerOffset) - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) (headerOffset + (footerOffset)));
		contentView.layout(0, (int) (headerOffset + (footerOffset)), contentView.getMeasuredWidth(), (int) (headerOffset + footerOffset)
				+ contentView.getMeasuredHeight());
		footerView.layout(0, (int) (headerOffset + (footerOffset))+ contentView.getMeasuredHeight(), footerView.getMeasuredWidth(),
				(int) (headerOffset + footerOffset) + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());

		// A disabled header or footer is hidden; dispatchTouchEvent checks the same flags before
		// allowing a pull.
		headerView.setVisibility(canRefresh ? View.VISIBLE : View.GONE);
		footerView.setVisibility(canLoadMore ? View.VISIBLE: View.GONE);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadmore(boolean canLoadmore) {
		this.canLoadMore = canLoadmore;
	}

	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

}
