/*
 * An Android screen where the user files a refund for an order line or for a single goods item. It
 * lets the user pick one of two refund options, a reason, an amount, a description and up to five
 * photos, then posts them to the server. initData reads the launch extras that start writes and,
 * by the "from" extra, either loads earlier refund data for the goods (prefilling every field) or
 * loads order totals; either success builds the reason popup. The popup reports the chosen reason
 * through messageHandler, radio taps set the two option flags, and photos come back from a picker
 * activity through onActivityResult to be uploaded one at a time by loadImages. The submit click
 * checks type, reason and amount, then posts to one of two endpoints, chosen by the same "from"
 * extra.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my._beans.OrderRefundBean;
import com.qualarel.didi.client.appmode.my._beans.RefundInfoBean;
import com.qualarel.didi.client.appmode.my.adapter.ImageAdapter;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.shop.listener.SimpleTextWatcher;
import com.qualarel.didi.client.appmode.shop.start.GridSpacingDecoration;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款页面
 */

public class OrderSubmitRefund extends BaseActivity implements View.OnClickListener {

    private TextView shopName;
    private TextView shopNum;
    private TextView totalPrice;
    private TextView shippingFee;
    private TextView realPay;
    private LinearLayout optionOne;
    private LinearLayout optionTwo;
    private ImageView selectOneIcon;
    private ImageView selectTwoIcon;
    private RelativeLayout typeLayout;
    private ImageView arrowIcon;
    private TextView refundOneText;
    private TextView refundTwoText;
    private TextView refundType;
    private EditText refundMoney;
    private EditText refundDesc;
    private TextView mostRefund;

    private TextView submitButton;

    //退货原因选择窗口
    private ReasonPopup typePopup;
    private Handler messageHandler;
    private String returnId;

    /**
     * Flags for the two refund option rows, each "0" or "1"; the click handlers and loadRefundInfo
     * set one to "1" and the other to "0", and getRefundType reads the pair.
     */
    private String selectedOne = "0";
    private String selectedTwo = "0";

    private String orderId;
    private String goodsId;
    private String recordId;
    /**
     * "1" means the screen was opened for a single goods item, which selects loadRefundInfo on
     * load and submitRefundByGoods on submit; any other value, null included, takes the order
     * path.
     */
    private String fromSource;//从哪里进入

    /**
     * Toggled between "0" and "1" on each tap of the reason row, and only while the popup exists.
     */
    private String arrowState = "0";//下拉箭头的状态 0下拉 1上拉

    private OrderApi refundApi;


    //已上传图片的地址
    private RecyclerView uploadRecycler;
    private ArrayList<String> imagePaths;
    private ImageAdapter imageAdapter;
    /**
     * Holds the last camera result path; photoUrl holds the last uploaded URL after its quotes,
     * backslashes and brackets are stripped.
     */
    private String photoPath = "";
    private String photoUrl = "";
    private ActionSheet photoDialog;
    /**
     * Batch state for one round of uploads, reset on each tap of the upload button: the number of
     * uploads that have succeeded so far, and whether any has failed.
     */
    private int uploadedCount = 0;
    private boolean uploadFailed = false;
    private LinearLayout uploadImg;
    private TextView uploadTips;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The layout must be inflated before bindViews runs findViewById, or every view field
        // would be null.
        setContentView(R.layout.order_submit_refund);
        TitleBarHelper.setTitle(this, "退款");
        bindViews();

        //初始化图片Adapter
        LinearLayoutManager lim = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lim.setSmoothScrollbarEnabled(true);
        uploadRecycler.setLayoutManager(lim);
        uploadRecycler.addItemDecoration(new GridSpacingDecoration(0, this));
    }

    @Override
    public void initData() {

        // Created before either load starts, because the loadRefundInfo callback appends to this
        // list and the adapter below is built on it.
        imagePaths = new ArrayList<>();
        refundApi = new OrderApi(this);
        // These extra keys match the ones start puts on the Intent.
        fromSource = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("order_id");
        goodsId = getIntent().getStringExtra("goods_id");
        recordId = getIntent().getStringExtra("id");
        //下拉选择器
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Bundle data = msg.getData();
                        refundType.setText(data.getString("type"));
                        returnId = data.getString("id");
                        break;
                }
            }
        };

        //根据商品查询退款记录不可退款获取到的退款理由和可退金额
        if ("1".equals(fromSource)) {
            loadRefundInfo();
        } else {
            loadOrderRefund();
        }

        //初始化图片适配器的数据
        imageAdapter = new ImageAdapter(this, imagePaths);
        uploadRecycler.setAdapter(imageAdapter);
        // Removing a photo can empty the list, so the empty-list tip is updated again.
        imageAdapter.setOnImageRemoveListener(new ImageAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int position) {
                imageAdapter.removeItem(position);
                updateEmptyTip();
            }
        });
    }

    /**
     * Compresses one local image, uploads it and, on success, appends its full URL to imagePaths.
     * count is the size of the batch this image belongs to and only decides when the list is
     * refreshed. Each call shows its own loading dialog, and every response status, failures
     * included, dismisses it.
     */
    private void loadImages(String pathKey, final int count) {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        // 上传图片
        ImageUploader imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {

                    // The body is parsed before the status is checked, so a body that is not JSON
                    // goes to the JSONException branch and no case below runs, the dialog
                    // included.
                    JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getBody()));
                    String info = jsonWrapper.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            dialog.dismiss();
                            photoUrl = jsonWrapper.getString("data");

                            // Strips quotes, backslashes and brackets from the returned value; for
                            // example the text ["/a.jpg"] becomes /a.jpg.
                            photoUrl = photoUrl.replace("\"", "");
                            photoUrl = photoUrl.replace("\\", "");
                            photoUrl = photoUrl.replace("[", "");
                            photoUrl = photoUrl.replace("]", "");

                            //添加域名路径
                            String fullUrl = photoUrl.contains("https://src.media-host.example/files")
                                    ? photoUrl
                                    : "https://src.media-host.example/files" + photoUrl;

                            imagePaths.add(fullUrl);

                            // The list is refreshed once every one of the count uploads has
                            // succeeded, or on any success after a failure in the batch. A failure
                            // refreshes right away with the number done so far.
                            uploadedCount++;
                            // For example, with a batch of 3 the first two successes only count,
                            // and the third refreshes with a 600 ms delay.
                            if (uploadedCount == count || uploadFailed) {
                                refreshImagesDelayed(imagePaths, count);
                            }

                            break;
                        case FAILED:
                            dialog.dismiss();
                            // Setting the flag makes every later success in the same batch refresh
                            // the list on its own, since the full count can no longer be reached.
                            uploadFailed = true;
                            refreshImagesDelayed(imagePaths, uploadedCount);
                            ToastUtil.show(OrderSubmitRefund.this, info, 0);
                            break;
                        default:
                            dialog.dismiss();
                            uploadFailed = true;
                            refreshImagesDelayed(imagePaths, uploadedCount);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 压缩
        byte[] imgData = ImageCompressor.compress(pathKey, 25, 128, 128);
        imageUploader.setContext(this);
        imageUploader.upload("1", imgData);
    }

    /**
     * 更新图片列表提示
     */
    private void updateEmptyTip() {
        // The tip is shown only while no photo is in the list.
        if (imagePaths.size() == 0) {
            uploadTips.setVisibility(View.VISIBLE);
        } else {
            uploadTips.setVisibility(View.GONE);
        }
    }


    /**
     * @param context
     * @param oid         订单id
     * @param goods_id    商品id
     * @param id          订单商品id
     * @param from_source 1：根据商品发起退款
     */
    public static void start(Context context, String oid, String goods_id, String id, String from_source) {

        Intent intent = new Intent();
        intent.putExtra("order_id", oid);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("id", id);
        intent.putExtra("from", from_source);
        intent.setClass(context, OrderSubmitRefund.class);
        context.startActivity(intent);

    }


    /**
     * 根据商品查询退款信息
     */
    private void loadRefundInfo() {
        // Queries earlier refund data for the goods, keyed by the logged-in user id and goodsId
        // under "rid".
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        dataMap.put("rid", goodsId);
        refundApi.getRefundInfo(dataMap, new DataCallback<RefundInfoBean>() {
            @Override
            public void onSuccess(RefundInfoBean data) {

                // A status of "0" preselects option two (type "1" in getRefundType); any other
                // status preselects option one (type "0").
                if ("0".equals(data.getStatus())) {
                    selectedOne = "0";
                    selectedTwo = "1";
                    selectTwoIcon.setImageResource(R.drawable.x_radio_box_sel);
                    refundTwoText.setTextColor(getResources().getColor(R.color.color_333333));
                    refundOneText.setTextColor(getResources().getColor(R.color.color_999999));
                    selectOneIcon.setImageResource(R.drawable.x_radio_box);

                } else {
                    selectedOne = "1";
                    selectedTwo = "0";
                    selectOneIcon.setImageResource(R.drawable.x_radio_box_sel);
                    refundOneText.setTextColor(getResources().getColor(R.color.color_333333));
                    refundTwoText.setTextColor(getResources().getColor(R.color.color_999999));
                    selectTwoIcon.setImageResource(R.drawable.x_radio_box);

                }

                refundMoney.setText(data.getRefundMoney());

                // The saved reason id is restored, so submit passes the reason check without a new
                // choice in the popup.
                returnId = data.getReturnId();
                // 设置可用退款金额
                mostRefund.setText("（最多 ￥" + data.getMaxRefund() + "）");
                refundDesc.setText(data.getContent());
                List<String> temp = new ArrayList<>();
                // Only entries whose text contains "jpg" are kept; an entry that also contains "]"
                // has its last character cut, so "/x.jpg]" becomes "/x.jpg" before the host prefix
                // is added.
                for (int i = 0; i < data.getImages().size(); i++) {
                    String imgPath = (String) data.getImages().get(i);
                    if (imgPath.contains("jpg")) {
                        if (imgPath.contains("]")) {
                            temp.add("https://src.media-host.example/files" + imgPath.substring(0, imgPath.length() - 1));
                        } else {
                            temp.add("https://src.media-host.example/files" + imgPath);
                        }

                    }
                }

                // Prefilled photos count toward the five-photo limit that the upload button
                // enforces.
                imagePaths.addAll(temp);
                imageAdapter.refresh();
                updateEmptyTip();
                // Shows the name of the reason whose id matches the restored returnId; when no id
                // matches, the reason label keeps its layout text.
                for (RefundInfoBean.RefundType refundType : data.getTypes()) {
                    if (refundType.getId().equals(returnId)) {
                        OrderSubmitRefund.this.refundType.setText(refundType.getName());
                    }
                }

                // 设置可退款理由列表
                typePopup = new ReasonPopup(OrderSubmitRefund.this, data.getTypes(), messageHandler, ScreenUtils.screenWidth - 48, ScreenUtils.dpToPx(350), 1);
            }

            @Override
            public void onFailure(String message) {
                updateEmptyTip();
                ToastUtil.show(OrderSubmitRefund.this, message, 0);
            }
        });
    }


    /**
     * 根据订单子表id和订单id查询订单退款
     */
    private void loadOrderRefund() {
        // Queries the order's refund data by user id, order id and the order line id.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        dataMap.put("orderid", orderId);
        dataMap.put("id", recordId);

        refundApi.getOrderRefund(dataMap, new DataCallback<OrderRefundBean>() {
            @Override
            public void onSuccess(OrderRefundBean data) {
                // 设置可退款理由列表
                typePopup = new ReasonPopup(OrderSubmitRefund.this, data.getRefundTypes(), messageHandler, ScreenUtils.screenWidth - 48, ScreenUtils.dpToPx(350));
                fillOrderInfo(data);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OrderSubmitRefund.this, message, 0);
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(OrderSubmitRefund.this, message, 0);
            }
        });

    }

    /**
     * 获取退款类型
     */
    private String getRefundType() {

        String result;
        if ("1".equals(selectedTwo)) {
            if ("0".equals(selectedOne)) {
                result = "1";
            } else {
                result = "3";
            }

        } else if ("1".equals(selectedOne)) {
            if ("0".equals(selectedTwo)) {
                result = "0";
            } else {
                result = "3";
            }
        } else {
            result = "3";
        }

        return result;

    }

    /**
     * 根据订单子表申请退货
     */

    private void submitRefund() {
        // Posts a refund for the order line; this endpoint takes the amount under "return_amount"
        // and the line id under "ids".
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        dataMap.put("orderid", orderId);
        dataMap.put("ids", recordId);
        dataMap.put("type", getRefundType());
        dataMap.put("return_amount", refundMoney.getText().toString().trim());
        dataMap.put("return_id", returnId);
        dataMap.put("content", refundDesc.getText().toString().trim());
        if (imagePaths.size() == 0) {
            dataMap.put("image", "");

        } else {
            // The photo URLs are sent as one comma-separated string; for example, a list of two
            // URLs a and b gives "a, b", and an empty list gives "".
            dataMap.put("image", imagePaths.toString().replace("[", "").replace("]", ""));
        }

        refundApi.submitRefund(dataMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                String resultId = (String) data;
                // On success the screen moves to the refund detail screen for the same order and
                // line; the returned id is cast but not passed on.
                OrderSubmitRefundDetail.start(OrderSubmitRefund.this, orderId, recordId, "0", 3);//进入详情时 退货记录id暂时没有用到
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OrderSubmitRefund.this, message, 0);
            }
        });
    }


    @Override
    public void initListener() {
        // Emoji are filtered out of the description on each text change; together with the
        // 100-character filter set in bindViews, this limits what the description can hold.
        refundDesc.addTextChangedListener(new ContentFilterWatcher(refundDesc) {
            @Override
            public String filter(String source) {
                // 过滤表情包
                source = EmojiFilter.filter(source);
                return source;
            }
        });

        // Keeps the amount field a plain decimal with at most two places, checking the text after
        // each change.
        refundMoney.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the digits after the point to two; for example "12.345" has three
                    // digits after the point at index 2, so it becomes "12.34" and the caret moves
                    // to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0, s.toString().indexOf(".") + 3);
                        refundMoney.setText(s);
                        refundMoney.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the caret after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    refundMoney.setText(s);
                    refundMoney.setSelection(2);
                }

                // A leading zero may be followed only by a point; for example "05" is cut back to
                // "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        refundMoney.setText(s.subSequence(0, 1));
                        refundMoney.setSelection(1);
                        return;
                    }
                }
            }

        });

        submitButton.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        uploadImg.setOnClickListener(this);
    }


    /**
     * Fills the order summary from the order-path response; the refund ceiling shown is the amount
     * actually paid, and the item count is the size of the goods list.
     */
    public void fillOrderInfo(OrderRefundBean orderInfo) {
        shopName.setText(orderInfo.getShopName());
        shopNum.setText("共" + orderInfo.getGoodsList().size() + "件商品");
        totalPrice.setText("总价 ￥" + orderInfo.getTotalPrice());
        shippingFee.setText("含运费 ￥" + orderInfo.getShippingFee());
        realPay.setText("￥" + orderInfo.getRealPay());
        mostRefund.setText("（最多 ￥" + orderInfo.getRealPay() + "）");


    }


    /**
     * 绑定View
     */
    private void bindViews() {

        uploadImg = (LinearLayout) findViewById(R.id.upload_img);
        uploadRecycler = (RecyclerView) findViewById(R.id.upload_recycle);
        uploadTips = (TextView) findViewById(R.id.upload_tips);

        mostRefund = (TextView) findViewById(R.id.most_refund);

        shopName = (TextView) findViewById(R.id.detail_shop_name);
        optionOne = (LinearLayout) findViewById(R.id.ll_one);
        optionTwo = (LinearLayout) findViewById(R.id.ll_two);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        arrowIcon = (ImageView) findViewById(R.id.img_down);
        selectOneIcon = (ImageView) findViewById(R.id.select_one);
        selectTwoIcon = (ImageView) findViewById(R.id.select_two);
        shopNum = (TextView) findViewById(R.id.shop_num);
        totalPrice = (TextView) findViewById(R.id.total_price);
        shippingFee = (TextView) findViewById(R.id.yun_fei);
        realPay = (TextView) findViewById(R.id.real_pay);
        refundOneText = (TextView) findViewById(R.id.refund_one);
        refundTwoText = (TextView) findViewById(R.id.refund_two);
        refundType = (TextView) findViewById(R.id.refund_type);
        refundMoney = (EditText) findViewById(R.id.refund_money);
        refundDesc = (EditText) findViewById(R.id.refund_dis);

        submitButton = (TextView) findViewById(R.id.tv_submit);

        // The description is limited to 100 characters.
        refundDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

    }


    /**
     * 根据商品申请退货
     */

    private void submitRefundByGoods() {
        // Posts a refund for a single goods item; unlike submitRefund it sends the amount under
        // "amount" and passes the photo list's toString form, brackets included.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        dataMap.put("rid", goodsId);
        dataMap.put("type", getRefundType());
        dataMap.put("amount", refundMoney.getText().toString().trim());
        dataMap.put("return_id", returnId);
        dataMap.put("content", refundDesc.getText().toString().trim());
        dataMap.put("image", imagePaths.toString());

        refundApi.submitRefundByGoods(dataMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                String resultId = (String) data;
                OrderSubmitRefundDetail.start(OrderSubmitRefund.this, orderId, recordId, "0", 3);//进入详情时 退货记录id暂时没有用到
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OrderSubmitRefund.this, message, 0);
            }
        });
    }


    @Override
    public void onClick(View v) {

        // One Intent is created for each click and then used by whichever picker item the user
        // taps.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.ll_one:
                // Selecting an option deselects the other, so at most one flag is "1" after any
                // tap; tapping the option that is already selected changes nothing.
                if ("0".equals(selectedOne)) {
                    selectedTwo = "0";
                    selectedOne = "1";
                    selectOneIcon.setImageResource(R.drawable.x_radio_box_sel);
                    refundOneText.setTextColor(getResources().getColor(R.color.color_333333));
                    refundTwoText.setTextColor(getResources().getColor(R.color.color_999999));
                    selectTwoIcon.setImageResource(R.drawable.x_radio_box);
                }


                break;

            case R.id.ll_two:
                if ("0".equals(selectedTwo)) {
                    selectedOne = "0";
                    selectedTwo = "1";
                    selectTwoIcon.setImageResource(R.drawable.x_radio_box_sel);
                    refundTwoText.setTextColor(getResources().getColor(R.color.color_333333));
                    refundOneText.setTextColor(getResources().getColor(R.color.color_999999));
                    selectOneIcon.setImageResource(R.drawable.x_radio_box);
                }

                break;
            case R.id.rl_type:
                // The popup is shown only after a load has built it.
                if (typePopup != null) {
                    typePopup.show(v);
                    if ("0".equals(arrowState)) {
                        arrowState = "1";
                        arrowIcon.setImageResource(R.drawable.x_arrow_down);
                    } else if ("1".equals(arrowState)) {
                        arrowState = "0";
                        arrowIcon.setImageResource(R.drawable.x_arrow_up);
                    }
                }

                break;
            case R.id.upload_img:

                // The batch counters are reset on every tap, even when the five-photo limit then
                // stops the tap.
                uploadFailed = false;
                uploadedCount = 0;

                // Five photos is the cap; the album request below asks for at most the number of
                // slots left, for example 3 when two photos are present.
                if (imagePaths.size() == 5) {
                    ToastUtil.show(this, "最多上传5张图片", 0);
                    return;
                }

                // 弹出图片获取窗口（拍照、相册）
                photoDialog = new ActionSheet(this, 0, findViewById(R.id.rl_refund));
                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // 拍照，设拍摄类型为照相机，名字为设置的名字
                        String name = "me" + ClientApplication.getInstance().getLoginInfo().getUserId();

                        // 启动拍照界面
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 0);
                        intent.putExtra("getphoto.type", 1);
                        intent.putExtra("photo.name", name);
                        // Request code 3 is handled in onActivityResult as a single camera photo.
                        startActivityForResult(intent, 3);

                        // 隐藏底部对话框
                        photoDialog.dismiss();
                    }
                }, false);

                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        String name = "me" + ClientApplication.getInstance().getLoginInfo().getUserId();
                        // 启动相册选择界面
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 1);
                        intent.putExtra("pictrue_number",5-imagePaths.size());
                        intent.putExtra("getphoto.type", 2);
                        intent.putExtra("photo.name", name);
                        // Request code 1 is handled in onActivityResult as a list of album paths.
                        startActivityForResult(intent, 1);

                        // 隐藏底部对话框
                        photoDialog.dismiss();

                    }
                }, false);

                photoDialog.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        photoDialog.dismiss();
                    }
                }, true);

                photoDialog.show();
                break;
            case R.id.tv_submit:

                // Checked in order: refund type, then reason id, then a non-empty amount; only the
                // first failing check shows its message.
                if ("3".equals(getRefundType())) {
                    ToastUtil.show(this, "请选择退款类型", 0);

                } else if (TextUtils.isEmpty(returnId)) {
                    ToastUtil.show(this, "请输入退款原因", 0);
                } else if (TextUtils.isEmpty(refundMoney.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入退款金额", 0);
                } else {

                    //根据 from_source 如果是1 从商品发起退款
                    if ("1".equals(fromSource)) {
                        submitRefundByGoods();
                    } else {
                        submitRefund();
                    }

                }
                break;
        }
    }

    /**
     * 延迟刷新图片列表
     */
    private void refreshImagesDelayed(final List<String> uris, int i) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEmptyTip();
                imageAdapter.refresh();
            }
        }, i * 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the picker leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (null != data) {
                        ArrayList<String> list = data.getStringArrayListExtra("getphoto.pathkey");
                        if (list != null) {
                            // Each selected path starts its own upload with the list size as the
                            // batch count. The failure flag is read while the loop starts the
                            // uploads, before any of their responses arrive.
                            for (int i = 0; i < list.size(); i++) {
                                if (!uploadFailed) {
                                    loadImages(list.get(i), list.size());
                                }
                            }
                        }

                    }
                    break;
                case 3:
                    if (null != data) {
                        // 获取照片文件路径
                        photoPath = data.getStringExtra("getphoto.pathkey");
                        // A camera photo is a batch of one, so its first success refreshes the
                        // list.
                        loadImages(photoPath, 1);
                    }
                    break;


            }
        }
    }
}
