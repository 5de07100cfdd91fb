/*
 * Callback that receives a loaded list through onDataLoaded.
 */
package com.qualarel.didi.client.appmode.my.listener;

import java.util.ArrayList;

public interface DataLoadedListener {
	public void onDataLoaded(ArrayList list);
}
