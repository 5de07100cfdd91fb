/*
 * Serves as an abstract activity that adds car-model selection and a panel for playing back a
 * voice recording to the recording activity it extends. showRebackLayout slides in the record_back
 * panel when a recording path exists. It wires the RecordPlayBackView to toggle playback and the
 * delete button to stop, hide and delete the recording. hideRebackLayout slides the panel out
 * again. The rpb field keeps the playback view so onDestroy can stop it, and playDrawables caches
 * the animation frames across openings.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.AnimationCreateUtil;
import com.qualarel.didi.client.util.ViewUtil;
import com.qualarel.didi.client.view.RecordPlayBackView;

public abstract class DiDiOther extends DiDiAudioRecordActivity {

	/**
	 * These are request codes that tell apart results from started activities; only
	 * CARCHOICE_REQUEST_CODE is used in this class.
	 */
	public static final int CARCHOICE_REQUEST_CODE = 0;

	public static final int CITYINFO_REQUEST_CODE = 1;

	public static final int PHOTO_REQUEST_CODE = 2;

	/**
	 * Holds four playback animation frames, loaded once on first use and reused on later openings.
	 */
	private Drawable[] playDrawables = null;

	private RecordPlayBackView rpb = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is stopped and the reference dropped when the activity is destroyed.
		if (rpb != null) {
			rpb.stop();
			rpb = null;
		}
	}

	protected void selectModel(boolean noLimited) {
		Intent i = new Intent(this, CarSelectList.class);

		// When noLimited is true the extra is added with the value false; when it is false no
		// extra is sent.
		if (noLimited) {
			i.putExtra("noShowUnlimited", !noLimited);
		}

		startActivityForResult(i, CARCHOICE_REQUEST_CODE);
	}

	public void hideRebackLayout() {
		LinearLayout rebackLayout = (LinearLayout) findViewById(R.id.record_back);
		if (rebackLayout != null) {
			// An INVISIBLE panel is switched straight to GONE; a visible one slides out first and
			// becomes GONE when the animation ends.
			if (rebackLayout.getVisibility() == View.INVISIBLE) {
				rebackLayout.setVisibility(View.GONE);
			} else {
				startCloseAnimation(rebackLayout);
			}
		}
	}

	public void showRebackLayout() {

		// With no recording path, either null or empty, the panel is not shown at all.
		if (getRecordFilePath() == null || "".equals(getRecordFilePath())) {
			Log.d("onclick", "getRecordFilePath()==null");
			return;
		}

		LinearLayout rebackLayout = (LinearLayout) findViewById(R.id.record_back);
		if (rebackLayout != null) {
			rebackLayout.setVisibility(View.VISIBLE);

			startOpenAnimation(rebackLayout);

			rpb = (RecordPlayBackView) findViewById(R.id.rpb_record_ui);
			rpb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Debug.d("player", "onclick");
					// Each click toggles the same view between stopping and starting playback.
					if (rpb.isPlaying()) {
						Debug.d("player", "onclick stop play");
						rpb.stop();
					} else {
						Debug.d("player", "onclick start play");
						rpb.start();
					}
				}
			});
			rpb.setPlaySourceUrl(getRecordFilePath());
			// Frames are loaded before being passed to the view, so the array it receives is never
			// null.
			initVoicePlayResouce();
			rpb.setAnimationDrawables(playDrawables);
			Button btn_del = (Button) rebackLayout.findViewById(R.id.btn_record_del);
			btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Playback stops before the panel hides and the recording file is deleted.
					rpb.stop();
					hideRebackLayout();
					deleteRecordFile();

				}
			});
		}

		View scroll = findViewById(R.id.scrolls_sell_car);
		// Scrolls the scrolls_sell_car container to the panel through the inherited myhandler, but
		// only when both views exist in this layout.
		if (scroll != null && rebackLayout != null) {
			ViewUtil.scrollToPosition(myhandler, scroll, rebackLayout);
		}
	}

	private void initVoicePlayResouce() {
		if (playDrawables == null) {
			playDrawables = new Drawable[4];
			playDrawables[0] = getResources().getDrawable(R.drawable.requirement_voice_1);
			playDrawables[1] = getResources().getDrawable(R.drawable.requirement_voice_2);
			playDrawables[2] = getResources().getDrawable(R.drawable.requirement_voice_3);
			playDrawables[3] = getResources().getDrawable(R.drawable.requirement_voice_4);
		}
	}

	private void startOpenAnimation(final View anmationView) {
		// Any running animation is cleared so the new slide starts from a clean state.
		anmationView.clearAnimation();

		Animation translateAnimation = AnimationCreateUtil.getHorLeftInTranslateAnimation(anmationView, 400, true);

		anmationView.setAnimation(translateAnimation);

		translateAnimation.startNow();
	}

	private void startCloseAnimation(final View anmationView) {
		anmationView.clearAnimation();

		Animation translateAnimation = AnimationCreateUtil.getHorLeftOutTranslateAnimation(anmationView, 400, true);
		anmationView.setAnimation(translateAnimation);

		// GONE is set only when the animation ends, so the panel keeps its place in the layout
		// while it slides away.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				anmationView.setVisibility(View.GONE);
			}
		});

		translateAnimation.startNow();
	}
}
