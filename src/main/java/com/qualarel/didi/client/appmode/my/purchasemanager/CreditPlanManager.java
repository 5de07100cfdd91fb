/*
 * Starts the credit plan request through a PurchaseApi whose reply goes to
 * CreditPlanResponseHandler, and opens CreditPlanActivity for a supplier.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.common.listener.Callback;

import java.util.HashMap;

public class CreditPlanManager {

    PurchaseApi loader;

    public void loadCreditPlan(HashMap params, Callback listener) {
        if (listener != null) {
            // The listener's onFinish runs before the request is even sent, not after the reply.
            listener.onFinish();
        }
        loader = new PurchaseApi(new CreditPlanResponseHandler(this, listener));
        loader.requestCreditIndex(params);
    }

    public static void openCreditPlan(Activity activity, String supplierId) {
        Intent creditIntent = new Intent(activity, CreditPlanActivity.class);
        // The supplier id travels under the extra key supplier_id.
        creditIntent.putExtra("supplier_id", supplierId);
        activity.startActivity(creditIntent);
    }
}
