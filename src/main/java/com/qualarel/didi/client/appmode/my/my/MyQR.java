package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.InviteInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.QrCodeUtil;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 我的二维码：头像、昵称、等级（"level" extra），以及编码用户邀请链接的二维码
 */
public class MyQR extends BaseActivity {
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView levelText;
    private ImageView qrImage;

    public static void start(Context context, String level) {
        Intent starter = new Intent(context, MyQR.class);
        starter.putExtra("level", level);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_qr);
        TitleBarHelper.initTitle(this, "我的二维码");
        avatarImage = (ImageView) findViewById(R.id.my_qr_avatar);
        nicknameText = (TextView) findViewById(R.id.my_qr_nickname);
        levelText = (TextView) findViewById(R.id.my_qr_level);
        qrImage = (ImageView) findViewById(R.id.my_qr_code);
    }

    @Override
    public void initData() {
        MemberModel user = ClientApplication.getInstance().getLoginInfo();
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarImage);
            nicknameText.setText(user.getNickname());
        }
        levelText.setText(getIntent().getStringExtra("level"));
        new GaragePresenter(this).getInviteInfo(new DataCallback<InviteInfo>() {
            @Override
            public void onSuccess(InviteInfo data) {
                if (TextUtils.isEmpty(data.getInviteUrl())) {
                    return;
                }
                // A blank centre, as the shop share card draws its code.
                Bitmap centre = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                try {
                    qrImage.setImageBitmap(QrCodeUtil.createQrCode(data.getInviteUrl(), centre, 0));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(MyQR.this, msg, 0);
            }
        }, null, qrImage);
    }
}
