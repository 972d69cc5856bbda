/*
 * A horizontal LinearLayout with two TextViews, one for the symbol and one for the text, each
 * hidden until set, so a button can show either or both. The three foreground colours are fields
 * that updateColors rebuilds into one ColorStateList after each change. The children copy the
 * parent's state, so they pick up the pressed and disabled colours. setBackground keeps the normal
 * drawable and wraps it with the pressed one in a StateListDrawable.
 */
package symbols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Dimens;
import common.Palette;

/**
 * A button showing a symbol and an optional text, the symbol first or, with symbolLast, after
 * the text. Its colours follow its pressed and enabled states.
 */
public class SymbolButton extends LinearLayout {

    private final TextView symbolView, textView;
    /**
     * These are the defaults until setForeground, setPressedForeground or setDisabledForeground
     * replace them.
     */
    private int foreground = Palette.textColor, pressedForeground = Palette.accentColor, disabledForeground = Palette.disabledForeground;
    private Drawable normalBackground, pressedBackground;

    public SymbolButton(Context context) {
        this(context, false);
    }

    public SymbolButton(Context context, boolean symbolLast) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = Dimens.dpToPx(context, 6);
        // The horizontal padding is twice the vertical, 12 dp against 6 dp. setSize later clears
        // both.
        setPadding(pad * 2, pad, pad * 2, pad);
        symbolView = new TextView(context);
        symbolView.setTypeface(getSymbolTypeface(context));
        symbolView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setVisibility(GONE);
        textView.setPadding(pad, 0, pad, 0);
        // The parent takes the clicks, so without this the children would never enter the pressed
        // state and change colour.
        symbolView.setDuplicateParentStateEnabled(true);
        textView.setDuplicateParentStateEnabled(true);
        addView(symbolLast ? textView : symbolView);
        addView(symbolLast ? symbolView : textView);
        // Both children start at 18 sp. A later setSize replaces only the symbol's size, in
        // pixels.
        setTextSize(18);
        updateColors();
    }

    public static Typeface getSymbolTypeface(Context context) {
        // Always returns the default typeface, which the Symbol glyphs are drawn in.
        return Typeface.DEFAULT;
    }

    public void setSymbol(Symbol symbol) {
        symbolView.setText(symbol.glyph);
        symbolView.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        textView.setText(text);
        // Null or empty hides the text view, leaving the symbol alone in the centre.
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }


    public void setTextSize(float size) {
        symbolView.setTextSize(size);
        textView.setTextSize(size);
    }

    /** A square button of that many pixels, its symbol scaled to fit. */
    public void setSize(int px) {
        setMinimumWidth(px);
        setMinimumHeight(px);
        setPadding(0, 0, 0, 0);
        // The symbol is 0.45 of the side. A 48 dp button at 3x density is 144 px, so the symbol
        // gets 64.8 px. Calling setTextSize afterwards undoes this.
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 0.45f);
    }

    public void setForeground(int color) { foreground = color; updateColors(); }
    public void setPressedForeground(int color) { pressedForeground = color; updateColors(); }
    public void setDisabledForeground(int color) { disabledForeground = color; updateColors(); }

    public void setPressedBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        setPressedBackground(shape);
    }

    public void setPressedBackground(Drawable drawable) {
        pressedBackground = drawable;
        // Re-applying the current normal drawable rebuilds the state list so it includes the new
        // pressed drawable.
        setBackground(normalBackground);
    }

    @Override
    public void setBackground(Drawable drawable) {
        normalBackground = drawable;
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The pressed entry must come before
        // the empty state set, which matches every state.
        if (pressedBackground != null) states.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        // With a null normal drawable, the button draws no background until it is pressed.
        if (drawable != null) states.addState(new int[0], drawable);
        super.setBackground(states);
    }

    private void updateColors() {
        ColorStateList colors = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabledForeground, pressedForeground, foreground});
        symbolView.setTextColor(colors);
        textView.setTextColor(colors);
    }
}
