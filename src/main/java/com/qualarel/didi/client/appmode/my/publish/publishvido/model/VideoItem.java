package com.qualarel.didi.client.appmode.my.publish.publishvido.model;

import android.graphics.Bitmap;

/**
 * One video on the device: its file path and name, a small thumbnail and its length as text.
 */
public class VideoItem {
    public String path;
    public String fileName;
    public Bitmap thumbnail;
    public String duration;
}
