/*
 * Routes demand IQ packets from the XMPP connection to app listeners. Loading the class registers
 * DemandIQProvider under DemandIQ's node name and namespace, so such packets parse as DemandIQ.
 * init attaches demandListener with a filter that passes only DemandIQ. Each packet reaches
 * triggerDemandRecive, which pauses three seconds and then calls every listener from a snapshot of
 * the list. One lazily created instance and its listener list are shared by all callers.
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

public class DemandManager {
	static {
		ProviderManager pm = ProviderManager.getInstance();
		Debug.d("DemandManager", "DemandManager static is start");
		pm.addIQProvider(DemandIQ.NODENAME, DemandIQ.DEMAND_NAME_SPACE, new DemandIQProvider());
	}

	private DemandManager() {

	}

	/**
	 * DemandManager 实例
	 */
	private static DemandManager instance;

	/**
	 * 获取DemandManager 实例。
	 */
	public static DemandManager getInstance() {
		if (instance == null) {
			instance = new DemandManager();
		}
		return instance;
	}

	/**
	 * 需求消息监听器
	 */
	public interface OnDemandEventListener {
		void onReceive(DemandIQ demandiq);
	}

	/**
	 * 需求消息监听器列表
	 */
	private List<OnDemandEventListener> adminEventListeners = new ArrayList<OnDemandEventListener>();

	/**
	 * A null listener is ignored. The list is created with the manager. Duplicates are kept and
	 * are notified once per entry.
	 */
	public void addDemandEventListener(OnDemandEventListener listener) {
		Debug.d("demand", "addDemandEventListener:" + listener);
		if (listener == null) {
			return;
		}
		// 创建监听器
		if (adminEventListeners == null) {
			adminEventListeners = new ArrayList<OnDemandEventListener>();
		}
		// 加入监听器
		synchronized (adminEventListeners) {
			adminEventListeners.add(listener);
		}
	}

	/**
	 * 移除需求消息监听器
	 */
	public void removeDemandEventListener(OnDemandEventListener listener) {
		Debug.d("demand", "removeDemandEventListener:" + listener);
		if (listener == null) {
			return;
		}
		if (adminEventListeners == null) {
			return;
		}
		// 移除监听器
		synchronized (adminEventListeners) {
			// Removes only the first equal entry, so a listener added twice needs two removals.
			adminEventListeners.remove(listener);
		}
	}

	/**
	 * 触发消息接收
	 * 
	 * @param demandiq
	 */
	public void triggerDemandRecive(DemandIQ demandiq) {
		try {
			// Holds the thread that ran processPacket for about three seconds before dispatch; an
			// interrupt prints the trace and dispatch continues at once.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Debug.d("demand", "demand manager handle demandIQ start while");
		OnDemandEventListener[] listeners;
		// The copy is taken under the lock and listeners run outside it, so a listener may remove
		// itself during onReceive.
		synchronized (adminEventListeners) {
			listeners = new OnDemandEventListener[adminEventListeners.size()];
			adminEventListeners.toArray(listeners);
		}
		Debug.d("demand", "demand manager handle demandIQ listeners size:" + adminEventListeners.size());
		for (int i = 0; i < listeners.length; i++) {
			Debug.d("demand", "demand manager handle demandIQ listener==" + listeners[i].toString());
			listeners[i].onReceive(demandiq);
		}
	}

	/**
	 * Package-private. Removing before adding leaves one registration of demandListener even if
	 * init is repeated.
	 */
	void init() {

		// 删除已有的监听器
		ConnectionManager.getInstance().getConnection().removePacketListener(demandListener);
		// 增加消息监听器
		ConnectionManager.getInstance().getConnection().addPacketListener(demandListener, filter);

	}

	/*
	 * smack PacketListener
	 */
	private PacketListener demandListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {

			// The filter admits only DemandIQ, so this cast holds for packets delivered through
			// init's registration.
			DemandIQ demandiq = (DemandIQ) packet;
			Debug.d("demand", "demand manager handle demandIQ");
			triggerDemandRecive(demandiq);
		}
	};

	/*
	 * smack packetFilter
	 */
	PacketFilter filter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			return packet instanceof DemandIQ;
		}
	};

}
