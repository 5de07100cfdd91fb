/*
 * Groups image entries under one album name, with a separate count defaulting to zero.
 */
package com.qualarel.didi.client.imagebrowse.album;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
  
}
