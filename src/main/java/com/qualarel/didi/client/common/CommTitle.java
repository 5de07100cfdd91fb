/*
 * Maps a service id to its display title; ids 33 and 35 share the same title, and any unlisted id
 * returns null, so callers must handle null.
 */
package com.qualarel.didi.client.common;

public class CommTitle {
	public static String getTitle(int sid) {
		String title = null;
		switch (sid) {
		case 22:
			title = "汽车救援  轮胎";
			break;
		case 26:
			title = "汽车代办";
			break;
		case 27:
			title = "汽车救援  搭电";
			break;
		case 33:
			title = "汽车美容";
			break;
		case 35:
			title = "汽车美容";
			break;
		case 36:
			title = "汽车保养";
			break;
		case 37:
			title = "汽车救援  拖车";
			break;
		case 38:
			title = "学车";
			break;
		case 39:
			title = "二手车";
			break;
		case 40:
			title = "陪驾";
			break;
		default:
			break;
		}
		return title;

	}
}
