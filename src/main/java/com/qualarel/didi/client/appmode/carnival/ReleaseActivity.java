/*
 * Screen for creating or editing an activity listing: a long scrolling form with three tabs that
 * jump to parts of the form and follow the scroll position. Pickers started for result fill the
 * form, and ActivityRequest submits it. With an id extra the screen loads the existing activity,
 * fills every view and switches actionType to edit; without one it starts empty and only loads the
 * feature tags. The state extra (10 when absent) decides which controls get listeners or stay
 * enabled. Picked values live in fields that onActivityResult updates and that submitActivity
 * validates, serialises and sends, and the cover must first pass through uploadCover, whose server
 * path is the one submitted.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.ActivityDetailBean;
import com.qualarel.didi.client.appmode.carnival.request.ActivityRequest;
import com.qualarel.didi.client.appmode.my._beans.InformBean;
import com.qualarel.didi.client.common.views.DateTimeDialog;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.SlideScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener{

    private TextView tabBaseText,tabDetailText,tabTicketText;
    private EditText titleEdit;
    private TagListView tagListView;
    private ImageView coverAddIcon;
    private ImageView coverImage;
    private FrameLayout coverFrame;
    private TextView siteDetailText,sitePlaceText;
    private LinearLayout siteLayout;
    private TextView sportText;
    private TextView signupStartText;
    private LinearLayout signupStartLayout;
    private TextView signupEndText;
    private LinearLayout signupEndTimeLayout;
    private TextView activityStartTimeText;
    private LinearLayout activityStartTimeLayout;
    private TextView activityEndTimeText;
    private LinearLayout activityEndTimeLayout;
    private EditText limitSignupNumEdit;
    private TextView limitSignupNoNumText;
    private LinearLayout activityDetailsLayout;
    private EditText hostPhoneEdit;
    private ImageView freeIcon;
    private LinearLayout freeLayout;
    private ImageView chargeIcon;
    private LinearLayout chargeLayout;
    private TextView addTicketTypeText;
    private TextView commitText;
    private TextView previewText;

    private SlideScrollView scrollView;
    private LinearLayout scrollContent;

    private LinearLayout selectSportLayout;
    private LinearLayout ticketTypeContainer;

    private ActionSheet photoDialog;
    private TextView activityDetailsText;
    private EditText originalPriceEdit;
    private TextView agreementCheckText,agreementText,originalPriceText,officialSupportText;

    /**
     * Drives updatePriceModeUi and decides whether submitActivity builds ticket JSON; it is also
     * sent to the server as the string "0" or "1".
     */
    private int priceMode = 0;//0:免费 1:收费
    boolean isSubmitting = false;
    /**
     * Lets only the first ticket row added after a reset take focus. addTicketTypeView clears it,
     * and it is set again by choosing free mode or by deleting the only remaining row.
     */
    boolean shouldFocusFirstTicket = true;
    /**
     * Sent with every submit; it stays "add" unless loadActivityDetail succeeds and sets "edit".
     */
    private String  actionType="add";

    private Dialog featureDialog,resultDialog;
    private TextView featureCancelText,featureConfirmText;
    private EditText featureEdit;

    private ActivityRequest activityRequest;
    /**
     * Feature tags behind tagListView, with the local 其他 item (id -1) kept last; tagViews holds
     * one TextView per item in the same order.
     */
    private List<TagItem> tagItems;
    private List<TagItem> selectedTags;
    private List<TagItem> selectedFeatures;
    private List<TextView> tagViews;
    private AddressInfo selectedSite;
    private LoadingDialog uploadDialog;
    private ImageUploader uploadTask;
    /**
     * Type code of each ticket row, kept parallel by index to the children of ticketTypeContainer:
     * submitActivity reads entry i for row i, and the delete handler removes the entry at the
     * row's index.
     */
    private List<String> ticketTypes;
    /**
     * coverUrl is the picked or loaded cover (a local path or a full URL) used for display and
     * preview; uploadedCoverUrl is the server path from uploadCover or the detail load, and only
     * it is submitted. The region ids and merchantId come from the chosen site or the loaded
     * detail.
     */
    private String provinceId,cityId,districtId,coverUrl,uploadedCoverUrl,
            activityDescription,merchantId,activityId,ticketJson;
    /**
     * Price range of the chosen site, sent unchanged; empty values from the site become "0.00".
     */
    private String minPrice = "0", maxPrice = "0";
    /**
     * Highest ticket price of the last submit, reset to 0 before each build, so a free activity
     * sends "0.0".
     */
    private double maxTicketPrice = 0;
    private String originalPrice = "0";
    private String sportId = "0";
    /**
     * Comma-separated tag ids without spaces, such as "3,12"; set from the loaded detail for
     * preselection, then rebuilt from the checked tags on every submit.
     */
    private String featureIds = "";
    /**
     * "0" stands for no limit: the no-limit toggle sets it, and a loaded "0" or empty value
     * selects that toggle. Typing a number replaces it; emptying the field does not change it.
     */
    private String limitSignupNum = "0";
    private TextView resultConfirmText,resultMessageText;
    private ImageView resultIcon;
    private AlertDialog signupStartDialog,signupEndDialog,activityStartDialog,activityEndDialog;
    /**
     * State from launchForEdit, 10 when the extra is missing. State 0 leaves almost everything
     * read-only and puts a gray label on commit without a listener. State 1 allows only the time
     * pickers and commit, and every other value gets the full form. Ticket rows and tags stay
     * editable only for 10 and 2.
     */
    private int activityType;
    /**
     * Parity counters for the two toggles. Both start at 1, so the first click on each takes the
     * odd branch, and the state follows the number of clicks rather than the view's current
     * selection.
     */
    private int noLimitClickCount = 1,agreementClickCount=1;
    private String addressDetail = "";
    /**
     * A new Handler is made on every tab click, and the matching scroll task is posted 200 ms
     * later.
     */
    private Handler handler;
    private String logTag = "ReleaseActivity";

    /**
     * scrollContent.getMeasuredHeight() - scrollView.getHeight() 是代表最大高度
     * 往下滑动到底部
     * */
    private Runnable scrollToBottomTask = new Runnable() {
        public void run() {
            // For example, content 4000 px tall in a 1000 px viewport scrolls to 3000. The scroll
            // listener treats exactly that y as the bottom and selects the ticket tab.
            scrollView.scrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
        }
    };

    private Runnable scrollToMiddleTask = new Runnable() {
        public void run() {
            // A quarter of the content height, such as 1000 for 4000 px of content. The listener
            // selects the detail tab for y above 100 and below half the height, so this lands in
            // that band whenever the quarter exceeds 100.
            scrollView.scrollTo(0, scrollContent.getMeasuredHeight() / 4);
        }
    };

    private Runnable scrollToTopTask = new Runnable() {
        public void run() {
            scrollView.scrollTo(0, 0);
        }
    };


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Only binds the views to fields; initData and initListeners dereference these fields, so they
     * depend on this having run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_release);
        TitleBarHelper.initTitleBar(this,"发布活动");
        tabBaseText = (TextView) findViewById(R.id.base_tv);
        tabDetailText = (TextView) findViewById(R.id.detail_tv);
        tabTicketText = (TextView) findViewById(R.id.titck_tv);
        titleEdit = (EditText) findViewById(R.id.activity_tite);
        tagListView = (TagListView) findViewById(R.id.activity_feature_tagview);
        coverAddIcon = (ImageView) findViewById(R.id.activity_cover_add);
        coverImage = (ImageView) findViewById(R.id.activity_cover_iv);
        coverFrame = (FrameLayout) findViewById(R.id.activity_cover_fragmelayout);
        siteDetailText = (TextView) findViewById(R.id.set_adrr_detail);
        sitePlaceText = (TextView) findViewById(R.id.set_adrr_place);
        siteLayout = (LinearLayout) findViewById(R.id.set_adrr_layout);
        sportText = (TextView) findViewById(R.id.activity_competitive_type);
        signupStartText = (TextView) findViewById(R.id.sigup_start_time_tv);
        signupStartLayout = (LinearLayout) findViewById(R.id.sigup_start_time_layout);
        signupEndText = (TextView) findViewById(R.id.sigup_end_time_tv);
        signupEndTimeLayout = (LinearLayout) findViewById(R.id.sigup_end_time_layout);
        activityStartTimeText = (TextView) findViewById(R.id.activity_start_time_tv);
        activityStartTimeLayout = (LinearLayout) findViewById(R.id.activity_start_time_layout);
        activityEndTimeText = (TextView) findViewById(R.id.activity_end_time_tv);
        activityEndTimeLayout = (LinearLayout) findViewById(R.id.activity_end_time_layout);
        limitSignupNumEdit = (EditText) findViewById(R.id.limit_sigup_num_et);
        limitSignupNoNumText = (TextView) findViewById(R.id.limit_sigup_nonum);
        activityDetailsLayout = (LinearLayout) findViewById(R.id.activity_details_layout);
        hostPhoneEdit = (EditText) findViewById(R.id.host_telphone_et);
        freeIcon = (ImageView) findViewById(R.id.free_iv);
        freeLayout = (LinearLayout) findViewById(R.id.free_layout);
        chargeIcon = (ImageView) findViewById(R.id.charge_iv);
        chargeLayout = (LinearLayout) findViewById(R.id.charge_layout);
        addTicketTypeText = (TextView) findViewById(R.id.add_titck_type);
        commitText = (TextView) findViewById(R.id.activity_commint);
        previewText = (TextView) findViewById(R.id.activity_preview);
        scrollView = (SlideScrollView) findViewById(R.id.releas_scrollview);
        scrollContent = (LinearLayout) findViewById(R.id.releas_scrollview_layout);
        selectSportLayout = (LinearLayout) findViewById(R.id.select_sport_type_layout);
        ticketTypeContainer = (LinearLayout) findViewById(R.id.titck_type_layout);
        activityDetailsText = (TextView) findViewById(R.id.activity_details_tv);
        originalPriceEdit = (EditText) findViewById(R.id.acticity_original_price);
        agreementCheckText = (TextView) findViewById(R.id.activity_agreement_gou);
        agreementText = (TextView) findViewById(R.id.activity_agreement_tv);
        originalPriceText = (TextView) findViewById(R.id.activity_origina_tv);
        officialSupportText = (TextView) findViewById(R.id.release_official_support);
    }

    @Override
    public void initData() {
        activityRequest = new ActivityRequest(this);
        tagItems = new ArrayList<>();
        selectedTags = new ArrayList<>();
        // The base tab starts selected, matching scroll position 0.
        tabBaseText.setSelected(true);
        ticketTypes = new ArrayList<>();
        activityId = getIntent().getStringExtra("id");
        activityType = getIntent().getIntExtra("type",10);
        // An id means edit mode: the detail load fills the form and then loads the tags with
        // preselection. Without an id, the tags load with none checked.
        if(!TextUtils.isEmpty(activityId)){
            loadActivityDetail(activityId);
        }else{
            loadFeatureTags("");
        }
    }

    /**
     * Requests the detail in "show" form and copies each field into the views and state fields. On
     * failure the screen closes, since there is nothing to edit.
     */
    private void loadActivityDetail(String id) {
        activityRequest.getActivityDetail(id, "show", new DataCallback<ActivityDetailBean>(){

            @Override
            public void onSuccess(ActivityDetailBean bean) {
                super.onSuccess(bean);
                actionType = "edit";
                titleEdit.setText(bean.getTitle());
                featureIds =bean.getFeatureIds();
                // Any non-empty option selects the preselection path in loadFeatureTags, which
                // reads the featureIds set on the line above, so this order matters.
                loadFeatureTags("11");
                // Both cover fields start from the server path: uploadedCoverUrl is submitted as
                // is, while coverUrl becomes loadable. A path without "http" gets the fixed image
                // host put in front.
                uploadedCoverUrl = bean.getCoverUrl();
                coverUrl = bean.getCoverUrl();
                if(!coverUrl.contains("http")){
                    coverUrl = "https://src.carnival-app.example/app" + coverUrl;
                }

                ImageLoader2.load(ReleaseActivity.this,coverUrl,coverImage, R.drawable.default_img_96x96, R.drawable.default_img_96x96);
                siteDetailText.setText(bean.getSiteName());
                sitePlaceText.setText(bean.getSitePlace());
                sportText.setText(bean.getSportName());
                sportId = bean.getSportId();
                signupStartText.setText(bean.getSignupStartTime());
                signupEndText.setText(bean.getSignupEndTime());
                activityStartTimeText.setText(bean.getStartTime());
                activityEndTimeText.setText(bean.getEndTime());
                // Empty or "0" means unlimited: the toggle is selected, and limitSignupNum keeps
                // its default "0".
                if("0".equals(bean.getLimitNum()) || TextUtils.isEmpty(bean.getLimitNum())
                        ){
                    limitSignupNoNumText.setSelected(true);
                }else{
                    limitSignupNumEdit.setText(bean.getLimitNum());
                    limitSignupNum = bean.getLimitNum();
                }
                activityDescription = bean.getDescription();
                // The description itself is not shown, only marked as added. It is later handed to
                // the details editor and, once formatted, to submit.
                activityDetailsText.setText("已添加");
                hostPhoneEdit.setText(bean.getHostPhone());
                originalPriceEdit.setText(bean.getOriginalPrice());
                provinceId = bean.getProvinceId();
                cityId = bean.getCityId();
                districtId = bean.getDistrictId();
                maxPrice = bean.getMaxPrice();
                minPrice = bean.getMinPrice();
                originalPrice = bean.getOriginalPrice();

                merchantId = bean.getMerchantId();
                // Only charge type "1" restores tickets. ticketJson takes the raw ticket data, the
                // UI switches to charge mode, and each stored ticket becomes a row, which also
                // fills ticketTypes in the same order.
                if("1".equals(bean.getChargeType())){
                    ticketJson = bean.getTicketData() + "";
                    priceMode = 1;
                    updatePriceModeUi();
                    for(int i=0;i<bean.getTicketTypes().size();i++){
                        ActivityDetailBean.TicketTypeBean ticketTypeBean = bean.getTicketTypes().get(i);
                        addTicketTypeView(ticketTypeBean.getType(),ticketTypeBean.getName(),ticketTypeBean.getPrice(),ticketTypeBean.getDescription());
                    }
                }
            }

            @Override
            public void onFailure(String code) {
                super.onFailure(code);
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        tabBaseText.setOnClickListener(this);
        tabDetailText.setOnClickListener(this);
        tabTicketText.setOnClickListener(this);

        scrollView.setOnChanged(new SlideScrollView.OnScrollChangedListener() {
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Three bands: top at exactly 0, bottom at exactly the maximum offset, and detail
                // for y above 100 and below half the content height. Any other position leaves the
                // tabs as they were.
                if(y==0)
                {
                    tabBaseText.setSelected(true);
                    tabDetailText.setSelected(false);
                    tabTicketText.setSelected(false);

                }else if(y==scrollContent.getMeasuredHeight() -
                        scrollView.getHeight()){

                    tabBaseText.setSelected(false);
                    tabDetailText.setSelected(false);
                    tabTicketText.setSelected(true);

                }else if(y>100 && y<scrollContent.getMeasuredHeight()/2){
                    tabBaseText.setSelected(false);
                    tabDetailText.setSelected(true);
                    tabTicketText.setSelected(false);
                }
            }

        });
        //按活动状态设置可编辑项，0 为审核中
        if (activityType == 0){
            // In this state the only clickable items are the link texts and preview. Commit gets
            // the gray label and no listener, so it cannot submit.
            titleEdit.setEnabled(false);
            originalPriceEdit.setEnabled(false);
            tagListView.setEnabled(false);
            limitSignupNumEdit.setEnabled(false);
            hostPhoneEdit.setEnabled(false);
            officialSupportText.setOnClickListener(this);
            previewText.setOnClickListener(this);
            commitText.setText("审核中");
            commitText.setBackgroundResource(R.drawable.probate_bg_gray);
            originalPriceText.setOnClickListener(this);
            agreementText.setOnClickListener(this);
        }else if (activityType == 1){
            // State 1 allows the four time pickers and commit. Cover, site, sport, price mode,
            // tickets and details get no listener.
            titleEdit.setEnabled(false);
            tagListView.setEnabled(false);
            signupStartLayout.setOnClickListener(this);
            signupEndTimeLayout.setOnClickListener(this);
            activityStartTimeLayout.setOnClickListener(this);
            activityEndTimeLayout.setOnClickListener(this);
            limitSignupNumEdit.setEnabled(false);
            hostPhoneEdit.setEnabled(false);
            agreementText.setOnClickListener(this);
            officialSupportText.setOnClickListener(this);
            originalPriceEdit.setEnabled(false);
            commitText.setOnClickListener(this);
            originalPriceText.setOnClickListener(this);
            previewText.setOnClickListener(this);
        } else {
            // The full form, used for 10, 2 and any other value.
            coverFrame.setOnClickListener(this);
            siteLayout.setOnClickListener(this);
            selectSportLayout.setOnClickListener(this);
            signupStartLayout.setOnClickListener(this);
            signupEndTimeLayout.setOnClickListener(this);
            activityStartTimeLayout.setOnClickListener(this);
            activityEndTimeLayout.setOnClickListener(this);
            freeLayout.setOnClickListener(this);
            chargeLayout.setOnClickListener(this);
            addTicketTypeText.setOnClickListener(this);
            activityDetailsLayout.setOnClickListener(this);
            commitText.setOnClickListener(this);
            previewText.setOnClickListener(this);
            limitSignupNoNumText.setOnClickListener(this);
            agreementCheckText.setOnClickListener(this);
            originalPriceText.setOnClickListener(this);
            agreementText.setOnClickListener(this);
            officialSupportText.setOnClickListener(this);
            limitSignupNumEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Any typed text unselects the no-limit toggle and becomes the limit. An empty
                    // field leaves the last value, so deleting "30" character by character leaves
                    // "3".
                    if(charSequence.length() >= 1){
                        limitSignupNoNumText.setSelected(false);
                        limitSignupNum = String.valueOf(charSequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_official_support :
                Intent  intent = new Intent();
                intent.putExtra("url","https://www.carnival-app.example/home/config/preview?code=OFFICIAL_SUPPORT");
                intent.setClass(this,CommonWebview.class);
                startActivity(intent);
                break;
            case R.id.base_tv:
                // The tab is highlighted at once, and the scroll follows 200 ms later through the
                // matching Runnable.
                tabBaseText.setSelected(true);
                tabDetailText.setSelected(false);
                tabTicketText.setSelected(false);
                handler = new Handler();
                handler.postDelayed(scrollToTopTask, 200);
                break;
            case R.id.detail_tv:
                tabBaseText.setSelected(false);
                tabDetailText.setSelected(true);
                tabTicketText.setSelected(false);
                handler = new Handler();
                handler.postDelayed(scrollToMiddleTask, 200);
                break;
            case R.id.titck_tv:
                tabBaseText.setSelected(false);
                tabDetailText.setSelected(false);
                tabTicketText.setSelected(true);
                handler = new Handler();
                handler.postDelayed(scrollToBottomTask, 200);
                break;
            case R.id.activity_preview://预览

                // Preview gets a snapshot of the current form. Request code 5001 has no case in
                // onActivityResult, so its result is ignored.
                InformBean informBean = buildPreviewInform();
                Intent previewIntent = new Intent(ReleaseActivity.this,SignPreviewActivity.class);
                previewIntent.putExtra("informBean",informBean);
                startActivityForResult(previewIntent, 5001);
                break;
            case R.id.activity_cover_fragmelayout:
                KeyboardUtils.hideKeyboard(coverFrame);
                // Both picker items share one intent. The camera item uses request 1 with mode 0;
                // the album item uses request 2 with mode 2 and one picture, and it does not
                // dismiss the sheet itself.
                final Intent photoIntent = new Intent();
                photoDialog = new ActionSheet(this, 0, view);
                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_camera),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View v) {
                                photoIntent.setAction("didi.getphoto");
                                photoIntent.putExtra("getphoto.key", 0);
                                startActivityForResult(photoIntent, 1);
                                photoDialog.dismiss();
                            }
                        }, false);
                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_album),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View v) {
                                photoIntent.setAction("didi.getphoto");
                                photoIntent.putExtra("getphoto.key", 2);
                                photoIntent.putExtra("pictrue_number", 1);
                                startActivityForResult(photoIntent, 2);
                            }
                        }, false);
                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                        new ActionSheetItem.ActionSheetItemListener() {
                            @Override
                            public void onItemClick(View v) {
                                photoDialog.dismiss();
                            }
                        }, true);
                photoDialog.show();
                break;
            case R.id.set_adrr_layout:
                KeyboardUtils.hideKeyboard(siteLayout);
                // The chosen site comes back to onActivityResult under 2001, and the sport below
                // under 3001.
                startActivityForResult(new Intent(ReleaseActivity.this,SelectSiteActivity.class), 2001);
                break;
            case R.id.select_sport_type_layout://选择项目
                KeyboardUtils.hideKeyboard(selectSportLayout);
                Intent sportIntent = new Intent(ReleaseActivity.this, SelectSportActivity.class);

                startActivityForResult(sportIntent, 3001);
                break;
            case R.id.sigup_start_time_layout://选择报名开始时间
                // Each of the four time fields keeps its own dialog. It is created once and
                // reused, because showDatePicker returns it and the result is stored back here.
                signupStartDialog = showDatePicker(signupStartDialog, signupStartText);
                break;
            case R.id.sigup_end_time_layout://选择报名结束时间
                signupEndDialog = showDatePicker(signupEndDialog, signupEndText);
                break;
            case R.id.activity_start_time_layout://选择活动开始时间
                activityStartDialog =  showDatePicker(activityStartDialog, activityStartTimeText);
                break;
            case R.id.activity_end_time_layout://选择活动结束时间
                activityEndDialog = showDatePicker(activityEndDialog, activityEndTimeText);
                break;
            case R.id.limit_sigup_nonum://不限人数
                // Odd clicks select no-limit, reset the limit to "0" and empty the field; even
                // clicks only unselect. Counting from 1: click 1 selects, click 2 unselects, click
                // 3 selects. Emptying the field triggers the watcher with length 0, which changes
                // nothing, so the selection holds.
                if(noLimitClickCount %2 ==0){
                    limitSignupNoNumText.setSelected(false);
                }else{
                    limitSignupNoNumText.setSelected(true);
                    limitSignupNum = "0";
                    limitSignupNumEdit.setText("");
                }
                noLimitClickCount ++;
                break;
            case R.id.activity_details_layout://添加活动详情
                Intent detailsIntent = new Intent(ReleaseActivity.this,ActivityDetailsActivity.class);
                // Passes the existing description so the editor opens with it; the edited text
                // returns under 4001.
                if(!TextUtils.isEmpty(activityDescription)){
                    detailsIntent.putExtra("details_content",activityDescription);
                }
                startActivityForResult(detailsIntent, 4001);
                break;
            case R.id.free_layout://免费
                // Switching to free drops every ticket row and its type code, and lets the next
                // first row take focus again. The rows are not restored when switching back to
                // charge.
                priceMode = 0;
                updatePriceModeUi();
                ticketTypes.clear();
                shouldFocusFirstTicket = true;//只点第一个才获取焦点
                ticketTypeContainer.removeAllViews();

                break;
            case R.id.charge_layout://收费
                // Charge mode only shows the add-ticket button; the existing rows and ticketTypes
                // stay as they are.
                priceMode = 1;
                updatePriceModeUi();
                break;
            case R.id.add_titck_type:
                KeyboardUtils.hideKeyboard(addTicketTypeText);
                // Hides the keyboard, then shows the ticket type picker anchored on view_layout.
                TicketTypePicker picker = new TicketTypePicker(ReleaseActivity.this);
                picker.showAt(findViewById(R.id.view_layout));
                break;
            case R.id.activity_origina_tv://什么是原价订货
                Intent directBusIntent = new Intent();
                directBusIntent.putExtra("url","https://www.carnival-app.example/home/config/preview?code=WHAT_IS_DIRECT_BUS");
                directBusIntent.setClass(this,CommonWebview.class);
                startActivity(directBusIntent);
                break;
            case R.id.activity_agreement_gou://原价定购协议√
                // Odd clicks uncheck the agreement and disable commit; even clicks check it and
                // enable commit. Because the count starts at 1, the first click unchecks.
                if(agreementClickCount%2==0){
                    agreementCheckText.setText("√");
                    commitText.setEnabled(true);
                    commitText.setBackgroundResource(R.drawable.shape_release_commint);
                }else {
                    agreementCheckText.setText("");
                    commitText.setEnabled(false);
                    commitText.setBackgroundResource(R.drawable.shape_release_commint_no);
                }
                agreementClickCount ++;
                break;
            case R.id.activity_agreement_tv:
                //《原价定购协议》 跳转web端
                Intent agreementIntent = new Intent();
                agreementIntent.putExtra("url","https://www.carnival-app.example/home/config/preview?code=CARNIVAL_SERVICE");
                agreementIntent.setClass(this,CommonWebview.class);
                startActivity(agreementIntent);
                break;
            case R.id.activity_commint://提交

                submitActivity();

                break;
        }
    }

    /**
     * Inflates one ticket row, fills it, appends it to ticketTypeContainer and records its type in
     * ticketTypes at the same position. An empty price or description leaves that field as
     * inflated. The row is editable only for states 10 and 2.
     */
    public void addTicketTypeView(String type,String name,String price,String description){

        View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_add_titck_type, null);
        final ImageView deleteIcon = (ImageView) itemView
                .findViewById(R.id.item_add_detele_iv);
        EditText nameEdit = (EditText) itemView.findViewById(R.id.item_add_type_et);
        EditText priceEdit = (EditText) itemView
                .findViewById(R.id.item_add_price_et);
        EditText descriptionEdit = (EditText) itemView.findViewById(R.id.item_add_des_et);

        nameEdit.setText(name);
        // Only the first row after a reset takes focus, so later rows do not pull focus away.
        if(shouldFocusFirstTicket){
            nameEdit.requestFocus();
            shouldFocusFirstTicket = false;
        }
        if(!TextUtils.isEmpty(price)){
            priceEdit.setText(price);
        }
        if(!TextUtils.isEmpty(description)){
            descriptionEdit.setText(description);
        }

        ticketTypeContainer.addView(itemView);

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting the last remaining row lets the next first row take focus again.
                if (ticketTypes.size() == 1){
                    shouldFocusFirstTicket = true;//重置
                }
                //票型列表与票型视图按下标一一对应
                int index = ticketTypeContainer.indexOfChild(itemView);
                ticketTypeContainer.removeView(itemView);
                if (index >= 0 && index < ticketTypes.size()){
                    ticketTypes.remove(index);
                }
            }
        });

        // Added after the row view, which keeps entry i of ticketTypes aligned with child i.
        ticketTypes.add(type);

        //仅状态 10 和 2 可编辑
        if (activityType == 10 || activityType == 2){
            nameEdit.setEnabled(true);
            priceEdit.setEnabled(true);
            descriptionEdit.setEnabled(true);
        }else{
            nameEdit.setEnabled(false);
            priceEdit.setEnabled(false);
            descriptionEdit.setEnabled(false);
        }
    }



    /**
     * Moves the checked icon between free and charge, and shows the add-ticket button only when
     * charging. Free mode also empties ticketJson; charge mode leaves it for submitActivity to
     * rebuild.
     */
    private void updatePriceModeUi() {
        if(priceMode == 0){
            freeIcon.setImageResource(R.drawable.xx_icon_multiple_td);
            chargeIcon.setImageResource(R.drawable.xx_icon_multiple);
            addTicketTypeText.setVisibility(View.INVISIBLE);
            //免费传‘’
            ticketJson = "";
        }else{
            chargeIcon.setImageResource(R.drawable.xx_icon_multiple_td);
            freeIcon.setImageResource(R.drawable.xx_icon_multiple);
            addTicketTypeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the dialog only when the one passed in is null, and returns it, so callers must
     * store the return value to reuse it. The selection listener is empty; the target TextView is
     * handed to showDialog. The dialog is shown only if it is not already showing.
     */
    private AlertDialog showDatePicker(AlertDialog dialog,final TextView textView){
        if(dialog==null) {
            DateTimeDialog picker = new DateTimeDialog(ReleaseActivity.this, null);
            AlertDialog dialog1 = picker.showDialog(textView, new DateTimeDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String result) {

                }
            });
            dialog = dialog1;
        }
        if(!dialog.isShowing()){
            dialog.show();
        }

        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String mPath = data.getStringExtra("getphoto.pathkey");
                    // 拍照后，跳转到剪裁界面
                    Intent clipIntent = new Intent(ReleaseActivity.this,PreclipActivity.class);
                    clipIntent.putExtra("TO_PATH", mPath);
                    startActivityForResult(clipIntent, 3);
                    break;
                case 2:
                    ArrayList<String> picturePath = data
                            .getStringArrayListExtra("getphoto.pathkey");
                    // Only the first returned path is used; the album picker was asked for one
                    // picture.
                    ImageLoader2.load(ReleaseActivity.this,picturePath.get(0),coverImage);
                    coverUrl = picturePath.get(0);
                    uploadCover(coverUrl);
                    break;
                case 3:
                    coverUrl =  data.getStringExtra("BACK_PATH");
                    ImageLoader2.load(ReleaseActivity.this, coverUrl,coverImage);
                    uploadCover(coverUrl);
                    break;
                case 2001://返回场馆
                    selectedSite  = (AddressInfo) data.getSerializableExtra("backpro");
                    siteDetailText.setText(selectedSite.getSiteName());

                    // The full address is province, city and district names plus the street, but
                    // only when all three names are present; otherwise it is the street address
                    // alone.
                    if(!TextUtils.isEmpty(selectedSite.getProvinceName())
                            && !TextUtils.isEmpty(selectedSite.getCityName())
                                && !TextUtils.isEmpty(selectedSite.getDistrictName())){
                        sitePlaceText.setText(selectedSite.getProvinceName() + selectedSite.getCityName() + selectedSite.getDistrictName() + selectedSite.getAddress());
                    }else{
                        sitePlaceText.setText(selectedSite.getAddress());
                    }

                    provinceId = selectedSite.getProvinceId();//所属省
                    cityId=selectedSite.getCityId();
                    districtId=selectedSite.getDistrictId();
                    minPrice = selectedSite.getMinPrice();
                    maxPrice = selectedSite.getMaxPrice();
                    merchantId = selectedSite.getMerchantId();
                    addressDetail = selectedSite.getAddressDetail();
                    // Empty site prices default to "0.00" so submit never sends blanks for them.
                    if(TextUtils.isEmpty(minPrice))minPrice="0.00";
                    if(TextUtils.isEmpty(maxPrice))maxPrice="0.00";

                    break;
                case 3001://返回项目类型
                    sportText.setText(data.getStringExtra("sportName"));
                    sportId = data.getStringExtra("sportId");
                    break;
                case 4001://添加活动详情
                    // Only marks the details as added; the raw text is kept for the editor and
                    // formatted at submit.
                    activityDetailsText.setText("已添加");
                    activityDescription = data.getStringExtra("description");
                    break;

            }
        }
    }


    /**
     * Validation stops at the first failing field, in this order: title, features, venue, cover
     * chosen, cover uploaded, the four times, time order, host phone and ticket rows. featureIds is
     * rebuilt from the checked tags other than "其他" (id -1) as comma-separated ids.
     */
    private void submitActivity() {
        // Reads the current tag states from tagListView; selectedTags is only a working copy.
        selectedTags.clear();
        selectedTags.addAll(tagListView.getmTags());
        featureIds = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            if(selectedTags.get(i).isSelected() && selectedTags.get(i).getId() != -1){
                if(!TextUtils.isEmpty(featureIds)){
                    // Wrapping both sides in commas matches whole ids and skips duplicates. For
                    // example, with "3,12", id 2 is checked against ",3,12,"; ",2," is absent, so
                    // the string becomes "3,12,2". A second 12 finds ",12," and is skipped.
                    if(!("," + featureIds + ",").contains("," + selectedTags.get(i).getId() + ",")){
                        featureIds += "," + selectedTags.get(i).getId();
                    }
                }else{
                    featureIds = "" + selectedTags.get(i).getId();
                }

            }
        }
        if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
            showResultDialog("提交失败，请填写活动标题", false);
        }else if(TextUtils.isEmpty(featureIds)){
            showResultDialog("提交失败，请填选择活动特色",false);
        }else if("活动场馆".equals(siteDetailText.getText().toString().trim())){
            showResultDialog("提交失败，请填写活动场馆",false);
        }else if(TextUtils.isEmpty(coverUrl)){
            showResultDialog("提交失败，请选择封面图片",false);
        }else if(TextUtils.isEmpty(uploadedCoverUrl)){
            showResultDialog("提交失败，封面图片未上传成功",false);
        }else{
            String signupStartTime = signupStartText.getText().toString();
            if(TextUtils.isEmpty(signupStartTime)){
                showResultDialog("提交失败，请填写报名开始时间",false);
            }else{
                String signupEndTime = signupEndText.getText().toString();
                if(TextUtils.isEmpty(signupEndTime)){
                    showResultDialog("提交失败，请填写报名结束时间",false);
                }else{
                    String activityStartTime = activityStartTimeText.getText().toString();
                    if(TextUtils.isEmpty(activityStartTime)){
                        showResultDialog("提交失败，请填写活动开始时间",false);
                    }else{
                        String activityEndTime = activityEndTimeText.getText().toString();
                        if(TextUtils.isEmpty(activityEndTime)){
                            showResultDialog("提交失败，请填写活动结束时间",false);
                        }else{
                            //判断报名时间和活动时间
                            try {
                                // All four times are parsed with the pattern yyyy-MM-dd HH:mm.
                                // Required order: signup start no later than signup end, activity
                                // start no later than activity end, signup start no later than
                                // activity start, and signup end no later than activity end. Equal
                                // times pass because only strictly greater values fail.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date signupStart = sdf.parse(signupStartTime);
                                Date signupEnd = sdf.parse(signupEndTime);
                                Date activityStart = sdf.parse(activityStartTime);
                                Date activityEnd = sdf.parse(activityEndTime);
                                if(signupStart.getTime()>signupEnd.getTime()){
                                    showResultDialog("提交失败，报名开始时间大于结束时间",false);
                                    return;
                                }
                                if(activityStart.getTime()>activityEnd.getTime()){
                                    showResultDialog("提交失败，活动开始时间大于结束时间",false);
                                    return;
                                }
                                if(signupStart.getTime()>activityStart.getTime()){
                                    showResultDialog("提交失败，报名时间大于活动时间",false);
                                    return;
                                }
                                if(signupEnd.getTime()>activityEnd.getTime()){
                                    showResultDialog("提交失败，报名结束时间大于活动结束时间",false);
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();

                                ToastUtil.showToast(this, "数据格式有误！", Toast.LENGTH_LONG);
                            }
                            String hostPhone = hostPhoneEdit.getText().toString().trim();//主办方联系方式
                            if(TextUtils.isEmpty(hostPhone)){
                                showResultDialog("提交失败，请填写主办方联系方式", false);
                            }else{
                                // Reset so the maximum covers only the rows of this submit.
                                maxTicketPrice = 0;
                                if(priceMode ==1){

                                    ticketJson = "[";
                                    //有几个票型遍历几遍
                                    for(int i=0;i<ticketTypeContainer.getChildCount();i++){
                                        View ticketTypeView =  ticketTypeContainer.getChildAt(i);
                                        EditText nameEdit = (EditText) ticketTypeView.findViewById(R.id.item_add_type_et);
                                        EditText priceEdit = (EditText) ticketTypeView.findViewById(R.id.item_add_price_et);
                                        EditText descriptionEdit = (EditText) ticketTypeView.findViewById(R.id.item_add_des_et);

                                        // Name and price are required per row and checked in row
                                        // order, so the first incomplete row stops the submit.
                                        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                                            showResultDialog("提交失败，请填写票价类型", false);
                                            return;
                                        }
                                        if(TextUtils.isEmpty(priceEdit.getText().toString().trim())){
                                            showResultDialog("提交失败，请填写票价", false);
                                            return;
                                        }
                                        String description;
                                        if(TextUtils.isEmpty(descriptionEdit.getText().toString().trim())){
                                            description = "";
                                        }else{
                                            description = descriptionEdit.getText().toString().trim();
                                        }

                                        double ticketPrice;
                                        // A price that is not a number gets the same message as an
                                        // empty one.
                                        try {
                                            ticketPrice = Double.parseDouble(priceEdit.getText().toString().trim());
                                        } catch (NumberFormatException e) {
                                            showResultDialog("提交失败，请填写票价", false);
                                            return;
                                        }
                                        // For example, rows priced "20" and "35.5" leave
                                        // maxTicketPrice at 35.5, which is sent as "35.5".
                                        if(maxTicketPrice < ticketPrice){
                                            maxTicketPrice = ticketPrice;
                                        }
                                        String type = "0";
                                        // Only the stored code "1" is kept; any other code,
                                        // including null, is sent as "0".
                                        if("1".equals(ticketTypes.get(i))){
                                            type = "1";
                                        }
                                        // Objects are joined by hand: two rows give [{...},{...}],
                                        // and charge mode with no rows gives "[]".
                                        if(i==0){
                                            ticketJson +=  buildTicketJson(type, nameEdit.getText().toString().trim(), priceEdit.getText().toString().trim(), description);
                                        }else{
                                            ticketJson +=  "," +  buildTicketJson(type, nameEdit.getText().toString().trim(), priceEdit.getText().toString().trim(), description);
                                        }
                                    }
                                    ticketJson +=  "]";
                                }else{
                                    ticketJson = "";
                                }

                                // An empty original price is sent as "0.00".
                                if(!TextUtils.isEmpty(originalPriceEdit.getText().toString().trim())){
                                    originalPrice = originalPriceEdit.getText().toString().trim();
                                }else{
                                    originalPrice = "0.00";
                                }

                                // Reached only after every check has passed.
                                submitActivityRequest(signupStartTime, signupEndTime, activityStartTime, activityEndTime, limitSignupNum, hostPhone);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one ticket object with all four values as strings, so a price such as "35.5" is sent
     * quoted. A JSONException is only logged; the object exists before any put, so whatever was
     * put is still returned.
     */
    public static String buildTicketJson(String type, String name, String price, String description){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("name", name);
            jsonObject.put("price", price);
            jsonObject.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The first call builds the dialog: it is shown before its content is set, then given a
     * transparent background and a width of the screen minus 64 px, and its views are stored in
     * fields. Later calls reuse it and only update the text and icon. The confirm listener is
     * replaced on every call so it sees this call's success flag; on success, confirming sets
     * RESULT_OK and closes the screen.
     */
    private void showResultDialog(String content, boolean success) {

        if(resultDialog != null){
            resultMessageText.setText(content);
            resultDialog.show();

            if(success){
                resultIcon.setImageResource(R.drawable.xx_chenggong);
            }else{
                resultIcon.setImageResource(R.drawable.xx_shibai);
            }

        }else{
            resultDialog = new Dialog(this, R.style.ShopDialogStyle);

            resultDialog.show();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;

            Window dialogWindow = resultDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            View view = getLayoutInflater().inflate(R.layout.dialog_sumit_info,
                    null, false);
            dialogWindow.setContentView(view);
            dialogWindow.setLayout(width - 64, LinearLayout.LayoutParams.WRAP_CONTENT);
            resultConfirmText = (TextView) view.findViewById(R.id.dialog_sumit_confim_tv);
            resultMessageText = (TextView) view.findViewById(R.id.dialog_sumit_tv);
            resultIcon = (ImageView) view.findViewById(R.id.dialog_sumit_iv);
            resultMessageText.setText(content);
            if(success){
                resultIcon.setImageResource(R.drawable.xx_chenggong);
            }else{
                resultIcon.setImageResource(R.drawable.xx_shibai);
            }

        }
        resultConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                if(success){
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });


    }

    /**
     * Sends the validated form in one call. activityId is null for a new activity, and actionType
     * tells add from edit. Only success is handled here, by showing the success dialog.
     */
    private void submitActivityRequest(String startSignupTime, String endSignupTime,
                                       String startActivityTime, String endActivityTime,
                                       String limittNum, String hostPhone) {
        String activityTitle = titleEdit.getText().toString().trim();
        activityRequest.releaseActivity(
                activityId,
                actionType,
                activityTitle,
                uploadedCoverUrl,
                provinceId,
                cityId,
                districtId,
                sitePlaceText.getText().toString().trim(),
                minPrice,
                maxPrice,
                startSignupTime,
                endSignupTime,
                startActivityTime,
                endActivityTime,
                limittNum,
                hostPhone,
                String.valueOf(maxTicketPrice),
                formatDescription(activityDescription),
                String.valueOf(priceMode),
                originalPrice,
                sportId,
                merchantId,
                featureIds,
                ticketJson,
                new DataCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        showResultDialog("提交成功，我们会尽快审核", true);
                    }
                });
    }


    /**
     * Fetches the feature tags, appends a local 其他 item with id -1, and builds parallel lists of
     * tag items and views for tagListView. An empty option leaves every tag unchecked. Any other
     * value checks the ids found in featureIds, reports their count, and locks the views unless
     * the state is 10 or 2. The add-feature dialog is created once and handed to tagListView.
     */
    private void loadFeatureTags(final String option) {
        tagViews = new ArrayList<>();
        activityRequest.getFeatureTags(
                new DataCallback<List<TagItem>>(){
                    @Override
                    public void onSuccess(List<TagItem> result) {
                        super.onSuccess(result);
                        TagItem otherItem = new TagItem();
                        otherItem.setId(-1);
                        otherItem.setTitle("其他");
                        // 其他 always goes last: addFeatureTagView inserts before it, and submit and
                        // preview skip id -1.
                        result.add(otherItem);
                        if(TextUtils.isEmpty(option)){
                            for(int i=0;i<result.size();i++){
                                TextView tagView = (TextView) LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.tabview_activity_tag, null);

                                tagViews.add(tagView);
                                TagItem tagItem = new TagItem();

                                tagItem.setId(result.get(i).getId());
                                tagItem.setSelected(false);
                                tagItem.setTitle(result.get(i).getTitle());
                                tagItems.add(tagItem);

                            }
                            tagListView.setClickNum(true);
                            tagListView.setTagViews(tagViews, true);
                            tagListView.setTags(tagItems);

                        }else{
                            int count = 0;
                            for(int i = 0; i< result.size(); i++){
                                TextView tagView = (TextView) LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.tabview_activity_tag, null);

                                tagViews.add(tagView);
                                TagItem tagItem = new TagItem();
                                tagItem.setId(result.get(i).getId());
                                // An id is checked only when it appears as a whole entry in the
                                // comma-separated id string.
                                if(("," + featureIds + ",").contains("," + result.get(i).getId() + ",")){
                                    tagItem.setSelected(true);
                                    tagView.setSelected(true);
                                    count++;
                                }else{
                                    tagItem.setSelected(false);
                                }
                                tagItem.setTitle(result.get(i).getTitle());
                                tagItems.add(tagItem);
                                //仅状态 10 和 2 可编辑
                                if (activityType == 10 || activityType == 2){
                                    tagView.setEnabled(true);
                                }else{
                                    tagView.setEnabled(false);
                                }
                            }
                            tagListView.setClickNum(true);

                            // The number of tags that start checked; for example, featureIds
                            // "3,12" matching two tags gives 2.
                            tagListView.setCount(count);
                            //初始数据 加载
                            tagListView.setTagViews(tagViews, true);
                            tagListView.setTags(tagItems);
                        }
                        if(featureDialog == null){
                            showFeatureDialog();
                        }
                        tagListView.setDialog(featureDialog);
                    }


                });
    }

    /**
     * Inserts a new unchecked tag at size-1 in both lists, just before 其他, then resets the views.
     * For example, [A, B, 其他] becomes [A, B, new, 其他]. It needs loadFeatureTags to have filled
     * both lists first.
     */
    private void addFeatureTagView(int tagId, String tagName) {

        TextView tagView = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.tabview_activity_tag, null);
        tagViews.add(tagViews.size() -1, tagView);//添加到倒数第二的位置

        TagItem tagItem = new TagItem();
        tagItem.setId(tagId);
        tagItem.setSelected(false);
        tagItem.setTitle(tagName);
        tagItems.add(tagItems.size() -1 , tagItem);//添加到倒数第二的位置
        tagListView.setTagViews(tagViews, true);
        tagListView.setTags(tagItems);
    }

    /**
     * Builds the add-feature dialog without showing it, sized the same way as the result dialog.
     * Confirm needs a non-blank name and sends it to the server, and only on success closes the
     * dialog and adds the returned tag. Cancel just closes it.
     */
    private void showFeatureDialog() {
        featureDialog = new Dialog(this, R.style.ShopDialogStyle);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        Window dialogWindow = featureDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        View view = getLayoutInflater().inflate(R.layout.dialog_add_feture,
                null, false);
        dialogWindow.setContentView(view);
        dialogWindow.setLayout(width - 64, LinearLayout.LayoutParams.WRAP_CONTENT);
        featureCancelText = (TextView) view.findViewById(R.id.dialog_cancle_tv);
        featureConfirmText = (TextView) view.findViewById(R.id.dialog_confim_tv);
        featureEdit = (EditText) view.findViewById(R.id.dialog_et);

        featureCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featureDialog.dismiss();
            }
        });
        featureConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(featureEdit.getText().toString().trim())){
                    activityRequest.addFeatureTag(
                            featureEdit.getText().toString().trim(),
                            new DataCallback<TagItem>(){
                                @Override
                                public void onSuccess(TagItem result) {
                                    super.onSuccess(result);
                                    featureDialog.dismiss();
                                    addFeatureTagView(result.getId(), result.getTitle());
                                }
                            });
                }else{
                    ToastUtil.showToast(ReleaseActivity.this, "活动特色名字不能为空", Toast.LENGTH_LONG);
                }

            }
        });
    }


    /**
     * Snapshot for the preview screen: title, activity start time, venue, address, limit, raw
     * description, the cover as picked (a local path or URL) and the checked tags without 其他. End
     * time and distance stay blank, and the price is fixed at "0".
     */
    private InformBean buildPreviewInform() {
        selectedFeatures = new ArrayList<>();
        InformBean informBean = new InformBean();

        informBean.setTitle(titleEdit.getText().toString().trim());//标题
        informBean.setStartTime(activityStartTimeText.getText().toString());//开始时间

        informBean.setEndTime("");
        informBean.setVenue(siteDetailText.getText().toString().trim());//场馆
        informBean.setAddress(sitePlaceText.getText().toString().trim());//地点
        informBean.setDistance("");//距离
        informBean.setSignupNum(limitSignupNum);//报名人数
        informBean.setDescription(activityDescription);//活动详情
        informBean.setPrice("0");
        informBean.setCover(coverUrl);//封面图
        //活动特色列表
        selectedTags.clear();
        selectedTags.addAll(tagListView.getmTags());
        for (int i = 0; i < selectedTags.size(); i++) {
            if(selectedTags.get(i).isSelected() && selectedTags.get(i).getId() != -1){
                selectedFeatures.add(selectedTags.get(i));
            }
        }
        informBean.setFeatures(selectedFeatures);

        return informBean;
    }



    /**
     * 提交前格式化活动描述：把图片的 alt 与宽高属性换成 "/"，并去掉换行
     * 描述为空时返回 "0"
     */
    private String formatDescription(String unformatedDetails) {
        // Longer patterns run first through the marker ξ, so a full alt plus size attribute
        // collapses to one "/" rather than two: alt="down_fail" width="100%" height="auto" becomes
        // ξ and then "/". A newline followed by two spaces is removed before bare newlines. Any ξ
        // already in the text also ends up as "/".
        return TextUtils.isEmpty(unformatedDetails) ? "0" : unformatedDetails
                .replace("alt=\"down_fail\" width=\"100%\" height=\"auto\"", "ξ")
                .replace("alt=\"down_fail\"", "ξ")
                .replace("alt='down_fail'", "ξ")
                .replace("width=\"100%\" height=\"auto\"", "ξ")
                .replaceAll("\\n  ", "")
                .replaceAll("\\n", "")
                .replace("width='100%' height='auto'", "ξ")
                .replace("ξ", "/");
    }




    /**
     * Each upload opens its own loading dialog. An unparsable response closes that dialog and
     * reports a failure.
     */
    private void uploadCover(String mPath) {
        // Cleared first so submit refuses the cover until this upload succeeds.
        uploadedCoverUrl = null;
        uploadDialog = new LoadingDialog(this, "图片上传中...");
        uploadDialog.show();
        uploadTask = new ImageUploader(new ResponseCallback(){
            @Override
            public void onResponse(ResponseCallback.Response rc) {
                Logger.debug("PersonalCreateNote", rc.getBody());
                try {
                    // UI changes go through runOnUiThread, which works whichever thread delivers
                    // the callback. A body that is not JSON takes the catch branch.
                    final JsonWrapper json = new JsonWrapper(new JSONObject(rc.getBody()));
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Status "1" means success; the server path is stored only while the
                            // loading dialog is still showing.
                            if(json.getString("status").equals("1")){
                                if(uploadDialog.isShowing()){
                                    String imgPath = json.getString("data");
                                    uploadedCoverUrl = cleanImageUrl(imgPath);
                                    uploadDialog.dismiss();
                                }
                            }else{
                                uploadDialog.dismiss();
                                ToastUtil.makeText(ReleaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadDialog.dismiss();
                            ToastUtil.makeText(ReleaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // The picked file is compressed to bytes before upload; the response arrives in the
        // callback above.
        byte[] bitmapByte = ImageCompressor.compress(mPath);
        uploadTask.upload("11", bitmapByte);
    }

    /**
     * Strips quotes, backslashes and square brackets, so a data value like ["\/up\/a.jpg"] becomes
     * /up/a.jpg.
     */
    private String cleanImageUrl(String imgPath) {
        return imgPath.replace("\"", "")
                .replace("\\", "")
                .replace("[", "")
                .replace("]", "");
    }


    /**
     * Opens an empty form; with no extras the state defaults to 10, the fully editable form.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReleaseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens an existing activity by id; type decides which parts stay editable, as described at
     * activityType.
     */
    public static void launchForEdit(Context context,
                                     String activityId,
                                     int type) {
        Intent intent = new Intent();
        intent.setClass(context, ReleaseActivity.class);
        intent.putExtra("id", activityId);//活动Id
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
