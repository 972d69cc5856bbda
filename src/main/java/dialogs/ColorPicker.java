/*
 * Builds a popup grid of swatches, four per row, from a colour array picked by theme or passed in
 * by a subclass. show() fills the box from prepareBox() and then opens the popup. Tapping a swatch
 * closes the popup and then passes its colour to the listener, if one is set. The marked colour's
 * swatch gets an accent frame; every other swatch gets a muted one.
 */
package dialogs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import common.Dimens;
import common.Palette;
import popups.Popup;

/** Colour swatches in a box; a tap on one picks it and closes the box. */
public class ColorPicker extends Popup {

    public interface OnPickListener {
        void onPick(int color);
    }

    private static final int[] DARK = {0xFF263238, 0xFF37474F, 0xFF1A237E, 0xFF004D40, 0xFF3E2723, 0xFF212121, 0xFF4A148C, 0xFF01579B};
    private static final int[] LIGHT = {0xFFFAFAFA, 0xFFE3F2FD, 0xFFE8F5E9, 0xFFFFF8E1, 0xFFFCE4EC, 0xFFF3E5F5, 0xFFE0F7FA, 0xFFEFEBE9};

    private final int[] colors;
    private OnPickListener onPick;

    /** The theme's back colours. */
    public ColorPicker(Context context) {
        // The array is chosen when the picker is built, so a later theme change does not alter it.
        this(context, Palette.isLightTheme() ? LIGHT : DARK);
    }

    protected ColorPicker(Context context, int[] colors) {
        super(context);
        this.colors = colors;
    }

    public void setOnPick(OnPickListener listener) { onPick = listener; }

    /**
     * Marks 0, which equals none of the opaque colours in the arrays here, so no swatch is framed.
     */
    @Override
    public void show(View anchor) { show(anchor, 0); }

    /** The swatch of the marked colour gets a frame. */
    protected void show(View anchor, int marked) {
        LinearLayout box = prepareBox();
        // Each swatch is 48 dp square with 6 dp margins, so a row of four spans 4 × (48 + 12) =
        // 240 dp.
        int size = Dimens.dpToPx(context, 48), gap = Dimens.dpToPx(context, 6);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (int color : colors) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setCornerRadius(gap);
            // The frame is half the gap, 3 dp wide; the colour match is exact, alpha included.
            swatch.setStroke(gap / 2, color == marked ? Palette.accentColor : Palette.secondaryTextColor);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(v -> {
                // Closes first, so the popup is gone by the time the listener runs.
                dismiss();
                if (onPick != null) onPick.onPick(color);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(gap, gap, gap, gap);
            grid.addView(view, params);
        }
        box.addView(grid);
        super.show(anchor);
    }
}
