/*
 * Shows the screen that follows a successful note publish. It reads a NoteShareBean and a preview
 * link from the launching Intent and passes the bean's share fields to the share layout. It also
 * wires four click targets. Back and finish both return to PublishNotesManagerActivity. Preview
 * opens ShareNetWebview with the link, and add reopens PublishTxtActivity. initData writes to
 * shareLayout, so it must run after initView has bound the views.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.NoteShareBean;
import com.qualarel.didi.client.appmode.my.publish.publishtxt.PublishTxtActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ShareFromLayout;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

import java.io.Serializable;

/**
 * Title: PublishNoteSuccessActivity
 * Description:发布糖记成功页面
 */
public class PublishNoteSuccessActivity extends BaseActivity {
    private ImageView backImg;
    private TextView finishTxt;
    private LinearLayout previewLayout;// 预览布局
    private LinearLayout addLayout;// 添加布局
    private ShareFromLayout shareLayout;//分享布局
    private NoteShareBean noteBean; //糖记bean对象
    private String previewUrl;//预览链接
    private String noteId;//糖记ID
    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    private String shareImage;//分享图片
    private String shareUrl;//分享链接地址

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_note_publish);
        backImg = (ImageView) findViewById(R.id.backImg);
        finishTxt = (TextView) findViewById(R.id.finishTxt);
        shareLayout = (ShareFromLayout) findViewById(R.id.shareLayout);
        previewLayout = (LinearLayout) findViewById(R.id.ll_preSee);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
    }

    @Override
    public void initData() {
        // The "bean" extra carries the note's share data, and the "link" extra is the preview URL
        // that the preview click forwards.
        Serializable serializable = getIntent().getSerializableExtra("bean");
        previewUrl = getIntent().getStringExtra("link");
        // The cast happens only when the extra really is a NoteShareBean; anything else leaves
        // noteBean unset.
        if (serializable != null && serializable instanceof NoteShareBean) {
            noteBean = (NoteShareBean) serializable;
        }
        // Every share field comes from noteBean, so the launching Intent must supply a
        // NoteShareBean under "bean".
        noteId = noteBean.getNoteId();
        shareContent = noteBean.getShareContent();
        shareTitle = noteBean.getShareTitle();
        shareImage = noteBean.getShareImage();
        shareUrl = noteBean.getShareUrl();
        // Title, content, URL and image are passed in that order; the fifth argument is left null.
        shareLayout.setShareContent(shareTitle, shareContent, shareUrl, shareImage, null);
    }

    @Override
    public void setListeners() {
        backImg.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both this button and the finish text go through onBackPressed, so they navigate
                // exactly like the system back key.
                onBackPressed();
            }
        });
        //完成
        finishTxt.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        //预览
        previewLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(PublishNoteSuccessActivity.this, ShareNetWebview.class);
                // previewUrl is forwarded under the key "url"; it is null when the launching
                // Intent had no "link" extra.
                intent.putExtra("url", previewUrl);
                startActivity(intent);
            }
        });
        //添加
        addLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intentadd = new Intent();
                intentadd.putExtra("editType", "0");
                // setFlags replaces any flags, then SINGLE_TOP is added. If PublishTxtActivity is
                // already in the task, everything above it is cleared and that instance gets
                // onNewIntent instead of being recreated.
                intentadd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentadd.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentadd.setClass(PublishNoteSuccessActivity.this, PublishTxtActivity.class);
                startActivity(intentadd);
                // This screen is finished explicitly so it does not stay in the back stack when
                // the target activity was not already below it.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to the notes manager with CLEAR_TOP and SINGLE_TOP, reusing an existing
        // manager instance, and then closes this screen.
        Intent intent = new Intent(this, PublishNotesManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
