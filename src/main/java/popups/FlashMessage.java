/*
 * Shows a short rounded message with a symbol over the anchor window's content and removes it
 * after a delay, keeping no reference to it. The short overload uses 2000 ms at the bottom.
 */
package popups;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.Dimens;
import common.Palette;
import symbols.Symbol;

/** A short message with a symbol that leaves by itself. */
public final class FlashMessage {

    public static void show(View anchor, String text, Symbol symbol) {
        show(anchor, text, symbol, 2000, 0);
    }

    /** position 1 shows the message in the middle, any other at the bottom. */
    public static void show(View anchor, String text, Symbol symbol, int durationMs, int position) {
        // Adding to the window content rather than the anchor's parent layers the message over the
        // whole page.
        ViewGroup parent = Popup.windowContent(anchor);
        int pad = Dimens.dpToPx(anchor.getContext(), 12);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Palette.accentColor);
        shape.setCornerRadius(pad);
        TextView message = new TextView(anchor.getContext());
        message.setText(symbol.glyph + "  " + text);
        message.setTextSize(18);
        message.setTextColor(Palette.accentTextColor);
        message.setBackground(shape);
        message.setPadding(pad, pad, pad, pad);
        // The elevation is four times the padding, 48 dp, which is above a Popup container's 40
        // dp, so the message shows over an open popup.
        message.setElevation(pad * 4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, position == 1 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The larger bottom margin, 48 dp, keeps the bottom-placed message off the screen edge.
        params.setMargins(pad, pad, pad, pad * 4);
        parent.addView(message, params);
        // Posting on the message itself ties the removal to the view that is removed.
        message.postDelayed(() -> parent.removeView(message), durationMs);
    }
}
