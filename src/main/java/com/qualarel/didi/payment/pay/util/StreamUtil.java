package com.qualarel.didi.payment.pay.util;

import java.io.Closeable;

class StreamUtil {

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
