/*
 * Extracts each file entry of a zip archive into a target directory on a background thread and
 * returns the number of bytes written. It first publishes the total uncompressed size, then the
 * running byte count after each write, through ProgressOutputStream. Every dialog call is guarded
 * by a null check. When extraction ends without cancellation, the context is cast to
 * UpdateActivity and finished.
 */
package com.qualarel.didi.client.common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * AsyncTask的子类, 用于将zip包解压到指定目录.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	/**
	 * Must be an UpdateActivity whenever the task finishes without being cancelled.
	 */
	private final Context context;
	private final String logTag = "ZipExtractorTask";
	private final File zipFile;
	private final ProgressDialog progressDialog;
	private final File targetDir;
	private boolean overwrite;
	/**
	 * Running byte count over all entries, not reset between files.
	 */
	private int progress = 0;

	public ZipExtractorTask(String in, String out, Context ctx, boolean replace) {
		super();
		this.zipFile = new File(in);
		this.targetDir = new File(out);
		// The directory is created on the thread that builds the task, and a failure is only
		// logged.
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs())
				Logger.logError(logTag,
						"Failed to make out directories:"
								+ targetDir.getAbsolutePath());
		}
		this.progressDialog = null;
		context = ctx;
		overwrite = replace;
	}
	
	@Override
	protected Long doInBackground(Void... params) {
		return doExtract(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		onExtractFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... val) {
		updateProgress(val);
	}
	
	protected Long doExtract(Void... params) {
		return extractZip();
	};
	
	protected void onExtractFinished(Long result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The cast fails if the task was built with any other kind of context.
		if (!isCancelled()) {
			((UpdateActivity) context).finish();
		}
	};

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.setTitle("离线包解压中");
			progressDialog.setMessage(zipFile.getName());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setOnCancelListener(new ZipTaskCancelListener(this));
			progressDialog.show();
		}
	}

	protected void updateProgress(Integer... val) {
		if (progressDialog != null) {
			// Two values mean a start signal (0, total) that sets the maximum, and one value is
			// the byte count so far.
			if (val.length > 1) {
				progressDialog.setMax(val[1]);
			} else {
				progressDialog.setProgress(val[0]);
			}
		}
	}

	/** @return 解压的字节数 */
	private long extractZip() {
		long size = 0;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(zipFile);
			// Get the total size of the zip files extracted data
			long totalSize = totalSize(zipfile);
			// Notify that we are starting
			publishProgress(0, (int) totalSize);
			// Today we are uncompressing stuff.
			Enumeration<?> zipFileEntries = zipfile.entries();
			// Iterate over each entry in the zipfile
			while (zipFileEntries.hasMoreElements()) {
				// Grab a file
				ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
				// Directory entries are skipped, and parent folders are created from file paths
				// instead.
				if (!entry.isDirectory()) {
					File file = new File(targetDir, entry.getName());
					// Resolves the path canonically and skips any entry whose file would land
					// outside the target directory.
					if (!isInsideTargetDir(file)) {
						Logger.logError(logTag, "Skipping entry outside out directory:"
								+ entry.getName());
						continue;
					}
					if (!file.getParentFile().exists()) {
						Log.e("ZipExtractorTask", "make="+file.getParentFile().getAbsolutePath());
						file.getParentFile().mkdirs();
					}
					if (file.exists() && context != null && !overwrite) {
						// 已存在的文件同样会被覆盖
					}
					// Opening a FileOutputStream truncates any existing file, so existing files
					// are replaced.
					ProgressOutputStream out = new ProgressOutputStream(
							file);
					InputStream in = zipfile.getInputStream(entry);
					// copyStream already closes both streams, including out.
					size += copyStream(in, out);
					out.close();
				}
			}
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return size;
	}

	private boolean isInsideTargetDir(File file) throws IOException {
		String basePath = targetDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator prevents a sibling such as /data/out2 from matching a base of /data/out.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	/** ZipEntry中所有东西的总大小 */
	private long totalSize(ZipFile file) {
		long total = 0;
		Enumeration<?> entries = file.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			// getSize returns -1 when the size is unknown, so such entries are left out of the
			// total.
			if (entry.getSize() >= 0)
				total += entry.getSize();
		}
		return total;
	}

	/** @return 写入out的字节数 */
	private int copyStream(InputStream in, OutputStream out) {
		// The buffered streams use the same 8 KiB size as this buffer.
		byte[] buff = new byte[8 * 1024];
		final BufferedInputStream buffIn = new BufferedInputStream(in,
				buff.length);
		final BufferedOutputStream buffOut = new BufferedOutputStream(out,
				buff.length);

		int bytesRead = 0;
		int totalBytesRead = 0;
		try {
			// read returns -1 at the end of the entry, which ends the copy.
			while ((bytesRead = buffIn.read(buff, 0, buff.length)) != -1) {
				buffOut.write(buff, 0, bytesRead);
				totalBytesRead += bytesRead;
			}
			buffOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				buffOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				buffIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return totalBytesRead;
	}

	/**
	 * Publishes the running total after each write that reaches the file; the buffered stream
	 * passes data in chunks of up to 8 KiB.
	 */
	private final class ProgressOutputStream extends FileOutputStream {

		public ProgressOutputStream(File file)
				throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			super.write(buffer, offset, count);
			progress += count;
			publishProgress(progress);
		}
	}
}
