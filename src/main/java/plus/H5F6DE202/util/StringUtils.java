/*
 * Tells null or zero-length strings apart; a string of spaces counts as not empty.
 */
package plus.H5F6DE202.util;

public class StringUtils {

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isStrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
