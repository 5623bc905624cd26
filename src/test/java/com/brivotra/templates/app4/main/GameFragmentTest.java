/*
 * Robolectric test driving the game screen through clicks and the main looper's fake clock,
 * checking spins, coins, the toast and the persisted coin total.
 */
package com.brivotra.templates.app4.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import net.darksib.superheroes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    /**
     * A fresh activity starts with two spins and no coins; the items the wheel stops on are
     * numbers whose sum becomes the coin total.
     */
    @Test
    public void twoSpinsAddTheItemsTheWheelStopsOnAndTheCoinsAreKept() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GameFragment game = (GameFragment) MainActivityTest.shown(activity);
        assertEquals("Spins left: 2", game.getBinding().text1.getText().toString());
        assertEquals("Coins: 0", game.getBinding().text3.getText().toString());

        String first = spin(game);
        String second = spin(game);
        assertNotEquals("the wheel turned between the spins", first, second);
        int coins = Integer.parseInt(first) + Integer.parseInt(second);
        assertEquals("Spins left: 0", game.getBinding().text1.getText().toString());
        assertEquals("Coins: " + coins, game.getBinding().text3.getText().toString());
        // Coins are stored in the activity's private preferences under "coins"; the default -1
        // fails the check if nothing was written.
        assertEquals(coins, activity.getPreferences(Context.MODE_PRIVATE).getInt("coins", -1));

        // A third press with no spins left must not start the wheel and shows the toast_time
        // message instead.
        game.getBinding().spin.performClick();
        assertFalse(game.getBinding().wheel.t);
        assertEquals(activity.getString(R.string.toast_time), ShadowToast.getTextOfLatestToast());

        // A new activity reads the saved coins back.
        GameFragment restarted = (GameFragment) MainActivityTest.shown(Robolectric.setupActivity(MainActivity.class));
        assertEquals("Coins: " + coins, restarted.getBinding().text3.getText().toString());
    }

    /** Presses Spin, checks that the result comes only after 3 s, and returns the item it names. */
    private static String spin(GameFragment game) {
        String spinsBefore = game.getBinding().text1.getText().toString();
        game.getBinding().spin.performClick();
        // At 2.9 s the spin counter is unchanged, so it only drops when the rotation finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(spinsBefore, game.getBinding().text1.getText().toString());
        // Another 200 ms passes the 3 s end of the rotation, which fires the result toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        String item = game.getBinding().wheel.getSelectedItem();
        assertEquals("You won " + item + " coins!", ShadowToast.getTextOfLatestToast());
        return item;
    }
}
