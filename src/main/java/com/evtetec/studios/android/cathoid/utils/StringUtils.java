package com.evtetec.studios.android.cathoid.utils;

import android.text.TextUtils;

import dorrarix.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * False if either side is null, including when both are null.
     */
    public static boolean areTextEqual(String textToCompare, String textToCompareWith) {
        return (textToCompare != null && textToCompareWith != null && textToCompare.equals(textToCompareWith));
    }

    /**
     * checks if all strings in the array are neither null nor empty
     */
    public static boolean areNotNull(final String... strings) {
        // A call with no arguments returns true. A null array returns false. Empty strings count
        // as missing.
        if (strings != null) {
            for (final String currentStr : strings) {
                if (TextUtils.isEmpty(currentStr)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * gets an int from string
     * 
     * @param intAsTxt
     */
    public static int getInt(String intAsTxt) {
        // Null becomes "", so null or blank input throws NumberFormatException instead of
        // returning 0. Leading and trailing whitespace is trimmed first.
        return Integer.parseInt((intAsTxt != null) ? intAsTxt.trim() : "");
    }

    /**
     * gets a float from string
     * 
     * @param floatAsTxt
     */
    public static float getFloat(String floatAsTxt) {
        return Float.parseFloat((floatAsTxt != null) ? floatAsTxt.trim() : "");
    }

    /**
     * gets a long from string
     * 
     * @param longAsTxt
     */
    public static long getLong(String longAsTxt) {
        return Long.parseLong((longAsTxt != null) ? longAsTxt.trim() : "");
    }

    /**
     * converts incoming string into code points. relies on UTF-8 encoding
     * 
     * @param string
     */
    public static String buildHtmlEntityCode(String string) {
        // Expects each char to hold one UTF-8 byte. Example: 'é' passed as the chars 0xC3 0xA9
        // gives ((0x03 << 6) | 0x29) = 233, written as "&#233;".
        final StringBuilder stringBuilder = new StringBuilder(string.length() * 2);
        final String codeTag = "&#";
        final int stringLength = string.length();
        for (int currentPos = 0; currentPos < stringLength;) {
            final int firstByte = string.codePointAt(currentPos);
            int codePoint;
            // UTF-8 First byte pattern
            // 0xxxxxxx -> 1 byte code points, codePoint is the first byte as is
            // 110xxxxx -> 2 byte code points, codePoint is the first byte minus the pattern 110xxxxx followed by
            // second byte minus the pattern 10xxxxxx
            // 1110xxxx -> 3 byte code points, codePoint is the first byte minus the pattern 1110xxxx followed by
            // second byte minus the pattern 10xxxxxx followed by third byte minus the pattern 10xxxxxx
            // 11110xxx -> 4 byte code points, codePoint is the first byte minus the pattern 11110xxx followed by
            // second byte minus the pattern 10xxxxxx followed by third byte minus the pattern 10xxxxxx followed by
            // fourth byte minus the pattern 10xxxxxx
            if ((firstByte >> 3) == 30) // 11110xxx lead byte
            {
                // A lead byte whose continuation bytes are cut off by the end of the string makes
                // codePointAt throw StringIndexOutOfBoundsException.
                final int secondByte = string.codePointAt(currentPos + 1);
                final int thirdByte = string.codePointAt(currentPos + 2);
                final int fourthByte = string.codePointAt(currentPos + 3);
                codePoint = ((firstByte & 0x07) << 18) | ((secondByte & 0x3F) << 12) | ((thirdByte & 0x3F) << 6)
                        | (fourthByte & 0x3F);
                currentPos += 4;
                stringBuilder.append(codeTag).append(codePoint).append(";");
            } else if ((firstByte >> 4) == 14) // 1110xxxx lead byte
            {
                final int secondByte = string.codePointAt(currentPos + 1);
                final int thirdByte = string.codePointAt(currentPos + 2);
                codePoint = ((firstByte & 0x0F) << 12) | ((secondByte & 0x3F) << 6) | ((thirdByte & 0x3F));
                currentPos += 3;
                stringBuilder.append(codeTag).append(codePoint).append(";");
            } else if ((firstByte >> 5) == 6) // 110xxxxx lead byte
            {
                final int secondByte = string.codePointAt(currentPos + 1);
                codePoint = ((firstByte & 0x1F) << 6) | (secondByte & 0x3F);
                currentPos += 2;
                stringBuilder.append(codeTag).append(codePoint).append(";");
            } else {
                char currentCharacter = (char) firstByte;
                boolean isAlphanumeric = false;
                // Only ASCII letters and digits are appended as is. Every other single-byte value,
                // such as a space, becomes "&#32;".
                if (currentCharacter >= 'a' && currentCharacter <= 'z') {
                    isAlphanumeric = true;
                } else if (currentCharacter >= 'A' && currentCharacter <= 'Z') {
                    isAlphanumeric = true;
                } else if (currentCharacter >= '0' && currentCharacter <= '9') {
                    isAlphanumeric = true;
                }
                if (isAlphanumeric) {
                    stringBuilder.append(currentCharacter);
                } else {
                    stringBuilder.append(codeTag).append(firstByte).append(";");
                }
                ++currentPos;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the text after the last '/'. A trailing slash yields "", and null or empty input is
     * returned unchanged.
     */
    public static String getFileName(String urlString) {
        if (areNotNull(urlString) && urlString.contains("/")) {
            try {
                return urlString.substring(urlString.lastIndexOf("/") + 1);
            } catch (Exception e) {
                return urlString.substring(urlString.lastIndexOf("/"));
            }
        } else {
            return urlString;
        }
    }

    public static String urlEncode(String value) {
        try {
            // UTF-8 is always available, so the catch branch returns the input unchanged.
            // URLEncoder turns spaces into '+'.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return value;
    }

    public static String urlDecode(String value) {
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return value;
    }

    /**
     * Checks whether strToCheckWith contains strToCheckFor
     */
    public static boolean contains(String strToCheckWith, String strToCheckFor) {
        // An empty strToCheckFor gives false here, whereas String.contains("") would give true.
        return areNotNull(strToCheckWith, strToCheckFor) && strToCheckWith.contains(strToCheckFor);
    }
}
