package com.code.platinum.slots.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.model.SlotCell;
import com.code.platinum.slots.game.model.SlotCells;
import com.code.platinum.slots.winstable.WinsTableActivity;

import java.util.List;
import java.util.Random;

/**
 * Three reels played by the wins table: a win pays the symbol's payout times the bet.
 */
public final class GameActivity extends AppCompatActivity {
    private static final int START_BALANCE = 1000;
    private static final int BET_STEP = 10;
    private static final int MAX_BET = 30;
    private final Random random = new Random();
    private final List<SlotCell> cells = SlotCells.Companion.getCells();
    private int balance = START_BALANCE;
    private int bet = BET_STEP;
    private ImageView[] reels;
    private TextView balanceView;
    private Button betButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        this.reels = new ImageView[]{(ImageView) findViewById(R.id.reel_1), (ImageView) findViewById(R.id.reel_2), (ImageView) findViewById(R.id.reel_3)};
        this.balanceView = (TextView) findViewById(R.id.balance_view);
        this.betButton = (Button) findViewById(R.id.bet_button);
        this.betButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GameActivity.this.nextBet();
            }
        });
        findViewById(R.id.spin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GameActivity.this.spin();
            }
        });
        findViewById(R.id.wins_table_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GameActivity.this.startActivity(new Intent(GameActivity.this, WinsTableActivity.class));
            }
        });
        showState();
    }

    /**
     * Steps the bet 10, 20, 30 and back to 10.
     */
    private final void nextBet() {
        this.bet = this.bet % MAX_BET + BET_STEP;
        showState();
    }

    /**
     * Takes the bet and gives each reel a random cell; three equal cells pay that cell's payout
     * times the bet. A spin the balance can't pay changes nothing.
     */
    private final void spin() {
        if (this.balance < this.bet) {
            Toast.makeText(this, R.string.balance_too_low, Toast.LENGTH_SHORT).show();
            return;
        }
        this.balance -= this.bet;
        SlotCell[] drawn = new SlotCell[this.reels.length];
        for (int i = 0; i < drawn.length; i++) {
            drawn[i] = this.cells.get(this.random.nextInt(this.cells.size()));
            this.reels[i].setImageResource(drawn[i].getImageResId());
        }
        if (drawn[0] == drawn[1] && drawn[1] == drawn[2]) {
            this.balance += drawn[0].getPayout() * this.bet;
        }
        showState();
    }

    private final void showState() {
        this.balanceView.setText(getString(R.string.balance, this.balance));
        this.betButton.setText(getString(R.string.bet, this.bet));
    }
}
