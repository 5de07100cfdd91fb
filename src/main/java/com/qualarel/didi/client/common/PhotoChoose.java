/*
 * An activity that reads a request code and a picture count from the intent that started it. It
 * then starts either camera capture or album picking through the inherited PhotoActivity helpers.
 * The chosen path or paths go back to the caller under REQUEST_CODE_GETIMAGE_PATH_KEY with
 * RESULT_OK, and a cancel returns RESULT_CANCELED.
 */
package com.qualarel.didi.client.common;

import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 选择拍照或者从相册中选择图片
 */
public class PhotoChoose extends PhotoActivity {

	public static final String ACTION = "didi.getphoto";
	/** 点击拍照 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0;
	/** 从相册中获取图片 */
	public static final int REQUEST_CODE_GETIMAGE_BYALBUM = 1;

	public static final String REQUEST_CODE_GETIMAGE_KEY = "getphoto.key";
	public static final String REQUEST_CODE_GETIMAGE_PATH_KEY = "getphoto.pathkey";
	public static final String REQUEST_CODE_NUMBER_KEY = "pictrue_number";

	int responseCode = -1;
	int responseNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		print("photo", "start photochoose");

		responseCode = (int) getIntent().getIntExtra(REQUEST_CODE_GETIMAGE_KEY,
				-1);
		responseNumber = (int) getIntent().getIntExtra(REQUEST_CODE_NUMBER_KEY, 1);

		// With no REQUEST_CODE_GETIMAGE_KEY extra the code is -1, so the activity closes without
		// setting a result and the caller gets Android's default canceled result.
		if (responseCode == -1) {
			finish();
			return;
		}

		// Only 0 selects the camera; 1 or any other value goes to the album with responseNumber,
		// which defaults to 1.
		if (responseCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			getImageFromCamera();

			print("photo", "from camera");
		} else {
			getImageFromAlbum(responseNumber);

			print("photo", "from album");
		}
	}

	@Override
	protected void onImageReceive(String path) {
		print("photo", "on imagereceive path==" + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// route back
		Intent res = getIntent();
		// The launching intent is reused as the result, so the caller gets back its own extras
		// plus the path.
		res.putExtra(REQUEST_CODE_GETIMAGE_PATH_KEY, path);
		setResult(RESULT_OK, res);
		finish();
	}
	
	@Override
	protected void onImageReceiveforAlbum(ArrayList<String> path) {
		// route back
		Intent res = getIntent();
		// A list from the album goes back under the same key as the single camera path, so the
		// caller must know which request it made to read the extra.
		res.putExtra(REQUEST_CODE_GETIMAGE_PATH_KEY, path);
		setResult(RESULT_OK, res);
		finish();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	protected void onImageCanceled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

}
