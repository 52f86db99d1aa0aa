/*
 * Checks BU's byte helpers: splitting on a token byte, big- and little-endian reads and writes,
 * the size check in xor, hex parsing and printable text.
 */
package ru.torteza.io.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class BUTest {

    /**
     * Narrows each int to a byte, so values such as 0xFF need no cast at the call site.
     */
    private static byte[] bytes(int... values) {
        byte[] res = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            res[i] = (byte) values[i];
        return res;
    }

    @Test
    public void splitDropsLeadingTokenAndKeepsEmptyLines() {
        // With token 0xFF the leading token adds no part, the adjacent pair adds an empty part and
        // the trailing one leaves an empty last part: four in all.
        List<byte[]> parts = BU.split(bytes(0xFF, 1, 0xFF, 0xFF, 2, 0xFF), 0xFF);
        assertEquals(4, parts.size());
        assertArrayEquals(bytes(1), parts.get(0));
        assertArrayEquals(bytes(), parts.get(1));
        assertArrayEquals(bytes(2), parts.get(2));
        assertArrayEquals(bytes(), parts.get(3));
    }

    @Test
    public void readsAndWritesBothByteOrders() {
        assertEquals(0x1234, BU.csbe(bytes(0x12, 0x34), 0));
        assertEquals(0x3412, BU.csle(bytes(0x12, 0x34), 0));
        assertEquals(-2, BU.cibe(bytes(0xFF, 0xFF, 0xFF, 0xFE), 0));
        assertEquals(0x04030281, BU.cile(bytes(0x81, 0x02, 0x03, 0x04), 0));
        byte[] data = new byte[4];
        // The 16-bit setters keep only 0x2345 of 0x12345: big-endian at offset 0 writes 23 45,
        // little-endian at offset 2 writes 45 23.
        BU.ssbe(data, 0, 0x12345);
        BU.ssle(data, 2, 0x12345);
        assertArrayEquals(bytes(0x23, 0x45, 0x45, 0x23), data);
        BU.sibe(data, 0, 0x81020304);
        assertArrayEquals(bytes(0x81, 0x02, 0x03, 0x04), data);
        BU.sile(data, 0, 0x81020304);
        assertArrayEquals(bytes(0x04, 0x03, 0x02, 0x81), data);
    }

    @Test(expected = IllegalArgumentException.class)
    public void xorRefusesDifferentSizes() {
        BU.xor(bytes(1, 2), bytes(1));
    }

    @Test
    public void convertsHexAndUnsafeBytes() {
        // Spaces are skipped, so "f F" forms 0xFF, and the unpaired last digit is dropped.
        assertArrayEquals(bytes(0x0A, 0xFF), BU.convertFromHex("0A f F 1"));
        // 0x80, the newline and 0xFF each become a space; printable ASCII stays.
        assertEquals("A1   -", BU.safeConvert(bytes('A', '1', 0x80, '\n', 0xFF, '-')));
    }
}
