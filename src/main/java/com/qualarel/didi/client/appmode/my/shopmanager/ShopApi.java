/*
 * Builds form parameters for the shop-manager server calls and hands each set to startPost from
 * HttpRequester, whose constructor receives the ResponseListener. Each method fills a fresh
 * HashMap of string values, often with the member id under mid or userid, and posts it to its own
 * endpoint. The four-argument startPost also takes a boolean and a view from the caller, while the
 * three-argument form takes only the boolean.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ShopApi extends HttpRequester {
	private String memberId;

	public ShopApi(ResponseListener handler) {
		super(handler);
		// memberId falls back to "0" when there is no login info. Only isLoggedIn reads this
		// field; the other member-id methods read the login info again at call time.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			memberId = ClientApplication.getInstance().getLoginInfo()
					.getMemberId();
		} else {
			memberId = "0";
		}
	}

	/**
	 * 分页获取店铺笔记
	 */
	public void getNoteList(int page, View v, boolean flag) {
		HashMap params = new HashMap();
		params.put("mid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		// The page number is sent as its decimal text, so page 3 becomes "3".
		params.put("page", "" + page);
		startPost("http://www.shopapp.example/Gold/note/getNoteList?", params,
				flag, v);

	}

	public void getTypedNoteList(int page, View v, boolean flag) {
		HashMap params = new HashMap();
		params.put("mid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		// Same request shape as getNoteList, but sent to the list endpoint with a fixed type of
		// "2".
		params.put("type", "2");
		params.put("page", "" + page);
		startPost("http://www.shopapp.example/Gold/note/getLists?", params, flag, v);

	}

	// 置顶
	public void setNoteTop(String noteId, View v, String opreationMethodState) {
		HashMap params = new HashMap();
		params.put("mid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		params.put("id", noteId);
		// opreationMethodState is sent unchanged as action, and this call always passes true as
		// the startPost flag.
		params.put("action", opreationMethodState);
		startPost("http://www.shopapp.example/Gold/note/topnote?", params, true, v);

	}

	// 搜索商品
	public void searchGoods(String keyword, int page, View v, boolean flag) {
		HashMap params = new HashMap();
		params.put("mid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		params.put("keyword", keyword);
		params.put("page", "" + page);
		startPost("http://www.shopapp.example/Gold/note/getGoodsList?", params,
				flag, v);

	}

	/**
	 * 加载商品
	 */
	public void loadGoodsList(String key, String page, String sale, View v,
			final Boolean showProgress) {
		final HashMap params = new HashMap();
		params.put("userid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		params.put("key", key);
		params.put("page", page);
		params.put("sale", sale);
		// With no view, the request starts at once using the caller's showProgress. With a view,
		// it is posted to that view's message queue, and ShopGoodsListRequestRunnable passes true
		// instead of showProgress.
		if (v == null) {
			startPost("http://www.shopapp.example/gold/boss/goodslist?", params,
					showProgress, v);
		} else {
			v.post(new ShopGoodsListRequestRunnable(this, params, v));
		}
	}

	// 编辑库存
	public void editGoodsStock(String goodsid, String storeNums) {
		HashMap param = new HashMap();
		// Only the goods id and the new stock count are sent, with no member id.
		param.put("goodsid", goodsid);
		param.put("store_nums", storeNums);
		startPost("http://www.shopapp.example/gold/boss/editgoods?", param, true);
	}

	/**
	 * 改变商品上下架状态
	 */
	public void changeGoodsShelf(String goodsid, String status) {
		HashMap param = new HashMap();
		param.put("goodsid", goodsid);
		param.put("type", status);
		startPost("http://www.shopapp.example/gold/boss/changeShelves?", param,
				true);
	}

	/**
	 * 品牌统计信息
	 */
	public void launchGet() {
		final Map params = new HashMap();
		params.put("userid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		startPost("http://www.shopapp.example/Gold/boss/brandStatistics", params,
				true);
	}

	public void loadTurnover(String userId, boolean flag, View v) {
		final Map params = new HashMap();
		// Unlike launchGet and launchPost, the user id here comes from the caller, not from the
		// login info.
		params.put("userid", userId);
		startPost("http://www.shopapp.example/Gold/boss/turnover", params, flag, v);
	}

	public void loadTransactionDetail(String userId, String pageStr) {
		final Map params = new HashMap();
		params.put("userid", userId);
		params.put("page", pageStr);
		// Passes false to startPost; every other three-argument call in this class passes true.
		startPost("http://www.shopapp.example/Gold/boss/transactionDetail", params,
				false);
	}

	public void launchPost() {
		final Map params = new HashMap();
		params.put("userid", ClientApplication.getInstance().getLoginInfo()
				.getMemberId());
		startPost("http://www.shopapp.example/Gold/boss/myBrandInfo", params, true);
	}

	public void loadToBank(String userId, View v) {
		final Map params = new HashMap();
		params.put("userid", userId);
		startPost("http://www.shopapp.example/Gold/boss/tobank", params, true, v);
	}

	public void depositToBank(String userId, String depositMoney) {
		HashMap params = new HashMap();
		params.put("userid", userId);
		params.put("money", depositMoney);
		startPost("http://www.shopapp.example/Gold/boss/intobank", params, true);
	}

	public void isLoggedIn() {
		final Map params = new HashMap();
		// Uses the memberId captured at construction, so the request sends "0" if no one was
		// logged in when this ShopApi was built, even after a later login.
		params.put("userid", memberId);
		startPost("http://www.shopapp.example/gold/boss/toJoin?", params, true);
	}
}
