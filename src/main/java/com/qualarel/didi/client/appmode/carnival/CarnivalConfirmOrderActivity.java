/*
 * Shows the order confirmation screen for one carnival ticket. initData reads the activity, order
 * and ticket-price ids from the launching Intent and requests the order detail with them. When the
 * detail arrives, the callback fills the views on the UI thread, copies any coupon from the detail
 * into the shared coupon field, builds the coupon popup, and then calls refreshPrice to work out
 * the amount due. applyCoupon replaces the coupon and recomputes the amount in the same way.
 * Submitting passes the ids, the buyer's message and the coupon id to RegisterCarnival and closes
 * this screen.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalDetail;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarnivalConfirmOrderActivity extends BaseActivity {

    private ImageView coverImage, helpIcon;
    private TextView storeNameText,
            titleText, timeText,
            priceText, countText,
            priceValueText, totalView,
            pricePointText, activeTipText,
            privilegeText;
    private EditText messageEdit;
    private LinearLayout submitButton;
    private RelativeLayout privilegeLayout, singleLayout;
    private TagListView tagView;
    private List<TagItem> tagList;

    // 页面数据
    private CarnivalDetail orderDetail;
    // 当前活动ID
    private String activityId;
    // 当前用户
    private String userId;
    // 传入的id参数
    private String orderId;
    // 传入的a_id参数
    private String activityKey;
    // 当前门票类型
    private String priceId;

    // API服务句柄
    private CarnivalApi api;

    // 优惠券弹窗
    private PrivilegePopup privilegePopup;

    // 当前优惠券
    private CouponInfo coupon;

    /**
     * Kept as the anchor view handed to PrivilegePopup when the popup is built.
     */
    private View titleView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_carvil_confirm);
        titleView = findViewById(R.id.title);
        TitleBarHelper.setTitle(this, "确认订单");
        storeNameText = findViewById(R.id.store_name);
        coverImage = findViewById(R.id.confirm_iv);
        titleText = findViewById(R.id.confirm_title);
        tagView = findViewById(R.id.confirm_tagview);
        timeText = findViewById(R.id.confirm_time);
        priceText = findViewById(R.id.confirm_price);
        messageEdit = findViewById(R.id.message_for_store);
        privilegeText = findViewById(R.id.right_privilege_tv);
        privilegeArrow = findViewById(R.id.right_privilege_ll);
        privilegeLayout = findViewById(R.id.privilege_relayout);
        helpIcon = findViewById(R.id.help_confirm_order);
        activeTipText = findViewById(R.id.active_tip_1);
        countText = findViewById(R.id.shopping_num);
        priceValueText = findViewById(R.id.shopping_price);
        pricePointText = findViewById(R.id.shopping_price_point);
        submitButton = findViewById(R.id.sure);
        singleLayout = findViewById(R.id.single_relayout);
        totalView = findViewById(R.id.total);
    }

    @Override
    public void initData() {
        tagList = new ArrayList<>();
        // The logged-in user's id, sent as "userid" with the order request.
        userId = ClientApplication.getInstance().getUserInfo().getUserId();
        api = new CarnivalApi(this);
        activityId = getIntent().getStringExtra("aid");
        orderId = getIntent().getStringExtra("id");
        activityKey = getIntent().getStringExtra("a_id");
        priceId = getIntent().getStringExtra("titckId");
        loadOrder(findViewById(R.id.title));
    }

    /**
     * Clears the old tag views first, so refilling does not stack duplicates. It then inflates one
     * TextView row per string, in list order. tagStr must not be null, because size() is called on
     * it.
     */
    private void fillTags(List<String> tagStr) {
        tagView.removeAllViews();
        for (int i = 0; i < tagStr.size(); i++) {
            View tag = LayoutInflater.from(this).inflate(R.layout.site_describe_fragment_tv, null);
            final TextView tv = tag.findViewById(R.id.type_tv);
            tv.setText(tagStr.get(i));
            tagView.addView(tag);
        }
    }

    private ImageView privilegeArrow;


    /**
     * Requests the confirmation detail using the activity id, price id and user id. All view
     * updates happen in the callbacks below.
     */
    private void loadOrder(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", activityId);
        params.put("price_id", priceId);
        params.put("userid", userId);
        api.loadConfirmOrder(params, view, new DataCallback<CarnivalDetail>() {
            @Override
            public void onSuccess(final CarnivalDetail detail) {
                super.onSuccess(detail);
                // Views may only be touched on the main thread. runOnUiThread runs the block at
                // once if it is already on the main thread, and posts it there otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orderDetail = detail;
                        fillTags(orderDetail.getTags());
                        storeNameText.setText(orderDetail.getStoreName());
                        ImageLoader2.load(
                                CarnivalConfirmOrderActivity.this,
                                orderDetail.getImageUrl(),
                                coverImage,
                                R.drawable.smdd_place_350,
                                R.drawable.smdd_place_350
                        );
                        titleText.setText(orderDetail.getTitle());

                        // If parsing fails, dateText stays empty and the label shows only "时间：".
                        if (!TextUtils.isEmpty(orderDetail.getTime())) {
                            // Reduces the server's date-time text to a dot-separated year, month
                            // and day. If getTime() is empty, timeText is not touched at all.
                            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd");
                            String dateText = "";
                            try {
                                dateText = displayFormat.format(serverFormat.parse(orderDetail.getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            timeText.setText("时间：" + dateText);
                        }
                        // 门票价格
                        if (!TextUtils.isEmpty(orderDetail.getPrice())) {
                            // 价格大于0的直接显示
                            if (!"0".equals(orderDetail.getPrice()) && !"0.00".equals(orderDetail.getPrice())) {
                                priceText.setText("￥" + orderDetail.getPrice());
                            } else {
                                priceText.setText("免费");
                            }
                        } else {
                            priceText.setText("免费");
                        }
                        countText.setText("共1件商品");

                        // If the detail has no coupon, the field keeps what it already held, which
                        // is null on the first load.
                        if (orderDetail.getCoupon() != null) {
                            if (coupon == null) {
                                coupon = new CouponInfo();
                            }
                            coupon.setId(orderDetail.getCoupon().getId());
                            coupon.setName(orderDetail.getCoupon().getName());
                            coupon.setAmount(orderDetail.getCoupon().getAmount());
                            coupon.setType(orderDetail.getCoupon().getType());
                        }
                        activeTipText.setText(orderDetail.getActiveTip());
                        // The popup exists only after a successful load. This is why the
                        // coupon-row click handler checks it for null.
                        privilegePopup = new PrivilegePopup(
                                CarnivalConfirmOrderActivity.this,
                                titleView,
                                orderDetail.getCouponList()
                        );
                        // Must come after orderDetail is assigned above, because refreshPrice
                        // reads it.
                        refreshPrice();
                    }
                });
            }

            // Only shows the message. orderDetail and privilegePopup stay null, so tapping the
            // coupon row does nothing.
            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CarnivalConfirmOrderActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // 应付金额的下限
        double minPrice = 0.0;
        // 获取可用优惠券
        if (coupon != null) {
            privilegeText.setText(coupon.getName());
            privilegeLayout.setEnabled(true);
            try {
                // Example: a price of "30.00" with a coupon amount of "5" gives 25.0. An amount of
                // "50" gives -20.0, which the next line clamps up to minPrice, 0.0. Non-numeric
                // text throws inside the try, and the pay price is left as it was.
                double payPrice = Double.parseDouble(orderDetail.getPrice())
                        - Double.parseDouble(coupon.getAmount());
                double finalPrice = !(payPrice < 0.0) ? payPrice : minPrice;
                // The formatted value is stored in the detail, so the display step below reads it
                // the same way for both branches.
                orderDetail.setPayPrice(api.formatPrice(finalPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            privilegeText.setText("暂无可用优惠券");
            // With no coupon, the row is disabled and the pay price stays whatever the server put
            // in the detail.
            privilegeLayout.setEnabled(false);
        }
        // 价格
        if (!TextUtils.isEmpty(orderDetail.getPayPrice())) {
            api.showPrice(priceValueText, pricePointText, orderDetail.getPayPrice());
        } else {
            // An empty pay price is shown as "0.00".
            api.showPrice(priceValueText, pricePointText, "0.00");
        }
    }

    @Override
    public void initListener() {
        // 优惠选择事件
        privilegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privilegePopup != null) {
                    privilegePopup.show();
                }
            }
        });
        // 提交事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is sent as the coupon id when no coupon is held.
                final String couponId = coupon != null ? coupon.getId() : "0";
                // The literal "3" is passed through unchanged. The message is the current text of
                // the store-message field.
                RegisterCarnival.launch(
                        CarnivalConfirmOrderActivity.this,
                        orderId,
                        activityKey,
                        "3",
                        messageEdit.getText().toString(),
                        priceId,
                        couponId
                );
                // Closing here means going back from the registration screen does not return to
                // this confirmation page.
                CarnivalConfirmOrderActivity.this.finish();
            }
        });
        // 说明指引
        helpIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens a fixed help page in CommonNetWebview, passed under the "url" extra.
                Intent aboutIntent = new Intent(CarnivalConfirmOrderActivity.this, CommonNetWebview.class);
                aboutIntent.putExtra("url", "https://www.shop-app.example/web/wechat/whathl.html");
                startActivity(aboutIntent);
            }
        });
    }


    /**
     * The parameter order (aid, num, titckId, id, a_id) differs from the order of the extras. The
     * extra keys must match the ones initData reads.
     */
    public static void start(final Activity context, String aid, String num, String titckId, String id, String a_id) {
        // 组装参数
        final Intent start = new Intent(context, CarnivalConfirmOrderActivity.class);
        start.putExtra("aid", aid);
        start.putExtra("num", num);
        start.putExtra("id", id);
        start.putExtra("a_id", a_id);
        start.putExtra("titckId", titckId);
        context.startActivity(start);
    }

    /**
     * Copies the chosen coupon's id, name, amount and type into the reused coupon, then recomputes
     * the price. info must be non-null. Call it only after the detail has loaded, because
     * refreshPrice reads orderDetail outside its try block.
     */
    public void applyCoupon(CouponInfo info) {
        if (coupon == null) {
            coupon = new CouponInfo();
        }
        coupon.setId(info.getId());
        coupon.setName(info.getName());
        coupon.setAmount(info.getAmount());
        coupon.setType(info.getType());
        refreshPrice();
    }
}
