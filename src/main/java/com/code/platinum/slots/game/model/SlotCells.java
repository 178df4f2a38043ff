package com.code.platinum.slots.game.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.code.platinum.slots.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SlotCells {
    private static final List<SlotCell> CELLS;
    public static final Companion Companion;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The game's symbols, each with its own drawable and payout.
         */
        public final List<SlotCell> getCells() {
            return CELLS;
        }
    }

    static {
        CELLS = Collections.unmodifiableList(Arrays.asList(
                new SlotCell(R.drawable.slot_cherry, 2),
                new SlotCell(R.drawable.slot_lemon, 3),
                new SlotCell(R.drawable.slot_orange, 4),
                new SlotCell(R.drawable.slot_plum, 5),
                new SlotCell(R.drawable.slot_bell, 6),
                new SlotCell(R.drawable.slot_seven, 10)));
        Companion = new Companion(null);
    }
}
