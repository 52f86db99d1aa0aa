/*
 * Static byte helpers. They split a byte array on a token, read and write 16-, 32- and 64-bit
 * integers in either byte order at an offset, fill and XOR arrays, parse and print hex, and turn
 * bytes into printable text. Most helpers go through the two c overloads, which move between
 * signed Java bytes and int values 0..255. Offsets are never range-checked, so a start too close
 * to the end throws ArrayIndexOutOfBoundsException.
 */
package ru.torteza.io.utils;

import java.util.LinkedList;
import java.util.List;

public class BU {

    /**
     * Bytes are compared as unsigned values, so token 0xFF matches byte -1 and a token outside
     * 0..255 never matches. Trace for {1,0,2,3,0} with token 0: the result is [[1],[2,3],[]]. A
     * leading token adds no empty first part because line is still null.
     */
    public static List<byte[]> split(byte[] data, int token) {
        if (data == null)
            throw new NullPointerException("Data is null");
        List<byte[]> res = new LinkedList<byte[]>();
        List<Byte> line = null;
        for (byte b : data) {
            if(c(b) == token) {
                if(line != null)
                    res.add(convert(line));
                line = new LinkedList<Byte>();
            } else {
                if(line == null)
                    line = new LinkedList<Byte>();
                line.add(b);
            }
        }
        // For empty data, line stays null and convert returns null, so the list holds one null
        // element.
        res.add(convert(line));
        return res;
    }

    // Low 8 bits of an int as a byte
    public static byte c(int i) {
        return (byte)(i & 0xff);
    }

    // Unsigned value of a byte
    public static int c(byte i) {
        return i & 0xff;
    }

    // Reads a big-endian 16-bit value
    public static int csbe(byte[] data, int start) {
        // For {0x12,0x34} at start 0 the result is 0x1234 (4660); csle on the same bytes gives
        // 0x3412.
        return ((data[start] & 0xff) << 8) + (data[start + 1] & 0xff);
    }

    // Reads a little-endian 16-bit value
    public static int csle(byte[] data, int start) {
        return ((data[start + 1] & 0xff) << 8) + (data[start] & 0xff);
    }

    // Reads a big-endian 32-bit value
    public static int cibe(byte[] data, int start) {
        int res = 0;
        for (int i = 0; i < 4; i++) {
            res <<= 8;
            // After four shifts the top byte lands in the sign bit, so FF FF FF FF reads as -1,
            // not 4294967295.
            res += c(data[start + i]);
        }
        return res;
    }

    // Reads a little-endian 32-bit value
    public static int cile(byte[] data, int start) {
        int res = 0;
        for (int i = 0; i < 4; i++)
            res += c(data[start + i]) << (i * 8);
        return res;
    }

    // Writes a big-endian 16-bit value
    public static void ssbe(byte[] data, int start, int value) {
        data[start] = c((value >> 8) & 0xff);
        data[start + 1] = c(value & 0xff);
    }

    // Writes a little-endian 16-bit value
    public static void ssle(byte[] data, int start, int value) {
        data[start] = c(value & 0xff);
        data[start + 1] = c((value >> 8) & 0xff);
    }

    // Writes a big-endian 32-bit value
    public static void sibe(byte[] data, int start, int value) {
        data[start] = c((value >> 24) & 0xff);
        data[start + 1] = c((value >> 16) & 0xff);
        data[start + 2] = c((value >> 8) & 0xff);
        data[start + 3] = c(value & 0xff);
    }

    // Writes a little-endian 32-bit value
    public static void sile(byte[] data, int start, int value) {
        data[start] = c(value & 0xff);
        data[start + 1] = c((value >> 8) & 0xff);
        data[start + 2] = c((value >> 16) & 0xff);
        data[start + 3] = c((value >> 24) & 0xff);
    }

    // Writes a little-endian 64-bit value
    public static void sile8(byte[] data, int start, long value) {
        for (int i = 0; i < 8; i++) {
            // The long is masked to 8 bits before the int cast, so no value is lost; byte 0 holds
            // the lowest bits.
            data[start + i] = c((int)((value >> (8 * i)) & 0xff));
        }
    }

    public static byte[] fill(int fillByte, int count) {
        // A negative count throws NegativeArraySizeException; only the low 8 bits of fillByte are
        // used.
        byte[] res = new byte[count];
        for (int i = 0; i < count; i++)
            res[i] = c(fillByte);
        return res;
    }

    public static byte[] xor(byte[] arr1, byte[] arr2) {
        if (arr1 == null || arr2 == null)
            throw new NullPointerException("Array is not set");
        if (arr1.length != arr2.length)
            throw new IllegalArgumentException("Diffrent sizes");
        byte[] res = new byte[arr1.length];
        for (int i = 0; i < res.length; i++)
            res[i] = c(arr1[i] ^ arr2[i]);
        return res;
    }

    public static byte[] xor(byte[] arr1, byte[] arr2, int start2) {
        if (arr1 == null || arr2 == null)
            throw new NullPointerException("Array is not set");
        byte[] res = new byte[arr1.length];
        for (int i = 0; i < res.length; i++)
            res[i] = c(arr1[i] ^ arr2[start2 + i]);
        return res;
    }

    public static byte[] convertFromHex(String data) {
        // Only spaces are removed and pairs are read from the left, so "A B C" becomes "ABC" and
        // yields one byte 0xAB, with the odd last digit ignored. Null throws NullPointerException
        // and a non-hex pair throws NumberFormatException.
        String pData = data.replaceAll(" ", "");
        byte[] res = new byte[pData.length() / 2];
        for (int i = 0; i < pData.length() / 2; i++) {
            res[i] = (byte) Integer.parseInt(pData.substring(i * 2, i * 2 + 2), 16);
        }
        return res;
    }

    public static String toString(byte[] data) {
        if(data == null)
            return "";
        String str = "";
        for (byte b : data) {
            // %02X prints a negative byte as unsigned, so {0x0A,-1} gives "0A FF " with a trailing
            // space.
            str += String.format("%02X ", b);
        }
        return str;
    }

    public static String toString(List<Byte> data) {
        if(data == null)
            return "";
        String str = "";
        for (byte b : data) {
            str += String.format("%02X ", b);
        }
        return str;
    }

    public static String toHex(int data) {
        // Negative ints print all eight digits, e.g. -1 gives "0xFFFFFFFF ", while the byte
        // overload converts through c first and gives "0xFF ".
        return String.format("0x%02X ", data);
    }

    public static String toHex(byte data) {
        return String.format("0x%02X ", c(data));
    }

    public static byte[] convert(List<Byte> data) {
        // A null list returns null rather than an empty array; split relies on this for empty
        // input.
        if(data == null)
            return null;
        byte[] res = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            res[i] = data.get(i).byteValue();
        }
        return res;
    }

    public static String toHexString(byte[] data) {
        if(data == null)
            return "";
        String str = "";
        for (byte b : data) {
            str += String.format("%02X", b);
        }
        return str;
    }

    public boolean isSet(byte data, int mask) {
        // The byte is sign-extended before masking; for masks within 0..255 the result is true
        // when any masked bit is set.
        return (data & mask) > 0;
    }

    private static final String PRINTABLE = "/-:.,_$%\\()[]<> ";
    public static boolean isStringChar(char ch) {
        if((ch >= 'a' && ch <= 'z') ||
           (ch >= 'A' && ch <= 'Z') ||
           (ch >= '0' && ch <= '9'))
            return true;
        return PRINTABLE.indexOf(ch) >= 0;
    }

    public static String safeConvert(byte[] data) {
        if(data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            char symbol = (char)data[i];
            sb.append(isStringChar(symbol) ? symbol : ' ');
        }
        return sb.toString();
    }
}
