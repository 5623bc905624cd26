package com.brivotra.templates.app4.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.darksib.superheroes.R;

/**
 * MainActivity
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All UI comes from activity_main; this activity keeps no state of its own.
        setContentView(R.layout.activity_main);
    }
}
