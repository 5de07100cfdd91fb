/*
 * Performs the same unzip of web.zip into files/assets as AssetCopyTask, then records the web
 * content version.
 */
package com.qualarel.didi.client;

import com.qualarel.didi.client.common.utils.AssetUnzipper;

import java.io.File;
import java.io.IOException;

/**
 * copy部分web内容，更新webView到本次版本的html内容。
 *
 */
class AssetCopyWithVersionTask implements Runnable {

	final ClientApplication application;

	AssetCopyWithVersionTask(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		try {
			application.saveVersionName();
			AssetUnzipper.unzipAssets(application, "web.zip",
					application.getFilesDir().toString() + File.separator + "assets", true);
			// This line is reached only when the unzip succeeded, so a failed unzip leaves the
			// stored web version unchanged.
			application.setWebVersion("5.8"); 


		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
