package com.qualarel.didi.payment.pay.alipay;

public final class Base64 {

	/**
	 * The equals sign (=) used for padding.
	 */
	private static char PAD = '=';

	/**
	 * Mapping table from 6-bit nibbles to Base64 characters.
	 */
	private static char[] ENCODE_TABLE = new char[64];

	/**
	 * Mapping table from Base64 characters to 6-bit nibbles.
	 */
	private static byte[] DECODE_TABLE = new byte[128];

	/**
	 * Non-data values in the DECODE_TABLE.
	 */
	private static final byte SKIP = -1;

	/**
	 * The number of bytes to encode in a group.
	 */
	private static final int GROUP_ENCODE_BYTE_COUNT = 3;

	/**
	 * The number of bytes a decoded group yields.
	 */
	private static final int GROUP_DECODE_BYTE_COUNT = 3;

	/**
	 * The number of encoded bytes in a group.
	 */
	private static final int ENCODED_BLOCK_SIZE = 4;

	/*
	 * Create the encode and decode tables.
	 */
	static {
        /* NonData values */
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = SKIP;
		}

        /* A-Z */
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

        /* a-z */
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

        /* 0-9 */
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

        /* + and / */
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

        /* A-Z */
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

        /* a-z */
		for (int i = 26, k = 0; i <= 51; i++, k++) {
			ENCODE_TABLE[i] = (char) ('a' + k);
		}

        /* 0-9 */
		for (int i = 52, k = 0; i <= 61; i++, k++) {
			ENCODE_TABLE[i] = (char) ('0' + k);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Returns whether or not the <code>octect</code> is whitespace.
	 * 
	 * @param octect
	 *            The value to test
	 * @return <code>true</code> if the value is a space, carriage return, line feed or tab, <code>false</code> otherwise.
	 */
	private static boolean isWhitespace(char octect) {
		return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
	}

	/**
	 * Returns whether or not the <code>octect</code> is equals sign (=).
	 * 
	 * @param octect
	 *            The value to test
	 * @return <code>true</code> if the value is the pad character, <code>false</code> otherwise.
	 */
	private static boolean isPad(char octect) {
		return (octect == PAD);
	}

	/**
	 * Returns whether or not the <code>octect</code> is in the Base 64 alphabet.
	 * 
	 * @param octect
	 *            The value to test
	 * @return <code>true</code> if the value is defined in the the Base 64 alphabet, <code>false</code> otherwise.
	 */
	private static boolean isValidBase64Char(char octect) {
		return ((octect < 0x80) && (DECODE_TABLE[octect] != SKIP));
	}

	/**
	 * Performs Base64 encoding on the <code>raw</code> ByteString.
	 * 
	 * @param raw
	 *            the ByteString to encode
	 * @return a new ByteString containing the resulting encoding.
	 */
	public static String encode(byte[] raw) {
		/*
		 * Overview of Base64 encoding process... The 24 bit buffer looks like: 00000000,00000000,00000000 We take the 24 bits and build four 6 bit segments. Reset the buffer upper two bits. ie:
		 * 00111111,00111111,00111111,00111111. To complete the encoding we use a lookup table to convert 0..25 to A-Z, 26..51 to a-z 52..61 to 0..9, 62 to +, 63 to /.
		 * 
		 * If the last group has only one byte, two pad characters are appended; if it has two bytes, one pad character is appended.
		 */
		String encoded = null;

		if (raw == null) {
			encoded = null;
		} else if (raw.length * Byte.SIZE == 0) {
			encoded = "";
		} else {
			final int fullBytes = raw.length * Byte.SIZE / (GROUP_ENCODE_BYTE_COUNT * Byte.SIZE);
			final int packetCount = (raw.length * Byte.SIZE % (GROUP_ENCODE_BYTE_COUNT * Byte.SIZE) == 0) ? fullBytes : fullBytes + 1;

			final char returnCode[] = new char[packetCount * ENCODED_BLOCK_SIZE];
			int rawByteIndex = 0;
			int encodedByteIndex = 0;

			for (int i = 0; i < fullBytes; i++) {
				byte k;
				final byte l;
				final byte tableA;
				byte tableB = 0;
				byte tableC = 0;
				byte tableD = 0;

                /* get bytes to encode for block */
				byte a;
				byte b;
				byte c;
				a = raw[rawByteIndex++];
				b = raw[rawByteIndex++];
				c = raw[rawByteIndex++];

                /*
                 * Snag six bytes from A (the first octet of the three we're processing). We throw away the two low order bits. Then we move B ahead two bits, cutting off the two high order bits.
                 */
				k = (byte) (b & 0x0F);
				l = (byte) (a & 0x03);

				tableA = ((a & 0x80) == 0) ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);

				tableB = ((b & 0x80) == 0) ? (byte) (b >> 4) : (byte) ((b >> 4) ^ 0xF0);

				tableC = ((c & 0x80) == 0) ? (byte) (c >> 6) : (byte) ((c >> 6) ^ 0xFC);

				tableD = c;

                /*
                 * Convert the byte value into a base 64 character.
                 */
				returnCode[encodedByteIndex++] = ENCODE_TABLE[tableA];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[(l << 4) | tableB];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[(k << 2) | tableC];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[tableD & 0x3F];

			}

			final int remainingBits = raw.length * Byte.SIZE % (GROUP_ENCODE_BYTE_COUNT * Byte.SIZE);

			if (remainingBits == Byte.SIZE) {
				byte a;
				final byte tableA;
				final byte l;

				a = raw[rawByteIndex];

				l = (byte) (a & 0x3);

				tableA = ((a & 0x80) == 0) ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);

				returnCode[encodedByteIndex++] = ENCODE_TABLE[tableA];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[l << 4];
                returnCode[encodedByteIndex++] = PAD;
                returnCode[encodedByteIndex++] = PAD;
			} else if (remainingBits == (Byte.SIZE * 2)) {
				final byte a;
				final byte b;
				byte k;
				final byte l;
				final byte tableA;
				byte tableB = 0;

				a = raw[rawByteIndex];
				b = raw[rawByteIndex + 1];

				k = (byte) (b & 0x0F);
				l = (byte) (a & 0x03);

				tableA = ((a & 0x80) == 0) ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);
				tableB = ((b & 0x80) == 0) ? (byte) (b >> 4) : (byte) ((b >> 4) ^ 0xF0);

				returnCode[encodedByteIndex++] = ENCODE_TABLE[tableA];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[(l << 4) | tableB];
				returnCode[encodedByteIndex++] = ENCODE_TABLE[(k << 2)];
                returnCode[encodedByteIndex++] = PAD;
			}

			encoded = new String(returnCode);
		}

		return encoded;
	}

	/**
	 * Performs Base64 decoding on the <code>Base64String</code> ByteString.
	 * 
	 * @param base64String
	 *            the Base64 encoded ByteString to be decoded.
	 * @return a new ByteString containing the decoded bytes.
	 */
	public static byte[] decode(String base64String){
		byte[] raw = null;

		if (base64String != null) {
			final char[] b64Chars = base64String.toCharArray();
			final int newLength = removeWhitespace(b64Chars);
			/**
			 * Check our length (number of non-whitespace characters)
			 */
			if ((newLength % ENCODED_BLOCK_SIZE) == 0) {
				final int groupCount = newLength / ENCODED_BLOCK_SIZE;

				if (groupCount == 0) {
					raw = new byte[0];
				} else {
					final byte[] sourceArray = new byte[groupCount * GROUP_DECODE_BYTE_COUNT];

					/*
					 * Decode all but the last group - we process the last group separately to account for ='s.
					 */
					int rawByteIndex = 0;
					int encodedByteIndex = 0;
					int groupIndex;

					for (groupIndex = 0; groupIndex < (groupCount - 1); groupIndex++) {
						char sourceChar0;
						char sourceChar1;
						char sourceChar2;
						char sourceChar3;

                        /*
                         * Ensure that we have valid base 64 characters
                         */
						sourceChar0 = b64Chars[rawByteIndex++];

						if (!isValidBase64Char(sourceChar0)) {
							return raw;
						}

						sourceChar1 = b64Chars[rawByteIndex++];

						if (!isValidBase64Char(sourceChar1)) {
							return raw;
						}

						sourceChar2 = b64Chars[rawByteIndex++];

						if (!isValidBase64Char(sourceChar2)) {
							return raw;
						}

						sourceChar3 = b64Chars[rawByteIndex++];

						if (!isValidBase64Char(sourceChar3)) {
							return raw;
						}

						final byte sourceIndex0 = DECODE_TABLE[sourceChar0];
						final byte sourceIndex1 = DECODE_TABLE[sourceChar1];

						final byte sourceIndex3 = DECODE_TABLE[sourceChar3];

						final byte sourceIndex2 = DECODE_TABLE[sourceChar2];

                        /*
                         * Convert the ByteString characters back into the original data. This involves shifting the appropriate 6 bit nibbles from the 4-group of characters & grouping those value back
                         * into the appropriate number of bytes.
                         */
						sourceArray[encodedByteIndex++] = (byte) ((sourceIndex0 << 2) | (sourceIndex1 >> 4));
						sourceArray[encodedByteIndex++] = (byte) (((sourceIndex1 & 0xf) << 4) | ((sourceIndex2 >> 2) & 0xf));
						sourceArray[encodedByteIndex++] = (byte) (sourceIndex2 << 6 | sourceIndex3);
					}

                    /*
                     * Now handle the final group of four base 64 characters. We can have no less than 2 base 64 characters. For 1 character, we return no values - that data is lost since it doesn't
                     * constitute a full value. Inputs of 2 or 3 Base 64 characters have their data returned, but also carry the remnants of an 8 bit value. 4 Base 64 characters represent 3 bytes of
                     * converted data with no loss.
                     */
					char sourceChar0 = b64Chars[rawByteIndex++];
					char sourceChar1;
					byte sourceIndex0;
					byte sourceIndex1;
					byte sourceIndex2;
					byte sourceIndex3 = 0;

					if (isValidBase64Char(sourceChar0)) {
						sourceChar1 = b64Chars[rawByteIndex++];

						if (isValidBase64Char(sourceChar1)) {
							sourceIndex0 = DECODE_TABLE[sourceChar0];
							sourceIndex1 = DECODE_TABLE[sourceChar1];

							final char sourceChar2 = b64Chars[rawByteIndex++];
							final char sourceChar3 = b64Chars[rawByteIndex++];

							if (isValidBase64Char(sourceChar2) && isValidBase64Char(sourceChar3)) {
								/*
								 * Three byte group.
								 */
								sourceIndex2 = DECODE_TABLE[sourceChar2];
								sourceIndex3 = DECODE_TABLE[sourceChar3];

								sourceArray[encodedByteIndex++] = (byte) ((sourceIndex0 << 2) | (sourceIndex1 >> 4));
								sourceArray[encodedByteIndex++] = (byte) (((sourceIndex1 & 0xf) << 4) | ((sourceIndex2 >> 2) & 0xf));
								sourceArray[encodedByteIndex++] = (byte) (sourceIndex2 << 6 | sourceIndex3);

								return sourceArray;
							} else {
								if (isPad(sourceChar2) && isPad(sourceChar3)) {
									/*
									 * One byte group: leftover bits must be zero
									 */
									if ((sourceIndex1 & 0xf) != 0) {
										return raw;
									}

									final byte[] tArr = new byte[groupIndex * 3 + 1];

									System.arraycopy(sourceArray, 0, tArr, 0, groupIndex * 3);
									tArr[encodedByteIndex] = (byte) (sourceIndex0 << 2 | sourceIndex1 >> 4);

									return tArr;

								}
								/*
								 * Two byte group: followed by a single pad
								 */
								if (!isPad(sourceChar2) && isPad(sourceChar3)) {
									sourceIndex2 = DECODE_TABLE[sourceChar2];

									/*
									 * Leftover bits must be zero
									 */
									if ((sourceIndex2 & 3) != 0) {
										return raw;
									}

									final byte[] tArr = new byte[groupIndex * 3 + 2];

									System.arraycopy(sourceArray, 0, tArr, 0, groupIndex * 3);
									tArr[encodedByteIndex++] = (byte) (sourceIndex0 << 2 | sourceIndex1 >> 4);
									tArr[encodedByteIndex] = (byte) ((sourceIndex1 & 0xf) << 4 | ((sourceIndex2 >> 2) & 0xf));

									return tArr;
								}
							}
						}
					}
				}
			}
		}

		return raw;
	}

	/**
	 * Removes whitespace from <code>chars</code>
	 * 
	 * IMPLEMENTATION NOTE: This method is to be used by methods in this class only and is not consider to be part of the public API.
	 * 
	 * @param chars
	 *            the character array
	 * @return the number of non-whitespace characters in <code>chars</code>.
	 */
	private static int removeWhitespace(char[] chars) {
		int newSize = 0;

		if (chars != null) {
			for (final char element : chars) {
				if (!isWhitespace(element)) {
					/*
					 * We only copy bits that are not whitespace.
					 */
					chars[newSize++] = element;
				}
			}
		}

		return newSize;
	}
}
