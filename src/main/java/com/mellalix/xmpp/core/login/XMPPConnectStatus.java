/*
 * Integer codes 33 through 39 for connection outcomes: network error, login conflict, reconnect
 * success or failure, closed, connected and exception error. The values are distinct, so one
 * switch can tell them apart.
 */
package com.mellalix.xmpp.core.login;

public class XMPPConnectStatus {
	// XMPPConnection连接状态
	/**
	 * 网络错误
	 */
	public static final int CONNECT_NETWORK_ERROR = 33;

	/**
	 * 互踢错误
	 */
	public static final int CONNECT_CONFLICT_ERROR = 34;

	/**
	 * 重新连接成功
	 */
	public static final int CONNECT_RECONNECT_SUCC = 35;

	/**
	 * 服务器重新连接失败
	 */
	public static final int CONNECT_RECONNECT_FAILUER = 36;

	/**
	 * 链接关闭
	 */
	public static final int CONNECT_CLOSED = 37;

	/**
	 * 链接成功
	 */
	public static final int CONNECT_SUCC = 38;
	/**
	 * 链接异常错误
	 */
	public static final int CONNECT_EXCEPTION_ERROR = 39;
}
