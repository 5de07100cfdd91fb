package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A merchant's order lists (OrderManager): the state tabs and their pages. */
@RunWith(StandInRunner.class)
public class SellerOrdersTest extends ScreenTestCase {

    private static TextView tab(OrderManager orders, int position) {
        return (TextView) orders.titleRecycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.order_tab_title);
    }

    @Test
    public void tappingAStateTabTurnsToItsOrderListAndHighlightsIt() {
        MemberModel merchant = new MemberModel();
        merchant.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(merchant);
        OrderManager orders = Robolectric.buildActivity(OrderManager.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = orders.findViewById(R.id.purchase_order_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("已完成", tab(orders, 3).getText().toString());
        assertTrue(tab(orders, 0).isSelected());

        orders.titleRecycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        orders.titleRecycler.measure(0, 0);
        orders.titleRecycler.layout(0, 0, 1000, 100);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tab(orders, 3).isSelected());
        assertFalse(tab(orders, 0).isSelected());
        assertEquals(4, ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getArguments().getInt("index"));
    }
}
