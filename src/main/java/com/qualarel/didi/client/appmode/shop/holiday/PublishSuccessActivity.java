/*
 * Shows the share and follow-up options after a note is published. initData reads the
 * ShareNoteBean from the BEAN extra, fills an empty title or text with a default and passes the
 * share fields to ShareFromLayout. Two buttons share the note through shareWith. The other two
 * open the article or the holiday screen and close this one.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShareNoteBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.BaseClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.CopyLinkShareItem;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.share.ShareTarget;
import com.qualarel.didi.client.common.views.ShareFromLayout;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

/**
 * 发布成功
 */
public class PublishSuccessActivity extends BaseActivity {

	private RelativeLayout pyqButton, wechatButton;
	private TextView articleButton, activityButton;
	private ShareFromLayout shareLayout;

	private String noteId;
	/**
	 * Comes from the BEAN extra that PublishNoteActivity sets; initData calls its getters without
	 * a null check, so the screen needs that extra.
	 */
	private ShareNoteBean shareBean;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_publish_success);
		TitleBarHelper.init(this, "发布成功", new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				onBackPressed();
			}
		});
		pyqButton = (RelativeLayout) findViewById(R.id.publish_success_pyq);
		wechatButton = (RelativeLayout) findViewById(R.id.publish_success_wechat);
		articleButton = (TextView) findViewById(R.id.publish_success_goto_article);
		activityButton = (TextView) findViewById(R.id.publish_success_goto_activity);
		shareLayout = (ShareFromLayout) findViewById(R.id.share_from);
	}

	@Override
	public void initData() {
		noteId = this.getIntent().getStringExtra("ID");
		shareBean = (ShareNoteBean) this.getIntent().getSerializableExtra("BEAN");
		// Writes the default back into the bean, so the layout and later reads see it too.
		if (TextUtils.isEmpty(shareBean.getShareTitle())) {
			shareBean.setShareTitle("活动晒图");
		}
		if (TextUtils.isEmpty(shareBean.getShareContent())) {
			shareBean.setShareContent("活动晒图");
		}
		shareLayout.setShareContent(shareBean.getShareTitle(), shareBean.getShareContent(), shareBean.getShareUrl(),
				shareBean.getShareImage(), null);
	}

	@Override
	public void initListeners() {
		pyqButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				shareWith(new ShareWechatMoments());
			}
		});
		wechatButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				shareWith(new CopyLinkShareItem());
			}
		});
		articleButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				// The article id comes from the publish response bean; finishing removes this
				// screen from the back stack.
				ArticleDetailActivity.startArticle(PublishSuccessActivity.this, shareBean.getArticleId());
				PublishSuccessActivity.this.finish();
			}
		});
		activityButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				PublishSuccessActivity.this.startActivity(new Intent(PublishSuccessActivity.this, HolidayActivity.class));
				PublishSuccessActivity.this.finish();
			}
		});
	}

	/**
	 * Configures the given target and shares only when there is a network connection; otherwise
	 * only a network error toast appears. Title and text get the same fallback as in initData,
	 * while the image and link come straight from the bean.
	 */
	private void shareWith(ShareTarget builder) {
		if (XmppNetworkHelper.isConnectingToInternet(this)) {
			builder.setContext(this);
			builder.setShareType(4);
			if (TextUtils.isEmpty(shareBean.getShareTitle())) {
				builder.setTitle("活动晒图");
			} else {
				builder.setTitle(shareBean.getShareTitle());

			}
			if (TextUtils.isEmpty(shareBean.getShareContent())) {
				builder.setText("活动晒图");
			} else {
				builder.setText(shareBean.getShareContent());
			}
			builder.setImageUrl(shareBean.getShareImage());
			builder.setTitleUrl(shareBean.getShareUrl());

			// Toasts name the platform through LoginHelper: success and failure put the name
			// before the message, while cancel puts the cancel text first and the share text last.
			builder.setListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					// A toast appears only for platforms LoginHelper can name. Unnamed
					// platforms give no feedback.
					if (LoginHelper.getPlatformName(platform.getName()) != null) {
						ToastUtil.show(PublishSuccessActivity.this, LoginHelper.getPlatformName(platform.getName())
								+ getString(R.string.share_fail), Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

					if (LoginHelper.getPlatformName(platform.getName()) != null) {
						ToastUtil.show(PublishSuccessActivity.this, LoginHelper.getPlatformName(platform.getName())
								+ getString(R.string.share_success), Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onCancel(Platform platform, int action) {

					if (LoginHelper.getPlatformName(platform.getName()) != null) {
						ToastUtil.show(PublishSuccessActivity.this, getString(R.string.share_cancel)
								+ LoginHelper.getPlatformName(platform.getName()) + getString(R.string.share_text),
								Toast.LENGTH_LONG);
					}
				}
			});
			// Called last, once every field and the listener are set on the target.
			builder.share();
		} else {
			ToastUtil.show(this, getString(R.string.network_error), Toast.LENGTH_LONG);
		}
	}
}
