package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.common.Operate;

/**
 * 嘀嘀相关界面操作接口
 */
public interface DiDiOperate extends Operate {

	// 找车界面
	// 结束嘀嘀请求
	public void endDeamnd(String type, String demandid, String taking_amount);

	// 得到找车详情
	public void getBuyOrSellCarDetail(int pageIndex, String buyOrSell,
			String demandid);

	// 收藏请求
	public void collect(String keyword, String cityidname);

	// 得到匹配的找车列表
	public void getBuyOrSellCarMatchList(String demandid, String buyOrsell);

}
