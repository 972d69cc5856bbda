/*
 * Maps a SeekBar's whole progress values 0 to steps onto a rate from 0 to 1, both when it is set
 * and when it is reported.
 */
package sliders;

import android.content.Context;
import android.widget.SeekBar;

/** A slider of a rate from 0 to 1 in a number of steps. */
public class RateSlider extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(float rate);
    }

    private final int steps;

    public RateSlider(Context context, int steps) {
        super(context);
        this.steps = steps;
        setMax(steps);
    }

    /**
     * With 10 steps, a rate of 0.25 gives 2.5, which rounds to 3, so the slider reports back 0.3.
     */
    public void setRate(float rate) { setProgress(Math.round(rate * steps)); }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        // StepSlider's listener reports raw progress, and this divides it by steps.
        setOnSeekBarChangeListener(new StepSlider.ProgressListener(progress -> listener.onValueChanged(progress / (float) steps)));
    }
}
