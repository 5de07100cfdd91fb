/*
 * Fixed record of one download thread's slice: its id, the start and end positions of its range,
 * how much of that range is done, and the URL it belongs to. There are no setters, so the values
 * are fixed once built.
 */
package com.qualarel.didi.client.appmode.my.setting;

public class DownloadInfo {

    private int threadId;// 下载器id
    private int startPos;// 开始点
    private int endPos;// 结束点
    private int completeSize;// 完成度
    private String url;// 下载器网络标识

    /**
     * No range checks are made, and the values are kept exactly as given.
     */
    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = compeleteSize;
        this.url = url;
    }

    /**
     * Leaves every number at zero and the URL null.
     */
    public DownloadInfo() {}

    public String getUrl() {
        return url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    @Override
    public String toString() {
        return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos + ", endPos=" + endPos + ", compeleteSize="
                + completeSize + "]";
    }
}
