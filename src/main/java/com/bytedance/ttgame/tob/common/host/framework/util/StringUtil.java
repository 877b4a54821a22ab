package com.bytedance.ttgame.tob.common.host.framework.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 判断是不是全部 非空
     *
     * @param strs 字符串
     * @return boolean 都非空返回true
     */
    public static boolean isAllNotNullOrEmpty(String ...strs) {
        // No arguments gives false here, while isAllNullOrEmpty with no arguments gives true.
        if (strs == null || strs.length == 0) {
            return false;
        }

        for (String str : strs) {
            if (isNullOrEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否全部为空
     *
     * @param strings 字符串
     * @return boolean 全部为空返回true
     */
    public static boolean isAllNullOrEmpty(String ... strings) {
        // A null array counts as all empty.
        if (strings == null) {
            return true;
        }

        for (String str : strings) {
            if (!isNullOrEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否非空
     *
     * @param str 字符串
     * @return boolean 非空返回true
     */
    public static boolean isNotNullOrEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * 判断是否空
     *
     * @param str 字符串
     * @return boolean 为空返回true
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Whitespace-only input counts as empty, e.g. "  " returns true.
        str = str.trim();
        if (str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 将字符串转化为long
     *
     * @param str
     * @return long型数字
     */
    public static long toLong(final String str) {
        return toLong(str, 0);
    }

    /**
     * @param str
     * @param defaultValue
     * @return long型数字（不做数值范围判断）
     */
    public static long toLong(String str, long defaultValue) {
        // Null, non-numeric input ("12a") and values outside the long range
        // ("9223372036854775808") all throw NumberFormatException, so they return defaultValue.
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
