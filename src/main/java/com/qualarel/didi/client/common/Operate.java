/*
 * Contract for starting a business-modify request with a mid and a demand id, and for cancelling
 * it.
 */
package com.qualarel.didi.client.common;

public interface Operate {  

	  
	  /** 
	   *  
	   * 业务修改 
	   */  
	  public void fix(String mid, String demandid);  

	  
	  /** 
	   *  
	   * 停止请求 
	   */  
	  public void stop();  
	  
}
