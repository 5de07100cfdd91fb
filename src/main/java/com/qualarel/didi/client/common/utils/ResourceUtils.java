/*
 * Looks up a string resource by id through the application singleton's resources.
 */
package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.ClientApplication;

public class ResourceUtils {

	public static String getStringById(int id) {
		return ClientApplication.getInstance().getResources().getString(id);	
	}
}
