package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;

import com.qualarel.didi.client.common.http.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * PersonalRequest under the name its upload and note screens use: an image upload, the note
 * (article) calls and the shop-status check.
 */
public class ImageUploader extends PersonalRequest {

    public ImageUploader(ResponseListener listener) {
        super(listener);
    }

    public void upload(String type, byte[] bytes) {
        uploadImage(type, bytes);
    }

    /**
     * Uploads the file at path as it is on disk.
     */
    public void upload(String type, String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadImage(type, bytes);
    }

    public void attach(Activity activity) {
        setContext(activity);
    }

    public void start() {
        launchGet();
    }

    public void addArticle(HashMap<String, String> params) {
        addNote(params);
    }

    public void createArticle(HashMap<String, String> params) {
        addNote(params);
    }

    public void editArticle(HashMap<String, String> params) {
        editNote(params);
    }

    public void updateArticle(HashMap<String, String> params) {
        editNote(params);
    }

    public void getArticleDetail(HashMap<String, String> params) {
        getNoteDetail(params);
    }

    public void deleteArticle(HashMap<String, String> params) {
        deleteNote(params);
    }
}
