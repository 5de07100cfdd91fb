/*
 * Measures and formats disk usage and deletes files. getFormattedSize resolves a path under
 * external storage, sums it with the recursive getDirectorySize or with getFileSize, and formats
 * the byte count with formatSize. deleteRecursively removes a file or a directory tree and
 * reports, in the same format, what is left. getFileSize creates an empty file when the file is
 * missing, so measuring a path can create it.
 */
package com.qualarel.didi.client.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {

	/**
	 * 获取外部存储下指定路径的大小
	 * 
	 * @return
	 */
	public static String getFormattedSize(String path) {
		// The path is appended after a "/" to the external storage root; if any exception occurs,
		// the size stays 0 and "0B" is returned.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ path);
		long totalSize = 0;
		try {
			if (file.isDirectory()) {
				totalSize = getDirectorySize(file);
			} else {
				totalSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatSize(totalSize);
	}

	/**
	 * 获取文件的大小，文件不存在时创建该文件
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static long getFileSize(File file) throws IOException {
		long fileSize = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			// For a freshly opened stream on a regular file, available() gives the remaining
			// bytes, which is the file length.
			fileSize = fis.available();
			fis.close();
		} else {
			file.createNewFile();
		}
		return fileSize;
	}

	/**
	 * 获取指定文件夹的大小
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	private static long getDirectorySize(File f) throws IOException {
		long size = 0;
		File flist[] = f.listFiles();
		// listFiles returns null when the path is not a readable directory; such a path counts as
		// 0.
		if (flist == null) {
			return size;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileSize
	 * @return
	 */
	private static String formatSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled separately because the "#.00" pattern would format 0 as ".00".
		if (fileSize == 0) {
			fileSizeString = "0B";
		} else if (fileSize < 1024) {
			// Every size gets two decimals: 512 becomes "512.00B" and 1536 becomes 1536 / 1024 =
			// "1.50KB".
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	public static String deleteRecursively(File dir) {
		if (!dir.exists()) {
			return "0B";
		}

		if (dir.isFile()) {
			// A file is first renamed to its path plus the current time in milliseconds, and the
			// renamed file is deleted.
			File toBeDeleted = new File(dir.getAbsolutePath()
					+ System.currentTimeMillis());
			dir.renameTo(toBeDeleted);
			toBeDeleted.delete();
		}

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteRecursively(child);
				}
			}
			// The directory is deleted only after its children, because File.delete cannot remove
			// a non-empty directory.
			dir.delete();
		}
		// Whatever survived deletion is measured, so "0B" means everything was removed.
		long remaining = 0;
		try {
			if (dir.isDirectory()) {
				remaining = getDirectorySize(dir);
			} else if (dir.exists()) {
				remaining = getFileSize(dir);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return formatSize(remaining);
	}
}
