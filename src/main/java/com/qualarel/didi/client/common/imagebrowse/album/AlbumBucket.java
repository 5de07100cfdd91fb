/*
 * One album: its list of ImageItem objects, the number of images added, and its display name.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import java.util.List;

public class AlbumBucket {

	// 具体图库
	public List images;

	// 图片统计总数
	public int count = 0;

	// 图片具体名称
	public String name;
}
