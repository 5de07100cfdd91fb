/*
 * Tappable span for a brand row's link text: a tap opens CommonNetWebview with the brand's remark
 * field, which holds the JSON "link" value, as the "url" extra, and the text is drawn without
 * underline in a fixed colour.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

class BrandLinkSpan extends ClickableSpan {
    final TuijianAdapter adapter;
    final CardInfo brand;

    BrandLinkSpan(TuijianAdapter adapter, CardInfo brand) {
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(adapter.context, CommonNetWebview.class);
        intent.putExtra("url", brand.getRemark());
        adapter.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link colour and underline are applied first, then both are overridden.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(0xFF4A96FD);
    }
}
