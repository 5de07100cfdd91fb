/*
 * Appends text to, reads whole files from and deletes files in the app's private internal storage
 * through the Context it is given. Read and write errors are printed and swallowed, so callers
 * never see an exception.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class LocalFileStore {
	public static String FILE_NAME="volation.txt";
	
    private Context context;
    public LocalFileStore(Context context ) {
    	this.context=context;
    }
    /**
     * 追加写入应用内部文件
     * @param name
     * @param text
     */
    public void writeFile( String name,String text) {
        try {
            // MODE_APPEND keeps the earlier contents, so repeated calls build up text instead of
            // replacing it.
            FileOutputStream write=context.openFileOutput(name, Context.MODE_APPEND);
            write.write(text.getBytes());
            write.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 读取应用内部文件
     * @param name
     * @return
     */
    public String readFile(String name) {
        // Returned as is when the file is missing or reading fails, so a failed read looks the
        // same as an empty file.
        String res="";
        
        try {
            FileInputStream read = context.openFileInput(name);
            if (read != null) {
                // The buffer is sized from available() and filled by a single read, and the bytes
                // are decoded as UTF-8.
                byte[] buffer = new byte[read.available()];
                read.read(buffer);
                res=EncodingUtils.getString(buffer,"UTF-8");
                read.close();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * 删除文件
     * @param name
     * @return
     */
    public boolean deleteFile(String name) {
        // Returns false when nothing was deleted, for example when the file does not exist.
        return context.deleteFile(name);
    }
	   
}
