/*
 * A SeekBar with the whole values 0 to steps - 1, given a minimum width of 60 dp per step. It
 * reports each progress change through ProgressListener, which RateSlider also uses.
 */
package sliders;

import android.content.Context;
import android.widget.SeekBar;

import common.Dimens;

/** A slider of the whole values 0 to steps - 1. */
public class StepSlider extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public StepSlider(Context context, int steps) {
        super(context);
        // With 3 steps the max is 2, so the values are 0, 1 and 2.
        setMax(steps - 1);
        // For example, 3 steps ask for at least 180 dp.
        setMinimumWidth(Dimens.dpToPx(context, 60 * steps));
    }

    public void setValue(int value) { setProgress(value); }

    /** SeekBar's own measuring ignores the minimum width. */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize keeps the widened width within the parent's measure spec: an exact spec
        // wins, and an at-most spec caps it.
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), getMinimumWidth()), widthMeasureSpec), getMeasuredHeight());
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        setOnSeekBarChangeListener(new ProgressListener(listener));
    }

    static class ProgressListener implements OnSeekBarChangeListener {

        private final OnValueChangedListener listener;

        ProgressListener(OnValueChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { listener.onValueChanged(progress); }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
