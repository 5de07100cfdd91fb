/*
 * Shows one album's images in a grid and returns the chosen paths to the caller. The image list
 * arrives as a serializable intent extra and goes to ImageGridAdapter together with mHandler. The
 * selection limit is read from the "pic_number" extra into the static number. Pressing the button
 * runs chooseOver, which copies the adapter's selected paths into the shared Bimp.drr list. If
 * they fit the limit, it sends them back as "pic_list" with RESULT_OK.
 */
package com.qualarel.didi.client.imagebrowse.album;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity {
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	Button bt;
	/**
	 * Static, so the limit read in initView is shared by every instance; it falls back to
	 * Bimp.pic_number when the intent lacks the extra.
	 */
	public static int number = 1;
	private Intent fromIntent;
	private Intent intent;
	private LinearLayout pic_chooose_linear1;

	/**
	 * mHandler is passed to the adapter; a message with what 0 shows the maximum-selection toast
	 * using the current number.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				Toast.makeText(ImageGridActivity.this, "最多选择" + number + "张图片", 400).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_image_grid);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		pic_chooose_linear1 = (LinearLayout)findViewById(R.id.pic_chooose_linear1);
		bt = (Button) findViewById(R.id.bt);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,mHandler);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
		fromIntent = getIntent();
		// fromIntent and intent are the same launching Intent; the result is later returned in it
		// with "pic_list" added.
		intent = getIntent();
		number = fromIntent.getIntExtra("pic_number",Bimp.pic_number);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
			}
		});
		

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.notifyDataSetChanged();
			}

		});
		CommonTitleBar.setBgColor(ImageGridActivity.this, ImageGridActivity.this.getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addLeftBackAndMidTitle(ImageGridActivity.this,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Result code 0 equals RESULT_CANCELED, so the caller receives no list.
					setResult(0);
					ImageGridActivity.this.finish();
				}
			}, getString(R.string.back));
		TextView tv = new TextView(ImageGridActivity.this);
		tv.setText(getString(R.string.gallary));
		tv.setTextSize(20f);
		tv.setTextColor(Color.WHITE);
		CommonTitleBar.getTitleLayoutMid(ImageGridActivity.this).addView(tv);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOver();
			}
		});

	}
	
	private void chooseOver(){
		// Starts from an empty shared list so paths from an earlier pick are not kept.
		Bimp.drr.clear();
		
		ArrayList<String> list = new ArrayList<String>();
		// Paths are taken in whatever order the map's values() iterator yields.
		Collection<String> c = adapter.map.values();
		Iterator<String> it = c.iterator();
		for (; it.hasNext();) {
			list.add(it.next());
		}
		if(list.size() != 0){
			
			for (int i = 0; i < list.size(); i++) {
				// Example: with number 3 and five selected paths, three are added and the fourth
				// triggers the limit toast and returns, so nothing is sent back and Bimp.drr keeps
				// those three.
				if (Bimp.drr.size() < number) {
					Bimp.drr.add(list.get(i));
					
				}else{
					Toast.makeText(ImageGridActivity.this,
							getString(R.string.not_select_picture_number)
									+ number
									+ getString(R.string.number_picture), 400)
							.show();
					return ;
				}
			}
			// The result is set and the screen closed only when Bimp.act_bool is true; otherwise
			// the paths stay in Bimp.drr and the screen stays open.
			if (Bimp.act_bool) {
				intent.putExtra("pic_list",Bimp.drr);
		        setResult(RESULT_OK, intent);
		        finish();
		      }
		}else{
			Toast.makeText(ImageGridActivity.this, getString(R.string.select_picture), 400).show();
		}
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
