package com.qualarel.didi.client.appmode.my.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多线程下载的各线程进度（download_info表）
 */
public class DownloadDao {
    private static DownloadDao instance = null;
    private final DownloadDbHelper dbHelper;

    private DownloadDao(Context context) {
        dbHelper = new DownloadDbHelper(context.getApplicationContext());
    }

    public static synchronized DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
        }
        return instance;
    }

    /**
     * 该地址是否还没有下载记录
     */
    public synchronized boolean isFirstDownload(String url) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "select count(*) from download_info where url=?", new String[]{url});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count == 0;
    }

    public synchronized void saveInfos(List<DownloadInfo> infos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (DownloadInfo info : infos) {
            db.execSQL("insert into download_info(thread_id,start_pos,end_pos,compelete_size,url) values (?,?,?,?,?)",
                    new Object[]{info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompleteSize(), info.getUrl()});
        }
    }

    public synchronized List<DownloadInfo> getInfos(String url) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "select thread_id,start_pos,end_pos,compelete_size,url from download_info where url=?", new String[]{url});
        while (cursor.moveToNext()) {
            list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    public List<DownloadInfo> getDownloadInfos(String url) {
        return getInfos(url);
    }

    public synchronized void updateInfo(int threadId, int compeleteSize, String url) {
        dbHelper.getWritableDatabase().execSQL(
                "update download_info set compelete_size=? where thread_id=? and url=?",
                new Object[]{compeleteSize, threadId, url});
    }

    public synchronized void deleteInfos(String url) {
        dbHelper.getWritableDatabase().execSQL("delete from download_info where url=?", new Object[]{url});
    }

    static class DownloadDbHelper extends SQLiteOpenHelper {
        DownloadDbHelper(Context context) {
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table download_info(_id integer primary key autoincrement, thread_id integer, "
                    + "start_pos integer, end_pos integer, compelete_size integer, url char)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
