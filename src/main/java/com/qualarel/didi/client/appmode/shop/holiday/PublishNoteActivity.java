/*
 * Lets the user write a note with a title, text and at least one picture, then publishes it.
 * submit checks the text, the picture list and the agreement flag, shows a loading dialog and
 * starts a background thread that runs uploadImages. That method keeps remote paths as they are
 * and uploads local ones, filling uploadedUrls by list position. Whichever step fills the last
 * slot calls uploadNote, which joins the URLs and sends the note. On success the screen returns
 * RESULT_OK, opens PublishSuccessActivity with the returned bean and closes, while picker results
 * in onActivityResult change imageList, the same list the grid adapter shows.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShareNoteBean;
import com.qualarel.didi.client.appmode.shop.adapter.PublishImageAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.BaseClickListener;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.LengthLimitWatcher;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布贴子
 */
public class PublishNoteActivity extends BaseActivity {

	private LinearLayout doneButton, cancelButton;
	private EditText titleInput, contentInput;
	private TextView wordCount;
	private ImageView agreeCheckBox;
	private TextView agreementLink;
	private GridView imageGrid;
	private TextView submitButton;

	/**
	 * submit refuses to publish while this is false.
	 */
	private boolean agreed = true;
	/**
	 * Keeps uploadNote() from sending the note twice. It is set before the request and cleared on
	 * failure; after success the screen closes.
	 */
	private volatile boolean isSubmitting;

	private String action; // 操作类型，默认 add
	private String noteId;
	private String content;
	/**
	 * Image paths or URLs in display order, shared with imageAdapter; this order also sets the
	 * order of URLs in the published note.
	 */
	private List<String> imageList;
	private PublishImageAdapter imageAdapter;
	/**
	 * Maps a position in imageList to its final URL; it is rebuilt on each uploadImages run, and
	 * uploadNote reads keys 0 to size minus 1.
	 */
	private Map<Integer, String> uploadedUrls;
	private LoadingDialog loadingDialog;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_publish_note);
		doneButton = (LinearLayout) findViewById(R.id.pb_susec);
		cancelButton = (LinearLayout) findViewById(R.id.pb_cacel);
		titleInput = (EditText) findViewById(R.id.publish_title);
		wordCount = (TextView) findViewById(R.id.publish_num);
		contentInput = (EditText) findViewById(R.id.publish_content);
		imageGrid = (GridView) findViewById(R.id.publish_note_grid);
		submitButton = (TextView) findViewById(R.id.publish_note_sure);
		agreeCheckBox = (ImageView) findViewById(R.id.publish_note_agree);
		agreementLink = (TextView) findViewById(R.id.publish_note_xieyi);
	}

	@Override
	public void initData() {
		noteId = this.getIntent().getStringExtra("ID");
		action = this.getIntent().getStringExtra("ACTION");
		content = this.getIntent().getStringExtra("CONTENT");
		imageList = this.getIntent().getStringArrayListExtra("IMAGE_LIST");
		// A missing or empty ACTION falls back to "add". start may pass null here.
		if (TextUtils.isEmpty(action)) {
			action = "add";
		}
		if (!TextUtils.isEmpty(content)) {
			contentInput.setText(content);
		}
		// Callers without IMAGE_LIST, such as start, get an empty list. The adapter holds this
		// same instance, so later code changes it in place and never replaces it.
		if (imageList == null) {
			imageList = new ArrayList<>();
		}
		imageAdapter = new PublishImageAdapter(this, imageList);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListeners() {
		cancelButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				onBackPressed();
			}
		});
		doneButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				submit();
			}
		});
		titleInput.addTextChangedListener(new LengthLimitWatcher(titleInput, 7, ",.!，。！") {

			@Override
			public void onInputChanged(String s) {
				// Caps the title at 30 characters on top of the watcher's own limits and shows how
				// many remain. Example: "abc" shows 27, and a pasted 35-character title is cut to
				// its first 30 with the cursor moved to the end.
				if (s.length() <= 30)
					wordCount.setText((30 - s.length()) + "");
				else {
					titleInput.setText(s.substring(0, 30));
					titleInput.setSelection(30);
				}
			}
		});

		contentInput.addTextChangedListener(new ContentFilterWatcher(contentInput) {
			@Override
			public String filter(String text) {
				// Runs the watcher's default filter first, then cuts text longer than 500
				// characters to 500 and warns with a toast; shorter text passes unchanged.
				text = defaultFilter(text);
				String str = null;
				if (text.length() > 500) {
					str = text.substring(0, 500);
					ToastUtil.show(PublishNoteActivity.this, "输入的内容不能超过500个字", Toast.LENGTH_SHORT);

				} else {
					str = text;
				}
				return str;
			}
		});

		agreeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		agreementLink.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				Intent intent = new Intent(PublishNoteActivity.this, PublishAgreementActivity.class);
				PublishNoteActivity.this.startActivity(intent);
			}
		});
		submitButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, leave the list unchanged.
		// Request code 1 adds one path, 2 appends several and 3 replaces the whole list with
		// "picList".
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:// 选择单个图片后回调结果
					String imgPath = data.getStringExtra("getphoto.pathkey");
					LogUtil.debug("xiaoming", imgPath);
					imageList.add(imgPath);
					imageAdapter.notifyDataSetChanged();
					break;
				case 2:// 选择多张图片后回调结果
					ArrayList<String> photos = data.getStringArrayListExtra("getphoto.pathkey");
					if (photos != null) {
						LogUtil.debug("xiaoming", photos.toString());

						imageList.addAll(photos);
						imageAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					// Clears and refills rather than assigning a new list, so the adapter keeps
					// showing the same instance.
					imageList.clear();
					imageList.addAll(data.getStringArrayListExtra("picList"));
					imageAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	private void submit() {
		// Checks run in order and stop at the first failure: empty text after trimming, no images,
		// then no agreement. The trimmed text is kept in content for uploadNote, and only when
		// every check passes does the upload start off the main thread.
		content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(PublishNoteActivity.this, "请填写内容", Toast.LENGTH_LONG);
		} else if (imageList.size() <= 0) {
			ToastUtil.show(PublishNoteActivity.this, "请选择图片", Toast.LENGTH_LONG);
		} else if (!agreed) {
			ToastUtil.show(PublishNoteActivity.this, "请同意星河服务协议", Toast.LENGTH_LONG);
		} else {
			showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {

					uploadImages();
				}
			}).start();
		}
	}

	private synchronized void uploadImages() {
		uploadedUrls = new HashMap<>();
		for (int i = 0; i < imageList.size(); i++) {
			String path = imageList.get(i);
			if (path.startsWith("http")) {
				uploadedUrls.put(i, path);
				if (uploadedUrls.size() == imageList.size()) {
					uploadNote();
				}
			} else {
				// The index is copied into a final local so each callback stores its URL at its
				// own position, whatever order the uploads finish in.
				final int index = i;
				new HeadLineLikeApi(this).uploadImage("13", path, new ResultCallback<String>() {
					@Override
					public void onSuccess(String value) {
						synchronized (PublishNoteActivity.this) {
							uploadedUrls.put(index, value);
							if (uploadedUrls.size() == imageList.size()) {
								uploadNote();
							}
						}
					}

					@Override
					public void onFailure(String code) {
						// A failed upload hides the dialog and shows the error code; the map then
						// never reaches the list size, so this run does not call uploadNote.
						hideLoading();
						ToastUtil.show(PublishNoteActivity.this, code, Toast.LENGTH_LONG);
					}
				});
			}

		}
	}

	/**
	 * Joins uploadedUrls in list order with commas, so {0: u0, 1: u1} gives "u0,u1", then sends it
	 * with noteId, the trimmed title, the text saved by submit and action.
	 */
	public synchronized void uploadNote() {
		if (!isSubmitting) {
			isSubmitting = true;
			String imgs = "";
			for (int i = 0; i < uploadedUrls.size(); i++) {
				if (i != 0)
					imgs += ",";
				imgs += uploadedUrls.get(i);
			}
			new HeadLineLikeApi(this).publishNote(noteId, titleInput.getText().toString().trim(), content, imgs, action, new ResultCallback<ShareNoteBean>() {
				@Override
				public void onSuccess(ShareNoteBean value) {
					hideLoading();
					// RESULT_OK reaches a caller that used startForResult before this screen
					// finishes.
					setResult(RESULT_OK);
					Intent intent = new Intent(PublishNoteActivity.this, PublishSuccessActivity.class);
					intent.putExtra("ID", noteId);
					intent.putExtra("BEAN", value);
					startActivity(intent);
					finish();

				}

				@Override
				public void onFailure(String code) {
					// Clearing the flag lets the user submit again after a failed publish.
					isSubmitting = false;
					hideLoading();
					ToastUtil.show(PublishNoteActivity.this, code, Toast.LENGTH_LONG);
				}
			});
		}
	}

	private void showLoading() {
		// Each call creates a new dialog; hideLoading dismisses and drops only the one currently
		// held.
		loadingDialog = new LoadingDialog(this, getString(R.string.loading));
		loadingDialog.show();
	}

	private void hideLoading() {
		// Does nothing when no dialog is showing, so each failure path can call it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Sends only ID and ACTION, so initData starts with an empty image list and an empty text box.
	 */
	public static void start(Context context, String noteId, String action) {
		Intent intent = new Intent(context, PublishNoteActivity.class);
		intent.putExtra("ID", noteId);
		intent.putExtra("ACTION", action);
		context.startActivity(intent);
	}

	/**
	 * Images and content prefill the grid and text box; the caller gets the result under request
	 * code 1001.
	 */
	public static void startForResult(Activity activity, String noteId, String action, String title,
			ArrayList<String> images, String content) {
		Intent intent = new Intent(activity, PublishNoteActivity.class);
		intent.putExtra("ID", noteId);
		intent.putExtra("ACTION", action);
		intent.putExtra("TITLE", title);
		intent.putExtra("CONTENT", content);
		intent.putStringArrayListExtra("IMAGE_LIST", images);
		activity.startActivityForResult(intent, 1001);
	}
}
