/*
 * Lets the user type a short text, or pick one from a server-supplied list, and returns it to the
 * calling activity. initData sends the sid extra to the describe-list endpoint. The response
 * callback passes the "data" array to mHandler, which rebuilds list and the ListView adapter from
 * each entry's "text" field. Tapping a row copies its text into the edit field, SearchWather
 * filters and caps what is typed, and send returns the trimmed text and closes the screen.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字编辑
 *
 */
public class DiDiTextEditActivity extends BaseActivity {

	private final static String TAG = "DiDiTextEditActivity";
 	private final static int DATA_SUCCESS = 1; // 成功获取数据状态码
	private final static int DATA_FAILED = 2; // 失败获取数据状态码
	private RelativeLayout rlTitle;
	private EditText editText;
	private ImageView back;
	private ImageView send;
	private String sid;
	private EditListRequest request;
	private ListView listView;
	/**
	 * Replaced on each successful load and shared by the adapter and the item-click handler, so a
	 * ListView position indexes the same list.
	 */
	private List<String> list = null;
	private ArrayAdapter<String> adapter;

	/**
	 * Created without an explicit Looper, so it runs messages on the thread that built the
	 * activity. List and adapter are therefore changed there rather than on whichever thread
	 * delivers the network response.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Only DATA_SUCCESS is acted on; DATA_FAILED and any other code leave the shown list
			// as it is.
			switch (msg.arg1) {
			case DATA_SUCCESS:
				try {
					JSONArray jsonArray = (JSONArray) msg.obj;
					// 创建新的数组list来存储数据
					list = new ArrayList<String>();

						// A JSONException from any entry ends the loop early, and the adapter is
						// then not replaced for that response.
						for (int i = 0; i < jsonArray.length(); i++) {
							list.add(jsonArray.getJSONObject(i).getString("text"));
						}
						// 将数据绑定在ListView中
						adapter = new ArrayAdapter<String>(DiDiTextEditActivity.this,
								android.R.layout.simple_list_item_1, list);
						listView.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();

				}

				break;

			default:
				break;
			}
		}

	};

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_didi_textedit);

		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		editText = (EditText) findViewById(R.id.edittext_title);
		back = (ImageView) findViewById(R.id.edittext_back);
		send = (ImageView) findViewById(R.id.edittext_send);
		listView = (ListView) findViewById(R.id.edittext_search_list);

	}

	@Override
	public void initData() {
		sid = getIntent().getStringExtra("sid");
		getDescribeList(sid);

	}

	@Override
	public void initEvent() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(DiDiTextEditActivity.this, "你选择了"+list.get(position), Toast.LENGTH_SHORT).show();
				editText.setText(list.get(position));
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only non-blank input is sent. The result carries the trimmed text under "send"
				// with result code 6666, which the caller has to match.
				if (editText.getText().toString().trim()!=null&&!"".equals(editText.getText().toString().trim())) {
					setResult(6666,new Intent().putExtra("send",editText.getText().toString().trim()));
					finish();
				}else{
					Toast.makeText(DiDiTextEditActivity.this,"不能为空",Toast.LENGTH_SHORT).show();
				}
			}
		});

		editText.addTextChangedListener(new SearchWather(editText, 70));

	}

	/**
	 * 从服务器获取描述列表数据
	 *
	 */
	public void getDescribeList(String sid) {
		request = new EditListRequest(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				JSONHelpUtil util = null;
				try {
					// A JSONException, including one from a body that is not a JSON object, is
					// only printed, and nothing is posted to mHandler.
					util = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					Debug.d(TAG, "receiveInfo=" + receiveInfo.getJsonStr());
					String info = util.getString("info"); // 服务器返回信息
					switch (receiveInfo.getMsgType()) {
					case OK: // 获取数据成功
						Debug.d(TAG, "成功获取数据");
						Message message = new Message();
						message.arg1 = DATA_SUCCESS;
						// The array travels in Message.obj, and mHandler casts it back to
						// JSONArray.
						message.obj = util.getJSONArray("data");

						mHandler.sendMessage(message);
						break;
					case FAILED:  // 获取数据失败
						Debug.d(TAG, "获取数据失败info="+info);
						// mHandler ignores this code, so a failed load leaves the list unchanged.
						Message msgFailed = new Message();
						msgFailed.arg1 = DATA_FAILED;
						mHandler.sendMessage(msgFailed);
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		request.getDescribeList(params, true);
	}


	/**
	 * Thin request wrapper: the endpoint is fixed, and responses reach the IInfoReceive given to
	 * the constructor.
	 */
	class EditListRequest extends BaseRequestInterface {

		public EditListRequest(IInfoReceive receive) {
			super(receive);
		}

		public void getDescribeList(Map<String, String> params, boolean isDialog) {

			request("http://203.0.113.10:9997/api4/demand/describelist", params, isDialog);
		}
	}

	/**
	 * Keeps the edit field's text filtered and within maxCount characters by rewriting it from
	 * inside onTextChanged.
	 */
	class SearchWather implements TextWatcher {
		private EditText editText;
		private int maxCount = 0;  // 输入最大数量
		/**
		 * Re-entrancy guard: editText.setText below fires onTextChanged again, and while this flag
		 * is false that nested call returns at once instead of looping.
		 */
		private boolean isChange = true; // 记录键盘监听是否修改了EditText内的文字

		public SearchWather(EditText editText, int maxCount) {
			this.editText = editText;
			this.maxCount = maxCount;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// isChange为true，判断edittext的文字是否符合要求
			if (isChange) {
				isChange = false;
				String text = editText.getText().toString();
				// 过滤后的text与原文不同时才赋值给editext
				text = EmojiFilter.filter(text); // 过滤表情及非法字符
				// With maxCount 70, pasting 75 characters shows the limit toast and keeps the
				// first 70.
				if (text.length() > maxCount) {
					Toast.makeText(DiDiTextEditActivity.this, "最多输入" + maxCount + "个字符", Toast.LENGTH_SHORT).show();
					text = text.substring(0, maxCount);
				}
				// Text is written back only when filtering or truncation changed it, and the
				// cursor is then placed at the end.
				if (!text.equals(editText.getText().toString())) {
					editText.setText(text);
					editText.setSelection(text.length());// 光标移到末尾
				}
				// Reset after the rewrite so the next user edit is checked again.
				isChange = true;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
