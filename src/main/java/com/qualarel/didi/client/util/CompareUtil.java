/*
 * Supplies a comparator that groups text items by the upper-cased first letter of their pinyin.
 * Two resource-defined prefixes get special keys, and the changyong group sorts first. Each
 * compare call first resolves a key for each item, then orders the two keys.
 */
package com.qualarel.didi.client.util;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.PinyinHelper;

import java.util.Comparator;

public class CompareUtil {

	/**
	 * Returns a new instance on each call; the comparator holds no state.
	 */
	public static ChineseCharComp getChineseComparator() {
		return new ChineseCharComp();
	}

	/**
	 * Orders items by the upper-cased first character returned by PinyinHelper.toPinyin.
	 * Items starting with R.string.changyong sort ahead of all others, and R.string.ouge items are
	 * keyed as "O".
	 */
	public static class ChineseCharComp implements Comparator {
		public int compare(Object o1, Object o2) {

			String s1;

			String s2;
			// Keys are resolved in priority order: the ouge prefix is checked before the changyong
			// prefix. Only other items go through pinyin, and there substring(0, 1) throws if
			// toPinyin returns an empty string.
			if (o1.toString().startsWith(ClientApplication.getApplication().getString(R.string.ouge)))
				s1 = "O";
			else if (o1.toString().startsWith(ClientApplication.getApplication().getString(R.string.changyong)))
				s1 = ClientApplication.getApplication().getString(R.string.changyong);
			else
				s1 = PinyinHelper.getInstance().toPinyin(o1.toString()).substring(0, 1).toUpperCase();

			if (o2.toString().startsWith(ClientApplication.getApplication().getString(R.string.ouge)))
				s2 = "O";
			else if (o2.toString().startsWith(ClientApplication.getApplication().getString(R.string.changyong)))
				s2 = ClientApplication.getApplication().getString(R.string.changyong);
			else
				s2 = PinyinHelper.getInstance().toPinyin(o2.toString()).substring(0, 1).toUpperCase();

			// The changyong key is matched by full string equality rather than by its first
			// character, so it sorts ahead of every letter key.
			if (!s1.equals(ClientApplication.getApplication().getString(R.string.changyong))&&
					s2.equals(ClientApplication.getApplication().getString(R.string.changyong)))
				return 1;
			else if (s1.equals(ClientApplication.getApplication().getString(R.string.changyong))&&
					s2.equals(ClientApplication.getApplication().getString(R.string.changyong)))
				return 0;
			else if (s1.equals(ClientApplication.getApplication().getString(R.string.changyong))&&
					!s2.equals(ClientApplication.getApplication().getString(R.string.changyong)))
				return -1;
			else {
				// Other keys are compared by the code of their first character; for example, "B"
				// vs "D" gives 66 - 68 < 0, so -1. Equal letters return 0, which leaves their
				// relative order to the sort.
				if (s1.charAt(0) - s2.charAt(0) < 0)
					return -1;
				return !(s1.charAt(0) - s2.charAt(0) <= 0) ? 1 : 0;
			}
		}

		public ChineseCharComp() {
		}
	}
}
