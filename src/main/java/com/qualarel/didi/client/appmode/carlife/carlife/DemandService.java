/*
 * Wraps the demand-related endpoints. Each method either builds a parameter map or takes one from
 * the caller, then posts it to one URL, and the reply goes to the listener given at construction.
 * The loading flag is passed through unchanged. Only requestRescue also passes a parent view for
 * the progress indicator.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**  
 * 需求相关Service
 */    
public class DemandService extends HttpRequester{

	public DemandService(ResponseListener listener) {
		super(listener);
	}

	/**
	 * 发布需求
	 */
	public void releaseDemand(Map params, boolean loading) {
		// 添加请求参数（POST）
		startPost("http://www.autoservice.example/api4/demand/release", params, loading);
	}

	/**
	 * 用户选择商家
	 */
	public void decideDemand(String did, String userId, String mid, boolean loading) {
		// Keys use the lower-case names the server reads, so userId is sent under userid.
		Map params = new HashMap();
		params.put("did", did);
		params.put("userid", userId);
		params.put("mid", mid);
		startPost("http://www.autoservice.example/api4/demand/decide", params, loading);
	}

	/**
	 * 获取商家信息
	 * 
	 * @param userId 用户ID
	 * @param mid 商家ID
	 */
	public void loadMerchantInfo(String userId, String mid, boolean loading) {
		// The caller's userId and mid go under userid and mid; no other parameters are added.
		Map params = new HashMap();
		params.put("userid", userId);
		params.put("mid", mid);
		// 获取商家信息
		startPost("http://www.autoservice.example/api4/merchant/info", params, loading);
	}

	/**
	 * 结束需求
	 */
	public void endDemand(Map params, boolean loading) {
		// 结束需求
		startPost("http://www.autoservice.example/api4/demand/end", params, loading);
	}

	/**
	 * 一键救援
	 * @param params 请求参数
	 * @param loading 进度指示
	 * @param progressView 进度指示父视图
	 */
	public void requestRescue(HashMap params, boolean loading, View progressView){
		// The fourth argument is the parent view for the progress indicator; OneKeyRescue passes
		// its title view.
		startPost("http://www.autoservice.example/api4/demand/rescue", params, loading, progressView);
	}

	//点赞
	public void likeDemand(HashMap map, boolean showLoading) {
		// The caller's map is posted as given, to the same endpoint that DemandApi.likeDemand
		// uses.
		startPost("http://www.autoservice.example/api4/demand/zan", map, showLoading);
	}


}
