/*
 * Models one chat message, to a person or a group. It extends Msg with sender and receiver ids,
 * display data, delivery and playback flags, and freight-related text fields, and it is passed
 * between Android components as a Parcel. writeToParcel lets Msg write its part first and then
 * appends this class's fields. CREATOR rebuilds an instance by reading the values back in one
 * fixed sequence, so the two must always change together. Two messages are equal when their msgid
 * values match, and UserComparatorImpl orders messages by their parsed msgtime.
 */
package com.qualarel.didi.client.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.TimeHelper;

import java.util.Comparator;

public class XmppMsg extends Msg {

    // 文本信息(接收)
    public static final int CONTENT_TYPE_TEXT_RECEIVE = 1;

    // 文本信息(发送)
    public static final int CONTENT_TYPE_TEXT_SEND = 2;

    // 语音信息(接收)
    public static final int CONTENT_TYPE_AUDIO_RECEIVE = 3;

    // 语音信息(发送)
    public static final int CONTENT_TYPE_AUDIO_SEND = 4;


    // 图片信息(接收)
    public static final int CONTENT_TYPE_PICTURE_RECEIVE = 5;

    // 图片信息(发送)
    public static final int CONTENT_TYPE_PICTURE_SEND = 6;

    // 位置信息(接收)
    public static final int CONTENT_TYPE_LOCATION_RECEIVE = 7;

    // 位置信息(发送)
    public static final int CONTENT_TYPE_LOCATION_SEND = 8;

    // 响应信息
    public static final int CONTENT_TYPE_RESPOND = 9;

    // 咨询信息
    public static final int CONTENT_TYPE_CONSULT = 10;

    // 提示信息
    public static final int CONTENT_TYPE_PROMPT = 11;
    // 消息类型:个人
    public static final int MESSAGE_TYPE_PERSON = 0;

    // 消息类型:群组
    public static final int MESSAGE_TYPE_GROUP = 1;

    // 未读消息状态
    public static final int MESSAGE_STATE_UNREAD = 0;

    // 已读消息状态
    public static final int MESSAGE_STATE_READED = 1;

    // 发送状态
    public static final int SENDING = 0;

    // 发送成功
    public static final int SUCCESS = 1;

    // 发送失败
    public static final int ERROR = -1;

    /**
     * Receiver's sub-JID; in the parcel it sits between fromSubJid and fromname.
     */
    public String toSubJid;
    public int _id;
    /**
     * Send state, holding SENDING (0), SUCCESS (1) or ERROR (-1); the int default of 0 means a new
     * message reads as sending until set.
     */
    public int status;
    public String userlogo; // 发送者的头像
    public String fromSubJid; // 发送人子Jid
    public String fromname; // 发送者姓名
    public String mid;// 商品或服务的id
    public String uid;// 接收人id
    public String did;// 发送人id
    /**
     * Takes the CONTENT_TYPE_ constants; for the paired kinds the odd value is the received form
     * and the next even value the sent one, e.g. 3 is audio received and 4 is audio sent.
     */
    public int contentType = 1; // 文本信息，1是接收，2是发送
    /**
     * These flags are strings rather than booleans, with "-1" as the unset value.
     */
    public String isPlayAudio = "-1";
    public String isDownLoadOver = "-1";
    public String unreadPosition = "-1";
    public String title;// 消息title
    public String time;// 物流时间
    public String carType;// 车辆信息
    public String location;// 物流位置
    public String nowMoney;// 物流运费
    public String lastMoney;// 物流剩余运费


    public String getToSubJid() {
        return toSubJid;
    }

    public void setToSubJid(String toSubJid) {
        this.toSubJid = toSubJid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int type) {
        this.status = type;
    }

    public String getUnreadPosition() {
        return unreadPosition;
    }

    public void setUnreadPosition(String unreadPosition) {
        this.unreadPosition = unreadPosition;
    }

    public String getFromSubJid() {
        return fromSubJid;
    }

    public void setFromSubJid(String fromSubJid) {
        this.fromSubJid = fromSubJid;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getIsPlayAudio() {
        return isPlayAudio;
    }

    public void setIsPlayAudio(String isPlayAudio) {
        this.isPlayAudio = isPlayAudio;
    }

    public String getIsDownLoadOver() {
        return isDownLoadOver;
    }

    public void setIsDownLoadOver(String isDownLoadOver) {
        this.isDownLoadOver = isDownLoadOver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNowMoney() {
        return nowMoney;
    }

    public void setNowMoney(String nowMoney) {
        this.nowMoney = nowMoney;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }

    /**
     * Equality uses only msgid, so two instances with different content but the same id compare
     * equal; a null argument fails instanceof and gives false, but getMsgid() on this object must
     * not be null or the call throws.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof XmppMsg)) {
            return false;
        }
        XmppMsg xmppMsg = (XmppMsg) o;
        return this.getMsgid().equals(xmppMsg.getMsgid());
    }

    /**
     * The first six reads cover the Msg part (id, content, time, type name, read state, type); the
     * rest follow the exact order of writeToParcel below, so a new field must be read here at the
     * same position it is written.
     */
    public static final Parcelable.Creator<XmppMsg> CREATOR = new Parcelable.Creator<XmppMsg>() {
        public XmppMsg createFromParcel(Parcel source) {
            XmppMsg message = new XmppMsg();
            message.setMsgid(source.readString());
            message.setContent(source.readString());
            message.setMsgtime(source.readString());
            // The message type travels as a string and is mapped back to a MsgType here.
            message.setMsgtype(MsgType.getMsgType(source.readString()));
            message.setReadstate(source.readInt());
            message.setType(source.readInt());
            message.set_id(source.readInt());
            message.setStatus(source.readInt());
            message.setUserlogo(source.readString());
            message.setFromSubJid(source.readString());
            message.setToSubJid(source.readString());
            message.setFromname(source.readString());
            message.setMid(source.readString());
            message.setUid(source.readString());
            message.setDid(source.readString());
            message.setContentType(source.readInt());
            message.setIsPlayAudio(source.readString());
            message.setIsDownLoadOver(source.readString());
            message.setTitle(source.readString());
            message.setTime(source.readString());
            message.setCarType(source.readString());
            message.setLocation(source.readString());
            message.setNowMoney(source.readString());
            message.setLastMoney(source.readString());
            return message;
        }

        // Needed by Parcelable to create typed arrays; every slot starts as null.
        public XmppMsg[] newArray(int size) {
            return new XmppMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's values go first, which is why CREATOR reads the Msg fields before _id.
        super.writeToParcel(dest, flags);
        dest.writeInt(_id);
        dest.writeInt(status);
        dest.writeString(userlogo);
        dest.writeString(fromSubJid);
        dest.writeString(toSubJid);
        dest.writeString(fromname);
        dest.writeString(mid);
        dest.writeString(uid);
        dest.writeString(did);
        dest.writeInt(contentType);
        dest.writeString(isPlayAudio);
        dest.writeString(isDownLoadOver);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(carType);
        dest.writeString(location);
        dest.writeString(nowMoney);
        dest.writeString(lastMoney);
    }

    /**
     * Sorts messages oldest first by msgtime.
     */
    public static class UserComparatorImpl implements Comparator<XmppMsg> {

        @Override
        public int compare(XmppMsg lhs, XmppMsg rhs) {
            // Both times are converted to longs through TimeHelper, so the order is numeric rather
            // than by string.
            long lhsDate = TimeHelper.getStringtoLong(lhs.getMsgtime());
            long rhsDate = TimeHelper.getStringtoLong(rhs.getMsgtime());
            // A three-way compare instead of subtracting longs avoids casting a long difference to
            // int; e.g. 1000 against 2000 gives -1, so the earlier message sorts first.
            return (lhsDate > rhsDate) ? 1 : ((lhsDate < rhsDate) ? -1 : 0);
        }

    }
}
