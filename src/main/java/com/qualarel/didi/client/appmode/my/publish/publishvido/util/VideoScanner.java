package com.qualarel.didi.client.appmode.my.publish.publishvido.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qualarel.didi.client.appmode.my.publish.publishvido.model.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the device's videos from the media store, newest first, each with its mini thumbnail and
 * its length as "mm:ss". Slow: run it off the UI thread.
 */
public class VideoScanner {
    private final Context context;

    public VideoScanner(Context context) {
        this.context = context;
    }

    public List<VideoItem> scan() {
        List<VideoItem> videos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                long id = cursor.getLong(0);
                video.path = cursor.getString(1);
                video.fileName = cursor.getString(2);
                long seconds = cursor.getLong(3) / 1000;
                video.duration = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                video.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
