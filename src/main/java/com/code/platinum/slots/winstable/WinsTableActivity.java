package com.code.platinum.slots.winstable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.model.SlotCells;

import java.util.HashMap;

/**
 * Screen listing every slot symbol with its three payout amounts; the close button only finishes
 * this activity.
 */
public final class WinsTableActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    /**
     * Lazily creates the cache on first use. A found view is reused on later calls, but a null
     * result is looked up again every time.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_table);
        // fullscreen
        getWindow().setFlags(1024, 1024);
        ((ImageView) _$_findCachedViewById(R.id.close_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WinsTableActivity.this.finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.wins_table_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "wins_table_recycler_view");
        Context context = (Context) this;
        // One vertical row per SlotCell, in list order.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(context));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.wins_table_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "wins_table_recycler_view");
        // The adapter keeps the list reference it is given and sizes the table from it.
        recyclerView2.setAdapter((RecyclerView.Adapter) new WinsTableAdapter(context, SlotCells.Companion.getCells()));
    }
}
