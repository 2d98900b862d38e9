/*
 * Converts bytes to and from text of 6-bit characters drawn from ALPHABET, whose order is digits,
 * then upper-case letters, then lower-case letters, then '+' and '/', with no padding characters.
 */
package com.welrozo.walkietalk.android.country;

public final class Base64Codec {
	private static final byte[] ALPHABET = { '0', '1', '2', '3', '4', '5', '6',
											 '7', '8', '9', 'A', 'B', 'C', 'D',
											 'E', 'F', 'G', 'H', 'I', 'J', 'K',
											 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
											 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
											 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
											 'g', 'h', 'i', 'j', 'k', 'l', 'm',
											 'n', 'o', 'p', 'q', 'r', 's', 't',
											 'u', 'v', 'w', 'x', 'y', 'z', '+',
											 '/' };

	/**
	 * acc holds the bits not yet emitted and nbits their count; each byte adds 8 bits and every
	 * full 6 bits become one character. Trailing bits are padded with zeros on the right: the
	 * single byte 0xFF gives 255/4 = 63, which is '/', leaving 3 in 2 bits, then 3<<4 = 48, which
	 * is 'm'.
	 */
	public static byte[] encode(byte[] p_plain) {
		byte[] r_code = new byte[0];

		int acc = 0;
		int nbits = 0;
		for (int i = 0; i < p_plain.length; i++) {
			int d = p_plain[i] & 0xff;

			acc = acc * 256 + d;
			nbits += 8;

			while (nbits >= 6) {
				nbits -= 6;
				int k = acc / (1 << nbits);
				acc = acc % (1 << nbits);

				r_code = growArray(r_code);
				r_code[r_code.length - 1] = ALPHABET[k];
			}
		}

		if (nbits > 0) {
			r_code = growArray(r_code);
			r_code[r_code.length - 1] = ALPHABET[acc << (6 - nbits)];
		}

		return r_code;
	}

	/**
	 * Stops at the first byte not in ALPHABET, and leftover bits fewer than 8 are dropped: "/m"
	 * gives 63*64+48 = 4080 over 12 bits, emits 4080>>4 = 255 and discards the last 4 bits.
	 */
	public static byte[] decode(byte[] p_code) {
		byte[] r_plain = new byte[0];

		int acc = 0;
		int nbits = 0;
		for (int i = 0; i < p_code.length; i++) {
			int k = -1;

			for (int j = 0; j < ALPHABET.length; j++) {
				if (p_code[i] == ALPHABET[j]) {
					k = j;
					break;
				}
			}

			if (k < 0) {
				break;
			}

			acc = acc * 64 + k;
			nbits += 6;

			if (nbits >= 8) {
				nbits -= 8;
				k = (acc >> nbits) % 256;
				acc = acc % (1 << nbits);

				r_plain = growArray(r_plain);
				r_plain[r_plain.length - 1] = (byte) k;
			}
		}

		return r_plain;
	}

	/**
	 * Copies into an array one longer, so the output grows by one byte per step.
	 */
	private static byte[] growArray(byte[] p_array) {
		byte[] r_array = new byte[p_array.length + 1];
		System.arraycopy(p_array, 0, r_array, 0, p_array.length);
		return r_array;
	}
}
