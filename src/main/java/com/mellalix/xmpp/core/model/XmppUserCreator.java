/*
 * Rebuilds an XmppUser from a Parcel and supplies typed arrays for it, so user objects can travel
 * in Intents and Bundles.
 */
package com.mellalix.xmpp.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * XmppUser 的 Parcelable 构造器
 */
class XmppUserCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readUser(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Parcel values are read by position, so the order jid, name, status, type string and avatar
     * bytes must match the order in which they were written.
     */
    public XmppUser readUser(Parcel in) {
        XmppUser message = new XmppUser();
        message.setJid(in.readString());
        message.setName(in.readString());
        message.setStatus(in.readString());
        // The type travels as a string and is mapped back to the enum through
        // XmppUser.Type.fromString.
        message.setType(XmppUser.Type.fromString(in.readString()));
        byte[] avatar = in.createByteArray();
        message.setAvatar(avatar);
        return message;
    }

    public XmppUser[] createArray(int size) {
        return new XmppUser[size];
    }

}
