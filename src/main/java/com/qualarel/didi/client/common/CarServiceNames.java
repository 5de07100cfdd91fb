/*
 * Maps a numeric service id to its display label with a switch; ids 33 and 35 share one label, and
 * any unlisted id returns null.
 */
package com.qualarel.didi.client.common;

public class CarServiceNames {
	public static String getServiceName(int service_id) {
		String c = null;
		switch (service_id) {
		case 22:
			c = "汽车救援  轮胎";
			break;
		case 26:
			c = "汽车代办";
			break;
		case 27:
			c = "汽车救援  搭电";
			break;
		case 33:
			c = "汽车美容";
			break;
		case 35:
			c = "汽车美容";
			break;
		case 36:
			c = "汽车保养";
			break;
		case 37:
			c = "汽车救援  拖车";
			break;
		case 38:
			c = "学车";
			break;
		case 39:
			c = "二手车";
			break;
		case 40:
			c = "陪驾";
			break;
		default:
			break;
		}
		return c;
	}
}
