package com.qualarel.didi.client.common.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（品牌、城市按首字母排序用），基于 pinyin4j
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	/**
	 * 一级汉字（GB2312/GBK 0xB0A1-0xD7F9）按拼音排列：各声母段的起始编码与声母
	 */
	private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1};
	private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final int GB_END = 0xD7F9;

	private final HanyuPinyinOutputFormat format;

	private PinyinHelper() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * 每个汉字换成它的拼音，其它字符原样保留。多音字取常用读音：一级汉字取与其编码所在声母段相同的读音
	 * （如"长城"的"长"取chang），否则取第一个读音
	 */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pickReading(c, pinyins));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String pickReading(char c, String[] pinyins) {
		if (pinyins.length > 1) {
			byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
			if (bytes.length == 2) {
				int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
				if (code >= GB_STARTS[0] && code <= GB_END) {
					int i = GB_STARTS.length - 1;
					while (code < GB_STARTS[i]) {
						i--;
					}
					for (String pinyin : pinyins) {
						if (pinyin.charAt(0) == GB_LETTERS.charAt(i)) {
							return pinyin;
						}
					}
				}
			}
		}
		return pinyins[0];
	}
}
