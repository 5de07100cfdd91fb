/*
 * Startup work: sends message 0 to bellHandler after one second, prepares the cache and download
 * dirs and the media player, and loads city and district. It then starts background work and
 * installs the crash handler with the application as its callback.
 */
package com.qualarel.didi.client;

import com.qualarel.didi.client.common.logging.CrashHandler;

class StartupInitTask implements Runnable {
	final ClientApplication application;

	StartupInitTask(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		 if (this.application.bellHandler != null) {
			 this.application.bellHandler.sendEmptyMessageDelayed(0, 1000L);
		 }
		 
		 this.application.createCacheDir();
		 this.application.createDownloadDir();
		 this.application.initMediaPlayer();
		 // These reads overwrite the statics unconditionally, unlike InitDataThread, which fills
		 // only empty fields.
		 ClientApplication.selectedCity = this.application.readCityData();
		 ClientApplication.currentDistrict = this.application.readStateData();
		 this.application.startBackgroundTask();
		 CrashHandler crashHandler = CrashHandler.getInstance();
		 crashHandler.init(this.application.getApplicationContext());
		 crashHandler.setCrashCallback(this.application);
	}
}
