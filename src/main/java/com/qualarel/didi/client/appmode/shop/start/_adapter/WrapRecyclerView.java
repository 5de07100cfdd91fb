/*
 * A RecyclerView that, when it holds header or footer views, hands the framework a
 * HeaderFooterAdapter built from those views and the given adapter instead of the adapter itself.
 * With both lists empty, the adapter is passed through unchanged.
 */
package com.qualarel.didi.client.appmode.shop.start._adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.qualarel.didi.client.common.views.HeaderFooterAdapter;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    /**
     * Header and footer views given to HeaderFooterAdapter; they are read only when setAdapter
     * runs.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    private RecyclerView.Adapter adapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            //  将adapter和HeaderView以及FooterView一起封装到HeaderFooterAdapter
            HeaderFooterAdapter adapterWrapper = new HeaderFooterAdapter(headerViews, footerViews, adapter);
            //  adapterWrapper作为真正的Adapter传入父类
            super.setAdapter(adapterWrapper);
            //  设置为新的adapter
            adapter = adapterWrapper;
        }
        // Holds whichever adapter reached super: the wrapper in the else branch, because the
        // parameter was reassigned, or the original otherwise.
        this.adapter = adapter;
    }

}
