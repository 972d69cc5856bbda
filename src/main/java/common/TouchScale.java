/*
 * Scales a view by the given factors on touch down and back to full size on up or cancel, leaving
 * other actions alone.
 */
package common;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks a view while it is touched. */
public final class TouchScale {

    public static void apply(View view, MotionEvent event, float scaleX, float scaleY) {
        boolean down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        // Cancel also restores the view, or a view whose gesture was taken away would stay shrunk.
        if (down || event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            view.setScaleX(down ? scaleX : 1f);
            view.setScaleY(down ? scaleY : 1f);
        }
    }
}
