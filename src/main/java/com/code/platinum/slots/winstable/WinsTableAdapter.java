/*
 * Binds each SlotCell to one pay-table row, with rows matching cells in list order. createHolder
 * inflates the row layout, and WinViewHolder finds its three icons and three amount labels once.
 * bindHolder fills them for a position. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to these public methods, and getItemCount reports the size of
 * the list given at construction.
 */
package com.code.platinum.slots.winstable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.model.SlotCell;

import java.util.List;

public final class WinsTableAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<SlotCell> cells;

    /**
     * Keeps the six row views found at construction, so rebinding a recycled row does not search
     * the view tree again. Each lookup is null-checked, so a row layout missing one of these ids
     * fails here rather than at bind time.
     */
    public final class WinViewHolder extends RecyclerView.ViewHolder {

        private final ImageView winOneImage;
        private final ImageView winTwoImage;
        private final ImageView winThreeImage;
        private final TextView winOneText;
        private final TextView winTwoText;
        private final TextView winThreeText;

        public WinViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View found = itemView.findViewById(R.id.win_1_image);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_1_image)");
            this.winOneImage = (ImageView) found;
            found = itemView.findViewById(R.id.win_2_image);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_2_image)");
            this.winTwoImage = (ImageView) found;
            found = itemView.findViewById(R.id.win_3_image);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_3_image)");
            this.winThreeImage = (ImageView) found;
            found = itemView.findViewById(R.id.win_1_view);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_1_view)");
            this.winOneText = (TextView) found;
            found = itemView.findViewById(R.id.win_2_view);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_2_view)");
            this.winTwoText = (TextView) found;
            found = itemView.findViewById(R.id.win_3_view);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.win_3_view)");
            this.winThreeText = (TextView) found;
        }

        public final ImageView getWinOneImage() {
            return this.winOneImage;
        }

        public final ImageView getWinTwoImage() {
            return this.winTwoImage;
        }

        public final ImageView getWinThreeImage() {
            return this.winThreeImage;
        }

        public final TextView getWinOneText() {
            return this.winOneText;
        }

        public final TextView getWinTwoText() {
            return this.winTwoText;
        }

        public final TextView getWinThreeText() {
            return this.winThreeText;
        }
    }

    public WinsTableAdapter(Context context, List<SlotCell> cells) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(cells, "cells");
        this.context = context;
        this.cells = cells;
    }

    /**
     * Shows the cell's icon in all three slots and its payout scaled by 10, 20 and 30, so a payout
     * of 5 shows amounts of 50, 100 and 150 after a dollar sign. The list is indexed without
     * checks, so the position must lie within it.
     */
    public void bindHolder(WinsTableAdapter.WinViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getWinOneImage().setImageResource(cells.get(position).getImageResId());
        holder.getWinTwoImage().setImageResource(cells.get(position).getImageResId());
        holder.getWinThreeImage().setImageResource(cells.get(position).getImageResId());
        holder.getWinOneText().setText("$" + cells.get(position).getPayout() * 10);
        holder.getWinTwoText().setText("$" + cells.get(position).getPayout() * 20);
        holder.getWinThreeText().setText("$" + cells.get(position).getPayout() * 30);
    }

    @Override
    public int getItemCount() {
        return this.cells.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((WinViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WinViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_win_table, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new WinViewHolder(view);
    }
}
