/*
 * Records the current version name, then unpacks the bundled web.zip asset into an assets folder
 * under the app's private files directory.
 */
package com.qualarel.didi.client;

import com.qualarel.didi.client.common.utils.AssetUnzipper;

import java.io.File;
import java.io.IOException;

/**
 * 将web.zip解压缩到assets目录。
 *
 */
class AssetCopyTask implements Runnable {

	final ClientApplication application;

	AssetCopyTask(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		try {
			// The version name is saved before unzipping, so it is stored even if the unzip
			// throws; an IOException is only printed.
			application.saveVersionName();
			AssetUnzipper.unzipAssets(application, "web.zip",
					application.getFilesDir().toString() + File.separator + "assets", true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
