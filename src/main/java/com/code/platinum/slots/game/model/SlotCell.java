package com.code.platinum.slots.game.model;

/**
 * A slot symbol: its drawable and its payout per unit of bet.
 */
public final class SlotCell {
    private final int imageResId;
    private final int payout;

    public SlotCell(int imageResId, int payout) {
        this.imageResId = imageResId;
        this.payout = payout;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final int getPayout() {
        return this.payout;
    }
}
