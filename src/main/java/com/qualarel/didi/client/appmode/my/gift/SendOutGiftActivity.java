/*
 * Lets the user send a purchased gift: it loads the gift details for the order id and/or merge
 * number passed in the intent and shows them in a list. The sender name and message fields sit
 * above the list and the send options below it. It then submits the gift and opens a share dialog.
 * Loading, submitting and sharing each report back through callbacks that post their view work to
 * the UI thread. The option flags, the name-editing state and the typed greeting are kept in
 * fields and read again when sending and sharing. A completed share moves on to the success page
 * and closes this one.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.SendGiftInfo;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my.adapter.GiftGoodsAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.HashMap;

public class SendOutGiftActivity extends BaseActivity {

    private static String TAG = "SendOutGiftActivity";

    private ListView listView;
    private Button submitButton;
    private View footView, typeView, titleLayout;
    private ImageView avatarView, mysteryCheck, logCheck;
    private EditText nameEdit, messageEdit;
    private TextView nameModifyButton;
    private SendGiftHeadView headerView;
    private String orderId, mergeNo;
    private GiftGoodsAdapter giftAdapter;
    private GiftApi giftRequest;
    /**
     * Flags are sent as strings, "1" for on and "0" for off. mysteryFlag starts on, while logFlag
     * stays unset until the gift info loads, which sets it to "1".
     */
    private String greetings = "", mysteryFlag = "1", logFlag = "";// 0关闭1开启
    private ShareDialog shareHelper;
    private ShareInfo giftInfo;
    private String userId, userName;
    private RelativeLayout contentLayout;
    private LinearLayout introLayout, singleSendLayout, multiSendLayout;

    /**
     * Is 1 only while the name field is in edit mode. Both send paths go through confirmSend,
     * which refuses to send while it is 1, so an unconfirmed name is not submitted.
     */
    private int nameEditing;//0没编辑，默认值；1编辑中

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sendout_gift);
        TitleBarHelper.initTitle(this, "送出礼物", new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu's share item runs the same confirm-and-send path as the submit button,
                // so sharing from here also submits the gift first.
                ActionMenu.create(SendOutGiftActivity.this, v)
                        .addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemClick(View v) {
                                confirmSend();
                            }
                        }).show();
            }
        });
        titleLayout = findViewById(R.id.sendgift_titlelayout);
        listView = (ListView) findViewById(R.id.send_out_lv);
        submitButton = (Button) findViewById(R.id.send_out_bt);
        // The name and message block is inflated with no parent and added as the list's header,
        // and the send-options block as its footer. Both are attached here, before loadGiftData's
        // callback sets the adapter.
        footView = LayoutInflater.from(this).inflate(R.layout.sendout_footview, null);
        avatarView = (ImageView) footView.findViewById(R.id.send_out_user_iv);
        nameEdit = (EditText) footView.findViewById(R.id.send_out_user_name);
        nameModifyButton = (TextView) footView.findViewById(R.id.send_out_user_alter);
        messageEdit = (EditText) footView.findViewById(R.id.send_message_et);
        contentLayout = (RelativeLayout) findViewById(R.id.sendgift_relayout);
        // Hidden until the gift info arrives, so the form is not shown empty.
        contentLayout.setVisibility(View.GONE);
        //---下面是底部的选择区域-----
        headerView = (SendGiftHeadView) findViewById(R.id.headView);
        typeView = LayoutInflater.from(this).inflate(R.layout.send_gift_select_type, null);
        mysteryCheck = (ImageView) typeView.findViewById(R.id.img_oen);
        logCheck = (ImageView) typeView.findViewById(R.id.img_two);
        introLayout = (LinearLayout) typeView.findViewById(R.id.ll_intro);
        singleSendLayout = (LinearLayout) typeView.findViewById(R.id.single_send);
        multiSendLayout = (LinearLayout) typeView.findViewById(R.id.mutil_send);
        listView.addHeaderView(footView);
        listView.addFooterView(typeView);
    }

    @Override
    public void initData() {
        // Assumes the application already holds a user. The id is sent with both the load request
        // and the submit request.
        userId = ClientApplication.getInstance().getUserInfo().getUserId();
        giftRequest = new GiftApi();
        // Either id may be absent; each one is only sent to the load request when it is non-empty.
        orderId = getIntent().getStringExtra("orderid");
        mergeNo = getIntent().getStringExtra("merge_no");
        giftInfo = new ShareInfo();
        loadGiftData();
    }

    /**
     * Sets up the step header and requests the gift info. onRetry calls this again, which repeats
     * both the header setup and the request.
     */
    public void loadGiftData() {
        headerView.setIconResources(R.drawable.querenzhifu_td, R.drawable.jiantou_td, R.drawable.xiezhufu_td, R.drawable.jiantou_td,
                R.drawable.songli, R.drawable.xx_jiantou, R.drawable.tiandizhi);
        headerView.setTextColors(getResources().getColor(R.color.color_76d17f)
                , getResources().getColor(R.color.color_76d17f),
                getResources().getColor(R.color.color_444)
                , getResources().getColor(R.color.color_444));
        HashMap<String, String> params = new HashMap<>();
        // orderid and merge_no are added only when non-empty, while userid is always sent.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderid", orderId);
        }
        if (!TextUtils.isEmpty(mergeNo)) {
            params.put("merge_no", mergeNo);
        }
        params.put("userid", userId);
        // Callbacks may arrive off the UI thread, so each one wraps its view updates in
        // runOnUiThread.
        giftRequest.loadGiftInfo(this, titleLayout, params, new DataCallback<SendGiftInfo>() {

            @Override
            public void onSuccess(final SendGiftInfo info) {
                super.onSuccess(info);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoader2.loadWithSize(SendOutGiftActivity.this, info.getAvatar(), avatarView, 80, 80);
                        userName = info.getUserName();
                        nameEdit.setText(info.getUserName());
                        giftAdapter = new GiftGoodsAdapter(info, SendOutGiftActivity.this);
                        listView.setAdapter(giftAdapter);
                        giftAdapter.notifyDataSetChanged();
                        // Replaces the empty ShareInfo made in initData with the server's share
                        // data, which showShareDialog reads later.
                        giftInfo = info.getShareInfo();
                        // Send type "1" hides the multi-send option and any other value shows it.
                        // Both branches turn the log flag on, so it is "1" after every successful
                        // load.
                        if ("1".equals(info.getSendType())) {
                            logFlag = "1";
                            multiSendLayout.setVisibility(View.GONE);
                        } else {
                            logFlag = "1";//默认打开
                            multiSendLayout.setVisibility(View.VISIBLE);
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                super.onFailure(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(SendOutGiftActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                super.onError(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(SendOutGiftActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onRetry(String message) {
                super.onRetry(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The request object is reset before loadGiftData issues a fresh request
                        // with the same ids.
                        giftRequest.getRequest().reset();
                        loadGiftData();
                    }
                });
            }
        });
    }

    /**
     * Opens cls with url plus a userid query, using "0" when no one is logged in. url must not
     * already contain a query, since "?" is appended as is.
     */
    private void openUrl(Class<?> cls, String url) {
        boolean isLogin = LoginHelper.isLogin();
        url += ("?userid=" + (isLogin ? ClientApplication.getInstance().getUserInfo().getUserId() : "0"));
        Intent intent = new Intent(SendOutGiftActivity.this, cls);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void initListener() {
        // Each change to the message is passed through EmojiFilter, so the greeting read at send
        // time is the filtered text.
        messageEdit.addTextChangedListener(new ContentFilterWatcher(messageEdit) {

            @Override
            public String filter(String s) {
                return EmojiFilter.filter(s);
            }
        });

        introLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openUrl(CommonNetWebview.class, "https://www.shop.example/web/wechat/explain.html");
            }
        });

        mysteryCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips mysteryFlag between "1" and "0" and swaps the icon to match; the local
                // flag only mirrors the new value.
                String flag = "0";
                if ("1".equals(mysteryFlag)) {
                    flag = "0";
                    mysteryFlag = flag;
                    mysteryCheck.setImageResource(R.drawable.xx_bnt_xuanz);
                } else {
                    flag = "1";
                    mysteryFlag = flag;
                    mysteryCheck.setImageResource(R.drawable.xx_bnt_xuanz_td);
                }
            }
        });

        logCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String flag = "0";
                // Only an exact "0" turns logging on, and any other value, including the unset
                // initial one, turns it off. For example, one tap after a load moves "1" to "0",
                // and a second tap moves it back to "1".
                if ("0".equals(logFlag)) {
                    flag = "1";
                    logFlag = flag;
                    logCheck.setImageResource(R.drawable.xx_bnt_xuanz_td);
                } else {
                    flag = "0";
                    logFlag = flag;
                    logCheck.setImageResource(R.drawable.xx_bnt_xuanz);
                }
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSend();
            }
        });

        nameModifyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap makes the name editable and turns the button into a confirm
                // button; the next tap locks the field and restores the button. The name is read
                // from the field at send time either way.
                if (nameEditing == 0) {

                    nameEditing = 1;
                    //修改为可编辑状态，显示为“确定”按钮
                    nameEdit.setEnabled(true);
                    nameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_item_didi_btn_bg));
                    nameModifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_common_btn_bg_blue_solid));
                    nameModifyButton.setText("确定");
                    nameModifyButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                } else {
                    // 当正在编辑时，点击变为“修改名称”，并把状态变量改变，清除它的焦点，改为不可编辑，失去背景颜色
                    nameEditing = 0;
                    nameEdit.clearFocus();
                    nameEdit.setEnabled(false);
                    nameEdit.setBackgroundDrawable(null);

                    nameModifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_item_didi_btn_bg));
                    nameModifyButton.setText("修改名称");
                    nameModifyButton.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        });
    }

    public void confirmSend() {
        // Stops the send while the name is still in edit mode and asks the user to confirm the
        // name first.
        if (nameEditing == 1) {
            ToastUtil.show(this, "请确定修改的名称", Toast.LENGTH_SHORT);
            return;
        } else {
            sendGift();
        }
    }

    public void sendGift() {
        HashMap<String, String> params = new HashMap<>();
        // The typed message is kept in greetings so showShareDialog can reuse it after the submit
        // succeeds.
        greetings = messageEdit.getText().toString();
        params.put("userid", userId);
        if (orderId != null && !"".equals(orderId)) {
            params.put("orderid", orderId);
        }
        // merge_no is always sent, as an empty string when missing, whereas a missing orderid is
        // left out entirely.
        if (mergeNo != null && !"".equals(mergeNo)) {
            params.put("merge_no", mergeNo);
        } else {
            params.put("merge_no", "");
        }
        params.put("user_name", nameEdit.getText().toString());
        params.put("gift_log", logFlag);
        params.put("gift_mystery", mysteryFlag);
        // An empty message falls back to a fixed default greeting. showShareDialog uses the same
        // text, so the shared greeting matches the submitted one.
        if (TextUtils.isEmpty(greetings)) {
            params.put("greetings", "我为你选了一份礼物，希望你喜欢！");
        } else {
            params.put("greetings", greetings);
        }
        giftRequest.submitGift(this, params, new DataCallback() {

            @Override
            public void onSuccess(Object result) {
                // The result is cast to a String message, which is logged before the share dialog
                // opens.
                onSendSuccess((String) result);
            }

            public void onSendSuccess(final String message) {
                super.onSuccess(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Logger.info(TAG, message);
                        showShareDialog();
                    }
                });

            }

            @Override
            public void onFailure(final String message) {
                super.onFailure(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(SendOutGiftActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                super.onError(message);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(SendOutGiftActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Builds a new share dialog on each call and shares the title, greeting, link and one image.
     * Nothing is shared when giftInfo is null.
     */
    public void showShareDialog() {
        shareHelper = new ShareDialog(SendOutGiftActivity.this, titleLayout);
        if (giftInfo != null) {
            String greeting = "";
            if (TextUtils.isEmpty(greetings)) {
                greeting = "我为你选了一份礼物，希望你喜欢！";
            } else {
                greeting = greetings;
            }
            shareHelper.setShareListener(new ShareListener());
            // The mystery image is used only when the mystery option is on, the share type is not
            // "2" and the server's mystery flag is "1". For example, option on, type "1" and
            // server flag "1" give the mystery image; with type "2" the plain image is used
            // instead.
            if ("1".equals(mysteryFlag)) {
                if ("2".equals(giftInfo.getShareType())) {
                    shareHelper.share(giftInfo.getTitle(), greeting, giftInfo.getShareUrl(), giftInfo.getImageUrl());
                } else {
                    if ("1".equals(giftInfo.getMysteryFlag())) {
                        shareHelper.share(giftInfo.getTitle(), greeting, giftInfo.getShareUrl(), giftInfo.getMysteryImageUrl());
                    } else {
                        shareHelper.share(giftInfo.getTitle(), greeting, giftInfo.getShareUrl(), giftInfo.getImageUrl());
                    }
                }
            } else {
                shareHelper.share(giftInfo.getTitle(), greeting, giftInfo.getShareUrl(), giftInfo.getImageUrl());
            }
        }
    }

    /**
     * Receives the share result. Completion moves on to the success page, while an error or a
     * cancel only shows a message.
     */
    public class ShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            //送出礼物跳送出礼物成功页
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Passes the same ids on to the success page, then finishes this activity so
                    // Back does not return to the form that was already sent.
                    Intent intent = new Intent(SendOutGiftActivity.this, SendOutSuessActivity.class);
                    intent.putExtra("orderid", orderId);
                    intent.putExtra("merge_no", mergeNo);
                    Logger.info(TAG, orderId + "MyPlatformActionListener>" + mergeNo);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ToastUtil.show(SendOutGiftActivity.this, "送礼物失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.show(SendOutGiftActivity.this, "取消送礼物", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts this screen with the order id and merge number, stored under the same extra keys that
     * initData reads.
     */
    public static void start(Context context, String orderId, String mergeNo) {
        Intent intent = new Intent(context, SendOutGiftActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("merge_no", mergeNo);
        Logger.info(TAG, orderId + ">" + mergeNo);
        context.startActivity(intent);
    }

}
