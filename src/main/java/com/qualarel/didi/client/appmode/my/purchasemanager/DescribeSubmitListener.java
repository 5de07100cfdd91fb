/*
 * Converts the edited text to HTML with toHtml and returns it as the "paths" extra with RESULT_OK,
 * then closes ShopDescribeActivity. When started by ProductService.startShopDescribe, the caller
 * receives the extra under request code 6.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class DescribeSubmitListener implements View.OnClickListener {

    private ShopDescribeActivity activity;

    public DescribeSubmitListener(ShopDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("ShopDescribeActivity", activity.toHtml(activity.contentEdit.getText().toString()));
        Intent data = new Intent();
        data.putExtra("paths", activity.toHtml(activity.contentEdit.getText().toString()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
