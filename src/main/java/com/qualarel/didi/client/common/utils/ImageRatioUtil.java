package com.qualarel.didi.client.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 由图片地址中的尺寸（如 xxx_750x500.jpg）得出高宽比，用来在图片加载前定好控件高度；地址中没有尺寸时按正方形
 */
public class ImageRatioUtil {

	private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)[xX](\\d+)");

	public static float getRatio(String url) {
		float ratio = 1f;
		if (url == null) {
			return ratio;
		}
		Matcher matcher = SIZE_PATTERN.matcher(url);
		while (matcher.find()) {
			try {
				int width = Integer.parseInt(matcher.group(1));
				int height = Integer.parseInt(matcher.group(2));
				if (width > 0) {
					ratio = (float) height / width;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ratio;
	}
}
