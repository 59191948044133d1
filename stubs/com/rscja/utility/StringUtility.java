// Stand-in for the reader SDK's string helpers: the hex conversions UHFWithRLM uses.
package com.rscja.utility;

public class StringUtility {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] hexString2Bytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String bytes2HexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(byte2HexString(b[i]));
        }
        return sb.toString();
    }

    public static String byte2HexString(byte b) {
        return String.format("%02X", b & 0xff);
    }
}
