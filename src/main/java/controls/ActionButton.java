/*
 * Builds a horizontal row of a hidden symbol label and a text label on a rounded background
 * drawable that the button owns. Colours are taken from Palette when the button is built, so after
 * a theme change setBackColor and setFontColor must be called again. setSymbol makes the symbol
 * label show; a text size applies to both labels.
 */
package controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Dimens;
import common.Palette;
import symbols.Symbol;
import symbols.SymbolButton;

/** A rounded button row: an optional symbol, then its text. */
public class ActionButton extends LinearLayout {

    private final TextView symbolView, textView;
    private final GradientDrawable background = new GradientDrawable();

    public ActionButton(Context context) {
        super(context);
        int pad = Dimens.dpToPx(context, 10);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        // The corner radius equals the padding, 10 dp.
        background.setCornerRadius(pad);
        // Colours the owned drawable before it is attached; later setBackColor calls recolour the
        // same drawable.
        setBackColor(Palette.backColor());
        setBackground(background);
        symbolView = new TextView(context);
        symbolView.setTypeface(SymbolButton.getSymbolTypeface(context));
        symbolView.setPadding(0, 0, pad, 0);
        // GONE, so a button without a symbol leaves no room for it, padding included.
        symbolView.setVisibility(GONE);
        addView(symbolView);
        textView = new TextView(context);
        addView(textView);
        setTextSize(18);
        setFontColor(Palette.textColor);
    }

    public void setText(String text) { textView.setText(text); }


    public void setTextSize(float size) {
        textView.setTextSize(size);
        symbolView.setTextSize(size);
    }

    public void setSymbol(Symbol symbol) {
        symbolView.setText(symbol.glyph);
        symbolView.setVisibility(VISIBLE);
    }

    public void setBackColor(int color) { background.setColor(color); }

    public void setFontColor(int color) {
        textView.setTextColor(color);
        // The symbol always takes the accent colour, whatever colour is passed in.
        symbolView.setTextColor(Palette.accentColor);
    }
}
