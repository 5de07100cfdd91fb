/*
 * Shows a rating screen for one order, loads that order's goods details, and submits the user's
 * evaluation. initData takes order_id from the launching intent and requests the page data; that
 * response fills the header views and sets goods_id. An overall grade is chosen with three icons,
 * three rating bars set the sub-scores, and a watcher filters the comment text and caps it at 70
 * characters. Listeners write these values to fields on the UI thread, and requestComment reads
 * them all when the user taps submit. A successful submit returns order_id to the caller with
 * COMENT_RESULT and closes the screen.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.xmpp.ChatEditText;

import org.json.JSONObject;

/**
 * 评价
 * 
 */

public class OrderServeEvaluate extends BaseActivity {

	private ImageView com_img;
	private TextView com_name, com_num;
	private TextView com_total;
	private EditText com_content;
	private TextView comment;
	private ImageView hp,zp,cp;
	/**
	 * The request code and the result code share the value 200; setResult passes COMENT_RESULT.
	 */
	public final static int COMENT_REQUEST = 200;
	public final static int COMENT_RESULT = 200;
	private RatingBar rat_01 , rat_02 ,rat_03;

	private String goods_id;
	/**
	 * Overall grade sent to the server. choose sets it to "5", "3" or "1", so it always has a
	 * value once initView has run.
	 */
	private String point;
	/**
	 * Each sub-score stays "0" until its rating bar fires a change, so an untouched bar is
	 * submitted as "0".
	 */
	private String chengxin_point = "0";
	private String service_point = "0";
	private String taidu_point = "0";
	private String order_id;


	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_serve_evalute);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		}, "评价" , false);
		
		comment = (TextView) findViewById(R.id.comment);
		com_name = (TextView) findViewById(R.id.com_name);
		com_total = (TextView) findViewById(R.id.com_total);
		com_num = (TextView) findViewById(R.id.com_num);
		com_content = (EditText) findViewById(R.id.com_content);
		com_img = (ImageView) findViewById(R.id.com_img);
		rat_01=(RatingBar) findViewById(R.id.rat_01);
		rat_02=(RatingBar) findViewById(R.id.rat_02);
		rat_03=(RatingBar) findViewById(R.id.rat_03);
		hp=(ImageView) findViewById(R.id.evalute_hp);
		zp=(ImageView) findViewById(R.id.evalute_zp);
		cp=(ImageView) findViewById(R.id.evalute_cp);
		// This call must come after hp, zp and cp are found, because choose calls setSelected on
		// all three; it preselects the top grade, "5".
		choose(1);
	}
	@Override
	public void initData() {
		// The value is passed unchecked to both the page request and the submit request.
		order_id = getIntent().getStringExtra("order_id");
		requestCommentPage();
	}

	@Override
	public void initEvent() {
		com_content.addTextChangedListener(new EditChangeWatcher());//绑定输入变化监听

		hp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choose(1);
			}
		});
		zp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choose(2);
			}
		});
		cp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choose(3);
			}
		});
		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestComment();
			}
		});
		// The bars map crosswise to the fields: rat_01 feeds service_point, rat_02 feeds
		// chengxin_point and rat_03 feeds taidu_point.
		rat_01.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates half steps, so a rating of 3.5 is stored as "3".
				service_point=String.valueOf((int) rating);
			}
		});
		rat_02.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				chengxin_point=String.valueOf((int) rating);
			}
		});
		rat_03.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				taidu_point=String.valueOf((int) rating);
			}
		});
	}
	
	/**
	 * Keeps exactly one of the three icons selected and point in step with it; any other type acts
	 * like 1.
	 */
	private void choose(int type){
		switch (type) {
		case 1:
			hp.setSelected(true);
			zp.setSelected(false);
			cp.setSelected(false);
			point="5";
			break;
		case 2:
			hp.setSelected(false);
			zp.setSelected(true);
			cp.setSelected(false);
			point="3";
			break;
		case 3:
			point="1";
			hp.setSelected(false);
			zp.setSelected(false);
			cp.setSelected(true);
			break;
		default:
			point="5";
			hp.setSelected(true);
			zp.setSelected(false);
			cp.setSelected(false);
			break;
		
		}
	}

	private class EditChangeWatcher implements TextWatcher {
		/**
		 * Guards against re-entry, since setText inside onTextChanged fires this watcher again;
		 * the flag lets that nested call pass without doing anything.
		 */
		private boolean isChange = true;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			if (isChange) {
				isChange = false;
				String str = ChatEditText.filterInvalidChars(com_content.getText().toString());
				// Number of characters the filter removed. The cursor moves back by that count:
				// with 10 characters, the cursor at 10 and 2 removed, the new cursor is 8.
				int sublength = com_content.getText().toString().length() - str.length();
				int selection = com_content.getSelectionStart() - sublength;

				// The cap applies to the filtered text. A 75-character paste with nothing filtered
				// is cut to 70, the cursor is clamped to 70 and a toast is shown; raw text of 72
				// that filters down to 68 is kept whole, with no toast.
				if(com_content.getText().length()>=70) {
					if(str.length()>=70) {
						str = str.substring(0, 70);
						if(selection>str.length())
							selection = str.length();
						NormalToast.showToast(OrderServeEvaluate.this, "输入的昵称最多显示70位字符", 1);
					}
					com_content.setText(str);
					com_content.setSelection(selection);
				} else {
					// Text is rewritten on every change, even when the filter removed nothing, and
					// the cursor is put back.
					com_content.setText(str);
					com_content.setSelection(selection);
				}
				// The guard is re-armed only after setText has returned, so the next user edit is
				// filtered again.
				isChange = true;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * 获取评价页面
	 */
	private void requestCommentPage() {
		OrderServeRequestImpl request = new OrderServeRequestImpl(
				new IInfoReceive() {
					@Override
					public void onMsgReceiver(final ResponseObj receiveInfo) {
						try {
							// The receiver is not assumed to run on the UI thread, so every view
							// update below goes through runOnUiThread.
							JSONObject json = new JSONObject(receiveInfo
									.getJsonStr());
							JSONHelpUtil jsonHelp = new JSONHelpUtil(json);
							final String info = jsonHelp.getString("info");
							Debug.e("evaluate", "info:" + info);
							Debug.e("evaluate",
									"json:" + receiveInfo.getJsonStr());

							switch (receiveInfo.getMsgType()) {
							case OK:
								
								// Only the first entry of the data array is read.
								JSONObject object=jsonHelp.getJSONArray("data").getJSONObject(0);
								final JSONHelpUtil objHelp=new JSONHelpUtil(object);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// goods_id stays null until this response arrives. A
										// submit made before then is not sent.
										goods_id = objHelp.getString("goods_id");
										com_name.setText(objHelp.getString("name"));
										com_total.setText(objHelp.getString("order_total"));
										com_num.setText(objHelp.getString("goods_nums"));
										// An image load is queued only when the img string is
										// non-empty; otherwise com_img keeps its layout image.
										if (!objHelp.getString("img").equals("")) {
											AsyncImageLoader mImageLoader = AsyncImageLoader.getInstance();
											mImageLoader.addTask(objHelp.getString("img"), com_img);
									}
									}
								});
							
								break;
							// Any message type other than OK is ignored here without feedback.
							default:
								break;
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing data array, is reported to the
							// user as a network error.
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									NormalToast.showToast(getApplicationContext(), "网络异常", 0);
								}
							});
						}

					}
				});

		String user_id = ClientApplication.getApplication().getLoginInfo()
				.getUserId();
		request.commentPage(user_id,order_id);
	}

	/**
	 * 提交评价
	 */
	private void requestComment() {
		// Blocks a submit until the page response has set goods_id.
		if (goods_id == null) {
			NormalToast.showToast(this, "数据加载中，请稍候", 0);
			return;
		}
		OrderServeRequestImpl request = new OrderServeRequestImpl(
				new IInfoReceive() {
					@Override
					public void onMsgReceiver(final ResponseObj receiveInfo) {
						try {
							JSONObject json = new JSONObject(receiveInfo
									.getJsonStr());
							JSONHelpUtil jsonHelp = new JSONHelpUtil(json);
							final String info = jsonHelp.getString("info");
							Debug.e("evaluate", "info:" + info);
							Debug.e("evaluate",
									"json:" + receiveInfo.getJsonStr());

							switch (receiveInfo.getMsgType()) {
							// On success the server's info text is shown, and order_id is handed
							// back so the caller can tell which order was rated.
							case OK:
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										NormalToast.showToast(getApplicationContext(), info, 0);
										Intent it = new Intent();
										it.putExtra("order_id",order_id);
										OrderServeEvaluate.this.setResult(OrderServeEvaluate.COMENT_RESULT, it);
										OrderServeEvaluate.this.finish();
									}
								});
								
								
								break;
							// On FAILED the server's info text is shown and the screen stays open,
							// so the user can retry.
							case FAILED:
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										NormalToast.showToast(getApplicationContext(), info, 0);
									}
								});
								break;
							case TIMEOUT:
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										NormalToast.showToast(getApplicationContext(), "网络异常", 0);
									}
								});
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Unlike the page request, a parse failure here is only printed, and
							// the user sees no message.
							e.printStackTrace();
						}

					}
				});

		String user_id = ClientApplication.getApplication().getLoginInfo()
				.getUserId();
		request.setActivity(this);
		// Values are read at tap time, so the last icon and rating chosen win; the content has
		// already been filtered and capped by the watcher.
		request.comment(user_id, order_id,goods_id,point,com_content.getText().toString(),chengxin_point,service_point,taidu_point);
		Debug.e("evaluate", "user_id="+user_id+"&order_id="+order_id+"&goods_id="+goods_id+"&point="+point+"&content="+com_content.getText().toString()+"&chengxin_point="+chengxin_point+"&service_point="+service_point+"&taidu_point="+taidu_point);
	}

}
