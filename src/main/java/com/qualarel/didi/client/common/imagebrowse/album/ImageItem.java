/*
 * One image from MediaStore. It is Serializable so that lists of it can travel to
 * ImageGridActivity as an intent extra.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import java.io.Serializable;

public class ImageItem implements Serializable {

	// 图片ID
	public String imageId;

	// 图片地址
	public String imagePath;

	// 图片缩略图地址
	public String thumbnailPath;

	//图片是否被选取
	public boolean selected=false;
}
