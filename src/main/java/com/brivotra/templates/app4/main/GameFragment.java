/*
 * Runs a wheel-of-fortune screen where a spin is allowed while spinsLeft is nonzero and each
 * reported result adds its number to a coin total. The coin total is loaded from the activity's
 * private preferences under "coins" in onCreate and written back after every result, so it
 * survives restarts; spinsLeft lives only in this instance and starts at 2. The view comes from a
 * lazily built binding: the first getBinding call inflates the layout through GameBindingFactory,
 * and every later call returns that same binding.
 */
package com.brivotra.templates.app4.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.spin.wheel.RotationTimer;
import app.templates.game.core.databinding.FragmentGameBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import net.darksib.superheroes.R;

/**
 * GameFragment
 */
public final class GameFragment extends Fragment {

    /**
     * Available spins by{@link GameFragment}
     */
    public int spinsLeft = 2;

    /**
     * User coins by{@link GameFragment}
     */
    public int coins;

    /**
     * ViewBinding for {@link GameFragment}'s view
     */
    public final Lazy<FragmentGameBinding> binding;

    /**
     * Constructor
     */
    public GameFragment() {
        super();

        // The lambda-style factory runs only on the first binding.getValue(), not here, so no
        // layout is inflated while the fragment is being constructed.
        binding = LazyKt.lazy(new GameBindingFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPreferences reads the file scoped to the hosting activity, the same one the rotation
        // listener writes to; on first run "coins" is absent and 0 is used.
        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
        coins = preferences.getInt("coins", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view handed to the fragment is the binding's root, so every view reference below
        // belongs to this same inflated tree.
        return getBinding().rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both labels are formatted from the current fields, so they show 2 spins and the stored
        // coin count when the view first appears.
        getBinding().text1.setText(getString(R.string.game_text_1, spinsLeft));

        getBinding().text3.setText(getString(R.string.game_text_3, coins));

        SpinningWheelView wheel = getBinding().wheel;
        wheel.setItems(R.array.wheel_items);
        wheel.setOnRotationListener(
                new SpinningWheelView.a() {
                    @Override
                    public void a(Object item) {
                        // The cast requires the wheel items to be strings; a null item is shown as
                        // "0" in the toast and adds nothing to the coins.
                        String s = (String) item;
                        Toast.makeText(
                                requireContext(),
                                getString(
                                        R.string.toast_win,
                                        s != null ? s : "0"
                                ), Toast.LENGTH_LONG
                        ).show();

                        // Decrementing here, not on the button press, means a spin is only used up
                        // once this callback runs with a result.
                        spinsLeft--;
                        getBinding().text1.setText(getString(R.string.game_text_1, spinsLeft));

                        // parseInt requires each item to be an integer string; for example, an
                        // item "50" turns 100 coins into 150, and a non-numeric item throws
                        // NumberFormatException.
                        coins += s != null ? Integer.parseInt(s) : 0;
                        getBinding().text3.setText(getString(R.string.game_text_3, coins));

                        // Activity.MODE_PRIVATE is the same constant as Context.MODE_PRIVATE, so
                        // this edits the file read in onCreate; apply saves in the background
                        // without blocking.
                        SharedPreferences.Editor editor =
                                requireActivity().getPreferences(Activity.MODE_PRIVATE).edit();
                        editor.putInt("coins", coins);
                        editor.apply();
                    }

                    @Override
                    public void b() {
                    }
                }
        );

        getBinding().spin.setOnClickListener(
                v -> {
                    // With the initial 2 spins, presses go through while the count is 2 or 1; once
                    // it reaches 0 every press only shows the toast_time message.
                    if (spinsLeft != 0) {
                        // Restart the wheel: cancel any running countdown and start a new one
                        SpinningWheelView spinningWheel = getBinding().wheel;
                        spinningWheel.t = true;
                        spinningWheel.u = true;
                        // Whatever timer an earlier press left in g is cancelled first, so two
                        // countdowns never drive the wheel at once.
                        CountDownTimer previousTimer = spinningWheel.g;
                        if (previousTimer != null) {
                            previousTimer.cancel();
                        }
                        // The new timer gets a 3000 ms span with a 50 ms interval, then an angle
                        // of 50 and the wheel to act on, before it starts.
                        RotationTimer timer = new RotationTimer(3000L, 50L);
                        timer.angle = 50.0F;
                        timer.wheelView = spinningWheel;
                        // Storing the timer in g before start lets the next press find and cancel
                        // it.
                        spinningWheel.g = timer;
                        timer.start();
                    } else {
                        Toast.makeText(
                                requireContext(),
                                R.string.toast_time,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        // The Lazy binding is not cleared here, so a recreated view returns the same cached root
        // and views.
        super.onDestroyView();
    }

    /**
     * Binding factory
     */
    final class GameBindingFactory implements Function0<FragmentGameBinding> {

        @Override
        public FragmentGameBinding invoke() {
            // Inflating with a null parent and attach set to false yields a standalone tree that
            // onCreateView hands back to the fragment.
            View root = getLayoutInflater().inflate(R.layout.fragment_game, null, false);
            // id is advanced before each lookup, so on failure it names the first missing view;
            // for example, if text_2 is absent, id is still R.id.text_2 when the chain falls
            // through.
            int id = R.id.spin;
            {
                MaterialButton spin = root.findViewById(R.id.spin);
                if (spin != null) {
                    id = R.id.text_1;
                    {
                        MaterialTextView text1 = root.findViewById(R.id.text_1);
                        if (text1 != null) {
                            id = R.id.text_2;
                            {
                                MaterialTextView text2 = root.findViewById(R.id.text_2);
                                if (text2 != null) {
                                    id = R.id.text_3;
                                    {
                                        MaterialTextView text3 = root.findViewById(R.id.text_3);
                                        if (text3 != null) {
                                            id = R.id.wheel;
                                            {
                                                SpinningWheelView wheel = root.findViewById(R.id.wheel);
                                                if (wheel != null) {
                                                    // The root must be a ConstraintLayout or this cast
                                                    // throws ClassCastException.
                                                    return new FragmentGameBinding((ConstraintLayout) root, spin, text1, text2, text3, wheel);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one lookup returned null; the resource name of that id is put into
            // the exception message.
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }


    /**
     * Returns {@link GameFragment}'s view binder
     */
    public final FragmentGameBinding getBinding() {
        // The first call runs GameBindingFactory, which needs the fragment's layout inflater;
        // later calls return the cached binding.
        return binding.getValue();
    }
}
