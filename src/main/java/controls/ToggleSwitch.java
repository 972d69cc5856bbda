/*
 * A switch in the theme text colour at size 18, whose listener receives the ToggleSwitch itself.
 */
package controls;

import android.content.Context;
import android.widget.Switch;

import common.Palette;

/** A labelled on/off switch. */
public class ToggleSwitch extends Switch {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(ToggleSwitch sender, boolean checked);
    }

    public ToggleSwitch(Context context) {
        super(context);
        setTextColor(Palette.textColor);
        setTextSize(18);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        // Uses the switch's single change-listener slot, so it replaces any listener set before.
        setOnCheckedChangeListener((button, checked) -> listener.onCheckedChanged(this, checked));
    }
}
