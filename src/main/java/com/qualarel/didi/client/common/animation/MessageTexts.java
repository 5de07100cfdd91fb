/*
 * Static accessors returning the network-error, timeout and loading strings through
 * ResourceUtils.getStringById, so callers do not handle the resource ids.
 */
package com.qualarel.didi.client.common.animation;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.ResourceUtils;

public class MessageTexts {
	
    public static String getNetworkErrorText(){
    	return ResourceUtils.getStringById(R.string.network_error);
    }
    
    public static String getTimeoutText(){
    	return ResourceUtils.getStringById(R.string.network_timeout);
    }
    
    public static String getLoadingText(){
    	return ResourceUtils.getStringById(R.string.loading);
    }
}
