/*
 * Checks MainActivity's navigation: the game fragment shows first, the install button opens
 * InstallFragment for post 1, and back returns to the game.
 */
package com.brivotra.templates.app4.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import net.darksib.superheroes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheGameAndOpensTheInstallScreenUntilBack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof GameFragment);

        activity.findViewById(R.id.install).performClick();
        shadowOf(getMainLooper()).idle();
        InstallFragment install = (InstallFragment) shown(activity);
        // The install screen is opened with the post whose id is 1.
        assertEquals(1, install.post.getValue().getId());

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof GameFragment);
    }

    /**
     * Returns whichever fragment currently sits in R.id.container; the other tests use it to reach
     * the shown screen.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
