/*
 * Opens PayActivity for an existing order code with type 1, while StartPayActivityRunnable opens
 * it with type 0 after an order is created.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;

public class PayActivityLauncher {
    public static void startPay(Activity activity, String orderCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("id", orderCode);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
