/*
 * Lets the user pick a location on a BDMapFragment and confirm it from the title bar. The
 * selection is shared through static fields: initData copies BDMapFragment.selectedPoi into
 * sharedLocation, and showAddInput comes from the Intent with a default of true. Back calls
 * BDMapFragment.switchList(0) while the fragment's main layout is hidden, and finishes otherwise.
 */
package com.qualarel.didi.client.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.views.BDMapFragment;
import com.qualarel.didi.client.common.views.DidiRemarkEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

public class LocationActivity extends BaseActivity {

	private BDMapFragment mapFragment;

	public static boolean showAddInput;
	Context context;
	private TextView rightButton = null;

	public static LocationBean sharedLocation = null;
    InputDialog inputDialog;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}
	
	@Override
	public void initData() {
		showAddInput = getIntent().getBooleanExtra("isShowAddInput", true);
		// A null selectedPoi leaves any earlier sharedLocation in place, since the field is static
		// and outlives this activity.
		if (BDMapFragment.selectedPoi != null) {
			sharedLocation = BDMapFragment.selectedPoi;
		}
	}
	
	@Override
	public void initLayout() {
		context = LocationActivity.this;
		setContentView(R.layout.location_activity);
		CommonTitleBar.addTitleWithLabel(this, getString(R.string.location_get_text),
				new BackPressListener(this), getString(R.string.didi_comm_confirm),
				new ConfirmLocationListener(LocationActivity.this));
		mapFragment = (BDMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fmMap);
	}
	
	@Override
	public void initEvents() {
		mapFragment.setPoiSelectedListener(new MapLocationCallback(this));
	}

	/**
	 * Shows a toast with duration argument 0 in the given style, using the context stored by
	 * initLayout.
	 */
	void showStyledMessage(final String warning, final ToastUtil.ToastStyle style) {
		ToastUtil.showToast(context, warning, 0, style);
	}

	@Override
	protected void onDestroy() {
		// rightButton is only assigned once an InputDialog is built, so it may still be null here.
		releaseBackground(rightButton);
		mapFragment = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (BDMapFragment.mainLayout.getVisibility() == View.GONE) {
			BDMapFragment.switchList(0);
		} else {
			finish();
		}

	}

	/** 详细地址输入对话框 */
	class InputDialog extends Dialog{
        Dialog dialog = null;
        final LocationActivity activity = LocationActivity.this;

        /**
         * Builds and shows a separate inner Dialog with a transparent background and the
         * detail-address layout, while this InputDialog is passed to the listeners. The left
         * button saves etDetailAdd's text through SaveRemarkListener, and the right one cancels.
         */
        protected InputDialog(Context context, String titleResId, String leftName, String rightName,
                              String hint) {
            super(context);
            dialog = new Dialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            Window dialogWin = dialog.getWindow();
            dialogWin.setContentView(R.layout.dialog_for_detail_add_input);
            TextView tvDFDAITitle = (TextView) dialogWin.findViewById(R.id.tvDFDAITitle);
            // titleResId is a String here, so it is set as literal text.
            tvDFDAITitle.setText(titleResId);
            // et
            DidiRemarkEditText etDetailAdd = (DidiRemarkEditText)
                    dialogWin.findViewById(R.id.etDFDAIDetailAdd);
            // left
            TextView left = (TextView) dialogWin.findViewById(R.id.tvDFDAILeft);
            left.setText(leftName);
            left.setOnClickListener(new SaveRemarkListener(this, LocationActivity.this, etDetailAdd));
            // right
            rightButton = (TextView) dialogWin.findViewById(R.id.tvDFDAIRight);
            rightButton.setText(rightName);
            rightButton.setOnClickListener(new CancelDialogListener(this, LocationActivity.this));
        }
	}

}
