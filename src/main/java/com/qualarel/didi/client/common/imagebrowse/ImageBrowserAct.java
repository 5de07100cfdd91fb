/*
 * Full-screen pager over the image URLs passed in the intent, with one ImageDetailFragment per
 * page. onCreate reads the URLs, start index and save-button flag, builds the pager and indicator,
 * restores the saved page and wires the save button. saveImage starts a SaveImageThread for a URL,
 * and getLocalPath maps a URL to a file name under ChatFilePaths.imageCachePath.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.manager.ChatFilePaths;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

public class ImageBrowserAct extends FragmentActivity {

	HackyViewPager viewPager;

	private int currentPosition;

	Handler handler = new SaveResultHandler(this);
	TextView indicatorView;

	private Button saveButton;
	private boolean showSaveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_detail_pager);

		currentPosition = getIntent().getIntExtra("image_index", 0);
		String[] urls = getIntent().getStringArrayExtra(
				"image_urls");
		showSaveButton = getIntent().getBooleanExtra(
				"show_save_btn", true);

		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), urls);
		viewPager.setAdapter(mAdapter);

		indicatorView = (TextView) findViewById(R.id.indicator);
		// The indicator starts at 1 of the page count whatever the start index is; a null URL
		// array gives a count of 0.
		CharSequence text = getString(
				R.string.viewpager_indicator, 1,
				viewPager.getAdapter().getCount());
		indicatorView.setText(text);
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
		// A position saved by onSaveInstanceState overrides the intent's image_index.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState
					.getInt("STATE_POSITION");
		}
		viewPager.setCurrentItem(currentPosition);

		saveButton = (Button) findViewById(R.id.save_btn);
		if (showSaveButton)
			saveButton.setVisibility(View.VISIBLE);
		else
			saveButton.setVisibility(View.GONE);

		// The listener is attached even when the button is hidden.
		saveButton.setOnClickListener(new ImageClickListener(this,urls));

	}

	String getLocalPath(String url) {
		String cachePath;
		// With no SD card path or no URL, the result is an empty string.
		if (XmppFileHelper.getSDCardPath() != null
				&& url != null) {
			cachePath = getCachePath() + buildCacheFileName(url);
			File fateFile = new File(cachePath);
			cachePath = fateFile.getAbsolutePath();
		} else {
			cachePath = "";
		}
		return cachePath;
	}

	/**
	 * 获取缓存本地路径
	 * 
	 * @return
	 */
	private String getCachePath() {
		String path;
		if (XmppFileHelper.getSDCardPath() == null)
			path = ChatFilePaths.imageCachePath;
		else
			path = ChatFilePaths.imageCachePath;

		return path;
	}

	/**
	 * 由网络资源地址创建缓存文件名
	 * 
	 * @param url
	 * @return
	 */
	private String buildCacheFileName(String url) {
		// Hyphens are dropped and the last two slash-separated segments are joined: a/b-c/d.jpg
		// gives bcd.jpg.cach. A URL without a slash has one segment, so index -2 throws
		// ArrayIndexOutOfBoundsException.
		url = url.replace("-", "");
		String[] strArray = url.split("/");
		return strArray[strArray.length - 2] + strArray[strArray.length - 1]
				+ ".cach";
	}

	/**
	 * 进行图片保存
	 */
	final void saveImage(String url) {
		// A null URL only shows a toast; otherwise the work runs on a new SaveImageThread.
		if (url == null) {
			Toast.makeText(ImageBrowserAct.this, "图片不存在，无法保存", Toast.LENGTH_SHORT)
					.show();
		} else {
			new SaveImageThread(this, url).start();
		}
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] urls;

		public ImagePagerAdapter(android.support.v4.app.FragmentManager fm, String[] urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter calls this for each position it needs and gets a new
			// fragment built from that URL.
			return ImageDetailFragment.newInstance(urls[position]);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

}
