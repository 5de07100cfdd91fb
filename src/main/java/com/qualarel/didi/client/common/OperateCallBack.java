/*
 * Receives the outcome of an Operate request; OperateImpl passes a bean with the server's info
 * text and calls these on the UI thread.
 */
package com.qualarel.didi.client.common;

public interface OperateCallBack {  
	  
	  /** 
	   *  
	   * 操作成功 
	   */  
	  public void onSuccessful(OperateCallBackBean OperateCallBackBean);  
	  
	  
	  /** 
	   *  
	   * 操作失败 
	   */  
	  public void onFailure(OperateCallBackBean OperateCallBackBean); 
}
