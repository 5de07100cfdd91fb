/*
 * A RelativeLayout whose first three children are taken as header, content and footer; the content
 * must implement Pullable. dispatchTouchEvent turns vertical drags into pullDownOffset (zero or
 * positive) or pullUpOffset (zero or negative). onLayout shifts all three children by the sum of
 * the two offsets, and changeState updates the header and footer text and icons. On release past a
 * threshold, the listener's onRefresh or onLoadMore runs, and the owner is then expected to call
 * refreshComplete or loadMoreComplete. After release, MessageTimer sends an empty message to the
 * PullHandler every 5 ms until the timer is cancelled, which happens on touch-down or detach.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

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
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout {
    /**
     * 0 means pull to refresh, 1 release to refresh, 2 refreshing, 3 release to load, 4 loading,
     * and 5 is set on completion when no offset remains.
     */
    int state = 0;
    public float pullDownOffset = 0;
    float pullUpOffset = 0;
    Handler handler;
    /**
     * 200 is only a starting value; the first onLayout replaces both thresholds with the heights
     * of the first child of the header and of the footer.
     */
    float refreshThreshold = 200;
    float loadThreshold = 200;
    public float swipeThreshold = 8.0f;
    private RotateAnimation reverseAnim;
    private RotateAnimation rotatingAnim;
    private float downY;
    private float lastY;
    private int touchState;
    private View headerView;
    private View footerView;
    private View contentView;
    private Context context;
    private ProgressBar headerProgress;
    private View stateIcon;
    private TextView stateText;
    private TextView refreshTimeView;
    private ProgressBar footerProgress;
    private View footerStateIcon;
    private TextView footerStateText;
    private boolean initialized = false;
    boolean isMoved = false;
    /**
     * Divides finger movement into offset movement, and is recomputed on every move to add
     * resistance.
     */
    private float dragFactor = 2f;
    /**
     * Let one gesture cross between pulling down and pulling up. Pushing an offset back past zero
     * turns off its own side and turns on the other.
     */
    private boolean headerActive = true;
    private boolean footerActive = true;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    MessageTimer timer;
    /**
     * Set on detach when a timer task was pending, so onAttachedToWindow can resume the timer.
     */
    private boolean timerWasRunning = false;
    private OnRefreshListener refreshListener;

    String lastRefreshTime = DateUtils.timeOfDayGreeting();

    public interface OnRefreshListener {
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;

    }

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);

    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        context = ctx;
        // The handler must exist before MessageTimer, because the timer's tasks send their
        // messages to it.
        handler = new PullHandler(this);
        timer = new MessageTimer(handler);
        // Both animation resources must be rotate animations, or these casts throw
        // ClassCastException.
        reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(ctx, R.anim.reverse_anim);
        rotatingAnim = (RotateAnimation) AnimationUtils.loadAnimation(ctx, R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        reverseAnim.setInterpolator(lir);
        rotatingAnim.setInterpolator(lir);
    }

    /**
     * Replaces any running task with one that fires at once and then every 5 ms.
     */
    final void startTimer() {
        timer.schedule(5);
    }

    /**
     * refreshResult is not read, because the switch has only a default branch. If the header is
     * still pulled out, a HeaderResetHandler message is sent with no delay. Otherwise the state
     * becomes 5 and the timer restarts.
     */
    public void refreshComplete(int refreshResult) {
        headerProgress.setVisibility(View.GONE);
        switch (refreshResult) {
            default:
                if (pullDownOffset > 0) {
                    @SuppressWarnings("deprecation")
                    Handler handler = new HeaderResetHandler(this);
                    handler.sendEmptyMessageDelayed(0, 0);
                } else {
                    changeState(5);
                    startTimer();
                }
                break;
        }
    }

    /**
     * Mirrors refreshComplete for the footer. Here a still-visible footer shows as pullUpOffset
     * below zero.
     */
    public void loadMoreComplete(int loadResult) {
        footerProgress.setVisibility(View.GONE);
        switch (loadResult) {
            default:
                if (pullUpOffset < 0) {
                    @SuppressWarnings("deprecation")
                    Handler handler = new FooterResetHandler(this);
                    handler.sendEmptyMessageDelayed(0, 0);
                } else {
                    changeState(5);
                    startTimer();
                }

        }
    }

    View pullIcon;
    /**
     * The views used here are found in findViews during the first onLayout. Calling this before
     * the first layout throws NullPointerException.
     */
    final void changeState(int to) {
        state = to;
        switch (state) {
            case 0:
                setRefreshTime(lastRefreshTime);
                stateIcon.setVisibility(View.GONE);
                stateText.setText(R.string.home_pull_to_refresh);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                footerStateIcon.setVisibility(View.GONE);
                footerStateText.setText(R.string.home_pullup_to_load);
                break;
            case 1:
                stateText.setText(R.string.home_release_to_refresh);
                pullIcon.startAnimation(reverseAnim);
                break;
            case 2:
                pullIcon.clearAnimation();
                headerProgress.setVisibility(View.VISIBLE);
                pullIcon.setVisibility(View.INVISIBLE);
                stateText.setText(R.string.home_refreshing);
                // The time is captured when refreshing starts and appears in the header the next
                // time state 0 is entered.
                lastRefreshTime = DateUtils.timeOfDayGreeting();
                break;
            case 3:
                footerStateText.setText(R.string.home_release_to_load);
                break;
            case 4:
                footerProgress.setVisibility(View.VISIBLE);
                footerStateText.setText(R.string.home_loading);
                break;
            default:
                break;
        }
    }

    private void resetFlags() {
        headerActive = true;
        footerActive = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Touching stops the timer, so the offset stays under the finger instead of being
                // moved by timer ticks.
                timer.cancel();
                touchState = 0;
                resetFlags();
                break;
            case MotionEvent.ACTION_UP:
                // A release beyond either threshold clears isMoved, which is set when the user
                // drags during an active refresh or load.
                if (pullDownOffset > refreshThreshold || -pullUpOffset > loadThreshold) {
                    isMoved = false;
                }

                // Only a release in state 1 or 3 starts work. Every release then restarts the
                // timer.
                if (state == 1) {
                    changeState(2);
                    if (refreshListener != null)
                        refreshListener.onRefresh(this);
                } else if (state == 3) {
                    changeState(4);
                    if (refreshListener != null)
                        refreshListener.onLoadMore(this);
                }
                startTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 0) {
                    // Pulling down is taken if the header is already out, or if the content
                    // reports it is at its top while pulling down is allowed, nothing is loading,
                    // and refreshing is enabled. The cast requires the content child to implement
                    // Pullable.
                    if (pullDownOffset > 0 || (((Pullable) contentView).canPullDown() && headerActive && state != 4 && refreshEnabled)) {
                        // At rest dragFactor is 2, so a 100 px finger move adds 50 px of offset.
                        pullDownOffset += (event.getY() - lastY) / dragFactor;
                        // Pushing back past zero clamps the offset and passes control to the
                        // footer side, so the same gesture can continue into pulling up.
                        if (pullDownOffset < 0) {
                            pullDownOffset = 0;
                            headerActive = false;
                            footerActive = true;
                        }
                        // The offset never exceeds the layout's own height, which keeps the tan
                        // argument in dragFactor at or below pi/2.
                        if (pullDownOffset > getMeasuredHeight()) {
                            pullDownOffset = getMeasuredHeight();
                        }
                        if (state == 2) {
                            isMoved = true;
                        }
                    } else if (pullUpOffset < 0 || (((Pullable) contentView).canPullUp() && footerActive && state != 2 && loadMoreEnabled)) {
                        pullUpOffset += (event.getY() - lastY) / dragFactor;
                        if (pullUpOffset > 0) {
                            pullUpOffset = 0;
                            headerActive = true;
                            footerActive = false;
                        }
                        if (pullUpOffset < -getMeasuredHeight()) {
                            pullUpOffset = -getMeasuredHeight();
                        }
                        if (state == 4) {
                            isMoved = true;
                        }
                    } else {
                        resetFlags();
                    }
                } else {
                    // The move right after a second pointer goes down or up is skipped, so a
                    // change of pointer does not make the offset jump. lastY is still updated
                    // below.
                    touchState = 0;
                }
                // 实现弹性
                lastY = event.getY();
                // dragFactor equals 2 + 2·tan(pi/2 · total offset / height). With a height of
                // 1000, an offset of 0 gives 2 and an offset of 500 gives tan(pi/4) = 1, so 4. It
                // grows without bound as the offset nears the full height, so the pull stiffens.
                dragFactor = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownOffset + Math.abs(pullUpOffset))));
                if (pullDownOffset > 0 || pullUpOffset < 0) {
                    requestLayout();
                }

                if (pullDownOffset > 0) {
                    // Moves between 0 and 1 as the offset crosses refreshThreshold in either
                    // direction. A pull within the threshold after completion, in state 5, returns
                    // to state 0.
                    if (pullDownOffset <= refreshThreshold && (state == 1 || state == 5)) {
                        changeState(0);
                    }
                    if (pullDownOffset >= refreshThreshold && state == 0) {
                        changeState(1);
                    }
                } else if (pullUpOffset < 0) {
                    if (-pullUpOffset <= loadThreshold && (state == 3 || state == 5)) {
                        changeState(0);
                    }
                    if (-pullUpOffset >= loadThreshold && state == 0) {
                        changeState(3);
                    }
                }
                // Once the total offset passes 8 px, the event reaching the children is turned
                // into ACTION_CANCEL, so they drop any press or scroll in progress.
                if (pullDownOffset + Math.abs(pullUpOffset) > 8.0f) {
                    event.setAction(MotionEvent.ACTION_CANCEL);

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                touchState = -1;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    private void findViews() {
        pullIcon = headerView.findViewById(R.id.pull_icon);
        stateText = (TextView) headerView.findViewById(R.id.state_tv);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.refreshing_icon);
        stateIcon = headerView.findViewById(R.id.state_iv);
        refreshTimeView = (TextView) headerView.findViewById(R.id.refresh_header_time);
        setRefreshTime(lastRefreshTime);
        footerStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.loading_icon);
        footerStateIcon = footerView.findViewById(R.id.loadstate_iv);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        DebugLog.logDebug("Test", "Test");
        // Children are captured by index only once, so the XML order must be header, content,
        // footer. The header and footer must be ViewGroups for the threshold casts.
        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            findViews();
            refreshThreshold = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
            loadThreshold = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
        }
        // The content top sits at the offset sum, the header just above it and the footer just
        // below it. For example, with pullDownOffset 120 the header spans from 120 minus its
        // height down to 120.
        headerView.layout(0, (int) (pullDownOffset + pullUpOffset) - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset));
        contentView.layout(0, (int) (pullDownOffset + pullUpOffset), contentView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset)
                + contentView.getMeasuredHeight());
        footerView.layout(0, (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(),
                (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());
        // Runs on every layout, so a change from setCanRefresh or setCanLoadmore takes effect at
        // the next layout.
        headerView.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
        footerView.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerWasRunning) {
            timerWasRunning = false;
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A task is pending only between schedule and cancel, so this records whether ticks were
        // still running. The Timer is then cancelled to stop its thread.
        timerWasRunning = timer.task != null;
        timer.cancel();
        super.onDetachedFromWindow();
    }

    public void setCanRefresh(boolean canRefresh) {
        refreshEnabled = canRefresh;
    }

    public void setCanLoadmore(boolean canLoadmore) {
        loadMoreEnabled = canLoadmore;
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    /**
     * Wraps java.util.Timer. A cancelled Timer cannot schedule again, so cancel sets it to null
     * and schedule creates a new one.
     */
    class MessageTimer {
        private Timer timer;
        private Handler handler;
        private TimerMessageTask task;

        public MessageTimer(Handler handler) {
            this.handler = handler;
        }

        public void schedule(long delay) {

            // Only one repeating task is kept; the old one is cancelled first.
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new TimerMessageTask(handler);
            if (timer == null) {
                timer = new Timer();
            }

            // The argument is used as the repeat period, with zero initial delay.
            timer.schedule(task, 0, delay);
        }

        public void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * 消息任务
         */
        class TimerMessageTask extends TimerTask {
            private Handler handler;

            public TimerMessageTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Runs on the Timer thread, and sending the message hands each tick to the
                // handler's looper thread.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

}
