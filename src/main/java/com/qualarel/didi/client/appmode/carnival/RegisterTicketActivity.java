/*
 * Shows a registration ticket fetched by id. start puts the id and a from-form flag into the
 * Intent. initData reads them, hides the three sections and calls loadTicket, whose callback fills
 * the views and reveals either the ticket sections or the no-ticket section. initListener wires
 * three actions: saving a snapshot of the ticket image section to external storage, returning to
 * or opening the registration form, and sharing through ShareDialog. These handlers use the
 * TicketBean and voucher number that the load callback stores in fields.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.TicketBean;
import com.qualarel.didi.client.appmode.shop.holiday.HolidayRequest;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.ViewClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 报名表单凭证页面
 */

public class RegisterTicketActivity extends BaseActivity {
    // ui
    private LinearLayout voucherNoLayout;
    private LinearLayout evidenceBottomLayout;
    private LinearLayout voucherImgLayout;

    private TextView titleView;//凭证标题
    private TextView voucherNumberView;//凭证编号
    private TextView priceView;//票价
    private ImageView coverImage;//封面图
    private ImageView voucherImage;//凭证图片
    private TextView timeView;//活动时间
    private TextView addressView;//活动地址
    private TextView hostView;//活动主办方
    private TextView nameView;//联系人
    private TextView phoneView;//联系电话

    private RelativeLayout saveLayout;//保存
    private RelativeLayout lookLayout;//查看表单
    private RelativeLayout shareLayout;//分享

    // data
    private String ticketId;
    /**
     * Stays "" until a ticket loads; saveBitmap uses it in the file name.
     */
    private String ticketCode = "";
    /**
     * True when the form screen opened this one, so "view form" only needs to close this page.
     */
    private boolean fromFormActivity;
    /**
     * Captured on the first save and reused on later saves, so anything drawn after that first
     * capture is not saved.
     */
    private Bitmap ticketBitmap;
    /**
     * Null until the request succeeds.
     */
    private TicketBean ticket;

    /**
     * The extra keys "ID" and "isFormActivity" must match the ones read in initData.
     */
    public static void start(Context context, String id, boolean fromFormActivity) {
        Intent intent = new Intent(context, RegisterTicketActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("isFormActivity", fromFormActivity);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_ticket);
        com.qualarel.didi.client.common.TitleBarHelper.setTitle(this, "报名凭证");

        voucherNoLayout = (LinearLayout) findViewById(R.id.voucher_no_ll);
        voucherImgLayout = (LinearLayout) findViewById(R.id.voucher_img_ll);
        evidenceBottomLayout = (LinearLayout) findViewById(R.id.evidence_bottom_ll);

        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        addressView = (TextView) findViewById(R.id.address);
        hostView = (TextView) findViewById(R.id.host);
        voucherNumberView = (TextView) findViewById(R.id.voucher_number);
        priceView = (TextView) findViewById(R.id.price);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);

        coverImage = (ImageView) findViewById(R.id.cover_img);
        voucherImage = (ImageView) findViewById(R.id.voucher_img);

        saveLayout = (RelativeLayout) findViewById(R.id.evidence_save);
        lookLayout = (RelativeLayout) findViewById(R.id.evidence_look);
        shareLayout = (RelativeLayout) findViewById(R.id.evidence_share);
    }

    @Override
    public void initData() {
        ticketId = getIntent().getStringExtra("ID");
        fromFormActivity = getIntent().getBooleanExtra("isFormActivity", false);

        // All three sections stay hidden until the request answers, so an empty ticket is never
        // shown.
        voucherNoLayout.setVisibility(View.GONE);
        voucherImgLayout.setVisibility(View.GONE);
        evidenceBottomLayout.setVisibility(View.GONE);

        loadTicket();
    }

    private void loadTicket() {

        // Success reveals the ticket sections and failure reveals only the no-ticket section.
        new HolidayRequest(this).getTicket(ticketId, titleView, new ResultCallback<TicketBean>() {
            @Override
            public void onSuccess(TicketBean bean) {
                ticket = bean;

                voucherImgLayout.setVisibility(View.VISIBLE);
                evidenceBottomLayout.setVisibility(View.VISIBLE);

                ticketCode = bean.getVoucherNo();
                titleView.setText(bean.getTitle());
                voucherNumberView.setText(bean.getVoucherNo());
                try {
                    // The price is parsed as a double: "0" or "0.00" shows the free text, and "35"
                    // shows "￥35". If parsing throws, for example on null or non-numeric text,
                    // only the price view is left unset, because the try covers just this step.
                    if (Double.valueOf(bean.getPrice()) == 0.0) {
                        priceView.setText("免费");
                    } else {
                        priceView.setText("￥" + bean.getPrice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageLoader2.load(RegisterTicketActivity.this, bean.getCoverUrl(), coverImage, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                ImageLoader2.load(RegisterTicketActivity.this, bean.getVoucherImageUrl(), voucherImage, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                timeView.setText(bean.getTime());
                addressView.setText(bean.getAddress());
                hostView.setText(bean.getHost());
                nameView.setText(bean.getName());
                phoneView.setText(bean.getPhone());
            }


            @Override
            public void onFailure(String msg) {
                // The failure message from the request is shown as a long toast.
                voucherNoLayout.setVisibility(View.VISIBLE);

                ToastUtil.show(RegisterTicketActivity.this, msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initListener() {
        // 保存信息，截图
        saveLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The capture uses the image section's measured size at the moment of the first
                // click.
                if (ticketBitmap == null) {
                    ticketBitmap = captureView(voucherImgLayout, voucherImgLayout.getMeasuredWidth(), voucherImgLayout.getMeasuredHeight());
                }

                saveBitmap(RegisterTicketActivity.this, ticketBitmap);
            }
        });

        // 查看报名表单
        lookLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opened from the form, the page just closes. Otherwise a ticket of type "7" opens
                // SignUpActivity with index 1, and any other type opens RegisterActivity with
                // "regist".
                if (fromFormActivity) {
                    finish();// 关闭当前页面
                } else {
                    if ("7".equals(ticket.getType())) {
                        SignUpActivity.startWithIdAndIndex(RegisterTicketActivity.this, ticketId, 1);//sign up activity
                    } else {
                        RegisterActivity.start(RegisterTicketActivity.this, ticketId, "regist", "");
                    }
                }
            }
        });

        // 分享
        shareLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Does nothing until a ticket has loaded.
                if (ticket != null)
                    new ShareDialog(RegisterTicketActivity.this, v).share(ticket.getShareTitle(), ticket.getShareDesc(), ticket.getShareImage(), ticket.getShareUrl());
            }
        });
    }

    public void saveBitmap(Context context, Bitmap bitmap) {
        // Files go under the SD card path in didiclient/picture, and the directory is created if
        // it is missing or is not a directory.
        String path = XmppFileHelper.getSDCardPath() + File.separator + "didiclient/picture";
        File file = new File(path);
        //如果文件路径不存在,创建文件路径
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        com.qualarel.didi.client.common.login.MemberModel user = ClientApplication.getInstance().getUserInfo();
        String userId = "";
        if (user != null) userId = user.getUserId();
        // For example, user "42" and code "A100" give "42_A100.jpg"; with no user info it becomes
        // "_A100.jpg".
        String fileName = userId + "_" + ticketCode + ".jpg";
        file = new File(path, fileName);
        // An existing file is not rewritten; the same saved message is shown.
        if (file.exists()) {
            // 该文件已经存在，直接提示
            ToastUtil.show(context, "凭证已保存," + File.separator + "didiclient/picture/" + fileName, Toast.LENGTH_LONG);
        } else {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The bitmap is written in PNG format, for which Android ignores the quality
                // argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();

                ToastUtil.show(context, "凭证已保存," + File.separator + "didiclient/picture/" + fileName, Toast.LENGTH_LONG);
                //保存图片后发送广播通知更新数据
                Uri uri = Uri.fromFile(file);
                // The media scanner broadcast makes the new file visible to gallery apps.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show(context, "凭证保存失败", Toast.LENGTH_LONG);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(context, "凭证保存失败", Toast.LENGTH_LONG);
            } finally {
                // Closes the stream if it is still open after an error; a failure to close is only
                // logged.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 根据View的宽高 创造一个与view相等大小的bitmap
    public Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }
}
