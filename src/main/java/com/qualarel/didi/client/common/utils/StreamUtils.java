/*
 * Reads an InputStream to its end into memory and always closes it, dropping a leading UTF-8 byte
 * order mark. readString decodes those bytes as UTF-8 and trims surrounding whitespace. Both
 * methods return null for a null stream.
 */
package com.qualarel.didi.client.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        if (null != inputStream) {
            try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                int s = 0;
				// Only a UTF-8 byte order mark (EF BB BF) at the stream's start is dropped.
				if (outputStream.size() == 0 && len >= 3 && buffer[0] == (byte) 0xEF
						&& buffer[1] == (byte) 0xBB && buffer[2] == (byte) 0xBF) {
					s = 3;
				}
				outputStream.write(buffer, s, len - s);
                outputStream.flush();
            }
            byte[] bytes = outputStream.toByteArray();
            return bytes;
            } finally {
                // The stream is closed even when a read throws, so callers cannot reuse it
                // afterwards.
                inputStream.close();
            }
        } else {
            return null;
        }
    }
    
    
    public static String readString(InputStream inputStream) throws IOException {
        if (null != inputStream) {
			return new String(readBytes(inputStream), "utf-8").trim();
        } else {
            return null;
        }
    }
    
}
