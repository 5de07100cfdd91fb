/*
 * Requests the app's startup configuration by posting an empty parameter map to the public config
 * endpoint; the reply goes to the listener given at construction.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 软件初始化配置
 */
public class ConfigService extends HttpRequester {

	// 构造
	public ConfigService(ResponseListener listener) {
		super(listener);
	}

	// 加载配置
	public void launchGet(){
		Map params = new HashMap();
		// The arguments follow the same order as requestRescue in DemandService: the loading
		// indicator is off (false) and no progress parent view is given (null).
		startPost("http://www.autoservice.example/api4/public/config", params, false, null);
	}
	
}
