/*
 * Activity that shows the review of one order, together with any shop reply. initView sets the
 * layout and title bar and binds all views, and it must run before initData, which writes into
 * those views. initData reads the order_id and totlePrice extras and the logged-in user id, then
 * calls getRequest. That sends showComment and parses the reply on the receiver's thread.
 * setViewData then fills the ratings, texts and images on the UI thread.
 */
package com.qualarel.didi.client.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看评论
 * 
 */
public class OrderServeChakanComment extends BaseActivity {

	private static final String TAG = "OrderServeChakanComment";

	private RatingBar rat_01; // 服务质量
	private RatingBar rat_02; // 诚心指数
	private RatingBar rat_03; // 态度

	private ImageView evalute;// 评价星级标签
	private ImageView photo; // 评论者头像

	private TextView serve_name;// 服务名称
	private TextView serve_totle;// 服务价格
	private TextView biss_num;// 数量
	private TextView nickname;// 评论者昵称
	private TextView comment_time;// 评论时间
	private TextView contents;// 服务评论内容
	private ImageView serve_img;// 服务图片

	private LinearLayout feedback_layout;// 反馈部分
	private TextView businessname;// 商家名称
	private TextView feedback;// 反馈内容
	private TextView feed_time;// 反馈时间

	@Override
	public boolean isDebugEnabled() {
		// Returns false, turning off this activity's debug mode in BaseActivity.
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_serve_chakancomment);
		CommonTitleBar.setBgColor(this, getResources().getColor(
				R.color.main_theme_color));
		// The back button only calls finish(), and the title text is a fixed string.
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "查看评价", false);
		// Binds every view field; setViewData and initData use them without null checks.
		initViews();
	}

	private void initViews() {
		feedback_layout = (LinearLayout) findViewById(R.id.feedback_layout);
		serve_img = (ImageView) findViewById(R.id.serve_img);
		evalute = (ImageView) findViewById(R.id.evalute);
		photo = (ImageView) findViewById(R.id.photo);
		serve_name = (TextView) findViewById(R.id.serve_name);
		serve_totle = (TextView) findViewById(R.id.serve_totle);
		biss_num = (TextView) findViewById(R.id.biss_num);
		nickname = (TextView) findViewById(R.id.nickname);
		comment_time = (TextView) findViewById(R.id.comment_time);
		contents = (TextView) findViewById(R.id.contents);
		businessname = (TextView) findViewById(R.id.businessname);
		feedback = (TextView) findViewById(R.id.feedback);
		feed_time = (TextView) findViewById(R.id.feed_time);

		rat_01 = (RatingBar) findViewById(R.id.rat_01);
		rat_02 = (RatingBar) findViewById(R.id.rat_02);
		rat_03 = (RatingBar) findViewById(R.id.rat_03);
	}

	@Override
	public void initData() {
		// The price comes from the totlePrice extra, not from the server reply. If the extra is
		// missing, string concatenation shows "￥null".
		serve_totle.setText("￥" + getIntent().getStringExtra("totlePrice"));
		// The comment text is blank until the reply arrives.
		contents.setText("");

		String order_id = getIntent().getStringExtra("order_id");
		Debug.e(TAG, "order_id:" + order_id);

		String user_id = ClientApplication.getApplication().getLoginInfo()
				.getUserId();
		getRequest(user_id, order_id);
	}

	@Override
	public void initEvent() {
	}

	// 请求数据
	public void getRequest(String user_id, String order_id) {
		OrderServeRequestImpl request = new OrderServeRequestImpl(
				new IInfoReceive() {
					@Override
					public void onMsgReceiver(ResponseObj receiveInfo) {

						try {
							// The body is parsed before the message type is checked, so a
							// malformed body throws JSONException, which is caught, and nothing is
							// shown.
							final JSONHelpUtil helpUtil = new JSONHelpUtil(
									new JSONObject(receiveInfo.getJsonStr()));

							Debug.d(TAG, "json=" + receiveInfo.getJsonStr());
							String info = receiveInfo.getInfo();
							switch (receiveInfo.getMsgType()) {
							case OK:
								// The view updates have to run on the UI thread; helpUtil is final
								// so the Runnable can use it.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										JSONHelpUtil util = new JSONHelpUtil(
												helpUtil.getJSONObject("data"));
										setViewData(util);
									}
								});

								break;
							// A failed reply is only logged, and the screen keeps its empty
							// values.
							case FAILED:
								Debug.d(TAG, "info=" + info);
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		request.setActivity(this);
		// Reply handling goes through the receiver built above.
		request.showComment(user_id, order_id);
	}

	// 数据展示
	private void setViewData(JSONHelpUtil util) {

		serve_name.setText(util.getString("name"));
		biss_num.setText("x" + util.getString("goods_nums"));
		nickname.setText(util.getString("nickname"));
		comment_time.setText(util.getString("comment_time"));
		contents.setText(util.getString("contents"));

		// The feedback block is shown only when feedback is non-empty; otherwise it keeps its
		// visibility from the layout.
		if (util.getString("feedback") != null
				&& !util.getString("feedback").equals("")) {

			feedback_layout.setVisibility(View.VISIBLE);
			businessname.setText(util.getString("businessname"));
			feedback.setText(util.getString("feedback"));
			feed_time.setText(util.getString("feed_time"));
		}

		// The three scores are read from the same keys commentOrderItem sends. Integer.parseInt
		// throws NumberFormatException on a missing or non-numeric value, which stops setViewData
		// at that line.
		rat_01.setProgress(Integer.parseInt(util.getString("service_point")));
		rat_02.setProgress(Integer.parseInt(util.getString("chengxin_point")));
		rat_03.setProgress(Integer.parseInt(util.getString("taidu_point")));
		// Only point values "1", "3" and "5" choose a drawable; any other value leaves the image
		// unchanged.
		if (util.getString("point").equals("1")) {

			evalute.setImageResource(R.drawable.cp_td);
		} else if (util.getString("point").equals("3")) {

			evalute.setImageResource(R.drawable.zp_td);
		} else if (util.getString("point").equals("5")) {

			evalute.setImageResource(R.drawable.hp_td);
		}

		// Images are queued on AsyncImageLoader only when their URL is non-empty, so empty values
		// leave the layout's image as it is.
		if (util.getString("img") != null && !"".equals(util.getString("img")))// 商品图片
		{
			AsyncImageLoader.getInstance().addTask(util.getString("img"),
					serve_img);
		}
		if (util.getString("photo") != null
				&& !"".equals(util.getString("photo")))// 评论内容头像
		{
			AsyncImageLoader.getInstance().addTask(util.getString("photo"),
					photo);
		}
	}
}
