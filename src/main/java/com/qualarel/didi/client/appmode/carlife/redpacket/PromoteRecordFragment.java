/*
 * Shows one type of the user's red packet records in a pull-to-refresh XListView and lets the user
 * open or delete them. A load runs in this order: loadRecords posts RequestRunnable 5 ms later,
 * which calls RedPacketApi.getRedPacketListByUser, whose ResponseCallback posts LoadListRunnable
 * to append rows and advance lastId. UpdateListRunnable then rebinds the adapter and clears
 * loading. The loading flag is shared with those helpers and keeps refresh, load-more and
 * initViews from starting a second request while one runs. Deletion goes from a row's delete icon,
 * through a confirmation dialog, to RecordAdapter.deleteRecord, and removeRecord drops a record by
 * id.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PromoteRecordFragment extends BaseFragment implements XListView.XListViewListener {

    /**
     * The helper runnables and callbacks read and write these package-visible fields directly.
     */
    XListView listView;
    private LinearLayout emptyLayout;    //默认情况下，无信息显示

    /**
     * Replaced on every load, and ResponseCallback cancels it on reconnect.
     */
    RedPacketApi requestTask;
    private RedPacketApi deleteTask;
    /**
     * A raw list of RedBagBean. LoadListRunnable appends to this list, and UpdateListRunnable
     * hands it to the adapter.
     */
    List records;
    RecordAdapter adapter;

    /**
     * Set to true by loadRecords and cleared by UpdateListRunnable or by a response that fails to
     * parse.
     */
    boolean loading = false;
    /**
     * The page number sent with each list request, as a decimal string. onRefresh resets it to 1
     * and LoadListRunnable advances it.
     */
    String lastId = "1";
    boolean hasMore = false;

    protected Context context;
    String recordType;
    ResultListener parentPage;
    View anchorView;

    // 供其他类调用私有的 loadRecords
    static void startLoad(PromoteRecordFragment fragment, boolean isFromCache) {
        fragment.loadRecords(isFromCache);
    }

    public PromoteRecordFragment() {
        super();
    }

    /**
     * Only this constructor sets context, recordType, parentPage and anchorView, and the no-arg
     * one leaves them null.
     */
    public PromoteRecordFragment(Context context, String recordType, ResultListener callback, View anchorView) {
        super();
        this.context = context;
        this.recordType = recordType;
        this.parentPage = callback;
        this.anchorView = anchorView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_record, null);
        emptyLayout = (LinearLayout) view.findViewById(R.id.record_list_bg);
        listView = (XListView) view.findViewById(R.id.record_list);
        return view;
    }

    @Override
    public void initViews() {
        // A fragment restored by the no-arg constructor has no context; its activity serves.
        if (context == null) context = getActivity();
        //设置数据源
        if (this.adapter == null) {
            // While a load is already running, no list or adapter is created here.
            if (loading == false) {
                this.records = new ArrayList();
                adapter = new RecordAdapter(records);
                listView.setAdapter(adapter);
                // The first load passes true, so RequestRunnable sends anchorView along with the
                // true flag.
                loadRecords(true);
            }
        } else {
            // A recreated view reuses the existing adapter and its rows instead of reloading.
            listView.setAdapter(this.adapter);

        }
        // Load-more follows the last known hasMore, and updateEmptyView below turns it off again
        // when there are no records.
        listView.setPullLoadEnable(hasMore);
        listView.setPullRefreshEnable(true);
        LogUtil.debug("PromoteRecordFragment", "setListBg");
        updateEmptyView();
    }

    private void loadRecords(boolean isFromCache) {
        // Set before the delayed post, so any trigger arriving in the gap is ignored.
        loading = true;
        // Each load gets a new RedPacketApi bound to a ResponseCallback for this fragment.
        requestTask = new RedPacketApi(new ResponseCallback(this));

        LogUtil.debug("PromoteRecordFragment", "lastid:" + lastId);
        requestTask.setActivity(getActivity());

        // The request runs 5 ms later on the calling thread's looper, and RequestRunnable reads
        // lastId at that point.
        new Handler().postDelayed(new RequestRunnable(this, isFromCache), 5);
    }


    /**
     * Called once a response has been handled. With no attached activity nothing is posted and
     * loading stays true.
     */
    protected void initialize() {
        if (getActivity() != null) getActivity().runOnUiThread(new UpdateListRunnable(this));
    }

    protected void removeRecord(String id) {
        LogUtil.debug("PromoteRecordFragment", "id:" + id);
        if (id != null & id != "") {
            LogUtil.debug("PromoteRecordFragment", "remove is true1");
            if (records != null) {
                LogUtil.debug("PromoteRecordFragment", "remove is true2");
                for (int i = 0; i < records.size(); i++) {
                    LogUtil.debug("PromoteRecordFragment", "remove is true3");
                    // Ids are compared with equals, so records match by value.
                    if (id.equals(((RedBagBean) records.get(i)).getId())) {
                        LogUtil.debug("PromoteRecordFragment", "remove is true");
                        records.remove(i);
                        adapter.setRecords(records);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }
            }

        }

    }

    final void showToast(String message) {
        // Toasts are shown on the UI thread, and when the fragment is detached the message is only
        // logged.
        if (getActivity() != null) getActivity().runOnUiThread(new ToastRunnable(this, message));
        else {
            LogUtil.debug("PromoteRecordFragment", "getActivity is null");
        }
    }

    @Override
    public void initData() {
        // Taps open a record, and this fragment itself receives the refresh and load-more events.
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        if (loading == false) {
            LogUtil.debug("PromoteRecordFragment", "refresh");
            // Refresh is ignored while a load runs. Otherwise it restarts at page 1 with an empty
            // records list and a new adapter.
            lastId = "1";
            records = new ArrayList();
            adapter = new RecordAdapter(records);
            loadRecords(false);
        }

    }

    @Override
    public void onLoadMore() {
        if (loading == false) {
            LogUtil.debug("PromoteRecordFragment", "load");
            // Uses the lastId that LoadListRunnable already advanced, so the following page is
            // requested.
            loadRecords(false);
        }
    }

    public void updateEmptyView() {
        // With no records, the empty layout is shown and load-more is switched off.
        if (records.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(false);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds RedBagBean rows. It keeps its own list reference, and setRecords points it at the
     * fragment's list after each load or removal.
     */
    class RecordAdapter extends BaseAdapter {

        final PromoteRecordFragment fragment = PromoteRecordFragment.this;
        List records;

        public RecordAdapter(List records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift after a removal.
            return position;
        }

        public void setRecords(List records) {
            this.records = records;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            RedBagBean bean = (RedBagBean) records.get(position);
            Context context = parent.getContext();
            // Views are inflated once and cached in a ViewHolder tag, so every view of a recycled
            // row is set again below.
            if (convertView == null) {
                //获取ViewHolder，然后设置参数
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.promote_record_list_item, null);
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_record_list_item_photo);
                holder.redImage = (ImageView) convertView.findViewById(R.id.tv_record_list_item_redimg);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_record_list_item_money);
                holder.remarkText = (TextView) convertView.findViewById(R.id.tv_record_list_item_beizhu);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_record_list_item_person_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_record_list_item_time);
                holder.expiredIcon = (ImageView) convertView.findViewById(R.id.iv_record_list_item_expired);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_record_list_item_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The default image is set first so a recycled row does not keep a previous record's
            // photo. Records whose from is "3" get a fixed default image instead.
            holder.photo.setImageResource(R.drawable.business_head_ico_d);
            if(!TextUtils.isEmpty(bean.getPhoto()))
                ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.photo);
            if (bean.getFrom().equals("3")) {
                holder.photo.setImageResource(R.drawable.no_userhead_default);
            }
            // A project 1 row shows either its expiry time or, when time_out is "0", an expired
            // badge, grey text and a delete icon. A project 2 row always shows the delete icon and
            // no time.
            if ("1".equals(bean.getProject())) {
                holder.redImage.setImageDrawable(context.getResources().getDrawable(R.drawable.prize_ico));
                holder.timeText.setVisibility(View.VISIBLE);
                if ("0".equals(bean.getTimeOut())) {
                    holder.timeText.setVisibility(View.GONE);
                    holder.timeText.setText(context.getResources().getString(R.string.redpacket_list_already_expired));
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.remarkText.setTextColor(0xff999999);
                    holder.moneyText.setTextColor(0xff999999);
                    holder.expiredIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(context.getResources().getString(R.string.redpacket_list_expired_time) + bean.getExpireTime());
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.expiredIcon.setVisibility(View.GONE);
                    holder.remarkText.setTextColor(0xff666666);
                    holder.moneyText.setTextColor(0xff333333);
                }
            } else if ("2".equals(bean.getProject())) {
                holder.redImage.setImageDrawable(context.getResources().getDrawable(R.drawable.redbag_ico2));
                holder.timeText.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.expiredIcon.setVisibility(View.GONE);
                holder.remarkText.setTextColor(0xff666666);
                holder.moneyText.setTextColor(0xff333333);
            }
            { //赋值 

                holder.remarkText.setText(bean.getTitle());
                // The money value is shown followed by 元.
                holder.moneyText.setText(bean.getMoney() + "元");
                holder.nameText.setText(bean.getBusinessname());


                final String type = bean.getProject();
                final String id = bean.getId();
                //删除点击
                holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position, type, id));

                return convertView;
            }

        }

        /**
         * Sends the delete for the record at position in this adapter's list, using the login
         * token. PromoteRecordCallback receives the outcome along with the same position, type and
         * id.
         */
        final void deleteRecord(int position, String recordType, String recordId) {
            deleteTask = new RedPacketApi(new PromoteRecordCallback(this, position, recordType, recordId));
            deleteTask.setActivity(getActivity());
            deleteTask.setLoadingMessage("删除中");
            deleteTask.deleteRedPacketByUser(ClientApplication.getInstance().getLoginInfo().getToken(),
                    ((RedBagBean) records.get(position)).getId(), null, true);
        }

        class ViewHolder {
            ImageView photo;
            ImageView redImage;
            TextView moneyText;
            TextView remarkText;
            TextView nameText;
            TextView timeText;
            ImageView expiredIcon;
            ImageView deleteIcon;
        }

    }
}
