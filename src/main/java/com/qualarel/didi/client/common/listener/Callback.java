package com.qualarel.didi.client.common.listener;

/**
 * Three hooks: a result object, an error message string and a final onFinish.
 */
public interface Callback {
	/**
	 * 回调操作
	 * 
	 * @param obj
	 */
	void onResult(Object obj);
	/**
	 * 回调异常
	 * 
	 * @param errMsg
	 */
	void onError(String errMsg);

	/**
	 * 最终执行
	 * 
	 */
	void onFinish();

}
