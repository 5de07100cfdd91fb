/*
 * Sends merchant-related calls (image upload, adding and removing favourites, merchant details,
 * merchant comments, and a decision on a demand) to a fixed HTTP server through the methods
 * inherited from BaseRequestInterface. Each method builds a string-to-string parameter map and
 * passes it, with an endpoint URL, to request, except the upload, which uses setParams and
 * postrequest. The listener given to the constructor is handed to the base class. The userId field
 * is read from the application's login info when an instance is created.
 */
package com.qualarel.didi.client.merchant;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MerchantRequestImpl extends BaseRequestInterface {

	private static final String APP_ID = "1";
	/**
	 * Evaluated once per instance, so a later change of login is not seen by an existing instance.
	 */
	private String userId=ClientApplication.getApplication().getLoginInfo().getUserId();

	public MerchantRequestImpl(IInfoReceive listener) {
		super(listener);
	}
	
	
	/**
	 * 上传单张图片接口(post)
	 * @param base64
	 */
	public void pictureUpload(String token,byte[] base64){
		Map<String,String> params=new HashMap<String, String>();
		params.put("type", token);
		// postrequest takes no parameter map, so the form fields are registered beforehand through
		// setParams.
		setParams(params);
		Random r=new Random();
		// nextInt can return a negative value, so a draw of -42 gives the name "file-42.jpg";
		// names are random, not guaranteed unique.
		int temp=r.nextInt();
		String name="file"+temp+".jpg";
		postrequest("http://203.0.113.1:9997/api4/public/uploadimage", name, base64, "image/jpeg\r\n\r\n");
	}
	
	/**
	 * 添加收藏接口
	 * @param userid
	 * @param mid
	 * @param type
	 */
	public void addCollect(String userid,String mid,String type){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("id", mid);
		params.put("type", type);
		request("http://203.0.113.1:9997/api4/user/addcollect", params, true);
	}
	
	
	/**
	 * 删除收藏接口
	 * @param userid
	 * @param type
	 * @param delid
	 * @param deltype
	 */
	public void removeCollect(String userid,String type,String delid,String deltype){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("type", type);
    	params.put("delid", delid);
    	params.put("deltype", deltype);
		request("http://203.0.113.1:9997/api4/user/collect", params, true);
	}

	
	/**
	 * 商家详情接口
	 * @param userid
	 * @param mid
	 */
	public void getMerchantDetail(String userid,String mid){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("mid", mid);
		request("http://203.0.113.1:9997/api4/merchant/info", params, true);
	}
	
	
	/**
	 * 商家评论列表
	 * @param userid
	 * @param mid
	 * @param type
	 * @param last
	 * @param lasttype
	 */
    public void getMerchantCommentList(String userid,String mid,String type,String last,String lasttype,String lastid){
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("userid", userid);
    	params.put("mid", mid);
    	params.put("type", type);
    	// The value of the last argument is sent under the key lasttime, not last.
    	params.put("lasttime", last);
    	params.put("lasttype", lasttype);
    	params.put("lastid", lastid);
    	request("http://203.0.113.1:9997/api4/merchant/comment", params, true);
    }
    
    /**
     * 通过商家接口
     * @param did
     * @param userid
     * @param mid
     */
    public void dingMerchant(String did,String userid,String mid){
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("did", did);
    	params.put("userid", userid);
    	params.put("mid", mid);
    	request("http://203.0.113.1:9997/api4/demand/decide", params, true);
    }
    

}
