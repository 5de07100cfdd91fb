/*
 * Lists one merchant's comments of a single type in a pull-to-refresh XListView, fetching them
 * from the server page by page. commentNetOperation sends the request with a cursor made of
 * lastTime, lastType and lastId. Its callback hands the JSON to refreshData, which on the UI
 * thread replaces or extends commentList, updates the cursor and end-of-list state, and rebinds
 * MerchantCommentsAdapter through updateMerchantComment. The list view is looked up in
 * createContentView and is needed by initViews and initData. Only the COMMENT_ALL fragment fetches
 * in initData; the others fetch on their first matching setPageIndex call.
 */
package com.qualarel.didi.client.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.TimeHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MerchantCommentList extends BaseFragment {

    private AsyncImageLoader loader = null;
    private MerchantRequestImpl request = null;

    private MerchantCommentsAdapter mMerchantCommentsAdapter = null;
    private XListView lvMerchantComments = null;
    private List<MerchantCommentBean> commentList = null;

    /**
     * Sent to the server as the type filter and compared with the page index in setPageIndex; the
     * center passes 0 to 4.
     */
    private int commentType = 0;// 评论的状态类型
    private String mid = null;// 商户编号
    /**
     * lastId, lastTime and lastType form the paging cursor taken from the last row held; "0" and
     * empty strings ask for the first page.
     */
    private String lastId = "0";// 获取评论列表的最后一条数据ID
    private String lastTime = ""; // 最后一次数据的时间
    private String lastType = "";// 最后一次数据的类型
    /**
     * True from the start of commentNetOperation until its callback arrives, whatever the result.
     */
    private boolean isRefreshing = false;
    /**
     * Set when the last response had fewer than 10 rows or no data array; it blocks further
     * load-more requests.
     */
    private boolean isEnd = false;// 是否到结尾
    private View viewMain = null;

    enum RequestType {
        Refresh, More
    }

    /**
     * Decides in refreshData whether received rows replace the list (Refresh) or are appended to
     * it (More).
     */
    RequestType requestType = RequestType.Refresh;

    public MerchantCommentList(int commentType, String mid) {
        this.commentType = commentType;
        this.mid = mid;
    }

    // ===========================================================
    // Lifecycle Method
    // ===========================================================
    @Override
    public void initData() {
        loader = AsyncImageLoader.getInstance();
        // Creates commentList and the adapter before any request, so refreshData can clear and add
        // to them.
        updateMerchantComment();
        // Only the all-comments fragment loads at start, and it skips the fetch if rows survived
        // from an earlier view.
        if (commentType == 0) {// 全部评价
            if (commentList == null || commentList.size() <= 0)
                commentNetOperation();
        }
    }

    @Override
    public void initViews() {
        // Load-more stays off until a page of at least 10 rows has arrived.
        lvMerchantComments.setPullLoadEnable(false);
        lvMerchantComments.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!isRefreshing) {
                    requestType = RequestType.Refresh;
                    // A refresh restarts the cursor so the server returns the first page again.
                    lastId = "0";
                    lastTime = "";
                    lastType = "";
                    commentNetOperation();
                }
            }

            @Override
            public void onLoadMore() {
                // A pull made while a request runs is ignored; after the end, the load-more
                // indicator is stopped at once instead of fetching.
                if (!isRefreshing && !isEnd) {
                    requestType = RequestType.More;
                    commentNetOperation();
                } else {
                    if (isEnd)
                        lvMerchantComments.stopLoadMore();
                }
            }
        });
    }

    /**
     * 设置数据，刷新页面
     */
    private void refreshData(final String jsonstr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed before this posted runnable runs; onDestroyView nulls
                // lvMerchantComments, so this returns without touching the list.
                if (lvMerchantComments == null)
                    return;
                try {
                    switch (requestType) {
                        case Refresh:
                            // A refresh empties the list before parsing, so a parse failure here
                            // leaves no rows and the empty-state view shows.
                            commentList.clear();
                            break;
                        default:
                            break;
                    }
                    JSONObject jsonobj = new JSONObject(jsonstr);
                    // When data is not an array, the response is handled as an empty final page.
                    if (jsonobj.get("data") instanceof JSONArray) {
                        JSONArray jsonArray = jsonobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = (JSONObject) jsonArray.get(i);
                            commentList.add(MerchantCommentBean
                                    .getMerchantComment(temp));
                        }
                        if (commentList.size() > 0) {
                            // The next page's cursor comes from the last row now held, so after a
                            // refresh with rows it points into the new first page.
                            lastId = commentList.get(commentList.size() - 1)
                                    .getId();
                            lastTime = commentList.get(commentList.size() - 1)
                                    .getCreateTime();
                            lastType = commentList.get(commentList.size() - 1)
                                    .getType();
                            isShowNoneView(false);
                        } else {
                            isShowNoneView(true);
                        }
                        // A full page means more may follow: 10 rows enable load-more, while 7
                        // rows mark the end and disable it.
                        if (jsonArray.length() >= 10) {
                            isEnd = false;
                            lvMerchantComments.setPullLoadEnable(true);
                        } else {
                            isEnd = true;
                            lvMerchantComments.setPullLoadEnable(false);
                        }
                    } else {
                        isEnd = true;
                        lvMerchantComments.setPullLoadEnable(false);
                        isShowNoneView(true);
                    }
                    // Rebinds the adapter so the list shows the changed rows.
                    updateMerchantComment();
                } catch (JSONException e) {
                    updateMerchantComment();
                    showToast(getString(R.string.fail_get_out),
                            TipsToast.DialogType.LOAD_FAILURE);
                    isShowNoneView(true);
                }
            }
        });
    }

    public void setPageIndex(int index) {
        // Fetches only when index equals this fragment's type and no rows are held yet. With the
        // center's tab order, index 2 starts the middle-comment fragment's first fetch, and later
        // visits fetch nothing.
        if (commentType == index) {
            if (commentList == null || commentList.size() <= 0)
                commentNetOperation();
        }
    }

    private void isShowNoneView(boolean isShow) {
        if (isShow) {
            // The empty-state view appears only when the list is empty, so a failure after rows
            // were loaded keeps those rows visible.
            if (commentList == null || commentList.size() == 0)
                CommonDataNone.showNoneView(viewMain, R.drawable.no_list_state, "还没此类评论");
        } else {
            CommonDataNone.hideNoneView(viewMain);
        }

    }

    /**
     * 获取网络评论数据
     */
    private void commentNetOperation() {
        // Set before the request so that pulls made while it runs are ignored; the callback clears
        // it first, for every message type.
        isRefreshing = true;
        request = new MerchantRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
                isRefreshing = false;
                // Only OK responses reach refreshData; FAILED and TIMEOUT show a toast and the
                // empty-state view, and any other type only stops the indicators.
                switch (receiveInfo.getMsgType()) {
                    case OK:
                        refreshData(receiveInfo.getJsonStr());
                        break;
                    case FAILED:
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.fail_get_out),
                                        TipsToast.DialogType.LOAD_FAILURE);
                                isShowNoneView(true);
                            }
                        });
                        break;
                    case TIMEOUT:
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.time_out),
                                        TipsToast.DialogType.LOAD_FAILURE);
                                isShowNoneView(true);
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Both indicators are stopped whatever the request type or result. This runnable
                // is queued after the result handling, so they stop after the rows are updated.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lvMerchantComments != null) {
                            lvMerchantComments.stopRefresh();
                            lvMerchantComments.stopLoadMore();
                        }
                    }
                });
            }
        });
        request.setActivity(getActivity());
        request.setDialogTitle("获取评论列表中...");
        // Parameters are the logged-in user's id, the merchant id, the comment type as text and
        // the paging cursor.
        request.getMerchantCommentList(ClientApplication.getApplication()
                .getLoginInfo().getUserId(), this.mid, String
                .valueOf(this.commentType), this.lastTime, this.lastType,
                this.lastId);
    }

    @Override
    public void onResume() {
        // commentList exists whenever the adapter does, since updateMerchantComment creates the
        // list before the adapter.
        if (mMerchantCommentsAdapter != null && commentList.size() > 0) {
            mMerchantCommentsAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * 更新界面展示数据
     */
    private void updateMerchantComment() {
        if (commentList == null)
            commentList = new ArrayList<MerchantCommentBean>();
        if (mMerchantCommentsAdapter == null) {
            // The adapter keeps a reference to commentList itself, so refreshData's clear and add
            // calls change its data directly; setNew reassigns that same list and notifies.
            mMerchantCommentsAdapter = new MerchantCommentsAdapter(commentList);
            lvMerchantComments.setAdapter(mMerchantCommentsAdapter);
        } else {
            mMerchantCommentsAdapter.setNew(commentList);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        viewMain = inflater.inflate(R.layout.personal_service_record_vp_item,
                container, false);
        // Must be found here, because initViews and initData use lvMerchantComments.
        lvMerchantComments = (XListView) viewMain
                .findViewById(R.id.lvMSRItemMyService);
        return viewMain;
    }

    // ===========================================================
    // Inner class
    // ===========================================================
    private class MerchantCommentsAdapter extends BaseAdapter {
        private List<MerchantCommentBean> merchantsList = null;

        public MerchantCommentsAdapter(List<MerchantCommentBean> merchants) {
            merchantsList = merchants;
        }

        /**
         * 更换数据
         */
        public void setNew(List<MerchantCommentBean> list) {
            merchantsList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return merchantsList != null ? merchantsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return merchantsList != null ? merchantsList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MerchantsHolder holder = null;
            // Rows are recycled. A new row inflates the layout and caches its views in a
            // MerchantsHolder tag, and a reused row takes them back from the tag, so every field
            // below is reset on each bind.
            if (convertView == null) {
                holder = new MerchantsHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.merchant_comments_lv_item, null);
                holder.ivMCIAvator = (CircleImageView) convertView
                        .findViewById(R.id.ivMCIAvator);
                holder.tvMCIUserName = (TextView) convertView
                        .findViewById(R.id.tvMCIUserName);
                holder.rbMCIStarts = (RatingBar) convertView
                        .findViewById(R.id.rbMCIStarts);
                holder.tvMCIContent = (TextView) convertView
                        .findViewById(R.id.tvMCIContent);
                holder.tvMCIServiceName = (TextView) convertView
                        .findViewById(R.id.tvMCIServiceName);
                holder.tvMCIDate = (TextView) convertView
                        .findViewById(R.id.tvMCIDate);
                holder.tvMCIMerchantReply = (TextView) convertView
                        .findViewById(R.id.tvMCIMerchantReply);
                holder.gvMCIImage = (HZSVGridView) convertView
                        .findViewById(R.id.gvMCIImage);
                convertView.setTag(holder);
            } else {
                holder = (MerchantsHolder) convertView.getTag();
            }

            final MerchantCommentBean comment = (MerchantCommentBean) getItem(position);
            // An empty photo URL shows the default avatar instead of queuing a load.
            if (!comment.getPhoto().equals("")) {
                loader.addTask(comment.getPhoto(), holder.ivMCIAvator);
            } else {
                holder.ivMCIAvator.setImageResource(R.drawable.nohead_ico2);
            }
            holder.tvMCIUserName.setText(comment.getNickName());
            Drawable img = null;
            // rankId "2" and "3" each pick their own badge drawable, and any other value gets the
            // huiyuan badge, which is drawn to the right of the nickname.
            if (comment.getRankId().equals("2")) {
                img = getResources().getDrawable(R.drawable.mayuan);
            } else if (comment.getRankId().equals("3")) {
                img = getResources().getDrawable(R.drawable.madai);
            } else {
                img = getResources().getDrawable(R.drawable.huiyuan);
            }
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.tvMCIUserName.setCompoundDrawables(null, null, img, null);
            // cc must be a whole-number string; otherwise Integer.valueOf throws
            // NumberFormatException.
            holder.rbMCIStarts.setRating(Integer.valueOf(comment.getCc()));
            // Empty comment text is shown as "好评".
            holder.tvMCIContent
                    .setText(comment.getContent().equals("") ? "好评" : comment
                            .getContent());
            if (comment.getImageList() != null
                    && comment.getImageList().size() > 0) {
                holder.gvMCIImage.setVisibility(View.VISIBLE);
                ImagesAdapter mImagesAdapter = new ImagesAdapter(
                        comment.getImageList());
                holder.gvMCIImage.setcWidth(46);
                holder.gvMCIImage.setAdapter(mImagesAdapter);
                // The listener is set on every bind and captures this row's comment, so a recycled
                // grid opens the images of the row it now shows.
                holder.gvMCIImage
                        .setGvItemClickListener(new HZSVGridView.onGvItemClickListener() {
                            @Override
                            public void onGvItemClick(AdapterView<?> parent,
                                                      View view, int position, long id) {
                                // A click on an empty URL does nothing. Otherwise all of the
                                // comment's URLs go to ImageBrowserAct as an array, with the
                                // clicked position as the starting index.
                                if (!comment.getImageList().get(position)
                                        .equals("")) {
                                    String[] urls = new String[comment.getImageList().size()];
                                    Intent intent = new Intent(getActivity(),
                                            ImageBrowserAct.class);
                                    intent.putExtra(
                                            "image_urls",
                                            comment.getImageList().toArray(urls));
                                    intent.putExtra(
                                            "image_index",
                                            position);
                                    startActivity(intent);
                                }
                            }
                        });
            } else {
                holder.gvMCIImage.setVisibility(View.GONE);
            }
            // Both branches set visibility so that a recycled row doesn't keep the previous
            // comment's state; the same holds for the merchant reply below.
            if (comment.getName().equals("")) {
                holder.tvMCIServiceName.setVisibility(View.GONE);
            } else {
                holder.tvMCIServiceName.setVisibility(View.VISIBLE);
                holder.tvMCIServiceName.setText(comment.getName());
            }
            // createTime is shown through TimeHelper.friendly_time, not as stored.
            holder.tvMCIDate.setText(TimeHelper.friendly_time(comment
                    .getCreateTime()));
            if (comment.getFeedback().equals("")) {
                holder.tvMCIMerchantReply.setVisibility(View.GONE);
            } else {
                holder.tvMCIMerchantReply.setVisibility(View.VISIBLE);
                holder.tvMCIMerchantReply.setText("商户回复："
                        + comment.getFeedback());
            }
            return convertView;
        }

        public class MerchantsHolder {
            CircleImageView ivMCIAvator;
            TextView tvMCIUserName;
            RatingBar rbMCIStarts;
            TextView tvMCIContent;
            TextView tvMCIServiceName;
            TextView tvMCIDate;
            TextView tvMCIMerchantReply;
            HZSVGridView gvMCIImage;
        }
    }

    /**
     * Backs one comment's image grid and holds that comment's URL list directly.
     */
    class ImagesAdapter extends BaseAdapter {
        List<String> iamgesList;
        LayoutInflater mInflater;

        public ImagesAdapter(List<String> list) {
            iamgesList = list;
            mInflater = LayoutInflater.from(MerchantCommentList.this
                    .getActivity());
        }

        @Override
        public int getCount() {
            return iamgesList != null ? iamgesList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return iamgesList != null ? iamgesList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;

            if (contentView == null) {
                holder = new ViewHolder();
                contentView = mInflater.inflate(R.layout.found_main_gv_item,
                        null);
                holder.mImg = (ImageView) contentView
                        .findViewById(R.id.found_main_img);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            holder.mImg.setImageResource(R.drawable.renwu);
            return contentView;
        }

        public class ViewHolder {
            ImageView mImg;
        }
    }

    // ===========================================================
    // Assistant function
    // ===========================================================
    private void showToast(String content, TipsToast.DialogType type) {
        TipsToast.showToast(getActivity(), content, 0, type);
    }

    
    public boolean debug() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Stops any request in flight and clears isRefreshing, so the recreated view can fetch
        // again.
        if (request != null) {
            request.stop();
            request = null;
            isRefreshing = false;
        }
        // With the list view gone, pending refreshData runnables return early.
        if (lvMerchantComments != null)
            lvMerchantComments = null;
        if (loader != null) {
            loader.resetImageParms();
            loader.release();
        }
        // Dropping the adapter makes updateMerchantComment build a new one for the next list view.
        // commentList itself is kept, so initData and setPageIndex skip refetching while it still
        // holds rows.
        mMerchantCommentsAdapter = null;
        super.onDestroyView();
    }

}
