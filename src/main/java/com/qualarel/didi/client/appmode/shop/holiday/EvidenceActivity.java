/*
 * Shows a sign-up voucher fetched from the server. initData reads the voucher id and an origin
 * flag from the intent, hides every content area, then calls loadEvidence, which fills the views
 * from the returned EvidenceBean. It also relies on the views found in initView. Success reveals
 * the voucher image and the action bar, and failure reveals the no-result view. The save button
 * renders the voucher layout into a bitmap and writes it to the SD card picture folder. The look
 * button finishes or navigates depending on origin and voucher type, and share uses the bean's
 * share fields.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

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

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.SignUpActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.EvidenceBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 报名凭证
 */
public class EvidenceActivity extends BaseActivity {
    private LinearLayout noResultLayout, imageLayout, bottomLayout;
    private TextView titleText, codeText, priceText, timeText, addressText, unitText, nameText;
    private ImageView qrCodeImage;
    private RelativeLayout saveLayout, lookLayout, shareLayout;

    /**
     * Id from the "ID" intent extra, used both to fetch the voucher and to open the sign-up or
     * register screens.
     */
    private String evidenceId;
    /**
     * True when the "isFormActivity" extra was set; the look button then just finishes instead of
     * opening another screen.
     */
    private boolean formActivity;

    /**
     * Null until the fetch succeeds; the share button checks it before use.
     */
    private EvidenceBean evidenceBean;
    /**
     * Cached render of imageLayout, created on the first save and reused by every later save.
     */
    private Bitmap bitmap;
    /**
     * Starts empty and is set from the fetched code; it forms part of the saved file name.
     */
    private String evidenceCode = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_evidence);
        TitleBarHelper.setTitle(this, "报名凭证");
        noResultLayout = (LinearLayout) findViewById(R.id.evidence_noresult_ll);
        imageLayout = (LinearLayout) findViewById(R.id.evidence_img_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.evidence_bottom_ll);
        titleText = (TextView) findViewById(R.id.evidence_tittle);
        codeText = (TextView) findViewById(R.id.evidence_code);
        priceText = (TextView) findViewById(R.id.evidence_price);
        qrCodeImage = (ImageView) findViewById(R.id.evidence_erweima);
        timeText = (TextView) findViewById(R.id.evidence_time);
        addressText = (TextView) findViewById(R.id.evidence_adress);
        unitText = (TextView) findViewById(R.id.evidence_unit);
        nameText = (TextView) findViewById(R.id.evidence_name);
        saveLayout = (RelativeLayout) findViewById(R.id.evidence_save);
        lookLayout = (RelativeLayout) findViewById(R.id.evidence_look);
        shareLayout = (RelativeLayout) findViewById(R.id.evidence_share);
    }

    @Override
    public void initData() {
        evidenceId = getIntent().getStringExtra("ID");
        formActivity = getIntent().getBooleanExtra("isFormActivity", false);
        // All three areas stay hidden until loadEvidence reports success or failure.
        noResultLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadEvidence();
    }


    private void loadEvidence() {
        // Fetches the voucher asynchronously, passing titleText to the API call as well; each
        // callback below shows a different set of views.
        new HeadLineLikeApi(this).getEvidence(evidenceId, titleText, new ResultCallback<EvidenceBean>() {
            @Override
            public void onSuccess(EvidenceBean dataResult) {
                evidenceBean = dataResult;
                imageLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                evidenceCode = dataResult.getCode();
                titleText.setText(dataResult.getTitle());
                codeText.setText(dataResult.getCode());
                try {
                    // Double.valueOf treats "0", "0.0" and "0.00" alike, so all of them show as
                    // free (免费), while "12.5" shows as "￥12.5". A null or non-numeric price
                    // throws, is caught, and leaves priceText unchanged.
                    if (Double.valueOf(dataResult.getPrice()) == 0) {
                        priceText.setText("免费");
                    } else {
                        priceText.setText("￥" + dataResult.getPrice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loads the QR code image by URL into qrCodeImage, with the same placeholder
                // drawable passed for both fallback arguments.
                ImageLoader2.load(EvidenceActivity.this, dataResult.getQrCodeUrl(), qrCodeImage, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                timeText.setText(dataResult.getTime());
                addressText.setText(dataResult.getAddress());
                // Formats as name(note): unit "A" with note "B" shows "A(B)". nameText below uses
                // the same pattern with the phone number.
                unitText.setText(dataResult.getUnitName() + "(" + dataResult.getUnitNote() + ")");
                nameText.setText(dataResult.getName() + "(" + dataResult.getPhone() + ")");
            }

            @Override
            public void onFailure(String msg) {
                    // Shows only the no-result view, plus the server message as a long toast.
                    noResultLayout.setVisibility(View.VISIBLE);
                ToastUtil.show(EvidenceActivity.this, msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void initListener() {
        saveLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Renders at imageLayout's measured size, which is only nonzero once the layout
                // has been shown and measured.
                if (bitmap == null) {
                    bitmap = createViewBitmap(imageLayout, imageLayout.getMeasuredWidth(), imageLayout.getMeasuredHeight());
                }
                saveBitmap(EvidenceActivity.this, bitmap);
            }
        });
        lookLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (formActivity) {
                    finish();
                } else {
                    // Type "7" opens SignUpActivity with index 1; any other type opens
                    // RegisterActivity with "regist" and an empty string.
                    if ("7".equals(evidenceBean.getType())) {
                        SignUpActivity.startWithIdAndIndex(EvidenceActivity.this, evidenceId, 1);
                    } else {
                        RegisterActivity.start(EvidenceActivity.this, evidenceId, "regist", "");
                    }
                }

            }
        });
        shareLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (evidenceBean != null) {
                    new ShareDialog(EvidenceActivity.this, v).share(evidenceBean.getShareTitle(), evidenceBean.getShareContent(), evidenceBean.getShareImage(), evidenceBean.getShareUrl());
                }
            }
        });
    }


    /**
     * Writes bmp to <SD card>/didiclient/picture/<userId>_<evidenceCode>.jpg. User 42 with code
     * AB1 gives 42_AB1.jpg, and a logged-out user gives _AB1.jpg. An existing file is not
     * overwritten: the same saved toast is shown and the method returns.
     */
    public void saveBitmap(Context context, Bitmap bmp) {
        String root = XmppFileHelper.getSDCardPath() + File.separator + "didiclient" + "/picture";
        // 保存图片的文件夹
        File dirFile = new File(root);
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // surfaces later as FileNotFoundException when the stream is opened.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        // 保存图片的文件名
        MemberModel loginUser = ClientApplication.getInstance().getLoginUser();
        String userId = "";
        if (loginUser != null) {
            userId = loginUser.getUserId();
        }
        String path = userId + "_" + evidenceCode + ".jpg";
        File file = new File(root, path);
        if (file.exists()) {
            ToastUtil.show(context, "凭证已保存," + File.separator + "didiclient" + "/picture/" + path, Toast.LENGTH_LONG);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            ToastUtil.show(context, "凭证已保存," + File.separator + "didiclient" + "/picture/" + path, Toast.LENGTH_LONG);

            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so it appears in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(context, "凭证保存失败", Toast.LENGTH_LONG);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "凭证保存失败", Toast.LENGTH_LONG);
        } finally {
            // Closes the stream on every path, so it is released even when compress or flush
            // throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 截屏
     *
     * @param v      要截屏的View
     * @param width  宽
     * @param height 高
     * @return 绘制了该View的位图
     */
    public Bitmap createViewBitmap(View v, int width, int height) {
        // ARGB_8888 uses four bytes per pixel, so a 1000×1500 view takes about 6 MB. draw paints
        // the view's current content onto the canvas backed by this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
