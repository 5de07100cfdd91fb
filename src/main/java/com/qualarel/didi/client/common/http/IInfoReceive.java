/*
 * Defines the callback through which HttpRequestTool hands back each parsed reply, the
 * ReceiveMsgType categories that getJsonResponse derives from the JSON status, and ResponseObj, a
 * mutable holder for that category, the raw JSON and, for OFFLINE, the server's info text.
 */
package com.qualarel.didi.client.common.http;

public interface IInfoReceive {

	public void onMsgReceiver(ResponseObj mResponseObj);

	enum ReceiveMsgType {

        /**
         * 版本过低
         */
        VERSIONLOW("version_low"),
        /**
         * 被下线，需要返回登录
         */
        OFFLINE("off_line"),
        /**
         * 请求结果是成功
         */
        OK("ok"),
        /**
		 * 请求结果失败
		 */
        FAILED("failed"),
        /**
		 * 请求结果超时
		 */
        TIMEOUT("timeout"),
        /**资源没找到
         */
        NOT_FOUND("not_found");
        
		private String TypeCode;

		private ReceiveMsgType(String inTypecode) {
			TypeCode = inTypecode;
		}

		/**
		 * Returns the code, not the constant name: NOT_FOUND prints "not_found".
		 */
		public String toString() {
			return TypeCode;
		}

		/**
		 * Scans values() in order for an equal code, so "ok" gives OK; an unknown or null code
		 * returns null.
		 */
		public static ReceiveMsgType getMsgType(String inTypeCode) {

			ReceiveMsgType[] tArray = ReceiveMsgType.values();

            for (ReceiveMsgType tempModel : tArray) {
				if (tempModel.TypeCode.equals(inTypeCode)) {
					return tempModel;
				}
			}
			return null;
		}
	}

	/**
	 * A class nested in an interface is implicitly static, so it can be created with new
	 * ResponseObj() and no outer instance.
	 */
	public class ResponseObj {
		private ReceiveMsgType msgType;
		private String info;
		private String jsonStr;

		public ReceiveMsgType getMsgType() {
			return msgType;
		}

		public void setMsgType(ReceiveMsgType msgType) {
			this.msgType = msgType;
		}

		public String getJsonStr() {
			return jsonStr;
		}

		public void setJsonStr(String jsonStr) {
			this.jsonStr = jsonStr;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}
	}
}
