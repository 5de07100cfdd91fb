/*
 * Serves the banner pager with an effectively endless page count over a list of GiftTop items,
 * mapping page p to item p modulo the list size. Five SendGiftTopLayout views are built up front
 * and reused: instantiateItem takes the first one without a parent and rebinds it, and destroyItem
 * detaches views so they become free again.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftTop;
import com.qualarel.didi.client.appmode.sendgift.sendgift.SendGiftTopLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopGiftPagerAdapter extends PagerAdapter {

    private Context context;
    private List gifts;
    private List layouts;


    public TopGiftPagerAdapter(Context context, List gifts) {
        this.context = context;
        this.gifts = gifts;

        initLayouts();
    }

    @Override
    public int getCount() {
        // A null or empty list yields no pages, which also keeps instantiateItem from taking a
        // modulo by zero.
        if (gifts == null || gifts.size() == 0) {
            return 0;
        }

        // Integer.MAX_VALUE pages make the banner look endless; for example, with 3 gifts, page 7
        // shows gift 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 优先复用未挂载的布局
    @Override
    public Object instantiateItem(View container, int position) {
        SendGiftTopLayout layout = null;

        Iterator it = layouts.iterator();

        while (it.hasNext()) {
            SendGiftTopLayout ll = (SendGiftTopLayout) it.next();
            // A layout with no parent is not shown by the pager, so it can take the new item.
            if (ll.getParent() == null) {
                layout = ll;
                layout.setBean((GiftTop) gifts.get(position % gifts.size()));
                break;
            }
        }

        // When every pooled layout is attached, a new one is created; it is not added to the pool.
        if (layout == null) {
            layout = new SendGiftTopLayout(context, (GiftTop) gifts.get(position % gifts.size()));
        }

        ((ViewPager) container).addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    private void initLayouts() {

        this.layouts = new ArrayList();

        // Five matches the current page plus two on each side, under the offscreen limit of 2 that
        // bindTopLayout sets.
        for (int i = 0; i < 5; i++) {
            SendGiftTopLayout layout = new SendGiftTopLayout(context);
            layouts.add(layout);
        }


    }


}
