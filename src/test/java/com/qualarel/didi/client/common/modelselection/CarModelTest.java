package com.qualarel.didi.client.common.modelselection;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Choosing a car: brands, their models and each model's versions, from the app's car data. */
@RunWith(StandInRunner.class)
public class CarModelTest extends ScreenTestCase {

    @Test
    public void carScreenListsBrandsWithTheirModelsAndVersions() throws Exception {
        CarSelectList screen = Robolectric.buildActivity(CarSelectList.class).setup().get();
        for (int i = 0; i < 500 && screen.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        ExpandableListAdapter brands = screen.brandListView.getExpandableListAdapter();
        assertTrue(brands.getGroupCount() > 1);
        assertEquals("奥迪", ((HashMap) brands.getGroup(0)).get("brandname"));
        assertEquals("不限", ((ModelListAdapter.ModelGroup) brands.getChild(0, 0)).title);
        ModelListAdapter.ModelGroup a4l = (ModelListAdapter.ModelGroup) brands.getChild(0, 1);
        assertEquals("A4L", a4l.title);
        assertEquals("101", a4l.label);
        assertEquals(Arrays.asList("不限", "2.0T 舒适型", "2.0T 豪华型"), a4l.children);
        assertEquals(Arrays.asList("", "10101", "10102"), a4l.extras);
    }

    @Test
    public void tappedModelOpensWithItsVersionsShown() throws Exception {
        ModelListAdapter.itemHeight = 0;
        CarSelectList screen = Robolectric.buildActivity(CarSelectList.class).setup().get();
        for (int i = 0; i < 500 && screen.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ExpandableListView brands = screen.brandListView;
        brands.performItemClick(brands.getChildAt(0), 0, brands.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();

        // The brand's second row is A4L, a nested list of its own; tapping it opens its versions.
        ExpandableListView a4l = (ExpandableListView) brands.getChildAt(2);
        assertEquals("A4L", ((ModelListAdapter.ModelGroup) a4l.getExpandableListAdapter().getGroup(0)).title);
        a4l.performItemClick(a4l.getChildAt(0), 0, a4l.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();

        // The header and its three rows (不限 and two versions), each as tall as the measured header.
        assertTrue(ModelListAdapter.itemHeight > 0);
        assertEquals(4 * ModelListAdapter.itemHeight, a4l.getLayoutParams().height);
    }
}
