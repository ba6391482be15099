/*
 * Shows a grid of table cells passed in as JSON through the TABLE_DATA intent extra. onCreate
 * parses the JSON into rows, flattens them into one cell list and sets the grid's column count to
 * the longest row. It then hands the list to the inner Adapter, which binds each cell's toString
 * text into a CellViewHolder. Missing or unparsable data leaves the list empty, which shows a
 * toast and closes the activity.
 */
package com.melrotix.expresspoll;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TableActivity extends AppCompatActivity {

    public static final String TABLE_DATA = "TABLE_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        String json = getIntent().getStringExtra(TABLE_DATA);
        int maxClnCount = 0;
        ArrayList<Object> table = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // Given the raw ArrayList class, Gson returns untyped elements: inner arrays become
            // lists and JSON numbers become Double, so a cell 5 displays as "5.0". A null extra
            // makes fromJson return null and the loop throw, and the catch turns that into the
            // empty-table path.
            ArrayList<ArrayList<Object>> data = gson.fromJson(json, new ArrayList<>().getClass());
            for (List<Object> item : data) {
                table.addAll(item);
                // Cells fill the grid left to right in rows of maxClnCount, so rows line up only
                // when each has that many cells. For example, rows [a,b,c] and [d,e] give 3
                // columns, and a further row would start right after e.
                maxClnCount = Math.max(maxClnCount, item.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (table.isEmpty()) {
            Toast.makeText(this, "Немає даних", Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        // A non-empty table has at least one row with a cell, so the span count here is at least
        // 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, maxClnCount));
        Adapter adapter = new Adapter();
        adapter.setList(table);

        recyclerView.setAdapter(adapter);

        getSupportActionBar().setTitle("Квоти");
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.table_item, viewGroup, false);
            return new CellViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            Object cell = list.get(i);
            String cellText = cell.toString();

            if (viewHolder instanceof CellViewHolder) {
                ((CellViewHolder) viewHolder).textView.setText(cellText);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the backing list by reference and redraws every row.
         */
        public void setList(List<Object> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

    class CellViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public CellViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.text_view);
        }
    }
}
