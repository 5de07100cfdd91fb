package com.qualarel.didi.client.common.chat.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.common.CarServiceNames;
import com.qualarel.didi.client.common.cache.BitmapCallback;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.ChatFilePaths;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.database.MsgConsultDao;
import com.qualarel.didi.client.common.database.RequestmentDataOperation;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.HttpClientUtil;
import com.qualarel.didi.client.common.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.VoiceCache;
import com.qualarel.didi.client.common.views.CycleLoading;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.common.views.RecordPlayBackView;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.handler.XmppMessageReceiptListener;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppMediaPlayHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊界面使用的消息列表Adapter。
 */
public class ImMessageAdapter extends BaseAdapter implements OnScrollListener, XmppMessageReceiptListener {

    /**
     * 保存图片弹窗
     */
    PopupWindow savePopup;

    /**
     * 上下文
     */
    Context context;
    /**
     *
     * 消息集合
     */
    List messages;
    ListView listView;
    private LayoutInflater inflater;

    FrameLayout overlayFrame = null;
    ProgressBar loadingBar = null;

    /**
     * One player serves every row of the list.
     */
    public XmppMediaPlayHelper mediaPlayer = new XmppMediaPlayHelper();
    XmppMediaPlayHelper.MediaPlayerListener mediaPlayerListener = null; // 媒体文件播放监听器

    /**
    * 左侧语音图片
    */
    private Drawable[] leftVoiceFrames = new Drawable[3];       // 语音播放依赖的图片列表，这是对方播放时候的
    /**
    * 右侧语音图片
    */
    private Drawable[] rightVoiceFrames = new Drawable[3];       // 语音播放依赖的图片列表，这是自己播放时候的
    /**
     * 需求语音播放动画图片
     */
    private Drawable[] soundFrames = null;

    /**
     * 未播放的语音消息列表
     */
    ArrayList unreadAudioMessages;
    /**
     * 消息回执定时器（每条消息发送都会有个唯一标识（id））。
     */
    Map receiptTimers = new HashMap();       // 消息接收定时器，超时则表示发送失败

    /**
     * 上传任务列表，以消息id为键
     */
    Map uploadTasks = new HashMap();         // 聊天文件（图片，语音）上传任务
    /**
     * The Timer runs its tasks on its own background thread.
     */
    private Timer timer = new Timer();      // 消息接收定时器的调度器
    /**
     * 当前播放的消息位置
     */
    int playingIndex = -1;
    /**
    * 自动播放元素位置
    */
    private int autoPlayPosition = -1;
    /**
    * 是否等待自动播放
    */
    private boolean autoPlayPending = false;

    public void setMessages(List messages) {
        // The unread list is rebuilt from the new list, so the position stored in each bean
        // matches the new indexes.
        synchronized (this.messages) {
            this.messages = messages;
            this.unreadAudioMessages = collectUnreadAudio(this.messages);

            // Normal transcript mode keeps the refresh from forcing a jump to the bottom.
            // ScrollRunnable sets always-scroll again after positioning.
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            super.notifyDataSetChanged();
            // Posted 20 ms later so the list has taken the new data before scrolling. Example: 30
            // messages scroll to 29. An empty list passes -1, which ScrollRunnable turns into
            // another refresh instead of a selection.
            uiHandler.postDelayed(new ScrollRunnable(messages.size() - 1), 20);
        }
    }

    /**
    * 切换到选中的聊天界面或者滑到顶部后向上加载更多记录到选中的聊天界面
    */
    public void setMessagesAndScrollTo(List messages, int selection) {
        synchronized (this.messages) {
            this.messages = messages;
            this.unreadAudioMessages = collectUnreadAudio(this.messages);

            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            super.notifyDataSetChanged();
            // Scrolls to one row past the given selection.
            uiHandler.postDelayed(new ScrollRunnable(selection + 1), 20);
        }
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public void setAutoPlayPosition(int position) {
        this.autoPlayPosition = position;
    }

    public ArrayList getUnreadAudioMessages() {
        return this.unreadAudioMessages;
    }

    public void setAutoPlayPending(boolean value) {
        this.autoPlayPending = value;
    }

    /**
     * Advances through unreadAudioMessages after a voice finishes. Each entry keeps the list
     * position recorded by collectUnreadAudio. Example: unread voices sit at positions 4, 9 and 15
     * and position 4 is playing. Entry 4 is removed, 9 becomes the auto-play and playing position,
     * and the list scrolls to 10 so that row 9 is bound and getView starts it.
     */
    public void playNextUnreadAudio() {
        // Cleared first so that, when no next voice is found, getView starts nothing.
        this.autoPlayPending = false;

        if (this.unreadAudioMessages != null && !this.unreadAudioMessages.isEmpty() && this.playingIndex != -1
                && getItem(this.playingIndex) != null) {
            int index = this.unreadAudioMessages.indexOf(getItem(getPlayingIndex()));

            if (index != -1 && (index + 1) <= this.unreadAudioMessages.size()) {
                if(unreadAudioMessages.size() == 0){
                    return;
                }
                if("-1".equals(((XmppMsgBean) this.unreadAudioMessages.get(index)).getIsDownLoadOver())){
                    return;
                    // 没有下载完毕
                }else{
                    // After the removal, the next unread entry moves into the same index.
                    this.unreadAudioMessages.remove(index);
                    // An index equal to the new size means the removed voice was the last unread
                    // one, so nothing more is queued.
                    if (this.unreadAudioMessages.size() != 0 && (index != this.unreadAudioMessages.size())) {
                        this.autoPlayPending = true;
                        this.setAutoPlayPosition(Integer.parseInt(((XmppMsgBean) this.unreadAudioMessages.get(index)).getUnreadPosition()));
                        this.setPlayingIndex(Integer.parseInt(((XmppMsgBean) this.unreadAudioMessages.get(index)).getUnreadPosition()));

                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        super.notifyDataSetChanged();
                        // Auto-play starts only when the row is bound, hence the refresh and the
                        // scroll to one row past it.
                        uiHandler.postDelayed(new ScrollRunnable(autoPlayPosition + 1), 20);

                        this.setPlayingIndex(Integer
                                .parseInt(((XmppMsgBean) this.unreadAudioMessages.get(index)).getUnreadPosition()));
                    }
                }
            }
        }
    }

    public void setMediaPlayerListener(XmppMediaPlayHelper.MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    /**
     * 消息类型对应的索引值
     * @param position 索引值
     * @return 类型值
     */
    @Override
    public int getItemViewType(int position) {
        // Content types not listed below stay at type 0, which the inflate branch gives the prompt
        // layout, the same one used for type 11.
        int itemType = 0;
        XmppMsgBean message = (XmppMsgBean) messages.get(position);
        // Odd types 1, 3, 5 and 7 are the other party's text, voice, picture and location, shown
        // in left-hand layouts. Even types 2, 4, 6 and 8 are the user's own, shown in right-hand
        // layouts. Type 12 is an own consult and type 13 a received one.
        switch (message.getContentType()) {
            // 文本
            case XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE:
                itemType = 1;
                break;
            // 文本
            case XmppMsgBean.CONTENT_TYPE_TEXT_SEND:
                itemType = 2;
                break;
            // 语音
            case XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE:
                itemType = 3;
                break;
            // 语音
            case XmppMsgBean.CONTENT_TYPE_AUDIO_SEND:
                itemType = 4;
                break;
            // 图片
            case XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE:
                itemType = 5;
                break;
            // 图片
            case XmppMsgBean.CONTENT_TYPE_PICTURE_SEND:
                itemType = 6;
                break;
            // 位置
            case XmppMsgBean.CONTENT_TYPE_LOCATION_RECEIVE:
                itemType = 7;
                break;
            // 位置
            case XmppMsgBean.CONTENT_TYPE_LOCATION_SEND:
                itemType = 8;
                break;
            // 请求
            case XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG:
                itemType = 9;
                break;
            // 咨询
            case XmppMsgBean.CONTENT_TYPE_CONSULT:
                itemType = 10;
                break;
            // 温馨提醒
            case XmppMsgBean.CONTENT_TYPE_PROMPT:
                itemType = 11;
                break;
            // 接单
            case XmppMsgBean.CONTENT_TYPE_RESPOND_XUECHE:
                itemType = 14;
                break;
            // 平台咨询
            case XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE:
                itemType = 13;
                break;
            // 用户咨询
            case XmppMsgBean.CONTENT_TYPE_CONSULT_SEND:
                itemType = 12;
                break;
            default:
                break;
        }
        return itemType;
    }

    /**
     * 消息种类数
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return a value from 0 to getViewTypeCount() - 1.
        // The highest type here is 14, so the count must stay at least one above the highest type
        // when types are added.
        return 15;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // 各类型共用的控件缓存
        ViewHolder holder = null;
        ViewHolder holder0 = null;
        ViewHolder holder2 = null;
        ViewHolder holder3 = null;
        ViewHolder holder4 = null;
        ViewHolder holder5 = null;
        ViewHolder holder8 = null;
        ViewHolder holder9 = null;
        ViewHolder holder10 = null, holder13 = null, holder14 = null, holder15 = null;
        UploadTask uploadTask = null;
        final XmppMsgBean message = (XmppMsgBean) messages.get(position);
        int itemType = getItemViewType(position);
        // A recycled row is reused only when the view-type tag stored on it matches this row's
        // type; otherwise a new layout is inflated. The holder lives under the chatcontent id tag
        // and the type under the sendtime id tag, so both tags must be set together for every
        // layout.
        if (convertView == null || ((Integer) convertView.getTag(R.id.txt_chatactivity_item_msg_text_sendtime)).intValue() != itemType) {
            // 右侧文本
            if (itemType == 2) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_text_right, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_chatcontent);
                holder.receiptProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
                holder.receiptIcon = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
                holder.failedLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
                holder.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder);
            } else if (itemType == 1) {
                holder0 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_text_left, null);
                holder0.contentText = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_chatcontent);
                holder0.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder0.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder0.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder0);
                holder = holder0;
            } else if (itemType == 4) {
                // 语音播放
                holder2 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_sound_right, null);
                // 播放音频的开关
                holder2.playIndicator = (CycleLoading) convertView.findViewById(R.id.iv_chatactivity_msg_sound_play);
                holder2.durationText = (TextView) convertView.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
                holder2.playerLayout = (LinearLayout) convertView.findViewById(R.id.linear_player);
                holder2.receiptProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
                holder2.receiptIcon = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
                holder2.failedLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
                holder2.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder2.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder2.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder2);
                holder = holder2;
            } else if (itemType == 3) {
                holder3 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_sound_left, null);
                holder3.playIndicator = (CycleLoading) convertView.findViewById(R.id.iv_chatactivity_msg_sound_play);
                holder3.durationText = (TextView) convertView.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
                holder3.playerLayout = (LinearLayout) convertView.findViewById(R.id.linear_player);
                holder3.messageProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_msg_progressbar);
                holder3.soundLayout = (LinearLayout) convertView.findViewById(R.id.linear_chatactivity_msg_sound);
                holder3.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder3.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder3.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                holder3.typeIcon = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
                // 红色小圆点
                if ("1".equals(message.getIsPlayAudio()) && holder3.typeIcon.getVisibility() == View.VISIBLE) {
                    holder3.typeIcon.setVisibility(View.VISIBLE);
                }

                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder3);
                holder = holder3;
            } else if (itemType == 6) {
                // 右侧照片
                holder4 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_picture_right, null);
                holder4.pictureView = (ImageView) convertView.findViewById(R.id.iv_chatactivity_msg_picture);
                holder4.receiptProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
                holder4.receiptIcon = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
                holder4.receiptProgress.setTag("pb" + message.getMsgid());
                holder4.receiptIcon.setTag("iv" + message.getMsgid());
                holder4.failedLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
                holder4.failedLayout.setTag("sendfailuer" + message.getMsgid());
                holder4.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder4.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder4.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder4);
                holder = holder4;
            } else if (itemType == 5) {
                // 左侧照片
                holder5 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_picture_left, null);
                holder5.messageProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_msg_progressbar);
                holder5.pictureView = (ImageView) convertView.findViewById(R.id.iv_chatactivity_msg_picture);
                holder5.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder5.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder5.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder5);
                holder = holder5;
            } else if (itemType == 8) {
                // 位置
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_location_right, null);
                holder.failedLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
                holder.failedLayout.setTag("sendfailuer" + message.getMsgid());
                holder.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder);
            } else if (itemType == 7) {
                // 位置
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_location_left, null);
                holder.userName = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
                holder.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder);
            } else if (itemType == 9) {
                // 求助
                holder8 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_respond_mr, null);
                holder8.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder8.demandTime = (TextView) convertView.findViewById(R.id.tv_sendDemandTime);
                holder8.userHead = (ImageView) convertView.findViewById(R.id.iv_demandIcon);
                holder8.pictureView = (ImageView) convertView.findViewById(R.id.iv_demandClip);
                holder8.typeIcon = (ImageView) convertView.findViewById(R.id.iv_demandType);
                holder8.contentText = (TextView) convertView.findViewById(R.id.tv_demandContent);
                holder8.dashBackground = (DashLineBgView) convertView.findViewById(R.id.v_demandBgView);
                holder8.voicePlayback = (RecordPlayBackView) convertView.findViewById(R.id.v_demandVoice);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder8);
                holder = holder8;
            } else if (itemType == 10) {
                // 发送咨询
                holder9 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_send_consult, null);
                // ViewHolder fields are filled by slot, not by meaning. In this layout userName is
                // the consult title, iconImage the goods icon, playerLayout the whole card and
                // actionText the send button.
                holder9.userName = (TextView) convertView.findViewById(R.id.tv_chat_consult_title);
                holder9.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder9.contentText = (TextView) convertView.findViewById(R.id.tv_chat_consult_content);
                holder9.iconImage = (RoundedImageView) convertView.findViewById(R.id.iv_chat_consult_icon);
                holder9.playerLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_consult_item);
                holder9.currentPrice = (TextView) convertView.findViewById(R.id.tv_chat_consult_nowmoney);
                holder9.originalPrice = (TextView) convertView.findViewById(R.id.tv_chat_consult_lastmoney);
                holder9.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder9.actionText = (TextView) convertView.findViewById(R.id.tv_chat_consult_send);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder9);
                holder = holder9;
            } else if (itemType == 13) {
                holder13 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_consult_left, null);
                // 接收的咨询
                holder13.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_consult_sendtime);
                holder13.userName = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_title);
                holder13.contentText = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_content);
                holder13.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_consult_userhead);
                holder13.pictureView = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_consult_icon);
                holder13.currentPrice = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_nowmoney);
                holder13.playerLayout = (LinearLayout) convertView.findViewById(R.id.ll_chatactivity_item_msg_consult_layout);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder13);
                holder = holder13;
            } else if (itemType == 12) {
                holder14 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_consult_right, null);//自己发起的咨询
                holder14.userName = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_title);
                holder14.contentText = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_content);
                holder14.userHead = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_consult_userhead);
                holder14.iconImage = (RoundedImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_consult_icon);
                holder14.currentPrice = (TextView) convertView.findViewById(R.id.tv_chatactivity_item_msg_consult_nowmoney);
                //出现发送失败和发送效果
                holder14.receiptProgress = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
                holder14.receiptIcon = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
                holder14.failedLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
                holder14.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder14.playerLayout = (LinearLayout) convertView.findViewById(R.id.ll_chatactivity_item_msg_consult_layout);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder14);
                holder = holder14;
            } else if (itemType == 14) {
                holder15 = new ViewHolder();
                convertView = inflater.inflate(R.layout.xmpp_chat_item_msg_respond_xc, null);
                // The same slot reuse applies here. durationText shows the sent-at line, userName
                // a time label and demandTime the start time. currentPrice shows the budget,
                // actionText the location text, soundLayout the location row and originalPrice the
                // pay text.
                holder15.dashBackground = (DashLineBgView) convertView.findViewById(R.id.dlb);
                holder15.sendTime = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
                holder15.pictureView = (ImageView) convertView.findViewById(R.id.iv_hxz);
                holder15.userHead = (ImageView) convertView.findViewById(R.id.iv_demandIcon);
                holder15.durationText = (TextView) convertView.findViewById(R.id.tv_sendDemandTime);
                holder15.typeIcon = (ImageView) convertView.findViewById(R.id.iv_demandType);
                holder15.contentText = (TextView) convertView.findViewById(R.id.tv_demandCondition);
                holder15.userName = (TextView) convertView.findViewById(R.id.tv_timeStr);
                holder15.demandTime = (TextView) convertView.findViewById(R.id.tv_DemandStartTime);
                holder15.currentPrice = (TextView) convertView.findViewById(R.id.tv_demandCost);
                holder15.actionText = (TextView) convertView.findViewById(R.id.tv_loaction);
                holder15.originalPrice = (TextView) convertView.findViewById(R.id.tv_gopay);
                holder15.soundLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder15);
                holder = holder15;
            } else {
                // 如果是默认直接进入这里。
                holder10 = new ViewHolder();

                convertView = inflater.inflate(R.layout.xmpp_chat_item_prompt, null);
                holder10.userName = (TextView) convertView.findViewById(R.id.tv_chat_prompt_content_name);
                holder10.contentText = (TextView) convertView.findViewById(R.id.tv_chat_prompt_content_type);
                holder10.sendTime = (TextView) convertView.findViewById(R.id.tv_chat_prompt_time);
                convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, holder10);
                holder = holder10;
            }
            // Every inflate branch reaches this line, so any view the list hands back already
            // carries its type for the comparison above.
            convertView.setTag(R.id.txt_chatactivity_item_msg_text_sendtime, itemType);
        } else {

            if (itemType == 2) {
                holder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 1) {
                holder = holder0 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 4) {
                holder = holder2 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 3) {
                holder = holder3 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 6) {
                holder = holder4 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 5) {
                holder = holder5 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 8) {
                holder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 7) {
                holder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 9) {
                holder = holder8 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 10) {
                holder = holder9 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 11) {
                holder = holder10 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 13) {
                holder = holder13 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 12) {
                holder = holder14 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            } else if (itemType == 14) {
                holder = holder15 = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
            }

        }
        // 根据不同的类型，设定试图。
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE) {
            // The text bubble limit is the screen width minus two sixths minus 100 px, using
            // integer division. Example: 720 px gives 720 - 240 - 100 = 380 px, and 1080 px gives
            // 620 px.
            int num = getScreenWidth() - getScreenWidth() / 6 * 2 - 100;
            holder0.contentText.setMaxWidth(num);
            holder0.contentText.setText(message.getContent());
            holder0.contentText.setOnLongClickListener(new MsgLongPressListener(this, position, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_SEND) {
            int maxWidth = getScreenWidth() - getScreenWidth() / 6 * 2 - 100;
            holder.contentText.setMaxWidth(maxWidth);
            holder.contentText.setText(message.getContent());
            holder.contentText.setOnLongClickListener(new MsgMenuLongClickListener(this, position, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE) {
            String localFilePath = getLocalFilePath(message.getContent());
            holder3.playIndicator.setDrawables(leftVoiceFrames);

            // 未播放过的语音显示红点
            if ("-1".equals(message.getIsPlayAudio())) {
                holder3.typeIcon.setVisibility(View.VISIBLE);
            }
            holder3.playerLayout.setOnClickListener(new VoicePlayClickListener(this, position, message, localFilePath));
            // 如果没有下载，则开启任务，（listview重用的关系，可能会重复下载，判断类似是否下载成功，成功则不开启任务）
            if (!isFileDownloaded(message.getContent())) {
                DownloadTask task = new DownloadTask(holder3.messageProgress, holder3.soundLayout, message.getMsgid());
                task.execute(message.getContent());
            } else {
                Logger.logDebug("ImMessageAdapter", "no need download");
                // Cached voices are timed from the cache file, whose name comes from
                // getCacheFileName.
                String duration = getAudioDuration(getVoiceCacheDir() + getCacheFileName(message.getContent()));
                holder3.durationText.setText(duration);
            }

            // 长按弹窗
            holder3.playerLayout.setOnLongClickListener(new ChatLongClickListener(this, position, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND) {
            // Own voice rows hold the local recording path in content.
            String localFilePath = message.getContent();
            // 动画初始化
            holder2.playIndicator.setDrawables(rightVoiceFrames);
            FileInputStream in = null;
            try {
                File file = new File(localFilePath);
                in = new FileInputStream(file);
                String duration = getAudioDuration(localFilePath);
                holder2.durationText.setText(duration);
                resizeVoiceBar(duration, holder2.playerLayout);
            } catch (Exception e) {
                e.printStackTrace();
                holder2.durationText.setText(String.format("%d\"", 0));
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A status-0 row gets a task object here. It is executed further down only if no
            // upload is registered for its id.
            if (message.getStatus() == 0) {
                uploadTask = new UploadTask(null);
            }
            holder2.playerLayout.setOnClickListener(new AudioPlayClickListener(this, position, localFilePath));
            holder2.playerLayout.setOnLongClickListener(new ChatItemLongClickListener(this, position, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE) {
            // Incoming pictures always go through DownloadTask, which returns a cached file
            // without making a request.
            DownloadTask task = new DownloadTask(holder5.messageProgress, holder5.pictureView, null, position, message.get_id());
            task.execute(message.getContent());
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND) {
            Logger.logDebug("ImMessageAdapter", "picture is start");
            thumbnailLoader.displayWithListener(message.getContent(), holder4.pictureView, createImageCallback(holder4.pictureView));
            if (message.getStatus() == 0) {
                uploadTask = new UploadTask(null);
            }
            holder4.pictureView.setOnClickListener(new CopyContentClickListener(this, message));
            holder4.pictureView.setOnLongClickListener(new MessageLongClickListener(this, position, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG) {
            Logger.logDebug("DemandMsg", "message.getdid:" + message.getDid());
            // A record without msgid means the demand is not stored locally, so the offer and the
            // details are requested. Otherwise the card is filled from the local record.
            RequestmentMsgBean requestmentBean = RequestmentDataOperation.getInstance().loadRequestment(message.getDid());
            // 设置图片
            bindDemandIcons(message, holder8);
            // 如果没有得到返回的数据
            if (requestmentBean.getMsgid() == null) {
                // 先加载报价
                loadDemandOffer(message, holder8);
                // 查询数据
                fetchDemandDetail(message, holder8);
            } else {
                // 加载数据到界面
                bindDemandCard(message, holder8);
            }
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT) {
            holder9.userName.setText(message.getTime());
            Logger.logDebug("ImMessageAdapter", "message.getcontent" + message.getContent());
            holder9.contentText.setText(message.getContent());
            holder9.currentPrice.setText("￥" + message.getNowMoney());
            // Car type "3" hides the struck-through original price.
            if (message.getCarType().equals("3")) {
                holder9.originalPrice.setVisibility(View.GONE);
            } else {
                holder9.originalPrice.setVisibility(View.VISIBLE);
                holder9.originalPrice.setText("￥" + message.getLastMoney());
            }
            if (message.getUserlogo() == null || "".equals(message.getUserlogo())) {
                holder9.iconImage.setImageResource(R.drawable.chat_pic_btn_normal);
            } else {
                imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(message.getUserlogo(), holder9.iconImage);
            }
            TextView send = holder9.actionText;
            holder9.actionText.setOnClickListener(new ConsultClickListener(this, send, message));
            holder9.playerLayout.setOnClickListener(new HotGoodsClickListener(this, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_PROMPT) {
            holder10.userName.setText(message.getFromname() + " " + "已响应你的以上 ");
            bindDemandTitle(message, holder10);
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE) {

            MsgConsultBean msgconsult = MsgConsultDao.getInstance().getById(message.getDid());
            // Same formula with 220 px taken off; a 720 px screen gives 260 px, used here as a
            // minimum width.
            int maxWidth = getScreenWidth() - getScreenWidth() / 6 * 2 - 220;
            holder13.contentText.setMinWidth(maxWidth);
            holder13.userName.setText(msgconsult.getGoodName());
            holder13.contentText.setText(msgconsult.getContent());
            holder13.currentPrice.setText("￥" + msgconsult.getGoodPrice());
            if (msgconsult.getGoodIcon() == null || "".equals(msgconsult.getGoodIcon())) {
                holder13.pictureView.setImageResource(R.drawable.chat_pic_btn_normal);
            } else {
                imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(msgconsult.getGoodIcon(), holder13.pictureView);
            }
            holder13.playerLayout.setOnClickListener(new ConsultClickListener(this, msgconsult, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_SEND) {
            MsgConsultBean msgconsult = MsgConsultDao.getInstance().getById(message.getDid());
            int maxWidth = getScreenWidth() - getScreenWidth() / 6 * 2 - 220;
            int minWidth = getScreenWidth() - getScreenWidth() / 6 * 2 - 220;
            holder14.contentText.setMinWidth(minWidth);
            holder14.contentText.setMaxWidth(maxWidth);
            holder14.userName.setText(msgconsult.getGoodName());
            holder14.contentText.setText(msgconsult.getContent());
            holder14.currentPrice.setText("￥" + msgconsult.getGoodPrice());
            if (msgconsult.getGoodIcon() == null || "".equals(msgconsult.getGoodIcon())) {
                holder14.iconImage.setImageResource(R.drawable.chat_pic_btn_normal);
            } else {
                imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(msgconsult.getGoodIcon(), holder14.iconImage);
            }
            holder14.playerLayout.setOnClickListener(new ConsultReplyClickListener(this, msgconsult, message));
        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_RESPOND_XUECHE) {
            bindDemandIcons(message, holder15);
            RequestmentMsgBean requestmentBean = RequestmentDataOperation.getInstance().loadRequestment(message.getDid());
            // 如果没有得到返回的数据
            if (requestmentBean.getMsgid() == null) {
                requestDemandStatus(message.getDid(), message.getSid());
                fetchDemandStatus(message, holder15);
            } else {
                bindAcceptedDemand(message, holder15);
            }
        }

        // These types have no sender-name view.
        if (message.getContentType() != XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG && message.getContentType() != XmppMsgBean.CONTENT_TYPE_PROMPT && message.getContentType() != XmppMsgBean.CONTENT_TYPE_CONSULT
                && message.getContentType() != XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE && message.getContentType() != XmppMsgBean.CONTENT_TYPE_CONSULT_SEND && message.getContentType() != XmppMsgBean.CONTENT_TYPE_RESPOND_XUECHE) {
            holder.userName.setText("" + message.getFromname());
        }
        // 对方的消息显示对方头像，自己的消息显示自己的头像
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_LOCATION_RECEIVE
                || message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE) {

            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(message.getUserlogo(), holder.userHead);

        } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_PROMPT || message.getContentType() == XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG || message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT
                || message.getContentType() == XmppMsgBean.CONTENT_TYPE_RESPOND_XUECHE) {
            // 不加载头像
        } else {
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(userLogo, holder.userHead);

        }

        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE
                || message.getContentType() == XmppMsgBean.CONTENT_TYPE_LOCATION_RECEIVE || message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE) {

            holder.userHead.setOnClickListener(new MerchantDetailClickListener(this, message));
        }

        // Consult-send and prompt rows never show the time header.
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT || message.getContentType() == XmppMsgBean.CONTENT_TYPE_PROMPT) {
            holder.sendTime.setVisibility(View.GONE);
        } else {
            if (position - 1 >= 0) {
                XmppMsgBean preMessage = (XmppMsgBean) messages.get(position - 1);
                // The time header shows only when this message is at least three minutes (180000
                // ms) after the previous one. Example: 10:00:00 then 10:02:59 hides it, while
                // 10:00:00 then 10:03:00 shows it. The first row always shows it.
                if (DateUtils.parseToMillis(message.getMsgtime()) - DateUtils.parseToMillis(preMessage.getMsgtime()) < 3 * 60 * 1000) {
                    holder.sendTime.setVisibility(View.GONE);
                } else {
                    holder.sendTime.setText(message.getMsgtime());
                    holder.sendTime.setVisibility(View.VISIBLE);
                }
            } else {
                holder.sendTime.setText(message.getMsgtime());
                holder.sendTime.setVisibility(View.VISIBLE);
            }
        }
        // 自己发送的消息显示发送状态
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_SEND || message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND || message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND || message.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_SEND) {
            if (message.getStatus() == 1) {
                holder.receiptProgress.setVisibility(View.GONE);
                holder.receiptIcon.setVisibility(View.GONE);
                holder.failedLayout.setVisibility(View.GONE);

            } else if (message.getStatus() == -1) {
                // 发送失败对应的逻辑
                holder.receiptProgress.setVisibility(View.GONE);
                holder.receiptIcon.setImageResource(R.drawable.send_error_ico);
                holder.receiptIcon.setVisibility(View.VISIBLE);
                showSendFailedRetry(holder.failedLayout, message.getMsgid());
            } else if (message.getStatus() == 0) {
                holder.receiptIcon.setVisibility(View.GONE);
                holder.receiptProgress.setVisibility(View.VISIBLE);
                holder.failedLayout.setVisibility(View.GONE);

                // uploadTask is created above only for own voice or picture rows in status 0. The
                // uploadTasks map, keyed by message id, stops a row that is rebound while
                // scrolling from uploading the same file twice.
                if (uploadTask != null && !uploadTasks.containsKey(message.getMsgid())) {
                    if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND) {
                        // These type strings end in two CRLF pairs. UploadTask compares against
                        // them with equals, so both places must keep exactly the same text.
                        uploadTask.execute("audio/amr\r\n\r\n", message.getContent(), message.getMsgid());
                    } else if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND) {
                        uploadTask.execute("image/jpeg\r\n\r\n", message.getContent(), message.getMsgid());
                    }
                    uploadTasks.put(message.getMsgid(), uploadTask);
                }

                // 启用接收超时定时器
                if (!receiptTimers.containsKey(message.getMsgid())) {
                    TimerTask task = new ReceiptTimeoutTask(message.getMsgid());
                    receiptTimers.put(message.getMsgid(), task);
                    timer.schedule(task, 30000);
                }
            }
        }
        // Recycled voice rows carry the dot state of the previous row, so the dot is set
        // explicitly for both the played and the unplayed state.
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE) {
            ImageView redPoint = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
            // 当语音已经被点击，播放过，去掉红点
            if ("1".equals(message.getIsPlayAudio())) {
                redPoint.setVisibility(View.GONE);
            } else if ("-1".equals(message.getIsPlayAudio())) {
                // 再来一个红点
                redPoint.setVisibility(View.VISIBLE);
            }
        }

        // Auto-play of the next unread voice happens here. It needs playNextUnreadAudio to have
        // set autoPlayPending and scrolled this position into view, and it runs only if nothing is
        // already playing.
        if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE && position == this.autoPlayPosition && this.autoPlayPending) {
            if (!mediaPlayer.isPlaying()&&message.getContentType()==XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE) {
                IMMsgManager.getInstance().isMuted(message.getMsgid());

                // The voice is marked played before it starts. That hides the red dot in this bind
                // and leaves the message out of collectUnreadAudio on the next setMessages.
                message.setIsPlayAudio("1");
                if ("1".equals(message.getIsPlayAudio())) {
                    ImageView redPoint = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
                    redPoint.setVisibility(View.GONE);
                }
                String localFilePath = getLocalFilePath(message.getContent());
                // All rows share one player, so the current file is stopped before the listener
                // and the new file are attached.
                mediaPlayer.stop();
                CycleLoading playIndicator = (CycleLoading) holder3.playerLayout
                        .findViewById(R.id.iv_chatactivity_msg_sound_play);
                // 媒体文件播放监听器
                mediaPlayer.addMediaPlayerListener(mediaPlayerListener, playIndicator);
                mediaPlayer.start(localFilePath);
            }
        }
        return convertView;
    }

    /**
     * A switch on a String calls hashCode, so a null sid throws NullPointerException. An unknown
     * sid shows the tyre label and keeps whatever text color the reused view had.
     */
    private void bindDemandTitle(XmppMsgBean message, ViewHolder holder) {
        switch (message.getSid()) {
            case "22":
                holder.contentText.setText("轮胎需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ffc288));
                break;
            case "27":
                holder.contentText.setText("搭电需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ffafb9));
                break;
            case "26":
                holder.contentText.setText("汽车需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_fbbaa1));
                break;
            case "37":
                holder.contentText.setText("拖车需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ffc288));
                break;
            case "35":
                holder.contentText.setText("美容需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_cbb4e6));
                break;
            case "36":
                holder.contentText.setText("保养需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_a5dffa));
                break;
            case "38":
                holder.contentText.setText("学车需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ade076));
                break;
            case "39":
                holder.contentText.setText("二手车需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ffc288));
                break;
            case "40":
                holder.contentText.setText("陪驾需求");
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color_82e4c0));
                break;
            default:
                holder.contentText.setText("轮胎需求");
                break;
        }

    }

    Handler demandHandler;
    private DemandRequest demandRequest = null;
    /**
     * 请求数据
     */
    private void fetchDemandDetail(XmppMsgBean message, ViewHolder holder) {
        // Only the handler of the most recently bound row is kept in this field.
        demandHandler = new ChatMessageHandler2(this, message, holder);
    }


    /**
     * When a voice is present, it replaces the remark text and is cached locally before playback
     * is set up.
     */
    final void bindDemandCard(XmppMsgBean message, ViewHolder holder) {
        RequestmentMsgBean requestment = RequestmentDataOperation.getInstance().loadRequestment(message.getDid());
        // 设置时间
        String time = DateUtils.toChineseShortDateTime(requestment.getMsgtime());

        holder.demandTime.setText(time);
        holder.dashBackground.setOnClickListener(new OrderDemandClickListener(this, message));
        //如果有语音
        if (requestment.getVoice() != null) {
            holder.voicePlayback.setPlaySourceUrl(requestment.getVoice());
            holder.voicePlayback.setVisibility(View.VISIBLE);
            holder.voicePlayback.setTimeTextViewColor(context.getResources().getColor(R.color.color_333333));
            holder.contentText.setVisibility(View.GONE);
            // 缓存到本地
            VoiceCache.cacheVoice(context, requestment.getVoice());
            holder.voicePlayback.setPlaySourceUrl(requestment.getVoice());
            // The frames are loaded once, and the same array is shared by every demand row.
            loadSoundFrames();
            holder.voicePlayback.setAnimationDrawables(soundFrames);

            final RecordPlayBackView voicePlayback = holder.voicePlayback;

            holder.voicePlayback.setOnClickListener(new VoicePlayClickListener2(this, voicePlayback));
        } else {
            holder.contentText.setText(requestment.getRemark());
            holder.contentText.setVisibility(View.VISIBLE);
            holder.voicePlayback.setVisibility(View.GONE);
        }
    }

    /**
     * create a ImageCallback instance
     */
    private BitmapCallback createImageCallback(final ImageView imageView) {

        return new ImageLoadCallback(this,imageView);

    }

    /**
     * Scales the longer side to 120 and keeps the aspect ratio. Example: 480 x 240 gives ratio 4
     * and 120 x 60, and 300 x 600 gives 60 x 120. A square gives 120 x 120. A null bitmap throws
     * here, and onPostExecute catches it.
     */
    void resizeImageView(ImageView imageView, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        Logger.logDebug("ImMessageAdapter", "params.width:" + params.width);
        Logger.logDebug("ImMessageAdapter", "params.height:" + params.height);
        Logger.logDebug("ImMessageAdapter", "width:" + width);
        Logger.logDebug("ImMessageAdapter", "height:" + height);
        if (width > height) {
            double ratio = (double) width / 120;
            params.width = 120;
            params.height = (int) (((double) height / ratio) == 0.0 ? height : (height / ratio));

            Logger.logDebug("ImMessageAdapter", "width > height,params.width" + params.width);
            Logger.logDebug("ImMessageAdapter", "width > height,params.height:" + params.height);
        } else if (width < height) {
            double ratio = (double) height / 120;
            params.height = 120;
            params.width = (int) ((double) width / ratio == 0.0 ? width : (width / ratio));
            Logger.logDebug("ImMessageAdapter", "width < height,params.width" + params.width);
            Logger.logDebug("ImMessageAdapter", "width < height,params.height:" + params.height);
        } else {
            params.height = 120;
            params.width = 120;
        }
        Logger.logDebug("ImMessageAdapter", "last params.width:" + params.width);
        Logger.logDebug("ImMessageAdapter", "last params.height:" + params.height);
        imageView.setLayoutParams(params);
    }

    /**
     * 请求需求详情
     */
    private void loadDemandOffer(XmppMsgBean message, ViewHolder holder) {
        demandRequest = new DemandRequest(new RequestmentCallback(this));
        demandRequest.loadDemandList(ClientApplication.getInstance().getLoginInfo().getUserId(),
                message.getDid(), null, null, null);
    }

    /**
     * Integer.valueOf throws NumberFormatException if sid is not numeric text.
     */
    protected RequestmentMsgBean parseDemandRequest(JsonWrapper jsonWrapper) {

        RequestmentMsgBean requestment = new RequestmentMsgBean();
        requestment.setMsgid(jsonWrapper.getString("did"));
        requestment.setVoice(jsonWrapper.getString("voice"));
        requestment.setRemark(jsonWrapper.getString("remark"));
        requestment.setCity(jsonWrapper.getString("city"));
        requestment.setLocation(jsonWrapper.getString("location"));
        requestment.setLongitude(jsonWrapper.getString("longitude"));
        requestment.setLatitude(jsonWrapper.getString("latitude"));
        requestment.setBrandid(jsonWrapper.getString("brandid"));
        requestment.setModelid(jsonWrapper.getString("modelid"));
        requestment.setDetailid(jsonWrapper.getString("detailid"));
        requestment.setDemandtime(jsonWrapper.getString("demandtime"));
        requestment.setBudget(jsonWrapper.getString("budget"));
        requestment.setSid(Integer.valueOf(jsonWrapper.getString("sid")));
        requestment.setType(1);
        return requestment;
    }

    Handler replyHandler;
    private void fetchDemandStatus(XmppMsgBean message, ViewHolder holder) {
        replyHandler = new MsgUpdateHandler(this, message, holder);
    }

    final void bindAcceptedDemand(XmppMsgBean message, ViewHolder holder) {
        RequestmentMsgBean requestmentMsgBean = RequestmentDataOperation.getInstance().loadRequestment(message.getDid());
        if (requestmentMsgBean.getMsgid() != null) {
            String msgTime = "我在 " + DateUtils.toChineseShortDateTime(requestmentMsgBean.getMsgtime()) + " 发的";
            holder.durationText.setText(msgTime);

            if (requestmentMsgBean.getSid() == 38) {    // 学车
                // 1是手动挡，否则是自动挡
                String tempcartype = "";

                if ("1".equals(requestmentMsgBean.getCartype())) {
                    tempcartype = "手动挡";
                } else {
                    tempcartype = "自动挡";
                }

                // 1是科目二，否则是科目三
                if ("1".equals(requestmentMsgBean.getTruck())) {
                    tempcartype += " " + "科目二";
                } else {
                    tempcartype += " " + "科目三";
                }

                holder.contentText.setText(tempcartype);
            } else {    // 其他类型的需求
                // 1是自己提供车辆，否则是对方提供车辆
                String cartype = "";

                if ("1".equals(requestmentMsgBean.getCartype())) {
                    cartype = "自己提供车辆";
                } else {
                    cartype = "对方提供车辆";
                }

                holder.contentText.setText(cartype);
            }
            // The remark field holds the duration copied from the server's duration field in
            // buildDemandMessage, hence the hours suffix.
            String content = DateUtils.toChineseShortDateTime(requestmentMsgBean.getTimes()) + "("
                    + requestmentMsgBean.getRemark() + "小时)";
            holder.demandTime.setText(content);

            Logger.logDebug("ImMessageAdapter", "bean.getBudget()" + requestmentMsgBean.getBudget());

            holder.currentPrice.setText("￥ " + requestmentMsgBean.getBudget());

            holder.actionText.setText(requestmentMsgBean.getLocation());
            holder.soundLayout.setOnClickListener(new LocationOpenListener(this, requestmentMsgBean));

        }
    }

    private void requestDemandStatus(String did, String sid) {
        demandRequest = new DemandRequest(new DataRequestCallback(this, did, sid));
        HashMap params = new HashMap<>();
        params.put("did", did);
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        demandRequest.loadBusinessInfo(params, true);
    }

    /**
     * 根据返回的数据构建需求消息
     */
    final RequestmentMsgBean buildDemandMessage(String businessId, JsonWrapper jsonWrapper, String sid) {
        RequestmentMsgBean msg = new RequestmentMsgBean();
        msg.setMsgid(businessId);
        String locationStr = jsonWrapper.getString("location");
        msg.setMsgtime(DateUtils.currentTimeString());
        msg.setServiceName(CarServiceNames.getServiceName(Integer.parseInt(jsonWrapper.getString("sid"))));
        msg.setSid(Integer.parseInt(jsonWrapper.getString("sid")));
        msg.setType(1);
        msg.setLocation(locationStr);
        msg.setBudget(jsonWrapper.getString("budget"));
        msg.setLongitude(jsonWrapper.getString("longitude"));
        msg.setLatitude(jsonWrapper.getString("latitude"));
        if ("38".equals(sid)) {
            msg.setCartype(jsonWrapper.getString("gears_type"));
            msg.setTruck(jsonWrapper.getString("subject"));
        } else {
            msg.setCartype(jsonWrapper.getString("gears_type"));
        }
        // 时长
        msg.setRemark(jsonWrapper.getString("duration"));
        // 需求时间
        msg.setTimes(jsonWrapper.getString("demandtime"));
        return msg;
    }


    /**
     * 根据服务类型设置需求消息的图标和颜色。
     */
    private void bindDemandIcons(XmppMsgBean message, ViewHolder holders) {
        // Sids 26, 37 and 39, and any unknown sid, set nothing, so a recycled row keeps the
        // previous icons and colors.
        switch (message.getSid()) {
            case "22":
                //轮胎需求
                holders.userHead.setImageResource(R.drawable.luntai_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_luntai);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_ffc288));
                holders.typeIcon.setImageResource(R.drawable.luntai_lab);

                break;
            case "27":
                //搭电需求
                holders.userHead.setImageResource(R.drawable.dadian_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_dadian);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_ffafb9));
                holders.typeIcon.setImageResource(R.drawable.dadian_lab);
                break;
            case "35":
                //美容需求
                holders.userHead.setImageResource(R.drawable.meirong_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_meirong);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_cbb4e6));
                holders.typeIcon.setImageResource(R.drawable.meirong_lab);
                break;
            case "36":
                //保养需求
                holders.userHead.setImageResource(R.drawable.baoyan_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_baoyang);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_a5dffa));
                holders.typeIcon.setImageResource(R.drawable.baoyang_lab);
                break;
            case "38":
                //学车需求
                holders.userHead.setImageResource(R.drawable.xueche_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_xueche);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_ade076));
                holders.typeIcon.setImageResource(R.drawable.xueche_lab);

                // Only the learn-car and accompanied-driving cases set this label text.
                holders.userName.setText("开始时间");
                break;
            case "40":
                //陪驾需求
                holders.userHead.setImageResource(R.drawable.peijia_ico50);
                holders.pictureView.setImageResource(R.drawable.hxz_peijia);

                holders.dashBackground.setColorId(context.getResources().getColor(R.color.color_82e4c0));
                holders.typeIcon.setImageResource(R.drawable.peijia_lab);

                holders.userName.setText("预约时间");
                break;
            case "26":
            case "37":
            case "39":
            default:
                break;
        }

    }

    /**
     * 成功的回调
     */
    @Override
    public void onreceiptReceived(String id) {
        // May be called off the main thread. The message id goes to uiHandler as what 0. The null
        // check covers calls after release().
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage();
            message.obj = id;
            message.what = 0;
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during touch scrolling and flinging, and resumes when the list is
        // idle.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                thumbnailLoader.resume();
                break;
            // 滑动
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imageLoader.pause();
                thumbnailLoader.pause();
                break;
            // 惯性滑动
            case OnScrollListener.SCROLL_STATE_FLING:
                imageLoader.pause();
                thumbnailLoader.pause();
                break;
        }
    }

    /**
     * Pending handler messages are removed before the handlers are nulled. Later receipt, upload
     * and timeout callbacks then skip posting through their null checks.
     */
    public void release() {
        if (thumbnailLoader != null) {
            thumbnailLoader = null;
        }
        if (imageLoader != null) {
            imageLoader.reset();
            imageLoader = null;
        }
        receiptTimers.clear();
        uploadTasks.clear();
        timer.cancel();
        timer = null;
        savePictureHandler.removeCallbacksAndMessages(null);
        savePictureHandler = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    /**
     * These handlers are built during field initialization, before the constructor body runs.
     */
    Handler uiHandler = new ImReceiptHandler(this);
    Handler savePictureHandler = new SavePictureHandler(this);

    private int screenWidth;

    SimpleImageLoader thumbnailLoader;
    ImageLoader imageLoader;
    PersonalChat chatActivity;
    /**
     * 当前用户头像
     */
    private String userLogo = ClientApplication.getInstance().getLoginInfo().getUserLogo();

    /**
     * context must be a PersonalChat activity, since it is cast to both Activity and PersonalChat
     * here.
     */
    public ImMessageAdapter(Context context, List messages, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.messages = messages;
        this.listView = listView;
        // An empty list selects -1.
        this.listView.setSelection(messages.size() - 1);
        this.listView.setOnScrollListener(this);

        // 收集小红点
        this.unreadAudioMessages = collectUnreadAudio(this.messages);

        loadVoiceFrames();

        chatActivity = (PersonalChat) this.context;

        imageLoader = ImageLoader.getInstance();
        imageLoader.setTargetSize(80, 80);
        thumbnailLoader = SimpleImageLoader.getInstance();
        thumbnailLoader.setTargetSize(100, 100);

        // Registers this adapter for delivery receipts, which arrive through onreceiptReceived.
        MessageManagerHandler.getInstance(this.context).addOnMessageReceiptListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cached once for resizeVoiceBar. getScreenWidth reads the display again on every call.
        screenWidth = dm.widthPixels;

    }

    /**
     * 列表项的控件缓存
     */
    class ViewHolder {
        TextView contentText;
        ImageView userHead;
        TextView userName;
        TextView sendTime;
        TextView durationText;
        CycleLoading playIndicator;
        ImageView pictureView;
        LinearLayout playerLayout;
        ProgressBar messageProgress;
        LinearLayout soundLayout;
        ProgressBar receiptProgress;
        ImageView receiptIcon;
        LinearLayout failedLayout;
        DashLineBgView dashBackground;
        ImageView typeIcon;
        TextView demandTime;
        RecordPlayBackView voicePlayback;
        TextView actionText;

        TextView currentPrice;
        TextView originalPrice;
        RoundedImageView iconImage;

        private ViewHolder() {
        }

    }

    /**
     * Returns an empty string when there is no SD card path or url is null. A URL containing jpg,
     * jpeg or png anywhere (case-sensitive) goes to the image cache and everything else to the
     * voice cache. isFileDownloaded must use the same rule.
     */
    final String getLocalFilePath(String url) {
        String filename = "";
        if (XmppFileHelper.getSDCardPath() == null || url == null) {
            return filename;
        }

        if ((!url.contains("jpg") && !url.contains("jpeg") && !url.contains("png"))) {
            filename = this.getVoiceCacheDir() + this.getCacheFileName(url);
        } else {
            filename = this.getImageCacheDir() + this.getCacheFileName(url);
        }

        return (new File(filename)).getAbsolutePath();
    }

    /**
     * Mirrors the path rule in getLocalFilePath and checks only whether the file exists.
     */
    private boolean isFileDownloaded(String url) {
        if (XmppFileHelper.getSDCardPath() == null || url == null) {
            return false;
        }

        String filename = "";
        if ((!url.contains("jpg") && !url.contains("jpeg") && !url.contains("png"))) {
            filename = this.getVoiceCacheDir() + this.getCacheFileName(url);
        } else {
            filename = this.getImageCacheDir() + this.getCacheFileName(url);
        }

        return (new File(filename)).exists();
    }

    /**
     * 保存图片的弹窗
     */
    void showSavePicturePopup(int position, int type, View anchor, String url) {
        if (savePopup != null) {
            savePopup.dismiss();
            savePopup = null;
        }
        int viewX[] = new int[2];
        int anchorXy[] = new int[2];
        anchor.getLocationOnScreen(viewX);// 获取控件在屏幕中位置
        Log.d("lo", "parent x==" + viewX[0]);
        Log.d("lo", "parent y==" + viewX[1]);
        Log.d("lo", "parent width ==" + anchor.getWidth());
        // The popup sits half the anchor width to the left and 120 px above the anchor. Example:
        // an anchor at (300, 800) that is 200 px wide gives (200, 680).
        anchorXy[0] = viewX[0] - anchor.getWidth() / 2;
        anchorXy[1] = viewX[1] - 120;

        savePopup = new PopupWindow(context);
        View popView = inflater.inflate(R.layout.xmpp_chat_savepicture_popupwindow, null);
        savePopup.setContentView(popView);
        savePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        savePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        savePopup.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        savePopup.setBackgroundDrawable(dw);
        savePopup.setAnimationStyle(R.style.xmpp_chat_savepicture_animation);
        // 获取内层view,方便以以后调用
        LinearLayout linearlayout = (LinearLayout) popView.findViewById(R.id.linear_xmpp_chat_main_savepicture);
        TextView textView = (TextView) popView.findViewById(R.id.save_picture);
        TextView deleteText = (TextView) popView.findViewById(R.id.delete_text);
        textView.setOnClickListener(new ConfirmDeleteListener(this, url));
        deleteText.setOnClickListener(new PopupActionListener(this, position, type));
        Log.d("lo", "anchor x==" + anchorXy[0]);
        Log.d("lo", "anchor y==" + anchorXy[1]);
        savePopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorXy[0], anchorXy[1]);

    }

    void savePicture(String url) {
        if (url == null) {
            Toast.makeText(context, context.getString(R.string.xmpp_chat_savepicture_noexist), Toast.LENGTH_SHORT).show();
        } else {
            new SavePictureThread(this, url).start();
        }
    }

    PopupWindow deletePopup;

    /**
     * 删除消息的弹窗。
     *
     * @param withSave 是否带保存选项
     */
    void showDeletePopup(int position, View anchor, XmppMsgBean message, boolean withSave) {
        if (deletePopup != null) {
            deletePopup.dismiss();
            deletePopup = null;
        }
        int viewX[] = new int[2];
        int anchorXy[] = new int[2];
        anchor.getLocationOnScreen(viewX);// 获取控件在屏幕中位置
        Log.d("lo", "parent x==" + viewX[0]);
        Log.d("lo", "parent y==" + viewX[1]);
        Log.d("lo", "parent width ==" + anchor.getWidth());

        deletePopup = new PopupWindow(context);
        View popView;
        if (withSave) {
            popView = inflater.inflate(R.layout.xmpp_chat_save_delete_text_popupwindow, null);
            // Centers a 250 px popup on the anchor: x = left - (250 - width) / 2. Example: an
            // anchor at x 300 that is 100 px wide gives 225. The delete-only layout uses 150 the
            // same way.
            anchorXy[0] = viewX[0] - (250 - anchor.getWidth()) / 2;
            anchorXy[1] = viewX[1] - 120;
        } else {
            popView = inflater.inflate(R.layout.xmpp_chat_deletetext_popupwindow, null);
            anchorXy[0] = viewX[0] - (150 - anchor.getWidth()) / 2;
            anchorXy[1] = viewX[1] - 120;
        }
        deletePopup.setContentView(popView);
        deletePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        deletePopup.setBackgroundDrawable(dw);
        deletePopup.setAnimationStyle(R.style.xmpp_chat_savepicture_animation);
        // 获取内层view,方便以以后调用
        if (withSave) {
            TextView save_text = (TextView) popView.findViewById(R.id.save_text);
            TextView resend_text = (TextView) popView.findViewById(R.id.delete_text);
            save_text.setOnClickListener(new CopyMsgListener(this, message));
            resend_text.setOnClickListener(new ResendMsgListener(this, position, message));
        } else {
            LinearLayout linearlayout = (LinearLayout) popView.findViewById(R.id.linear_xmpp_chat_main_deletetext);
            linearlayout.setOnClickListener(new DeleteMsgListener(this, position, message));
        }
        Log.d("lo", "anchor x==" + anchorXy[0]);
        Log.d("lo", "anchor y==" + anchorXy[1]);
        deletePopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorXy[0], anchorXy[1]);

    }

    /**
     * position must be a valid index into messages.
     */
    void removeMessage(int position, int type) {
        IMMsgManager.getInstance().clearByType(type, false);

        messages.remove(position);
        super.notifyDataSetChanged();
    }

    final void updateCenterMsg(String id) {
        Logger.logDebug("ImMessageAdapter", "updateCenterMsgById is success");
        MsgManager.getInstance().saveXmppMsg(id);
        // 把东西显示于消息列表中
        MsgManager.getInstance().notifyListeners(new Msg(), MsgManager.MsgListener.MsgEventType.RECEIVE_MSG);
    }

    /**
     * The listener is replaced on each bind, so it carries the current message id.
     */
    private synchronized void showSendFailedRetry(View failedLayout, String msgId) {
        failedLayout.setVisibility(View.VISIBLE);
        TextView resend_text = (TextView) failedLayout.findViewById(R.id.tv_xmpp_chat_item_sendfailuer_retry);
        if (resend_text != null) {
            resend_text.setOnClickListener(new RetrySendListener(this, msgId, failedLayout));
        }
    }

    /**
     * 更新消息状态，类型失败和成功。
     *
     * @param msgId  发送的消息的唯一id
     * @param status 消息的发送状态（成功或失败）
     */
    synchronized void updateMessageStatus(String msgId, int status) {
        // Only the first message with this id is updated.
        for (XmppMsgBean messageBean : (List<XmppMsgBean>) this.messages) {
            if (messageBean.getMsgid() != null && messageBean.getMsgid().equals(msgId)) {
                messageBean.setStatus(status);
                break;
            }
        }

        // Normal transcript mode keeps this refresh from jumping to the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        super.notifyDataSetChanged();
        this.messageHandler.sendEmptyMessageDelayed(23, 23L);
    }

    /**
     * 更新消息的状态
     *
     * @param msgId  消息的唯一id
     * @param status 消息的当前状态
     */
    synchronized void saveMessageStatus(String msgId, int status) {
        MsgCenterDao.getInstance().updateStatus(msgId, status);
    }

    /**
     * 收集列表中未播放的语音消息，并记录其位置。
     *
     * @param list 消息列表
     * @return 未播放的语音列表
     */
    protected ArrayList collectUnreadAudio(List list) {
        ArrayList unreadMesaageList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            XmppMsgBean message = (XmppMsgBean) list.get(i);
            if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE) {
                if ("-1".equals(message.getIsPlayAudio())) {

                    message.setUnreadPosition(i + "");
                    unreadMesaageList.add(message);
                }
            }
        }
        return unreadMesaageList;

    }

    /**
     * 打开图片浏览
     *
     * @param url 路径
     */
    void openImageBrowser(String url) {
        Intent intent = new Intent();
        intent.setClass(chatActivity, ImageBrowserAct.class);
        // 一个临时的list，长度可能为0
        chatActivity.buildMessageIndex();
        if (chatActivity.getMessageList().size() > 0) {
            Map indexBean = chatActivity.getMessageIndexMap();
            List list = chatActivity.getMessageList();
            String urls[] = (String[]) list.toArray(new String[list.size()]);
            int index = 0;
            if (indexBean.containsKey(url)) {
                index = ((Integer) indexBean.get(url)).intValue();
            }
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", index);

            chatActivity.startActivity(intent);
        }
    }

    private int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取音频的时长（秒），最长60
     *
     * @param url 音频路径
     */
    private String getAudioDuration(String url) {
        if (url == null) {
            return "0s";
        }

        String result = "";
        float duration = 60;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            duration = (float) mediaPlayer.getDuration() / (float) 1000;
            if (duration > 60) {
                duration = 60;
            }
            result = String.format("%d\"", Math.round(duration));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = String.format("%d\"", 0);
        } finally {
            mediaPlayer.release();
        }
        return result;
    }

    private Bitmap loadBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        return BitmapUtils2.decodeFileScaled(filePath, 100, 100);
    }

    /**
     * The cache name is the last two path segments joined, plus ".cach". Example:
     * ".../files/123/voice.amr" gives "123voice.amr.cach". A url with fewer than two segments
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getCacheFileName(String url) {
        String[] patharray = url.split("/");
        return patharray[patharray.length - 2] + patharray[patharray.length - 1] + ".cach";
    }

    private String getVoiceCacheDir() {
        if (XmppFileHelper.getSDCardPath() == null) {
        }
        return ChatFilePaths.receiveVoicePath;
    }

    private String getImageCacheDir() {
        if (XmppFileHelper.getSDCardPath() == null) {
        }
        return ChatFilePaths.imageCachePath;
    }

    /**
     * 下载语音或图片文件到本地缓存
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        final ImMessageAdapter adapter = ImMessageAdapter.this;
        private String msgId;
        String url;
        private ProgressBar progressBar;
        private View targetView;
        int position;
        int messageId;

        public DownloadTask(ProgressBar progressBar, View view, String msgId) {
            this.progressBar = progressBar;
            this.targetView = view;
            this.msgId = msgId;
        }

        public DownloadTask(ProgressBar progressBar, View view, String msgId, int position, int messageId) {
            this.progressBar = progressBar;
            this.targetView = view;
            this.msgId = msgId;
            this.position = position;
            this.messageId = messageId;
        }

        /**
         * Half-up rounding to two decimal places. Example: 0.125 gives 0.13.
         */
        public float roundTwoDecimals(float value) {
            BigDecimal bd = new BigDecimal(value);
            BigDecimal rounded = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return rounded.floatValue();
        }

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            String localFilePath = null;
            // Relative paths are prefixed with the chat server host. Only the last two path
            // segments feed the cache name, so getView's check on the raw content and this task
            // agree on the file.
            if (!url.contains("http")) {
                url = "http://im.example:8090" + url;
            }
            if (XmppFileHelper.getSDCardPath() == null) {
                return localFilePath;
            }
            // 是否缓存?直接取本地地址
            if (isFileDownloaded(url)) {
                return getLocalFilePath(url);
            }
            // 下载
            try {
                // 显示的是0，肯定下载开始
                publishProgress(new Integer[]{0});
                URL url1 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                // Five seconds to connect and three between reads. A timeout ends in the catch,
                // and the task returns null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("GET");
                connection.connect();
                int cachecode = connection.getResponseCode();// 服务器返回的标志码
                byte buf[] = new byte[256];
                int bytesRead = 0;
                if (cachecode == 200) {
                    InputStream inputStream = connection.getInputStream();
                    FileOutputStream fos = null;
                    try {
                        // Content-Length must be present and numeric. Otherwise the exception is
                        // caught and the download counts as failed. Example progress: 256 of 1024
                        // bytes gives 0.25, published as 25.
                        int totalSize = Integer.valueOf(connection.getHeaderField("Content-Length"));
                        int totalRead = 0;
                        // The whole body is buffered in memory and then written in one go to the path
                        // from getLocalFilePath, which is where isFileDownloaded looks the next time.
                        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                        float totalProgress = 0;
                        while ((bytesRead = inputStream.read(buf)) != -1) {
                            totalRead += bytesRead;
                            totalProgress = (float) totalRead / totalSize;
                            bytestream.write(buf, 0, bytesRead);
                            // 更新下载的百分比
                            publishProgress(new Integer[]{(int) (roundTwoDecimals(totalProgress) * 100)});
                        }
                        byte data[] = bytestream.toByteArray();

                        fos = new FileOutputStream(new File(getLocalFilePath(url)));
                        fos.write(data);
                        fos.flush();
                        fos.close();
                        bytestream.close();
                        inputStream.close();

                        localFilePath = getLocalFilePath(url);
                    } finally {
                        try {
                            inputStream.close();
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        connection.disconnect();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return localFilePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The target view stays hidden while progress shows, and onPostExecute shows it again.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // 下载进度百分比
                progressBar.setProgress(values[0]);
            }
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (targetView != null) {
                targetView.setVisibility(View.VISIBLE);
            }
            if (url != null) {
                // Picture or voice is decided by the same extension test that picks the cache
                // folder.
                if (url.contains("jpg") || url.contains("jpeg") || url.contains("png")) {
                    try {
                        ImageView iv = (ImageView) targetView;
                        // 下载失败的逻辑
                        Bitmap bitmap = result == null ? null : loadBitmap(result);
                        if (bitmap == null) {
                            // A failed download shows the placeholder image.
                            iv.setImageResource(R.drawable.image_browse_default_img);
                        } else {
                            resizeImageView(iv, bitmap);// 更新控件的大小
                            iv.setImageBitmap(bitmap);

                        }
                        iv.setOnClickListener(new ChatHolderClickListener(this));
                        iv.setOnLongClickListener(new ChatHolderLongClickListener(this, result));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // For voices, targetView must be the sound LinearLayout that contains the
                    // duration text. A null result gives "0s", which resizeVoiceBar reads as 0.
                    LinearLayout ll = (LinearLayout) targetView;
                    // 获取音频的时长并调整语音条长度
                    TextView textView = (TextView) ll.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
                    String duration = getAudioDuration(result);
                    textView.setText(duration);
                    resizeVoiceBar(duration, ll);

                    // 标记语音下载完成
                    if (result != null && !String.format("%d\"", 0).equals(duration) && msgId != null) {
                        // Sets IsDownLoadOver to "1" on every unread entry with this id.
                        // playNextUnreadAudio checks for the "-1" value.
                        for (int position = 0; position < unreadAudioMessages.size(); position++) {
                            XmppMsgBean messageBean = (XmppMsgBean) unreadAudioMessages.get(position);
                            if (messageBean.getMsgid().equals(msgId)) {
                                ((XmppMsgBean) unreadAudioMessages.get(position)).setIsDownLoadOver("1");
                            }
                        }
                        // 通知下载完成
                        IMMsgManager.getInstance().hasUnread(msgId);
                    }
                }
            }
        }
    }

    /**
     * 上传聊天文件（图片、语音）
     */
    class UploadTask extends AsyncTask<String, Integer, String> {
        private ProgressBar progressBar;
        private String content;
        private String msgId;
        private String contentType;

        public UploadTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected String doInBackground(String... params) {
            contentType = params[0];
            content = params[1];
            msgId = params[2];
            String fileUrl = null;
            // Missing arguments return null, which onPostExecute treats as a failed upload.
            if (contentType == null || content == null || msgId == null) {
                return fileUrl;
            }

            // 把图片上传到服务器，整个过程较慢。
            String result = null;
            if (!isCancelled()) {
                Map cookie = new HashMap();
                cookie.put("ver", ClientApplication.getInstance().getVersionName());
                cookie.put("logintoken", ClientApplication.getInstance().getLoginToken());

                if (contentType.equals("image/jpeg\r\n\r\n")) {
                    // Pictures are sent as low-quality bytes under a timestamped .jpg name. Voices
                    // are posted from the file path.
                    byte[] jpgData = BitmapUtils.fileToBytesLowQuality(content);
                    // connectTimeout is set on the class, so the 30-second value also applies to
                    // later requests made through HttpClientUtil.
                    HttpClientUtil.connectTimeout = 30 * 1000;
                    result = HttpClientUtil.postFileBytes("http://im.example:8090/plugins/chat/upload", cookie, jpgData,
                            "file" + System.currentTimeMillis() + ".jpg", contentType);
                } else {
                    HttpClientUtil.connectTimeout = 30 * 1000;
                    result = HttpClientUtil.postFile("http://im.example:8090/plugins/chat/upload", cookie, content,
                            contentType);
                }
            }

            // 解析上传结果
            try {
                JSONObject jb = new JSONObject(result);
                // Only status 1 yields a path; anything else leaves fileUrl null.
                if (jb.getString("status") != null &&
                        Integer.valueOf(jb.getString("status")).intValue() == 1) {
                    fileUrl = jb.getString("path");
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return fileUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // 上传失败
            if (result == null || "".equals(result)) {
                MessageManagerHandler.getInstance(context).updateReceipt(msgId, -1, false);
                if (uiHandler != null) {
                    Message message = uiHandler.obtainMessage();
                    message.what = 1;
                    message.obj = msgId;
                    uiHandler.sendMessage(message);
                }
            } else {
                // 上传成功，发送消息
                if (!isCancelled()) {
                    if (content != null && contentType.equals("image/jpeg\r\n\r\n")) {
                        try {
                            chatActivity.sendRawMessage("image", result, msgId);
                        } catch (XMPPException ex) {
                            ex.printStackTrace();
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }

                    } else if (content != null && contentType.equals("audio/amr\r\n\r\n")) {
                        try {
                            chatActivity.sendRawMessage("audio", result, msgId);
                        } catch (XMPPException ex) {
                            ex.printStackTrace();
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        @SuppressLint("NewApi")
        protected void onCancelled(String result) {
            super.onCancelled(result);
            // A cancelled upload is reported as a failure.
            MessageManagerHandler.getInstance(context).updateReceipt(msgId, -1, false);
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage();
                message.what = 1;
                message.obj = msgId;
                uiHandler.sendMessage(message);
            }

        }
    }

    /**
     * data and the coordinates are inserted without quotes, so the JSON string parses only if they
     * are numeric text. rr "3" opens ProCenter.html; any other value, or null, opens Pro.html.
     */
    void openHotGoods(String data, String rr) {
        String url;
        String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\","
                + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
                + ClientApplication.getLocationInfo().getLatitude() + "," + "\"id\":" + data + "}')";
        Intent mealIntent = new Intent();
        mealIntent.setClass(context, HotGoodsDetail.class);
        mealIntent.putExtra("title", "热门商品");
        if (rr != null) {
            if (rr.equals("3")) {
                url = "file://" + context.getFilesDir().toString() + File.separator + "assets/combo/ProCenter.html";
            } else {
                url = "file://" + context.getFilesDir().toString() + File.separator + "assets/combo/Pro.html";
            }
        } else {
            url = "file://" + context.getFilesDir().toString() + File.separator + "assets/combo/Pro.html";
        }
        mealIntent.putExtra("url", url);
        mealIntent.putExtra("loadurl", loadUrl);
        Logger.logDebug("ImMessageAdapter", data);
        Logger.logDebug("ImMessageAdapter", loadUrl);
        context.startActivity(mealIntent);

    }

    public Handler messageHandler = new ScrollModeHandler(this);

    /**
     * 消息回执超时任务
     */
    class ReceiptTimeoutTask extends TimerTask {
        private String msgId;

        public ReceiptTimeoutTask(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            MessageManagerHandler.getInstance(context).updateReceipt(msgId, -1, false);

            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage();
                message.what = 1;
                message.obj = msgId;
                uiHandler.sendMessage(message);
            }
        }
    }

    class ScrollRunnable implements Runnable {
        int position;

        public ScrollRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // -1 comes from an empty list, so the list is refreshed instead of selecting a row.
            if (position == -1) {
                ImMessageAdapter.this.notifyDataSetChanged();
            } else {
                listView.setSelection(position);
                // After positioning, always-scroll makes later additions follow the bottom.
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }

    private void loadVoiceFrames() {
        leftVoiceFrames[0] = context.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f1);
        leftVoiceFrames[1] = context.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f2);
        leftVoiceFrames[2] = context.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f3);
        rightVoiceFrames[0] = context.getResources().getDrawable(R.drawable.chatto_voice_playing_f1);
        rightVoiceFrames[1] = context.getResources().getDrawable(R.drawable.chatto_voice_playing_f2);
        rightVoiceFrames[2] = context.getResources().getDrawable(R.drawable.chatto_voice_playing_f3);
    }

    /**
     * 加载需求语音播放动画图片
     */
    private void loadSoundFrames() {
        // Loaded on first use only; later calls reuse the same three drawables.
        if (soundFrames == null) {
            soundFrames = new Drawable[3];
            soundFrames[0] = context.getResources().getDrawable(R.drawable.new_sound);
            soundFrames[1] = context.getResources().getDrawable(R.drawable.new_sound1);
            soundFrames[2] = context.getResources().getDrawable(R.drawable.new_sound2);
        }
    }

    /**
     * 按语音时长设置语音条宽度
     *
     * @param time   时间
     * @param holder 承载视图
     */
    private void resizeVoiceBar(String time, LinearLayout holder) {
        int durationNum = 0;
        try {
            durationNum = Integer.parseInt(time.substring(0, time.length() - 1));
            if (durationNum > 60) {
                durationNum = 60;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            durationNum = 0;
        }

        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Multiplying before dividing keeps the integer result precise.
        params.width = ((durationNum + 25) * screenWidth) / 120;
        holder.setLayoutParams(params);
    }
}
