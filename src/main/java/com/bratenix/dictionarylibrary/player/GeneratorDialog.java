/*
 * Shows a title and one button per type name; a tap closes the popup and starts the generator with
 * that type's index and the listener given here.
 */
package com.bratenix.dictionarylibrary.player;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Palette;
import popups.Popup;
import symbols.Symbol;
import symbols.SymbolButton;

/** Asks which entries to speak, verbs, words or grammar, and starts the generator with them. */
public class GeneratorDialog extends Popup {

    private final AudioGenerator.Listener listener;

    public GeneratorDialog(Activity activity, AudioGenerator.Listener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout box = prepareBox();
        TextView title = new TextView(context);
        title.setText("New sound file");
        title.setTextSize(20);
        title.setTextColor(Palette.accentColor);
        box.addView(title);
        // Looping over TYPE_NAMES keeps each button's index equal to a type the generator knows.
        for (int type = 0; type < AudioGenerator.TYPE_NAMES.length; type++) {
            // A final copy of the loop index for the click lambda.
            final int chosen = type;
            SymbolButton button = new SymbolButton(context);
            button.setSymbol(Symbol.Plus);
            button.setText(AudioGenerator.TYPE_NAMES[type]);
            button.setOnClickListener(v -> {
                // The popup is dismissed before start(), so an immediate NotReady error reaches
                // the listener with the dialog already closed.
                dismiss();
                AudioGenerator.start(context, chosen, listener);
            });
            box.addView(button);
        }
    }
}
