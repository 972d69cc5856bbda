/*
 * A relative layout that holds a verify button (check symbol) and a next button (right-arrow
 * symbol), each forwarding its click to the NavigationListener given to the constructor. Callers
 * change the next button's enabled state and either button's visibility through the public
 * setters. Both buttons share one LayoutParams object with no placement rules, so they sit at the
 * same top-left spot and overlap unless one is hidden.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import symbols.Symbol;
import symbols.SymbolButton;

import common.Palette;
import common.Dimens;
import common.Strings;

public class NavigationButtons extends RelativeLayout {

    //region Public

    public void setNextEnabled(boolean value) {
        // Disabling keeps the next button visible but stops its clicks from reaching onNext.
        nextButton.setEnabled(value);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; hiding one button
     * reveals the other, since both occupy the same position.
     */
    public void setNextVisibility(int value) {
        nextButton.setVisibility(value);
    }

    public void setVerifyVisibility(int value) {
        verifyButton.setVisibility(value);
    }

    //endregion Public

    //region Fields

    private final SymbolButton verifyButton;
    private final SymbolButton nextButton;

    /**
     * Receives the two button clicks; the constructor needs it non-null, because the click
     * handlers call it without a check.
     */
    public interface NavigationListener {
        void onVerify();
        void onNext();
    }

    //endregion Fields

    //region Private

    private static void onVerifyClicked(final NavigationListener listener, View v) { listener.onVerify();}

    /**
     * The listener is passed in explicitly because these helpers are static and keep no reference
     * to the layout.
     */
    private static void onNextClicked(final NavigationListener listener, View v) { listener.onNext(); }

    //endregion Private

    //region Factory

    public NavigationButtons(Context context, final NavigationListener listener) {
        super(context);

        // All spacing derives from 5dp: side margins are 15dp, the top margin 25dp, the bottom
        // margin 15dp, and the elevation 5dp.
        int pad = Dimens.dpToPx(context,5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad*3,pad*5,pad*3,pad*3);

        // verify answer button
        verifyButton = new SymbolButton(context);
        verifyButton.setSymbol(Symbol.Check);
        verifyButton.setText(Strings.get(context, "verify"));
        verifyButton.setDisabledForeground(Palette.disabledForeground); // disabled foreground color

        verifyButton.setTextSize(25);
        verifyButton.setClipToPadding(false);
        verifyButton.setElevation(pad);
        // The same params instance is reused for the next button, so changing it here moves both
        // buttons.
        verifyButton.setLayoutParams(params);
        verifyButton.setOnClickListener(v -> onVerifyClicked(listener,v));
        addView(verifyButton);

        // next question button
        nextButton = new SymbolButton(context, true);
        nextButton.setSymbol(Symbol.ArrowRight);
        nextButton.setText(Strings.get(context, "next"));
        nextButton.setDisabledForeground(Palette.disabledForeground);
        nextButton.setTextSize(25);
        nextButton.setClipToPadding(false);
        nextButton.setElevation(pad);
        nextButton.setLayoutParams(params);
        // The lambda captures the constructor's listener, so the listener cannot be replaced after
        // construction.
        nextButton.setOnClickListener(v -> onNextClicked(listener, v));
        addView(nextButton);
    }

    //endregion Factory
}
