/*
 * Adds and removes block padding in which the pad length N is written N times at the end; both
 * methods return null for null input, and unpad also returns null when the padding is malformed.
 */
package com.calvivia.android.util;

public class PKCS5Padding {
	public static byte[] pad(byte[] data, int blockSize) {
		if (data == null) {
			return null;
		}

		int datalength = data.length;
		// This is always 1 to blockSize bytes: 5 bytes with blockSize 8 get three bytes of value
		// 3, while 16 bytes get a full extra block of 8s.
		int padding_size = blockSize - datalength%blockSize;
		int paddedSize = datalength + padding_size;
		
		byte[] paddedBytes = new byte[paddedSize];

		System.arraycopy(data, 0, paddedBytes, 0, data.length);

		int paddedIndex = datalength;
		while (paddedIndex < paddedBytes.length) {
			paddedBytes[paddedIndex] = (byte)padding_size;
			paddedIndex++;
		}

		return paddedBytes;
	}

	public static byte[] unpad(byte[] paddedData, int blockSize) {
		if (paddedData == null) {
			return null;
		}

		int paddedSize = paddedData.length;
		// The last byte, read unsigned, is the pad count, and each of the last count bytes must
		// equal it.
		int padding = paddedData[paddedSize - 1] & 0xFF;
		if (padding <= 0 || padding > blockSize) {
			return null;
		}
		int unpaddedSize = paddedSize - padding;

		for (int i = unpaddedSize; i < paddedSize; i++) {
			if (paddedData[i] != padding) {
				return null;
			}
		}

		byte[] unpaddedBytes = new byte[unpaddedSize];
		System.arraycopy(paddedData, 0, unpaddedBytes, 0, unpaddedSize);
		return unpaddedBytes;
	}
	
}
