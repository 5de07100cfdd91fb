/*
 * Shows the images of one album in a grid and lets the user pick up to maxPicCount of them.
 * initLayout reads the image list and the pic_number limit from the launching intent. It sets the
 * ImageGridAdapter as both adapter and scroll listener and installs the selection and click
 * listeners; initEvents binds the confirm button. On confirm, the chosen paths are copied into
 * ImageSelection.selectedImages. When autoReturn is set, they are sent back through setResult and
 * the activity finishes.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.本地图册中单个相册的图片展示页面
 * 2.通过Intent启动
 * 3.根据传递过来的文件list来展示 
 */
public class ImageGridActivity extends BaseActivity {


	private GridView gridView;
	
	Button confirmButton;
	
	private Intent resultIntent;
	
	
	private Intent sourceIntent;
	
	
	private List imageList = null;
	
	
	private AlbumManager albumManager;
	
	private LinearLayout chooseLayout;

	ImageGridAdapter imageAdapter;
	
	/**
	 * Static so that ImageCheckListener and ImageGridHandler can read the limit; initLayout
	 * overwrites it from pic_number each time it runs.
	 */
	public static int maxPicCount = 1;
	
	
	/**
	 * Receives message 0 from ImageCheckListener when a pick would go over the limit.
	 */
	Handler handler = new ImageGridHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_image_grid);
		albumManager = AlbumManager.getInstance();
		albumManager.setContext(getApplicationContext());
		// Unchecked cast of the extra set by AlbumItemClickListener. A missing extra leaves
		// imageList null, and the adapter then reports zero cells.
		imageList = (List<ImageItem>)getIntent().getSerializableExtra("imagelist");
		//UI控件的初始化
		chooseLayout = (LinearLayout) this.findViewById(R.id.pic_chooose_linear1);
		confirmButton = (Button) this.findViewById(R.id.bt);
		gridView = (GridView)this.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(this, imageList, handler);
		gridView.setAdapter(imageAdapter);
		gridView.setOnScrollListener(imageAdapter);
		sourceIntent = getIntent();
		// getIntent returns the same object both times, so the result extras are added onto the
		// launching intent.
		resultIntent = getIntent();
		maxPicCount = sourceIntent.getIntExtra("pic_number", ImageSelection.defaultMaxCount);
		imageAdapter.setOnSelectCountChangeListener(new ImageGridSelectionListener(this));
		gridView.setOnItemClickListener(new  GridItemClickListener(this));
		CommonTitleBar.addSimpleTitle(this, "");
		TextView tv=new TextView(this);
		tv.setText(getString(R.string.gallary));
		tv.setTextSize(20.0F);
		tv.setTextColor(0xFFFFFFFF);
		CommonTitleBar.getMidLayout(this).addView(tv);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvents() {
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 点击确定选择
	 */
	final void confirmSelection(){
		// Starts from an empty shared list, so earlier results do not count against the limit
		// here.
		ImageSelection.selectedImages.clear();
		// 回传值
		ArrayList results=new ArrayList();
		for (Object obj : imageAdapter.selectedMap.values()) {
			results.add(obj);
		}
		// Example with maxPicCount 2 and three entries in selectedMap: two paths are added. The
		// third finds size 2 >= 2, shows the over-limit toast and returns before setResult.
		if (results.size() == 0) {
			// 请选择照片
			ToastUtil.show(this, getResources().getString(R.string.select_picture),Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_NOIMG);
		} else {
			for (int i=0;i<results.size();i++){
				if (ImageSelection.selectedImages.size() >= maxPicCount) {
					// 您选择的照片超过了
					ToastUtil.show(this, getResources().getString(R.string.not_select_picture_number)+
					maxPicCount+getResources().getString(R.string.number_picture),Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_NOIMG);
					return;
				}
				ImageSelection.selectedImages.add(results.get(i));
			}
			// With autoReturn off, the picks stay in ImageSelection.selectedImages and the
			// activity stays open.
			if (ImageSelection.autoReturn) {
				resultIntent.putExtra("", ImageSelection.selectedImages);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
				}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	
	}

	
	
}
