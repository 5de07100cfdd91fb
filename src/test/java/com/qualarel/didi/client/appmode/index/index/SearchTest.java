package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home feed's search page (IndexSearchActivity): the search history kept across visits. */
@RunWith(StandInRunner.class)
public class SearchTest extends ScreenTestCase {

    private static void search(IndexSearchActivity page, String word) {
        ((EditText) page.findViewById(R.id.index_search_edittext)).setText(word);
        page.findViewById(R.id.search_search).performClick();
    }

    @Test
    public void searchedWordsAreKeptNewestFirstOnceEachAndADeletedOneLeavesNoGap() {
        IndexSearchActivity page = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
        search(page, "机油");
        search(page, "轮胎");
        search(page, "机油");
        SharedPreferences stored = page.getSharedPreferences("indexSea", 0);
        assertEquals("机油", stored.getString("0", ""));
        assertEquals("轮胎", stored.getString("1", ""));
        assertFalse(stored.contains("2"));

        ListView history = page.findViewById(R.id.history_listview);
        View second = history.getAdapter().getView(1, null, history);
        assertEquals("轮胎", ((TextView) second.findViewById(R.id.index_search_word)).getText().toString());
        page.findViewById(R.id.index_search_close).performClick();
        history.getAdapter().getView(0, null, history).findViewById(R.id.index_search_word_delete).performClick();
        assertEquals("轮胎", stored.getString("0", ""));
        assertFalse(stored.contains("1"));

        IndexSearchActivity again = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
        ListView kept = again.findViewById(R.id.history_listview);
        assertEquals(1, kept.getAdapter().getCount() - kept.getFooterViewsCount());
    }

    @Test
    public void aSearchAnswerChangesTheShownResultsOnlyOnTheUiThread() throws Exception {
        open(IndexSearchActivity.class, null);
        IndexSearchActivity page = (IndexSearchActivity) Start.activity();
        RecyclerView results = page.findViewById(R.id.search_recyclerView);
        search(page, "机油");
        for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50); // until the answer reaches the UI thread's queue
        }
        assertEquals(0, results.getAdapter().getItemCount()); // the adapter is not told yet
        run("wait 0");
        assertTrue(results.getAdapter().getItemCount() > 0);
    }
}
