package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.concern.ConcernActivity;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.my.redpacket.PromoteRecord;
import com.qualarel.didi.client.appmode.my.stock.MyCouponActivity;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The "my" tab's other forms: PersonalMain's grids, PersonalMainNew's entries. */
@RunWith(StandInRunner.class)
public class PersonalMainTest extends ScreenTestCase {

    @Before
    public void loggedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13800000000");
        user.setSex("1");
        user.setRankId("2");
        user.setBoss("1");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static String started(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridCellsOpenTheOrderTabAndTheFunctionScreens() {
        PersonalMain screen = Robolectric.buildActivity(PersonalMain.class).setup().get();
        GridView orders = screen.findViewById(R.id.kinds_order);
        orders.performItemClick(orders.getAdapter().getView(1, null, orders), 1, 1);
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderNew.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("index", 0));

        GridView functions = screen.findViewById(R.id.kinds_fuction);
        functions.performItemClick(functions.getAdapter().getView(3, null, functions), 3, 3);
        assertEquals(PromoteRecord.class.getName(), started(screen));
    }

    @Test
    public void newMyPageOpensFollowsAndCoupons() {
        PersonalMainNew screen = Robolectric.buildActivity(PersonalMainNew.class).setup().get();
        screen.findViewById(R.id.ll_concern).performClick();
        assertEquals(ConcernActivity.class.getName(), started(screen));
        screen.findViewById(R.id.rl_cash_coupon).performClick();
        assertEquals(MyCouponActivity.class.getName(), started(screen));
    }

    @Test
    public void referralTabsKeepTheirTypesWhenTheScreenIsRecreated() {
        PersonalRecommanded screen = Robolectric.buildActivity(PersonalRecommanded.class).setup().recreate().get();
        StringBuilder types = new StringBuilder();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            types.append(((RecommendFragment) tab).rankType);
        }
        assertEquals("12", types.toString());
    }
}
