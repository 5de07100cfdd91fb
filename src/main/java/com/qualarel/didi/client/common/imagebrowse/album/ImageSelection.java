/*
 * Static state shared by the album screens: the default limit, the autoReturn switch, and
 * selectedImages. confirmSelection fills selectedImages, and PhotoAlbumActivity clears it after
 * passing the results back.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 存放相册固定的公用信息
 *
 */
public class ImageSelection {

	/**
	 * 已选中的数目
	 */
	public static int selectedCount = 0;
	
	/**
	 * 选择完后自动返回到发起调用的页面
	 */
	public static boolean autoReturn = true;
	
	public static List pendingImages = new ArrayList();
	
	/**
	 * 默认可选择的图片数量
	 */
	public static int defaultMaxCount=1;
	/**
	 * 回传值的list
	 */
	public static ArrayList selectedImages=new ArrayList();
}
