package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * PersonalRequest under the name its upload screens use: an image upload, from bytes or from a
 * file.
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
            bytes = new byte[0];
        }
        uploadImage(type, bytes);
    }
}
