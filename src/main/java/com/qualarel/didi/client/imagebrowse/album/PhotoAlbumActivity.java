/*
 * Lists the device's image albums and relays a picture choice back to its own caller. initView
 * shows a spinning loading image and starts a background thread. That thread fetches the buckets
 * from AlbumHelper and reverses each bucket's image order. Then, on the main looper, it hides the
 * spinner and builds the ImageBucketAdapter. Tapping an album opens ImageGridActivity for that
 * bucket's images with the same "pic_number" limit, and its "pic_list" result is passed on with
 * RESULT_OK.
 */
package com.qualarel.didi.client.imagebrowse.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static final int CHOOSE_PIC = 11;

	/**
	 * Public static bitmap decoded on the loading thread, reachable from other classes without an
	 * instance.
	 */
	public static Bitmap bimap;

	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;
	AlbumHelper helper;
	private Intent fromIntent;
	private Intent intent;
	private Thread thread;
	private ImageView loadingImage;
	private LinearLayout loading_linear;

	Runnable run=new Runnable() {
		
		@Override
		public void run() {
			
			// Written on the background thread; the grid has no adapter, and so no items to tap,
			// until updateAdapter runs on the main thread after this assignment.
			dataList = helper.getImagesBucketList(false);
			bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
			
			for (int i = 0; i < dataList.size(); i++) {
				// Reverses in place, so each bucket's list, which is also what gets sent to
				// ImageGridActivity, keeps the reversed order.
				Collections.reverse(dataList.get(i).imageList);
			}
			
			// UI changes must run on the main thread, so they are posted to the main looper rather
			// than done here.
			new Handler(getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					loadingImage.clearAnimation();
					loading_linear.setVisibility(View.GONE);
					updateAdapter();
					
				}
			});
			
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
	
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_image_bucket);
		helper = AlbumHelper.getHelper();
		helper.init(this);
		gridView = (GridView) findViewById(R.id.gridview_client);
		loadingImage = (ImageView)findViewById(R.id.loadingImage);
		loading_linear = (LinearLayout)findViewById(R.id.loading_linear);

		thread = new Thread(run);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_loading_animation);
		loadingImage.startAnimation(hyperspaceJumpAnimation);
		thread.start();
		
		fromIntent = getIntent();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fromIntent.getIntExtra("pic_number",Bimp.pic_number);
				
				intent = new Intent(PhotoAlbumActivity.this,ImageGridActivity.class);
				// The bucket's list travels as a Serializable extra, so its elements must stay
				// serializable, as ImageItem is.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST,(Serializable)dataList.get(position).imageList) ;
				intent.putExtra("pic_number",fromIntent.getIntExtra("pic_number",Bimp.pic_number));
				// intent is kept in the field so onActivityResult can reuse it as the result
				// Intent.
				startActivityForResult(intent,CHOOSE_PIC);
				
			}
		});
		
		CommonTitleBar.setBgColor(PhotoAlbumActivity.this, PhotoAlbumActivity.this.getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addLeftBackAndMidTitle(PhotoAlbumActivity.this,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(0);
					PhotoAlbumActivity.this.finish();
				}
			}, getString(R.string.back));
		TextView tv = new TextView(PhotoAlbumActivity.this);
		tv.setText(getString(R.string.gallary));
		tv.setTextSize(20f);
		tv.setTextColor(Color.WHITE);
		CommonTitleBar.getTitleLayoutMid(PhotoAlbumActivity.this).addView(tv);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled grid, leaves this screen open with no result set.
		if (requestCode == CHOOSE_PIC && resultCode == RESULT_OK) {
			ArrayList<String> list = data.getStringArrayListExtra("pic_list");
			
			intent.putExtra("pic_list",list);
	        setResult(RESULT_OK, intent);
	        finish();
	        // The shared Bimp.drr is cleared only after the list has been placed in the result.
	        Bimp.drr.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the screen closes before the loading thread made its assignment.
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).imageList.clear();
			}
			dataList.clear();
		}
		
		// Null when the buckets never reached updateAdapter.
		if (adapter != null) {
			adapter.release();
			adapter=null;
		}
		
		System.gc();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	private void updateAdapter(){
		if(dataList!=null){
			adapter = new ImageBucketAdapter(PhotoAlbumActivity.this,dataList);
			gridView.setAdapter(adapter);
			gridView.setOnScrollListener(adapter);
		}
	}
}
