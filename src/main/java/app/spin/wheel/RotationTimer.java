/*
 * Counts down while turning the wheel by angle on each tick and calling the listener's b(); angle
 * and wheelView must be set before start(), and the wheel needs a listener.
 */
package app.spin.wheel;

import android.os.CountDownTimer;

import com.adefruandta.spinningwheel.SpinningWheelView;

/**
 * Turns {@link #wheelView} by {@link #angle} on each tick; when time is up it stops the wheel and
 * hands the item under its pointer to the wheel's listener, if a result is owed.
 */
public class RotationTimer extends CountDownTimer {

    public float angle;

    public SpinningWheelView wheelView;

    public RotationTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        wheelView.rotate(angle);
        wheelView.getOnRotationListener().b();
    }

    @Override
    public void onFinish() {
        wheelView.t = false;
        // u is cleared before a(...) runs, so each owed result is delivered once.
        if (wheelView.u) {
            wheelView.u = false;
            wheelView.getOnRotationListener().a(wheelView.getSelectedItem());
        }
    }
}
