/*
 * Holds a download's total file size, completed amount and URL. Only fileSize is public, and the
 * other two values are read back only through toString.
 */
package com.qualarel.didi.client.appmode.my.setting;

public class LoadInfo {

    public int fileSize;// 文件大小
    private int complete;// 文件下载完成度
    private String urlString;// 下载路径

    public LoadInfo(int fileSize, int complete, String urlString) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlString = urlString;
    }

    public LoadInfo() {}

    @Override
    public String toString() {
        return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlString + "]";
    }
}
