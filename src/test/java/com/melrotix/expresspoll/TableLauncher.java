/*
 * Runs as a JUnit test to preview TableActivity from the command line. If the activity finishes on
 * start, it prints the toast and a closing note. Otherwise it prints the action bar title and then
 * every cell, grouped into lines by the grid's span count.
 */
package com.melrotix.expresspoll;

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

/**
 * The start: opens TableActivity with -Dtable as its TABLE_DATA and prints what the screen shows.
 * mvn -q test -Dtest=TableLauncher -Dtable='[["Region","Quota"],["Kyiv","10"]]'
 */
@RunWith(RobolectricTestRunner.class)
public class TableLauncher {
    @Test
    public void show() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableActivity.class)
                .putExtra(TableActivity.TABLE_DATA, System.getProperty("table"));
        TableActivity activity = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        if (activity.isFinishing()) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "\nThe screen closed.");
            return;
        }
        System.out.println(activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding every adapter position into a new holder prints all cells, including ones
            // that the RecyclerView has not laid out as children.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            TextView cell = holder.itemView.findViewById(R.id.text_view);
            // A cell ends its line when it falls in the last column: with 2 columns, positions 1,
            // 3 and so on get a newline and the rest get " | ", giving "Region | Quota" then "Kyiv
            // | 10"; a short final row gets no newline.
            out.append(cell.getText()).append(i % columns == columns - 1 ? "\n" : " | ");
        }
        System.out.print(out);
    }
}
