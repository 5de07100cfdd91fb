/*
 * Declares demand operations for cancel, delete, release, list and search, whose bodies return
 * only a fixed false or null.
 */
package com.qualarel.didi.client.order;

import java.util.List;

public class Demand {
	
	public boolean cancelDemand() {
		
		return  false;
	}
	public boolean DeleteDemand() {
		
		return  false;
	}
	
	public List<Demand> findList(){
		return  null;
	}
	
	
	public String releaseDemand() {
		return null;
		
		
	}
	
	


	public List<Demand>  searchDemand(){
		
		
		return null;
	}
}
