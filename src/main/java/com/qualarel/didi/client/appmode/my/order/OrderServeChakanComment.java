/*
 * A read-only screen for the comment left on an order. initData locks the three rating bars and
 * shows the total price from the intent. It keeps the content area hidden and requests the comment
 * through OrderRequest with ChakanCommentCallback, which is given this activity. showComment fills
 * the views from a JsonWrapper result and makes the content visible. onDestroy releases the three
 * image views before the base class is torn down.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

public class OrderServeChakanComment extends BaseActivity {

	OrderRequest requestTask;
	private LinearLayout feedbackLayout;
	private ImageView serveImage;
	private ImageView evaluateImage;
	private ImageView photoImage;

	private TextView  serveNameView;
	private TextView  serveTotalView;
	private TextView  bissNumView;
	private TextView  nicknameView;
	private TextView  commentTimeView;
	private TextView  contentsView;
	private TextView  businessNameView;
	private TextView  feedbackView;
	private TextView  feedTimeView;
	private LinearLayout contentLayout;
	private LinearLayout starLayout;

	/**
	 * Set from the "is_logistic" extra. When true, showComment hides the star row.
	 */
	private boolean isLogistic = false;

	private OrderMyRatingBar serviceRatingBar ;
	private OrderMyRatingBar creditRatingBar;
	private OrderMyRatingBar attitudeRatingBar;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_serve_chakancomment);
		// The title bar's close action is handled by CloseClickListener bound to this activity.
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.serve_chakancomment_title), new CloseClickListener(this));
		
		feedbackLayout = (LinearLayout)findViewById(R.id.feedback_layout);
		serveImage = (ImageView)findViewById(R.id.serve_img);
		evaluateImage = (ImageView)findViewById(R.id.evalute);
		photoImage = (ImageView)findViewById(R.id.photo);
		serveNameView = (TextView)findViewById(R.id.serve_name);
		serveTotalView = (TextView)findViewById(R.id.serve_totle);
		bissNumView = (TextView)findViewById(R.id.biss_num);
		nicknameView = (TextView)findViewById(R.id.nickname);
		commentTimeView = (TextView)findViewById(R.id.comment_time);
		contentsView = (TextView)findViewById(R.id.contents);
		businessNameView = (TextView)findViewById(R.id.businessname);
		feedbackView = (TextView)findViewById(R.id.feedback);
		feedTimeView = (TextView)findViewById(R.id.feed_time);
		contentLayout = (LinearLayout)findViewById(R.id.serve_chakancomment_ll);
		starLayout = (LinearLayout)findViewById(R.id.serve_chakancomment_star_ll);

		// These bars come from XML, so they are built with the attribute-set constructor that
		// inflates the stars setStar needs.
		serviceRatingBar = (OrderMyRatingBar)findViewById(R.id.rat_01);
	    creditRatingBar = (OrderMyRatingBar)findViewById(R.id.rat_02);
	    attitudeRatingBar = (OrderMyRatingBar)findViewById(R.id.rat_03);
	}

	@Override
	public void initData() {
		// Stays hidden until showComment has data to show.
		contentLayout.setVisibility(View.GONE);
		// Touches on these bars are then ignored, so the loaded scores cannot be changed by the
		// user.
		serviceRatingBar.setCanChange(false);
		creditRatingBar.setCanChange(false);
		attitudeRatingBar.setCanChange(false);
		 String totle_price =  getIntent().getStringExtra("totlePrice");
		 // Prefixed with the fullwidth yen sign U+FFE5. A missing "totlePrice" extra shows as that
		 // sign followed by "null".
		 serveTotalView.setText("\uffe5"+totle_price);
		 contentsView.setText("");
		
		String order_id = getIntent().getStringExtra("order_id");
		isLogistic = getIntent().getBooleanExtra("is_logistic", false);
		DebugLog.logError("OrderServeChakanComment","order_id:" + order_id);
		// Requires a logged-in user, because getLoginInfo() is dereferenced directly.
		loadComment(ClientApplication.getInstance().getLoginInfo().getUserId(), order_id);
	}

	@Override
	public void initEvents() {
		
	}


	 /**
	  * Each call creates a new OrderRequest and replaces requestTask.
	  */
	 public  void loadComment(String userId,String orderId) {

		 requestTask=new OrderRequest(new ChakanCommentCallback(OrderServeChakanComment.this,userId,orderId));
		 requestTask.setActivity(OrderServeChakanComment.this);
		 requestTask.showComment(userId,orderId,findViewById(R.id.loPSCTop));
	}

	/**
	 * Touches views, so it must run on the UI thread.
	 */
	void showComment(JsonWrapper jsonObject) {
		contentLayout.setVisibility(View.VISIBLE);
		serveNameView.setText(jsonObject.getString("name"));
		bissNumView.setText("x"+jsonObject.getString("goods_nums"));
		nicknameView.setText(jsonObject.getString("nickname"));
		commentTimeView.setText(jsonObject.getString("comment_time"));
		contentsView.setText(jsonObject.getString("contents"));
		// The reply block is shown only when "feedback" is non-empty. Otherwise feedbackLayout
		// keeps its visibility from the layout.
		if(jsonObject.getString("feedback")!=null&&!jsonObject.getString("feedback").equals("")) {
			feedbackLayout.setVisibility(View.VISIBLE);
			businessNameView.setText(jsonObject.getString("businessname")+"  "+getResources().getString(R.string.serve_chakancomment_huifu));
			feedbackView.setText(jsonObject.getString("feedback"));
			feedTimeView.setText(jsonObject.getString("feed_time"));
		}
		// The three point fields must be integer text: "4" lights four stars, and text that is not
		// numeric throws NumberFormatException.
		serviceRatingBar.setStar(Integer.parseInt(jsonObject.getString("service_point")));
		creditRatingBar.setStar(Integer.parseInt(jsonObject.getString("chengxin_point")));
		attitudeRatingBar.setStar(Integer.parseInt(jsonObject.getString("taidu_point")));

		// Only "1", "3" and "5" pick a drawable. Any other value leaves evaluateImage as the
		// layout set it.
		if (jsonObject.getString("point").equals("1")) {
			evaluateImage.setImageResource(R.drawable.cp_td);
		} else if (jsonObject.getString("point").equals("3")) {
			evaluateImage.setImageResource(R.drawable.zp_td);
		} else if(jsonObject.getString("point").equals("5")){
			evaluateImage.setImageResource(R.drawable.hp_td);
		}
		// Images load only for non-empty URLs, so an empty value keeps the placeholder.
		if(jsonObject.getString("img")!=null&&!"".equals(jsonObject.getString("img"))) {
			ImageLoader.getInstance().displayImage(jsonObject.getString("img"), serveImage);
		}

		if(jsonObject.getString("photo")!=null&&!"".equals(jsonObject.getString("photo"))) {
			ImageLoader.getInstance().displayImage(jsonObject.getString("photo"), photoImage);
		}

		// The bars were already set above. Hiding the row only affects what is displayed.
		if(isLogistic) {
			starLayout.setVisibility(View.GONE);
		}


	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy() so the images are released while the activity still holds
		// them.
		releaseImage(serveImage);
		releaseImage(evaluateImage);
		releaseImage(photoImage);
		super.onDestroy();
	}

}
