/*
 * Shows a text-entry screen with a title field capped at 70 characters and a list of text rows fed
 * by a describe-list request. initLayout binds the views, and initEvents attaches listeners to
 * them, so initLayout has to run first. initData reads the "sid" extra and posts it through
 * DescribeRequest; the response goes to TextEditRequestCallback. SearchAdapter draws each list
 * entry as a string in its own row, and TextLimitWatcher cleans and trims the title as the user
 * types.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.XmlCharFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiDiTextEditActivity extends BaseActivity {
	private ImageView backButton;
	private TextView sendButton;
	private RelativeLayout titleLayout;
	EditText titleEdit;
	ListView searchList;
	private DescribeRequest describeRequest;
	private String sid;
	List searchResults = null;
	SearchAdapter adapter;
	/**
	 * The handler is built with a reference to this activity.
	 */
	Handler handler = new TextEditHandler(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_didi_textedit);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleEdit = (EditText) findViewById(R.id.edittext_title);
		backButton = (ImageView) findViewById(R.id.edittext_back);
		sendButton = (TextView) findViewById(R.id.edittext_send);
		searchList = (ListView) findViewById(R.id.edittext_search_list);
	}

	@Override
	public void initData() {
		sid = getIntent().getStringExtra("sid");
		loadDescribe(sid);
	}

	@Override
	public void initEvents() {
		searchList.setOnItemClickListener(new TextEditItemClickListener(this));
		backButton.setOnClickListener(new TextEditCloseClickListener(this));
		sendButton.setOnClickListener(new TextEditSubmitClickListener(this));
		// The limit given here is the maxLength the watcher trims to, and the number shown in its
		// toast.
		titleEdit.addTextChangedListener(new TextLimitWatcher(titleEdit, 70));
	}

	/**
	 * Strips invalid characters, then cuts to maxLength. Only when that changed the text is the
	 * field rewritten and the cursor moved to the end.
	 */
	class TextLimitWatcher implements TextWatcher {
		private EditText editText;
		/**
		 * Starts true so the first edit is processed. It is false only while onTextChanged is
		 * rewriting the field.
		 */
		private boolean editing = true;
		private int maxLength = 0;

		public TextLimitWatcher(EditText editText, int maxLength) {
			super();
			this.editText = editText;
			this.maxLength = maxLength;
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence str, int start, int befor,
				int end) {

			// the flag keeps setText below from re-entering this callback
			if (editing) {
				editing = false;
				// The whole current text is filtered, not just the changed range, so pasted text
				// is cleaned as well. For example, 75 valid characters give a toast and are cut to
				// the first 70.
				String content = XmlCharFilter.removeInvalidChars(editText
						.getText().toString());
				if (content.length() > maxLength) {
					Toast.makeText(DiDiTextEditActivity.this,
							"最多输入" + maxLength + "个字符", Toast.LENGTH_SHORT)
							.show();
					content = content.substring(0, maxLength);
				}
				// setText is skipped when nothing changed, so normal typing keeps the cursor where
				// the user left it.
				if (!content.equals(editText.getText().toString())) {
					editText.setText(content);
					// setText leaves the cursor at the start, so it is moved to just after the
					// last kept character.
					editText.setSelection(content.length());
				}
				editing = true;
			}
		}
	}


	/**
	 * Builds a fresh request for each call and posts the single "sid" parameter with retry set to
	 * true. The result goes to TextEditRequestCallback.
	 */
	public void loadDescribe(String sid) {
		describeRequest = new DescribeRequest(new TextEditRequestCallback(this));
		Map params = new HashMap();
		params.put("sid", sid);
		describeRequest.load(params, true);
	}

	class SearchAdapter extends BaseAdapter {
		class ViewHolder {
			TextView contentText;
		}

		private LayoutInflater inflater;
		private List items;
		private Context context;

		/**
		 * A null list becomes an empty ArrayList, so getCount returns 0 instead of failing. A
		 * non-null list is kept by reference, so the caller's later changes show after
		 * notifyDataSetChanged.
		 */
		public SearchAdapter(Context context, List list) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			if (list == null) {
				items = new ArrayList();
			} else {
				items = list;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			String content = null;
			// A row is inflated only when there is no recycled view; the TextView is cached in the
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.remind_texti_tem, null);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Entries must be Strings or the cast fails. Appending "" turns a null entry into the
			// text "null".
			content = (String) items.get(position);
			holder.contentText.setText(content + "");
			return convertView;
		}
	}

	class DescribeRequest extends HttpRequester {
		public DescribeRequest(ResponseListener listener) {
			super(listener);
		}

		/**
		 * Posts the params to the describe-list endpoint and passes the retry flag through to
		 * startPost.
		 */
		public void load(Map params, boolean retry) {
			startPost("http://www.demandapp.example/api4/demand/describelist", params,
					retry);
		}
	}
}
