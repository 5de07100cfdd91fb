/*
 * Static init hook taking a Context; its body is empty.
 */
package com.qualarel.didi.payment.pay;

import android.content.Context;

public class PayInitializer {

    public static void init(Context context) {
    }
}
