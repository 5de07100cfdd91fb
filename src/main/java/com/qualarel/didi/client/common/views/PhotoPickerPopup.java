/*
 * Builds a bottom popup offering album picking, photo taking and cancel, in that order, through a
 * static factory because the constructor is private; only the cancel item passes true as the third
 * argument.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;

public class PhotoPickerPopup extends BottomPopupWindow {
	private PhotoPickerPopup(Context context, int width, View anchorView) {
		super(context, width, anchorView);
	}

	public static PhotoPickerPopup create(Context context, int width, View anchorView,
			int pictureNumber) {
		PhotoPickerPopup photoPickerPopup = new PhotoPickerPopup(context, width,
				anchorView);

		photoPickerPopup.addItem("从相册中选择", new PickFromAlbumAction(pictureNumber, context), false);
		photoPickerPopup.addItem("拍照上传", new TakePhotoAction(context, photoPickerPopup), false);
		photoPickerPopup.addItem("取消", new CancelPopupAction(photoPickerPopup), true);

		return photoPickerPopup;
	}
}
