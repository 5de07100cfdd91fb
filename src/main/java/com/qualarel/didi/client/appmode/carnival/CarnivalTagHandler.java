package com.qualarel.didi.client.appmode.carnival;

import com.qualarel.didi.client.common.views.tagview.TagItem;

/**
 * 嘉年华标签组（TagListViewTwo）选中某个标签时得到通知
 */
public interface CarnivalTagHandler {
    void onTagSelected(TagItem tag);
}
