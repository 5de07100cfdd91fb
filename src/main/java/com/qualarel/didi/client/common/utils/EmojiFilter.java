package com.qualarel.didi.client.common.utils;

/**
 * 过滤输入中的表情符号
 */
public class EmojiFilter {

	public static String filter(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(source.length());
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (!isEmoji(codePoint)) {
				sb.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return sb.toString();
	}

	private static boolean isEmoji(int codePoint) {
		return Character.isSupplementaryCodePoint(codePoint)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
				|| codePoint == 0x200D;
	}
}
