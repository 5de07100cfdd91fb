package com.qualarel.didi.client.common.chat.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.utils.DateUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.SlideItemView;
import com.qualarel.didi.client.common.views.SlideListView;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.handler.XmppMessageReceiptListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements MsgManager.MsgListener,
        SlideItemView.OnSlideStatusListener, XmppMessageReceiptListener {
    SlideListView msgListView;
    private RelativeLayout llBottom;
    CheckBox cbSelectAll;
    TextView tvDelete;
    MsgAdapter adapter = null;
    SlideItemView openedSlideView = null;
    /**
     * Static, so the list outlives an activity instance. onDestroy sets it back to null, so the
     * next instance starts from a fresh list.
     */
    public static List<MsgCenterMsgBean> msgList = null;
    private ImageLoader imageLoader = null;
    boolean isEditMode = false;
    int selectedCount = 0;
    ImageButton editButton = null;
    private LinearLayout llEmpty;
    private LinearLayout llNet;
    TextView tvMsgCenterSelectAll;
    private final int initialCount = 0;
    boolean selectAllFlag = true;
    public Handler handler = new MsgCenterHandler(this);

    /**
     * Fires on every connectivity change. The banner is recomputed from the current network state
     * rather than from the intent.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetView();
        }
    };

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void initData() {
        imageLoader = ImageLoader.getInstance();
        MsgManager.getInstance().addListener(this);
        loadData();
        updateEmptyView();
        MessageManagerHandler.getInstance(MsgCenterActivity.this).addOnMessageReceiptListener(this);
        updateNetView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reload only once an adapter exists; the first load happens in initData.
        if (adapter != null) {
            loadData();
            updateEmptyView();
        }
        MsgManager.getInstance().notifyEnabled = true;
        super.onResume();
    }

    @Override
    public void initEvents() {
        msgListView.setMyOnItemOnClickListener(new MsgCenterItemClickListener(MsgCenterActivity.this));
        cbSelectAll.setOnCheckedChangeListener(new SelectAllCheckListener(MsgCenterActivity.this));
        tvMsgCenterSelectAll.setOnClickListener(new SelectAllClickListener(MsgCenterActivity.this));
        tvDelete.setOnClickListener(new DeleteClickListener(MsgCenterActivity.this));
    }

    /**
     * With no login, msgList keeps its previous contents, or an empty list on the first load, so
     * refreshAdapter never gets null from here.
     */
    void loadData() {

        if (msgList == null) {
            msgList = new ArrayList<MsgCenterMsgBean>();
        }
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            msgList = MsgCenterManager.getInstance().getMsgCenterList();
        }

        refreshAdapter();
    }

    /**
     * The first call creates and attaches the adapter. Later calls swap the data, which also
     * clears every checkbox selection through selectNone.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new MsgAdapter(msgList);
            msgListView.setAdapter(adapter);
        } else {
            adapter.updateData(msgList);
        }
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.msg_center);
        msgListView = (SlideListView) findViewById(R.id.lvMessageCenter);
        msgListView.setVisibility(View.VISIBLE);
        llBottom = (RelativeLayout) findViewById(R.id.llMCBottom);
        tvDelete = (TextView) findViewById(R.id.tvMCDelete);
        cbSelectAll = (CheckBox) findViewById(R.id.cbMCAllSelect);
        llEmpty = (LinearLayout) findViewById(R.id.message_list_bg);
        llNet = (LinearLayout) findViewById(R.id.ll_msg_center_nonet);
        tvMsgCenterSelectAll = (TextView) findViewById(R.id.tv_msgcenter_allselect);
        CommonTitleBar.addTitleWithImage(this, getString(R.string.msg_text),new BackClickListener(MsgCenterActivity.this),
                R.drawable.selector_bt_edit,new EditClickListener(MsgCenterActivity.this));
    }


    class MsgAdapter extends BaseAdapter {
        final MsgCenterActivity activity = MsgCenterActivity.this;

        private List<MsgCenterMsgBean> dataList;
        private LayoutInflater inflater;
        /**
         * Maps a list position to a Boolean checked flag. getView unboxes the entry for its
         * position, so every position below getCount needs an entry. selectNone and selectAll
         * rebuild the whole map from the list size. updateSelectAll compares its size with
         * selectedCount to decide whether everything is selected.
         */
        HashMap selectMap = null;

        @SuppressWarnings("unchecked")
        public MsgAdapter(List<MsgCenterMsgBean> dataList) {
            super();
            this.dataList = dataList;
            selectMap = new HashMap();
            inflater = getLayoutInflater();
            selectNone(this.dataList);
        }

        public void updateData(List<MsgCenterMsgBean> dataList) {
            this.dataList = dataList;
            selectNone(this.dataList);
            selectedCount = 0;
            tvDelete.setText("删除" + "(" + selectedCount + ")");
            updateSelectAll();
            notifyDataSetChanged();
        }

        /**
         * A null list leaves the map untouched. Otherwise the map is rebuilt with one false entry
         * per position; for example, 3 items give {0=false, 1=false, 2=false}.
         */
        public void selectNone(List<MsgCenterMsgBean> dataList) {
            if (dataList != null) {
                selectMap.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    selectMap.put(i, false);
                }
            }
        }

        public void selectAll(List<MsgCenterMsgBean> dataList) {
            if (dataList != null) {
                selectMap.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    selectMap.put(i, true);
                }
            }
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList != null ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public CircleImageView ivMsgImg;
            public TextView tvMsgCount, tvDate, tvTitle, tvLastContent, tvRightDelete;
            public LinearLayout llRightPart;
            public CheckBox cbSelect;
            LinearLayout llRespond;
            LinearLayout llRespondMsgRes;
            TextView tvRespondMsgNum;
            ImageView ivRespondType;

            ViewHolder(View view) {
                ivMsgImg = (CircleImageView) view.findViewById(R.id.ivMCIMsgImg);
                tvMsgCount = (TextView) view.findViewById(R.id.tvMCIMsgCount);
                tvDate = (TextView) view.findViewById(R.id.tvMCIDate);
                tvTitle = (TextView) view.findViewById(R.id.tvMCITitle);
                tvLastContent = (TextView) view.findViewById(R.id.tvMCILastContent);
                tvRightDelete = (TextView) view.findViewById(R.id.tvMCIRDelete);
                llRightPart = (LinearLayout) view.findViewById(R.id.llRightPart);
                cbSelect = (CheckBox) view.findViewById(R.id.cbMCISelect);
                llRespond = (LinearLayout) view.findViewById(R.id.ll_msg_center_respond);
                llRespondMsgRes = (LinearLayout) view.findViewById(R.id.ll_msg_center_respond_msgres);
                tvRespondMsgNum = (TextView) view.findViewById(R.id.tv_msg_center_respond_msgnum);
                ivRespondType = (ImageView) view.findViewById(R.id.iv_msg_center_respond_type);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are always SlideItemView wrappers, so a recycled convertView can be cast
            // directly. The holder lives in its tag.
            SlideItemView slideItemView = (SlideItemView) convertView;
            ViewHolder holder;

            if (slideItemView == null) {
                View itemView = inflater.inflate(R.layout.msg_center_lv_item,
                        null);
                slideItemView = new SlideItemView(MsgCenterActivity.this, R.layout.msg_center_lv_item_right_part,
                        R.id.view_content);

                slideItemView.setMainContentView(itemView);
                // The lookups run on the wrapper, so views from both the main content and the
                // right-part layout are found.
                holder = new ViewHolder(slideItemView);
                slideItemView.setRightPart(
                        msgListView.getRightViewWidth(), holder.llRightPart);
                slideItemView.setOnSlideListener(MsgCenterActivity.this);
                slideItemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MsgCenterMsgBean msg = (MsgCenterMsgBean) getItem(position);

            // The bean keeps a reference to the row that currently shows it. Closing the slide
            // resets any open delete panel the recycled row carried over from another item.
            msg.slideView = slideItemView;
            msg.slideView.closeSlide();

            holder.tvLastContent.setText(msg.getContent());
            String title = "";
            switch (msg.getType()) {
                case -23:
                    title = "系统消息";
                    holder.llRespond.setVisibility(View.GONE);
                    // Clear the left drawable, because a recycled row may still show a sending or
                    // failed icon.
                    holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                    break;
                case -25:
                    title = "订单助手";
                    holder.llRespond.setVisibility(View.GONE);
                    holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                    break;
                case -27:
                    title = "钱包助手";
                    holder.llRespond.setVisibility(View.GONE);
                    holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                    break;
                case 2:
                    title = msg.getTitle();
                    String mid = msg.getMid();
                    XmppMsgBean xmppMsg = XmppMsgDao.getInstance().findByMid(
                            mid);
                    // Without a stored XMPP record that has a sid, the row uses the bean's own
                    // fields. The respond strip shows only for demand messages, and its count area
                    // is made invisible but keeps its space. The status icon comes from
                    // IMMsgManager.
                    if (xmppMsg == null || xmppMsg.getSid() == null) {
                        LogUtil.e("MsgCenterActivity", "msg.getMsgtype():" + msg.getMsgtype());
                        if (Msg.MsgKind.DEMANDMSG.toString().equals(msg.getMsgtype())) {
                            LogUtil.e("MsgCenterActivity", "xmppMsg is null but last is demand");
                            holder.llRespond.setVisibility(View.VISIBLE);
                            holder.llRespondMsgRes.setVisibility(View.INVISIBLE);
                            String sid1 = msg.getSid();
                            setRespondIcon(sid1, holder);
                        } else {
                            LogUtil.e("MsgCenterActivity", "xmppMsg is null and last is not demand");
                            holder.llRespond.setVisibility(View.GONE);
                        }
                        // Looked up by mid. -1 and 0 pick an icon below. Any other value clears
                        // the icon, so a recycled row drops a stale one.
                        int isSendStatus = IMMsgManager.getInstance().getUnreadCountForSid(msg.getMid());

                        // -1: sending failed, 0: still sending
                        if (isSendStatus == -1) {
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.send_error_ico);
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // so they are set to its minimum size.
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            holder.tvLastContent.setCompoundDrawables(drawableLeft, null, null, null);
                        } else if (isSendStatus == 0) {
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.sending_ico);
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            holder.tvLastContent.setCompoundDrawables(drawableLeft, null, null, null);
                        } else {
                            holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                        }
                    } else {
                        LogUtil.e("MsgCenterActivity", "xmppMsg is not null");
                        LogUtil.e("MsgCenterActivity", "msg.getsid():" + msg.getSid());
                        // With a stored record, its content replaces the bean's content set above,
                        // and the label from getUnreadDemandLabel fills the count area.
                        holder.llRespond.setVisibility(View.VISIBLE);
                        holder.llRespondMsgRes.setVisibility(View.VISIBLE);
                        holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                        String demandLabel = XmppMsgDao.getInstance().getUnreadDemandLabel(mid);
                        String sid = xmppMsg.getSid();
                        setRespondIcon(sid, holder);
                        holder.tvLastContent.setText(xmppMsg.getContent());
                        holder.tvRespondMsgNum.setText(demandLabel);
                    }

                    break;

                default:
                    title = "后台推送";
                    holder.llRespond.setVisibility(View.GONE);
                    holder.tvLastContent.setCompoundDrawables(null, null, null, null);
                    break;
            }

            holder.tvTitle.setText(title);

            // A send time of null, "" or the literal "null" hides the date instead of formatting
            // it.
            if (msg.getSendTime() != null
                    && !msg.getSendTime().equals("")
                    && !msg.getSendTime().equals("null")) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(DateUtils.friendlyTime(msg.getSendTime()));
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }

            // The three fixed types get fixed icons. Type 2 loads its photo and falls back to the
            // default head when the photo is null, "" or "null".
            if (Integer.valueOf(msg.getType()) == -23) {
                holder.ivMsgImg.setImageResource(R.drawable.xitongxiaoxi_ico);
            } else if (Integer.valueOf(msg.getType()) == -27) {
                holder.ivMsgImg.setImageResource(R.drawable.wallet_ico);
            } else if (Integer.valueOf(msg.getType()) == -25) {
                holder.ivMsgImg.setImageResource(R.drawable.dingdanzhushou_ico);
            } else if (Integer.valueOf(msg.getType()) == 2) {
                if (msg.getPhoto() != null
                        && !msg.getPhoto().equals("")
                        && !msg.getPhoto().equals("null")) {
                    imageLoader.displayImage(msg.getPhoto(), holder.ivMsgImg);
                } else {
                    holder.ivMsgImg.setImageResource(R.drawable.user_head);
                }
            } else {
                holder.ivMsgImg.setImageResource(R.drawable.user_head);
            }
            // The badge shows only for a count above zero and is capped at "99+". For example,
            // "150" shows "99+" and "7" shows "7". Integer.valueOf is applied, so the count must
            // be a decimal integer string.
            if (msg != null
                    && msg.getUnReadCount() != null
                    && !msg.getUnReadCount().equals("")
                    && !msg.getUnReadCount().equals("null")
                    && Integer.valueOf(msg.getUnReadCount()) > 0) {
                holder.tvMsgCount.setVisibility(View.VISIBLE);
                holder.tvMsgCount.setText(Integer.valueOf(msg.getUnReadCount()) > 99 ? "99+"
                        : msg.getUnReadCount());
            } else {
                holder.tvMsgCount.setVisibility(View.GONE);
            }
            if (isEditMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
            }

            // Listeners are rebound on every call because a recycled row still holds the position
            // of the item it showed before.
            holder.tvRightDelete.setOnClickListener(new ItemMenuClickListener(MsgAdapter.this, position));
            holder.cbSelect.setOnClickListener(new ItemCheckClickListener(MsgAdapter.this, position));
            // The checked state is taken from selectMap, not from the recycled view. A click
            // listener is used rather than a change listener, so this setChecked call is not
            // reported back as a user selection.
            holder.cbSelect.setChecked((Boolean) selectMap.get(position));

            return slideItemView;
        }

        /**
         * A sid with no case leaves the image as it was.
         */
        private void setRespondIcon(String sid, ViewHolder holder) {
            if (sid == null) {
                return;
            }
            switch (sid) {
                case "22":
                    holder.ivRespondType.setImageResource(R.drawable.luntai_lab);
                    break;
                case "35":
                    holder.ivRespondType.setImageResource(R.drawable.meirong_lab);
                    break;
                case "40":
                    holder.ivRespondType.setImageResource(R.drawable.peijia_lab);
                    break;
                case "36":
                    holder.ivRespondType.setImageResource(R.drawable.baoyang_lab);
                    break;
                case "38":
                    holder.ivRespondType.setImageResource(R.drawable.xueche_lab);
                    break;
                case "27":
                    holder.ivRespondType.setImageResource(R.drawable.dadian_lab);
            }
        }
    }

    /**
     * Everything is selected when the map holds as many entries as selectedCount; the checkbox is
     * then checked and the label switches to the cancel text. If the checkbox is checked but the
     * counts differ, it is unchecked and selectAllFlag goes back to true.
     */
    public void updateSelectAll() {
        if (adapter != null && adapter.selectMap.size() == selectedCount) {
            cbSelectAll.setChecked(true);
            tvMsgCenterSelectAll.setText(getResources().getString(R.string.publish_demand_express_cacnel));
        }

        if (adapter != null && cbSelectAll.isChecked() && adapter.selectMap.size() != selectedCount) {
            selectAllFlag = true;
            cbSelectAll.setChecked(false);
            tvMsgCenterSelectAll.setText(getResources().getString(R.string.msg_center_selectall));
        }
    }

    /**
     * The argument is the current mode, not the wanted one. True leaves edit mode: it hides the
     * bottom bar, unchecks select-all and re-enables sliding. False enters edit mode and resets
     * the delete count to 0. onBackPressed passes isEditMode, which toggles it.
     */
    final void setEditMode(boolean value) {
        if (value) {
            editButton.setImageResource(R.drawable.selector_bt_edit);
            isEditMode = false;
            llBottom.setVisibility(View.GONE);
            cbSelectAll.setChecked(false);
            msgListView.setCanSlide(true);
        } else {
            editButton.setImageResource(R.drawable.selector_bt_cancel);
            isEditMode = true;
            llBottom.setVisibility(View.VISIBLE);
            selectedCount = 0;
            tvDelete.setText("删除" + "(" + selectedCount + ")");
            msgListView.setCanSlide(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            setEditMode(isEditMode);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and the receiver registered in initData are removed here. The adapter and
        // static list are dropped so they do not outlive this instance.
        MsgManager.getInstance().notifyEnabled = true;
        MsgManager.getInstance().removeListener(this);
        MessageManagerHandler.getInstance(MsgCenterActivity.this).removeOnMessageReceiptListener(this);
        if (imageLoader != null) {
            imageLoader.resetTargetSize();
            imageLoader.reset();
        }
        adapter = null;
        msgList = null;
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {
        // Only RECEIVE_MSG triggers a reload. The reload is posted with runOnUiThread because it
        // touches views.
        if (eventType == MsgManager.MsgListener.MsgEventType.RECEIVE_MSG) {
            LogUtil.e("ImMessageAdapter", "center onmessagechanged is success");
            runOnUiThread(new LoadMsgCenterRunnable(this));
        }
    }

    @Override
    public void onSlideStatus(View view, int status) {
        // Only one row stays open: opening another row closes the previous one. Status 2 marks the
        // new row as the open one, and every status is forwarded to the list view.
        if (openedSlideView != null && openedSlideView != view) {
            openedSlideView.closeSlide();
        }
        if (status == 2) {
            openedSlideView = (SlideItemView) view;
        }
        msgListView.setViewStatus(status);
    }

    /**
     * Type 2 entries are removed by mid and every other type by type, so deleting one entry of a
     * non-2 type removes all entries of that type.
     */
    void handleMsgBean(MsgCenterMsgBean msg) {
        if (msg.getType() == 2) {
            MsgCenterManager.getInstance().removeMsgByMid(msg.getMid(), false);
        } else if (msg.getType() == -23) {
            MsgCenterManager.getInstance().removeMsgByType(msg.getType(), false);
        } else if (msg.getType() == -25) {
            MsgCenterManager.getInstance().removeMsgByType(msg.getType(), false);
        } else if (msg.getType() == -27) {
            MsgCenterManager.getInstance().removeMsgByType(msg.getType(), false);
        } else {
            MsgCenterManager.getInstance().removeMsgByType(msg.getType(), false);
        }
    }

    public void updateEmptyView() {
        if (msgList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onreceiptReceived(String to) {
        runOnUiThread(new RefreshMsgCenterRunnable(this));
    }

    final void updateNetView() {
        if (ClientApplication.getInstance().isNetworkAvailable()) {
            llNet.setVisibility(View.GONE);
        } else {
            llNet.setVisibility(View.VISIBLE);
        }
    }

}
