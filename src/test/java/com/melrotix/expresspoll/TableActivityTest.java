/*
 * Robolectric tests of TableActivity, started through open with an optional TABLE_DATA JSON extra.
 * A JSON array of string rows fills a grid whose span count is the length of the longest row.
 * Cells follow one another in order without padding short rows. A missing extra, an empty array or
 * malformed JSON shows a toast and finishes the activity.
 */
package com.melrotix.expresspoll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {
    private TableActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableActivity.class);
        // A null json leaves the extra out entirely.
        if (json != null) {
            intent.putExtra(TableActivity.TABLE_DATA, json);
        }
        return Robolectric.buildActivity(TableActivity.class, intent).setup().get();
    }

    @Test
    public void showsEveryCellInAGridAsWideAsTheLongestRow() {
        TableActivity activity = open("[[\"Region\",\"Quota\",\"Note\"],[\"Kyiv\",\"10\"],[\"Lviv\"]]");

        assertEquals("Квоти", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Rows of 3, 2 and 1 cells give a span of 3 and six cells laid out in order, so Lviv lands
        // on the second grid line next to 10.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] cells = {"Region", "Quota", "Note", "Kyiv", "10", "Lviv"};
        assertEquals(cells.length, grid.getChildCount());
        for (int i = 0; i < cells.length; i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.text_view);
            assertEquals(cells[i], cell.getText().toString());
        }
    }

    @Test
    public void closesWithAToastWithoutData() {
        for (String json : new String[]{null, "[]", "[[\"unclosed\""}) {
            // ShadowToast keeps the latest toast between iterations, so without a reset an earlier
            // case's toast would satisfy the check.
            ShadowToast.reset();
            TableActivity activity = open(json);

            assertEquals("Немає даних", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
