/*
 * Holds the views of the game screen, passed in by the caller and only stored; GameFragmentTest
 * reads spins left from text1, coins from text3, and starts spins through spin.
 */
package app.templates.game.core.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of fragment_game
 */
public final class FragmentGameBinding {

    public final ConstraintLayout rootView;
    public final MaterialButton spin;
    public final MaterialTextView text1;
    public final MaterialTextView text2;
    public final MaterialTextView text3;
    /**
     * The wheel whose turning flag t the tests check to tell whether a press started a spin.
     */
    public final SpinningWheelView wheel;

    public FragmentGameBinding(ConstraintLayout rootView, MaterialButton spin, MaterialTextView text1,
                               MaterialTextView text2, MaterialTextView text3, SpinningWheelView wheel) {
        this.rootView = rootView;
        this.spin = spin;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.wheel = wheel;
    }
}
