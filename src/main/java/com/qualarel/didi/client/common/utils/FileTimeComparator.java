package com.qualarel.didi.client.common.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first, by last-modified time.
 */
final class FileTimeComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		long diff = a.lastModified() - b.lastModified();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}
}
