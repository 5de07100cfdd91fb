/*
 * Scanning screen for red packets, with a rotating image, a StarView and a centre button that is
 * hidden while scanning. The title depends on the "selectType" extra. initData loads the rotation
 * and, 50 ms later, posts a SearchRedbagNewReloadRunnable. showScanning and hideScanning toggle
 * the scan UI. searchRedbag checks location, then login, before sending a search whose result goes
 * to SearchRedbagNewResponseCallback. onDestroy clears handler posts, cancels the request and
 * hides the scan UI.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 扫描红包activity
 */
public class SearchRedbagNew extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_redbag_new);

        // Read in initView, not initData, because the title depends on it.
        selectType = getIntent().getIntExtra("selectType", -1);

        // 1 picks the search_redbag_qdjj string and 2 picks search_redbag_qxjhb. Any other value,
        // including the -1 default, leaves the title "".
        if(selectType ==1) {
            title = getString(R.string.search_redbag_qdjj);
        }else if(selectType == 2){
            title = getString(R.string.search_redbag_qxjhb);
        }
        CommonTitleBar.addTitleWithImage(this, title,new SearchRedbagNewCloseClickListener(this), R.drawable.selector_red_card_list,new SearchRedbagNewRecordClickListener(this));

        searchArgs = (ImageView) findViewById(R.id.search_args);
        searchTipText = (TextView) findViewById(R.id.search_tip);
        starView = (StarView) findViewById(R.id.star);
		midButton = (ImageView) findViewById(R.id.midClick);
    }

    @Override
    public void initData() {

        searchArgs.setEnabled(false);

        // Must run before showScanning, which starts rotateAnimation.
        initAnimation();

        // The first reload runs 50 ms after setup.
        handler.postDelayed(new SearchRedbagNewReloadRunnable(this), 50);
    }

    final void showScanning() {
		midButton.setVisibility(View.GONE);
        searchArgs.setVisibility(View.VISIBLE);
        // setWillNotDraw(false) is needed for the StarView's onDraw to be called at all;
        // setStartDraw(true) then turns its drawing on.
        starView.setWillNotDraw(false);
        starView.setStartDraw(true);
        searchArgs.startAnimation(rotateAnimation);
        searchTipText.setText("全速扫描中...");
    }

    final void hideScanning() {
		midButton.setVisibility(View.VISIBLE);
        searchArgs.setVisibility(View.GONE);
        starView.setStartDraw(false);
        // clearAnimation stops the rotation started in showScanning.
        searchArgs.clearAnimation();
    }

    private void initAnimation() {
        rotateAnimation = AnimationUtils.loadAnimation(
                this, R.anim.rotate_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        rotateAnimation.setInterpolator(interpolator);
    }

    /**
     * Posts a SearchRedbagNewFirstSearchRunnable 2000 ms later, and only while the handler exists.
     */
    final void stopScanAfterDelay() {
        if (handler != null)
            handler.postDelayed(new SearchRedbagNewFirstSearchRunnable(this), 2000);
    }

    @Override
    public void initListener() {
		midButton.setOnClickListener(new SearchRedbagNewReloadClickListener(this));
    }

	@Override
	protected void onPause() {
        // The flag is set before super.onPause runs.
        isPaused = true;
		super.onPause();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are removed before the request is cancelled, so no delayed callback can
        // start a new one.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (request != null)
            request.cancel();
        hideScanning();
    }

    public void searchRedbag(String type, String page) {
        // Each call stores a new RedPacketApi without cancelling the previous one, and only the
        // latest is cancelled in onDestroy.
        request = new RedPacketApi(new SearchRedbagNewResponseCallback(this));
        if (ClientApplication.getLocationInfo()!=null) {
            Logger.logDebug(TAG, "定位城市=" + ClientApplication.getLocationInfo().getCity());
            // Without a login, no search is sent and ActivityStack.logout is called with this
            // activity.
            if (LoginJudge.isLoggedIn()) {
                request.searchRedPacket(ClientApplication.getInstance().getUserInfo().getUserId(),
                        ClientApplication.getLocationInfo().getLongitude(), ClientApplication.getLocationInfo().getLatitude(),
                        ClientApplication.getLocationInfo().getCity(), type, page, null,
                        false);
            } else {
                ActivityStack.logout((Context) this);
            }
        } else {
            Logger.logDebug(TAG, "没有定位信息");
            // With no location, the user sees a toast, scanning stops and the tip text switches to
            // the no-red-packet message.
            showPrompt("没有定位信息", ToastUtil.ToastStyle.LOAD_NOIMG);
            hideScanning();
            searchTipText
                    .setText(getString(R.string.search_redpacket_no_hb));
        }
    }

    void showPrompt(String message, ToastUtil.ToastStyle style) {
        // Shows the toast directly on the calling thread, without runOnUiThread.
        ToastUtil.showToast(this, message, Toast.LENGTH_SHORT, style);
    }

    static String TAG = SearchRedbagNew.class.getSimpleName();

    private RedPacketApi request;

    private String title = "";

    private ImageView searchArgs;
    private ImageView midButton;
    TextView searchTipText;

    int selectType;

    private Animation rotateAnimation;

    private StarView starView;

	boolean isPaused = false;

    Handler handler = new SearchRedbagNewHandler(this);

}
