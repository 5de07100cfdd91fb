/*
 * Screen where a shop writes a reply to one customer comment and sends it. start passes the
 * comment id as the CID extra, and initData reads it along with an optional comment extra that
 * picks the reply type. A tap on submit checks for text, then submitReply builds the request map
 * and passes it to CommentApi.replyComment. On success the screen clears
 * CommentsManager.needRefresh and closes. While the user types, CommentLengthWatcher strips emoji,
 * limits the text to 75 characters and updates the counter.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.common.views.StatusToast;

import java.util.HashMap;

/**
 * 评论回复
 */
public class CommentReply extends BaseActivity {
	/**
	 * Comment id read from the CID extra. It is sent as cid for a normal reply, or as
	 * addcomment_id for a reply to a follow-up comment.
	 */
	private String cid;
	private EditText commentEdit;
	private TextView submitButton;
	private TextView numberText;
	private CommentApi commentApi;
	/**
	 * Only the value "1" marks a follow-up reply. start never sets the comment extra, so a screen
	 * opened through it reads null here, and submitReply then sends the normal keys.
	 */
	private String replyType = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.comment_reply);

		TitleBarHelper.setup(this, "评价回复", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.selector_bt_more, new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				ActionMenu.create(CommentReply.this, findViewById(R.id.bar_title)).show();
			}
		});

		commentEdit = (EditText) findViewById(R.id.comment_reply_edit);
		submitButton = (TextView) findViewById(R.id.comment_reply_submit);
		numberText = (TextView) findViewById(R.id.comment_reply_num);

		adjustSizes();
	}

	@Override
	public void initData() {
		cid = getIntent().getStringExtra("CID");
		replyType = getIntent().getStringExtra("comment");
		commentApi = new CommentApi(this);
	}

	/**
	 * Sizes are set in pixels from ScreenUtils.scale of fixed design values, for the input box,
	 * the counter and the submit button.
	 */
	private void adjustSizes() {
		commentEdit.getLayoutParams().height = ScreenUtils.scale(224);
		commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
		submitButton.getLayoutParams().height = ScreenUtils.scale(78);
		submitButton.getLayoutParams().width = ScreenUtils.scale(422);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(30));
	}

	public static void start(Context context, String cid) {
		Intent i = new Intent(context, CommentReply.class);
		i.putExtra("CID", cid);
		context.startActivity(i);
	}

	@Override
	public void initListener() {

		submitButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// Text that is empty or only whitespace shows a failure toast and sends nothing.
				// submitReply sends the same trimmed text.
				if (commentEdit.getText().toString().trim().equals("")) {
					StatusToast.show(CommentReply.this, getResources().getString(R.string.comment_reply_tv), 0, StatusToast.ToastStyle.LOAD_FAILURE);
				} else {
					submitReply();
				}
			}
		});

		// The limit given here is 75. The counter label inside the watcher also shows 75 as a
		// fixed value.
		commentEdit.addTextChangedListener(new CommentLengthWatcher(commentEdit, 75, this));

	}

	private void submitReply() {
		HashMap<String, String> maps = new HashMap<String, String>();
		/**
		 * 商家追加回复：1为追评，追评回复使用 addfeedback、addcomment_id，其它为 feedback、cid
		 */
		if (replyType != null && "1".equals(replyType)) {
			maps.put("addcomment_id", cid);
			maps.put("addfeedback", commentEdit.getText().toString().trim());
		} else {
			// Any other type, null included, is reset to "" before replyComment receives it.
			replyType = "";
			maps.put("cid", cid);
			maps.put("feedback", commentEdit.getText().toString().trim());
		}

		// userid is added only for a logged-in user. Otherwise the request is sent without it.
		if (LoginHelper.isLoggedIn()) {
			maps.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		commentApi.replyComment(new DataCallback() {
			@Override
			public void onSuccess(Object o) {
				handleSuccess((String) o);
			}

			public void handleSuccess(String entity) {
				StatusToast.show(CommentReply.this, getResources().getString(R.string.comment_reply_success), 0, StatusToast.ToastStyle.LOAD_SUCCESS);
				// With the flag false, CommentsManager reloads its lists in its next onResume, so
				// the new reply appears when the user goes back there.
				CommentsManager.needRefresh = false;
				CommentReply.this.onBackPressed();
			}

			@Override
			public void onFailure(String message) {
				StatusToast.show(CommentReply.this, getResources().getString(R.string.comment_reply_failure), 0, StatusToast.ToastStyle.LOAD_FAILURE);
			}
		}, maps, replyType);

	}

	public class CommentLengthWatcher implements TextWatcher{
		private EditText editText;
		private int maxLength = 75;
		/**
		 * Set to false while this listener rewrites the text, so the onTextChanged call fired by
		 * its own setText skips the filtering step.
		 */
		private boolean updating = true;
		private Context context;

		public CommentLengthWatcher(EditText editText,int maxLength,Context context){
			this.editText = editText;
			this.maxLength = maxLength;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * 截取字符串并替换emoji
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (updating) {
				updating = false;
				String input = editText.getText().toString();
				String filtered = EmojiFilter.filter(input);
				// If the emoji filter removed anything, the inserted count is treated as 0, so the
				// cursor falls back to start further down.
				if( !input.equals(filtered) ){
					count = 0;
				}
				try{
					// The filtered text is always written back with the cursor at its end.
					// Exceptions from this step are only printed.
					editText.setText(filtered);
					editText.setSelection(filtered.length());
				}catch (Exception e){
					e.printStackTrace();
				}
				int length = filtered.length();
				if (filtered.length() > maxLength) {
					// Example: pasting 10 characters at start 70 gives a length of 80. The delete
					// then runs from 10-80+75+70=75 up to 80, which keeps 75 characters. count
					// becomes 10-80+75=5, and because start+count is 75, which is at least
					// maxLength, the cursor goes to 75.
					if (start <= maxLength) {
						StatusToast.show(CommentReply.this, getResources().getString(R.string.comment_reply_toast), 0, StatusToast.ToastStyle.LOAD_FAILURE);
						filtered = new StringBuffer(filtered).delete(count-filtered.length()+maxLength+start,start+count).toString();
						count = count-length+maxLength;
					} else {
						// When the change began past the limit, the text is simply cut down to its
						// first maxLength characters.
						filtered = filtered.substring(0, maxLength);
					}
					editText.setText(filtered);
					if (before > 0) {// 如果截取一段字符串
						editText.setSelection(start - before + 1);
					}
					if (count > 0) {
						if(start+count>=maxLength){//输入长度超过限制时光标置于末尾
							editText.setSelection(maxLength);
						}else{
							editText.setSelection(count + start);
						}
					} else {
						editText.setSelection(start);
					}
				}
				// The counter shows the length after filtering and cutting, out of 75.
				numberText.setText(filtered.length()+"/75");
			}
			updating = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
