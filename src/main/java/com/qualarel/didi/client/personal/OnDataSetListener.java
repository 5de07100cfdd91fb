/*
 * Declares two callbacks, each receiving a list of CityBean.
 */
package com.qualarel.didi.client.personal;

import java.util.List;

/**
 * 设置地区监听
 */
interface OnDataSetListener {

	void startLoad(List<CityBean> data);
	void notifyDataSet(List<CityBean> data);
	

}
