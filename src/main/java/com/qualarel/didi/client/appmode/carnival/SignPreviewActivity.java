/*
 * Shows a read-only preview of an event from an InformBean passed in the launching Intent under
 * "informBean". initView inflates a separate header layout and finds its widgets, and it finds the
 * bottom-bar widgets in the activity layout. initData then reads the bean, attaches the header to
 * an XListView with paging turned off and an empty adapter, and calls bindData. bindData fills the
 * header from the bean, while the person block comes from the signed-in user's profile in
 * ClientApplication. initView must run before initData, because bindData writes to the views found
 * there.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CarnivalListAdapter;
import com.qualarel.didi.client.appmode.my._beans.InformBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.GridViewForScrollView;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.qualarel.didi.client.web.utils.HtmlWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活動預覽
 */
public class SignPreviewActivity extends BaseActivity {

    private TagListView tagView;
    private String tag = "SignPreviewActivity";
    private XListView listView;
    private ImageView carIcon;
    private TextView carTitle;
    private TextView carTime;
    private TextView carPrice;
    private TextView priceIcon;
    private TextView carStatus;
    private LinearLayout placeLayout;
    private TextView place;
    private TextView placeDetailText;
    private LinearLayout signupLayout;
    private TextView signupCountText;
    private GridViewForScrollView gridView;
    private HtmlWebView webView;
    private RelativeLayout commentLayout;
    private TextView peopleNumText;
    private LinearLayout commentListLayout;
    private TextView noCommentMoreText;
    private TextView commentMoreText;
    private LinearLayout bottomCommentLayout;
    private TextView bottomCommentText;
    private LinearLayout bottomZixunLayout;
    private TextView bottomZixunText;
    private TextView bottomRightText;
    private ImageView toUpdateIcon;
    private String title = "";
    private String time = "";
    private String price = "";
    private String location = "";
    private String organizer = "";
    private String signupLimit = "0";
    private ImageView baomingArrow;
    /**
     * Holds the TagItem copies built by fillTags; it is created in initData before bindData runs,
     * and fillTags relies on that order.
     */
    private List<TagItem> tags;
    /**
     * Stays empty; it is only passed to TagListView.setTagViews.
     */
    private List<TextView> tagTextViews;
    private LinearLayout personLayout;
    private TextView personOrganization;
    private TextView personName;
    private ImageView personSex;
    private CircleImageView personAvatar;
    private InformBean informBean;
    private String placeDetail;
    private String status;
    /**
     * Inflated on its own and later added as the list header, so its child views are found through
     * headView rather than the activity.
     */
    private View headView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sign_preview_layout);
        // A null parent is given because the view is not attached here; addHeaderView in initData
        // attaches it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_sigup_preview_head_view, null);
        listView = (XListView) findViewById(R.id.signup_preview_listview);
        carIcon = (ImageView) headView.findViewById(R.id.signup_preview_car_iv);
        carTitle = (TextView) headView.findViewById(R.id.signup_preview_car_title);
        carTime = (TextView) headView.findViewById(R.id.signup_preview_car_time);
        carPrice = (TextView) headView.findViewById(R.id.signup_preview_car_price);
        priceIcon = (TextView) headView.findViewById(R.id.signup_preview_car_price_icon);
        carStatus = (TextView) headView.findViewById(R.id.signup_preview_car_staue);
        placeLayout = (LinearLayout) headView.findViewById(R.id.signup_preview_car_palce_layout);
        place = (TextView) headView.findViewById(R.id.signup_preview_car_palce);
        placeDetailText = (TextView) headView.findViewById(R.id.signup_preview_car_palce_detail);
        signupLayout = (LinearLayout) headView.findViewById(R.id.signup_preview_car_baoming_layout);
        signupCountText = (TextView) headView.findViewById(R.id.signup_preview_car_baoming);
        baomingArrow = (ImageView) headView.findViewById(R.id.signup_preview_car_baoming_jiantou);
        gridView = (GridViewForScrollView) headView.findViewById(R.id.signup_preview_car_gridview);
        webView = (HtmlWebView) headView.findViewById(R.id.preview_web_view);
        commentLayout = (RelativeLayout) headView.findViewById(R.id.signup_preview_car_comment_rl);
        peopleNumText = (TextView) headView.findViewById(R.id.signup_preview_peplo_num);
        commentListLayout = (LinearLayout) headView.findViewById(R.id.signup_preview_ll_comment);
        noCommentMoreText = (TextView) headView.findViewById(R.id.sigup_preview_no_comment_more);
        commentMoreText = (TextView) headView.findViewById(R.id.sigup_preview_comment_more);
        // These bottom-bar views belong to the activity's own layout, not the header, so they are
        // found with the activity's findViewById.
        bottomCommentLayout = (LinearLayout) findViewById(R.id.preview_bottom_comment_layout);
        bottomCommentText = (TextView) findViewById(R.id.preview_bottom_comment);
        bottomZixunLayout = (LinearLayout) findViewById(R.id.preview_bottom_zixun_layout);
        bottomZixunText = (TextView) findViewById(R.id.preview_bottom_zixun);
        bottomRightText = (TextView) findViewById(R.id.preview_bottom_right);
        toUpdateIcon = (ImageView) findViewById(R.id.preview_to_update);

        tagView = (TagListView) headView.findViewById(R.id.signup_preview_car_tagview);
        personLayout = (LinearLayout) headView.findViewById(R.id.signup_preview_car_person_layout);
        personOrganization = (TextView) headView.findViewById(R.id.signup_preview_car_person_zuzhi);
        personName = (TextView) headView.findViewById(R.id.signup_preview_car_person_name);
        personSex = (ImageView) headView.findViewById(R.id.signup_preview_car_person_sex);
        personAvatar = (CircleImageView) headView.findViewById(R.id.signup_preview_car_person_img);
        TitleBarHelper.setTitle(this, "预览");
    }

    @Override
    public void initData() {
        // The rest of the screen needs this extra, because bindData reads informBean without a
        // null check.
        informBean = (InformBean) getIntent().getSerializableExtra("informBean");
        prepareData();

        // Both lists must exist before bindData, since fillTags appends to tags.
        tagTextViews = new ArrayList<>();
        tags = new ArrayList<>();
        // The adapter below gets an empty list, so the header is the only visible content and
        // loading or refreshing more rows is switched off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.addHeaderView(headView);
        listView.setAdapter(new CarnivalListAdapter(this, new ArrayList()));
        bindData();
    }


    private void prepareData() {
    }

    @Override
    public void initListener() {
    }


    /**
     * Copies each source tag's title and id into a new TagItem with selection cleared, appends
     * them to tags, and then hands the whole list to the TagListView.
     */
    private void fillTags(List<TagItem> list) {
        for (int i = 0; i < list.size(); i++) {
            TagItem tagItem = new TagItem();
            tagItem.setTitle(list.get(i).getTitle());
            tagItem.setSelected(false);
            tagItem.setId(list.get(i).getId());
            tags.add(tagItem);
        }
        // The empty tagTextViews list is set before setTags is called with the filled list.
        tagView.setTagViews(tagTextViews, true);
        tagView.setTags(tags);
    }

    /**
     * Writes every header field from informBean and the current user, in the order the header
     * reads. It touches only views, plus the placeDetail, status and signupLimit fields.
     */
    public void bindData() {
        listView.stopRefresh();
        String imgUrl = informBean.getImageUrl();
        //相对路径的图片补全为完整地址
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("Upload") && !imgUrl.contains("http")) {
            // A relative upload path is made absolute by putting a fixed base address in front of
            // it. Values that are empty, contain "http", or lack "Upload" are passed on unchanged.
            imgUrl = "https://src.media-host.example/files" + imgUrl;
        }
        // The same default drawable is given for both image arguments.
        ImageLoader2.loadImage(SignPreviewActivity.this, imgUrl, carIcon
                ,
                R.drawable.xx_cainival_activity_defailt_icon,
                R.drawable.xx_cainival_activity_defailt_icon
        );
        carTitle.setText(informBean.getTitle());
        carTime.setText("时间：" + informBean.getTime());
        // A non-empty price that parses to non-zero, such as "25", is shown with the price icon.
        // "0" or "0.00" parse to 0 and show 免费 with the icon removed, and an empty price takes the
        // same path.
        if (!TextUtils.isEmpty(informBean.getPrice())) {
            if (Double.valueOf(informBean.getPrice()) != 0) {
                carPrice.setText(informBean.getPrice());
                priceIcon.setVisibility(View.VISIBLE);
            } else {
                carPrice.setText("免费");
                priceIcon.setVisibility(View.GONE);
            }
        } else {
            carPrice.setText("免费");
            priceIcon.setVisibility(View.GONE);
        }
        status = informBean.getStatus();
        // Only status "0" shows the yellow 未发布 badge. Any other value, including null, uses
        // INVISIBLE, so the badge keeps its space in the layout.
        if ("0".equals(informBean.getStatus())) {
            carStatus.setVisibility(View.VISIBLE);
            carStatus.setText("未发布");
            carStatus.setBackgroundColor(Color.parseColor("#f5b617"));
        } else {
            carStatus.setVisibility(View.INVISIBLE);
        }
        place.setText(informBean.getPlace());
        placeDetail = informBean.getPlaceDetail();
        placeDetailText.setText(informBean.getPlaceDetail());
        signupLimit = informBean.getSignupLimit();
        //如果不为限制者，箭头隐藏
        if (TextUtils.isEmpty(signupLimit) || Integer.parseInt(signupLimit) <= 0) {
            baomingArrow.setVisibility(View.INVISIBLE);
        }
        // The organizer block shows the signed-in user's nickname, avatar and sex, not fields from
        // the bean.
        personName.setText(ClientApplication.getInstance().getUserInfo().getNickname());
        ImageLoader2.loadAvatar(this, ClientApplication.getInstance().getUserInfo().getAvatar(), personAvatar,
                R.drawable.user_head,
                R.drawable.user_head);
        //性别
        if ("1".equals(ClientApplication.getInstance().getUserInfo().getSex())) {
            personSex.setVisibility(View.VISIBLE);
            personSex.setImageResource(R.drawable.xx_sex_man);
        } else if ("2".equals(ClientApplication.getInstance().getUserInfo().getSex())) {
            personSex.setVisibility(View.VISIBLE);
            personSex.setImageResource(R.drawable.xx_sex_woman);
        } else {
            personSex.setVisibility(View.GONE);
        }
        //机构名称
        personOrganization.setText("");
        //报名限制：不限名额
        if (TextUtils.isEmpty(informBean.getSignupLimit()) || "0".equals(informBean.getSignupLimit())) {
            // This check compares strings, not numbers: an empty value or exactly "0" shows 不限名额,
            // while "50" shows 暂无报名/50.
            signupCountText.setText("不限名额");
        } else {
            signupCountText.setText("暂无报名/" + informBean.getSignupLimit());
        }
        if (!TextUtils.isEmpty(informBean.getContent())) {
            // The HTML body is loaded only when there is content; otherwise the web view keeps its
            // initial state.
            webView.loadHtml(informBean.getContent());
        }
        //为展示
        peopleNumText.setText(" 0 条");

        //填充标签
        if (informBean.getTags().size() > 0) {
            // Tags are filled only for a non-empty list, and getTags is expected to return a list,
            // not null.
            fillTags(informBean.getTags());
        }
    }
}
