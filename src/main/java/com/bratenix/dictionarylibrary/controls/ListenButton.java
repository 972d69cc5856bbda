package com.bratenix.dictionarylibrary.controls;

import android.content.Context;

import common.Palette;
import symbols.Symbol;
import symbols.SymbolButton;

/** Asks to hear a text at the rate of the settings (slow is false). */
public class ListenButton extends SymbolButton {

    public interface OnListenRequested {
        void onListenRequested(boolean slow);
    }

    public ListenButton(Context context) {
        super(context);
        setSymbol(Symbol.VolumeUp);
        setTextSize(40);
        setPressedForeground(Palette.accentColor);
    }

    public void setOnListenRequested(OnListenRequested listener) {
        setOnClickListener(v -> listener.onListenRequested(false));
    }
}
