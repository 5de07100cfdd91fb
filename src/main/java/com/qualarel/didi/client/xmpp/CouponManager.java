/*
 * Delivers coupon IQ packets from the XMPP connection to registered listeners. Loading the class
 * registers CouponProvider for the "coupon" element in "jabber:iq:coupon", so incoming packets of
 * that kind are parsed into CouponIQ. init then attaches couponListener with a filter that passes
 * only CouponIQ. Each accepted packet goes through triggerCouponReceive, which waits three seconds
 * and then calls every listener in the list. The single instance and its lazily created list are
 * shared by all callers.
 */
package com.qualarel.didi.client.xmpp;

import com.qualarel.didi.client.debug.Debug;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class CouponManager {
	private static final String tag = "CouponManager";

	static {
		ProviderManager pm = ProviderManager.getInstance();
		Debug.d(tag, "CouponManager static is start");
		pm.addIQProvider("coupon", "jabber:iq:coupon", new CouponProvider());
	}

	private static CouponManager instance;
	/**
	 * Stays null until the first non-null listener is added; the remove and trigger methods return
	 * early while it is null.
	 */
	private List<OnCouponListener> couponListenerList = null;

	public interface OnCouponListener {
		void onReceive(CouponIQ couponIq);
	}

	private CouponManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CouponManager getInstance() {
		if (instance == null) {
			instance = new CouponManager();
		}
		return instance;
	}

	public void addCouponManagerListener(OnCouponListener listener) {
		Debug.d(tag, "addCouponManagerListener:" + listener);
		if (listener == null) {
			return;
		}
		// 创建监听器
		if (couponListenerList == null) {
			couponListenerList = new ArrayList<OnCouponListener>();
		}
		// Duplicates are kept, so a listener added twice is called twice for each coupon.
		synchronized (couponListenerList) {
			couponListenerList.add(listener);
		}
	}

	public void removeCouponManagerListener(OnCouponListener listener) {
		Debug.d(tag, "removeCouponManagerListener" + listener);
		if (listener == null) {
			return;
		}
		if (couponListenerList == null) {
			return;
		}
		synchronized (couponListenerList) {
			// List.remove drops only the first equal entry.
			couponListenerList.remove(listener);
		}
	}

	/**
	 * 触发消息接收
	 */
	public void triggerCouponReceive(CouponIQ couponIq) {
		try {
			// Blocks the thread that called processPacket for about three seconds before any
			// listener runs; an interrupt prints the trace and skips the rest of the wait.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Debug.d(tag, "triggerCouponReceiver is start");
		if (couponListenerList == null) {
			return;
		}
		OnCouponListener[] listeners;
		// Listeners are copied under the lock and called outside it, so a listener may add or
		// remove listeners during dispatch without affecting the current round.
		synchronized (couponListenerList) {
			listeners = new OnCouponListener[couponListenerList.size()];
			couponListenerList.toArray(listeners);
		}
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onReceive(couponIq);
		}
	}

	/*
	 * 监听packet
	 */
	private PacketListener couponListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// Packets delivered through init's registration pass the filter, which admits only
			// CouponIQ, so this cast holds for them.
			CouponIQ couponIQ = (CouponIQ) packet;
			triggerCouponReceive(couponIQ);
		}
	};

	/*
	 * smack packetFilter
	 */
	PacketFilter filter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			return packet instanceof CouponIQ;
		}
	};

	/**
	 * Package-private. Removing before adding leaves a single registration of couponListener even
	 * if init runs more than once.
	 */
	void init() {
		// 删除已有的监听器
		ConnectionManager.getInstance().getConnection().removePacketListener(couponListener);
		// 增加消息监听器
		Debug.d(tag, "init is start");
		ConnectionManager.getInstance().getConnection().addPacketListener(couponListener, filter);
	}

}
