/*
 * Uses the base picker with a fixed set of widget colours, some partly transparent, and makes show
 * with a colour to mark public.
 */
package dialogs;

import android.content.Context;
import android.view.View;

/** Colours for the home-screen widget, some of them see-through. */
public class WidgetColorPicker extends ColorPicker {

    public WidgetColorPicker(Context context) {
        super(context, new int[]{0x9B374247, 0xFF374247, 0xFF000000, 0x80000000, 0xFFFFFFFF, 0xB3FFFFFF, 0xFF1565C0, 0xFFFFC107});
    }

    @Override
    public void show(View anchor, int initialColor) {
        // Matching is exact, so a colour that differs only in alpha gets no frame.
        super.show(anchor, initialColor);
    }
}
