/*
 * Shows a paged, pull-to-refresh list of notes fetched through ShopApi and opens a tapped note's
 * link in ShareNetWebview. Every request made by loadData hands its response to the handler, which
 * parses the data array into NoteItem objects. The handler replaces the list when page is 1,
 * appends otherwise, and enables load-more only after a full page. initViews starts the first load
 * and initData wires refresh and load-more, both of which do nothing while the shared loading flag
 * is set. When the fragment resumes after a row was opened, refreshItemStats refetches that row's
 * page and updates its read and praise counts in place.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedNotesFragment extends BaseFragment {

    LinearLayout contentLayout;
    XListView listView;
    private LinearLayout listBackground;
    View headerView;
    /**
     * Raw list of NoteItem objects that the adapter reads directly; the handler and
     * refreshItemStats mutate it on the UI thread before calling notifyDataSetChanged.
     */
    List items;
    NoteAdapter adapter;
    ShopApi shopApi;
    /**
     * 1-based number of the page last requested; onLoadMore increments it before the request and
     * the handler steps it back when a response is not OK.
     */
    int page = 1;
    /**
     * Position of the last opened row, or -1 when none; set by the row click and consumed by
     * onResume.
     */
    int clickedPosition = -1;
    private ImageLoader imageLoader;
    private boolean firstLoad = true;
    /**
     * Set by the refresh and load-more listeners and cleared in the handler's finally block, so a
     * second pull is ignored until the first response arrives.
     */
    boolean loading = false;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_daily_recommaned, null, false);
        // Looked up in the activity rather than in this fragment's view, so the hosting activity's
        // layout must contain the tab group; it is only passed to the API on a reload.
        headerView = getActivity().findViewById(R.id.personal_daily_recommand_tabGroup);
        contentLayout = (LinearLayout) view.findViewById(R.id.personal_daily_recommaned_ll);
        listBackground = (LinearLayout) view.findViewById(R.id.personal_daily_recommaned_list_bg);
        listView = (XListView) view.findViewById(R.id.personal_daily_recommaned_list);
        return view;
    }

    @Override
    public void initViews() {
        items = new ArrayList();
        adapter = new NoteAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        imageLoader = ImageLoader.getInstance();
        // The first load goes through the reload path, and the content stays hidden until an OK
        // response makes it visible.
        loadData(true);
        contentLayout.setVisibility(View.GONE);
        // Shows the empty-list background, since the list is still empty at this point.
        initialize();
    }

    private void loadData(final boolean reload) {
        // A new ShopApi per call replaces the field, so the RECONNECT branch in the handler acts
        // on the instance of the latest request.
        shopApi = new ShopApi(new ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // Responses are forwarded as message 0 so that parsing and view updates run on the
                // handler's thread, not in the API callback.
                handler.sendMessage(handler.obtainMessage(0, response));
            }
        });
        shopApi.setActivity(getActivity());
        if (reload) {
            // On reload the request is posted to the header view's queue and gets the header view
            // and true; a plain load sends null and false right away.
            headerView.post(new Runnable() {

                @Override
                public void run() {
                    shopApi.getTypedNoteList(page, headerView, true);

                }
            });

        } else {
            shopApi.getTypedNoteList(page, null, false);

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResponseListener.Response response = (ResponseListener.Response) msg.obj;
            try {
                JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                switch (response.getStatus()) {
                    case OK:
                        contentLayout.setVisibility(View.VISIBLE);
                        JSONArray array = json.getArray("data");
                        // Page 1 replaces the list and later pages append, e.g. after page 2
                        // returns 10 entries the list holds 20.
                        if (page == 1) {
                            items.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // A malformed entry is skipped and the remaining entries are still
                            // added.
                            try {
                                JsonWrapper entry = new JsonWrapper(array.getJSONObject(i));
                                NoteItem noteItem = new NoteItem();
                                noteItem.setId(entry.getString("id"));
                                noteItem.setTitle(entry.getString("title"));
                                noteItem.setRead(entry.getString("pv"));
                                noteItem.setPraise(entry.getString("click"));
                                noteItem.setImage(entry.getString("image"));
                                noteItem.setLink(entry.getString("link"));
                                items.add(noteItem);
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        initialize();
                        adapter.notifyDataSetChanged();

                        // a page holds 10 entries; a shorter one means there is nothing more to load
                        if (array.length() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        break;
                    // After reconnecting, the same page is requested again through the reload
                    // path.
                    case RECONNECT:
                        shopApi.reconnect();
                        loadData(true);
                        break;
                    default:
                        // Undoes the increment from onLoadMore so the next pull asks for the same
                        // page again; page never drops below 1 here.
                        if (page > 1) {
                            page--;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after every outcome, including unparsable JSON, so both indicators stop and
                // the listeners accept the next pull.
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }
    };

    /**
     * The empty-list background is visible exactly when items is empty.
     */
    public void initialize() {
        if (items.size() == 0) {
            listBackground.setVisibility(View.VISIBLE);
        } else {
            listBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                    if (!loading) {
                        loading = true;
                    // Load-more stays off during a refresh; the handler re-enables it only when
                    // the new first page is full.
                    listView.setPullLoadEnable(false);
                    // Resetting to page 1 makes the handler clear the old items before adding the
                    // new ones.
                    page = 1;
                    loadData(false);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    page++;
                    loading = true;
                    loadData(false);
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one; with clickedPosition at -1 nothing is
        // requested.
        refreshItemStats(clickedPosition);
        super.onResume();
    }

    // reloads the page holding the last opened item to update its read and praise counts
    private void refreshItemStats(final int position) {
        // Cleared first so that later resumes without a new click do not repeat the request.
        clickedPosition = -1;
        if (position >= 0) {

            // A separate ShopApi leaves the shopApi field and the paging state of the main list
            // untouched.
            ShopApi api = new ShopApi(new ResponseListener() {

                @Override
                public void onResponse(Response response) {

                    try {
                        JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                        switch (response.getStatus()) {
                            case OK:
                                final JSONArray array = json.getArray("data");
                                // This callback is not routed through the handler, so the items are
                                // updated and the adapter is notified on the UI thread explicitly.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Only the row at position is compared against each
                                            // returned id, and its counts are copied from the
                                            // first match; the size check skips the update if the
                                            // list has shrunk below that position since the click.
                                            for (int i = 0; i < array.length() && position < items.size(); i++) {
                                                JsonWrapper entry = new JsonWrapper(array.getJSONObject(i));
                                                String id = entry.getString("id");
                                                NoteItem item = (NoteItem) items.get(position);
                                                if (item.getId().equals(id)) {
                                                    item.setRead(entry.getString("pv"));
                                                    item.setPraise(entry.getString("click"));
                                                    break;
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Rows are taken to come ten per page, so position 0 to 9 maps to page 1 and position
            // 23 maps to 23 / 10 + 1 = 3.
            api.getTypedNoteList(position / 10 + 1, null, false);
        }
    }

    class NoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NoteItem item = (NoteItem) items.get(position);
            ViewHolder holder;
            // Inflates a row once and caches its child views in a ViewHolder tag; recycled rows
            // reuse the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.personal_daily_recommaned_list_item, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.personal_daily_recommanded_list_item_content);
                holder.readView = (TextView) convertView.findViewById(R.id.personal_daily_recommanded_list_item_read);
                holder.praiseView = (TextView) convertView
                        .findViewById(R.id.personal_daily_recommanded_list_item_praise);
                holder.imageView = (ImageView) convertView.findViewById(R.id.persoanl_daily_recommaned_list_item_im);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.persoanl_daily_recommaned_list_item_all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item.getTitle() != null) {
                holder.titleView.setText(item.getTitle());
            } else {
                // Cleared explicitly so that a recycled row does not keep the previous row's
                // title.
                holder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(item.getImage())) {
                // The placeholder is set before the asynchronous load so that a recycled row does
                // not show the previous image meanwhile.
                holder.imageView.setImageResource(R.drawable.daily_recommend_bg);
                imageLoader.displayImage(((NoteItem) items.get(position)).getImage(), holder.imageView);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }


            String raedstr = getResources().getString(R.string.activity_my_page_my_notes_list_item_read);
            // The string resource is a format pattern whose single argument is the read count as
            // received.
            holder.readView.setText(String.format("" + raedstr, item.getRead()));


            String zanstr = getResources().getString(R.string.activity_my_page_my_notes_list_item_zan);
            holder.praiseView.setText(String.format("" + zanstr, item.getPraise()));

            // Each bind replaces the listener, so a recycled row always opens the item it
            // currently shows.
            holder.itemLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Remembered so that onResume can refresh this row's counts when the user
                    // returns from the web view.
                    clickedPosition = position;
                    Intent intent = new Intent(getActivity(), ShareNetWebview.class);
                    intent.putExtra("url", item.getLink());
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    class ViewHolder {
        TextView titleView;
        TextView readView;
        TextView praiseView;
        ImageView imageView;
        LinearLayout itemLayout;
    }

    /**
     * Holds one note's values as strings, exactly as received; read comes from "pv" and praise
     * from "click".
     */
    class NoteItem {

        private String id;
        private String title;
        private String read;
        private String praise;
        private String image;
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

    }
}
