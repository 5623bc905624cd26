/*
 * Hosts the activity_main layout, and openInstall swaps in an InstallFragment for post 1 inside
 * the container view.
 */
package com.brivotra.templates.app4.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotra.templates.app4.Post;

import app.templates.game.core.navigation.InstallFragmentArgs;

import net.darksib.superheroes.R;

/**
 * MainActivity
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The Install button's android:onClick: shows post 1's install screen over the game
     */
    public void openInstall(View view) {
        InstallFragment fragment = new InstallFragment();
        // addToBackStack(null) lets Back pop this transaction and bring back the container's
        // previous content; each click adds another fragment and another back-stack entry.
        fragment.setArguments(new InstallFragmentArgs(new Post(1)).toBundle());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
