package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

/**
 * One block of a note or introduction being written: its type (0 title, 1 text, 2 image,
 * 3 goods), its content (text, or an image's path or address) and its labels.
 */
public class ArticleBlock {
    private int type;
    private String content;
    private List labels;

    public ArticleBlock(int type, String content, List labels) {
        this.type = type;
        this.content = content;
        this.labels = labels;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
