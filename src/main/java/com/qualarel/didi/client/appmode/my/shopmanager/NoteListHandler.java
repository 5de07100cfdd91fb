/*
 * Handles note-list server replies on the Handler's thread and updates ShopNotesFragment. msg.obj
 * carries a ResponseListener.Response, and msg.what selects the action. Value 0 fills or extends
 * notesList from "data". Values 1 and 2 reload the list and show an unstick or stick toast. A
 * RECONNECT status reconnects notesTask and loads again. Whatever the outcome, the finally block
 * clears the fragment's refreshing flag and stops both list indicators, so NoteListRefreshListener
 * can accept the next gesture.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记列表异步响应处理器。
 *
 * <p>根据 {@code message.what} 分发：
 * <ul>
 *   <li>{@code 0} — 列表加载结果</li>
 *   <li>{@code 1} — 取消置顶成功回执</li>
 *   <li>{@code 2} — 置顶成功回执</li>
 * </ul>
 *
 * @see ShopNotesFragment#loadNotes(boolean)
 */
class NoteListHandler extends Handler {

    /** 所属 Fragment 引用，供 handleMessage 内部访问 Fragment 实例字段与方法 */
    final ShopNotesFragment fragment;

    NoteListHandler(ShopNotesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // The JSON is parsed before the status is checked. If it is malformed, no branch runs,
            // not even the toasts for msg.what 1 or 2, and control goes straight to finally.
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));

            switch (response.getStatus()) {
                case OK:
                    if (msg.what == 1) { // 取消置顶提示
                        fragment.loadNotes(false);
                        ToastUtil.show(fragment.getActivity(), fragment.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick_success_cancle), 0, ToastUtil.ToastStyle.LOAD_SUCCESS);
                    } else if (msg.what == 2) { // 置顶提示
                        fragment.loadNotes(false);
                        ToastUtil.show(fragment.getActivity(), fragment.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick_success), 0, ToastUtil.ToastStyle.LOAD_SUCCESS);
                    } else if (msg.what == 0) { // 成功返回列表
                        fragment.notesContainer.setVisibility(View.VISIBLE);
                        JSONArray dataArray = jsonWrapper.getArray("data");
                        // pageIndex 1 means a pull-to-refresh (NoteListRefreshListener sets it to
                        // 1), so the old rows are dropped. Higher pages append.
                        if (fragment.pageIndex == 1) { //刷新时清除之前的列表
                            fragment.notesList.clear();
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            try {
                                JsonWrapper item = new JsonWrapper(dataArray.getJSONObject(i));
                                ShopNotesFragment.NoteItem noteItem = fragment.new NoteItem();
                                // The setter names do not match the JSON keys. Each key goes into
                                // the setter on its line, and readers must use the matching
                                // getter: getContent is the id, getTime the title, getNoteId the
                                // share link, getTitle the description.
                                noteItem.setContent(item.getString("id"));              // 笔记id
                                noteItem.setTime(item.getString("title"));              // 标题
                                noteItem.setReadCount(item.getString("add_time"));      // 添加时间
                                noteItem.setPraiseCount(item.getString("pv"));          // 访问数
                                noteItem.setStickState(item.getString("click"));        // 点击数
                                noteItem.setImageUrl(item.getString("image"));          // 图片url
                                noteItem.setShareUrl(item.getString("link"));           // 详情url
                                noteItem.setNoteId(item.getString("share"));            // 分享链接
                                noteItem.setTopState(item.getString("m_sort"));         // 排序
                                noteItem.setTitle(item.getString("desc"));              // 描述
                                fragment.notesList.add(noteItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        fragment.initialize();
                        fragment.notesAdapter.notifyDataSetChanged();
                        // Treats 10 as the page size. A page of 7 items means no further page, so
                        // pull-to-load is turned off. A full page of 10 keeps it on.
                        if (dataArray.length() < 10) {
                            fragment.notesListView.setPullLoadEnable(false);
                        } else {
                            fragment.notesListView.setPullLoadEnable(true);
                        }
                    }
                    break;
                case RECONNECT:
                    // Reconnects first, then reloads with true, the only call here that passes
                    // true.
                    fragment.notesTask.reconnect();
                    fragment.loadNotes(true);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally { // 还原刷新标记
            fragment.refreshing = false;
            fragment.notesListView.stopRefresh();
            fragment.notesListView.stopLoadMore();
        }
    }
}
