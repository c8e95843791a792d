/*
 * Round-trip and rejection checks for PKCS5Padding's static pad and unpad with an 8-byte block.
 * Each pad result must unpad back to the input, and malformed or null input must come back as
 * null.
 */
package com.calvivia.android.util;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PKCS5PaddingTest {

    @Test
    public void unpadGivesBackWhatPadMade() {
        byte[] shortData = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // 10 bytes need 6 more to reach 16, so six bytes of value 6 are appended after index 9.
        byte[] padded = PKCS5Padding.pad(shortData, 8);
        assertArrayEquals(new byte[] {6, 6, 6, 6, 6, 6}, Arrays.copyOfRange(padded, 10, 16));
        assertArrayEquals(shortData, PKCS5Padding.unpad(padded, 8));

        byte[] wholeBlocks = new byte[16];
        // Input already on a block boundary still gets a whole extra block: 16 + 8 = 24 bytes,
        // ending in 8.
        padded = PKCS5Padding.pad(wholeBlocks, 8);
        assertEquals(24, padded.length);
        assertEquals(8, padded[23]);
        assertArrayEquals(wholeBlocks, PKCS5Padding.unpad(padded, 8));
    }

    @Test
    public void unpadRefusesBadPadding() {
        // Rejected inputs are a final pad byte of 0, a 9-byte array that is not a whole number of
        // 8-byte blocks, and a pad byte of 3 whose preceding bytes are not all 3.
        assertNull(PKCS5Padding.unpad(new byte[] {1, 2, 3, 4, 5, 6, 7, 0}, 8));
        assertNull(PKCS5Padding.unpad(new byte[] {9, 9, 9, 9, 9, 9, 9, 9, 9}, 8));
        assertNull(PKCS5Padding.unpad(new byte[] {1, 2, 3, 4, 5, 1, 3, 3}, 8));
        assertNull(PKCS5Padding.pad(null, 8));
        assertNull(PKCS5Padding.unpad(null, 8));
    }
}
