package com.code.platinum.slots.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.model.SlotCell;
import com.code.platinum.slots.game.model.SlotCells;
import com.code.platinum.slots.winstable.WinsTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int shownCell(GameActivity game, int reelId) {
        return shadowOf(((ImageView) game.findViewById(reelId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void spinsPayByTheWinsTableUntilTheBalanceCannotPayTheBet() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Map<Integer, Integer> payouts = new HashMap<>();
        for (SlotCell cell : SlotCells.Companion.getCells()) {
            payouts.put(cell.getImageResId(), cell.getPayout());
        }
        View balance = game.findViewById(R.id.balance_view);
        View spin = game.findViewById(R.id.spin_button);
        int expected = 1000;
        // at the bet of 10 the balance runs out after some hundreds of spins, with wins among them
        for (int spins = 0; expected >= 10; spins++) {
            assertTrue("the balance never ran out", spins < 100000);
            spin.performClick();
            int first = shownCell(game, R.id.reel_1);
            expected -= 10;
            if (first == shownCell(game, R.id.reel_2) && first == shownCell(game, R.id.reel_3)) {
                expected += payouts.get(first) * 10;
            }
            assertEquals(game.getString(R.string.balance, expected), text(balance));
        }
        spin.performClick();
        assertEquals(game.getString(R.string.balance, expected), text(balance));
        assertEquals(game.getString(R.string.balance_too_low), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void betStepsTenTwentyThirtyAndBackToTen() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View bet = game.findViewById(R.id.bet_button);
        for (int expected : new int[]{10, 20, 30, 10}) {
            assertEquals(game.getString(R.string.bet, expected), text(bet));
            bet.performClick();
        }
    }

    @Test
    public void winsTableFromTheGameListsEachCellsPayoutsAndCloses() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.findViewById(R.id.wins_table_button).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        WinsTableActivity table = Robolectric.buildActivity(WinsTableActivity.class, opened).setup().get();
        RecyclerView rows = (RecyclerView) table.findViewById(R.id.wins_table_recycler_view);
        List<SlotCell> cells = SlotCells.Companion.getCells();
        assertEquals(cells.size(), rows.getChildCount());
        for (int i = 0; i < cells.size(); i++) {
            View row = rows.getChildAt(i);
            int payout = cells.get(i).getPayout();
            assertEquals("$" + payout * 10, text(row.findViewById(R.id.win_1_view)));
            assertEquals("$" + payout * 20, text(row.findViewById(R.id.win_2_view)));
            assertEquals("$" + payout * 30, text(row.findViewById(R.id.win_3_view)));
        }
        table.findViewById(R.id.close_button).performClick();
        assertTrue(table.isFinishing());
    }
}
