/*
 * A ScrollView whose content stretches by half the finger movement when dragged at the top or
 * bottom and slides back on release, with an optional pull-to-refresh header. The constructor adds
 * a vertical container whose first child is the header, hidden by a negative top padding.
 * onTouchEvent drives both effects from the same MOVE events: it shifts the content and records
 * originalBounds, and with refresh enabled it moves headerState by comparing a quarter of the pull
 * distance with the header height. Releasing past that threshold enters REFRESHING and calls the
 * listener until onRefreshComplete hides the header again. onInterceptTouchEvent intercepts only
 * when ScrollView would and the gesture detector reports a mostly vertical scroll.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.DateUtils;

public class ElasticScrollView extends ScrollView {

    /**
     * False until the first MOVE of a gesture, so that MOVE uses an offset of 0 instead of one
     * computed from a lastTouchY left over from an earlier gesture; reset on up and cancel.
     */
    private boolean moved = false;
    private float lastTouchY;
    private View contentView;
    /**
     * Layout bounds of the content before the current stretch, set only once per stretch so later
     * moves don't overwrite them with shifted bounds; empty means the content is not displaced.
     */
    private Rect originalBounds = new Rect();

    private GestureDetector gestureDetector;
    /**
     * Cleared by ScrollGestureListener on a mostly horizontal scroll and set again only on
     * ACTION_UP, so one sideways move stops interception for the rest of that gesture.
     */
    private boolean intercepting;
    private LinearLayout container, headerView;
    private int headerWidth, headerHeight;

    // Refresh mode
    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int NONE = 3;
    private final static int DONE = 4;
    /**
     * Moves NONE to PULL_To_REFRESH when the finger goes below pullStartY, to RELEASE_To_REFRESH
     * once a quarter of the pull reaches headerHeight, to REFRESHING on release from there, and
     * back to NONE through onRefreshComplete.
     */
    private int headerState;   //下拉状态

    // For header view
    private RotateAnimation arrowUpAnimation, arrowDownAnimation;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText, timeText;
    private OnRefreshListener refreshListener;
    /**
     * flipArrow marks that the header reached RELEASE_To_REFRESH, so dropping back to
     * PULL_To_REFRESH rotates the arrow down; pulling tracks a pull begun at scroll position 0;
     * refreshTriggered marks a MOVE that the header consumed.
     */
    private boolean flipArrow, refreshEnabled, refreshTriggered, pulling;
    /**
     * Y at which the current pull began; every pull distance is touchY minus this.
     */
    private int pullStartY;
    String timeStamp = DateUtils.timeOfDayGreeting();

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // The constructor has already added container, and ScrollView hosts a single direct
            // child, so this is that container, header included.
            contentView = getChildAt(0);
        }
    }

    public void resetContent() {
        // Precondition: isContentMoved() is true, otherwise layout goes to an empty rect. The
        // layout snaps back at once while the 400 ms animation starts from the dragged top, so the
        // view is drawn sliding back.
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        anim.setDuration(400);
        contentView.startAnimation(anim);
        contentView.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);
        // Marks the content as no longer displaced, so the next edge stretch records fresh bounds.
        originalBounds.setEmpty();
    }

    public boolean isContentMoved() {
        return !originalBounds.isEmpty();
    }

    public boolean isAtEdge() {
        // offset is the largest scroll position, so the result is true at the very top or exactly
        // at the bottom.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return (scrollY == 0 || scrollY == offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each new gesture starts with interception allowed again.
            intercepting = true;
        }

        boolean doesScroll = super.onInterceptTouchEvent(event);

        // The gesture detector only sees the event when the scroll view would intercept it
        return doesScroll && gestureDetector.onTouchEvent(event);
    }

    private void initView(Context context) {
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        LayoutInflater inflater = LayoutInflater.from(context);

        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        // Header view

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        hintText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        timeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // The header has no parent yet, so it must be measured by hand to learn its height before
        // any layout.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        // Top padding of minus its own height pushes the header fully above the container's top,
        // e.g. -60 for a 60 px header.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        container.addView(headerView);
        addView(container);

        // Both rotate about the arrow's centre and keep their final angle (fill after): up turns
        // it to -180 degrees in 300 ms, down returns it to 0 in 400 ms.
        arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(300);
        arrowUpAnimation.setFillAfter(true);

        arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(400);
        arrowDownAnimation.setFillAfter(true);

        intercepting = true;
        headerState = NONE;
        refreshEnabled = false;
        refreshTriggered = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 初始化touch事件
                    if (getScrollY() == 0 && !pulling) {
                        pulling = true;
                        pullStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float currentY = lastTouchY;
                    int touchY = (int) event.getY();
                    // Positive when the finger moves up: last 300, now 320 gives -20.
                    int yOffset = (int) (currentY - touchY);
                    if (!moved) {
                        // lastTouchY still holds the previous gesture's value on the first MOVE,
                        // so no shift is applied then.
                        yOffset = 0;
                    }
                    lastTouchY = touchY;
                    moved = true;

                    // Plan A: scrolling
                    if (isAtEdge()) {
                        if (originalBounds.isEmpty()) {
                            originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                    contentView.getBottom());
                        }
                        // The content moves by half the finger movement: an offset of -20 moves it
                        // down 10 px, and integer division turns a 1 px move into no shift.
                        contentView
                                .layout(
                                        contentView.getLeft(),
                                        contentView.getTop() - yOffset / 2,
                                        contentView.getRight(),
                                        contentView.getBottom()
                                                - yOffset / 2);
                    }

                    // Plan B: Pull To Refresh
                    if (refreshEnabled) {
                        // Covers a gesture that began lower down and scrolled back to the top, so
                        // the pull starts where the top was reached.
                        if (!pulling && getScrollY() == 0) {
                            pulling = true;
                            pullStartY = touchY;
                        }

                        if (headerState == REFRESHING) {
                            // While refreshing the header stays fully shown and the remaining pull
                            // logic is skipped.
                            break;
                        }
                        // 是否需要更新
                        if (pulling && headerState != DONE) {
                            // 处理状态
                            if (headerState == RELEASE_To_REFRESH) {
                                refreshTriggered = true;
                                // A quarter of the pull distance is compared with the header
                                // height: with headerHeight 60 and pullStartY 100, touchY 200
                                // gives 25 (still pulling) and touchY 400 gives 75 (release to
                                // refresh).
                                if (((touchY - pullStartY) / 4 < headerHeight) && (touchY - pullStartY) > 0) {
                                    headerState = PULL_To_REFRESH;
                                    updateHeaderState();
                                } else if (touchY - pullStartY <= 0) {
                                    headerState = NONE;
                                    updateHeaderState();
                                }
                            }
                            if (headerState == PULL_To_REFRESH) {
                                refreshTriggered = true;
                                if ((touchY - pullStartY) / 4 >= headerHeight) {
                                    headerState = RELEASE_To_REFRESH;
                                    flipArrow = true;
                                    updateHeaderState();
                                } else if (touchY - pullStartY <= 0) {
                                    headerState = NONE;
                                    updateHeaderState();
                                }
                            }
                            // These checks run in sequence, so a state set above is tested again
                            // by the later blocks within the same event.
                            if (headerState == NONE) {
                                if (touchY - pullStartY > 0) {
                                    headerState = PULL_To_REFRESH;
                                    updateHeaderState();
                                }
                            }

                            // 头部布局高度调整
                            if (headerState == PULL_To_REFRESH) {
                                // The header is revealed by a quarter of the pull: height 60 and a
                                // 100 px pull give padding -60 + 25 = -35.
                                headerView.setPadding(0, -1 * headerHeight + (touchY - pullStartY) / 4, 0, 0);
                            }
                            if (headerState == RELEASE_To_REFRESH)
                                headerView.setPadding(0, (touchY - pullStartY) / 4 - headerHeight, 0, 0);

                            // Returning true skips super.onTouchEvent, so the ScrollView doesn't
                            // scroll while the header is being pulled; a move that only leaves
                            // NONE doesn't set this flag and still reaches it.
                            if (refreshTriggered) {
                                refreshTriggered = false;
                                return true;
                            }
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    if (isContentMoved()) {
                        resetContent();
                    }
                    moved = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // Any edge stretch springs back on release, whether or not refresh is enabled.
                    if (isContentMoved()) {
                        resetContent();
                    }
                    moved = false;
                    if (refreshEnabled) {
                        if (headerState == REFRESHING || headerState == DONE) {
                            // do nothing
                        }
                        if (headerState == NONE) {
                        }
                        if (headerState == PULL_To_REFRESH) {
                            headerState = NONE;
                            updateHeaderState();
                        }
                        if (headerState == RELEASE_To_REFRESH) {
                            // Only a release past the threshold refreshes; a release in
                            // PULL_To_REFRESH above hides the header again.
                            headerState = REFRESHING;
                            updateHeaderState();
                            triggerRefresh();
                        }
                        // Lets the next ACTION_DOWN at the top start a fresh pull.
                        pulling = false;
                        flipArrow = false;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateHeaderState() {
        switch (headerState) {
            case RELEASE_To_REFRESH:
                // Arrow shown and turned up, spinner hidden.
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(arrowUpAnimation);
                hintText.setText("松开刷新");
                break;

            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 从RELEASE_To_REFRESH状态转变来的
                if (flipArrow) {
                    // Set when the header passed RELEASE_To_REFRESH, so the arrow turns back down
                    // instead of staying up.
                    flipArrow = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(arrowDownAnimation);
                    hintText.setText("下拉刷新");
                } else {
                    hintText.setText("下拉刷新");
                }
                break;

            case REFRESHING:
                // Zero padding shows the whole header while the spinner replaces the arrow.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                hintText.setText("正在刷新...");
                timeText.setVisibility(View.VISIBLE);
                break;

            case NONE:
                // Hides the header above the top again and restores the arrow image.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.xlistview_arrow);
                hintText.setText("下拉刷新");
                timeText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Measures a view that has no parent yet, against an UNSPECIFIED parent spec. The height is
     * exact only when positive, so WRAP_CONTENT gets its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With an UNSPECIFIED parent spec the width is left unconstrained, so the view takes its
        // natural width.
        int width = ViewGroup.getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childHeightSpec);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Registering a listener also turns refresh on; setRefreshEnable can switch it off again.
        refreshEnabled = true;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        refreshEnabled = refreshEnable;
    }

    private void triggerRefresh() {
        // timeStamp is updated before the listener is called.
        timeStamp = DateUtils.timeOfDayGreeting();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Ends the refresh the listener was called for: the header hides and the next pull can
     * refresh again.
     */
    public void onRefreshComplete() {
        headerState = NONE;
        updateHeaderState();
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Once a scroll is judged horizontal the flag stays false, since it is only rechecked
            // while still true; distanceX 10 and distanceY 4 give false.
            if (intercepting) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
            }
            return intercepting;
        }
    }

    public LinearLayout getParentView() {
        // Vertical container whose first child is the header; views added to it lie below the
        // header.
        return container;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
