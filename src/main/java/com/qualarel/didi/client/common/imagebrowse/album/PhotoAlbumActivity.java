/*
 * Shows the device's photo albums and relays the user's final picks to the caller. initLayout
 * starts a spinner and a background thread that runs AlbumLoadTask. When loading finishes,
 * AlbumLoadDoneTask hides the spinner and calls setupAdapter on the main thread. Tapping an album
 * opens ImageGridActivity for a result with request code 11. onActivityResult forwards the
 * returned image list through setResult and finishes. onDestroy empties the album lists, recycles
 * the placeholder bitmap and releases the adapter.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 *         第一次打开本地图册展示页面 通过Intent启动
 */
public class PhotoAlbumActivity extends BaseActivity {

	/**
	 * Static and shared: AlbumLoadTask decodes it, and onDestroy recycles it and sets it to null.
	 */
	public static Bitmap placeholderBitmap;

	Intent sourceIntent;

	Intent resultIntent;

	AlbumManager albumManager;

	/**
	 * Assigned on the loading thread and read by setupAdapter on the main thread after the post.
	 */
	List albumList;

	AlbumAdapter albumAdapter;

	GridView albumGrid;
	
    ImageView loadingImage;
    
    private Thread loadingThread;
    LinearLayout loadingLayout;

	/**
	 * 数据加载线程
	 */
	Runnable loadRunnable = new AlbumLoadTask(this);

	@Override
	public void initLayout() {
		albumManager = AlbumManager.getInstance();
		// The context must be set before the loading thread starts, because the scan queries
		// through it.
		albumManager.setContext(this);
		setContentView(R.layout.activity_image_bucket);
		loadingImage = (ImageView) findViewById(R.id.loadingImage);
		albumGrid = (GridView) findViewById(R.id.gridview_client);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_linear);
		 loadingThread = new Thread(loadRunnable);
	     Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_loading_animation);
	     Log.i("cc", (loadingImage==null)+"   "+(operatingAnim==null));
	        loadingImage.startAnimation(operatingAnim);
	        loadingThread.start();
		sourceIntent = getIntent();
		albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		CommonTitleBar.addSimpleTitle(this, "");
	}

	@Override
	public void initData() {
		
	}

	/**
	 * 图片选择页面返回后，把选中的图片回传给调用方
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 确认requestCode一致且为RESULT_OK，并且有回传值
		if (requestCode == 11
				&& resultCode == RESULT_OK
				&& data.getStringArrayListExtra("") != null) {
			ArrayList returnImages = data.getStringArrayListExtra("");
			DebugLog.logDebug("PhotoAlbumActivity", "intent=" + resultIntent);

			// 回传值
			if (resultIntent == null) {
				resultIntent = new Intent(this, ImageGridActivity.class);
			}
			// Adds the list to the intent that AlbumItemClickListener built when an album was
			// tapped, or to a new one if none exists.
			resultIntent.putExtra("", returnImages);
			
			setResult(RESULT_OK, resultIntent);
			finish();
			// Clears the shared selection after handing it back, so the next session starts empty.
			ImageSelection.selectedImages.clear();
		}
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 销毁
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears each bucket's image list as well as the outer list.
		if(albumList != null){
			for (int i = 0; i < albumList.size(); i++) {
				 ((AlbumBucket) albumList.get(i)).images.clear();
			 }
			 albumList.clear();
		}
		// 释放图片内存
		 if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
		 placeholderBitmap.recycle();
		 placeholderBitmap = null;
		 }
		
		if(albumAdapter != null){
			albumAdapter.release();
		}
		System.gc();
	}
	
	/**
	 * Called on the main thread from AlbumLoadDoneTask. A null albumList leaves the grid without
	 * an adapter.
	 */
	final void setupAdapter() {
		if (albumList != null) {
			albumAdapter = new AlbumAdapter(this, albumList);
			albumGrid.setAdapter(albumAdapter);
			albumGrid.setOnScrollListener(albumAdapter);
		}
	}
}
