package com.qualarel.didi.client.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * Downloads a file from the provided URL into the provided output directory.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Long> {
	
	public interface ProgressListener {
		void onProgress(String message);
	}
	private ProgressListener listener;
	

	private URL url;
	private File file;
	private ProgressOutputStream outputStream;
	private ProgressDialog progressDialog;
	private int downloadedBytes = 0;
	int contentLength = 1;
	int progress = 0;
	Context context;
	private Context activity;
	private final String tag = "DownLoaderTask";

	/**
	 * Creates a new instance with the given URL and output directory.
	 * 
	 * @param urlStr
	 *            The URL to use for downloading the file.
	 * @param out
	 *            The output directory for the downloaded file.
	 * @param context
	 *            The Android context for this task, expected to be the
	 *            UpdateActivity that is notified when the download ends.
	 * @param listener
	 *            Receives the completion percentage; may be null.
	 */
	public FileDownloadTask(String urlStr, String out, Context context,ProgressListener listener) {
		this.context = context;
		Logger.logDebug(tag, "downLoaderTask is start");
		if (context != null) {
			activity = context;
		} else {
			progressDialog = null;
		}
		if (listener != null) {
			this.listener = listener;
		}
		Logger.logDebug(tag, "downLoaderTask is try");
		try {
			url = new URL(urlStr);
			String name = new File(url.getFile()).getName();
			file = new File(out, name);
			Logger.logDebug(tag, "out=" + out + ", name=" + name
					+ ",mUrl.getFile()=" + url.getFile());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called before starting the download.
	 */
	@Override
	protected void onPreExecute() {
		// If we have a progress dialog, configure and launch it
		if (progressDialog != null) {
			progressDialog.setTitle("离线包更新中..");
			progressDialog.setMessage(file.getName());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setOnCancelListener(new DownloadCancelListener(this));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	public void setTitle(String title){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setTitle(title);
		} else {
			if (progressDialog != null) {
				progressDialog.setTitle(title);
			}
		}
	}

	/**
	 * Calls the downloadFile method to perform all of the work in another
	 * thread.
	 */
	@Override
	protected Long doInBackground(Void... params) {
		return downloadFile();
	}

	/**
	 * Passes the current completion percentage to the listener.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener != null) {
			if (progress.length > 1) {
				contentLength = progress[1];
			} else {
				this.progress = progress[0];
			}
			Logger.logDebug(tag, "now length:" + this.progress);
			Logger.logDebug(tag, "content Length:" + contentLength);
			DecimalFormat df = new DecimalFormat("##");
			Double progressFloat = this.progress / (double) contentLength;
			Logger.logDebug(tag, "progress:" + progressFloat);
			String data = df.format(progressFloat * 100);
			listener.onProgress(data);
		}
	}

	/**
	 * Dismisses the progress dialog and, unless cancelled, notifies the
	 * UpdateActivity.
	 */
	@Override
	protected void onPostExecute(Long result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!isCancelled()) {
			((UpdateActivity)activity).startDownload();
		}
	}

	/**
	 * Handles the actual work of downloading the file. Reads from the server
	 * and writes all of the data to the local file, publishing the download
	 * progress along the way.
	 */
	private long downloadFile() {

		long bytesCopied = 0;

		try {
			// Open a connection to the URL
			URLConnection conn = url.openConnection();

			// Read the URL contents into the target file
			final int contentLength = conn.getContentLength();
			try {
				outputStream = new ProgressOutputStream(file);
			} catch (FileNotFoundException e) {
				((Activity)context).runOnUiThread(new DownloadFailedToast(this));
				((Activity)context).finish();
				return bytesCopied;
			}
			publishProgress(0, contentLength);
			bytesCopied = copyStream(conn.getInputStream(), outputStream);
			if (bytesCopied != contentLength && contentLength != -1) {
				Logger.logError(tag, 
						"Download incomplete bytesCopied=" + bytesCopied
								+ ", length" + contentLength);
			}
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();

		}

		return bytesCopied;
	}

	/**
	 * Copies data from the InputStream to the OutputStream.
	 * 
	 * @param input
	 *            The stream to read from.
	 * @param output
	 *            The stream to write to.
	 * @return The number of bytes copied from the InputStream to the
	 *         OutputSteam.
	 */
	private int copyStream(InputStream input, OutputStream output) {
		final int BUFFER_SIZE = 1024 * 8;

		BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
		BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
		byte[] b = new byte[BUFFER_SIZE];
		int count = 0, n = 0;
		try {
			while ((n = in.read(b, 0, BUFFER_SIZE)) != -1) {
				out.write(b, 0, n);
				count += n;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * A file output stream that keeps a running total of the bytes written
	 * and publishes it as progress.
	 * 
	 */
	private final class ProgressOutputStream extends FileOutputStream {

		/**
		 * Creates a new instance which writes to the given file.
		 * 
		 * @param out
		 *            The output destination for this stream's data.
		 */
		public ProgressOutputStream(File out) throws FileNotFoundException {
			super(out);
		}

		/**
		 * Writes a subset of a byte array to the file and updates the
		 * running total.
		 */
		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			super.write(buffer, offset, count);

			// Increment the total and publish the new value
			downloadedBytes += count;
			publishProgress(downloadedBytes);
		}
	}
}
