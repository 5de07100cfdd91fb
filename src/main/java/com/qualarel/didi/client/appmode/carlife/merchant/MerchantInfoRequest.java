/*
 * HTTP request that posts a user id and a merchant id to the server's merchant info endpoint; the
 * ResponseListener given to the constructor is handed to HttpRequester.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;

/***
 * 查询商家信息请求
 * 
 * 
 */
public class MerchantInfoRequest extends HttpRequester {

    private String userId = "";

    public MerchantInfoRequest(ResponseListener listener) {
        super(listener);
        this.userId = ClientApplication.getInstance().getLoginInfo().getUserId();
    }

    /**
     * 查询商家详情信息
     * 
     * @param userid
     * @param mid
     */
    public void requestMerchantInfo(String userid,String mid) {
    	// Both arguments go into the map as given, so a null userid or mid is stored as a null
    	// value.
    	HashMap cmdMap = new HashMap<>();
		cmdMap.put("userid", userid);
		cmdMap.put("mid", mid);
		
		startPost("http://www.app-server.example/api4/merchant/info", cmdMap, true);
    }


    
}
