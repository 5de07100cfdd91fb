package com.qualarel.didi.client.appmode.index.index;

/**
 * 首页 classid 为 "2" 的频道页；与其它频道一样按 classid 列出文章（没有文件说明它的不同之处）
 */
public class ClassIdFragment extends DefaultFragment {
}
