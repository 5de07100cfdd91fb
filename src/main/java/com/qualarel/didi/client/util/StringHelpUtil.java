/*
 * Small null-tolerant string helpers: truncate to a given or default length, or substitute a
 * default for null, empty or the text "null".
 */
package com.qualarel.didi.client.util;

/**
 * String字符串帮助类<br>
 * 1. 获取指定长度的字符串
 *
 */
public class StringHelpUtil {

    private static final int DEFAULT_END_LEN = 5;
    /**
     * 截取指定长度的字符串
     * @param content
     * @param endLen
     * @return
     */
    public static String getReadyString(String content,int endLen) {
        // Null, empty, an endLen of 0, or an endLen at least the length returns the input
        // unchanged; ("abcdef", 3) gives "abc". A negative endLen makes substring throw.
        if(content == null || content.length() == 0
                || endLen == 0 || endLen >= content.length()) {
            return content;
        }
        return content.substring(0,endLen);
    }

    /**
     * 截取默认长度的字符串
     * @param content
     * @return
     */
    public static String getReadyString(String content) {
        if(content == null || content.length() == 0) {
            return content;
        }
        // Keeps at most DEFAULT_END_LEN characters, so "abcdefg" becomes "abcde".
        if(content.length() > DEFAULT_END_LEN) {
            content = content.substring(0, DEFAULT_END_LEN);
        }
        return content;
    }

    /**
     * 判断 字符串　是否为空，若为空的话，转换为"0",否则返回原值
     * @param string
     * @return
     */
    public static String getIntString(String string){
        if(string == null){
            return "0";
        }
        // Null, empty and the text "null" all become "0"; any other text, even non-numeric, is
        // returned unchanged.
        if("".equals(string) || "null".equals(string)){
            return "0";
        }
        return string;
    }
    /**
     * 判断 字符串　是否为空，若为空的话，转换为“0.00” ,否则返回原值
     * @param string
     * @return
     */
    public static String getDoubleString(String string){
        if(string == null){
            return "0.00";
        }
        // Same rule as getIntString, with "0.00" as the substitute.
        if("".equals(string) || "null".equals(string)){
            return "0.00";
        }
        return string;
    }

    public static String getFormatString(String string) {
        if(string == null) {
            return "";
        }
        // Unlike the two methods above, empty input comes back unchanged; only null and "null"
        // become "".
        if("null".equals(string)) {
            return "";
        }
        return string;
    }
}
