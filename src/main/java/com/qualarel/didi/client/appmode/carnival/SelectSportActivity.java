/*
 * Shows sport types from ActivityRequest.getSportList in the same layout as the site screen, and
 * lets the user add a new type through a dialog with a text field. Confirming sends the trimmed
 * name to addSport. The first string of the response holds the new name and id; these are split
 * apart and returned to the caller as "sportName" and "sportId" with RESULT_OK, and the screen
 * then closes. Both pull gestures are disabled in initData, so only page 1 is requested.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.SportAdapter;
import com.qualarel.didi.client.appmode.carnival.request.ActivityRequest;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明
 *
 * 选择竞技类型
 */
public class SelectSportActivity extends BaseActivity {
    private XListView listView;
    private LinearLayout emptyLayout;
    private LinearLayout listContainer;
    private ImageView addButton;
    private List<SiteListResponse.SportItem> sports;
    private SportAdapter adapter;
    /**
     * Built on the first add tap and reused afterwards; cancelText, confirmText and inputEdit
     * belong to its layout.
     */
    private Dialog sportDialog;
    private TextView cancelText;
    private TextView confirmText;
    private EditText inputEdit;

    private ActivityRequest api;
    /**
     * Page number starting at 1; loadSports sends it as a string.
     */
    private int page = 1;
    /**
     * Set by a pull gesture before its request and cleared in loadSports' onSuccess.
     */
    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_site_activity);
        TitleBarHelper.initTitleBar(this, "选择竞技类型");
        listView = (XListView) findViewById(R.id.site_activity_list);
        emptyLayout = (LinearLayout) findViewById(R.id.site_activity_list_bg);
        listContainer = (LinearLayout) findViewById(R.id.site_activity_list_ll);
        addButton = (ImageView) findViewById(R.id.add_activity_img);
    }

    @Override
    public void initData() {
        api = new ActivityRequest(this);
        sports = new ArrayList<SiteListResponse.SportItem>();
        adapter = new SportAdapter(this, sports);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        loadSports(String.valueOf(page));
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView() {
        if (sports.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the dialog, and showSportDialog also shows it; later taps
                // reuse the same dialog, so earlier text stays in the field.
                if (sportDialog == null) {
                    showSportDialog();
                }
                sportDialog.show();
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    page = 1;
                    listView.setPullLoadEnable(false);
                    loadSports(String.valueOf(page));
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    page++;
                    loadSports(String.valueOf(page));
                }
            }
        });
    }

    private void showSportDialog() {
        // Creates the dialog, shows it, and then sets its window background, content view and
        // size.
        sportDialog = new Dialog(this, R.style.ShopDialogStyle);
        sportDialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        Window window = sportDialog.getWindow();
        //去掉dialog边框
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = this.getLayoutInflater()
                .inflate(R.layout.dialog_select_sport, null, false);// 导入布局文件
        window.setContentView(view);
        // The width is the screen width minus 64 pixels and the height wraps the content. Example:
        // on a 1080-pixel-wide screen the dialog is 1016 pixels wide. The ColorDrawable(0) above
        // makes the window background transparent.
        window.setLayout(screenWidth - 64, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelText = (TextView) view.findViewById(R.id.dialog_cancle_tv);
        confirmText = (TextView) view.findViewById(R.id.dialog_confim_tv);
        inputEdit = (EditText) view.findViewById(R.id.dialog_et);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportDialog.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must be non-empty; otherwise a long toast appears and the
                // dialog stays open.
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    KeyboardUtils.hideKeyboard(v);
                    api.addSport(inputEdit.getText().toString().trim(), new DataCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> data) {
                            super.onSuccess(data);
                            sportDialog.dismiss();
                            // Expects data.get(0) to hold the name and id joined by "*", and
                            // splits it at the first "*". Example: "Drift*12" gives sportName
                            // "Drift" and sportId "12".
                            String s = data.get(0);
                            String sportName = s.substring(0, s.indexOf("*"));
                            String sportId = s.substring(s.indexOf("*") + 1);
                            Intent intent = new Intent();
                            intent.putExtra("sportName", sportName);
                            intent.putExtra("sportId", sportId);
                            // The new type goes straight back to the caller and is not added to
                            // this screen's list.
                            setResult(RESULT_OK, intent);
                            SelectSportActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtil.show(SelectSportActivity.this, "竞技类型名字不能为空", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Appends the returned sports, redraws the list and empty state, clears loading and stops both
     * pull indicators. Only onSuccess is overridden here.
     */
    private void loadSports(String page) {
        api.getSportList(page, new DataCallback<List<SiteListResponse.SportItem>>() {
            @Override
            public void onSuccess(List<SiteListResponse.SportItem> data) {
                super.onSuccess(data);
                sports.addAll(data);
                refreshList();
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }
}
