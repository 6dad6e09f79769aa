package com.TalraVik.lyg.nfc;

/**
 * Byte helpers for card data: big-endian integers, hex text and slices.
 */
public final class Util {
    private final static char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    private Util() {
    }

    /** Reads len bytes from start as an unsigned big-endian number (len at most 4). */
    public static int toInt(byte[] b, int start, int len) {
        int ret = 0;
        final int end = start + len;
        for (int i = start; i < end; ++i) {
            ret <<= 8;
            ret |= b[i] & 0xFF;
        }
        return ret;
    }

    /**
     * Reads len bytes walking backward from index start; the byte at start is the lowest one. So
     * toIntR(b, 19, 4) is the big-endian number in bytes 16 to 19.
     */
    public static int toIntR(byte[] b, int start, int len) {
        int ret = 0;
        for (int i = 0; i < len; ++i) {
            ret |= (b[start - i] & 0xFF) << (8 * i);
        }
        return ret;
    }

    /** Upper-case hex of len bytes from start, two digits per byte, no separators. */
    public static String toHexString(byte[] d, int s, int n) {
        final char[] ret = new char[n * 2];
        final int e = s + n;
        int x = 0;
        for (int i = s; i < e; ++i) {
            final byte v = d[i];
            ret[x++] = HEX[0x0F & (v >> 4)];
            ret[x++] = HEX[0x0F & v];
        }
        return new String(ret);
    }

    /** Upper-case hex of the whole array; "" for null (a command the card never answered). */
    public static String toHexString(byte[] d) {
        if (d == null)
            return "";
        return toHexString(d, 0, d.length);
    }

    /** Copy of len bytes from start. */
    public static byte[] subBytes(byte[] src, int start, int len) {
        byte[] ret = new byte[len];
        System.arraycopy(src, start, ret, 0, len);
        return ret;
    }

    /** The two bytes of a short, high byte first. */
    public static byte[] shortToBytes2(short v) {
        return new byte[]{(byte) ((v >> 8) & 0xFF), (byte) (v & 0xFF)};
    }

    /**
     * Bytes of a hex text such as "00A4040008A000000632010105". Whitespace is skipped; an odd
     * number of digits or a character that is not a hex digit throws IllegalArgumentException.
     */
    public static byte[] HexStringToByte(String hex) {
        String s = hex.replaceAll("\\s", "");
        if ((s.length() & 1) != 0)
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        byte[] ret = new byte[s.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new IllegalArgumentException("not a hex text: " + hex);
            ret[i] = (byte) ((hi << 4) | lo);
        }
        return ret;
    }
}
