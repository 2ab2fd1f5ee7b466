/*
 * Static string helpers: empty checks, MD5 hex digests, phone-number checks, file names from paths
 * and numeric-format tests.
 */
package com.dranebex.hfbapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 
 * @类名 StringUtils
 * @功能 String相关工具类
 * @详细 String相关工具类
 * 
 */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters; any
     * exception is logged and yields null.
     */
    public static String getMd5String(String str) {
        try {
            MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");

            mMessageDigest.reset();

            mMessageDigest.update(str.getBytes("UTF-8"));

            byte[] digest = mMessageDigest.digest();

            StringBuffer mStringBuffer = new StringBuffer();
            // Each byte gives one or two hex digits, and a leading 0 keeps it at two, e.g. 0x0a
            // becomes "0a" rather than "a".
            for (int i = 0; i < digest.length; i++) {

                // 避免丢失为0的情况，所以添0
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    mStringBuffer.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    mStringBuffer.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            return mStringBuffer.toString();
        } catch (Exception e) {
            Log.e("StringUtil", e.getMessage());
            return null;
        }

    }

    /**
     * True only for exactly 11 characters that start with 1 and are all digits, e.g.
     * "12345678901"; unlike isMobileNO it accepts any second digit.
     */
    public static boolean isPhoneNum(String phone) {
        if (!isEmpty(phone) && phone.length() == 11 && phone.startsWith("1")) {
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(phone).matches()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 
     *  * 验证手机格式
     * 
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() requires the whole string to fit the pattern, so only exactly 11 digits pass.
        String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为34578中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    public static String getFileName(String filePath) {
        // With no "/" in the path, lastIndexOf gives -1 and the whole path is returned;
        // "dir/a.jpg" gives "a.jpg".
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    public static boolean isNumber(String str) {
        return isInteger(str) || isDouble(str);
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            
            // A value that parses but has no dot, such as "5" or "1e5", counts as not a double, so
            // isNumber accepts "5" only through isInteger.
            if(str.contains(".")){
            	return true;
            }
 
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
