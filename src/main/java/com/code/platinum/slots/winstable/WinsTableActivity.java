/*
 * Shows a full-screen, scrollable pay table of slot symbols, with a close button that finishes the
 * activity. View lookups go through findCachedView, which remembers findViewById results by id.
 * onCreate sets the layout first, then wires the button and gives the RecyclerView a vertical
 * linear layout and an adapter over the shared cell list from SlotCells.
 */
package com.code.platinum.slots.winstable;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.model.SlotCells;

import java.util.HashMap;

public final class WinsTableActivity extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;

    /**
     * Creates the map on first use, then returns the stored view for the id; a lookup that finds
     * nothing is stored as null, so the next call for that id searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findCachedView call, since lookups made earlier return null and the
        // listener setup below would then throw.
        setContentView(R.layout.activity_win_table);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ImageView) findCachedView(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WinsTableActivity.this.finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.wins_table_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "wins_table_recycler_view");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WinsTableAdapter(this, SlotCells.Companion.getCells()));
    }
}
